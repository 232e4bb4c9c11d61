// Stand-in for Bukkit's org.bukkit.World: one world of blocks, all air until set, with its time.
// It is written to a file on stop and read back at the next start, as a server keeps its world.
package org.bukkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

public class World {
	private final String name;
	private final Map<List<Integer>, Cell> cells = new LinkedHashMap<List<Integer>, Cell>();
	private long fullTime;

	/** Stand-in: what one block holds. Signs and chests keep a live state. */
	public static final class Cell {
		public final int type;
		public byte data;
		public final BlockState state;

		Cell(int type) {
			this.type = type;
			this.state = type == 54 ? new Chest() : type == 63 || type == 68 ? new Sign() : null;
		}
	}

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getFullTime() {
		return fullTime;
	}

	public int getSeaLevel() {
		return 64;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public int getHighestBlockYAt(int x, int z) {
		int highest = 0;
		for (List<Integer> k : cells.keySet()) {
			if (k.get(0) == x && k.get(2) == z && k.get(1) + 1 > highest) {
				highest = k.get(1) + 1;
			}
		}
		return highest;
	}

	public void loadChunk(int x, int z) {
		// every block is always loaded here
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			T entity = type.getConstructor(Location.class).newInstance(location);
			Bukkit.getServer().print("spawned " + type.getSimpleName() + " at " + location);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Stand-in: the block there, or null for air. */
	public Cell getCell(int x, int y, int z) {
		return cells.get(Arrays.asList(x, y, z));
	}

	/** Stand-in: puts back a block as it was (null: air). */
	public void putCell(int x, int y, int z, Cell cell) {
		if (cell == null) {
			cells.remove(Arrays.asList(x, y, z));
		} else {
			cells.put(Arrays.asList(x, y, z), cell);
		}
	}

	/** Stand-in: sets a block's type; a new type starts with data 0 and a fresh state. */
	public void setType(int x, int y, int z, int type) {
		Cell cell = getCell(x, y, z);
		if (type == 0 || cell == null || cell.type != type) {
			putCell(x, y, z, type == 0 ? null : new Cell(type));
		}
	}

	/** Stand-in: time passes by one tick. */
	public void tick() {
		fullTime++;
	}

	/** Stand-in: writes blocks, data, sign lines, chest contents and time to the file. */
	public void save(File file) throws IOException {
		Map<String, Object> blocks = new LinkedHashMap<String, Object>();
		for (Map.Entry<List<Integer>, Cell> e : cells.entrySet()) {
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("type", e.getValue().type);
			b.put("data", (int) e.getValue().data);
			if (e.getValue().state instanceof Sign) {
				List<String> lines = new ArrayList<String>();
				for (int i = 0; i < 4; i++) {
					lines.add(((Sign) e.getValue().state).getLine(i));
				}
				b.put("lines", lines);
			} else if (e.getValue().state instanceof Chest) {
				Map<Integer, Object> items = new LinkedHashMap<Integer, Object>();
				ItemStack[] contents = ((Chest) e.getValue().state).getInventory().getContents();
				for (int i = 0; i < contents.length; i++) {
					if (contents[i] != null) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("type", contents[i].getTypeId());
						item.put("amount", contents[i].getAmount());
						Map<String, Integer> enchants = new LinkedHashMap<String, Integer>();
						for (Map.Entry<Enchantment, Integer> en : contents[i].getStoredEnchants().entrySet()) {
							enchants.put(en.getKey().name(), en.getValue());
						}
						item.put("enchants", enchants);
						items.put(i, item);
					}
				}
				b.put("items", items);
			}
			blocks.put(e.getKey().get(0) + " " + e.getKey().get(1) + " " + e.getKey().get(2), b);
		}
		Map<String, Object> world = new LinkedHashMap<String, Object>();
		world.put("time", fullTime);
		world.put("blocks", blocks);
		Files.write(file.toPath(), new Yaml().dump(world).getBytes(StandardCharsets.UTF_8));
	}

	/** Stand-in: reads back what save wrote; a missing file leaves the world empty. */
	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException {
		if (!file.exists()) {
			return;
		}
		Map<String, Object> world;
		try (InputStream in = new FileInputStream(file)) {
			world = new Yaml().load(in);
		}
		fullTime = ((Number) world.get("time")).longValue();
		for (Map.Entry<String, Object> e : ((Map<String, Object>) world.get("blocks")).entrySet()) {
			String[] at = e.getKey().split(" ");
			Map<String, Object> b = (Map<String, Object>) e.getValue();
			Cell cell = new Cell((Integer) b.get("type"));
			cell.data = ((Integer) b.get("data")).byteValue();
			if (b.containsKey("lines")) {
				List<String> lines = (List<String>) b.get("lines");
				for (int i = 0; i < 4; i++) {
					((Sign) cell.state).setLine(i, lines.get(i));
				}
			}
			if (b.containsKey("items")) {
				for (Map.Entry<Integer, Map<String, Object>> item : ((Map<Integer, Map<String, Object>>) b.get("items")).entrySet()) {
					ItemStack stack = new ItemStack((Integer) item.getValue().get("type"), (Integer) item.getValue().get("amount"));
					for (Map.Entry<String, Integer> en : ((Map<String, Integer>) item.getValue().get("enchants")).entrySet()) {
						stack.getStoredEnchants().put(Enchantment.valueOf(en.getKey()), en.getValue());
					}
					((Chest) cell.state).getInventory().setItem(item.getKey(), stack);
				}
			}
			cells.put(Arrays.asList(Integer.parseInt(at[0]), Integer.parseInt(at[1]), Integer.parseInt(at[2])), cell);
		}
	}
}
