// Stand-in for Bukkit's org.bukkit.event.player.PlayerRespawnEvent: where a player comes back after death.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerRespawnEvent extends Event {
	private final Player player;
	private final boolean bedSpawn;
	private Location respawnLocation;

	public PlayerRespawnEvent(Player player, Location respawnLocation, boolean bedSpawn) {
		super(Type.PLAYER_RESPAWN);
		this.player = player;
		this.respawnLocation = respawnLocation;
		this.bedSpawn = bedSpawn;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isBedSpawn() {
		return bedSpawn;
	}

	public Location getRespawnLocation() {
		return respawnLocation;
	}

	/**
	 * Takes null without a check, unlike Bukkit, which rejects it.
	 */
	public void setRespawnLocation(Location location) {
		respawnLocation = location;
	}
}
