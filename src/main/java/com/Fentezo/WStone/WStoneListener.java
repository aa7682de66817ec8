/*
 * Keeps redstone signals flowing between sign-based wireless transmitters, repeaters and receivers
 * in named networks held in plugin.StoneRAM. Sign placement registers stones, breaking blocks
 * unregisters them, and chunk or world unloads are cancelled near transmitters. On a redstone
 * change at a transmitter, onBlockRedstoneChange records the current and snapshots any portal
 * lists, then calls searchHole, searchGate and search. These recurse outward through every stone
 * or portal exit in range and write the current into each receiver's output wire. The recursion
 * shares state through the fields reps, current, network and the two portal iterators, so it only
 * works in that single-threaded order.
 */
package com.Fentezo.WStone;

import com.Fentezo.WStone.WirelessStone.Output;

import de.luricos.bukkit.WormholeXTreme.Wormhole.model.Stargate;
import de.luricos.bukkit.WormholeXTreme.Wormhole.model.StargateManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;

import net.TheDgtl.Stargate.Portal;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;

public class WStoneListener implements Listener {

	private final WStone plugin;
	/**
	 * Stones already reached in the current propagation; search skips anything listed here, which
	 * stops the recursion from looping between stones.
	 */
	private final ArrayList<WirelessStone> reps = new ArrayList<WirelessStone>();
	/**
	 * Power level taken from the triggering redstone event and written into every receiver output
	 * reached.
	 */
	private int current;
	/**
	 * Network found by the most recent lookup in onBlockRedstoneChange or onBlockBreak; search
	 * reads its repeater and receiver lists.
	 */
	private Network network;
	/**
	 * Snapshot of open portals taken per redstone event; itergates walks it and removes portals
	 * once used or if exitless.
	 */
	private final ArrayList<Portal> stargates = new ArrayList<Portal>();
	private Iterator<Portal> itergates;
	/**
	 * Snapshot of all wormhole gates per redstone event, consumed through iterholes in the same
	 * way as stargates.
	 */
	private final ArrayList<Stargate> wormholes = new ArrayList<Stargate>();
	private Iterator<Stargate> iterholes;

