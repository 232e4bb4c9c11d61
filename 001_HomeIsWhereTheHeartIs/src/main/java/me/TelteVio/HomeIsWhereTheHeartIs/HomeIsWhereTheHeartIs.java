/*
 * Runs a Bukkit plugin built around "hearts", block structures whose positions are rebuilt from an
 * origin and a direction. On enable it loads or creates config.yml, hearts.yml and players.yml. On
 * first run it also writes default settings and builds a spawn box. It then fills heartList from
 * hearts.yml and registers three listeners that hold this plugin instance. The public check
 * methods answer block and location queries by scanning heartList, matching world names and block
 * coordinates. heartList is the shared state that saveHeartsFile writes back, both on disable and
 * on each run of the optional fuel task.
 */
package me.TelteVio.HomeIsWhereTheHeartIs;

import java.io.File;
import java.io.IOException;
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
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; onEnable constructs the three listener fields below, each given this
 * instance.
 */
public class HomeIsWhereTheHeartIs extends JavaPlugin {
	private HomeIsWhereTheHeartIsPlayerListener playerListener;
	private HomeIsWhereTheHeartIsBlockListener blockListener;
	private HomeIsWhereTheHeartIsEntityListener entityListener;
	
	//
	// variable definition
	//
	
	// reference to "logging post"
	Logger log = Logger.getLogger("Minecraft");
	
	// set up yml file structure
	protected FileConfiguration heartsData;
	protected FileConfiguration playersData;
	protected FileConfiguration configData;
	
	// defining map for hearts.
	public Map<String, Location> heartMap = new HashMap<String, Location>();
	/**
	 * Keyed by heart name; the same string is the top-level section name for that heart in
	 * hearts.yml.
	 */
	public Map<String, Heart> heartList = new HashMap<String, Heart>();
	
