// Stand-in for Bukkit's 1.12 API, which no registry here serves: only the members that WStone calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	World getWorld(String name);

	Player getPlayer(String name);

	PluginManager getPluginManager();
}
