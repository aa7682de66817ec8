/*
 * Tests how far a powered transmitter's signal reaches. It covers the range of md 100, other
 * networks, repeaters, weather, receivers that lost their wire, worlds linked by V10verlap, and
 * gates of the Stargate and WormholeXTreme plug-ins. It also checks which chunks and worlds are
 * kept loaded. Each test enables the needed gate or world plug-in before WStone, and ServerFixture
 * clears the gates after each test.
 */
package com.Fentezo.WStone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.V10lator.V10verlap.V10verlap;
import de.luricos.bukkit.WormholeXTreme.Wormhole.model.Stargate;
import de.luricos.bukkit.WormholeXTreme.Wormhole.model.StargateManager;

import net.TheDgtl.Stargate.Gate;
import net.TheDgtl.Stargate.Portal;
import net.TheDgtl.Stargate.RelativeBlockVector;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Event;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import standin.StandInWorld;

public class SpreadTest extends ServerFixture {

	Block transmitter;

	/** Enables WStone (md 100) with a transmitter of network Main at 10, 64, 10. */
	void enableWithTransmitter() throws Exception {
		enable();
		steve.getInventory().addItem(new ItemStack(Material.REDSTONE, 64));
		sign(steve, 10, 64, 10, "[WStone]", "T", "Main", "");
		transmitter = world.getBlockAt(10, 64, 10);
	}

	@Test
	public void signalReachesReceiversOfItsNetworkInRange() throws Exception {
		enableWithTransmitter();
		// From the transmitter at x 10, the receiver at 50 is 40 away and gets power. The one at
		// 150 is 140 away, beyond md 100, and stays dark.
		sign(steve, 50, 64, 10, "[WStone]", "R", "Main", "");
		sign(steve, 150, 64, 10, "[WStone]", "R", "Main", "");
		// This receiver is only 10 away, but it is on another network.
		sign(steve, 20, 64, 10, "[WStone]", "R", "Other", "");
		power(transmitter, 0, 15);
		assertEquals(15, wire(50, 64, 10).getData());
		assertEquals(0, wire(150, 64, 10).getData());
		assertEquals(0, wire(20, 64, 10).getData());
		power(transmitter, 15, 0);
		assertEquals(0, wire(50, 64, 10).getData());
	}

	@Test
	public void repeaterPassesTheSignalOn() throws Exception {
		enableWithTransmitter();
		sign(steve, 150, 64, 10, "[WStone]", "R", "Main", "");
		// The repeater is 80 from the transmitter and the receiver is 60 from the repeater, so
		// each hop stays within 100 although the whole path is 140.
		sign(steve, 90, 64, 10, "[WStone]", "RP", "Main", "");
		power(transmitter, 0, 15);
		assertEquals(15, wire(150, 64, 10).getData());
	}

	@Test
	public void weatherStretchesTheDistance() throws Exception {
		enableWithTransmitter();
		sign(steve, 70, 64, 10, "[WStone]", "R", "Main", "");
		sign(steve, 10, 64, 80, "[WStone]", "R", "Main", "");
		// The assertion texts give the distance as counted under weather: thunder doubles it and a
		// storm adds half. The same 60 blocks count as 120 in thunder, out of range, and as 90 in
		// a storm, in range.
		world.setThundering(true);
		power(transmitter, 0, 15);
		assertEquals("60 doubled is 120", 0, wire(70, 64, 10).getData());
		world.setThundering(false);
		world.setStorm(true);
		power(transmitter, 0, 15);
		assertEquals("60 and a half is 90", 15, wire(70, 64, 10).getData());
		// The receiver 70 away along z counts as 105 in a storm, which is beyond 100.
		assertEquals("70 and a half is 105", 0, wire(10, 64, 80).getData());
	}

	@Test
	public void receiverWithoutItsWireIsRemoved() throws Exception {
		enableWithTransmitter();
		// Private network Home keeps this test's receiver apart from the transmitter on Main.
		sign(steve, 10, 64, 30, "[WStone]", "T", "Home", "p");
		sign(steve, 30, 64, 30, "[WStone]", "R", "Home", "p");
		Block wire = wire(30, 64, 30);
		assertEquals("a redstone change at a wire is undone", 0, power(wire, 0, 15).getNewCurrent());

		// The wire is replaced by stone. The next signal on Home then finds no wire and removes
		// the receiver, dropping its sign, removing its stone from the network and from outputs,
		// and telling Steve where it was.
		wire.setType(Material.STONE);
		power(world.getBlockAt(10, 64, 30), 0, 15);
		assertEquals(Material.AIR, world.getBlockAt(30, 64, 30).getType());
		assertEquals(Material.SIGN, world.drops.get(0).getType());
		assertTrue(plugin.StoneRAM.networks.get("Home\u00A7\u00A7Steve").receiver.isEmpty());
		assertTrue(plugin.outputs.isEmpty());
		assertEquals("\u00A7eWStone Receiver \u00A7cdestroyed at 30, 64, 30 in world world", steve.messages.get(steve.messages.size() - 1));
	}

