package com.Fentezo.WStone;

import de.luricos.bukkit.WormholeXTreme.Wormhole.model.Stargate;
import de.luricos.bukkit.WormholeXTreme.Wormhole.model.StargateManager;

import java.util.ArrayList;
import java.util.Iterator;

import net.TheDgtl.Stargate.Portal;

import org.bukkit.ChatColor;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;

/**
 * Handles the plugin's wireless redstone: signal propagation, protection of stones and outputs on
 * break, and creation from "[WStone]" signs.
 */
public class WStoneBlockListener implements Listener {
	private final WStone plugin;
	/**
	 * Per-event state shared by the recursive searches: reps is the visited set, current the level
	 * to mirror, network the network being searched.
	 */
	private final ArrayList<WirelessStone> reps = new ArrayList<WirelessStone>();
	private int current;
	private String network;
	private final ArrayList<Portal> stargates = new ArrayList<Portal>();
	private Iterator<Portal> itergates;
	private final ArrayList<Stargate> wormholes = new ArrayList<Stargate>();
	private Iterator<Stargate> iterholes;

	WStoneBlockListener(WStone plugin) {
		this.plugin = plugin;
	}

	/**
	 * A change at a receiver output is undone so only the wireless signal drives it. A change at a
	 * transmitter starts the search: wormholes first, then Stargate portals, then plain stones.
	 */
	@EventHandler
	public void onBlockRedstoneChange(BlockRedstoneEvent event) {
		Block block = event.getBlock();
		String world = block.getWorld().getName();
		int x = block.getX();
		int y = block.getY();
		int z = block.getZ();

		//search if it's outputs block
		Iterator<WirelessStone.Output> oi = plugin.outputs.iterator();
		WirelessStone.Output output;
		while (oi.hasNext()) {
			output = oi.next();
			if (output.receiver.world.equals(world) && output.x == x && output.y == y && output.z == z) {
				event.setNewCurrent(event.getOldCurrent());
				return;
			}
		}

		//search if powered block is a transmitter
		if (!plugin.transmitter.containsKey(block))
			return;

		//get starting block
		WirelessStone transmitter = plugin.transmitter.get(block);

		//add starting block to repeaters, so we can later search all repeaters (nessecary for domino-search)
		reps.clear();
		// The transmitter goes into reps first so no search ever leads back to it.
		reps.add(transmitter);

		//save current to mirror the signal at all receivers
		current = event.getNewCurrent();

		//the network is read by the recursive searches
		network = transmitter.network;

		//if stargate is enabled, get all open ones
		if (plugin.stargate) {
			// Open portals are copied so the searches can remove entries from the copy without
			// touching Stargate's list.
			Iterator<Portal> ol = net.TheDgtl.Stargate.Stargate.openList.iterator();
			stargates.clear();
			while (ol.hasNext())
				stargates.add(ol.next());
			itergates = stargates.iterator();
		}

		//if wormholeXtreme is enabled, get all gates and search them
		if (plugin.wormhole != null) {
			Iterator<Stargate> wh = StargateManager.getAllGates()
					.iterator();
			wormholes.clear();
			while (wh.hasNext())
				wormholes.add(wh.next());
			iterholes = wormholes.iterator();
			searchHole(transmitter);
		}

		//if stargate is enabled, search all open gates
		if (plugin.stargate)
			searchGate(transmitter);

		//search through vanilla wirelessstones
		search(transmitter);
	}

