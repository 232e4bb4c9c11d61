/*
 * Checks the finer rules: which fuel counts when a heart holds several, keys with a gap, a heart
 * built along z, overlapping hearts, and hearts reloaded after a restart in two worlds.
 */
package me.TelteVio.HomeIsWhereTheHeartIs;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** The rules that the jobs rest on, where a job's own test does not reach them; both parts run them. */
public class HeartRulesTest extends ServerFixture {

	@Test
	public void theBestFuelAHeartHoldsCountsWhateverItsSlot() throws Exception {
		// Fuel 42 lets Bob place but not break, and his cancelled break turns type 1 into 4.
		fuelledHeart(42);
		assertEquals("", run("place Bob 20 64 20 1"));
		assertEquals("cancelled\nblock 20 64 20 is 4\n", run("break Bob 20 64 20", "block 20 64 20"));
		// Adding 41 in another slot stops building but not mobs at y 10; only 57 then reaches
		// them, so each protection follows the strongest fuel present.
		run("place Alice 9 66 10 41");
		assertThat(run("place Bob 20 64 21 1"), containsString("cancelled"));
		assertEquals("", run("mob ZOMBIE 15 10 15"));
		run("place Alice 10 66 10 57");
		assertEquals("cancelled\n", run("mob ZOMBIE 15 10 15"));
	}

	@Test
	public void aKeyWithAnEmptySlotOpensNothing() throws Exception {
		fuelledHeart(57);
		run("join Carol", "give Carol 9 1", "give Carol 18 3");
		// Without its third block, Carol's key is refused.
		assertThat(run("place Carol 20 64 20 4"), containsString("cancelled"));
	}

	@Test
	public void aHeartAlongZ() throws Exception {
		run("join Alice", "join Bob", "place Alice 29 63 29 1");
		build("Alice", 30, 64, 30, true);
		// Along z the chest goes to x+1 and the direction is 1.
		assertEquals("block 31 64 30 is 54 []\nblock 29 63 29 is 0\n", run("block 31 64 30", "block 29 63 29"));
		assertEquals(1, YamlConfiguration.loadConfiguration(data("hearts.yml")).getInt("30:64:30.direction"));
		run("place Alice 29 63 29 1", "place Alice 29 63 30 3", "place Alice 29 63 31 5", "give Alice 9 1", "give Alice 18 3", "give Alice 27 5",
				"place Alice 30 65 30 57", "place Alice 30 65 31 68", "sign 30 65 31 open");
		assertThat(run("place Bob 20 64 20 4"), containsString("cancelled"));
		assertEquals("", run("place Alice 20 64 20 4"));
		// The sign at 30 65 31 does not open the heart's own chest to Bob.
		assertThat(run("click Bob 31 64 30"), containsString("cancelled"));
	}

	@Test
	public void theOldestOfOverlappingHeartsRules() throws Exception {
		fuelledHeart(57);
		run("tick 10");
		build("Alice", 20, 64, 10, false);
		run("place Alice 21 63 9 12", "place Alice 20 63 9 12", "place Alice 19 63 9 12", "place Alice 20 65 10 57",
				"join Carol", "give Carol 9 12", "give Carol 18 12", "give Carol 27 12");
		// Carol holds the newer heart's key, yet the older heart 10:64:10, made ten ticks earlier,
		// decides at 15 64 15.
		assertThat(run("place Carol 15 64 15 4"), containsString("cancelled"));
		assertEquals("", run("place Alice 15 64 15 4"));
	}

	@Test
	public void aSavedHeartProtectsAfterARestart() throws Exception {
		fuelledHeart(57);
		run("join Carol world_nether", "place Carol 40 65 40 57");
		build("Carol", 40, 64, 40, false);
		run("tick 100", "stop");
		// Both hearts reload from hearts.yml; Alice is given her key again after the restart, and
		// the nether heart 40:64:40 guards its own world.
		assertThat(run(), containsString("2 hearts loaded from hearts.yml"));
		assertThat(run("join Bob", "place Bob 20 64 20 4"), containsString("[Bob] You can't build here. Area is protected by a heart!\ncancelled"));
		assertThat(run("join Alice", "give Alice 9 1", "give Alice 18 3", "give Alice 27 5", "place Alice 20 64 20 4"), not(containsString("cancelled")));
		assertThat(run("join Carol world_nether", "place Carol 20 64 20 4"), containsString("cancelled"));
	}
}
