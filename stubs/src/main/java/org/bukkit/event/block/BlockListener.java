// Stand-in for Bukkit's org.bukkit.event.block.BlockListener (older API): its subclasses' on... methods receive the events registered for them.
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {
}
