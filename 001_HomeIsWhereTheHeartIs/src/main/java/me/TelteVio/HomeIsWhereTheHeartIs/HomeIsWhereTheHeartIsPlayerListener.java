/*
 * Drives spawn selection and heart protection from player events, using radius, distance and
 * spawn-box settings read once from config. With the spawn box on, a player who has no entry in
 * playersData is placed at (0, 21, 0) on join and on non-bed respawn. Clicking a type 77 block at
 * one of four fixed spots records a spawn point spawnDistance blocks along one axis, saves it and
 * teleports the player there; later non-bed respawns use the stored X and Z. Clicks inside a
 * fuelled heart's range are also checked against the player's key and the protected item list.
 */
package me.TelteVio.HomeIsWhereTheHeartIs;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class HomeIsWhereTheHeartIsPlayerListener extends PlayerListener
{
	public HomeIsWhereTheHeartIs plugin;
	private int heartRadius;
	private int spawnDistance;
	private boolean useSpawnBox;
    
    Logger log = Logger.getLogger("Minecraft");

    public HomeIsWhereTheHeartIsPlayerListener(HomeIsWhereTheHeartIs instance)
    {
    	plugin = instance;
    	heartRadius = plugin.configData.getInt("Heart.radius");
    	spawnDistance = plugin.configData.getInt("Spawn.distance");
    	useSpawnBox = plugin.configData.getBoolean("Spawn.useSpawnBox");
    }

    public void onPlayerRespawn(PlayerRespawnEvent event)
    {
    	// Bed respawns are never changed, and nothing is changed when the spawn box is off.
    	if (useSpawnBox && !event.isBedSpawn())
    	{
    		String playerName = event.getPlayer().getName();
    		if (plugin.playersData.contains(playerName))
    		{
        		int x = plugin.playersData.getInt(playerName+".spawnX");
        		int z = plugin.playersData.getInt(playerName+".spawnZ");
        		// Only X and Z are stored, so Y is recomputed as the highest block at that column
        		// and the player lands on top of the terrain.
        		Location l = new Location(event.getPlayer().getWorld(), x, event.getPlayer().getWorld().getHighestBlockYAt(x, z), z);
        		event.setRespawnLocation(l);
    		}
    		else
    		{
    			// A player who has not chosen yet goes back to the same point that join sends them
    			// to.
    			event.setRespawnLocation(new Location(event.getPlayer().getWorld(), 0, 21, 0));
    			return;
    		}
    	}
    }
    
    public void onPlayerJoin(PlayerJoinEvent event)
    {
    	if (useSpawnBox)
    	{
    		String playerName = event.getPlayer().getName();
    		// Only players with no entry under their name are moved; a player who has chosen joins
    		// where they left.
    		if (!plugin.playersData.contains(playerName))
    		{
        		event.getPlayer().teleport(new Location(event.getPlayer().getWorld(), 0, 21, 0));
        		event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.spawn.chooseSpawn"));
    		}
    	}
    }
    
    public void onPlayerInteract(PlayerInteractEvent event)
    {
    	if (event.getClickedBlock() != null)
    	{
    		int x = event.getClickedBlock().getX();
    		int y = event.getClickedBlock().getY();
    		int z = event.getClickedBlock().getZ();
    		if (event.getClickedBlock().getTypeId() == 77)
    		{
        		// The clicked block must sit at exactly one of four positions three blocks from
        		// the origin column at y 22; any other type 77 block does nothing here.
        		if (x == 0 && y == 22 && z == -3)
        		{
        			// north
        			event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.spawn.spawnSelect") + " " + plugin.configData.getString("Messages.cardinalDirections.north"));
        			// Writing entries under the player's name is what the contains checks on join
        			// and respawn look for, so after this the player is no longer sent to the
        			// origin.
        			plugin.playersData.set(event.getPlayer().getName(), 0);
        			plugin.playersData.set(event.getPlayer().getName()+".spawnX", 0);
        			plugin.playersData.set(event.getPlayer().getName()+".spawnZ", -spawnDistance);
        			plugin.savePlayersData();
    	            // The target chunk is loaded before the highest-block lookup; with
    	            // spawnDistance 100, floor(-100 / 16.0) is floor(-6.25) = -7, the chunk
    	            // holding blocks -112 to -97.
    	            event.getPlayer().getWorld().loadChunk(0, (int)Math.floor(-spawnDistance / 16.0));
    	            event.getPlayer().teleport(new Location(event.getPlayer().getWorld(),  0, event.getPlayer().getWorld().getHighestBlockYAt(0, -spawnDistance), -spawnDistance));
        		}
        		else if (x == 0 && y == 22 && z == 3)
        		{
        			// south
        			event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.spawn.spawnSelect") + " " + plugin.configData.getString("Messages.cardinalDirections.south"));
        			plugin.playersData.set(event.getPlayer().getName(), 0);
        			plugin.playersData.set(event.getPlayer().getName()+".spawnX", 0);
        			plugin.playersData.set(event.getPlayer().getName()+".spawnZ", spawnDistance);
        			plugin.savePlayersData();
    	            // Integer division gives the chunk for a positive distance: with 100, 100 / 16
    	            // is 6, the chunk holding blocks 96 to 111.
    	            event.getPlayer().getWorld().loadChunk(0, (int)Math.ceil(spawnDistance / 16));
    	            event.getPlayer().teleport(new Location(event.getPlayer().getWorld(),  0, event.getPlayer().getWorld().getHighestBlockYAt(0, spawnDistance), spawnDistance));
        		}
        		else if (x == -3 && y == 22 && z == 0)
        		{
        			// west
        			event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.spawn.spawnSelect") + " " + plugin.configData.getString("Messages.cardinalDirections.west"));
        			plugin.playersData.set(event.getPlayer().getName(), 0);
        			plugin.playersData.set(event.getPlayer().getName()+".spawnX", -spawnDistance);
        			plugin.playersData.set(event.getPlayer().getName()+".spawnZ", 0);
        			plugin.savePlayersData();
        			// Same chunk arithmetic as the north and south cases, applied to the X axis.
        			event.getPlayer().getWorld().loadChunk((int)Math.floor(-spawnDistance / 16.0), 0);
    	            event.getPlayer().teleport(new Location(event.getPlayer().getWorld(),  -spawnDistance, event.getPlayer().getWorld().getHighestBlockYAt(-spawnDistance, 0), 0));
        		}
        		else if (x == 3 && y == 22 && z == 0)
        		{
        			// east
        			event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.spawn.spawnSelect") + " " + plugin.configData.getString("Messages.cardinalDirections.east"));
        			plugin.playersData.set(event.getPlayer().getName(), 0);
        			plugin.playersData.set(event.getPlayer().getName()+".spawnX", spawnDistance);
        			plugin.playersData.set(event.getPlayer().getName()+".spawnZ", 0);
        			plugin.savePlayersData();
        			event.getPlayer().getWorld().loadChunk((int)Math.ceil(spawnDistance / 16), 0);
    	            event.getPlayer().teleport(new Location(event.getPlayer().getWorld(),  spawnDistance, event.getPlayer().getWorld().getHighestBlockYAt(spawnDistance, 0), 0));
        		}
    		}
    		
    		// A type 54 block that checkIfHeartChest accepts shows the team score; there is no
    		// return, so the protection check below still runs.
    		if (event.getClickedBlock().getTypeId() == 54)
    		{
    			if (plugin.checkIfHeartChest(event.getClickedBlock().getLocation()))
    			{
    				plugin.summarizeTeamScore(event.getPlayer());
    			}
    		}
    		
    		// Block use of protected items inside a fuelled heart's range unless the player has the right key
    		Heart currentHeart = plugin.checkWithinHeartRange(event.getClickedBlock().getLocation(), heartRadius);
    		if (currentHeart != null)
    		{
    			// Protection applies only when the player lacks the right key and the heart has
    			// fuel above zero; an unfuelled heart blocks nothing.
    			if ((!plugin.checkIfPlayerHasCorrectKey(event.getPlayer(), currentHeart)) && (currentHeart.hasFuel() > 0))
					for (int itemId : plugin.useProtectedItems)
					{
						if (event.getClickedBlock().getTypeId() == itemId)
						{
							// Type 54 blocks have one exception: a type 68 block directly above (y
							// + 1) whose first sign line matches the unlocked label lets the use
							// through.
							if(event.getClickedBlock().getTypeId() == 54)
							{
								Location l = new Location(event.getPlayer().getWorld(), x, y+1, z);
								if (l.getBlock().getTypeId() == 68)
								{
									Sign s = (Sign) l.getBlock().getState();
									String signText = s.getLine(0);
									// contentEquals needs an exact, case-sensitive match with the
									// configured label.
									if (signText.contentEquals(plugin.configData.getString("Messages.heart.unlockedChestSignLabel")))
										return;
									else
									{
										// Each blocking branch cancels, sends a single message and
										// returns, so one click gives at most one message even if
										// the item list repeats an id.
										event.setCancelled(true);
										event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.heart.wrongKeyNoUse"));
										return;
									}
								}
								else
								{
									event.setCancelled(true);
									event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.heart.wrongKeyNoUse"));
									return;
								}
							}
							else
							{
								event.setCancelled(true);
								event.getPlayer().sendMessage(ChatColor.BLUE + plugin.configData.getString("Messages.heart.wrongKeyNoUse"));
								return;
							}
						}
					}
    		}
    	}
    }
}
