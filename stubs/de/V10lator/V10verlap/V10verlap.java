// Stand-in for the V10verlap plug-in, which no registry here serves: it hands out its API.
package de.V10lator.V10verlap;

import org.bukkit.plugin.java.JavaPlugin;

public class V10verlap extends JavaPlugin {
	private final V10verlap_API api = new V10verlap_API();

	public V10verlap_API getAPI() {
		return api;
	}
}
