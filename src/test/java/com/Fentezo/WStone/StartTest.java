/*
 * Tests onEnable: a sign written while the plug-in is enabled becomes a transmitter, and
 * config.properties is first written with its defaults and then read on the next enable.
 */
package com.Fentezo.WStone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Test;

public class StartTest extends ServerFixture {

	@Test
	public void signOnEnabledPluginMakesTransmitter() throws Exception {
		enable();
		sign(steve, 5, 64, 5, "[WStone]", "T", "Main", "");
		assertTrue(plugin.StoneRAM.networks.get("Main").transmitter.contains(new WirelessStone("world", 5, 64, 5)));
	}

	@Test
	public void settingsAreWrittenWithDefaultsThenRead() throws Exception {
		enable();
		File config = new File(plugin.getDataFolder(), "config.properties");
		Properties settings = new Properties();
		settings.load(new FileInputStream(config));
		assertEquals("100", settings.getProperty("md"));
		assertEquals("true", settings.getProperty("cc"));
		assertEquals("false", settings.getProperty("verbose"));
		assertTrue(plugin.cc);

		// The disable comes before the file is changed, so the changes are read by the next
		// onEnable. That enable sees an existing config.properties and loads it instead of writing
		// the defaults again.
		pm.disablePlugin(plugin);
		settings.setProperty("md", "7");
		settings.setProperty("cc", "false");
		settings.store(new FileOutputStream(config), null);
		enable();
		assertEquals(7, plugin.md);
		assertFalse(plugin.cc);
	}
}
