/*
 * Tests what a [WStone] sign does when it is written or broken. Each test starts with Steve
 * holding one redstone dust, so only one receiver can be paid for in survival mode. The tests
 * check the rewritten sign lines, the stones stored in StoneRAM, the wire and the outputs list,
 * and which players may build or break stones.
 */
package com.Fentezo.WStone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

import standin.StandInPlayer;

public class SignTest extends ServerFixture {

	/**
	 * §c is the colour code that turns the text red; every line of a rejected sign is replaced
	 * with this text.
	 */
	static final String ERROR = "\u00A7c! ERROR !";

	@Before
	public void enablePlugin() throws Exception {
		enable();
		steve.getInventory().addItem(new ItemStack(Material.REDSTONE, 1));
	}

	Network network(String name) {
		return plugin.StoneRAM.networks.get(name);
	}

	@Test
	public void signsMakeTransmitterReceiverAndRepeater() {
		SignChangeEvent t = sign(steve, 1, 64, 1, "[WStone]", "T", "Main", "");
		// The colour codes in the first two lines come from the plug-in's rewrite of the sign; the
		// network name is kept as written.
		assertArrayEquals(new String[] {"\u00A7eW\u00A70-\u00A7aStone", "\u00A76Transmitter", "Main", ""}, t.getLines());
		assertEquals("\u00A7eWStone Transmitter \u00A7acreated", steve.messages.get(0));
		assertTrue(network("Main").transmitter.contains(new WirelessStone("world", 1, 64, 1)));

		sign(steve, 5, 64, 1, "[WStone]", "R", "Main", "");
		WirelessStone receiver = network("Main").receiver.get(0);
		assertEquals(new WirelessStone("world", 5, 64, 1), receiver);
		assertEquals(Material.REDSTONE_WIRE, wire(5, 64, 1).getType());
		assertTrue(plugin.outputs.contains(receiver.output));
		assertFalse("a survival player pays one dust", steve.getInventory().contains(Material.REDSTONE));

		// The repeater's network line is blank, yet the test expects it in Main's repeater list.
		sign(steve, 9, 64, 1, "[WStone]", "RP", "", "");
		assertTrue(network("Main").repeater.contains(new WirelessStone("world", 9, 64, 1)));
	}

	@Test
	public void networkNamesAreCleanedUp() {
		// A comma becomes a dot, since stones.txt splits its lines on commas. A name of 16 letters
		// is cut to its first 12.
		assertEquals("a.b", sign(steve, 1, 64, 1, "[WStone]", "T", "a,b", "").getLines()[2]);
		sign(steve, 2, 64, 1, "[WStone]", "T", "abcdefghijklmnop", "");
		assertNotNull(network("a.b"));
		assertNotNull(network("abcdefghijkl"));
	}

	@Test
	public void privateNetworksNeedTheirPermission() {
		// A "p" on the last line makes the network private to the writer. It is then keyed
		// Home§§Steve, the owner's name is shown in red, and a permission of that key is
		// registered.
		SignChangeEvent own = sign(steve, 1, 64, 1, "[WStone]", "T", "Home", "p");
		assertEquals("\u00A7cSteve", own.getLines()[3]);
		assertNotNull(network("Home\u00A7\u00A7Steve"));
		assertNotNull(pm.getPermission("WStone.network.Home\u00A7\u00A7Steve"));

		StandInPlayer alex = server.addPlayer("Alex", "WStone.build");
		// "p=Steve" asks for Steve's private network. Alex lacks its permission, so the sign fails
		// until the permission is added.
		assertEquals(ERROR, sign(alex, 2, 64, 1, "[WStone]", "T", "Home", "p=Steve").getLines()[0]);
		alex.permissions.add("WStone.network.Home\u00A7\u00A7Steve");
		sign(alex, 3, 64, 1, "[WStone]", "T", "Home", "p=Steve");
		assertEquals(2, network("Home\u00A7\u00A7Steve").transmitter.size());
	}

