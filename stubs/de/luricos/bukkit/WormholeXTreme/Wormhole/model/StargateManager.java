// Stand-in for the WormholeXTreme plug-in, which no registry here serves: every gate, by name.
package de.luricos.bukkit.WormholeXTreme.Wormhole.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class StargateManager {
	private static final LinkedHashMap<String, Stargate> gates = new LinkedHashMap<String, Stargate>();

	public static void addStargate(Stargate gate) {
		gates.put(gate.getName(), gate);
	}

	public static void removeStargate(Stargate gate) {
		gates.remove(gate.getName());
	}

	public static ArrayList<Stargate> getAllGates() {
		return new ArrayList<Stargate>(gates.values());
	}

	public static Stargate getStargate(String name) {
		return gates.get(name);
	}
}
