// Stand-in for Bukkit's org.bukkit.event.entity.PlayerDeathEvent; the plug-in names it, and nothing here fires it.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public class PlayerDeathEvent extends Event {
	public PlayerDeathEvent() {
		super(null);
	}
}
