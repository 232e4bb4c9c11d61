// Stand-in for Bukkit's org.bukkit.Server: a Minecraft server with two worlds, "world" and "world_nether",
// each kept in NAME.yml in its folder. What players are told and what happens is printed on its console.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final List<World> worlds = Arrays.asList(new World("world"), new World("world_nether"));
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	/** Stand-in: a server in that folder, reading back the world it wrote there before. */
	public Server(File folder, PrintStream out) throws IOException {
		this.folder = folder;
		this.out = out;
		for (World world : worlds) {
			world.load(new File(folder, world.getName() + ".yml"));
		}
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Stand-in: the working folder. */
	public File getFolder() {
		return folder;
	}

	/** Stand-in: a line on the console. */
	public void print(String line) {
		out.println(line);
	}

	/** Stand-in: n ticks pass, one by one. */
	public void tick(long n) {
		for (long i = 0; i < n; i++) {
			for (World world : worlds) {
				world.tick();
			}
			scheduler.tick();
		}
	}

	/** Stand-in: writes each world to its file. */
	public void save() throws IOException {
		for (World world : worlds) {
			world.save(new File(folder, world.getName() + ".yml"));
		}
	}
}
