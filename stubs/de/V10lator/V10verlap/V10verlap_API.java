// Stand-in for the V10verlap plug-in, which no registry here serves: which world lies above or below
// another.
package de.V10lator.V10verlap;

import java.util.HashMap;

import org.bukkit.World;

public class V10verlap_API {
	private final HashMap<String, World> upper = new HashMap<String, World>();
	private final HashMap<String, World> lower = new HashMap<String, World>();

	/** Puts upperWorld above lowerWorld: leaving the top of one leads into the bottom of the other. */
	public void link(World lowerWorld, World upperWorld) {
		upper.put(lowerWorld.getName(), upperWorld);
		lower.put(upperWorld.getName(), lowerWorld);
	}

	public World getUpperWorld(World world) {
		return upper.get(world.getName());
	}

	public World getLowerWorld(World world) {
		return lower.get(world.getName());
	}
}
