package com.Fentezo.WStone;

import de.luricos.bukkit.WormholeXTreme.Wormhole.model.StargateManager;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInPluginManager;
import standin.StandInServer;
import standin.StandInWorld;

/**
 * The stand-in server with world "world", WStone loaded from plugin.yml and enabled, and a player
 * "Steve" who may build.
 */
public abstract class ServerFixture {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	StandInServer server;
	StandInWorld world;
	StandInPluginManager pm;
	WStone plugin;
	StandInPlayer steve;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer(folder.getRoot());
		world = server.addWorld("world");
		pm = server.getPluginManager();
		steve = server.addPlayer("Steve", "WStone.build");
	}

	@After
	public void clearGates() {
		net.TheDgtl.Stargate.Stargate.openList.clear();
		for (de.luricos.bukkit.WormholeXTreme.Wormhole.model.Stargate gate : StargateManager.getAllGates())
			StargateManager.removeStargate(gate);
	}

	WStone enable() throws Exception {
		plugin = (WStone) pm.loadPlugin(getClass().getResource("/plugin.yml"));
		pm.enablePlugin(plugin);
		return plugin;
	}

	/** A sign post at x, y, z (data 0: its wire goes to the east), written by player. */
	SignChangeEvent sign(StandInPlayer player, int x, int y, int z, String... lines) {
		Block block = world.getBlockAt(x, y, z);
		block.setType(Material.SIGN_POST);
		SignChangeEvent event = new SignChangeEvent(block, player, lines);
		pm.callEvent(event);
		return event;
	}

	BlockBreakEvent breakBlock(StandInPlayer player, Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		pm.callEvent(event);
		return event;
	}

	BlockRedstoneEvent power(Block block, int from, int to) {
		BlockRedstoneEvent event = new BlockRedstoneEvent(block, from, to);
		pm.callEvent(event);
		return event;
	}

	/** The wire of the receiver sign at x, y, z. */
	Block wire(int x, int y, int z) {
		return world.getBlockAt(x + 1, y, z);
	}
}
