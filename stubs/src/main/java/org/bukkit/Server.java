// Stand-in for Bukkit's org.bukkit.Server: a Minecraft server with one world, "world", kept in world.yml
// in its folder. What players are told and what happens is printed on its console.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	/** Stand-in: a server in that folder, reading back the world it wrote there before. */
	public Server(File folder, PrintStream out) throws IOException {
		this.folder = folder;
		this.out = out;
		world.load(new File(folder, "world.yml"));
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public List<World> getWorlds() {
		return Collections.singletonList(world);
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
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
			world.tick();
			scheduler.tick();
		}
	}

	/** Stand-in: writes the world to its file. */
	public void save() throws IOException {
		world.save(new File(folder, "world.yml"));
	}
}
