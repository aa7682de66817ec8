// Stand-in for a Minecraft world (the host is not rebuilt here): blocks that keep their type and data,
// weather, and the items dropped in it.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
	private final String name;
	private final HashMap<List<Integer>, StandInBlock> blocks = new HashMap<List<Integer>, StandInBlock>();
	/** What dropItemNaturally dropped, oldest first. */
	public final ArrayList<ItemStack> drops = new ArrayList<ItemStack>();
	private boolean thundering;
	private boolean storm;

	StandInWorld(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		List<Integer> key = Arrays.asList(x, y, z);
		StandInBlock block = blocks.get(key);
		if (block == null) {
			block = new StandInBlock(this, x, y, z);
			blocks.put(key, block);
		}
		return block;
	}

	/** The chunk of 16 by 16 columns at chunk coordinates x, z. */
	public Chunk getChunkAt(final int x, final int z) {
		final World world = this;
		return new Chunk() {
			public int getX() {
				return x;
			}

			public int getZ() {
				return z;
			}

			public World getWorld() {
				return world;
			}
		};
	}

	public boolean isThundering() {
		return thundering;
	}

	public void setThundering(boolean thundering) {
		this.thundering = thundering;
	}

	public boolean hasStorm() {
		return storm;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
	}

	public int getMaxHeight() {
		return 256;
	}

	public Item dropItemNaturally(Location location, ItemStack item) {
		drops.add(item);
		return new Item() {
		};
	}
}