	@Test
	public void otherWorldsAreReachedThroughV10verlap() throws Exception {
		StandInWorld sky = server.addWorld("sky");
		StandInWorld deep = server.addWorld("deep");
		V10verlap v10v = (V10verlap) pm.loadPlugin("V10verlap", "de.V10lator.V10verlap.V10verlap");
		pm.enablePlugin(v10v);
		// world lies below sky and above deep, so a signal leaving world's top enters sky's
		// bottom, and one leaving world's bottom enters deep's top.
		v10v.getAPI().link(world, sky);
		v10v.getAPI().link(deep, world);
		enableWithTransmitter();
		sign(steve, 10, 240, 10, "[WStone]", "T", "Up", "");
		sign(steve, 10, 5, 10, "[WStone]", "T", "Down", "");
		Block near = sky.getBlockAt(15, 10, 10), far = sky.getBlockAt(15, 90, 10), below = deep.getBlockAt(12, 250, 10);
		for (Block b : new Block[] {near, far, below}) {
			b.setType(Material.SIGN_POST);
			pm.callEvent(new SignChangeEvent(b, steve, new String[] {"[WStone]", "R", b == below ? "Down" : "Up", ""}));
		}
		power(world.getBlockAt(10, 240, 10), 0, 15);
		power(world.getBlockAt(10, 5, 10), 0, 15);
		// Going by the assertion texts: 16 up to world's top, 10 into sky and 5 across make 31,
		// which is within 100. The far receiver makes 16 + 90 + 5 = 111 and is out of range.
		assertEquals("16 up, 10 into sky and 5 across", 15, near.getRelative(BlockFace.EAST).getData());
		assertEquals("16 up, 90 into sky and 5 across", 0, far.getRelative(BlockFace.EAST).getData());
		// Going down: 5 to world's bottom, 6 down from deep's top at 250 and 2 across make 13.
		assertEquals("5 down, 6 into deep and 2 across", 15, below.getRelative(BlockFace.EAST).getData());
	}

	@Test
	public void noOtherWorldWithoutV10verlap() throws Exception {
		StandInWorld sky = server.addWorld("sky");
		enableWithTransmitter();
		Block receiver = sky.getBlockAt(15, 10, 10);
		receiver.setType(Material.SIGN_POST);
		pm.callEvent(new SignChangeEvent(receiver, steve, new String[] {"[WStone]", "R", "Main", ""}));
		power(transmitter, 0, 15);
		// Without V10verlap, only the receiver's own world counts, so the receiver in sky stays
		// dark.
		assertEquals(0, sky.getBlockAt(16, 10, 10).getData());
	}

	@Test
	public void signalGoesThroughAnOpenStargatePortal() throws Exception {
		pm.enablePlugin(pm.loadPlugin("Stargate", "net.TheDgtl.Stargate.Stargate"));
		enableWithTransmitter();
		Gate gate = new Gate(new RelativeBlockVector(1, 0, 0));
		// The portal is 10 from the transmitter, and the receiver is 10 from the portal's
		// destination. The signal only passes once the portal is in Stargate's openList.
		Portal portal = new Portal(new Location(world, 20, 64, 10), gate);
		portal.setDestination(new Portal(new Location(world, 1000, 64, 1000), gate));
		sign(steve, 1010, 64, 1000, "[WStone]", "R", "Main", "");
		power(transmitter, 0, 15);
		assertEquals("the portal is closed", 0, wire(1010, 64, 1000).getData());
		net.TheDgtl.Stargate.Stargate.openList.add(portal);
		power(transmitter, 0, 15);
		assertEquals(15, wire(1010, 64, 1000).getData());
	}

