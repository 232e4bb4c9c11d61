/*
 * Drives the plug-in with console commands through ServerFixture and judges each job by the exact
 * console text or by the YAML files written under the plug-in's data folder. Most tests start from
 * fuelledHeart: Alice holds the key of the fuelled heart 10:64:10, Bob holds nothing, and the test
 * compares what each may do. A stop followed by run() restarts in the same folder, so worlds and
 * data files carry over.
 */
package me.TelteVio.HomeIsWhereTheHeartIs;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** One test for each job that both parts have; part 002 runs them against its own classes. */
public class HeartJobsTest extends ServerFixture {

	@Test
	public void enableWritesFilesAndBuildsTheSpawnBoxOnce() throws Exception {
		// Four signs stand 3 blocks out on each axis at y 23, and the centre at y 24 must be air.
		String out = run("block 0 23 -3", "block 0 23 3", "block -3 23 0", "block 3 23 0", "block 0 22 -3", "block -4 24 0", "block 0 28 0", "block 0 24 0");
		assertThat(out, containsString("v1.0 has been enabled."));
		assertThat(out, containsString("block 0 23 -3 is 68 \"North\"\nblock 0 23 3 is 68 \"South\"\nblock -3 23 0 is 68 \"West\"\nblock 3 23 0 is 68 \"East\"\n"
				+ "block 0 22 -3 is 77\nblock -4 24 0 is 7\nblock 0 28 0 is 91\nblock 0 24 0 is 0\n"));
		// The default radius is 100; the protection tests act about 14 blocks from 10:64:10, well
		// inside it.
		assertEquals(100, YamlConfiguration.loadConfiguration(data("config.yml")).getInt("Heart.radius"));
		assertTrue(data("hearts.yml").exists() && data("players.yml").exists());

		// After the restart the box is not rebuilt, so Alice's block survives, while Bob's
		// greeting shows the edited config was read.
		run("join Alice", "place Alice 0 24 0 4");
		out = editConfig("chooseSpawn: Choose your spawn area!", "chooseSpawn: Pick one!");
		assertThat(out, not(containsString("Constructing spawn")));
		assertThat(run("block 0 24 0", "join Bob"), containsString("block 0 24 0 is 4\nBob at 0 21 0\n[Bob] Pick one!"));
	}

	@Test
	public void disableSavesEveryHeart() throws Exception {
		fuelledHeart(57);
		// Bob breaks the obsidian at offset -2, 3 from the tip, so the saved record shows whole as
		// false but still active.
		run("tick 5", "break Bob 8 67 10", "stop");
		FileConfiguration hearts = YamlConfiguration.loadConfiguration(data("hearts.yml"));
		assertEquals("world", hearts.getString("10:64:10.world"));
		assertEquals(10, hearts.getInt("10:64:10.x"));
		assertEquals(64, hearts.getInt("10:64:10.y"));
		assertFalse(hearts.getBoolean("10:64:10.whole"));
		assertTrue(hearts.getBoolean("10:64:10.active"));
		assertEquals(24000, hearts.getInt("10:64:10.fuelBurnTime"));
	}

	@Test
	public void theLastObsidianBlockRegistersTheHeart() throws Exception {
		run("join Alice", "place Alice 11 63 9 1", "place Alice 10 64 10 49");
		// A lone obsidian block is no heart yet, so hearts.yml holds no entry.
		assertFalse(data("hearts.yml").length() > 3);
		build("Alice", 10, 64, 10, false);
		// The finished heart gains an empty chest at z+1 and loses the block placed beforehand at
		// 11 63 9.
		assertThat(run("block 10 64 11", "block 11 63 9"), containsString("block 10 64 11 is 54 []\nblock 11 63 9 is 0\n"));
		FileConfiguration hearts = YamlConfiguration.loadConfiguration(data("hearts.yml"));
		assertEquals(0, hearts.getInt("10:64:10.direction"));
		assertTrue(hearts.getBoolean("10:64:10.whole"));
	}

