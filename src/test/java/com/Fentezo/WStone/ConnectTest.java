/*
 * Tests the API that WStone gives other plug-ins, and that stones survive a disable and a new
 * enable. The setup puts a public transmitter and receiver on Main 20 blocks apart, and a private
 * transmitter on Home, so getNetworks has one network of each kind.
 */
package com.Fentezo.WStone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

public class ConnectTest extends ServerFixture {

	WStoneConnect api;
	Block receiver;

	@Before
	public void enableWithStones() throws Exception {
		enable();
		steve.getInventory().addItem(new ItemStack(Material.REDSTONE, 64));
		sign(steve, 10, 64, 10, "[WStone]", "T", "Main", "");
		sign(steve, 30, 64, 10, "[WStone]", "R", "Main", "");
		sign(steve, 10, 64, 50, "[WStone]", "T", "Home", "p");
		receiver = world.getBlockAt(30, 64, 10);
		api = ((WStone) pm.getPlugin("WStone")).getWStoneConnect();
	}

	@Test
	public void otherPluginsReadAndSendSignals() {
		assertTrue(api.isReady());
		assertEquals(4.1, api.getVersion(), 0);
		// A public network maps to null and a private one to its owner, so Home shows Steve even
		// though its key is Home§§Steve.
		HashMap<String, String> networks = new HashMap<String, String>();
		networks.put("Main", null);
		networks.put("Home", "Steve");
		assertEquals(networks, api.getNetworks());

		Block from = world.getBlockAt(40, 64, 10);
		// A signal sent from a block that is no transmitter still reaches Main's receiver, but
		// that block must not become a stored transmitter.
		api.setSignal("Main", 12, from);
		assertEquals(12, api.getSignal(receiver));
		assertFalse("a block that was no transmitter stays none", plugin.StoneRAM.networks.get("Main").transmitter.contains(new WirelessStone(from)));
		api.setSignal("Main", 7, new Location(world, 10, 64, 10));
		assertEquals(7, api.getSignal(plugin.StoneRAM.networks.get("Main").receiver.get(0)));
		assertTrue(plugin.StoneRAM.networks.get("Main").transmitter.contains(new WirelessStone("world", 10, 64, 10)));
		// An unknown network changes nothing, so the receiver keeps 7; getSignal answers -1 for a
		// block that is no receiver.
		api.setSignal("Nowhere", 15, from);
		assertEquals(7, api.getSignal(receiver));
		assertEquals(-1, api.getSignal(from));

		api.setSignal(receiver, (byte) 3);
		assertEquals(3, wire(30, 64, 10).getData());
		api.setSignal(plugin.StoneRAM.networks.get("Main").receiver.get(0), (byte) 4);
		assertEquals(4, api.getSignal(receiver));

		pm.disablePlugin(plugin);
		assertFalse(api.isReady());
	}

	@Test
	public void stonesAreKeptAcrossARestart() throws Exception {
		// onDisable writes stones.txt, and the new instance reads it back from the same data
		// folder. That brings back the private key and the receiver's output, and with it the
		// wire's protection.
		pm.disablePlugin(plugin);
		WStone restarted = enable();
		assertTrue(restarted.StoneRAM.networks.containsKey("Home\u00A7\u00A7Steve"));
		power(world.getBlockAt(10, 64, 10), 0, 15);
		assertEquals(15, wire(30, 64, 10).getData());
		assertTrue("the wire is still protected", breakBlock(steve, wire(30, 64, 10)).isCancelled());
		assertEquals(15, power(wire(30, 64, 10), 15, 0).getNewCurrent());
	}
}