	@Test
	public void signalGoesThroughWormholeGates() throws Exception {
		pm.enablePlugin(pm.loadPlugin("WormholeXTreme", "de.luricos.bukkit.WormholeXTreme.Wormhole.WormholeXTreme"));
		enableWithTransmitter();
		Stargate near = new Stargate("near", new Location(world, 20, 64, 10));
		Stargate far = new Stargate("far", new Location(world, 1000, 64, 1000));
		StargateManager.addStargate(near);
		StargateManager.addStargate(far);
		sign(steve, 1010, 64, 1000, "[WStone]", "R", "Main", "");
		// This second network, Back, tests the way from far back to near.
		sign(steve, 1000, 64, 990, "[WStone]", "T", "Back", "");
		sign(steve, 30, 64, 10, "[WStone]", "R", "Back", "");
		power(transmitter, 0, 15);
		assertEquals("no gate is active", 0, wire(1010, 64, 1000).getData());

		near.dial(far);
		power(transmitter, 0, 15);
		assertEquals("near leads to its target", 15, wire(1010, 64, 1000).getData());
		power(world.getBlockAt(1000, 64, 990), 0, 15);
		// far was dialled by near and has no target of its own, so a signal entering far leaves
		// through near and reaches the receiver 10 past near.
		assertEquals("far has no target and leads back to its source", 15, wire(30, 64, 10).getData());
	}

	@Test
	public void stonesAndGatesAcrossZeroAreMeasuredApart() throws Exception {
		pm.enablePlugin(pm.loadPlugin("Stargate", "net.TheDgtl.Stargate.Stargate"));
		pm.enablePlugin(pm.loadPlugin("WormholeXTreme", "de.luricos.bukkit.WormholeXTreme.Wormhole.WormholeXTreme"));
		enableWithTransmitter();
		sign(steve, -60, 64, 10, "[WStone]", "R", "Main", "");
		sign(steve, -95, 64, 10, "[WStone]", "R", "Main", "");
		Gate gate = new Gate(new RelativeBlockVector(1, 0, 0));
		Portal portal = new Portal(new Location(world, -90, 64, 12), gate);
		portal.setDestination(new Portal(new Location(world, 1000, 64, 1000), gate));
		net.TheDgtl.Stargate.Stargate.openList.add(portal);
		sign(steve, 1010, 64, 1000, "[WStone]", "R", "Main", "");
		Stargate near = new Stargate("near", new Location(world, -90, 64, 10));
		Stargate far = new Stargate("far", new Location(world, 2000, 64, 2000));
		StargateManager.addStargate(near);
		StargateManager.addStargate(far);
		near.dial(far);
		sign(steve, 2010, 64, 2000, "[WStone]", "R", "Main", "");
		power(transmitter, 0, 15);
		// x 10 and x -60 count as 70 apart, and 10 and -95 as 105, so the distance is the plain
		// difference across zero.
		assertEquals("10 and -60 are 70 apart", 15, wire(-60, 64, 10).getData());
		assertEquals("10 and -95 are 105 apart", 0, wire(-95, 64, 10).getData());
		// Neither gate passes the signal here, even though each gate is about 100 away and has a
		// receiver 10 past its other end.
		assertEquals("the portal's exit is 99 and 2 away", 0, wire(1010, 64, 1000).getData());
		assertEquals("the gate is 100 away", 0, wire(2010, 64, 2000).getData());
	}

	@Test
	public void chunksAndWorldsOfTransmittersStayLoaded() throws Exception {
		StandInWorld empty = server.addWorld("empty");
		enableWithTransmitter();
		// The transmitter at x 10, z 10 lies in chunk 0, 0. Chunk 1, -1 touches it at a corner and
		// is kept loaded. Chunk 2, 0 is two chunks away and may unload, and so may any chunk in a
		// world without a transmitter.
		assertTrue(call(new ChunkUnloadEvent(world.getChunkAt(1, -1))).isCancelled());
		assertFalse(call(new ChunkUnloadEvent(world.getChunkAt(2, 0))).isCancelled());
		assertFalse(call(new ChunkUnloadEvent(empty.getChunkAt(0, 0))).isCancelled());
		assertTrue(call(new WorldUnloadEvent(world)).isCancelled());
		assertFalse(call(new WorldUnloadEvent(empty)).isCancelled());

		// With cc false, even the transmitter's own chunk and world may unload.
		plugin.cc = false;
		assertFalse(call(new ChunkUnloadEvent(world.getChunkAt(0, 0))).isCancelled());
		assertFalse(call(new WorldUnloadEvent(world)).isCancelled());
	}

	<E extends Event> E call(E event) {
		pm.callEvent(event);
		return event;
	}
}