	/**
	 * Output blocks cannot be broken at all. A stone needs WStone.build, and for a private network
	 * it also needs the owner's name or the network's dynamic permission.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		Block block = event.getBlock();
		
		WirelessStone stone = null;
		Block output = null;

		//check if blockbreak is transmitter, receiver or repeater
		if (plugin.transmitter.containsKey(block))
			stone = plugin.transmitter.get(block);
		else if (plugin.receiver.containsKey(block)) {
			// The output block is read now because the receiver entry is removed below.
			stone = plugin.receiver.get(block);
			output = stone.output.getBlock();
		} else if (plugin.repeater.containsKey(block))
			stone = plugin.repeater.get(block);
		else {
			//outputs of receivers can't be destroyed
			Iterator<WirelessStone.Output> oi = plugin.outputs.iterator();
			WirelessStone.Output outp;
			while (oi.hasNext()) {
				outp = oi.next();
				if (outp.receiver.world.equals(block.getWorld().getName()) && outp.x == block.getX() && outp.y == block.getY() && outp.z == block.getZ()) {
					event.setCancelled(true);
					return;
				}
			}

			// The block is neither a stone nor an output, so the break is left alone.
			return;
		}

		//if block is not a WStone
		if (stone == null)
			return;

		//check it the player is allowed to destroy the WStone
		if (!player.hasPermission("WStone.build")) {
			player.sendMessage(ChatColor.RED + "You are not allowed to do that!");
			event.setCancelled(true);
			return;
		}

		//is the network not registered?
		if (!plugin.StoneRAM.isNetwork(stone.network))
			return;

		//check if player is allowed to destroy a private network
		if (stone.network.contains("§§")) {
			String[] split = stone.network.split("§§");
			// Private network names have the form "name§§owner", so split[1] is the owner.
			if (!player.hasPermission(plugin.dynPerm + stone.network) && !split[1].equals(player.getName())) {
				player.sendMessage(ChatColor.RED + "You are not allowed to do that!");
				event.setCancelled(true);
				return;
			}
		}

		//the player is allowed to destroy the WStone
		if (plugin.transmitter.containsKey(block)) {
			plugin.transmitter.remove(block);
			player.sendMessage(ChatColor.YELLOW + "WStone Transmitter " + ChatColor.RED + "destroyed");
		} else if (plugin.receiver.containsKey(block)) {
			plugin.outputs.remove(stone.output);
			output.setType(Material.AIR);
			output.getWorld().dropItemNaturally(output.getLocation(), new ItemStack(Material.REDSTONE,1));
			plugin.receiver.remove(block);
			player.sendMessage(ChatColor.YELLOW + "WStone Receiver " + ChatColor.RED + "destroyed");
		} else if (plugin.repeater.containsKey(block)) {
			plugin.repeater.remove(block);
			player.sendMessage(ChatColor.YELLOW + "WStone Repeater " + ChatColor.RED + "destroyed");
		}
	}

	/**
	 * Builds a transmitter, receiver or repeater from a sign whose first line is "[WStone]". Line
	 * 2 gives the type, line 3 the network, and line 4 "p" or "p=owner" for a private network. Any
	 * error overwrites all four lines.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onSignChange(SignChangeEvent event) {
		Player player = event.getPlayer();
		String[] lines = event.getLines();

		//test if sign is a WStone sign
		if (lines[0].equalsIgnoreCase("[WStone]")) {
			//check if player is allowed to create a WStone
			if (!player.hasPermission("WStone.build")) {
				//fail silently
				return;
			}

			//create a new wirelessstone...
			Block block = event.getBlock();
			WirelessStone stone = new WirelessStone(block);
			//...and start modding the sign
			event.setLine(0, ChatColor.YELLOW + "W" + ChatColor.BLACK + "-" + ChatColor.GREEN + "Stone");

			//error in the sign creation RAM
			boolean stoneError = false;
			Block blockBehind = block;
			//what kind of WStone are we dealing with?
			//0=transmitter,1=reseiver,2=repeater
			int type = 0;
			if (lines[1].equalsIgnoreCase("T") || lines[1].equalsIgnoreCase("Transmitter"))
				event.setLine(1, ChatColor.GOLD + "Transmitter");
			else if (lines[1].equalsIgnoreCase("R") || lines[1].equalsIgnoreCase("Receiver")) {
				type = 1;
				event.setLine(1, ChatColor.GOLD + "Receiver");
			} else if (lines[1].equalsIgnoreCase("RP") || lines[1].equalsIgnoreCase("Repeater")) {
				type = 2;
				event.setLine(1, ChatColor.GOLD + "Repeater");
			} else {
				//no TRP at all? make up your mind!
				player.sendMessage(ChatColor.YELLOW + "WStone " + ChatColor.RED + "needs a type (T/R/RP)!");
				stoneError = true;
			}

			//network name
			String netName = "Main";
			//if it's a private WStone this one will not be null
			String priv = null;

			// Commas become dots and names over 12 characters are cut, for example "a,b" becomes
			// "a.b".
			if (!stoneError) {
				//if lines[2] is set, use it as network name
				if (!lines[2].equals("")) {
					//replace commas with dots
					netName = lines[2].replace(",", ".");

					//shorting netName to max. 12 Chars
					if (netName.length() > 12)
						netName = netName.substring(0, 12);
				}

				//"p" = private WStone
				if (lines[3].equalsIgnoreCase("p"))
					//set to current player
					priv = player.getName();
				//"p=" = specific player network
				else if (lines[3].toLowerCase().startsWith("p=")) {
					// "p=" joins only a private network that already exists under this name and
					// owner, and only with its permission.
					String privName = lines[3].substring(2);

					//test if network is already available (unknown networks are implicitly rejected)
					for (String network : plugin.StoneRAM.networks.keySet()) {
						// Public networks have no "§§" and cannot match.
						if (!network.contains("§§"))
							continue;

						String[] split = network.split("§§");
						if (split[0].equals(netName) && split[1].equals(privName)) {
							priv = privName;
							break;
						}
					}

					//check if player has permission for network access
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
				//create private network, if required, check permission and add to RAM
				if (priv != null) {
					stone.network = netName + "§§" + priv;

					PluginManager pm = plugin.getServer().getPluginManager();

					//check if permission node already exists
					if (pm.getPermission(plugin.dynPerm + stone.network) == null) {
						//if it doesn't, only the network owner may create it
						if (!player.getName().equals(priv)) {
							player.sendMessage("Illegal network access!");
							return;
						}

						//invent a brand new Permission
						Permission perm = new Permission(plugin.dynPerm + stone.network);
						//and add it :P
						pm.addPermission(perm);
					}

					//OK, everything is fine, add private network to RAM
					plugin.StoneRAM.addNetwork(netName + "§§" + priv);
					//and "confirm" to player by priting the name in red into front of his eyes
					event.setLine(3, ChatColor.RED + priv);
				} else {
					//add network to RAM
					plugin.StoneRAM.addNetwork(netName);
					stone.network = netName;
					//and make sure that previous sign customization is removed
					event.setLine(3, "");
				}

				//done with netName, finally change the stuff on the sign itself
				event.setLine(2, netName);

				//added it to the RAM
				if (type == 0) {
					//Transmitters are a special case, they don't need anything in the world
					plugin.transmitter.put(event.getBlock(), stone);
					player.sendMessage(ChatColor.YELLOW + "WStone Transmitter " + ChatColor.GREEN + "created");
				} else if (type == 1) {
					BlockFace signPostOrientation = null;
					byte bd = block.getData();
					// Sign post data 0 to 15 is split into quarters. For example, 5 maps to NORTH,
					// so the output is placed on the SOUTH side.
					if (bd < 4)
						signPostOrientation = BlockFace.WEST;
					else if (bd < 8)
						signPostOrientation = BlockFace.NORTH;
					else if (bd < 12)
						signPostOrientation = BlockFace.EAST;
					else if (bd < 16)
						signPostOrientation = BlockFace.SOUTH;

					blockBehind = block.getRelative(signPostOrientation.getOppositeFace());
					if (signPostOrientation != null) {
						if (blockBehind.isEmpty()) {
							//remove redstone item from player inv
							PlayerInventory inv = player.getInventory();
							if (inv.contains(Material.REDSTONE)) {
								inv.removeItem(new ItemStack(Material.REDSTONE,1));
								blockBehind.setType(Material.REDSTONE_WIRE);
								// The Output is bound to this stone, so output.receiver leads back
								// to it.
								WirelessStone.Output output = stone.new Output(blockBehind);
								plugin.outputs.add(output);
								stone.output = output;
								plugin.receiver.put(event.getBlock(), stone);
								player.sendMessage(ChatColor.YELLOW + "WStone Receiver " + ChatColor.GREEN + "created");
							} else {
								player.sendMessage(ChatColor.YELLOW + "WStone Receiver " + ChatColor.RED + "needs redstone dust (in your inv)!");
								stoneError = true;
							}
						} else {
							player.sendMessage(ChatColor.YELLOW + "WStone Receiver " + ChatColor.RED + "needs a free block behind!");
							stoneError = true;
						}
					}
				} else {
					plugin.repeater.put(event.getBlock(), stone);
					player.sendMessage(ChatColor.YELLOW + "WStone Repeater " + ChatColor.GREEN + "created");
				}
			}

			//if an error occured clear sign and add a error message
			if (stoneError) {
				String out = ChatColor.RED + "! ERROR !";
				// Replaces all four lines, including the header, so the sign no longer reads
				// "[WStone]".
				for (int c = 0; c <= 3; c++)
					event.setLine(c, out);
			}
		}
	}

	/**
	 * Sends the signal from one stone to every repeater and receiver of the same network within
	 * plugin.md. Stones already in reps are skipped, so each is reached at most once per redstone
	 * event even when repeaters reach each other.
	 */
	private void search(WirelessStone you) {
		//distance per axis x/y/z
		int[] tm = new int[3];

		//only count existing repeaters/receivers
		int c = 0;
		Iterator<WirelessStone> tr = plugin.repeater.values().iterator();
		Iterator<WirelessStone> re = plugin.receiver.values().iterator();

		//copy repeaters and receivers into one array
		int max = plugin.repeater.size() + plugin.receiver.size();
		WirelessStone[] cp = new WirelessStone[max];
		while (tr.hasNext()) {
			cp[c] = tr.next();
			c++;
		}
		while (re.hasNext()) {
			cp[c] = re.next();
			c++;
		}

		//only a single time
		Server server = plugin.getServer();

		//test all repeaters and receivers
		for (WirelessStone receiver : cp) {
			//search only my network
			if (!receiver.network.equals(network) || reps.contains(receiver))
				continue;

			//The messy positive/negative-number distance algorithm starts here

			//x
			if (you.x > 0 && receiver.x < 0)
				tm[0] = receiver.x - you.x;
			else if (you.x < 0 && receiver.x < 0)
				tm[0] = receiver.x - you.x;
			else if (you.x > 0 && receiver.x > 0)
				tm[0] = receiver.x - you.x;
			else
				tm[0] = receiver.x - you.x;

			//y
			if (you.y > 0 && receiver.y < 0)
				tm[1] = receiver.y - you.y;
			else if (you.y < 0 && receiver.y < 0)
				tm[1] = receiver.y - you.y;
			else if (you.y > 0 && receiver.y > 0)
				tm[1] = receiver.y - you.y;
			else
				tm[1] = receiver.y - you.y;

			//z
			if (you.z > 0 && receiver.z < 0)
				tm[2] = receiver.z - you.z;
			else if (you.z < 0 && receiver.z < 0)
				tm[2] = receiver.z - you.z;
			else if (you.z > 0 && receiver.z > 0)
				tm[2] = receiver.z - you.z;
			else
				tm[2] = receiver.z - you.z;

			//positiv numbers calculation required?
			if (tm[0] < 0)
				tm[0] -= tm[0] * 2;
			// Negates a negative value: -6 - (-12) = 6.
			if (tm[1] < 0)
				tm[1] -= tm[1] * 2;
			if (tm[2] < 0)
				tm[2] -= tm[2] * 2;

			// Only the sending stone's world weather scales the distance, not the receiver's.
			if (server.getWorld(you.world).isThundering()) {
				//double distance at each coord
				tm[0] *= 2;
				tm[1] *= 2;
				tm[2] *= 2;
			//eq*1,5
			} else if (server.getWorld(you.world).hasStorm()) {
				// Integer division rounds down: 7 becomes 7 + 3 = 10.
				tm[0] += tm[0]/2;
				tm[1] += tm[1]/2;
				tm[2] += tm[2]/2;
			}

			//v10ver maximum height check
			if (!you.world.equals(receiver.world))
				tm[1] = v10ver(you, receiver.world, receiver.y);

			//calculate all 3 coords to 1 absolute distance
			long distance = (long) tm[0] + tm[1] + tm[2];

			//use the distance for -yes- something
			//if it's lower than the user-defined config setting
			//don't worry the number is never negative
			if (distance < plugin.md) {
				//add to list for repeaters that shouldn't be handled 
				reps.add(receiver);

				//repeaters pass the signal on
				if (receiver.output == null) {
					// cp holds only repeaters and receivers, and only receivers have an output, so
					// null means repeater.
					if (plugin.stargate)
						searchGate(receiver);
					if (plugin.wormhole != null)
						searchHole(receiver);
					search(receiver);
				} else {
					//receivers mirror the signal

					//is there the right block at the output place
					Block outputBlock = receiver.output.getBlock();
					// The output is only driven while it is still redstone wire; anything else
					// removes the whole receiver.
					if (outputBlock.getType() == Material.REDSTONE_WIRE) {
						//be absolutely shure to override the old data
						outputBlock.setData((byte) current, true);
					} else {
						//get the receiver sign
						Block realRecv = receiver.getBlock();
						//remove
						plugin.receiver.remove(realRecv);

						//destroy
						realRecv.setType(Material.AIR);
						//place drop sign - something for nothing baby
						plugin.getServer().getWorld(receiver.world).dropItemNaturally(realRecv.getLocation(), new ItemStack(Material.SIGN,1));
						//to be shure to remove the output too
						plugin.outputs.remove(receiver.output);
						//to the log
						plugin.info2log("Receiver destroyed at " + receiver.x + ", " + receiver.y + ", " + receiver.z + " in world " + receiver.world);
						//print it out to the owner of the private network if online
						if (receiver.network.contains("§§")) {
							// Because of the filter above, network equals receiver.network here.
							Player owner = plugin.getServer().getPlayer(network.split("§§")[1]);
							if (owner != null && owner.isOnline())
								owner.sendMessage(ChatColor.YELLOW + "WStone Receiver " + ChatColor.RED + "destroyed at " + receiver.x + ", " + receiver.y + ", " + receiver.z + " in world " + receiver.world);
						}
					}
				}
			}
		}
	}

