/*
 * Applies a heart's protections to entities inside its radius. Damage to a key-holding player is
 * cancelled while the heart has no-PVP fuel, and explosions are cancelled while it has no-TNT
 * fuel. Spawns of configured mob type ids are cancelled depending on the fuel level. Each handler
 * finds the heart with plugin.checkWithinHeartRange, using the radius read once by the
 * constructor.
 */
package me.TelteVio.HomeIsWhereTheHeartIs;

import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class HomeIsWhereTheHeartIsEntityListener implements Listener {
    public HomeIsWhereTheHeartIs plugin;

    private int fuelBest, fuelBetter, heartRadius;
    Logger log = Logger.getLogger("Minecraft");
    private int[] cancelMob;

    public HomeIsWhereTheHeartIsEntityListener(HomeIsWhereTheHeartIs instance) {
        plugin = instance;
        fuelBest = plugin.configData.getInt("Heart.fuel.best");
        fuelBetter = plugin.configData.getInt("Heart.fuel.better");
        heartRadius = plugin.configData.getInt("Heart.radius");

        // The config value is a comma-separated list of entity type ids. An empty or non-numeric
        // part makes parseInt throw NumberFormatException from the constructor.
        cancelMob = new int[plugin.configData.getString("Heart.cancelMob").split(",").length];

        int i = 0;
        for (String s: plugin.configData.getString("Heart.cancelMob").split(",")) {
            cancelMob[i] = Integer.parseInt(s);
            i++;
        }
        log.info(String.valueOf(i)+" cancelMob's loaded");

    }

    /**
     * Cancels damage to a player holding the correct key inside a heart's
     * radius while the heart has no-PVP fuel
     */
    @EventHandler
    public  void onEntityDamageEvent(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            Heart currentHeart = plugin.checkWithinHeartRange(event.getEntity().getLocation(),heartRadius);
            if (currentHeart != null) {
                if (plugin.checkIfPlayerHasCorrectKey(player, currentHeart) &&
                        currentHeart.hasFuelNoPVP()) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        // Only the explosion's own location is tested against the radius, not the blocks it would
        // affect.
        Heart currentHeart = plugin.checkWithinHeartRange(event.getLocation(),heartRadius);
        if (currentHeart != null &&
                currentHeart.hasFuelNoTNT()) {
            log.info("Explosion cancelled");
            event.setCancelled(true);
        }
    }

    /**
     * Cancels spawning of the configured mobs within a heart's radius: everywhere
     * with the best fuel, above sea level minus 4 with the better fuel
     */
    @EventHandler
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        Heart currentHeart = plugin.checkWithinHeartRange(event.getLocation(),heartRadius);
        if (currentHeart != null) {
            if (currentHeart.hasFuel() == fuelBest) {
                for (int entityID: cancelMob) {
                    if (event.getEntityType().getTypeId() == entityID) {
                        event.setCancelled(true);
                    }
                }
            } else {
                if (currentHeart.hasFuel() == fuelBetter) {
                    // The comparison is strict: with sea level 64, a spawn at Y 61 is cancelled
                    // but one at Y 60 is not.
                    if (event.getLocation().getBlockY() > event.getEntity().getWorld().getSeaLevel()-4) {
                        for (int entityID: cancelMob) {
                            if (event.getEntityType().getTypeId() == entityID) {
                                event.setCancelled(true);
                            }
                        }
                    }
                }
            }
        }
    }
}
