// Stand-in for a block of a Minecraft world (the host is not rebuilt here): its type and data byte.
package standin;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;

class StandInBlock implements Block {
	private final StandInWorld world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;

	StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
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

	public Chunk getChunk() {
		return world.getChunkAt(x >> 4, z >> 4);
	}

	public Material getType() {
		return type;
	}

	/** A new type starts with data 0. */
	public void setType(Material type) {
		this.type = type;
		data = 0;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public void setData(byte data, boolean applyPhysics) {
		setData(data);
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.getModX(), y, z + face.getModZ());
	}

	public boolean isEmpty() {
		return type == Material.AIR;
	}

	/** Drops what the block is made of (a wire gives redstone dust, a sign post a sign) and leaves air. */
	public boolean breakNaturally() {
		if (type == Material.AIR)
			return false;
		Material drop = type == Material.REDSTONE_WIRE ? Material.REDSTONE : type == Material.SIGN_POST ? Material.SIGN : type;
		world.dropItemNaturally(getLocation(), new ItemStack(drop, 1));
		setType(Material.AIR);
		return true;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/** The strongest redstone wire in this block or beside it. */
	public int getBlockPower() {
		int power = wirePower();
		for (BlockFace face : BlockFace.values())
			power = Math.max(power, ((StandInBlock) getRelative(face)).wirePower());
		for (int dy = -1; dy <= 1; dy += 2)
			power = Math.max(power, ((StandInBlock) world.getBlockAt(x, y + dy, z)).wirePower());
		return power;
	}

	private int wirePower() {
		return type == Material.REDSTONE_WIRE ? data : 0;
	}
}