	/**
	 * Follows open Stargate portals near the start stone and continues the search from each
	 * destination exit. Portals without an exit are dropped from the per-event list.
	 */
	private void searchGate(WirelessStone start) {
		//distance per axis x/y/z
		int[] tm = new int[3];

		int[] coords = new int[3];

		//get start location
		Location loc = start.getBlock().getLocation();

		//only a single time
		Server server = plugin.getServer();

		// The loop reads the field, so after a nested call replaces itergates, this loop carries
		// on with the iterator the nested calls left behind.
		while (itergates.hasNext()) {
			Portal stargate = itergates.next();
			if (stargate.getGate().getExit() == null) {
				itergates.remove();
				continue;
			}
			Location in = stargate.getExit(loc);

			coords[0] = in.getBlockX();
			coords[1] = in.getBlockY();
			coords[2] = in.getBlockZ();

			//The messy positive/negative-number distance algorithm starts here

			//x
			if (start.x > 0 && coords[0] < 0)
				tm[0] = coords[0] - start.x;
			else if (start.x < 0 && coords[0] < 0)
				tm[0] = coords[0] - start.x;
			else if (start.x > 0 && coords[0] > 0)
				tm[0] = coords[0] - start.x;
			else
				tm[0] = coords[0] - start.x;

			//y
			if (start.y > 0 && coords[1] < 0)
				tm[1] = coords[1] - start.y;
			else if (start.y < 0 && coords[1] < 0)
				tm[1] = coords[1] - start.y;
			else if (start.y > 0 && coords[1] > 0)
				tm[1] = coords[1] - start.y;
			else
				tm[1] = coords[1] - start.y;

			//z
			if (start.z > 0 && coords[2] < 0)
				tm[2] = coords[2] - start.z;
			else if (start.z < 0 && coords[2] < 0)
				tm[2] = coords[2] - start.z;
			else if (start.z > 0 && coords[2] > 0)
				tm[2] = coords[2] - start.z;
			else
				tm[2] = coords[2] - start.z;

			//positiv numbers calculation required?
			if (tm[0] < 0)
				tm[0] -= tm[0] * 2;
			if (tm[1] < 0)
				tm[1] -= tm[1] * 2;
			if (tm[2] < 0)
				tm[2] -= tm[2] * 2;

			if (server.getWorld(start.world).isThundering()) {
				//double distance at each coord
				tm[0] *= 2;
				tm[1] *= 2;
				tm[2] *= 2;
			//eq*1,5
			} else if (server.getWorld(start.world).hasStorm()) {
				tm[0] += tm[0]/2;
				tm[1] += tm[1]/2;
				tm[2] += tm[2]/2;
			}

			//v10ver maximum height check
			if (!start.world.equals(in.getWorld().getName()))
				tm[1] = v10ver(start, in.getWorld().getName(), coords[1]);

			//calculate all 3 coords to 1 absolute distance
			int distance = tm[0] + tm[1] + tm[2];

			//use the distance for -yes- something
			//if it's not 0 and lower than the user-defined config setting
			if (distance > 0 && distance < plugin.md) {
				//reset the location to start searching the WStones at the correct location
				WirelessStone out = new WirelessStone(stargate.getDestination().getExit(in).getBlock());

				//don't end on this location again so...
				reps.add(out);

				//remove that portal from the portal list
				itergates.remove();
				// Restart from the first remaining portal so the recursive search can use gates
				// this loop already passed. The removed portal cannot be crossed twice in one
				// event.
				itergates = stargates.iterator();

				//search recursively through all gates
				searchGate(out);

				//search through wormholes
				if (plugin.wormhole != null)
					searchHole(out);

				//finally search through vanilla wirelessstones
				search(out);
			}
		}
	}

