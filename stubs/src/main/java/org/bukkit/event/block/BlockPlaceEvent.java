// Stand-in for Bukkit's org.bukkit.event.block.BlockPlaceEvent: a block that has been placed by a player.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {
	public BlockPlaceEvent(Block block, Player player) {
		super(Type.BLOCK_PLACE, block, player);
	}
}
