// Stand-in for the Stargate plug-in, which no registry here serves: a gate's layout, of which WStone
// reads only whether it has an exit.
package net.TheDgtl.Stargate;

public class Gate {
	private final RelativeBlockVector exit;

	/** exit: where a traveller leaves, from the portal's place; null for a gate with no exit. */
	public Gate(RelativeBlockVector exit) {
		this.exit = exit;
	}

	public RelativeBlockVector getExit() {
		return exit;
	}
}