	/**
	 * Same as searchGate for WormholeXTreme gates. Inactive gates are dropped from the per-event
	 * list, and the far end is the target gate or, without one, the source gate.
	 */
	private void searchHole(WirelessStone start) {
		//distance per axis x/y/z
		int[] tm = new int[3];

		int[] coords = new int[3];

		//only a single time
		Server server = plugin.getServer();

		while (iterholes.hasNext()) {
			Stargate stargate = iterholes.next();
			if (!stargate.isGateActive()) {
				iterholes.remove();
				continue;
			}

			Location in = stargate.getGatePlayerTeleportLocation();

			coords[0] = in.getBlockX();
			coords[1] = in.getBlockY();
			coords[2] = in.getBlockZ();

			//The messy positive/negative-number distance algorithm starts here

			//x
			if (start.x > 0 && coords[0] < 0)
				tm[0] = coords[0] - start.x;
			else if (start.x < 0 && coords[0] < 0)
				tm[0] = coords[0] - start.x;
			else if (start.x > 0 && coords[0] > 0)
				tm[0] = coords[0] - start.x;
			else
				tm[0] = coords[0] - start.x;

			//y
			if (start.y > 0 && coords[1] < 0)
				tm[1] = coords[1] - start.y;
			else if (start.y < 0 && coords[1] < 0)
				tm[1] = coords[1] - start.y;
			else if (start.y > 0 && coords[1] > 0)
				tm[1] = coords[1] - start.y;
			else
				tm[1] = coords[1] - start.y;

			//z
			if (start.z > 0 && coords[2] < 0)
				tm[2] = coords[2] - start.z;
			else if (start.z < 0 && coords[2] < 0)
				tm[2] = coords[2] - start.z;
			else if (start.z > 0 && coords[2] > 0)
				tm[2] = coords[2] - start.z;
			else
				tm[2] = coords[2] - start.z;

			//positiv numbers calculation required?
			if (tm[0] < 0)
				tm[0] -= tm[0] * 2;
			if (tm[1] < 0)
				tm[1] -= tm[1] * 2;
			if (tm[2] < 0)
				tm[2] -= tm[2] * 2;

			if (server.getWorld(start.world).isThundering()) {
				//double distance at each coord
				tm[0] *= 2;
				tm[1] *= 2;
				tm[2] *= 2;
			//eq*1,5
			} else if (server.getWorld(start.world).hasStorm()) {
				tm[0] += tm[0]/2;
				tm[1] += tm[1]/2;
				tm[2] += tm[2]/2;
			}

			//v10ver maximum height check
			if (!start.world.equals(in.getWorld().getName()))
				tm[1] = v10ver(start, in.getWorld().getName(), coords[1]);

			//calculate all 3 coords to 1 absolute distance
			int distance = tm[0] + tm[1] + tm[2];

			//use the distance for -yes- something
			//if it's not 0 and lower than the user-defined config setting
			if (distance > 0 && distance < plugin.md) {
				WirelessStone out;
				// Both gates of a link may be active, so the far end is the target when set and
				// otherwise the source.
				if (stargate.getGateTarget() != null) {
					//target gate...
					out = new WirelessStone(stargate.getGateTarget().getGatePlayerTeleportLocation().getBlock());
				} else {
					//...or source gate
					out = new WirelessStone(StargateManager.getStargate(stargate.getSourceGateName()).getGatePlayerTeleportLocation().getBlock());
				}

				//don't end on this location again so...
				reps.add(out);

				//remove that portal from the portal list
				iterholes.remove();
				iterholes = wormholes.iterator();

				//search recursively through all gates
				if (plugin.stargate)
					searchGate(out);

				//search recursively through all wormholes
				searchHole(out);

				search(out);
			}
		}
	}

