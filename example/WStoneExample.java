// The example: the server's part, played by the stand-in server of stubs/. WStone is loaded from its
// plugin.yml; a player writes a transmitter and a receiver sign on network Main, and the server powers
// the transmitter.
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import standin.StandInPlayer;
import standin.StandInPluginManager;
import standin.StandInServer;
import standin.StandInWorld;

public class WStoneExample {

	public static void main(String[] args) throws Exception {
		File plugins = Files.createTempDirectory("wstone-example").toFile();
		StandInServer server = new StandInServer(plugins);
		StandInWorld world = server.addWorld("world");
		StandInPluginManager pm = server.getPluginManager();
		JavaPlugin wstone = pm.loadPlugin(WStoneExample.class.getClassLoader().getResource("plugin.yml"));
		pm.enablePlugin(wstone);

		StandInPlayer player = server.addPlayer("Steve", "WStone.build");
		player.getInventory().addItem(new ItemStack(Material.REDSTONE, 1));
		Block transmitter = world.getBlockAt(0, 64, 0);
		transmitter.setType(Material.SIGN_POST);
		SignChangeEvent t = new SignChangeEvent(transmitter, player, new String[] {"[WStone]", "T", "Main", ""});
		pm.callEvent(t);
		// A sign post with data 0 faces west, so its wire goes on the block to its east.
		Block receiver = world.getBlockAt(10, 64, 0);
		receiver.setType(Material.SIGN_POST);
		SignChangeEvent r = new SignChangeEvent(receiver, player, new String[] {"[WStone]", "R", "Main", ""});
		pm.callEvent(r);
		System.out.println("transmitter sign: " + Arrays.toString(t.getLines()));
		System.out.println("receiver sign: " + Arrays.toString(r.getLines()));
		System.out.println("messages: " + player.messages);

		pm.callEvent(new BlockRedstoneEvent(transmitter, 0, 15));
		System.out.println("receiver wire power: " + receiver.getRelative(BlockFace.EAST).getData());
		pm.disablePlugin(wstone);
	}
}
