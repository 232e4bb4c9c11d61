/*
 * Protects blocks near hearts and detects new hearts as players build. The constructor caches the
 * shell material, the three fuel tier ids and the protection radius from the plugin's config. On
 * each placement it first applies the no-build rule for players without the heart's key, then, if
 * the event is still uncancelled, tests whether the placed block completes the heart shape and
 * registers a Heart in plugin.heartList. On each break it protects a fixed spawn box, key blocks
 * and fuel, and while the heart is fueled it degrades some blocks instead of removing them.
 * Breaking a shell block marks every heart containing it as not whole.
 */
package me.TelteVio.HomeIsWhereTheHeartIs;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Block listener
 */
public class HomeIsWhereTheHeartIsBlockListener extends BlockListener {
    public HomeIsWhereTheHeartIs plugin;
    /**
     * Read once at construction, so later config changes do not reach these fields, although
     * checkIfPartOfHeart reads the fuel ids from config again.
     */
    private int               outerMaterial;
    private int               fuelBest;
    private int               fuelBetter;
    private int               fuelGood;
    private int               heartRadius;
    
    Logger log = Logger.getLogger("Minecraft");

	/**
	 * All five values are read here, so plugin.configData must already be loaded when the listener
	 * is created.
	 */
	public HomeIsWhereTheHeartIsBlockListener(HomeIsWhereTheHeartIs instance) {
        plugin = instance;
        outerMaterial = plugin.configData.getInt("Heart.material");
        fuelBest = plugin.configData.getInt("Heart.fuel.best");
        fuelBetter = plugin.configData.getInt("Heart.fuel.better");
        fuelGood = plugin.configData.getInt("Heart.fuel.good");
        heartRadius = plugin.configData.getInt("Heart.radius");
    }

