// Stand-in for Bukkit's 1.12 API, which no registry here serves: only the members that WStone calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockRedstoneEvent extends BlockEvent {
	private final int oldCurrent;
	private int newCurrent;

	public BlockRedstoneEvent(Block block, int oldCurrent, int newCurrent) {
		super(block);
		this.oldCurrent = oldCurrent;
		this.newCurrent = newCurrent;
	}

	public int getOldCurrent() {
		return oldCurrent;
	}

	public int getNewCurrent() {
		return newCurrent;
	}

	public void setNewCurrent(int newCurrent) {
		this.newCurrent = newCurrent;
	}
}
