// Stand-in for Bukkit's 1.12 API, which no registry here serves: only the members that WStone calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
	String getName();

	Block getBlockAt(int x, int y, int z);

	boolean isThundering();

	boolean hasStorm();

	int getMaxHeight();

	Item dropItemNaturally(Location location, ItemStack item);
}
