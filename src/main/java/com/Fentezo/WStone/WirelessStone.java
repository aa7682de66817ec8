package com.Fentezo.WStone;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;

/**
 * The place of a transmitter, receiver or repeater sign. Two stones at the same place are equal,
 * so a stone made from a block finds the stored one in a network's lists.
 */
public class WirelessStone {

	String world;
	int x;
	int y;
	int z;
	Output output;	// receivers only: the redstone wire that shows the signal
	String network;	// read by the older listeners only

	public WirelessStone(Block block) {
		this(block.getWorld().getName(), block.getX(), block.getY(), block.getZ());
	}

	public WirelessStone(String world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Block getBlock() {
		return Bukkit.getWorld(world).getBlockAt(x, y, z);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WirelessStone))
			return false;
		WirelessStone s = (WirelessStone) o;
		return world.equals(s.world) && x == s.x && y == s.y && z == s.z;
	}

	@Override
	public int hashCode() {
		return world.hashCode() + 31 * (x + 31 * (y + 31 * z));
	}

	/**
	 * A receiver's redstone wire, in the receiver's world.
	 */
	public class Output {

		final WirelessStone receiver = WirelessStone.this;
		final int x;
		final int y;
		final int z;

		Output(Block block) {
			this(block.getX(), block.getY(), block.getZ());
		}

		Output(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public Block getBlock() {
			return Bukkit.getWorld(receiver.world).getBlockAt(x, y, z);
		}
	}
}