	WStoneListener(WStone plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onChunkUnload(ChunkUnloadEvent event) {
		// With plugin.cc false, no chunk is kept loaded.
		if(!plugin.cc)
			return;
		Chunk c = event.getChunk();
		int x = c.getX();
		int z = c.getZ();
		World w = event.getWorld();
		String wn = w.getName();
		for(Network network : plugin.StoneRAM.networks.values())
			for(WirelessStone transm : network.transmitter) {
				if(!transm.world.equals(wn))
					continue;
				c = w.getBlockAt(transm.x, transm.y, transm.z).getChunk();
				int rx = c.getX();
				int rz = c.getZ();
				// True when the unloading chunk lies in the 3x3 block of chunks around the
				// transmitter's chunk; a transmitter in chunk (4,-2) keeps chunks x 3..5, z -3..-1
				// loaded.
				if((rx == x && rz == z) || (rx + 1 == x && rz == z) || (rx - 1 == x && rz == z) || (rx == x && rz + 1 == z) || (rx + 1 == x && rz + 1 == z) || (rx - 1 == x && rz + 1 == z) || (rx == x && rz - 1 == z) || (rx + 1 == x && rz - 1 == z) || (rx - 1 == x && rz - 1 == z)) {
					event.setCancelled(true);
					if(plugin.verbose)
						plugin.info2log("prevented Chunk at " + x + ", " + z + " from unloading");
					return;
				}
			}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onWorldUnload(WorldUnloadEvent event) {
		if(!plugin.cc)
			return;
		String w = event.getWorld().getName();
		for(Network network : plugin.StoneRAM.networks.values())
			for(WirelessStone transm : network.transmitter)
				if(transm.world.equals(w)) {
					event.setCancelled(true);
					if(plugin.verbose)
						plugin.info2log("prevented World " + w + " from unloading");
					return;
				}
	}

	@EventHandler(priority = EventPriority.LOW)
	public void onBlockRedstoneChange(BlockRedstoneEvent event) {
		Block block = event.getBlock();
		String nwn;
		String world = block.getWorld().getName();
		int x = block.getX();
		int y = block.getY();
		int z = block.getZ();
		for(Output output : plugin.outputs)
			if(output.receiver.world.equals(world) && output.x == x && output.y == y && output.z == z) {
				event.setNewCurrent(event.getOldCurrent());
				return;
			}
		// A fresh WirelessStone is built only to be compared with registered stones through
		// WirelessStone.equals.
		WirelessStone stone = new WirelessStone(block);
		nwn = null;
		for (Entry<String, Network> e : plugin.StoneRAM.networks.entrySet()) {
			network = e.getValue();
			if (network.transmitter.contains(stone)) {
				nwn = e.getKey();
				break;
			}
		}
		if (nwn == null)
			return;
		// Starts a new propagation: the transmitter itself counts as reached.
		reps.clear();
		reps.add(stone);
		current = event.getNewCurrent();
		if (plugin.stargate) {
			// The open portal list is copied so searchGate can remove used portals from its own
			// list.
			Iterator<Portal> ol = net.TheDgtl.Stargate.Stargate.openList.iterator();
			stargates.clear();
			while (ol.hasNext())
				stargates.add(ol.next());
			itergates = stargates.iterator();
		}
		if(plugin.wormhole != null) {
			Iterator<Stargate> wh = StargateManager.getAllGates().iterator();
			wormholes.clear();
			while(wh.hasNext())
				wormholes.add(wh.next());
			iterholes = wormholes.iterator();
			// Wormholes are searched first, then stargates, then plain stones; each of these can
			// recurse into the others.
			searchHole(stone, nwn);
		}
		if (plugin.stargate)
			searchGate(stone, nwn);
		search(stone, nwn);
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		Block block = event.getBlock();
		Block output = null;
		WirelessStone stone = new WirelessStone(block);
		boolean tr = false;
		boolean rec = false;
		boolean rep = false;
		String nwn = null;
		// Stops at the first network holding the block, checking transmitters, then receivers,
		// then repeaters.
		for (Entry<String, Network> e : plugin.StoneRAM.networks.entrySet()) {
			network = e.getValue();
			if (network.transmitter.contains(stone)) {
				tr = true;
				network = e.getValue();
				nwn = e.getKey();
				break;
			} else if (network.receiver.contains(stone)) {
				rec = true;
				network = e.getValue();
				nwn = e.getKey();
				for(WirelessStone st : network.receiver)
					if(st.equals(stone)) {
						// The registered receiver replaces the lookup copy because only it carries
						// the output wire location.
						stone = st;
						output = st.output.getBlock();
						break;
					}
				break;
			} else if (network.repeater.contains(stone)) {
				rep = true;
				network = e.getValue();
				nwn = e.getKey();
				break;
			}
		}
		if(!tr && !rec && !rep) {
			// A block that is no stone but is a receiver's output wire cannot be broken on its
			// own; it goes only when its receiver sign is broken.
			for(Output outp : plugin.outputs)
				if(outp.receiver.world.equals(block.getWorld().getName()) && outp.x == block.getX() && outp.y == block.getY() && outp.z == block.getZ()) {
					event.setCancelled(true);
					break;
				}
			return;
		}
		if(!player.hasPermission("WStone.build")) {
			player.sendMessage(ChatColor.RED + "You are not allowed to do that!");
			event.setCancelled(true);
			return;
		}
		// Private networks are keyed as "name§§owner"; breaking needs the network's dynamic
		// permission or being the owner in split[1].
		if (nwn.contains("§§")) {
			String split[] = nwn.split("§§");
			if (!player.hasPermission(plugin.dynPerm + nwn) && !split[1].equals(player.getName())) {
				player.sendMessage(ChatColor.RED + "You are not allowed to do that!");
				event.setCancelled(true);
				return;
			}
		}
		if (tr) {
			network.transmitter.remove(stone);
			plugin.StoneRAM.checkNetwork(nwn);
			player.sendMessage(ChatColor.YELLOW + "WStone Transmitter " + ChatColor.RED + "destroyed");
		} else if (rec) {
			// The receiver's wire is removed with it: dropped as an item in survival, simply
			// cleared in other game modes.
			plugin.outputs.remove(stone.output);
			if(player.getGameMode() == GameMode.SURVIVAL)
				output.breakNaturally();
			else
				output.setType(Material.AIR);
			network.receiver.remove(stone);
			// checkNetwork runs after each removal, with the stone already gone from the network's
			// list.
			plugin.StoneRAM.checkNetwork(nwn);
			player.sendMessage(ChatColor.YELLOW + "WStone Receiver " + ChatColor.RED + "destroyed");
		} else {
			network.repeater.remove(stone);
			plugin.StoneRAM.checkNetwork(nwn);
			player.sendMessage(ChatColor.YELLOW + "WStone Repeater " + ChatColor.RED + "destroyed");
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onSignChange(SignChangeEvent event) {
		Player player = event.getPlayer();
		String[] lines = event.getLines();
		if (lines[0].equalsIgnoreCase("[WStone]")) {
			// Players lacking WStone.build get no reply and the sign stays as written.
			if(!player.hasPermission("WStone.build"))
				return;
			Block block = event.getBlock();
			WirelessStone stone = new WirelessStone(block);
			event.setLine(0, ChatColor.YELLOW + "W" + ChatColor.BLACK + "-" + ChatColor.GREEN + "Stone");
			boolean stoneError = false;
			Block blockBehind = block;
			int type = 0; //0 = T, 1 = R, 2 = RP
			if (lines[1].equalsIgnoreCase("T") || lines[1].equalsIgnoreCase("Transmitter")) {
				event.setLine(1, ChatColor.GOLD + "Transmitter");
			} else if (lines[1].equalsIgnoreCase("R") || lines[1].equalsIgnoreCase("Receiver")) {
				type = 1;
				event.setLine(1, ChatColor.GOLD + "Receiver");
			} else if (lines[1].equalsIgnoreCase("RP") || lines[1].equalsIgnoreCase("Repeater")) {
				type = 2;
				event.setLine(1, ChatColor.GOLD + "Repeater");
			} else {
				player.sendMessage(ChatColor.YELLOW + "WStone " + ChatColor.RED + "needs a type (T/R/RP)!");
				stoneError = true;
			}
			String netName = "Main";
			String priv = null;
			if (!stoneError) {
				// An empty third line keeps the default "Main"; commas become dots and the name is
				// cut to 12 characters, so "a,b" becomes "a.b".
				if (!lines[2].equals("")) {
					netName = lines[2].replace(",", ".");
					if (netName.length() > 12)
						netName = netName.substring(0, 12);
				}
				// "p" makes a private network owned by the placer; "p=Name" joins Name's private
				// network, which must already exist under netName and be covered by the player's
				// permission.
				if (lines[3].equalsIgnoreCase("p"))
					priv = player.getName();
				else if (lines[3].toLowerCase().startsWith("p=")) {
					String network;
					String privName = lines[3].substring(2);
					for (Iterator<String> iter = plugin.StoneRAM.networks.keySet().iterator(); iter.hasNext();) {
						network = iter.next();
						if (!network.contains("§§"))
							continue;
						String split[] = network.split("§§");
						if (split[0].equals(netName) && split[1].equals(privName)) {
							priv = privName;
							break;
						}
					}
					// Either failure marks the sign as an error and logs which case hit.
					if (priv == null || !player.hasPermission(plugin.dynPerm + netName + "§§" + privName)) {
						player.sendMessage("Illegal Network access!");
						stoneError = true;
						if (priv == null)
							plugin.info2log("DEBUG 1");
						else
							plugin.info2log(plugin.dynPerm + netName + "§§" + privName);
					}
				}
			}
			if (!stoneError) {
				String network;
				if (priv != null) {
					network = netName + "§§" + priv;
					PluginManager pm = plugin.getServer().getPluginManager();
					// The first stone of a new private network registers its dynamic permission,
					// and only the owner may do that; others leave without the sign being marked.
					if (pm.getPermission(plugin.dynPerm + network) == null) {
						if (!player.getName().equals(priv)) {
							player.sendMessage("Illegal network access!");
							return;
						}
						Permission perm = new Permission(plugin.dynPerm + network);
						pm.addPermission(perm);
					}
					event.setLine(3, ChatColor.RED + priv);
				} else {
					network = netName;
					event.setLine(3, "");
				}
				event.setLine(2, netName);
				if (type == 0) {
					plugin.StoneRAM.addTransmitter(network, stone);
					player.sendMessage(ChatColor.YELLOW + "WStone Transmitter " + ChatColor.GREEN + "created");
				} else if (type == 1) {
					BlockFace signPostOrientation = null;
					// Sign data 0-3 faces WEST, 4-7 NORTH, 8-11 EAST, 12-15 SOUTH; the wire goes
					// on the opposite side, for example data 5 puts it SOUTH of the sign.
					byte bd = block.getData();
					if (bd < 4)
						signPostOrientation = BlockFace.WEST;
					else if (bd < 8)
						signPostOrientation = BlockFace.NORTH;
					else if (bd < 12)
						signPostOrientation = BlockFace.EAST;
					else if (bd < 16)
						signPostOrientation = BlockFace.SOUTH;
					blockBehind = block.getRelative(signPostOrientation.getOppositeFace()); // this will be the block where the redstone will be placed
					if (signPostOrientation != null) {
						if (blockBehind.isEmpty()) {
							// Survival players pay one redstone dust for the output wire; other
							// game modes place it for free.
							if(player.getGameMode() == GameMode.SURVIVAL) {
								PlayerInventory inv = player.getInventory();
								if(inv.contains(Material.REDSTONE))
									inv.removeItem(new ItemStack(Material.REDSTONE, 1));
								else {
									player.sendMessage(ChatColor.YELLOW + "WStone Receiver " + ChatColor.RED + "needs redstone dust (in your inv)!");
									stoneError = true;
								}
							}
							if(!stoneError) {
								blockBehind.setType(Material.REDSTONE_WIRE);
								// The Output is added both to plugin.outputs, which the redstone
								// and break handlers check, and to the stone itself.
								Output output = stone.new Output(blockBehind);
								plugin.outputs.add(output);
								stone.output = output;
								plugin.StoneRAM.addReceiver(network, stone);
								player.sendMessage(ChatColor.YELLOW + "WStone Receiver " + ChatColor.GREEN + "created");
							}
						} else {
							player.sendMessage(ChatColor.YELLOW + "WStone Receiver " + ChatColor.RED + "needs a free block behind!");
							stoneError = true;
						}
					}
				} else {
					plugin.StoneRAM.addRepeater(network, stone);
					player.sendMessage(ChatColor.YELLOW + "WStone Repeater " + ChatColor.GREEN + "created");
				}
			}
			// Any error overwrites all four sign lines so the failed sign is visible in the world.
			if (stoneError) {
				String out = ChatColor.RED + "! ERROR !";
				for (int c = 0; c <= 3; c++)
					event.setLine(c, out);
			}
		}
	}

	/**
	 * Walks outward from you: each repeater or receiver in range and not yet in reps is marked
	 * reached, repeaters continue the search, receivers get the current.
	 */
	private void search(WirelessStone you, String nwn) {
		int[] tm = new int[3];
		long distance;
		int c = 0;
		int max = network.repeater.size() + network.receiver.size();
		// Iterating over this copied array lets receivers be removed from network.receiver
		// mid-loop without a ConcurrentModificationException.
		WirelessStone[] cp = new WirelessStone[max];
		for (WirelessStone ws : network.repeater) {
			cp[c] = ws;
			c += 1;
		}
		for (WirelessStone ws : network.receiver) {
			cp[c] = ws;
			c += 1;
		}
		Server server = plugin.getServer();
		for (WirelessStone receiver : cp) {
			if (!reps.contains(receiver)) {
				// Each branch stores the signed difference for the axis; it is made absolute
				// below.
				if (you.x > 0 && receiver.x < 0)
					tm[0] = receiver.x - you.x;
				else if (you.x < 0 && receiver.x < 0)
					tm[0] = receiver.x - you.x;
				else if (you.x > 0 && receiver.x > 0)
					tm[0] = receiver.x - you.x;
				else
					tm[0] = (receiver.x - you.x);
				if (you.y > 0 && receiver.y < 0)
					tm[1] = receiver.y - you.y;
				else if (you.y < 0 && receiver.y < 0)
					tm[1] = receiver.y - you.y;
				else if (you.y > 0 && receiver.y > 0)
					tm[1] = receiver.y - you.y;
				else
					tm[1] = (receiver.y - you.y);
				if (you.z > 0 && receiver.z < 0)
					tm[2] = receiver.z - you.z;
				else if (you.z < 0 && receiver.z < 0)
					tm[2] = receiver.z - you.z;
				else if (you.z > 0 && receiver.z > 0)
					tm[2] = receiver.z - you.z;
				else
					tm[2] = (receiver.z - you.z);
				// Negates negative values: -7 - (-14) = 7.
				if (tm[0] < 0)
					tm[0] = tm[0] - (tm[0] * 2);
				if (tm[1] < 0)
					tm[1] = tm[1] - (tm[1] * 2);
				if (tm[2] < 0)
					tm[2] = tm[2] - (tm[2] * 2);
				// Weather stretches the distance: thunder doubles each axis, rain adds half, so
				// axis gaps 13, 6, 10 become 26, 12, 20 or 19, 9, 15.
				if (server.getWorld(you.world).isThundering()) {
					tm[0] *= 2;
					tm[1] *= 2;
					tm[2] *= 2;
				} else if (server.getWorld(you.world).hasStorm()) {
					tm[0] += tm[0] / 2;
					tm[1] += tm[1] / 2;
					tm[2] += tm[2] / 2;
				}
				// Across worlds the vertical gap is replaced by the stacked-world distance from
				// v10ver.
				if (!you.world.equals(receiver.world))
					tm[1] = v10ver(you, receiver.world, receiver.y);
				// Summing as long keeps Integer.MAX_VALUE from v10ver from wrapping negative, so
				// an unreachable world stays out of range. Example: (10,64,-5) to (-3,70,5) gives
				// 13+6+10 = 29.
				distance = (long) tm[0] + tm[1] + tm[2];
				if (distance < plugin.md) {
					reps.add(receiver);
					// Stones without an output are repeaters and relay the signal; receivers set
					// their wire to the current with physics applied.
					if (receiver.output == null) {
						if (plugin.stargate)
							searchGate(receiver, nwn);
						if (plugin.wormhole != null)
							searchHole(receiver, nwn);
						search(receiver, nwn);
					} else {
						Block outputBlock = receiver.output.getBlock();
						if(outputBlock.getType() == Material.REDSTONE_WIRE)
							outputBlock.setData((byte) current, true);
						else {
							Block realRecv = receiver.getBlock();
							network.receiver.remove(receiver);
							realRecv.setType(Material.AIR);
							plugin.getServer().getWorld(receiver.world).dropItemNaturally(realRecv.getLocation(), new ItemStack(Material.SIGN, 1));
							plugin.outputs.remove(receiver.output);
							plugin.info2log("Receiver destroyed at " + receiver.x + ", " + receiver.y + ", " + receiver.z + " in world " + receiver.world);
							if(nwn.contains("§§")) {
								Player owner = plugin.getServer().getPlayer(nwn.split("§§")[1]);
								if(owner != null && owner.isOnline())
									owner.sendMessage(ChatColor.YELLOW + "WStone Receiver " + ChatColor.RED + "destroyed at " + receiver.x + ", " + receiver.y + ", " + receiver.z + " in world " + receiver.world);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Follows open portals whose exit lies within range of start and continues the search from
	 * each portal's destination exit; a used portal leaves the snapshot, so each one relays at
	 * most once per event.
	 */
	private void searchGate(WirelessStone start, String nwn) {
		int[] tm = new int[3];
		int[] coords = new int[3];
		int distance;
		Location loc = start.getBlock().getLocation();
		Server server = plugin.getServer();
		while (itergates.hasNext()) {
			Portal stargate = itergates.next();
			// Portals without a gate exit are dropped from the snapshot.
			if (stargate.getGate().getExit() != null) {
				Location in = stargate.getExit(loc);
				coords[0] = in.getBlockX();
				coords[1] = in.getBlockY();
				coords[2] = in.getBlockZ();
				if (start.x > 0 && coords[0] < 0)
					tm[0] = coords[0] - start.x;
				else if (start.x < 0 && coords[0] < 0)
					tm[0] = coords[0] - start.x;
				else if (start.x > 0 && coords[0] > 0)
					tm[0] = coords[0] - start.x;
				else
					tm[0] = (coords[0] - start.x);
				if (start.y > 0 && coords[1] < 0)
					tm[1] = coords[1] - start.y;
				else if (start.y < 0 && coords[1] < 0)
					tm[1] = coords[1] - start.y;
				else if (start.y > 0 && coords[1] > 0)
					tm[1] = coords[1] - start.y;
				else
					tm[1] = (coords[1] - start.y);
				if (start.z > 0 && coords[2] < 0)
					tm[2] = coords[2] - start.z;
				else if (start.z < 0 && coords[2] < 0)
					tm[2] = coords[2] - start.z;
				else if (start.z > 0 && coords[2] > 0)
					tm[2] = coords[2] - start.z;
				else
					tm[2] = (coords[2] - start.z);
				if (tm[0] < 0)
					tm[0] = tm[0] - (tm[0] * 2);
				if (tm[1] < 0)
					tm[1] = tm[1] - (tm[1] * 2);
				if (tm[2] < 0)
					tm[2] = tm[2] - (tm[2] * 2);
				if (server.getWorld(start.world).isThundering()) {
					tm[0] *= 2;
					tm[1] *= 2;
					tm[2] *= 2;
				} else if (server.getWorld(start.world).hasStorm()) {
					tm[0] += tm[0] / 2;
					tm[1] += tm[1] / 2;
					tm[2] += tm[2] / 2;
				}
				if (!start.world.equals(in.getWorld().getName()))
					tm[1] = v10ver(start, in.getWorld().getName(), coords[1]);
				distance = tm[0] + tm[1] + tm[2];
				// Distance 0, the exact exit spot, does not count as in range.
				if (distance > 0 && distance < plugin.md) {
					WirelessStone out = new WirelessStone(stargate.getDestination().getExit(in).getBlock());
					reps.add(out);
					// The iterator is reset after removal so nested searches and this loop
					// continue over the remaining portals; the loop reads the field, so it resumes
					// wherever nested calls left it.
					itergates.remove();
					itergates = stargates.iterator();
					searchGate(out, nwn);
					if (plugin.wormhole != null)
						searchHole(out, nwn);
					search(out, nwn);
				}
			} else
				itergates.remove();
		}
	}
	
	/**
	 * Same scheme as searchGate for active wormhole gates, jumping to the target gate or, when it
	 * has none, to the gate named as its source.
	 */
	private void searchHole(WirelessStone start, String nwn) {
		int[] tm = new int[3];
		int[] coords = new int[3];
		int distance;
		Server server = plugin.getServer();
		while(iterholes.hasNext()) {
			Stargate stargate = iterholes.next();
			if(stargate.isGateActive()) {
				Location in = stargate.getGatePlayerTeleportLocation();
				coords[0] = in.getBlockX();
				coords[1] = in.getBlockY();
				coords[2] = in.getBlockZ();
				if (start.x > 0 && coords[0] < 0)
					tm[0] = coords[0] - start.x;
				else if (start.x < 0 && coords[0] < 0)
					tm[0] = coords[0] - start.x;
				else if (start.x > 0 && coords[0] > 0)
					tm[0] = coords[0] - start.x;
				else
					tm[0] = (coords[0] - start.x);
				if (start.y > 0 && coords[1] < 0)
					tm[1] = coords[1] - start.y;
				else if (start.y < 0 && coords[1] < 0)
					tm[1] = coords[1] - start.y;
				else if (start.y > 0 && coords[1] > 0)
					tm[1] = coords[1] - start.y;
				else
					tm[1] = (coords[1] - start.y);
				if (start.z > 0 && coords[2] < 0)
					tm[2] = coords[2] - start.z;
				else if (start.z < 0 && coords[2] < 0)
					tm[2] = coords[2] - start.z;
				else if (start.z > 0 && coords[2] > 0)
					tm[2] = coords[2] - start.z;
				else
					tm[2] = (coords[2] - start.z);
				if (tm[0] < 0)
					tm[0] = tm[0] - (tm[0] * 2);
				if (tm[1] < 0)
					tm[1] = tm[1] - (tm[1] * 2);
				if (tm[2] < 0)
					tm[2] = tm[2] - (tm[2] * 2);
				if (server.getWorld(start.world).isThundering()) {
					tm[0] *= 2;
					tm[1] *= 2;
					tm[2] *= 2;
				} else if (server.getWorld(start.world).hasStorm()) {
					tm[0] += tm[0] / 2;
					tm[1] += tm[1] / 2;
					tm[2] += tm[2] / 2;
				}
				if (!start.world.equals(in.getWorld().getName()))
					tm[1] = v10ver(start, in.getWorld().getName(), coords[1]);
				distance = tm[0] + tm[1] + tm[2];
				if (distance > 0 && distance < plugin.md) {
					WirelessStone out;
					if(stargate.getGateTarget() != null)
						out = new WirelessStone(stargate.getGateTarget().getGatePlayerTeleportLocation().getBlock());
					else
						out = new WirelessStone(StargateManager.getStargate(stargate.getSourceGateName()).getGatePlayerTeleportLocation().getBlock());
					reps.add(out);
					iterholes.remove();
					iterholes = wormholes.iterator();
					if(plugin.stargate)
						searchGate(out, nwn);
					searchHole(out, nwn);
					search(out, nwn);
				}
			} else
				iterholes.remove();
		}
	}

	/**
	 * Vertical distance from the transmitter to recY in recWorld through stacked worlds: first
	 * upward, then downward if no upper world matches; without the stacking API, or with no match
	 * either way, the result is Integer.MAX_VALUE.
	 */
	private int v10ver(WirelessStone transmitter, String recWorld, int recY) {
		if (plugin.v10v_api != null) {
			Server server = plugin.getServer();
			World hw;
			World cw = server.getWorld(transmitter.world);
			hw = cw;
			// Starts with the height left above the transmitter in its own world; storms add two
			// thirds by integer steps, so 196 becomes 196 + 65*2 = 326.
			int out = cw.getMaxHeight() - transmitter.y;
			if (cw.isThundering())
				out *= 2;
			else if (cw.hasStorm())
				out += ((out / 3) * 2);
			int add = 0;
			boolean found = false;
			while (true) {
				// Each upper world passed adds its full height, the matching one only recY;
				// weather in that world scales the whole running total.
				hw = plugin.v10v_api.getUpperWorld(hw);
				if (hw == null) {
					// no match above, search the worlds below instead
					out = transmitter.y;
					if (cw.isThundering())
						out *= 2;
					else if (cw.hasStorm())
						out += ((out / 3) * 2);
					add = 0;
					while (true) {
						cw = plugin.v10v_api.getLowerWorld(cw);
						if (cw == null)
							return Integer.MAX_VALUE;
						if (cw.getName().equals(recWorld)) {
							// A matching lower world adds the gap from its top down to recY.
							add += (cw.getMaxHeight() - recY);
							found = true;
						} else
							add += cw.getMaxHeight();
						if (cw.isThundering())
							add *= 2;
						else if (cw.hasStorm())
							add += ((add / 3) * 2);
						if (found)
							break;
					}
					break;
				}
				if (hw.getName().equals(recWorld)) {
					add += recY;
					found = true;
				} else
					add += hw.getMaxHeight();
				if (hw.isThundering())
					add *= 2;
				else if (hw.hasStorm())
					add += ((add / 3) * 2);
				if (found)
					break;
			}
			// Example: transmitter at y 60 in a world 256 high, clear weather, recWorld directly
			// above with recY 10: 196 + 10 = 206.
			return out + add;
		} else
			return Integer.MAX_VALUE;
	}

}