	@Test
	public void buildingNearAFuelledHeartNeedsItsKey() throws Exception {
		fuelledHeart(57);
		// Keyless Bob is refused type 4 and allowed type 51, and type 46 becomes primed TNT,
		// leaving air.
		assertThat(run("place Bob 20 64 20 4", "block 20 64 20"),
				containsString("[Bob] You can't build here. Area is protected by a heart!\ncancelled\nblock 20 64 20 is 0"));
		assertEquals("block 20 64 21 is 51\n", run("place Bob 20 64 21 51", "block 20 64 21"));
		assertEquals("spawned TNTPrimed at 20 64 22\nblock 20 64 22 is 0\n", run("place Bob 20 64 22 46", "block 20 64 22"));
		// Once Alice breaks the key block at 9 63 9, Bob may place at that spot.
		run("break Alice 9 63 9");
		assertEquals("block 9 63 9 is 4\n", run("place Bob 9 63 9 4", "block 9 63 9"));
	}

	@Test
	public void breakingNearAFuelledHeart() throws Exception {
		fuelledHeart(57);
		run("place Alice 20 64 20 1", "place Alice 20 64 21 54");
		// Key and fuel blocks are refused with a message even to Alice, who holds the key; Bob's
		// chest break fails silently.
		assertThat(run("break Bob 10 63 9"), containsString("[Bob] You can't destroy the hearts key!\ncancelled"));
		assertThat(run("break Bob 10 65 10"), containsString("[Bob] You can't destroy the hearts fuel!\ncancelled"));
		assertThat(run("break Alice 10 65 10"), containsString("[Alice] You can't destroy the hearts fuel!\ncancelled"));
		assertEquals("cancelled\nblock 20 64 21 is 54 []\n", run("break Bob 20 64 21", "block 20 64 21"));
		// Each cancelled break is silent, yet Alice's type 1 block then reads as type 13.
		assertEquals("cancelled\ncancelled\nblock 20 64 20 is 13\n", run("break Bob 20 64 20", "break Bob 20 64 20", "block 20 64 20"));
		assertEquals("[Bob] You can't destroy the start area!\ncancelled\nblock 0 20 1 is 7\n", run("break Bob 0 20 1", "block 0 20 1"));
	}

	@Test
	public void breakingItsObsidianDestroysTheHeart() throws Exception {
		fuelledHeart(57);
		// Breaking the obsidian at offset 2, 2 ends the heart and lifts its protection.
		assertThat(run("break Bob 12 66 10"), containsString("[Bob] You destroyed a heart!"));
		assertEquals("block 20 64 20 is 4\n", run("place Bob 20 64 20 4", "block 20 64 20"));
		// Obsidian of a heart inside the spawn box falls under the start area rule instead.
		build("Alice", 0, 21, 0, false);
		assertEquals("[Alice] You can't destroy the start area!\ncancelled\n", run("break Alice 2 24 0"));
	}

	@Test
	public void fuelKeepsCreaturesAway() throws Exception {
		fuelledHeart(41);
		// Fuel 41 reaches y 61 but not y 60, below the tip at 64; fuel 57 reaches y 10, but not
		// 200 10 200, far beyond radius 100.
		assertEquals("cancelled\n", run("mob ZOMBIE 15 61 15"));
		assertEquals("", run("mob ZOMBIE 15 60 15"));
		run("place Alice 9 66 10 57");
		assertEquals("cancelled\n", run("mob ZOMBIE 15 10 15"));
		assertEquals("", run("mob ZOMBIE 200 10 200"));
	}

	@Test
	public void aNewPlayerJoinsInTheSpawnBox() throws Exception {
		// A player who has not chosen starts at 0 21 0; the choice survives a restart, so the
		// rejoin prints nothing.
		assertThat(run("join Alice"), containsString("Alice at 0 21 0\n[Alice] Choose your spawn area!"));
		run("click Alice 0 22 -3", "stop");
		run();
		assertEquals("", run("join Alice"));
	}

	@Test
	public void aButtonChoosesTheSpawn() throws Exception {
		// Each button, at y 22 below its sign, saves players.yml and sends the player 1000 blocks
		// along its axis.
		String out = run("join A", "join B", "join C", "join D", "click A 0 22 -3", "click B 0 22 3", "click C -3 22 0", "click D 3 22 0");
		assertThat(out, containsString("[A] You choose North\nplayers.yml saved successfully.\nA at 0 0 -1000"));
		assertThat(out, containsString("[B] You choose South\nplayers.yml saved successfully.\nB at 0 0 1000"));
		assertThat(out, containsString("[C] You choose West\nplayers.yml saved successfully.\nC at -1000 0 0"));
		assertThat(out, containsString("[D] You choose East\nplayers.yml saved successfully.\nD at 1000 0 0"));
		assertEquals(-1000, YamlConfiguration.loadConfiguration(data("players.yml")).getInt("A.spawnZ"));
	}