	// defining heart structure
	public int heartWidthTemplate[] = { 0, -1, 1, -2, 2, -2, 0, 2, -1, 1 };
	public int heartHeightTemplate[] = { 0, 1, 1, 2, 2, 3, 3, 3, 4, 4 };
	/**
	 * Same pairing for the six fuel blocks, e.g. index 2 is one block to the negative side and two
	 * up.
	 */
	public int fuelWidthTemplate[] = { 0, 0, -1, 1, -1, 1 };
	public int fuelHeightTemplate[] = { 1, 2, 2, 2, 3, 3 };
	public int breakProtectedItems[] = { 25, 26, 27, 28, 29, 33, 34, 47, 54, 55, 58, 61, 62, 63, 64, 65, 66, 68, 69, 70, 71, 72, 77, 84, 85, 91, 93, 94, 95, 96, 101, 107, 113, 116, 117, 118, 120 };
	public int useProtectedItems[] = { 26, 54, 58, 61, 62, 64, 95, 96, 107, 116, 117 };
	/**
	 * Type ids accepted by checkIfAllowedBlocks, matched by a plain linear scan.
	 */
	public int allowedBlocks[] = { 46, 51, 77 };
	
	
	//
	// standard methods
	//
	public void onEnable() {

		// inform about the loaded version
		log.info("Plugin HomeIsWhereTheHeartIs v" + this.getDescription().getVersion() + " has been enabled.");

		// get reference for config file and check if config file is available. Make sure to generate a default one for initial setup.
		File configFile = new File(this.getDataFolder(), "config.yml");
		// loadConfiguration yields an empty configuration when the file is absent, so the exists
		// check below still decides whether defaults are needed.
		configData = YamlConfiguration.loadConfiguration(configFile);
		// The spawn box is built only when config.yml does not exist yet, so deleting that file
		// rebuilds the box on the next enable.
		if(!configFile.exists()) {
			log.info("Creating file config.yml");
			createConfig();
			createSpawnArea();
			try {
				configData.save(configFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// create the event listeners
		playerListener = new HomeIsWhereTheHeartIsPlayerListener(this);
		blockListener = new HomeIsWhereTheHeartIsBlockListener(this);
		entityListener = new HomeIsWhereTheHeartIsEntityListener(this);
		

		// get reference for hearts file and check if heart file is available.
		File heartsFile = new File(this.getDataFolder(), "hearts.yml");
		heartsData = YamlConfiguration.loadConfiguration(heartsFile);
		if(!heartsFile.exists()) {
			log.info("Creating file hearts.yml"); // no file? create an empty one
			try {
				heartsData.save(heartsFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			 // Only an existing file is parsed; a freshly created one leaves heartList empty.
			 readHeartsData(); // try to read active hearts data from the file
		}
		
		// get reference for player score file and check if player score file is available.
		File playersFile = new File(this.getDataFolder(), "players.yml");
		playersData = YamlConfiguration.loadConfiguration(playersFile);
		if(!playersFile.exists()) {
			log.info("Creating file players.yml"); // no file? create an empty one
			try {
				playersData.save(playersFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// registering events
		PluginManager pm = getServer().getPluginManager();
		// Events are registered only after heartList is filled, so the first handled event already
		// sees the saved hearts.
		pm.registerEvent(Event.Type.PLAYER_MOVE, playerListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_INTERACT, playerListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_RESPAWN, playerListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.PLAYER_JOIN, playerListener, Event.Priority.Normal, this);

		pm.registerEvent(Event.Type.BLOCK_DAMAGE, blockListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_BREAK, blockListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_PLACE, blockListener, Event.Priority.Normal, this);

		pm.registerEvent(Event.Type.CREATURE_SPAWN, entityListener, Event.Priority.Normal, this);
		
		// fuel consumption is active, start a repeating task
		if(configData.getBoolean("Heart.fuel.consumeFuel") == true) {
			this.scheduledTask();
		}
	}
	
	// plugin shut down
	public void onDisable() {
		// Only hearts are written here; players.yml is written only when savePlayersData is
		// called.
		saveHeartsFile(); // save the hearts for recovery
		
		log.info("Plugin HomeIsWhereTheHeartIs has been disabled.");
	}
	

	// save player scores
	public void savePlayersData() {
		File playersFile = new File(getDataFolder(), "players.yml");
		try { playersData.save(playersFile); log.info("players.yml saved successfully."); } catch (IOException e) { e.printStackTrace(); }
	}
	
	// saving active hearts for shutdown and disabling of plugin
	public void saveHeartsFile() {
		File heartsFile = new File(getDataFolder(), "hearts.yml");
		// generate structure and store each heart data
		for (String h : heartList.keySet()){
			// Keys are only set, never removed, so every heart still in heartList overwrites its
			// own section with current values.
			if(heartsData.contains(h) == false) heartsData.set(h,h);
			heartsData.set(h+".name", h);
			heartsData.set(h+".world", heartList.get(h).getWorld());
			heartsData.set(h+".created", heartList.get(h).getCreated());
			heartsData.set(h+".x", heartList.get(h).getOrigin().getBlockX());
			heartsData.set(h+".y", heartList.get(h).getOrigin().getBlockY());
			heartsData.set(h+".z", heartList.get(h).getOrigin().getBlockZ());
			heartsData.set(h+".whole", heartList.get(h).isWhole());
			heartsData.set(h+".active", heartList.get(h).isActive());
			heartsData.set(h+".direction", heartList.get(h).getDirection());
			heartsData.set(h+".fuelBurnTime", heartList.get(h).getFuelBurnTime());
			heartsData.set(h+".fuelElapsedBurnTime", heartList.get(h).getFuelElapsedBurnTime());
			heartsData.set(h+".fuelLastConsumption", heartList.get(h).getFuelLastConsumption());
		}
		try { heartsData.save(heartsFile); log.info(this.getDataFolder() + "\\hearts.yml saved correctly.");
		} catch (IOException e) { e.printStackTrace(); }
	}
	
	// repeating task for long interval fuel consumption
	private void scheduledTask() {
		// The task runs on the main server thread, first after consumeCheckInterval ticks and then
		// every consumeCheckInterval ticks (default 6000).
		Bukkit.getScheduler().scheduleSyncRepeatingTask( this, new Runnable() {
            public void run() {
        			for(String h : heartList.keySet()) {
        				// if total world time has reached the heart's last fuel consumption plus the configured consumption time
        				if(getServer().getWorlds().get(0).getFullTime() >= heartList.get(h).getFuelLastConsumption() + configData.getInt("Heart.fuel.consumeTime")) {
        					// The last consumption advances by exactly consumeTime rather than
        					// jumping to now, so a backlog is paid off one fuel per run. Example:
        					// with last=0, consumeTime=24000 and time 50000, one run consumes and
        					// sets 24000, and the next run consumes again and sets 48000.
        					heartList.get(h).setFuelLastConsumption(heartList.get(h).getFuelLastConsumption() + configData.getInt("Heart.fuel.consumeTime"));
        					heartList.get(h).destroyBestFuel();
        				}
        			}
        			// Saves on every run, even when no heart consumed fuel.
        			saveHeartsFile(); // persist the current fuel state
            }
        }, configData.getInt("Heart.fuel.consumeCheckInterval"), configData.getInt("Heart.fuel.consumeCheckInterval") );
    }

	/**
	 * Returns the heart with the smallest created value among those in the same world (compared
	 * ignoring case) that are active, whole and strictly closer than d; returns null if none
	 * qualify. Age wins over nearness: with d=100, a heart 80 away created at 300 beats one 40
	 * away created at 500.
	 */
	public Heart checkWithinHeartRange(Location l, int d) {
		String currentOldestHeart = "";
		double currentDistance = 0.0;
		// Starting 1000 past the current full time means only hearts with created below that value
		// can be picked.
		Long currentOldestCreated = getServer().getWorlds().get(0).getFullTime() + 1000;
		Long currentCreated = 0L;
		boolean found = false;
		String world = l.getBlock().getWorld().getName();
		
		for(String h : heartList.keySet()) {
			// if the location is within the radius of an activated (true) and complete (true) heart
			if(heartList.get(h).getWorld().equalsIgnoreCase(world) == true) {
				// The world-name check above keeps distance from comparing locations in
				// differently named worlds.
				currentDistance = l.distance(heartList.get(h).getOrigin());
				currentCreated = heartList.get(h).getCreated();
				if(currentDistance < d && heartList.get(h).isActive() == true && heartList.get(h).isWhole() == true && currentCreated < currentOldestCreated)  {
					currentOldestCreated = currentCreated;
					currentOldestHeart = h;
					found = true;
				}
			}
		}
		
		if(found == true) return heartList.get(currentOldestHeart);
		else return null;
	}
	
	/**
	 * Compares block coordinates, so any position inside a key block matches. Hearts count whether
	 * or not they are active or whole.
	 */
	public boolean checkIfKeyBlocks(Location m) {
		for(String h : heartList.keySet()) {
			if(heartList.get(h).getWorld().equalsIgnoreCase(m.getBlock().getWorld().getName()) == true) {
				for(Location l : heartList.get(h).getKeyBlocks()) {
					if(m.getBlock().getLocation().getBlockX() == 
							(l.getBlock().getLocation().getBlockX()) && 
							m.getBlock().getLocation().getBlockY() == 
							(l.getBlock().getLocation().getBlockY()) && 
							m.getBlock().getLocation().getBlockZ() == 
							(l.getBlock().getLocation().getBlockZ())) 
						return true;
				}
			}
		}
		return false;
	}
	
	public boolean checkIfHeartChest(Location m) {
		for(String h : heartList.keySet()) {
			if(heartList.get(h).getWorld().equalsIgnoreCase(m.getBlock().getWorld().getName()) == true) {
				// The chest sits one block along +z from the origin for direction 0 and along +x
				// otherwise; summarizeTeamScore uses the same offsets.
				if(heartList.get(h).getDirection() == 0) {
					if(m.getBlockX() == (heartList.get(h).getOrigin().getBlockX()) && m.getBlockY() == (heartList.get(h).getOrigin().getBlockY()) && m.getBlockZ() == (heartList.get(h).getOrigin().getBlockZ() + 1)) return true;
				} else {
					if(m.getBlockX() == (heartList.get(h).getOrigin().getBlockX() + 1) && m.getBlockY() == (heartList.get(h).getOrigin().getBlockY()) && m.getBlockZ() == (heartList.get(h).getOrigin().getBlockZ())) return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Same block-coordinate matching as checkIfKeyBlocks, applied to each heart's fuel block list.
	 */
	public boolean checkIfFuelBlocks(Location m) {
		for(String h : heartList.keySet()) {
			if(heartList.get(h).getWorld().equalsIgnoreCase(m.getBlock().getWorld().getName()) == true) {
				for(Location l : heartList.get(h).getFuelBlocks()) {
					if(m.getBlock().getLocation().getBlockX() == 
							(l.getBlock().getLocation().getBlockX()) && 
							m.getBlock().getLocation().getBlockY() == 
							(l.getBlock().getLocation().getBlockY()) && 
							m.getBlock().getLocation().getBlockZ() == 
							(l.getBlock().getLocation().getBlockZ())) 
						return true;
				}
			}
		}
		return false;
	}

	public boolean checkIfAllowedBlocks(Block b) {
		for(int t : allowedBlocks) {
			if(b.getTypeId() == t) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Slots 9, 18 and 27 are the first column of the three main inventory rows. They are compared
	 * in order with the types currently placed at key blocks 0, 1 and 2. If any of these slots is
	 * empty, all three become -1, which matches no block type id. The heart must have at least
	 * three key blocks.
	 */
	public boolean checkIfPlayerHasCorrectKey(Player p, Heart h) {
		int pi1 = 0;
		int pi2 = 0;
		int pi3 = 0;
		ItemStack[] playersInventory = p.getInventory().getContents();
		if(playersInventory[9] != null &&
				playersInventory[18] != null &&
				playersInventory[27] != null) {
			pi1 = playersInventory[9].getTypeId();
			pi2 = playersInventory[18].getTypeId();
			pi3 = playersInventory[27].getTypeId();
		} else {
			pi1 = -1;
			pi2 = -1;
			pi3 = -1;
		}
		
		if(pi1 == h.getKeyBlocks()[0].getBlock().getTypeId() && pi2 == h.getKeyBlocks()[1].getBlock().getTypeId() && pi3 == h.getKeyBlocks()[2].getBlock().getTypeId()) {
			return true;
		}
		return false;
	}

	/**
	 * Each parent key is first set to a scalar. Setting a dotted child under it afterwards
	 * replaces that scalar with a section, so only the leaf values are saved.
	 */
	public void createConfig() {
		// Set default settings if no config file is available
		configData.set("Heart",0);
		configData.set("Heart.radius", 100);
		configData.set("Heart.material", 49);
		configData.set("Heart.fuel",0);
		configData.set("Heart.fuel.best", 57);
		configData.set("Heart.fuel.better", 41);
		configData.set("Heart.fuel.good", 42);
		configData.set("Heart.fuel.consumeFuel", false);
		// Both values are in ticks: the interval goes to the scheduler and consumeTime is compared
		// with world full time.
		configData.set("Heart.fuel.consumeCheckInterval", 6000);
		configData.set("Heart.fuel.consumeTime", 24000);
		configData.set("Heart.bestFuelMobCancel", true);
		configData.set("Heart.betterFuelMobNerf", true);
		configData.set("Heart.useHeartChest", true);
		configData.set("Spawn", true);
		configData.set("Spawn.useSpawnBox", true);
		configData.set("Spawn.distance", 1000);
		configData.set("Messages", true);
		configData.set("Messages.heart",true);
		configData.set("Messages.heart.wrongKeyNoBuild","You can't build here. Area is protected by a heart!");
		configData.set("Messages.heart.wrongKeyNoUse", "You can't use that. Area is protected by a heart!");
		configData.set("Messages.heart.cantDestroyKey","You can't destroy the hearts key!");
		configData.set("Messages.heart.cantDestroyFuel","You can't destroy the hearts fuel!");
		configData.set("Messages.heart.heartDestroyed","You destroyed a heart!");
		configData.set("Messages.heart.unlockedChestSignLabel","open");
		configData.set("Messages.spawn",true);
		configData.set("Messages.spawn.cantDestroySpawn","You can't destroy the start area!");
		configData.set("Messages.spawn.chooseSpawn","Choose your spawn area!");
		configData.set("Messages.spawn.spawnSelect","You choose");
		configData.set("Messages.cardinalDirections",true);
		configData.set("Messages.cardinalDirections.north","North");
		configData.set("Messages.cardinalDirections.east","East");
		configData.set("Messages.cardinalDirections.south","South");
		configData.set("Messages.cardinalDirections.west","West");
		configData.set("Messages.score","Score");
		configData.set("Messages.console", true);
		configData.set("Messages.console.generatingSpawn", "Constructing spawn");
		configData.set("Messages.console.generatingSpawnFinished", "Spawn constructed");
		configData.set("Messages.console.heartsLoaded", "hearts loaded from hearts.yml");
	}

	/**
	 * Builds a 9x9x9 cube in the first world with x and z from -4 to 4 and y from 20 to 28. Shell
	 * blocks get one type, the top layer (y=28) another, and everything inside is set to 0.
	 * Progress is logged once per x slice.
	 */
	public void createSpawnArea() {
		log.info(configData.getString("Messages.console.generatingSpawn") + "...");
		World w = this.getServer().getWorlds().get(0);
		
		// Create the spawn box
		for(int i = -4; i < 5; i++) {
			for(int j = 20; j < 29; j++) {
				for(int k = -4; k < 5; k++) {
					Location l = new Location(w, i, j, k);
					if((i == -4 || i == 4 || j == 20 || j == 28 || k == -4 || k == 4)) {
						if(j == 28) l.getBlock().setTypeId(91);
						else l.getBlock().setTypeId(7);
					} else {
						l.getBlock().setTypeId(0);
					}
				}
			}
			log.info(": " + i);
		}
		
		// Generate directional signs
		new Location(w,0,23,-3).getBlock().setTypeId(68); new Location(w,0,23,-3).getBlock().setData((byte) 0x03); Sign s = (Sign)new Location(w,0,23,-3).getBlock().getState(); s.setLine(0, configData.getString("Messages.cardinalDirections.north")); s.update(true);
		new Location(w,0,23,3).getBlock().setTypeId(68); new Location(w,0,23,3).getBlock().setData((byte) 0x02); s = (Sign)new Location(w,0,23,3).getBlock().getState(); s.setLine(0, configData.getString("Messages.cardinalDirections.south")); s.update(true);
		new Location(w,-3,23,0).getBlock().setTypeId(68); new Location(w,-3,23,0).getBlock().setData((byte) 0x05); s = (Sign)new Location(w,-3,23,0).getBlock().getState(); s.setLine(0, configData.getString("Messages.cardinalDirections.west")); s.update(true);
		new Location(w,3,23,0).getBlock().setTypeId(68); new Location(w,3,23,0).getBlock().setData((byte) 0x04); s = (Sign)new Location(w,3,23,0).getBlock().getState(); s.setLine(0, configData.getString("Messages.cardinalDirections.east")); s.update(true);

		// place buttons below the signs
		new Location(w,0,22,-3).getBlock().setTypeId(77); new Location(w,0,22,-3).getBlock().setData((byte) 0x03);
		new Location(w,0,22,3).getBlock().setTypeId(77); new Location(w,0,22,3).getBlock().setData((byte) 0x04);
		new Location(w,-3,22,0).getBlock().setTypeId(77); new Location(w,-3,22,0).getBlock().setData((byte) 0x01);
		new Location(w,3,22,0).getBlock().setTypeId(77); new Location(w,3,22,0).getBlock().setData((byte) 0x02);
		
		log.info(configData.getString("Messages.console.generatingSpawnFinished"));
	}
	
	/**
	 * Creates one Heart per top-level key in hearts.yml. Only origin, direction, flags, times and
	 * fuel counters are stored; outer, fuel, key and sign positions are recomputed here from
	 * origin and direction. Fuel type ids come from the current config, so editing them also
	 * affects loaded hearts.
	 */
	public void readHeartsData() {
		int i = 0;
		for (String k : heartsData.getKeys(false)){
			heartList.put(k, new Heart());
			heartList.get(k).setName(k);
			heartList.get(k).setWorld((String)heartsData.get(k + ".world"));
			heartList.get(k).setCreated((long) heartsData.getInt(k + ".created"));
			heartList.get(k).setWhole((Boolean)heartsData.get(k + ".whole"));
			heartList.get(k).setActive((Boolean)heartsData.get(k + ".active"));
			// The world is looked up by its stored name, so a world that is not loaded gives the
			// origin a null world.
			heartList.get(k).setOrigin(new Location (getServer().getWorld(heartList.get(k).getWorld()), heartsData.getInt(k + ".x"), heartsData.getInt(k + ".y"), heartsData.getInt(k + ".z")));
			heartList.get(k).setDirection(heartsData.getInt(k + ".direction"));
			
			// Outer Block creation
			Location[] outerBlockList = new Location[heartWidthTemplate.length];
			for(int j = 0; j < heartWidthTemplate.length; j++) {
				if(heartsData.getInt(k + ".direction") == 0) {
					// Example with origin (10,64,5) and j=5: direction 0 gives (8,67,5), and any
					// other direction gives (10,67,3).
					outerBlockList[j] = new Location (getServer().getWorld(heartList.get(k).getWorld()), heartsData.getInt(k + ".x") + heartWidthTemplate[j], heartsData.getInt(k + ".y") + heartHeightTemplate[j], heartsData.getInt(k + ".z"));
				} else {
					outerBlockList[j] = new Location (getServer().getWorld(heartList.get(k).getWorld()), heartsData.getInt(k + ".x"), heartsData.getInt(k + ".y") + heartHeightTemplate[j], heartsData.getInt(k + ".z") + heartWidthTemplate[j]);
				}
			}
			
			// Fuel Block creation
			Location[] fuelBlockList = new Location[fuelWidthTemplate.length];
			for(int j = 0; j < fuelWidthTemplate.length; j++) {
				if(heartsData.getInt(k + ".direction") == 0) {
					fuelBlockList[j] = new Location (getServer().getWorld(heartList.get(k).getWorld()), heartsData.getInt(k + ".x") + fuelWidthTemplate[j], heartsData.getInt(k + ".y") + fuelHeightTemplate[j], heartsData.getInt(k + ".z"));
				} else {
					fuelBlockList[j] = new Location (getServer().getWorld(heartList.get(k).getWorld()), heartsData.getInt(k + ".x"), heartsData.getInt(k + ".y") + fuelHeightTemplate[j], heartsData.getInt(k + ".z") + fuelWidthTemplate[j]);
				}
			}
			
			// Key and sign block definitions
			if(heartsData.getInt(k + ".direction") == 0) {
				// Direction 0 key row: one block below the origin and one toward -z, opposite the
				// chest side. Example with origin (10,64,5): the key origin is (10,63,4), keys are
				// at (11,63,4), (10,63,4) and (9,63,4), and the sign is at (11,65,4).
				heartList.get(k).setKeyOrigin(new Location (heartList.get(k).getOrigin().getWorld(),heartList.get(k).getOrigin().getBlockX(), heartList.get(k).getOrigin().getBlockY() - 1, heartList.get(k).getOrigin().getBlockZ() - 1));
				heartList.get(k).setSignBlock(new Location (getServer().getWorld(heartList.get(k).getWorld()), heartList.get(k).getKeyOrigin().getBlockX() + 1, heartList.get(k).getKeyOrigin().getBlockY() + 2, heartList.get(k).getKeyOrigin().getBlockZ()));
				Location[] keyBlocks = new Location[3];
				keyBlocks[0] = new Location (getServer().getWorld(heartList.get(k).getWorld()), heartList.get(k).getKeyOrigin().getBlockX() + 1, heartList.get(k).getKeyOrigin().getBlockY(), heartList.get(k).getKeyOrigin().getBlockZ());
				keyBlocks[1] = new Location (getServer().getWorld(heartList.get(k).getWorld()), heartList.get(k).getKeyOrigin().getBlockX(), heartList.get(k).getKeyOrigin().getBlockY(), heartList.get(k).getKeyOrigin().getBlockZ());
				keyBlocks[2] = new Location (getServer().getWorld(heartList.get(k).getWorld()), heartList.get(k).getKeyOrigin().getBlockX() - 1, heartList.get(k).getKeyOrigin().getBlockY(), heartList.get(k).getKeyOrigin().getBlockZ());
				heartList.get(k).setKeyBlocks(keyBlocks);
			} else {
				// Other directions mirror this along z: the key origin is one below and one toward
				// -x, keys run from z-1 to z+1, and the sign is two above at z-1.
				heartList.get(k).setKeyOrigin(new Location (heartList.get(k).getOrigin().getWorld(),heartList.get(k).getOrigin().getBlockX() - 1, heartList.get(k).getOrigin().getBlockY() - 1 ,heartList.get(k).getOrigin().getBlockZ()));
				heartList.get(k).setSignBlock(new Location (getServer().getWorld(heartList.get(k).getWorld()), heartList.get(k).getKeyOrigin().getBlockX(), heartList.get(k).getKeyOrigin().getBlockY() + 2, heartList.get(k).getKeyOrigin().getBlockZ() - 1));
				Location[] keyBlocks = new Location[3];
				keyBlocks[0] = new Location (getServer().getWorld(heartList.get(k).getWorld()), heartList.get(k).getKeyOrigin().getBlockX(), heartList.get(k).getKeyOrigin().getBlockY(), heartList.get(k).getKeyOrigin().getBlockZ() - 1 );
				keyBlocks[1] = new Location (getServer().getWorld(heartList.get(k).getWorld()), heartList.get(k).getKeyOrigin().getBlockX(), heartList.get(k).getKeyOrigin().getBlockY(), heartList.get(k).getKeyOrigin().getBlockZ() );
				keyBlocks[2] = new Location (getServer().getWorld(heartList.get(k).getWorld()), heartList.get(k).getKeyOrigin().getBlockX(), heartList.get(k).getKeyOrigin().getBlockY(), heartList.get(k).getKeyOrigin().getBlockZ() + 1);
				heartList.get(k).setKeyBlocks(keyBlocks);
			}

			// The creator is not stored in hearts.yml, so loaded hearts always start with an empty
			// creator.
			heartList.get(k).setCreator("");
			
			// fuel calculation definitions
			heartList.get(k).setFuelBurnTime(heartsData.getInt(k + ".fuelBurnTime"));
			heartList.get(k).setFuelElapsedBurnTime(heartsData.getInt(k + ".fuelElapsedBurnTime"));
			heartList.get(k).setFuelLastConsumption(heartsData.getInt(k + ".fuelLastConsumption"));
			heartList.get(k).setFuelBlocks(fuelBlockList);
			heartList.get(k).setOuterBlocks(outerBlockList);
			heartList.get(k).setFuelBest(configData.getInt("Heart.fuel.best"));
			heartList.get(k).setFuelBetter(configData.getInt("Heart.fuel.better"));
			heartList.get(k).setFuelGood(configData.getInt("Heart.fuel.good"));
			// Counts hearts for the log line; it equals the number of top-level keys read.
			i++;
		}
		log.info(i + " " + configData.getString("Messages.console.heartsLoaded"));
	}
	
	/**
	 * Scores every whole heart, active or not, by the chest at its chest offset, and groups the
	 * scores by the first line of that heart's sign. Hearts whose sign block is no longer type 68
	 * add nothing.
	 */
	public void summarizeTeamScore(Player p) {
		Map<String, Integer> scoreTable = new HashMap<String, Integer>();
		p.sendMessage(ChatColor.BLUE + configData.getString("Messages.score") + ":");
		for(String h : heartList.keySet()) {
			if(heartList.get(h).isWhole() == true) {
				int currentScore = 0;
				Block chestBlock;
				if(heartList.get(h).getDirection() == 0) {
					chestBlock = new Location(getServer().getWorld(heartList.get(h).getWorld()),heartList.get(h).getOrigin().getBlockX(),heartList.get(h).getOrigin().getBlockY(),heartList.get(h).getOrigin().getBlockZ() + 1).getBlock();
				} else {
					chestBlock = new Location(getServer().getWorld(heartList.get(h).getWorld()),heartList.get(h).getOrigin().getBlockX() + 1,heartList.get(h).getOrigin().getBlockY(),heartList.get(h).getOrigin().getBlockZ()).getBlock();
				}
				// Only a block of type 54 is cast to Chest; any other block there scores zero.
				if(chestBlock.getTypeId() == 54) {
					Chest currentChest = (Chest)chestBlock.getState();
					ItemStack[] currentItemStack = currentChest.getInventory().getContents();
					for(int i = 0; i < currentItemStack.length; i++) {
						if(currentItemStack[i] != null)  {
							switch(currentItemStack[i].getTypeId()) {
							case 41:
								// Ids 41, 42 and 57 count nine units per item, at 10, 5 and 20
								// points each; ids 264, 265 and 266 count one unit, at 20, 5 and
								// 10. Example: 3 of id 41 plus 4 of id 265 give 270 + 20 = 290.
								currentScore = currentScore + (currentItemStack[i].getAmount()*9)*10;
								break;
							case 42:
								currentScore = currentScore + (currentItemStack[i].getAmount()*9)*5;
								break;
							case 57:
								currentScore = currentScore + (currentItemStack[i].getAmount()*9)*20;
								break;
							case 264:
								currentScore = currentScore + (currentItemStack[i].getAmount()*20);
								break;
							case 265:
								currentScore = currentScore + (currentItemStack[i].getAmount()*5);
								break;
							case 266:
								currentScore = currentScore + (currentItemStack[i].getAmount()*10);
								break;
							default:
								break;
							}
						}
					}
				}
				// sanity check that the heart's sign is still present
				if(heartList.get(h).getSignBlock().getBlock().getTypeId() == 68) {
					Sign s = (Sign) heartList.get(h).getSignBlock().getBlock().getState();
					// Hearts whose signs share the same first line add into one total.
					if(scoreTable.containsKey(s.getLine(0)) == false) {
						scoreTable.put(s.getLine(0), 0);
					}
					scoreTable.put(s.getLine(0), (scoreTable.get(s.getLine(0)) + currentScore));
				}
			}
		}
		
		// The map is a HashMap, so the order of the team lines is not fixed.
		for(String team : scoreTable.keySet()) {
			p.sendMessage(ChatColor.BLUE + team + " : " + scoreTable.get(team) + " " + configData.getString("Messages.score"));
		}
	}
}
