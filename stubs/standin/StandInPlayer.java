// Stand-in for a player on a Minecraft server (the host is not rebuilt here): permissions, a game
// mode, an inventory, and the messages sent to the player.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
	private final String name;
	public final HashSet<String> permissions;
	/** What sendMessage was given, oldest first. */
	public final ArrayList<String> messages = new ArrayList<String>();
	public GameMode gameMode = GameMode.SURVIVAL;
	public boolean online = true;
	private final StandInInventory inventory = new StandInInventory();

	StandInPlayer(String name, String... permissions) {
		this.name = name;
		this.permissions = new HashSet<String>(Arrays.asList(permissions));
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	public void sendMessage(String message) {
		messages.add(message);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public StandInInventory getInventory() {
		return inventory;
	}

	public boolean isOnline() {
		return online;
	}
}