	@Test
	public void respawnAtTheChosenSpot() throws Exception {
		run("join Alice", "join Bob", "click Alice 0 22 -3", "place Alice 0 70 -1000 1");
		// The respawn height is one above the highest block: type 1 at y 70 gives y 71.
		assertEquals("Alice at 0 71 -1000\n", run("respawn Alice"));
		assertEquals("Bob at 0 21 0\n", run("respawn Bob"));
		assertEquals("Alice at 0 64 0\n", run("respawn Alice bed"));
	}

	@Test
	public void theHeartChestListsEachTeamsScore() throws Exception {
		run("join Alice");
		build("Alice", 10, 64, 10, false);
		build("Alice", 20, 64, 10, false);
		build("Alice", 30, 64, 10, false);
		// RED sums both RED chests to 235 and BLUE reaches 240; clicking any heart's chest lists
		// every team.
		run("place Alice 11 65 9 68", "sign 11 65 9 RED", "place Alice 21 65 9 68", "sign 21 65 9 RED", "place Alice 31 65 9 68", "sign 31 65 9 BLUE",
				"chest 10 64 11 266 10", "chest 10 64 11 42 1", "chest 20 64 11 41 1", "chest 30 64 11 264 2", "chest 30 64 11 265 4", "chest 30 64 11 57 1");
		String out = run("click Alice 30 64 11");
		assertThat(out, containsString("[Alice] Score:\n"));
		assertThat(out, containsString("[Alice] RED : 235 Score\n"));
		assertThat(out, containsString("[Alice] BLUE : 240 Score\n"));
	}

	@Test
	public void protectedItemsNearAFuelledHeartNeedItsKey() throws Exception {
		fuelledHeart(57);
		run("place Alice 12 64 14 61", "place Alice 14 64 14 54", "place Alice 14 65 14 68", "sign 14 65 14 open", "place Alice 16 64 14 54", "place Alice 16 65 14 68");
		// Bob may not use type 61 or a chest under a blank sign; a sign reading open frees the
		// chest.
		assertEquals("[Bob] You can't use that. Area is protected by a heart!\ncancelled\n", run("click Bob 12 64 14"));
		assertEquals("", run("click Bob 14 64 14"));
		assertEquals("[Bob] You can't use that. Area is protected by a heart!\ncancelled\n", run("click Bob 16 64 14"));
		assertEquals("", run("click Bob 20 64 20"));
	}

	@Test
	public void theKeyIsTheThreeKeyBlocksInOrder() throws Exception {
		fuelledHeart(57);
		// Carol's key blocks sit in reverse slot order, so they open nothing.
		run("place Alice 20 64 21 1", "join Carol", "give Carol 9 5", "give Carol 18 3", "give Carol 27 1");
		assertEquals("block 20 64 20 is 4\n", run("place Alice 20 64 20 4", "block 20 64 20"));
		assertEquals("block 20 64 21 is 0\n", run("break Alice 20 64 21", "block 20 64 21"));
		assertThat(run("click Alice 10 64 11"), not(containsString("cancelled")));
		assertThat(run("place Carol 20 64 22 4"), containsString("cancelled"));
	}

	@Test
	public void fuelIsUsedUpEachDay() throws Exception {
		// The first start writes config.yml, which editConfig must find.
		run();
		editConfig("consumeFuel: false", "consumeFuel: true");
		fuelledHeart(57);
		run("place Alice 9 66 10 41");
		// Save lines are stripped; the fuel burns at exactly tick 24000, the top slot's 57 going
		// while the 41 beside it stays.
		assertEquals("block 10 65 10 is 57\n", run("tick 23999", "block 10 65 10").replaceAll("(?m)^.*saved.*\n", ""));
		assertEquals("block 10 65 10 is 0\nblock 9 66 10 is 41\n", run("tick 1", "block 10 65 10", "block 9 66 10").replaceAll("(?m)^.*saved.*\n", ""));
		assertEquals(24000, YamlConfiguration.loadConfiguration(data("hearts.yml")).getInt("10:64:10.fuelLastConsumption"));
	}
}
