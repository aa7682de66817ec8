package com.Fentezo.WStone;

import java.util.ArrayList;

/**
 * networks and used are parallel lists: the count at index c belongs to the name at index c, and
 * each name is stored once.
 */
class StoneRAM {

	ArrayList<String> networks = new ArrayList<String>();	// here we will save all information about WirelessStones who are loaded in RAM
	ArrayList<Integer> used = new ArrayList<Integer>();
	boolean initialized = false;

	/**
	 * add all info from file to RAM
	 * 
	 * @param NetName (Networks-names which should be saved)
	 * @param NetUse (times, the network was used; please note, that there have to be as much values in used as in networks!)
	 */
	void initNetworks(ArrayList<String> NetName, ArrayList<Integer> NetUse) {
		// The given lists are kept by reference, not copied, and must be the same length.
		networks = NetName;
		used = NetUse;
	}

	/**
	 * add a new Network to RAM
	 * 
	 * @param network the name of a Network, which will be saved
	 */
	void addNetwork(String network) {
		// A known name only has its count raised by one, so no duplicate entry is made.
		if (isNetwork(network)) {
			for (int c = 0; c < networks.size(); c++) {
				if (network.equals(networks.get(c))) {
					used.set(c, used.get(c) + 1);
					break;
				}
			}
			return;
		}
		int now = 0;
		if (!networks.isEmpty()) {
			try {
				// Counts entries until get throws, so now ends at networks.size() and the new
				// entry is appended to both lists at the same index.
				while (true) {
					networks.get(now);
					now++;
				}
			} catch (NullPointerException np) {
			} catch (IndexOutOfBoundsException np) {
			}
		}
		used.add(now, 1);
		networks.add(now, network);
	}

	/**
	 * remove Network from RAM
	 * 
	 * @param network Name of the Network, which will be remove
	 */
	void removeNetwork(String network) {
		if (!initialized) {
			return;
		}
		if (networks.isEmpty()) {
			return;
		}
		int now = 0;
		while (now < networks.size()) {
			if (!networks.get(now).equals(network)) {
				now++;
				continue;
			}
			int nUsed = 0;
			try {
				nUsed = getUsed(network);
			} catch (NullPointerException np) {
			} catch (IndexOutOfBoundsException np) {
			}
			// Drops one use; at zero the entry leaves both lists, e.g. 1 becomes 0 and is removed,
			// 3 becomes 2 and stays.
			nUsed--;
			if (nUsed <= 0) {
				networks.remove(now);
				used.remove(now);
			} else {
				used.set(now, nUsed);
			}
			break;
		}
	}

	/**
	 * checkup, if network is known by RAM
	 * 
	 * @param network Name of checked Network
	 * @return true, if network is known by RAM-array
	 */
	boolean isNetwork(String network) {
		if (networks.isEmpty()) {
			return false;
		}
		boolean found = false;
		for (int c = 0; c < networks.size(); c++) {
			if (networks.get(c).equals(network)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Set, how often a known Network (from isNetwork()) was used
	 * 
	 * @param network Name of the Network
	 * @param used how often this Network is used at the moment
	 */
	void setUsed(String network, int used) {
		if (!isNetwork(network)) {
			return;
		}
		for (int c = 0; c < networks.size(); c++) {
			if (networks.get(c).equals(network)) {
				this.used.set(c, used);
				break;
			}
		}
	}

	/**
	 * Get, how often a known Network was used
	 * 
	 * @param network Name of the Network
	 * @return used
	 */
	int getUsed(String network) {
		if (isNetwork(network)) {
			for (int c = 0; c < networks.size(); c++) {
				if (networks.get(c).equals(network)) {
					return used.get(c);
				}
			}
		}
		return 0;
	}
}
