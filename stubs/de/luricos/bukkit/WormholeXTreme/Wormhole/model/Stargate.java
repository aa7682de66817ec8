// Stand-in for the WormholeXTreme plug-in, which no registry here serves: a gate, where a player
// comes out, and the gate that it is dialled to or from.
package de.luricos.bukkit.WormholeXTreme.Wormhole.model;

import org.bukkit.Location;

public class Stargate {
	private final String name;
	private final Location teleport;
	private boolean active;
	private Stargate target;
	private String sourceGateName;

	public Stargate(String name, Location teleport) {
		this.name = name;
		this.teleport = teleport;
	}

	/** Opens a wormhole to target: both gates are active, and target knows where it comes from. */
	public void dial(Stargate target) {
		active = true;
		this.target = target;
		target.active = true;
		target.sourceGateName = name;
	}

	public String getName() {
		return name;
	}

	public boolean isGateActive() {
		return active;
	}

	public Location getGatePlayerTeleportLocation() {
		return teleport;
	}

	public Stargate getGateTarget() {
		return target;
	}

	public String getSourceGateName() {
		return sourceGateName;
	}
}
