// Stand-in for Bukkit's 1.12 API, which no registry here serves: only the members that WStone calls.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public interface PlayerInventory {
	boolean contains(Material material);

	HashMap<Integer, ItemStack> removeItem(ItemStack... items);
}
