/*
 * Cancels creature spawns inside a heart's radius according to the heart's fuel level, using fuel
 * and radius values read once from config in the constructor. A spawn is cancelled outright when
 * the fuel equals the configured best value, and only above block height 60 when it equals the
 * better value.
 */
package me.TelteVio.HomeIsWhereTheHeartIs;

import java.util.logging.Logger;

import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class HomeIsWhereTheHeartIsEntityListener extends EntityListener
{
	public HomeIsWhereTheHeartIs plugin;
	private int fuelBest;
	private int fuelBetter;
	private int heartRadius;
    
    Logger log = Logger.getLogger("Minecraft");
    
    public HomeIsWhereTheHeartIsEntityListener(HomeIsWhereTheHeartIs instance)
    {
    	plugin = instance;
    	fuelBest = plugin.configData.getInt("Heart.fuel.best");
    	fuelBetter = plugin.configData.getInt("Heart.fuel.better");
    	heartRadius = plugin.configData.getInt("Heart.radius");
    }
    
    public void onPlayerDeath(PlayerDeathEvent event)
    {
    }
    
    public void onCreatureSpawn(CreatureSpawnEvent event)
    {
    	Heart currentHeart = plugin.checkWithinHeartRange(event.getLocation(), heartRadius);
    	if (currentHeart != null)
    	{
    		// hasFuel() is compared by exact equality, so a fuel level matching neither configured
    		// value lets the spawn proceed; with the better value, a spawn at y 60 proceeds and
    		// one at y 61 is cancelled.
    		if (currentHeart.hasFuel() == fuelBest)
    			event.setCancelled(true);
    		else if (currentHeart.hasFuel() == fuelBetter)
    		{
    			if (event.getLocation().getBlockY() > 60)
    				event.setCancelled(true);
    		}
    	}
    }
}
