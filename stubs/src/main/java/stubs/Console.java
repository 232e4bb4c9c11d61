// Stand-in for a Minecraft server's console: loads one plug-in, then takes commands, one a line, that
// stand for what players do and what happens in the world, and prints what follows.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class Console {
	static final String USAGE = "usage: join NAME [WORLD] | give NAME SLOT TYPE [AMOUNT] | place NAME X Y Z TYPE | break NAME X Y Z"
			+ " | click NAME X Y Z | sign X Y Z TEXT | chest X Y Z TYPE AMOUNT | respawn NAME [bed] | damage NAME"
			+ " | mob TYPE X Y Z | explode X Y Z [bed] | tick N | block X Y Z | stop";
	// the plug-ins log to this logger; held here so that its handler stays
	private static final Logger LOG = Logger.getLogger("Minecraft");

	private final Server server;
	private final World world;
	private final JavaPlugin plugin;
	private final Map<String, Player> players = new HashMap<String, Player>();

	/** Starts a server in the folder and loads the plug-in whose plugin.yml the class loader finds. */
	public Console(File folder, ClassLoader loader, final PrintStream out) throws IOException, ReflectiveOperationException {
		server = new Server(folder, out);
		world = server.getWorlds().get(0);
		for (Handler h : LOG.getHandlers()) {
			LOG.removeHandler(h);
		}
		LOG.setUseParentHandlers(false);
		LOG.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		plugin = JavaPluginLoader.load(server, loader);
	}

	/** Runs one command line; false once it has stopped the server. */
	public boolean execute(String line) throws IOException {
		String[] a = line.trim().split("\\s+");
		try {
			switch (a[0]) {
			case "":
				break;
			case "join":
				if (!players.containsKey(a[1])) {
					World in = a.length > 2 ? server.getWorld(a[2]) : world;
					if (in == null) {
						throw new IllegalArgumentException();
					}
					// A new player starts at 0 64 0 in the chosen world, not at that world's spawn
					// point as on a server.
					players.put(a[1], new Player(a[1], new Location(in, 0, 64, 0)));
				}
				fire(new PlayerJoinEvent(players.get(a[1])));
				break;
			case "give":
				player(a[1]).getInventory().setItem(num(a[2]), new ItemStack(num(a[3]), a.length > 4 ? num(a[4]) : 1));
				break;
			case "place": {
				Player player = player(a[1]);
				int x = num(a[2]), y = num(a[3]), z = num(a[4]), type = num(a[5]);
				World in = player.getWorld();
				World.Cell before = in.getCell(x, y, z);
				in.setType(x, y, z, type);
				if (fire(new BlockPlaceEvent(in.getBlockAt(x, y, z), player))) {
					in.putCell(x, y, z, before);
				}
				break;
			}
			case "break":
				if (!fire(new BlockBreakEvent(playersBlock(a), player(a[1])))) {
					playersBlock(a).setTypeId(0);
				}
				break;
			case "click":
				fire(new PlayerInteractEvent(player(a[1]), playersBlock(a)));
				break;
			case "sign": {
				BlockState state = block(a, 1).getState();
				if (!(state instanceof Sign)) {
					server.print("no sign there");
					break;
				}
				((Sign) state).setLine(0, line.trim().split("\\s+", 5)[4]);
				state.update(true);
				break;
			}
			case "chest":
				if (!(block(a, 1).getState() instanceof Chest)) {
					server.print("no chest there");
					break;
				}
				((Chest) block(a, 1).getState()).getInventory().addItem(new ItemStack(num(a[4]), num(a[5])));
				break;
			case "respawn": {
				PlayerRespawnEvent event = new PlayerRespawnEvent(player(a[1]), new Location(world, 0, 64, 0),
						a.length > 2 && a[2].equals("bed"));
				fire(event);
				player(a[1]).teleport(event.getRespawnLocation());
				break;
			}
			case "damage":
				// Only the event is fired: the player loses no health, unlike on a server.
				fire(new EntityDamageEvent(player(a[1])));
				break;
			case "mob":
				// Nothing is added to the world whether or not the event is cancelled, where a
				// server would spawn the creature.
				fire(new CreatureSpawnEvent(new Entity(block(a, 2).getLocation()), EntityType.valueOf(a[1])));
				break;
			case "explode": {
				Location at = block(a, 1).getLocation();
				// Only the event is fired: no blocks are destroyed afterwards, unlike a server,
				// which removes the exploded blocks unless the event is cancelled.
				fire(new EntityExplodeEvent(a.length > 4 && a[4].equals("bed") ? null : new TNTPrimed(at), at));
				break;
			}
			case "tick":
				server.tick(num(a[1]));
				break;
			case "block":
				server.print("block " + a[1] + " " + a[2] + " " + a[3] + " is " + block(a, 1).getTypeId() + describe(block(a, 1).getState()));
				break;
			case "stop":
				stop();
				return false;
			default:
				server.print(USAGE);
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			server.print(e instanceof NoPlayerException ? e.getMessage() : USAGE);
		}
		return true;
	}

	/** Disables the plug-in and writes the world. */
	public void stop() throws IOException {
		plugin.onDisable();
		server.save();
	}

	private boolean fire(Event event) {
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			server.print("cancelled");
		}
		return event.isCancelled();
	}

	private static int num(String s) {
		return Integer.parseInt(s);
	}

	private Block block(String[] a, int from) {
		return world.getBlockAt(num(a[from]), num(a[from + 1]), num(a[from + 2]));
	}

	/** The block at X Y Z (from the third word) in the world of the player named in the second. */
	private Block playersBlock(String[] a) {
		return player(a[1]).getWorld().getBlockAt(num(a[2]), num(a[3]), num(a[4]));
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			throw new NoPlayerException("no player " + name + ": join first");
		}
		return players.get(name);
	}

	private static String describe(BlockState state) {
		if (state instanceof Sign) {
			return " \"" + ((Sign) state).getLine(0) + "\"";
		}
		if (state instanceof Chest) {
			List<ItemStack> items = new ArrayList<ItemStack>();
			for (ItemStack item : ((Chest) state).getInventory().getContents()) {
				if (item != null) {
					items.add(item);
				}
			}
			return " " + items;
		}
		return "";
	}

	private static final class NoPlayerException extends IllegalArgumentException {
		NoPlayerException(String message) {
			super(message);
		}
	}

	/** java -jar stubs.jar PLUGIN-JAR: runs the plug-in in the working folder, with commands from standard input. */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar STUBS-JAR PLUGIN-JAR");
			System.exit(2);
		}
		ClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Console.class.getClassLoader());
		Console console = new Console(new File("."), loader, System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!console.execute(line)) {
				return;
			}
		}
		console.stop();
	}
}