	/**
	 * @param block The block that's been placed
	 * @param material The block type the heart is built of
	 * @return 1 if the block completes a heart, 0 otherwise
	 */
	public int checkIfPartOfHeart(Block block, int material) {
		// Needs heartWidthTemplate and heartHeightTemplate to have equal length, one offset pair
		// per shell cell.
		int origX = block.getLocation().getBlockX();
		int origY = block.getLocation().getBlockY();
		int origZ = block.getLocation().getBlockZ();
		int direction = 0;
		boolean isHeartX = true;
		boolean isHeartZ = true;
		
		Location currentLoc = null;
		int startBlockToCheck;
		// Tries each template cell as the one the placed block might be. For candidate k, the
		// origin is the placed block minus offset k, and every cell origin+offset is checked in
		// the X/Y plane and then in the Z/Y plane. For example, if entry k is (1,0) and the block
		// sits at (10,64,5), the X/Y check uses origin (9,64,5). The loop stops at the first
		// candidate where either plane matches completely.
		for (startBlockToCheck=0; startBlockToCheck<plugin.heartWidthTemplate.length; startBlockToCheck++) {
			// Reset for each candidate, because a failed earlier candidate leaves these false.
			isHeartX = true;
			isHeartZ = true;
			
			// Check along the width axis for heart blocks
			for (int i=0; i<plugin.heartWidthTemplate.length; i++) {
				currentLoc = new Location(block.getWorld(), origX + plugin.heartWidthTemplate[i] - plugin.heartWidthTemplate[startBlockToCheck], origY + plugin.heartHeightTemplate[i] - plugin.heartHeightTemplate[startBlockToCheck], origZ);
				
				if (currentLoc.getBlock().getTypeId() != material) {
					isHeartX = false;
					break;
				}
			}
			
			// Check along the depth axis for heart blocks
			for (int i=0; i<plugin.heartWidthTemplate.length; i++) {
				currentLoc = new Location(block.getWorld(), origX, origY + plugin.heartHeightTemplate[i] - plugin.heartHeightTemplate[startBlockToCheck], origZ + plugin.heartWidthTemplate[i] - plugin.heartWidthTemplate[startBlockToCheck]);
				
				if (currentLoc.getBlock().getTypeId() != material) {
					isHeartZ = false;
					break;
				}
			}
			
			// Leaving here keeps startBlockToCheck on the matching candidate, and the origin
			// calculation below relies on that index.
			if (isHeartX == true || isHeartZ == true) { break; }
		}
		
		// No heart shape was found
		if (startBlockToCheck >= plugin.heartWidthTemplate.length) {
			return 0;
		}
		
		// Find the direction of the heart
		if (isHeartX == true) {
			// When both planes match, X/Y is preferred and the direction is 0.
			direction = 0;
			// The origin is the placed block minus the matched candidate's offsets, the same point
			// the scan used.
			currentLoc = new Location(block.getWorld(), origX-plugin.heartWidthTemplate[startBlockToCheck], origY-plugin.heartHeightTemplate[startBlockToCheck], origZ);
			
			// Create a new chest in the central block
			Location chestBlock = new Location(block.getWorld(), currentLoc.getBlockX(), currentLoc.getBlockY(), currentLoc.getBlockZ()+1);
			
			// The block one step along the perpendicular axis from the origin is overwritten with
			// type 54 whatever it held before.
			chestBlock.getBlock().setTypeId(54); 
			
		} else {
			direction = 1;
			currentLoc = new Location(block.getWorld(), origX, origY-plugin.heartHeightTemplate[startBlockToCheck], origZ-plugin.heartWidthTemplate[startBlockToCheck]);
			
			// Create a new chest in the central block
			Location chestBlock = new Location(block.getWorld(), currentLoc.getBlockX()+1, currentLoc.getBlockY(), currentLoc.getBlockZ());
			
			chestBlock.getBlock().setTypeId(54);
		}
		
		// Make up the heart's name
		String currentName = new StringBuilder().append(currentLoc.getBlockX()).append(":").append(currentLoc.getBlockY()).append(":").append(currentLoc.getBlockZ()).toString();
		
		// Check if this name exists
		if (!plugin.heartList.containsKey(currentName)) {
			// The key is only the origin's x:y:z without the world name, so the same coordinates
			// in two worlds share one entry. An existing entry is reused, so rebuilding at the
			// same origin overwrites the fields of that same object.
			Heart h = new Heart();
			plugin.heartList.put(currentName, h);
		}
		
		// Generate a list of the outer blocks
		Location[] outerBlockList = new Location[plugin.heartWidthTemplate.length];
		// Shell and fuel locations are rebuilt from the templates relative to the origin, laid
		// along x for direction 0 and along z for direction 1.
		for (int i=0; i<plugin.heartWidthTemplate.length; i++) {
			if(direction == 0) {
				outerBlockList[i] = new Location(currentLoc.getWorld(), currentLoc.getBlockX()+plugin.heartWidthTemplate[i], currentLoc.getBlockY()+plugin.heartHeightTemplate[i], currentLoc.getBlockZ());
			} else {
				outerBlockList[i] = new Location(currentLoc.getWorld(), currentLoc.getBlockX(), currentLoc.getBlockY()+plugin.heartHeightTemplate[i], currentLoc.getBlockZ()+plugin.heartWidthTemplate[i]);
			}
		}
		
		// Generate a list of the fuel blocks
		Location[] fuelBlockList = new Location[plugin.fuelWidthTemplate.length];
		for (int i=0; i<plugin.fuelWidthTemplate.length; i++) {
			if(direction == 0) {
				fuelBlockList[i] = new Location(currentLoc.getWorld(), currentLoc.getBlockX()+plugin.fuelWidthTemplate[i], currentLoc.getBlockY()+plugin.fuelHeightTemplate[i], currentLoc.getBlockZ());
			} else {
				fuelBlockList[i] = new Location(currentLoc.getWorld(), currentLoc.getBlockX(), currentLoc.getBlockY()+plugin.fuelHeightTemplate[i], currentLoc.getBlockZ()+plugin.fuelWidthTemplate[i]);
			}
		}
		
		// Save the origin location as an active, whole heart
		plugin.heartList.get(currentName).setName(currentName);
		plugin.heartList.get(currentName).setWorld(block.getWorld().getName());
		// Creation time and last fuel consumption both start at the full time of the server's
		// first world, not the heart's own world.
		plugin.heartList.get(currentName).setCreated(plugin.getServer().getWorlds().get(0).getFullTime());
		plugin.heartList.get(currentName).setFuelLastConsumption(plugin.getServer().getWorlds().get(0).getFullTime());
		plugin.heartList.get(currentName).setWhole(true);
		plugin.heartList.get(currentName).setActive(true);
		plugin.heartList.get(currentName).setOrigin(currentLoc);
		plugin.heartList.get(currentName).setDirection(direction);
		
		// Depending on the direction of the heart
		if (direction == 0) {
			// The key origin sits one below the origin and one back along z. The sign is one over
			// in x and two up from the key origin, and the three key blocks form a row along x
			// centred on it, each set to type id 0. Example: origin (9,64,5) gives key origin
			// (9,63,4), sign (10,65,4) and key blocks (10,63,4), (9,63,4) and (8,63,4).
			plugin.heartList.get(currentName).setKeyOrigin(new Location(plugin.heartList.get(currentName).getOrigin().getWorld(), plugin.heartList.get(currentName).getOrigin().getBlockX(), plugin.heartList.get(currentName).getOrigin().getBlockY()-1, plugin.heartList.get(currentName).getOrigin().getBlockZ()-1));
			plugin.heartList.get(currentName).setSignBlock(new Location(block.getWorld(), plugin.heartList.get(currentName).getKeyOrigin().getBlockX()+1, plugin.heartList.get(currentName).getKeyOrigin().getBlockY()+2, plugin.heartList.get(currentName).getKeyOrigin().getBlockZ()));
			Location[] keyBlocks = new Location[3];
			keyBlocks[0] = new Location(block.getWorld(), plugin.heartList.get(currentName).getKeyOrigin().getBlockX()+1, plugin.heartList.get(currentName).getKeyOrigin().getBlockY(), plugin.heartList.get(currentName).getKeyOrigin().getBlockZ());
			keyBlocks[0].getBlock().setTypeId(0);
			keyBlocks[1] = new Location(block.getWorld(), plugin.heartList.get(currentName).getKeyOrigin().getBlockX(), plugin.heartList.get(currentName).getKeyOrigin().getBlockY(), plugin.heartList.get(currentName).getKeyOrigin().getBlockZ());
			keyBlocks[1].getBlock().setTypeId(0);
			keyBlocks[2] = new Location(block.getWorld(), plugin.heartList.get(currentName).getKeyOrigin().getBlockX()-1, plugin.heartList.get(currentName).getKeyOrigin().getBlockY(), plugin.heartList.get(currentName).getKeyOrigin().getBlockZ());
			plugin.heartList.get(currentName).setKeyBlocks(keyBlocks);
			keyBlocks[2].getBlock().setTypeId(0);
		} else {
			// The same layout turned onto the z axis. Example: origin (9,64,5) gives key origin
			// (8,63,5), sign (8,65,4) and key blocks (8,63,4), (8,63,5) and (8,63,6).
			plugin.heartList.get(currentName).setKeyOrigin(new Location(plugin.heartList.get(currentName).getOrigin().getWorld(), plugin.heartList.get(currentName).getOrigin().getBlockX()-1, plugin.heartList.get(currentName).getOrigin().getBlockY()-1, plugin.heartList.get(currentName).getOrigin().getBlockZ()));
			plugin.heartList.get(currentName).setSignBlock(new Location(block.getWorld(), plugin.heartList.get(currentName).getKeyOrigin().getBlockX(), plugin.heartList.get(currentName).getKeyOrigin().getBlockY()+2, plugin.heartList.get(currentName).getKeyOrigin().getBlockZ()-1));
			Location[] keyBlocks = new Location[3];
			keyBlocks[0] = new Location(block.getWorld(), plugin.heartList.get(currentName).getKeyOrigin().getBlockX(), plugin.heartList.get(currentName).getKeyOrigin().getBlockY(), plugin.heartList.get(currentName).getKeyOrigin().getBlockZ()-1);
			keyBlocks[0].getBlock().setTypeId(0);
			keyBlocks[1] = new Location(block.getWorld(), plugin.heartList.get(currentName).getKeyOrigin().getBlockX(), plugin.heartList.get(currentName).getKeyOrigin().getBlockY(), plugin.heartList.get(currentName).getKeyOrigin().getBlockZ());
			keyBlocks[1].getBlock().setTypeId(0);
			keyBlocks[2] = new Location(block.getWorld(), plugin.heartList.get(currentName).getKeyOrigin().getBlockX(), plugin.heartList.get(currentName).getKeyOrigin().getBlockY(), plugin.heartList.get(currentName).getKeyOrigin().getBlockZ()+1);
			plugin.heartList.get(currentName).setKeyBlocks(keyBlocks);
			keyBlocks[2].getBlock().setTypeId(0);
		}
		
		// The creator starts empty, and the fuel tier ids are copied from config into the heart so
		// its fuel checks use the values in force at creation.
		plugin.heartList.get(currentName).setCreator("");
		plugin.heartList.get(currentName).setOuterBlocks(outerBlockList);
		plugin.heartList.get(currentName).setFuelBlocks(fuelBlockList);
		plugin.heartList.get(currentName).setFuelBest(plugin.configData.getInt("Heart.fuel.best"));
		plugin.heartList.get(currentName).setFuelBetter(plugin.configData.getInt("Heart.fuel.better"));
		plugin.heartList.get(currentName).setFuelGood(plugin.configData.getInt("Heart.fuel.good"));
		
		// Save this new heart
		plugin.saveHeartsFile();
		return 1;
	}

