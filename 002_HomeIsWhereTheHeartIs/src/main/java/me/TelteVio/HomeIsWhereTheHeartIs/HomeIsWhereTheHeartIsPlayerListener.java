/*
 * Handles player events for spawn selection and heart protection, using settings read once from
 * the plugin's config and per-player spawn data in its players store. When the spawn box is
 * enabled, players with no stored spawn are sent to the box at 0,21,0 on join and on non-bed
 * respawns, and a stored spawn sends them to the highest block at their saved coordinates.
 * Pressing one of four buttons around the box saves a spawn spawnDistance blocks north, south,
 * west or east of the origin and teleports there. Clicks on listed block ids near a fueled heart
 * are cancelled for players lacking the heart's key.
 */
package me.TelteVio.HomeIsWhereTheHeartIs;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class HomeIsWhereTheHeartIsPlayerListener implements Listener
{
	public HomeIsWhereTheHeartIs plugin;
	private int heartRadius;
	private int spawnDistance;
	private boolean useSpawnBox;
	/**
	 * Block type ids that players without the key may not use near a fueled heart.
	 */
	private int[] useProtectedItems;
	Logger log = Logger.getLogger("Minecraft");
	
	public HomeIsWhereTheHeartIsPlayerListener(HomeIsWhereTheHeartIs instance)
	{
		plugin = instance;
		heartRadius = plugin.configData.getInt("Heart.radius");
		spawnDistance = plugin.configData.getInt("Spawn.distance");
		useSpawnBox = plugin.configData.getBoolean("Spawn.useSpawnBox");
		// The list is a comma-separated string of bare integers; "54,64" yields two ids, while an
		// entry with a space, such as " 64", makes parseInt throw and the listener fails to build.
		useProtectedItems = new int[plugin.configData.getString("Heart.useProtectedItems").split(",").length];
		int i = 0;
		for(String item : plugin.configData.getString("Heart.useProtectedItems").split(","))
		{
			useProtectedItems[i] = Integer.parseInt(item);
			i++;
		}
		
		log.info(i + " useProtectedItems loaded");
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event)
	{
		// Bed respawns are left untouched, so only world-spawn respawns are redirected.
		if(useSpawnBox && !event.isBedSpawn())
		{
			String playerName = event.getPlayer().getName();
			if(plugin.playersData.contains(playerName))
			{
				int x = plugin.playersData.getInt(playerName+".spawnX");
				int z = plugin.playersData.getInt(playerName+".spawnZ");
				
				// The y is the highest block at the saved x,z, which places the player on the
				// surface rather than at a fixed height.
				Location l = new Location(event.getPlayer().getWorld(), x, event.getPlayer().getWorld().getHighestBlockYAt(x,z), z);
				event.setRespawnLocation(l);
			}
			else
			{
				event.setRespawnLocation(new Location(event.getPlayer().getWorld(), 0, 21, 0));
			}
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		if(useSpawnBox)
		{
			String playerName = event.getPlayer().getName();
			// Only players with no entry yet, meaning no spawn chosen, are pulled into the box.
			if(!plugin.playersData.contains(playerName))
			{
				event.getPlayer().teleport(new Location(event.getPlayer().getWorld(), 0, 21, 0));
				event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.spawn.chooseSpawn"));
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event)
	{
		if(event.getClickedBlock() != null)
		{
			int x = event.getClickedBlock().getX();
			int y = event.getClickedBlock().getY();
			int z = event.getClickedBlock().getZ();
			// Stone buttons inside the spawn box pick the direction of the player's spawn
			if(event.getClickedBlock().getTypeId() == 77)
			{
				// Each button sits three blocks from the box centre at y 22, and its offset picks
				// the direction: negative z is north, positive z south, negative x west, positive
				// x east.
				if(x == 0 && y == 22 && z == -3)
				{
					event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.spawn.spawnSelect") + " " + plugin.configData.getString("Messages.cardinalDirections.north"));
					plugin.playersData.set(event.getPlayer().getName(), 0);
					plugin.playersData.set(event.getPlayer().getName()+".spawnX", 0);
					plugin.playersData.set(event.getPlayer().getName()+".spawnZ", -spawnDistance);
					// Saved before teleporting, so the choice persists even if the teleport does
					// not go through.
					plugin.savePlayersData();
					// The target chunk is loaded first so getHighestBlockYAt sees real terrain;
					// for spawnDistance 100, floor(-6.25) gives chunk -7, which holds block -100.
					event.getPlayer().getWorld().loadChunk(0, (int) Math.floor(-spawnDistance/16.0));
					event.getPlayer().teleport(new Location(event.getPlayer().getWorld(), 0, event.getPlayer().getWorld().getHighestBlockYAt(0,-spawnDistance), -spawnDistance));
				}
				else if(x == 0 && y == 22 && z == 3)
				{
					event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.spawn.spawnSelect") + " " + plugin.configData.getString("Messages.cardinalDirections.south"));
					plugin.playersData.set(event.getPlayer().getName(), 0);
					plugin.playersData.set(event.getPlayer().getName()+".spawnX", 0);
					plugin.playersData.set(event.getPlayer().getName()+".spawnZ", spawnDistance);
					plugin.savePlayersData();
					// Here 100/16 is integer division giving 6, and chunk 6 covers blocks 96 to
					// 111, which includes block 100.
					event.getPlayer().getWorld().loadChunk(0, (int) Math.ceil(spawnDistance/16));
					event.getPlayer().teleport(new Location(event.getPlayer().getWorld(), 0, event.getPlayer().getWorld().getHighestBlockYAt(0,spawnDistance), spawnDistance));
				}
				else if(x == -3 && y == 22 && z == 0)
				{
					event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.spawn.spawnSelect") + " " + plugin.configData.getString("Messages.cardinalDirections.west"));
					plugin.playersData.set(event.getPlayer().getName(), 0);
					plugin.playersData.set(event.getPlayer().getName()+".spawnX", -spawnDistance);
					plugin.playersData.set(event.getPlayer().getName()+".spawnZ", 0);
					plugin.savePlayersData();
					event.getPlayer().getWorld().loadChunk((int) Math.floor(-spawnDistance/16.0), 0);
					event.getPlayer().teleport(new Location(event.getPlayer().getWorld(), -spawnDistance, event.getPlayer().getWorld().getHighestBlockYAt(-spawnDistance, 0), 0));
				}
				else if(x == 3 && y == 22 && z == 0)
				{
					event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.spawn.spawnSelect") + " " + plugin.configData.getString("Messages.cardinalDirections.east"));
					plugin.playersData.set(event.getPlayer().getName(), 0);
					plugin.playersData.set(event.getPlayer().getName()+".spawnX", spawnDistance);
					plugin.playersData.set(event.getPlayer().getName()+".spawnZ", 0);
					plugin.savePlayersData();
					event.getPlayer().getWorld().loadChunk((int) Math.ceil(spawnDistance/16), 0);
					event.getPlayer().teleport(new Location(event.getPlayer().getWorld(), spawnDistance, event.getPlayer().getWorld().getHighestBlockYAt(spawnDistance, 0), 0));
				}
			}
			
			// Clicking a heart's chest shows the team score
			if (event.getClickedBlock().getTypeId() == 54 && plugin.checkIfHeartChest(event.getClickedBlock().getLocation())) 
			{
				plugin.summarizeTeamScore(event.getPlayer());
			}
			
			Heart currentHeart = plugin.checkWithinHeartRange(event.getClickedBlock().getLocation(), heartRadius);
			// Protection applies only when the block lies within heartRadius of a heart, the
			// player lacks that heart's key, and the heart still has fuel; any other case leaves
			// the click alone.
			if(currentHeart == null || plugin.checkIfPlayerHasCorrectKey(event.getPlayer(), currentHeart) || currentHeart.hasFuel() <= 0)
			{
				return;
			}
			
			for(int itemId : useProtectedItems)
			{
				if(event.getClickedBlock().getTypeId() == itemId)
				{
					// A chest with an unlocked-label wall sign above it stays usable
					if(event.getClickedBlock().getTypeId() == 54)
					{
						Location l = new Location(event.getPlayer().getWorld(), x, y+1, z);
						if(l.getBlock().getTypeId() == 68)
						{
							Sign s = (Sign) l.getBlock().getState();
							String signText = s.getLine(0);
							if(signText.contentEquals(plugin.configData.getString("Messages.heart.unlockedChestSignLabel")))
							{
								// Leaving the loop skips the cancel below, so the labelled chest
								// opens normally.
								break;
							}
						}
					}
					// Cancelling stops the use, and the return ends the scan after the first
					// matching id.
					event.setCancelled(true);
					event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.heart.wrongKeyNoUse"));
					return;
				}
			}
		}
	}
}