	@Test
	public void mistakesTurnTheSignIntoAnError() {
		String[] error = {ERROR, ERROR, ERROR, ERROR};
		assertArrayEquals(error, sign(steve, 1, 64, 1, "[WStone]", "", "Main", "").getLines());
		// Alex owns no network called Nowhere, so this private reference fails.
		assertArrayEquals(error, sign(steve, 2, 64, 1, "[WStone]", "T", "Nowhere", "p=Alex").getLines());
		world.getBlockAt(4, 64, 1).setType(Material.STONE);
		// The receiver's wire would go on the block to the east, and that block is stone, so the
		// sign fails.
		assertArrayEquals(error, sign(steve, 3, 64, 1, "[WStone]", "R", "Main", "").getLines());
		sign(steve, 5, 64, 1, "[WStone]", "R", "Main", "");
		// The single dust was used by the receiver at 5, so this one fails and no wire is placed.
		// Only Main exists afterwards, because failed signs add no network.
		assertArrayEquals("the dust is spent", error, sign(steve, 7, 64, 1, "[WStone]", "R", "Main", "").getLines());
		assertEquals(Material.AIR, wire(7, 64, 1).getType());
		assertEquals(1, plugin.StoneRAM.networks.size());
		assertEquals(1, network("Main").receiver.size());

		StandInPlayer guest = server.addPlayer("Guest");
		// A player without WStone.build gets the sign left untouched and no stone.
		assertArrayEquals(new String[] {"[WStone]", "T", "Main", ""}, sign(guest, 9, 64, 1, "[WStone]", "T", "Main", "").getLines());
		assertTrue(network("Main").transmitter.isEmpty());
	}

	@Test
	public void breakingStonesLeavesTheNetwork() {
		sign(steve, 1, 64, 1, "[WStone]", "T", "Main", "");
		sign(steve, 5, 64, 1, "[WStone]", "R", "Main", "");
		sign(steve, 9, 64, 1, "[WStone]", "RP", "Main", "");
		Block wire = wire(5, 64, 1);
		// Breaking a receiver's wire is cancelled while the receiver stands.
		assertTrue("the wire stands while its receiver does", breakBlock(steve, wire).isCancelled());
		assertFalse(breakBlock(steve, world.getBlockAt(20, 64, 1)).isCancelled());

		breakBlock(steve, world.getBlockAt(1, 64, 1));
		breakBlock(steve, world.getBlockAt(9, 64, 1));
		assertTrue(network("Main").transmitter.isEmpty() && network("Main").repeater.isEmpty());
		// Removing the last stone drops Main. The wire goes away, its dust drops, and its entry
		// leaves outputs, so the wire's place may be broken again.
		breakBlock(steve, world.getBlockAt(5, 64, 1));
		assertNull("a network with no stone is dropped", network("Main"));
		assertEquals(Material.AIR, wire.getType());
		assertEquals(Material.REDSTONE, world.drops.get(0).getType());
		assertTrue(plugin.outputs.isEmpty());
		assertFalse("the wire's place is free again", breakBlock(steve, wire).isCancelled());
	}

	@Test
	public void breakingNeedsPermission() {
		sign(steve, 1, 64, 1, "[WStone]", "T", "Main", "");
		sign(steve, 5, 64, 1, "[WStone]", "R", "Home", "p");
		StandInPlayer guest = server.addPlayer("Guest");
		// Guest lacks WStone.build. Alex has it, but not the permission of Steve's private
		// network.
		assertTrue(breakBlock(guest, world.getBlockAt(1, 64, 1)).isCancelled());
		StandInPlayer alex = server.addPlayer("Alex", "WStone.build");
		assertTrue(breakBlock(alex, world.getBlockAt(5, 64, 1)).isCancelled());
		assertEquals(1, network("Home\u00A7\u00A7Steve").receiver.size());

		alex.permissions.add("WStone.network.Home\u00A7\u00A7Steve");
		alex.gameMode = GameMode.CREATIVE;
		assertFalse(breakBlock(alex, world.getBlockAt(5, 64, 1)).isCancelled());
		assertTrue("in creative the wire just vanishes", world.drops.isEmpty());
		assertEquals(Material.AIR, wire(5, 64, 1).getType());
	}
}
