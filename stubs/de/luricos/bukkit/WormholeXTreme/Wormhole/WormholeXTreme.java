// Stand-in for the WormholeXTreme plug-in, which no registry here serves: the plug-in itself, whose
// gates StargateManager holds.
package de.luricos.bukkit.WormholeXTreme.Wormhole;

import org.bukkit.plugin.java.JavaPlugin;

public class WormholeXTreme extends JavaPlugin {
}