	/**
	 * Vertical distance between a stone and a y level in another world linked by the v10v API,
	 * walking upper worlds first and then lower ones. Integer.MAX_VALUE means no API or no path,
	 * which no int distance limit can accept.
	 */
	private int v10ver(WirelessStone transmitter, String recWorld, int recY) {
		if(plugin.v10v_api == null)
			return Integer.MAX_VALUE;

		Server server = plugin.getServer();
		boolean found;
		int add;
		World hw, cw;

		//get world
		hw = cw = server.getWorld(transmitter.world);

		//get y to height (to max possible wireless distance)
		int out = cw.getMaxHeight() - transmitter.y;

		if(cw.isThundering())
			out *= 2;
		else if(cw.hasStorm())
			out += (out/3)*2;

		//check upwards
		found = false;
		add = 0;
		// Each upper world that is not the target adds its full height, and the target adds recY.
		// The weather factor is applied to the whole running sum after each world, not only to
		// that world's part.
		do {
			hw = plugin.v10v_api.getUpperWorld(hw);
			if(hw == null) {
				//no upper worlds available
				out = transmitter.y;

				//second attempt: check downwards
				if(cw.isThundering())
					out *= 2;
				else if(cw.hasStorm())
					out += (out/3)*2;

				add = 0;
				do {
					cw = plugin.v10v_api.getLowerWorld(cw);
					if(cw == null)
						//no lower worlds available
						return Integer.MAX_VALUE;

					if(cw.getName().equals(recWorld)) {
						//found the world
						add += cw.getMaxHeight() - recY;
						found = true;
					} else
						//not yet
						add += cw.getMaxHeight();

					if(cw.isThundering())
						add *= 2;
					else if(cw.hasStorm())
						add += (add/3)*2;
				} while(found == false);

				//now to the final result
				return out + add;
			}

			if(hw.getName().equals(recWorld)) {
				//found the world
				add += recY;
				found = true;
			} else
				//not yet
				add += hw.getMaxHeight();

			if(hw.isThundering())
				add *= 2;
			else if(hw.hasStorm())
				add += (add/3)*2;
		} while(found == false);

		return out + add;
	}
}
