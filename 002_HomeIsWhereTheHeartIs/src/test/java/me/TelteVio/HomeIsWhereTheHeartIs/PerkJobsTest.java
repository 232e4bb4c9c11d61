/*
 * Checks the configurable lists and the perks beyond protection: a periodic reward for the leading
 * team, a damage shield for key holders and an explosion shield, each switched on by a fuel block
 * or by time.
 */
package me.TelteVio.HomeIsWhereTheHeartIs;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The jobs that only part 002 has; part 001's HeartJobsTest and HeartRulesTest run here too. */
public class PerkJobsTest extends ServerFixture {

	@Test
	public void theListsComeFromConfig() throws Exception {
		fuelledHeart(57);
		run("place Alice 20 64 20 1", "place Alice 20 64 21 3", "place Alice 20 64 22 54");
		assertEquals("", run("mob PIG 15 10 15"));
		// Each pair rewrites one list: cancelMob is cut to 90, type 4 is allowed, breaking type 1
		// gives 7 instead of 4, type 3 is guarded from breaking, and chests are dropped from the
		// used items.
		String out = editConfig("cancelMob: 50,51,52,53,54,55,56,57,58,59,60,61,62,63,66", "cancelMob: 90",
				"allowedBlocks: 46,51,77", "allowedBlocks: 46,51,77,4", ",1>4,", ",1>7,",
				"breakProtectedItems: 25,", "breakProtectedItems: 3,25,", "useProtectedItems: 26,54,", "useProtectedItems: 26,");
		assertThat(out, containsString("4 allowedBlocks loaded"));
		run("join Bob");
		assertEquals("cancelled\n", run("mob PIG 15 10 15"));
		assertEquals("", run("mob ZOMBIE 15 10 15"));
		assertEquals("", run("place Bob 20 64 23 4"));
		assertEquals("cancelled\nblock 20 64 20 is 7\n", run("break Bob 20 64 20", "block 20 64 20"));
		assertEquals("cancelled\nblock 20 64 21 is 3\n", run("break Bob 20 64 21", "block 20 64 21"));
		assertEquals("", run("click Bob 20 64 22"));
	}

	@Test
	public void theLeadingTeamGetsAnEnchantedBook() throws Exception {
		run("join Alice");
		build("Alice", 10, 64, 10, false);
		build("Alice", 30, 64, 10, false);
		run("place Alice 11 65 9 68", "sign 11 65 9 RED", "place Alice 31 65 9 68", "sign 31 65 9 BLUE", "chest 10 64 11 266 10", "chest 30 64 11 266 5");
		// One tick before 12000 nothing is added; at 12000 only the leader RED, with 10 against 5,
		// gets type 403 with any enchantment at level 1 to 5.
		assertEquals("block 10 64 11 is 54 [266x10]\n", run("tick 11999", "block 10 64 11"));
		String out = run("tick 1", "block 10 64 11", "block 30 64 11");
		assertTrue(out, out.matches("block 10 64 11 is 54 \\[266x10, 403x1 [A-Z_]+ [1-5]\\]\nblock 30 64 11 is 54 \\[266x5\\]\n"));
	}

	@Test
	public void noPvpFuelShieldsItsKeyHolders() throws Exception {
		fuelledHeart(57);
		assertEquals("", run("damage Alice"));
		// Fuel 133 cancels damage to Alice, who holds the key, but not to keyless Bob.
		run("place Alice 9 66 10 133");
		assertEquals("cancelled\n", run("damage Alice"));
		assertEquals("", run("damage Bob"));
	}

	@Test
	public void noTntFuelStopsExplosions() throws Exception {
		run("join Alice");
		build("Alice", 10, 64, 10, false);
		assertEquals("", run("explode 12 64 12"));
		// Fuel 22 cancels explosions near the heart, bed ones too, but not at 300 64 300.
		run("place Alice 10 65 10 22");
		assertEquals("Explosion cancelled\ncancelled\n", run("explode 12 64 12"));
		assertEquals("Explosion cancelled\ncancelled\n", run("explode 12 64 12 bed"));
		assertEquals("", run("explode 300 64 300"));
	}
}
