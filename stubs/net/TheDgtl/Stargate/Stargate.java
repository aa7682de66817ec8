// Stand-in for the Stargate plug-in, which no registry here serves: only what WStone reads, its open
// portals.
package net.TheDgtl.Stargate;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.plugin.java.JavaPlugin;

public class Stargate extends JavaPlugin {
	/** The portals that are open now. */
	public static Queue<Portal> openList = new ConcurrentLinkedQueue<Portal>();
}
