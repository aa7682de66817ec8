// Stand-in for the Stargate plug-in, which no registry here serves: a portal at a place, with a gate
// and the portal that it leads to.
package net.TheDgtl.Stargate;

import org.bukkit.Location;

public class Portal {
	private final Location place;
	private final Gate gate;
	private Portal destination;

	public Portal(Location place, Gate gate) {
		this.place = place;
		this.gate = gate;
	}

	public Gate getGate() {
		return gate;
	}

	public Portal getDestination() {
		return destination;
	}

	public void setDestination(Portal destination) {
		this.destination = destination;
	}

	/** Where a traveller leaves this portal: its gate's exit, offset from the portal's place. */
	public Location getExit(Location traveller) {
		RelativeBlockVector exit = gate.getExit();
		return new Location(place.getWorld(), place.getBlockX() + exit.x, place.getBlockY() + exit.y, place.getBlockZ() + exit.z);
	}
}
