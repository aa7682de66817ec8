package com.Fentezo.WStone;

import com.Fentezo.WStone.WirelessStone.Output;

import de.V10lator.V10verlap.V10verlap;
import de.V10lator.V10verlap.V10verlap_API;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start. onEnable reads the settings, finds the gate and world plug-ins that the
 * server has, reads the stones kept by the last onDisable and registers WStoneListener.
 */
public class WStone extends JavaPlugin {

	NetworkRAM StoneRAM;
	ArrayList<Output> outputs;
	// The older listeners keep their stones here, keyed by the sign's block.
	HashMap<Block, WirelessStone> transmitter = new HashMap<Block, WirelessStone>();
	HashMap<Block, WirelessStone> receiver = new HashMap<Block, WirelessStone>();
	HashMap<Block, WirelessStone> repeater = new HashMap<Block, WirelessStone>();
	WStoneListener listener;
	private WStoneConnect connect;
	boolean cc;	// keep the chunks and worlds of transmitters loaded
	boolean verbose;
	boolean stargate;
	Plugin wormhole;
	V10verlap_API v10v_api;
	int md;	// the greatest distance that a signal reaches
	String dynPerm = "WStone.network.";	// a private network's permission is this and its key

	@Override
	public void onEnable() {
		File folder = getDataFolder();
		File config = new File(folder, "config.properties");
		Properties settings = new Properties();
		settings.setProperty("md", "100");
		settings.setProperty("cc", "true");
		settings.setProperty("verbose", "false");
		StoneRAM = new NetworkRAM();
		outputs = new ArrayList<Output>();
		try {
			folder.mkdirs();
			if (config.exists()) {
				FileInputStream in = new FileInputStream(config);
				settings.load(in);
				in.close();
			} else {
				FileOutputStream out = new FileOutputStream(config);
				settings.store(out, "WStone settings");
				out.close();
			}
			StoneRAM.load(new File(folder, "stones.txt"), outputs);
		} catch (IOException e) {
			getLogger().severe("could not read " + folder + ": " + e);
		}
		md = Integer.parseInt(settings.getProperty("md").trim());
		cc = Boolean.parseBoolean(settings.getProperty("cc").trim());
		verbose = Boolean.parseBoolean(settings.getProperty("verbose").trim());
		PluginManager pm = getServer().getPluginManager();
		stargate = pm.getPlugin("Stargate") != null;
		wormhole = pm.getPlugin("WormholeXTreme");
		Plugin v10v = pm.getPlugin("V10verlap");
		if (v10v != null)
			v10v_api = ((V10verlap) v10v).getAPI();
		listener = new WStoneListener(this);
		connect = new WStoneConnect(this);
		pm.registerEvents(listener, this);
	}

	/**
	 * Keeps the stones in stones.txt until the next onEnable.
	 */
	@Override
	public void onDisable() {
		try {
			StoneRAM.save(new File(getDataFolder(), "stones.txt"));
		} catch (IOException e) {
			getLogger().severe("could not save the stones: " + e);
		}
	}

	/**
	 * For other plug-ins: the API to read and send signals.
	 */
	public WStoneConnect getWStoneConnect() {
		return connect;
	}

	void info2log(String msg) {
		getLogger().info(msg);
	}
}