	/**
	 * @param event Listen for block place events
	 */
	public void onBlockPlace(BlockPlaceEvent event) {
		// Check inside a heart's range
		Heart currentHeart = plugin.checkWithinHeartRange(event.getBlock().getLocation(), heartRadius);
		
		// First, check if we're near a heart (not holding the correct key)
		if (currentHeart != null) {
			// The restriction applies only to players without the key, and only while the fuel is
			// best or better tier; good fuel alone gives no build protection. Placements on key
			// block locations pass through without being checked or cancelled. Each hasFuel call
			// rescans the fuel slots.
			if (!plugin.checkIfPlayerHasCorrectKey(event.getPlayer(), currentHeart)) {
				// If the heart is fueled
				if (currentHeart.hasFuel() == fuelBest || currentHeart.hasFuel() == fuelBetter) {
					// If it's not a key block
					if (!plugin.checkIfKeyBlocks(event.getBlock().getLocation())) {
						// If the item is allowed to be placed without consequences, then do it
						if (plugin.checkIfAllowedBlocks(event.getBlock())) {
							// If the block placed was TNT then set it off
							if (event.getBlock().getTypeId() == 46) {
								// The placed block is cleared to type id 0 before the primed
								// entity is spawned at its location, so the block does not remain
								// alongside it.
								World w = event.getPlayer().getWorld();
								event.getBlock().setTypeId(0);
								w.spawn(event.getBlock().getLocation(), TNTPrimed.class);
							}
						}
						// If it's not allowed then cancel and let him know
						else {
							// A cancelled placement also skips the shape check below.
							event.setCancelled(true);
							event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.heart.wrongKeyNoBuild"));
						}
					}
				}
			}
		}
		// Shape detection runs for every uncancelled placement, whether or not it is near a heart;
		// an event already cancelled on arrival skips it.
		if (!event.isCancelled()) {
			// Check if this block is part of a heart
			this.checkIfPartOfHeart(event.getBlock(), this.outerMaterial);
		}
	}
	
