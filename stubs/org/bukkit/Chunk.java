// Stand-in for Bukkit's 1.12 API, which no registry here serves: only the members that WStone calls.
package org.bukkit;

public interface Chunk {
	int getX();

	int getZ();

	World getWorld();
}
