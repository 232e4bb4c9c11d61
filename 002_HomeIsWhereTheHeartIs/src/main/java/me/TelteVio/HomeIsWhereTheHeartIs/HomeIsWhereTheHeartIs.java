package me.TelteVio.HomeIsWhereTheHeartIs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class HomeIsWhereTheHeartIs extends JavaPlugin {

	private HomeIsWhereTheHeartIsPlayerListener playerListener;
	private HomeIsWhereTheHeartIsBlockListener blockListener;
	private HomeIsWhereTheHeartIsEntityListener entityListener;
	Logger log = Logger.getLogger("Minecraft");
	protected FileConfiguration heartsData;
	protected FileConfiguration playersData;
	protected FileConfiguration configData;
	public Map<String, Location> heartMap = new HashMap<String, Location>();
	public Map<String, Heart> heartList = new HashMap<String, Heart>();

	/**
	 * These are parallel arrays, so entry j pairs a sideways offset with an upward offset from the
	 * origin. The sideways offset runs along x for direction 0 and along z otherwise. Both arrays
	 * must keep the same length.
	 */
	public int[] heartWidthTemplate = { 0, -1, 1, -2, 2, -2, 0, 2, -1, 1 };
	public int[] heartHeightTemplate = { 0, 1, 1, 2, 2, 3, 3, 3, 4, 4 };
	/**
	 * This is the same scheme for the six fuel blocks, starting one block above the origin.
	 */
	public int[] fuelWidthTemplate = { 0, 0, -1, 1, -1, 1 };
	public int[] fuelHeightTemplate = { 1, 2, 2, 2, 3, 3 };
	public int[] allowedBlocks;

	@Override
	public void onEnable() {

		log.info("Plugin HomeIsWhereTheHeartIs v" + this.getDescription().getVersion()
				+ " has been enabled.");
		log.info("HomeIsWhereTheHeartIs copyright Alex Sample, alex.sample@mail.example");

		// Load settings from config.yml
		File configFile = new File(getDataFolder(), "config.yml");

		// loadConfiguration gives an empty configuration when the file is missing, so createConfig
		// can fill it before the first save.
		configData = YamlConfiguration.loadConfiguration(configFile);
		// The spawn box is built only on the run that creates config.yml.
		if (!configFile.exists()) {
			log.info("Creating file config.yml");
			// Add all default values
			this.createConfig();
			// Add spawn area
			createSpawnArea();
			// Save default configuration
			try {
				configData.save(configFile);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// Initiate listeners
		playerListener = new HomeIsWhereTheHeartIsPlayerListener(this);
		blockListener = new HomeIsWhereTheHeartIsBlockListener(this);
		entityListener = new HomeIsWhereTheHeartIsEntityListener(this);

		// Load hearts data from hearts.yml
		File heartsFile = new File(getDataFolder(), "hearts.yml");

		heartsData = YamlConfiguration.loadConfiguration(heartsFile);
		if (!heartsFile.exists()) {
			log.info("Creating file hearts.yml");
			// Save empty hearts map
			try {
				heartsData.save(heartsFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Load hearts file in memory
			readHeartsData();
		}

		// Load data from players.yml
		File playersFile = new File(getDataFolder(), "players.yml");

		playersData = YamlConfiguration.loadConfiguration(playersFile);
		if (!playersFile.exists()) {
			log.info("Creating file players.yml");
			// Save empty players map
			try {
				playersData.save(playersFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Register listener registrations
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(blockListener, this);
		pm.registerEvents(playerListener, this);
		pm.registerEvents(entityListener, this);

		// Start fuel and perk scheduling
		if (configData.getBoolean("Heart.fuel.consumeFuel")) {
			// The setting is read once here. Turning consumeFuel on later has no effect until the
			// plugin is enabled again.
			scheduledTask();
		}

		scheduledPerk();

		// Load allowed blocks
		allowedBlocks = new int[configData.getString("Heart.allowedBlocks").split(",").length];
		// Every comma-separated entry must be a plain integer. parseInt throws on " 51" or on an
		// empty setting.
		int i = 0;
		for (String strBlockID : configData.getString("Heart.allowedBlocks").split(",")) {
			allowedBlocks[i] = Integer.parseInt(strBlockID);
			i++;
		}
		log.info(i + " allowedBlocks loaded");
	}

	/**
	 * Only hearts.yml is saved here. players.yml is written only through savePlayersData.
	 */
	@Override
	public void onDisable() {
		// Save hearts file when shutting down
		saveHeartsFile();

		log.info("Plugin HomeIsWhereTheHeartIs has been disabled.");
	}

		public void savePlayersData() {

		File playersFile = new File(getDataFolder(), "players.yml");

		try {
			playersData.save(playersFile);
			log.info("players.yml saved successfully.");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Save hearts to file
	public void saveHeartsFile() {
		File heartsFile = new File(getDataFolder(), "hearts.yml");
		// Only writes the hearts present in heartList. Sections for other names already in the
		// file are left as they are.
		for (String h : heartList.keySet()) {
			if (!heartsData.contains(h)) {
				heartsData.set(h, h);
			}
			heartsData.set(h + ".name", h);
			heartsData.set(h + ".world", heartList.get(h).getWorld());
			heartsData.set(h + ".created", heartList.get(h).getCreated());
			heartsData.set(h + ".x", heartList.get(h).getOrigin().getBlockX());
			heartsData.set(h + ".y", heartList.get(h).getOrigin().getBlockY());
			heartsData.set(h + ".z", heartList.get(h).getOrigin().getBlockZ());
			heartsData.set(h + ".whole", heartList.get(h).isWhole());
			heartsData.set(h + ".active", heartList.get(h).isActive());
			heartsData.set(h + ".direction", heartList.get(h).getDirection());
			heartsData.set(h + ".fuelBurnTime", heartList.get(h).getFuelBurnTime());
			heartsData.set(h + ".fuelElapsedBurnTime", heartList.get(h).getFuelElapsedBurnTime());
			heartsData.set(h + ".fuelLastConsumption", heartList.get(h).getFuelLastConsumption());

		}
		try {
			heartsData.save(heartsFile);
			log.info(this.getDataFolder() + "\\hearts.yml saved correctly.");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs first after 12000 ticks and then every 24000 ticks, which is 10 and 20 minutes at 20
	 * ticks per second.
	 */
	private void scheduledPerk() {
		// Reward a heart of the leading team with an enchanted book at a fixed interval
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			public void run() {
				// With a start score of 0, a team needs more than 0 points to lead. Ties go to
				// whichever team the HashMap yields first. An empty leaderboard leaves the leader
				// "" and the score 0, which the check further down rejects.
				String currentLeader = "";
				int currentTopScore = 0;

				// Get leaderboard
				Map<String, Integer> leaderboard = getLeaderboard();

				// Search for highest score
				for (String team : leaderboard.keySet()) {

					// Get leading team && Get winners points
					if (leaderboard.get(team) > currentTopScore) {
						currentLeader = team;
						currentTopScore = leaderboard.get(team);
					}
				}

				// Create a reward to give for keeping the lead
				// This perk is a book with enchantments
				Block chestBlock;
				int firstEmptySlot = -1;
				Chest currentChest = null;
				ItemStack enchantedBook = null;

				// Create ArrayList of all hearts that is eligible for perk
				// (whole and belonging to the leading team)
				ArrayList<String> eligibleHearts = new ArrayList<String>();

				// Loop through all hearts to check if they qualify for
				// receiving a perk

				for (String h : heartList.keySet()) {
					// The type is checked before the cast to Sign, so a heart whose sign was
					// removed is skipped instead of failing.
					if (heartList.get(h).isWhole()
							&& heartList.get(h).getSignBlock().getBlock().getTypeId() == 68) {
						Sign s = (Sign) heartList.get(h).getSignBlock().getBlock().getState();

						// Does the heart's sign name the leading team?
						if (s.getLine(0).equals(currentLeader)) {
							// yes! Add heart to list
							eligibleHearts.add(h);
						}
					}
				}

				// Nothing is rewarded when no whole heart shows the leader on its sign, or when
				// nobody scored above 0.
				if (eligibleHearts.size() > 0 && currentTopScore > 0) {
					// Let's pick a random heart!
					int eligibleHeartIndex = (int) (Math.random() * eligibleHearts.size());
					String eligibleHeart = eligibleHearts.get(eligibleHeartIndex);

					// The chest is one block toward +z of the origin for direction 0 and toward +x
					// otherwise. checkIfHeartChest and getLeaderboard use the same rule, so all
					// three must change together.
					if (heartList.get(eligibleHeart).getDirection() == 0) {
						chestBlock = new Location(Bukkit.getServer().getWorld(
								heartList.get(eligibleHeart).getWorld()),
								heartList.get(eligibleHeart).getOrigin().getBlockX(),
								heartList.get(eligibleHeart).getOrigin().getBlockY(),
								heartList.get(eligibleHeart).getOrigin().getBlockZ() + 1)
								.getBlock();
					} else {
						chestBlock = new Location(Bukkit.getServer().getWorld(
								heartList.get(eligibleHeart).getWorld()),
								heartList.get(eligibleHeart).getOrigin().getBlockX() + 1,
								heartList.get(eligibleHeart).getOrigin().getBlockY(),
								heartList.get(eligibleHeart).getOrigin().getBlockZ()).getBlock();
					}

					if (chestBlock.getTypeId() == 54) {
						currentChest = (Chest) chestBlock.getState();
						firstEmptySlot = currentChest.getInventory().firstEmpty();
					}

					// Only reward hearts that still have their chest
					if (currentChest != null) {
						// let's add our reward into the chest
						Inventory currentChestInventory = currentChest.getInventory();

						// Add book enchant
						enchantedBook = new ItemStack(403, 1);

						// Let's generate an enchantment based on a random
						Enchantment[] allEnchantments = Enchantment.values();
						int randomEnchantmentIndex = (int) (Math.random() * allEnchantments.length);

						// Pick a level between 1 and the maximum allowed level for
						// this enchantment
						int maxCurrentEnchantmentLevel = allEnchantments[randomEnchantmentIndex]
								.getMaxLevel();
						// 1 + floor(random * maxLevel) yields 1 to maxLevel inclusive. For
						// example, maxLevel 3 gives 1, 2 or 3.
						enchantedBook = addBookEnchantment(enchantedBook,
								allEnchantments[randomEnchantmentIndex],
								1 + (int) (Math.random() * ((maxCurrentEnchantmentLevel - 1) + 1)));

						// addItem returns whatever did not fit and that result is ignored, so a
						// full chest receives no book.
						currentChestInventory.addItem(enchantedBook);

						// Save chest state
						currentChest.update(true);
					}
				}
			}
		}, 12000L, 24000L);
	}

	/**
	 * Changes the given item in place and also returns it. The item must carry
	 * EnchantmentStorageMeta, such as an enchanted book, or the cast fails. Passing true ignores
	 * the normal level limit.
	 */
	public ItemStack addBookEnchantment(ItemStack item, Enchantment enchantment, int level) {
		EnchantmentStorageMeta meta = (EnchantmentStorageMeta) item.getItemMeta();
		meta.addStoredEnchant(enchantment, level, true);
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Delay and period are both consumeCheckInterval, read once when the task is scheduled.
	 */
	private void scheduledTask() {
		// Start a recurring task at the check interval set in config
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			public void run() {
				// Consume fuel from all the hearts at the set interval in config
				for (String h : heartList.keySet()) {
					// Fuel time is always read from the first loaded world, whatever world the
					// heart is in. The last consumption time advances by exactly consumeTime
					// rather than jumping to now, so a heart that fell behind burns one fuel per
					// check until it catches up. With consumeTime 24000, last 0 and time 50000,
					// the first check moves it to 24000, the next to 48000, and nothing more is
					// burned until 72000.
					if (getServer().getWorlds().get(0).getFullTime() >= (heartList.get(h)
							.getFuelLastConsumption() + configData.getInt("Heart.fuel.consumeTime"))) {

						heartList.get(h).setFuelLastConsumption(
								heartList.get(h).getFuelLastConsumption()
										+ configData.getInt("Heart.fuel.consumeTime"));
						heartList.get(h).destroyBestFuel();
					}
				}
				// Saves after every check, even when no fuel was burned.
				saveHeartsFile();

			}
		}, configData.getInt("Heart.fuel.consumeCheckInterval"), configData
				.getInt("Heart.fuel.consumeCheckInterval"));
	}

	// Check if location is within any heart range
	public Heart checkWithinHeartRange(Location l, int d) {
		String currentOldestHeart = "";
		double currentDistance = 0;
		Long currentOldestCreated = getServer().getWorlds().get(0).getFullTime() + 1000;
		Long currentCreated = 0L;
		boolean found = false;

		// Search for the oldest heart in range (currentOldestCreated stored
		// time)
		String world = l.getBlock().getWorld().getName();
		for (String h : heartList.keySet()) {

			// This name comparison must come before distance(), because Location.distance throws
			// when the two locations are in different worlds.
			if (heartList.get(h).getWorld().equalsIgnoreCase(world)) {
				// Within radius, active and whole?
				currentDistance = l.distance(heartList.get(h).getOrigin());
				currentCreated = heartList.get(h).getCreated();
				if ((currentDistance < d) && heartList.get(h).isActive()
						&& heartList.get(h).isWhole()) {
					if (currentCreated < currentOldestCreated) {
						// Save this heart for now
						currentOldestCreated = currentCreated;
						currentOldestHeart = h;
						found = true;
					}
				}
			}
		}
		// Return the oldest heart in range
		if (found) {
			return heartList.get(currentOldestHeart);
		} else {
			// It must have been outside a heart then, wilderness :)
			return null;
		}
	}

	// Returns true if location m is a key block
	public boolean checkIfKeyBlocks(Location m) {
		for (String h : heartList.keySet()) {
			if (heartList.get(h).getWorld().equalsIgnoreCase(m.getBlock().getWorld().getName())) {
				for (Location l : heartList.get(h).getKeyBlocks()) {
					if ((m.getBlock().getLocation().getBlockX() == l.getBlock().getLocation().getBlockX())
							&& (m.getBlock().getLocation().getBlockY() == l.getBlock()
									.getLocation().getBlockY())
							&& (m.getBlock().getLocation().getBlockZ() == l.getBlock()
									.getLocation().getBlockZ())) {
						// m is one of the heart's key block
						return true;
					}
				}
			}
		}
		// m is not a key block in any heart
		return false;
	}

	// Returns true if location m is a heart's chest
	public boolean checkIfHeartChest(Location m) {
		for (String h : heartList.keySet()) {
			if (heartList.get(h).getWorld().equalsIgnoreCase(m.getBlock().getWorld().getName())) {
				if (heartList.get(h).getDirection() == 0) {
					if ((m.getBlockX() == heartList.get(h).getOrigin().getBlockX())
							&& (m.getBlockY() == heartList.get(h).getOrigin().getBlockY())
							&& (m.getBlockZ() == heartList.get(h).getOrigin().getBlockZ() + 1)) {
						// This is a hearts chest
						return true;
					}
				} else {
					if ((m.getBlockX() == heartList.get(h).getOrigin().getBlockX() + 1)
							&& (m.getBlockY() == heartList.get(h).getOrigin().getBlockY())
							&& (m.getBlockZ() == heartList.get(h).getOrigin().getBlockZ())) {
						// This is a hearts chest
						return true;
					}
				}
			}
		}
		// This is not a heart chest in any heart
		return false;
	}

	// Returns true if location m is a fuel block
	public boolean checkIfFuelBlocks(Location m) {
		for (String h : heartList.keySet()) {
			if (heartList.get(h).getWorld().equalsIgnoreCase(m.getBlock().getWorld().getName())) {
				for (Location l : heartList.get(h).getFuelBlocks()) {
					if ((m.getBlock().getLocation().getBlockX() == l.getBlock().getLocation().getBlockX())
							&& (m.getBlock().getLocation().getBlockY() == l.getBlock()
									.getLocation().getBlockY())
							&& (m.getBlock().getLocation().getBlockZ() == l.getBlock()
									.getLocation().getBlockZ())) {
						// m is one of the heart's fuel block
						return true;
					}
				}
			}
		}
		return false;
	}

	// Returns true if block Block b is a type listed in allowedBlocks
	public boolean checkIfAllowedBlocks(Block b) {
		for (int t : allowedBlocks) {
			if (b.getTypeId() == t) {
				return true;
			}
		}
		return false;
	}

	// Check if the player's inventory contains the key defined by heart h
	public boolean checkIfPlayerHasCorrectKey(Player p, Heart h) {
		int pi1, pi2, pi3;
		ItemStack[] playersInventory = p.getInventory().getContents();

		if (playersInventory[9] != null && playersInventory[18] != null
				&& playersInventory[27] != null) {
			pi1 = playersInventory[9].getTypeId();
			pi2 = playersInventory[18].getTypeId();
			pi3 = playersInventory[27].getTypeId();
		} else {
			pi1 = -1;
			pi2 = -1;
			pi3 = -1;
		}

		if (pi1 == h.getKeyBlocks()[0].getBlock().getTypeId()
				&& pi2 == h.getKeyBlocks()[1].getBlock().getTypeId()
				&& pi3 == h.getKeyBlocks()[2].getBlock().getTypeId()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Setting a child path such as Heart.radius turns the earlier scalar placeholder into a
	 * section.
	 */
	public void createConfig() {
		// Setup default config
		configData.set("Heart", 0);
		configData.set("Heart.radius", 100);
		configData.set("Heart.material", 49);
		configData.set("Heart.fuel", 0);
		configData.set("Heart.fuel.best", 57); // Diamond block
		configData.set("Heart.fuel.better", 41); // 41 = Gold block
		configData.set("Heart.fuel.good", 42); // 42 = Iron block
		configData.set("Heart.fuel.noPVP", 133); // 133 = Emerald block
		configData.set("Heart.fuel.noTNT", 22); // 22 = lapis lazuli block
		configData.set("Heart.fuel.consumeFuel", false);
		configData.set("Heart.fuel.consumeCheckInterval", 6000); // 6000 = Check
																	// for fuel
																	// consumption
																	// every 5
																	// minutes
		configData.set("Heart.fuel.consumeTime", 24000); // 24000 = Consume fuel
															// every day and
															// night cycle
		configData.set("Heart.bestFuelMobCancel", true);
		configData.set("Heart.betterFuelMobNerf", true);
		// Decides if heart uses the chest in the hearts frame
		configData.set("Heart.useHeartChest", true);
		configData
				.set("Heart.cancelMob",
						"50,51,52,53,54,55,56,57,58,59,60,61,62,63,66"); // Cancels
																			// mob
																			// spawn
		// Won't allow destruction of these items unless the protection mechanic
		// is disabled
		configData
				.set("Heart.breakProtectedItems",
						"25,26,27,28,29,33,34,43,44,45,47,53,54,55,58,61,62,63,64,65,66,67,68,69,70,71,72,75,76,77,84,85,91,93,94,95,96,98,101,107,108,109,112,113,114,116,117,118,120,125,126,128,130,131,134,135,136,137,138,139,143");
		// Will allow usage for these items even if protection is enabled
		configData.set("Heart.useProtectedItems", "26,54,58,61,62,64,95,96,107,116,117,145");
		// Allowed blocks a player can place outside in wilderness
		configData.set("Heart.allowedBlocks", "46,51,77");
		//Replace different blocks into other blocks when preparing a heart, for advanced design using non natural materials in wilderness
		configData.set("Heart.blockSubstitution","121>98,42>41,53>5,57>42,87>48,1>4,5>24,43>44,41>24,89>88,48>89,44>82,24>12,4>13");
		
		// Spawn area settings
		configData.set("Spawn", true);
		configData.set("Spawn.useSpawnBox", true);
		configData.set("Spawn.distance", 1000);

		// Messages
		configData.set("Messages", true);
		configData.set("Messages.heart", true);
		configData.set("Messages.heart.wrongKeyNoBuild",
				"You can't build here. Area is protected by a heart!");
		configData.set("Messages.heart.wrongKeyNoUse",
				"You can't use that. Area is protected by a heart!");
		configData.set("Messages.heart.cantDestroyKey", "You can't destroy the hearts key!");
		configData.set("Messages.heart.cantDestroyFuel", "You can't destroy the hearts fuel!");
		configData.set("Messages.heart.heartDestroyed", "You destroyed a heart!");
		configData.set("Messages.heart.unlockedChestSignLabel", "open");
		configData.set("Messages.spawn", true);
		configData.set("Messages.spawn.cantDestroySpawn", "You can't destroy the start area!");
		configData.set("Messages.spawn.chooseSpawn", "Choose your spawn area!");
		configData.set("Messages.spawn.spawnSelect", "You choose");
		configData.set("Messages.cardinalDirections", true);
		configData.set("Messages.cardinalDirections.north", "North");
		configData.set("Messages.cardinalDirections.east", "East");
		configData.set("Messages.cardinalDirections.south", "South");
		configData.set("Messages.cardinalDirections.west", "West");
		configData.set("Messages.score", "Score");

		// Messages.console
		configData.set("Messages.console", true);
		configData.set("Messages.console.generatingSpawn", "Constructing spawn");
		configData.set("Messages.console.generatingSpawnFinished", "Spawn constructed");
		configData.set("Messages.console.heartsLoaded", "hearts loaded from hearts.yml");

	}

	/**
	 * Builds a hollow 9x9x9 box in the first world, spanning x and z from -4 to 4 and y from 20 to
	 * 28. Any block on a boundary becomes shell, and everything inside becomes air.
	 */
	public void createSpawnArea() {
		log.info(configData.getString("Messages.console.generatingSpawn") + "...");
		World w = getServer().getWorlds().get(0);

		// x -4 to 4
		for (int i = -4; i < 5; i++) {
			// y 20 to 28
			for (int j = 20; j < 29; j++) {
				// z -4 to 4
				for (int k = -4; k < 5; k++) {
					Location l = new Location(w, i, j, k);
					if (!((i == -4) || (i == 4) || (j == 20) || (j == 28) || (k == -4) || (k == 4))) {
						// Not a structural block, setting to 0 removes it
						l.getBlock().setTypeId(0);
					} else {
						// The roof is made of jack-o-lanterns, all else bedrock
						if (j == 28) {
							l.getBlock().setTypeId(91);
						} else {
							// We'll use 7 for bedrock throughout the build area
							l.getBlock().setTypeId(7);
						}
					}
				}
			}
			// Logs progress once per x slice.
			log.info(": " + i);
		}

		// Add signs to all directions along each standing wall
		new Location(w, 0, 23, -3).getBlock().setTypeId(68);
		new Location(w, 0, 23, -3).getBlock().setData((byte) 0x03);
		Sign s = (Sign) new Location(w, 0, 23, -3).getBlock().getState();
		s.setLine(0, configData.getString("Messages.cardinalDirections.north"));
		s.update(true);

		new Location(w, 0, 23, 3).getBlock().setTypeId(68);
		new Location(w, 0, 23, 3).getBlock().setData((byte) 0x02);
		s = (Sign) new Location(w, 0, 23, 3).getBlock().getState();
		s.setLine(0, configData.getString("Messages.cardinalDirections.south"));
		s.update(true);

		new Location(w, -3, 23, 0).getBlock().setTypeId(68);
		new Location(w, -3, 23, 0).getBlock().setData((byte) 0x05);
		s = (Sign) new Location(w, -3, 23, 0).getBlock().getState();
		s.setLine(0, configData.getString("Messages.cardinalDirections.west"));
		s.update(true);

		new Location(w, 3, 23, 0).getBlock().setTypeId(68);
		new Location(w, 3, 23, 0).getBlock().setData((byte) 0x04);
		s = (Sign) new Location(w, 3, 23, 0).getBlock().getState();
		s.setLine(0, configData.getString("Messages.cardinalDirections.east"));
		s.update(true);

		// Stone buttons below each sign
		new Location(w, 0, 22, -3).getBlock().setTypeId(77);
		new Location(w, 0, 22, -3).getBlock().setData((byte) 0x03);
		new Location(w, 0, 22, 3).getBlock().setTypeId(77);
		new Location(w, 0, 22, 3).getBlock().setData((byte) 0x04);
		new Location(w, -3, 22, 0).getBlock().setTypeId(77);
		new Location(w, -3, 22, 0).getBlock().setData((byte) 0x01);
		new Location(w, 3, 22, 0).getBlock().setTypeId(77);
		new Location(w, 3, 22, 0).getBlock().setData((byte) 0x02);

		log.info(configData.getString("Messages.console.generatingSpawnFinished"));
	}

	// This is called when loading hearts on plugin startup
	public void readHeartsData() {

		Location[] outerBlockList;
		Location[] fuelBlockList;
		Location[] keyBlockList;
		Location keyOrigin;
		int i = 0;
		int j;

		// Loop through the hearts in the file
		for (String k : heartsData.getKeys(false)) {
			heartList.put(k, new Heart());
			heartList.get(k).setName(k);
			heartList.get(k).setWorld((String) heartsData.get(k + ".world"));
			heartList.get(k).setCreated((long) heartsData.getInt(k + ".created"));
			heartList.get(k).setWhole((Boolean) heartsData.get(k + ".whole"));
			heartList.get(k).setActive((Boolean) heartsData.get(k + ".active"));
			heartList.get(k).setOrigin(
					new Location(getServer().getWorld(heartList.get(k).getWorld()), heartsData
							.getInt(k + ".x"), heartsData.getInt(k + ".y"), heartsData.getInt(k
							+ ".z")));
			heartList.get(k).setDirection(heartsData.getInt(k + ".direction"));

			// Set outer blocks
			outerBlockList = new Location[heartWidthTemplate.length];
			for (j = 0; j < heartWidthTemplate.length; j++) {
				// Check if direction is vertical
				if (heartsData.getInt(k + ".direction") == 0) {
					// Use template to place outer blocks
					outerBlockList[j] = new Location(getServer().getWorld(heartList.get(k)
							.getWorld()), heartsData.getInt(k + ".x") + heartWidthTemplate[j],
							heartsData.getInt(k + ".y") + heartHeightTemplate[j],
							heartsData.getInt(k + ".z"));
				} else {
					// Use rotated template to place outer blocks
					outerBlockList[j] = new Location(getServer().getWorld(heartList.get(k)
							.getWorld()), heartsData.getInt(k + ".x"),
							heartsData.getInt(k + ".y") + heartHeightTemplate[j],
							heartsData.getInt(k + ".z") + heartWidthTemplate[j]);
				}
			}

			// Set fuel blocks
			fuelBlockList = new Location[fuelWidthTemplate.length];
			for (j = 0; j < fuelWidthTemplate.length; j++) {
				// Check if direction is vertical
				if (heartsData.getInt(k + ".direction") == 0) {
					// Use template to place fuel blocks
					fuelBlockList[j] = new Location(getServer().getWorld(heartList.get(k)
							.getWorld()), heartsData.getInt(k + ".x") + fuelWidthTemplate[j],
							heartsData.getInt(k + ".y") + fuelHeightTemplate[j],
							heartsData.getInt(k + ".z"));
				} else {
					// Use rotated template to place fuel blocks
					fuelBlockList[j] = new Location(getServer().getWorld(heartList.get(k)
							.getWorld()), heartsData.getInt(k + ".x"), heartsData.getInt(k + ".y")
							+ fuelHeightTemplate[j], heartsData.getInt(k + ".z")
							+ fuelWidthTemplate[j]);
				}
			}

			// Set key blocks & origin
			if (heartsData.getInt(k + ".direction") == 0) {
				keyOrigin = new Location(heartList.get(k).getOrigin().getWorld(), heartList.get(k)
						.getOrigin().getBlockX(), heartList.get(k).getOrigin().getBlockY() - 1,
						heartList.get(k).getOrigin().getBlockZ() - 1);
				heartList.get(k).setKeyOrigin(keyOrigin);
				heartList.get(k).setSignBlock(
						new Location(getServer().getWorld(heartList.get(k).getWorld()), heartList
								.get(k).getKeyOrigin().getBlockX() + 1, heartList.get(k)
								.getKeyOrigin().getBlockY() + 2, heartList.get(k).getKeyOrigin()
								.getBlockZ()));
				// Key blocks for vertical template
				keyBlockList = new Location[3];
				keyBlockList[0] = new Location(getServer().getWorld(heartList.get(k).getWorld()),
						heartList.get(k).getKeyOrigin().getBlockX() + 1,
						heartList.get(k).getKeyOrigin().getBlockY(), heartList.get(k)
								.getKeyOrigin().getBlockZ());
				keyBlockList[1] = new Location(getServer().getWorld(heartList.get(k).getWorld()),
						heartList.get(k).getKeyOrigin().getBlockX(), heartList.get(k)
								.getKeyOrigin().getBlockY(), heartList.get(k).getKeyOrigin()
								.getBlockZ());
				keyBlockList[2] = new Location(getServer().getWorld(heartList.get(k).getWorld()),
						heartList.get(k).getKeyOrigin().getBlockX() - 1,
						heartList.get(k).getKeyOrigin().getBlockY(), heartList.get(k)
								.getKeyOrigin().getBlockZ());
				heartList.get(k).setKeyBlocks(keyBlockList);
			} else {
				// Key blocks for rotated template
				keyOrigin = new Location(heartList.get(k).getOrigin().getWorld(), heartList.get(k)
						.getOrigin().getBlockX() - 1, heartList.get(k).getOrigin().getBlockY() - 1,
						heartList.get(k).getOrigin().getBlockZ());
				heartList.get(k).setKeyOrigin(keyOrigin);
				heartList.get(k).setSignBlock(
						new Location(getServer().getWorld(heartList.get(k).getWorld()), heartList
								.get(k).getKeyOrigin().getBlockX(), heartList.get(k)
								.getKeyOrigin().getBlockY() + 2, heartList.get(k).getKeyOrigin()
								.getBlockZ() - 1));
				keyBlockList = new Location[3];
				keyBlockList[0] = new Location(getServer().getWorld(heartList.get(k).getWorld()),
						heartList.get(k).getKeyOrigin().getBlockX(), heartList.get(k)
								.getKeyOrigin().getBlockY(), heartList.get(k).getKeyOrigin()
								.getBlockZ() - 1);
				keyBlockList[1] = new Location(getServer().getWorld(heartList.get(k).getWorld()),
						heartList.get(k).getKeyOrigin().getBlockX(), heartList.get(k)
								.getKeyOrigin().getBlockY(), heartList.get(k).getKeyOrigin()
								.getBlockZ());
				keyBlockList[2] = new Location(getServer().getWorld(heartList.get(k).getWorld()),
						heartList.get(k).getKeyOrigin().getBlockX(), heartList.get(k)
								.getKeyOrigin().getBlockY(), heartList.get(k).getKeyOrigin()
								.getBlockZ() + 1);
				heartList.get(k).setKeyBlocks(keyBlockList);
			}

			// Set creator
			heartList.get(k).setCreator("");

			// Set hearts fuel variables
			heartList.get(k).setFuelBurnTime(heartsData.getInt(k + ".fuelBurnTime"));
			heartList.get(k).setFuelElapsedBurnTime(heartsData.getInt(k + ".fuelElapsedBurnTime"));
			heartList.get(k).setFuelLastConsumption(
					heartsData.getInt(k + ".fuelLastConsumption"));

			// Set heart fuel list
			heartList.get(k).setFuelBlocks(fuelBlockList);

			// Set outer build blocks
			heartList.get(k).setOuterBlocks(outerBlockList);

			// Set heart fuel types
			heartList.get(k).setFuelBest(configData.getInt("Heart.fuel.best"));
			heartList.get(k).setFuelBetter(configData.getInt("Heart.fuel.better"));
			heartList.get(k).setFuelGood(configData.getInt("Heart.fuel.good"));
			heartList.get(k).setFuelNoPVP(configData.getInt("Heart.fuel.noPVP"));
			heartList.get(k).setFuelNoTNT(configData.getInt("Heart.fuel.noTNT"));

			i++;
		}
		log.info(i + " " + configData.getString("Messages.console.heartsLoaded"));
	}

	// Getters
	// Return leaderboard, as map <team,score>
	public Map<String, Integer> getLeaderboard() {

		int currentScore;
		Block chestBlock;
		Chest currentChest;
		Map<String, Integer> scoreTable = new HashMap<String, Integer>();

		// Count score of all whole hearts
		for (String h : heartList.keySet()) {
			if (heartList.get(h).isWhole()) {
				currentScore = 0; // Initiate team score for this heart
				if (heartList.get(h).getDirection() == 0) {
					chestBlock = new Location(getServer().getWorld(heartList.get(h).getWorld()),
							heartList.get(h).getOrigin().getBlockX(), heartList.get(h).getOrigin()
									.getBlockY(),
							heartList.get(h).getOrigin().getBlockZ() + 1).getBlock();
				} else {
					chestBlock = new Location(getServer().getWorld(heartList.get(h).getWorld()),
							heartList.get(h).getOrigin().getBlockX() + 1, heartList.get(h)
									.getOrigin().getBlockY(), heartList.get(h).getOrigin()
									.getBlockZ()).getBlock();
				}
				// The type is checked before the cast, so a missing chest scores 0 but the sign
				// still registers the team.
				if (chestBlock.getTypeId() == 54) {
					currentChest = (Chest) chestBlock.getState();
					ItemStack[] currentItemStack = currentChest.getInventory().getContents();
					for (int i = 0; i < currentItemStack.length; i++) {
						if (currentItemStack[i] != null) {
							// Count the score of this chest, note that items are
							// multiplied by their stack size
							switch (currentItemStack[i].getTypeId()) {
							case 41:
								// Gold block
								currentScore = currentScore
										+ (currentItemStack[i].getAmount()) * 9 * 10;
								break;
							case 42:
								// Iron block
								currentScore = currentScore
										+ (currentItemStack[i].getAmount()) * 9 * 5;
								break;
							case 57:
								// Diamond block
								currentScore = currentScore
										+ (currentItemStack[i].getAmount()) * 9 * 20;
								break;
							case 264:
								// Diamond
								currentScore = currentScore + (currentItemStack[i].getAmount()) * 20;
								break;
							case 265:
								// Iron
								currentScore = currentScore + (currentItemStack[i].getAmount()) * 5;
								break;
							case 266:
								// Gold
								currentScore = currentScore
										+ (currentItemStack[i].getAmount()) * 10;
								break;
							default:
								// Unknown, don't count it
								break;
							}
						}
					}
				}

				// Is the sign still set to something?
				if (heartList.get(h).getSignBlock().getBlock().getTypeId() == 68) {
					// Read the team from the heart's sign
					Sign s = (Sign) heartList.get(h).getSignBlock().getBlock().getState();

					// Add team to table if it didn't exist
					if (!scoreTable.containsKey(s.getLine(0))) {
						scoreTable.put(s.getLine(0), 0);
					}
					// Add score to team total
					scoreTable.put(s.getLine(0), scoreTable.get(s.getLine(0))
							+ currentScore);

				}

			}
		}
		return scoreTable;
	}

	/**
	 * Teams are listed in HashMap order, not sorted by score.
	 */
	public void summarizeTeamScore(Player p) {
		// Loop through scoreTable and print out all scores
		p.sendMessage(ChatColor.BLUE + configData.getString("Messages.score") + ":");

		// Get leaderboard
		Map<String, Integer> leaderboard = getLeaderboard();

		// Print out score
		for (String team : leaderboard.keySet()) {

			p.sendMessage(ChatColor.BLUE + team + " : " + leaderboard.get(team) + " "
					+ configData.getString("Messages.score"));
		}
	}
}