	/**
	 * The stages run in order: the spawn box, then the rules for the heart returned for this
	 * location within heartRadius, then shell tracking. Each later stage runs only while the event
	 * is still uncancelled.
	 */
	public void onBlockBreak(BlockBreakEvent event) {
		Heart currentHeart = plugin.checkWithinHeartRange(event.getBlock().getLocation(), heartRadius);
		int x = event.getBlock().getX();
		int y = event.getBlock().getY();
		int z = event.getBlock().getZ();
		// If it's within the spawn platform
		if (x >= -4 && x <= 4 && y >= 20 && y <= 28 && z >= -4 && z<= 4) {
			// The box of x and z in -4..4 and y in 20..28 is protected in every world, with or
			// without a heart nearby.
			event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.spawn.cantDestroySpawn"));
			event.setCancelled(true);
		}
		// Near a heart
		if (currentHeart != null && !event.isCancelled()) {
			// Who owns it
			if (plugin.checkIfPlayerHasCorrectKey(event.getPlayer(), currentHeart)) {
				// Dont allow him to destroy fuel blocks
				if (plugin.checkIfFuelBlocks(event.getBlock().getLocation())) {
					// A key holder may break anything except a fuel tier block at a location
					// checkIfFuelBlocks accepts; other block types in those slots still break.
					if (event.getBlock().getTypeId() == fuelBest||event.getBlock().getTypeId() == fuelBetter||event.getBlock().getTypeId() == fuelGood) {
						event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.heart.cantDestroyFuel"));
						event.setCancelled(true);
					}
				}
			} else {
				// Someone destroying key blocks
				if (plugin.checkIfKeyBlocks(event.getBlock().getLocation())) {
					// Without the key, key block locations are protected whatever block type they
					// hold.
					event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.heart.cantDestroyKey"));
					event.setCancelled(true);
				}
				// Someone destroying fuel in the fuel blocks
				else if (plugin.checkIfFuelBlocks(event.getBlock().getLocation()) && (event.getBlock().getTypeId() == fuelBest||event.getBlock().getTypeId() == fuelBetter||event.getBlock().getTypeId() == fuelGood)) {
					event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.heart.cantDestroyFuel"));
					event.setCancelled(true);
				}
				// Protect or degrade any other block
				else {
					// Protected items
		        	for (int i: plugin.breakProtectedItems) {
		        		// Any type listed in plugin.breakProtectedItems is kept even when the
		        		// heart has no fuel.
		        		if (event.getBlock().getTypeId() == i) {
			        		event.setCancelled(true);
			        		break;
			        	}
		        	}
		        	// While the heart is fueled, degrade certain blocks instead of breaking them
		        	if (!event.isCancelled() && currentHeart.hasFuel() > 0) {
		        		// Any fuel tier counts here, unlike placement, which needs best or better.
		        		// A listed id is swapped for another and the break cancelled, so repeated
		        		// breaking steps through a chain until an unlisted id breaks normally. For
		        		// example, 1 becomes 4, then 13, which then breaks; 42 goes to 41, 24 and
		        		// then 12. Ids that are only cancelled, such as 45 and 98, cannot be
		        		// broken while fueled. Unlisted ids break as usual.
		        		switch(event.getBlock().getTypeId()) {
		        			case 1:
		        				event.getBlock().setTypeId(4);
		        				event.setCancelled(true);
		        				break;
		        			case 4:
		        				event.getBlock().setTypeId(13);
		        				event.setCancelled(true);
		        				break;
		        			case 5:
		        				event.getBlock().setTypeId(24);
		        				event.setCancelled(true);
		        				break;
		        			case 24:
		        				event.getBlock().setTypeId(12);
		        				event.setCancelled(true);
		        				break;
		        			case 41:
		        				event.getBlock().setTypeId(24);
		        				event.setCancelled(true);
		        				break;
		        			case 42:
		        				event.getBlock().setTypeId(41);
		        				event.setCancelled(true);
		        				break;
		        			case 43:
		        				event.getBlock().setTypeId(44);
		        				event.setCancelled(true);
		        				break;
		        			case 44:
		        				event.getBlock().setTypeId(82);
		        				event.setCancelled(true);
		        				break;
		        			case 45:
		        				event.setCancelled(true);
		        				break;
		        			case 48:
		        				event.getBlock().setTypeId(89);
		        				event.setCancelled(true);
		        				break;
		        			case 53:
		        				event.getBlock().setTypeId(5);
		        				event.setCancelled(true);
		        				break;
		        			case 57:
		        				event.getBlock().setTypeId(42);
		        				event.setCancelled(true);
		        				break;
		        			case 67:
		        				event.setCancelled(true);
		        				break;
		        			case 87:
		        				event.getBlock().setTypeId(48);
		        				event.setCancelled(true);
		        				break;
		        			case 89:
		        				event.getBlock().setTypeId(88);
		        				event.setCancelled(true);
		        				break;
		        			case 98:
		        				event.setCancelled(true);
		        				break;
		        			case 108:
		        				event.setCancelled(true);
		        				break;
		        			case 109:
		        				event.setCancelled(true);
		        				break;
		        			case 112:
		        				event.setCancelled(true);
		        				break;
		        			case 114:
		        				event.setCancelled(true);
		        				break;
		        			// 121 turns into 98, which is itself only cancelled, so it then stays
		        			// in place.
		        			case 121:
		        				event.getBlock().setTypeId(98);
		        				event.setCancelled(true);
		        				break;
		        		}
		        	}
				}
			}
		}
		// If destroying the heart material and it's part of a heart, then break it
		if (!event.isCancelled() && event.getBlock().getTypeId() == this.outerMaterial) {
			// Every registered heart is scanned, not only the one near the block, and this runs
			// for key holders too. Each matching shell cell sets whole to false and sends a
			// message, and the heart stays in the map.
			for (String h: plugin.heartList.keySet()) {
				for (Location l: plugin.heartList.get(h).getOuterBlocks()) {
					// Only block coordinates are compared, so a shell at the same coordinates in
					// another world also matches.
					if (event.getBlock().getLocation().getBlockX() == l.getBlock().getLocation().getBlockX() &&
						event.getBlock().getLocation().getBlockY() == l.getBlock().getLocation().getBlockY() &&
						event.getBlock().getLocation().getBlockZ() == l.getBlock().getLocation().getBlockZ())
					{
						event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.heart.heartDestroyed"));
						plugin.heartList.get(h).setWhole(false);
					}
				}
			}
		}
	}
}
