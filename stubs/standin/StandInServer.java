// Stand-in for a Minecraft server running Bukkit (a host program, not rebuilt here): worlds, players
// and a plug-in manager, enough for WStone to load and run.
package standin;

import java.io.File;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class StandInServer implements Server {
	private final HashMap<String, StandInWorld> worlds = new HashMap<String, StandInWorld>();
	private final HashMap<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
	private final StandInPluginManager pluginManager;

	/** pluginFolder: where each plug-in gets its data folder. This server becomes Bukkit's. */
	public StandInServer(File pluginFolder) {
		pluginManager = new StandInPluginManager(this, pluginFolder);
		Bukkit.setServer(this);
	}

	public StandInWorld addWorld(String name) {
		StandInWorld world = new StandInWorld(name);
		worlds.put(name, world);
		return world;
	}

	public StandInPlayer addPlayer(String name, String... permissions) {
		StandInPlayer player = new StandInPlayer(name, permissions);
		players.put(name, player);
		return player;
	}

	public StandInWorld getWorld(String name) {
		return worlds.get(name);
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public StandInPluginManager getPluginManager() {
		return pluginManager;
	}
}
