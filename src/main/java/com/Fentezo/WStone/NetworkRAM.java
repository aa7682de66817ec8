package com.Fentezo.WStone;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

/**
 * Holds every network with its stones while the server runs, keyed by name. A private network
 * is keyed "name§§owner".
 */
class NetworkRAM {

	HashMap<String, Network> networks = new HashMap<String, Network>();

	void addTransmitter(String network, WirelessStone stone) {
		addNetwork(network);
		networks.get(network).transmitter.add(stone);
	}

	void addReceiver(String network, WirelessStone stone) {
		addNetwork(network);
		networks.get(network).receiver.add(stone);
	}

	void addRepeater(String network, WirelessStone stone) {
		addNetwork(network);
		networks.get(network).repeater.add(stone);
	}

	/**
	 * Drops the network once it has no stone left.
	 */
	void checkNetwork(String network) {
		Network nw = networks.get(network);
		if (nw != null && nw.transmitter.isEmpty() && nw.receiver.isEmpty() && nw.repeater.isEmpty())
			networks.remove(network);
	}

	boolean isNetwork(String network) {
		return networks.containsKey(network);
	}

	void addNetwork(String network) {
		if (!isNetwork(network))
			networks.put(network, new Network());
	}

	/**
	 * Writes every stone to file, one a line: its type (T, R or RP), network, world, x, y, z, and
	 * for a receiver the x, y, z of its output. Network names hold no commas, as the signs turn
	 * them into dots.
	 */
	void save(File file) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		for (Entry<String, Network> e : networks.entrySet()) {
			for (WirelessStone s : e.getValue().transmitter)
				lines.add("T," + e.getKey() + "," + s.world + "," + s.x + "," + s.y + "," + s.z);
			for (WirelessStone s : e.getValue().receiver)
				lines.add("R," + e.getKey() + "," + s.world + "," + s.x + "," + s.y + "," + s.z + "," + s.output.x + "," + s.output.y + "," + s.output.z);
			for (WirelessStone s : e.getValue().repeater)
				lines.add("RP," + e.getKey() + "," + s.world + "," + s.x + "," + s.y + "," + s.z);
		}
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
	}

	/**
	 * add all info from file to RAM; the outputs of its receivers go into outputs too
	 */
	void load(File file, ArrayList<WirelessStone.Output> outputs) throws IOException {
		if (!file.exists())
			return;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] p = line.split(",");
			WirelessStone stone = new WirelessStone(p[2], Integer.parseInt(p[3]), Integer.parseInt(p[4]), Integer.parseInt(p[5]));
			if (p[0].equals("T"))
				addTransmitter(p[1], stone);
			else if (p[0].equals("RP"))
				addRepeater(p[1], stone);
			else {
				stone.output = stone.new Output(Integer.parseInt(p[6]), Integer.parseInt(p[7]), Integer.parseInt(p[8]));
				outputs.add(stone.output);
				addReceiver(p[1], stone);
			}
		}
	}
}
