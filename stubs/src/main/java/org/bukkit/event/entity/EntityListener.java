// Stand-in for Bukkit's org.bukkit.event.entity.EntityListener (older API): its subclasses' on... methods receive the events registered for them.
package org.bukkit.event.entity;

import org.bukkit.event.Listener;

public class EntityListener implements Listener {
}
