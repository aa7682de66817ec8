// Stand-in for Bukkit's 1.12 API, which no registry here serves: only the members that WStone calls.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
	String getName();

	boolean isEnabled();

	Server getServer();

	File getDataFolder();

	Logger getLogger();

	void onEnable();

	void onDisable();
}
