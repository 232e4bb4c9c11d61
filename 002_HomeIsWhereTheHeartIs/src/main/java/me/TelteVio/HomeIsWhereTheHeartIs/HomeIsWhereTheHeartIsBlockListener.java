/*
 * Guards blocks around registered hearts and detects new hearts as they are built. Each placement
 * that is not cancelled is tested against the plugin's heart shape templates. A match registers or
 * refreshes a Heart in plugin.heartList, keyed by the coordinates of its origin, and then saves
 * the hearts file. Inside a heart's radius, players without the heart's key are limited in what
 * they may place and break, depending on fuel, key blocks, fuel blocks and configured item lists.
 * Breaking an outer block of any registered heart marks that heart as no longer whole.
 */
package me.TelteVio.HomeIsWhereTheHeartIs;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class HomeIsWhereTheHeartIsBlockListener implements Listener {
    public HomeIsWhereTheHeartIs plugin;
    /**
     * Integer ids read once from config by the constructor. The fuel values are compared both
     * against Heart.hasFuel() and against block type ids.
     */
    private int outerMaterial, fuelBest, fuelBetter, fuelGood, heartRadius;
    /**
     * blockSubstitution and blockSubstitutionTarget are parallel arrays: the block type at index i
     * of the first is replaced by the type at the same index of the second.
     */
    private int[] breakProtectedItems, blockSubstitution, blockSubstitutionTarget;

    Logger log = Logger.getLogger("Minecraft");

    public HomeIsWhereTheHeartIsBlockListener(HomeIsWhereTheHeartIs instance) {
        plugin = instance;
        outerMaterial = plugin.configData.getInt("Heart.material");
        fuelBest = plugin.configData.getInt("Heart.fuel.best");
        fuelBetter = plugin.configData.getInt("Heart.fuel.better");
        fuelGood = plugin.configData.getInt("Heart.fuel.good");
        heartRadius = plugin.configData.getInt("Heart.radius");

        // The config value is a comma-separated list of integers, so the array length equals the
        // number of parts. An empty or non-numeric part makes parseInt throw NumberFormatException
        // out of the constructor.
        breakProtectedItems = new int[plugin.configData.getString("Heart.breakProtectedItems").split(",").length];

        int i = 0;
        for (String s: plugin.configData.getString("Heart.breakProtectedItems").split(",")) {
            breakProtectedItems[i] = Integer.parseInt(s);
            i++;
        }
        log.info(String.valueOf(i)+" breakProtectedItems loaded");

        blockSubstitution = new int[plugin.configData.getString("Heart.blockSubstitution").split(",").length];
        blockSubstitutionTarget = new int[plugin.configData.getString("Heart.blockSubstitution").split(",").length];

        i = 0;
        for (String s: plugin.configData.getString("Heart.blockSubstitution").split(",")) {
            // Each entry has the form "from>to"; for example "4>1" stores 4 in
            // blockSubstitution[i] and 1 in blockSubstitutionTarget[i]. An entry without ">"
            // throws ArrayIndexOutOfBoundsException on parameter[1].
            String[] parameter = s.split(">");
            blockSubstitution[i] = Integer.parseInt(parameter[0]);
            blockSubstitutionTarget[i] = Integer.parseInt(parameter[1]);
            i++;
        }
        log.info(String.valueOf(i)+" blockSubstitution's loaded");
    }

    /**
     * Returns 1 when the block lies on a complete heart outline made of the given material,
     * otherwise 0. Each template cell is tried in turn as the position of the placed block, and
     * every other cell's position is found from the template offset differences. The outline is
     * checked in the X-Y plane and then in the Z-Y plane. On a match it writes world blocks, fills
     * the Heart entry and saves.
     */
    public int checkIfPartOfHeart(Block block, int material) {
        int worldXorigin = block.getLocation().getBlockX(),
                worldYorigin = block.getLocation().getBlockY(),
                worldZorigin = block.getLocation().getBlockZ(), direction;
        Location currentLoc = null;
        boolean isHeartX = false, isHeartZ = false;
        int startBlockToCheck;
        // If no cell matches, the loop ends with both flags false and the method returns 0 before
        // startBlockToCheck, now equal to the length, is used as an index. An empty template also
        // yields 0.
        for (startBlockToCheck = 0; startBlockToCheck < plugin.heartWidthTemplate.length; startBlockToCheck++) {
            isHeartX = true;
            isHeartZ = true;

            for (int i = 0; i < plugin.heartWidthTemplate.length; i++) {
                // Example: if cell 3 has width 2 and height 1 and the block is at (10,64,5), a
                // cell with offsets (0,0) is checked at (8,63,5).
                currentLoc = new Location(
                    block.getWorld(),
                    worldXorigin +
                    plugin.heartWidthTemplate[i] -
                    plugin.heartWidthTemplate[startBlockToCheck],
                    worldYorigin +
                    plugin.heartHeightTemplate[i] -
                    plugin.heartHeightTemplate[startBlockToCheck],
                    worldZorigin);

                if (currentLoc.getBlock().getTypeId() != material) {
                    isHeartX = false;
                    break;
                }
            }

            for (int i = 0; i < plugin.heartWidthTemplate.length; i++) {
                currentLoc = new Location(
                    block.getWorld(),
                    worldXorigin,
                    worldYorigin +
                    plugin.heartHeightTemplate[i] -
                    plugin.heartHeightTemplate[startBlockToCheck],
                    worldZorigin +
                    plugin.heartWidthTemplate[i] -
                    plugin.heartWidthTemplate[startBlockToCheck]);

                if (currentLoc.getBlock().getTypeId() != material) {
                    isHeartZ = false;
                    break;
                }
            }

            // The first matching anchor cell wins, and when both planes match, the X orientation
            // (direction 0) is used.
            if (isHeartX || isHeartZ) {
                break;
            }
        }

        if (isHeartX) {
            direction = 0;
            // The origin is the position of template offset (0,0): the block's position minus the
            // chosen cell's offsets. One block in front of it, along the axis perpendicular to the
            // heart's plane (+Z here, +X for direction 1), is set to type 54.
            currentLoc = new Location(block.getWorld(),
                    worldXorigin - plugin.heartWidthTemplate[startBlockToCheck],
                    worldYorigin - plugin.heartHeightTemplate[startBlockToCheck],
                    worldZorigin);
            Location chestBlock = new Location(
                    block.getWorld(),
                    currentLoc.getBlockX(),
                    currentLoc.getBlockY(),
                    currentLoc.getBlockZ()+1);
            chestBlock.getBlock().setTypeId(54);
        } else {
            if (isHeartZ) {
                direction = 1;
                currentLoc = new Location(block.getWorld(),
                        worldXorigin,
                        worldYorigin - plugin.heartHeightTemplate[startBlockToCheck],
                        worldZorigin - plugin.heartWidthTemplate[startBlockToCheck]);
                Location chestBlock = new Location(
                        block.getWorld(),
                        currentLoc.getBlockX()+1,
                        currentLoc.getBlockY(),
                        currentLoc.getBlockZ());
                chestBlock.getBlock().setTypeId(54);
            } else {
                return 0;
            }
        }

        // The key is "x:y:z" of the origin, for example "8:63:5". Rebuilding the same shape reuses
        // the existing entry, and every field below is then overwritten, including the creation
        // time and whole=true.
        String currentName = String.valueOf(currentLoc.getBlockX()) +
                ':' + String.valueOf(currentLoc.getBlockY()) +
                ':' + String.valueOf(currentLoc.getBlockZ());

        if (!plugin.heartList.containsKey(currentName)) {
            plugin.heartList.put(currentName, new Heart());
        }

        // Outer blocks are recomputed from the origin with the same offsets the scan used, laid
        // along X for direction 0 and along Z for direction 1.
        Location[] outerBlockList = new Location[plugin.heartWidthTemplate.length];
        for (int i = 0; i < plugin.heartWidthTemplate.length; i++) {
            if (direction == 0) {
                outerBlockList[i] = new Location(currentLoc.getWorld(),
                        currentLoc.getBlockX() + plugin.heartWidthTemplate[i],
                        currentLoc.getBlockY() + plugin.heartHeightTemplate[i],
                        currentLoc.getBlockZ());
            } else {
                outerBlockList[i] = new Location(currentLoc.getWorld(),
                        currentLoc.getBlockX(),
                        currentLoc.getBlockY() + plugin.heartHeightTemplate[i],
                        currentLoc.getBlockZ() + plugin.heartWidthTemplate[i]);
            }
        }

        // Fuel positions come from a separate template but use the same origin and orientation.
        Location[] fuelBlockList = new Location[plugin.fuelWidthTemplate.length];
        for (int i = 0; i < plugin.fuelWidthTemplate.length; i++) {
            if (direction == 0) {
                fuelBlockList[i] = new Location(currentLoc.getWorld(),
                        currentLoc.getBlockX() + plugin.fuelWidthTemplate[i],
                        currentLoc.getBlockY() + plugin.fuelHeightTemplate[i],
                        currentLoc.getBlockZ());
            } else {
                fuelBlockList[i] = new Location(currentLoc.getWorld(),
                        currentLoc.getBlockX(),
                        currentLoc.getBlockY() + plugin.fuelHeightTemplate[i],
                        currentLoc.getBlockZ() + plugin.fuelWidthTemplate[i]);
            }
        }

        plugin.heartList.get(currentName).setName(currentName);
        plugin.heartList.get(currentName).setWorld(block.getWorld().getName());
        // Both times are taken from the first world in the server's list, not from the heart's own
        // world.
        plugin.heartList.get(currentName).setCreated(plugin.getServer().getWorlds().get(0).getFullTime());
        plugin.heartList.get(currentName).setFuelLastConsumption(plugin.getServer().getWorlds().get(0).getFullTime());
        plugin.heartList.get(currentName).setWhole(true);
        plugin.heartList.get(currentName).setActive(true);
        plugin.heartList.get(currentName).setOrigin(currentLoc);
        plugin.heartList.get(currentName).setDirection(direction);

        if (direction == 0) {
            // The key origin lies one block below the origin and one block back along Z. The sign
            // block is at +1 X and +2 Y from it. Example: origin (8,63,5) gives key origin
            // (8,62,4), sign (9,64,4) and key blocks (9,62,4), (8,62,4) and (7,62,4).
            plugin.heartList.get(currentName).setKeyOrigin(new Location(plugin.heartList.get(currentName).getOrigin().getWorld(),
                plugin.heartList.get(currentName).getOrigin().getBlockX(),
                plugin.heartList.get(currentName).getOrigin().getBlockY()-1,
                plugin.heartList.get(currentName).getOrigin().getBlockZ()-1));

            plugin.heartList.get(currentName).setSignBlock(new Location(block.getWorld(),
                plugin.heartList.get(currentName).getKeyOrigin().getBlockX()+1,
                plugin.heartList.get(currentName).getKeyOrigin().getBlockY() + 2,
                plugin.heartList.get(currentName).getKeyOrigin().getBlockZ()));

            Location[] keyBlocks = new Location[3];

            keyBlocks[0] = new Location(block.getWorld(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockX() + 1,
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockY(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockZ());
            // Each of the three key blocks is cleared to type 0 as it is defined.
            keyBlocks[0].getBlock().setTypeId(0);

            keyBlocks[1] = new Location(block.getWorld(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockX(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockY(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockZ());
            keyBlocks[1].getBlock().setTypeId(0);

            keyBlocks[2] = new Location(block.getWorld(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockX() -1,
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockY(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockZ());

            plugin.heartList.get(currentName).setKeyBlocks(keyBlocks);
            keyBlocks[2].getBlock().setTypeId(0);
        } else {
            // For direction 1 the key origin is one block below the origin and one back along X.
            // The key blocks run along Z, and the sign is at +2 Y and -1 Z.
            plugin.heartList.get(currentName).setKeyOrigin(new Location(plugin.heartList.get(currentName).getOrigin().getWorld(),
                    plugin.heartList.get(currentName).getOrigin().getBlockX()-1,
                    plugin.heartList.get(currentName).getOrigin().getBlockY()-1,
                    plugin.heartList.get(currentName).getOrigin().getBlockZ()));

            plugin.heartList.get(currentName).setSignBlock(new Location(block.getWorld(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockX(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockY() + 2,
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockZ()-1));

            Location[] keyBlocks = new Location[3];

            keyBlocks[0] = new Location(block.getWorld(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockX(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockY(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockZ()-1);

            keyBlocks[0].getBlock().setTypeId(0);

            keyBlocks[1] = new Location(block.getWorld(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockX(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockY(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockZ());
            keyBlocks[1].getBlock().setTypeId(0);

            keyBlocks[2] = new Location(block.getWorld(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockX(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockY(),
                    plugin.heartList.get(currentName).getKeyOrigin().getBlockZ()+1);

            plugin.heartList.get(currentName).setKeyBlocks(keyBlocks);
            keyBlocks[2].getBlock().setTypeId(0);
        }

        plugin.heartList.get(currentName).setCreator("");
        plugin.heartList.get(currentName).setOuterBlocks(outerBlockList);
        plugin.heartList.get(currentName).setFuelBlocks(fuelBlockList);
        // Fuel values are read again from config here rather than from the cached fields. The
        // no-PVP and no-TNT values are only read here.
        plugin.heartList.get(currentName).setFuelBest(plugin.configData.getInt("Heart.fuel.best"));
        plugin.heartList.get(currentName).setFuelBetter(plugin.configData.getInt("Heart.fuel.better"));
        plugin.heartList.get(currentName).setFuelGood(plugin.configData.getInt("Heart.fuel.good"));
        plugin.heartList.get(currentName).setFuelNoPVP(plugin.configData.getInt("Heart.fuel.noPVP"));
        plugin.heartList.get(currentName).setFuelNoTNT(plugin.configData.getInt("Heart.fuel.noTNT"));

        // Every successful detection rewrites the hearts file.
        plugin.saveHeartsFile();

        return 1;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // The restriction applies only when all four conditions hold: a heart is in range, the
        // player lacks its key, its fuel equals the best or better value, and the block is not at
        // a key block position.
        Heart currentHeart = plugin.checkWithinHeartRange(event.getBlock().getLocation(),heartRadius);
        if (currentHeart != null &&
                !plugin.checkIfPlayerHasCorrectKey(event.getPlayer(), currentHeart) &&
                (currentHeart.hasFuel() == fuelBest ||
                 currentHeart.hasFuel() == fuelBetter) &&
                !plugin.checkIfKeyBlocks(event.getBlock().getLocation())) {
            // Disallowed blocks are refused with a message; allowed blocks are placed normally.
            if (!plugin.checkIfAllowedBlocks(event.getBlock())) {
                event.setCancelled(true);
                event.getPlayer().sendMessage(
                        ChatColor.BLUE+plugin.configData.getString("Messages.heart.wrongKeyNoBuild"));
            } else {
                // An allowed block of type 46 is replaced by type 0, and a TNTPrimed entity is
                // spawned at its location.
                if (event.getBlock().getTypeId() == 46){
                    World w = event.getPlayer().getWorld();
                    event.getBlock().setTypeId(0);
                    w.spawn(event.getBlock().getLocation(), TNTPrimed.class);
                }
            }
        }

        // Only placements that were not cancelled are tested as part of a heart, whether or not a
        // heart is nearby. The return value is not used.
        if (!event.isCancelled()) {
            checkIfPartOfHeart(event.getBlock(), outerMaterial);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // The heart is looked up before the spawn check, but it is only used if that check leaves
        // the event uncancelled.
        Heart currentHeart = plugin.checkWithinHeartRange(event.getBlock().getLocation(),heartRadius);

        // Warn when breaking blocks in the spawn area
        int x = event.getBlock().getX();
        int y = event.getBlock().getY();
        int z = event.getBlock().getZ();

        // The inclusive box x -4..4, y 20..28, z -4..4 is tested in whatever world the block is
        // in, and breaking inside it is also cancelled.
        if (x >= -4 && x <= 4 &&
                y >= 20 && y <= 28 &&
                z >= -4 && z <= 4) {
            event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.spawn.cantDestroySpawn"));
            event.setCancelled(true);
        }

        if (currentHeart != null &&
                !event.isCancelled()) {
            // Key holders may break anything except a fuel-position block whose type equals one of
            // the three fuel values.
            if (plugin.checkIfPlayerHasCorrectKey(event.getPlayer(), currentHeart)) {
                if (plugin.checkIfFuelBlocks(event.getBlock().getLocation()) &&
                    (event.getBlock().getTypeId() == fuelBest ||
                    event.getBlock().getTypeId() == fuelBetter ||
                    event.getBlock().getTypeId() == fuelGood)) {
                        event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.heart.cantDestroyFuel"));
                        event.setCancelled(true);
                }
            } else {
                // For players without the key, checks run in order: key blocks, then fuel blocks,
                // then protected items, then substitution. The first rule that cancels stops the
                // later ones.
                if (plugin.checkIfKeyBlocks(event.getBlock().getLocation())) {
                    event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.heart.cantDestroyKey"));
                    event.setCancelled(true);
                } else {
                    if (plugin.checkIfFuelBlocks(event.getBlock().getLocation()) &&
                        (event.getBlock().getTypeId() == fuelBest ||
                        event.getBlock().getTypeId() == fuelBetter ||
                        event.getBlock().getTypeId() == fuelGood)) {
                            event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.heart.cantDestroyFuel"));
                            event.setCancelled(true);
                    } else {
                        for (int itemId : breakProtectedItems) {
                            if (event.getBlock().getTypeId() == itemId) {
                                event.setCancelled(true);
                                break;
                            }
                        }

                        // While the heart has fuel, replace configured blocks with their
                        // substitution target instead of letting them break
                        if (!event.isCancelled() && currentHeart.hasFuel() > 0) {
                            // i tracks the index into the parallel target array, and the first
                            // matching entry wins. Cancelling keeps the block in place with its
                            // new type, so with "4>1" breaking a type-4 block turns it into type
                            // 1.
                            int i = 0;

                            for (int itemId : blockSubstitution) {
                                if (event.getBlock().getTypeId() == itemId) {
                                    event.getBlock().setTypeId(blockSubstitutionTarget[i]);
                                    event.setCancelled(true);
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                }
            }
        }

        // Runs for any uncancelled break of outerMaterial, even outside heart range. Every
        // registered heart's outer blocks are compared by X, Y and Z, and each heart that contains
        // the position is marked not whole and a message is sent.
        if (!event.isCancelled() && event.getBlock().getTypeId() == outerMaterial) {
            for (String h : plugin.heartList.keySet()) {
                for (Location l : plugin.heartList.get(h).getOuterBlocks()) {
                    if (event.getBlock().getLocation().getBlockX() == l.getBlock().getLocation().getBlockX() &&
                            event.getBlock().getLocation().getBlockY() == l.getBlock().getLocation().getBlockY() &&
                            event.getBlock().getLocation().getBlockZ() == l.getBlock().getLocation().getBlockZ()) {
                        event.getPlayer().sendMessage(ChatColor.BLUE+plugin.configData.getString("Messages.heart.heartDestroyed"));
                        plugin.heartList.get(h).setWhole(false);
                    }
                }
            }
        }
   }
}
