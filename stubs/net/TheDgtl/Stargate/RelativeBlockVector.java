// Stand-in for the Stargate plug-in, which no registry here serves: an offset from a portal's place.
package net.TheDgtl.Stargate;

public class RelativeBlockVector {
	final int x, y, z;

	public RelativeBlockVector(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
