// Stand-in for a player's inventory on a Minecraft server (the host is not rebuilt here): stacks of
// items that can be counted and taken.
package standin;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
	private final ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();

	public void addItem(ItemStack item) {
		stacks.add(item);
	}

	public boolean contains(Material material) {
		for (ItemStack stack : stacks)
			if (stack.getType() == material && stack.getAmount() > 0)
				return true;
		return false;
	}

	/** Takes each item's amount from the stacks; what could not be taken comes back by its index. */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int want = items[i].getAmount();
			for (ItemStack stack : stacks)
				if (stack.getType() == items[i].getType()) {
					int take = Math.min(want, stack.getAmount());
					stack.setAmount(stack.getAmount() - take);
					want -= take;
				}
			if (want > 0)
				left.put(i, new ItemStack(items[i].getType(), want));
		}
		return left;
	}
}
