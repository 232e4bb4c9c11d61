// Stand-in for Bukkit's org.bukkit.event.player.PlayerListener (older API): its subclasses' on... methods receive the events registered for them.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
}
