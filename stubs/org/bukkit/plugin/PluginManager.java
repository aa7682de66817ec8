// Stand-in for Bukkit's 1.12 API, which no registry here serves: only the members that WStone calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {
	Plugin getPlugin(String name);

	Permission getPermission(String name);

	void addPermission(Permission perm);

	void registerEvents(Listener listener, Plugin plugin);

	void callEvent(Event event);
}
