// Stand-in for Bukkit's 1.12 API, which no registry here serves: only the members that WStone calls.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	World getWorld();

	int getX();

	int getY();

	int getZ();

	Chunk getChunk();

	Material getType();

	void setType(Material type);

	byte getData();

	void setData(byte data);

	void setData(byte data, boolean applyPhysics);

	Block getRelative(BlockFace face);

	boolean isEmpty();

	boolean breakNaturally();

	Location getLocation();

	int getBlockPower();
}
