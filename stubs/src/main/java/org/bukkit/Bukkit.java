// Stand-in for Bukkit's org.bukkit.Bukkit: the static way to the running server.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	/** Stand-in: the server that is starting becomes the current one. */
	static void setServer(Server s) {
		server = s;
	}
}
