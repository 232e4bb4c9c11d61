// Stand-in for Bukkit's org.bukkit.block.BlockState. A chest's state is live, so update() has nothing left to do;
// a sign's is a copy (Sign).
package org.bukkit.block;

public class BlockState {
	/**
	 * Always true; Bukkit returns false unforced when the block's type has changed.
	 */
	public boolean update(boolean force) {
		return true;
	}
}
