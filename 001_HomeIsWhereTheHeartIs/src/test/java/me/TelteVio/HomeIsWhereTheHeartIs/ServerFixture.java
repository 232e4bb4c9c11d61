package me.TelteVio.HomeIsWhereTheHeartIs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stubs.Console;

/**
 * Runs this part's plug-in in the stand-in server, loaded from the plugin.yml on the test class path,
 * and drives it with console commands, as a user does.
 */
public abstract class ServerFixture {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Console console;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** Runs the commands, starting the server first where it is not running; returns what the console printed. */
	protected String run(String... commands) throws Exception {
		out.reset();
		if (console == null) {
			// Built on first use and after a stop, over the same folder, so files and worlds carry
			// across a restart.
			console = new Console(folder.getRoot(), getClass().getClassLoader(), new PrintStream(out, true, "UTF-8"));
		}
		for (String command : commands) {
			if (!console.execute(command)) {
				// A false result means the server stopped.
				console = null;
			}
		}
		return out.toString("UTF-8");
	}

	/** The player places the 10 obsidian blocks of a heart whose bottom tip is x y z, along x or along z. */
	protected String build(String player, int x, int y, int z, boolean alongZ) throws Exception {
		// Offsets of the 10 blocks from the tip, in placing order; for tip 10 64 10 along x, index
		// 5 is 8 67 10.
		int[] width = { 0, -1, 1, -2, 2, -2, 0, 2, -1, 1 };
		int[] height = { 0, 1, 1, 2, 2, 3, 3, 3, 4, 4 };
		String[] places = new String[10];
		for (int i = 0; i < 10; i++) {
			places[i] = "place " + player + " " + (alongZ ? x : x + width[i]) + " " + (y + height[i]) + " " + (alongZ ? z + width[i] : z) + " 49";
		}
		return run(places);
	}

	/** Alice and Bob join; Alice builds the heart 10:64:10 with key 1 3 5, holds that key and fuels it with the given block. */
	protected String fuelledHeart(int fuel) throws Exception {
		run("join Alice", "join Bob");
		build("Alice", 10, 64, 10, false);
		// The key goes in after the build, since completing the heart clears 11 63 9.
		return run("place Alice 11 63 9 1", "place Alice 10 63 9 3", "place Alice 9 63 9 5",
				"give Alice 9 1", "give Alice 18 3", "give Alice 27 5", "place Alice 10 65 10 " + fuel);
	}

	protected File data(String name) {
		return new File(folder.getRoot(), "plugins/HomeIsWhereTheHeartIs/" + name);
	}

	/** Stops the server, changes config.yml (pairs of what to find and what to put there), and starts it again. */
	protected String editConfig(String... fromTo) throws Exception {
		run("stop");
		String config = new String(Files.readAllBytes(data("config.yml").toPath()), StandardCharsets.UTF_8);
		for (int i = 0; i < fromTo.length; i += 2) {
			// Fails when the text is gone, rather than leaving config.yml unchanged.
			assertTrue(fromTo[i], config.contains(fromTo[i]));
			config = config.replace(fromTo[i], fromTo[i + 1]);
		}
		Files.write(data("config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		return run();
	}
}
