// Stand-in for Bukkit's 1.12 API, which no registry here serves: only the members that WStone calls.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.PlayerInventory;

public interface Player {
	String getName();

	boolean hasPermission(String name);

	void sendMessage(String message);

	GameMode getGameMode();

	PlayerInventory getInventory();

	boolean isOnline();
}
