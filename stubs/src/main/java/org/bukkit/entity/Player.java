// Stand-in for Bukkit's org.bukkit.entity.Player: messages and moves are printed on the console.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}

	/**
	 * Fires no teleport event and always returns true, unlike Bukkit, where a plug-in can cancel
	 * the move.
	 */
	public boolean teleport(Location to) {
		location = to;
		Bukkit.getServer().print(name + " at " + to);
		return true;
	}
}
