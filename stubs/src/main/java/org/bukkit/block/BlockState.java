// Stand-in for Bukkit's org.bukkit.block.BlockState. States here are live, so update() has nothing left to do.
package org.bukkit.block;

public class BlockState {
	public boolean update(boolean force) {
		return true;
	}
}
