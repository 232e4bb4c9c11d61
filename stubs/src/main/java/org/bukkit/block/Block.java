// Stand-in for Bukkit's org.bukkit.block.Block: a view of one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public int getTypeId() {
		World.Cell cell = world.getCell(x, y, z);
		return cell == null ? 0 : cell.type;
	}

	public void setTypeId(int type) {
		world.setType(x, y, z, type);
	}

	public void setData(byte data) {
		World.Cell cell = world.getCell(x, y, z);
		if (cell != null) {
			cell.data = data;
		}
	}

	/** The state of a sign (a copy until update()) or chest (its inventory is live). */
	public BlockState getState() {
		World.Cell cell = world.getCell(x, y, z);
		if (cell != null && cell.state instanceof Sign) {
			return ((Sign) cell.state).copy();
		}
		return cell != null && cell.state != null ? cell.state : new BlockState();
	}
}
