/*
 * Gives other code a way to query and drive the wireless redstone networks held in the plugin's
 * StoneRAM network map. It lists network names, reads a receiver's level from the data value of
 * its redstone wire output, and sends signals. Signals go out either through the plugin's own
 * redstone listener, by a synthetic event from a temporarily registered transmitter, or by writing
 * block data straight to a receiver's output.
 */
package com.Fentezo.WStone;

import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockRedstoneEvent;

public class WStoneConnect {
    private final double version = 4.1;
    private final WStone plugin;
    
    WStoneConnect(WStone plugin) {
        this.plugin = plugin;
    }
    
    public boolean isReady() {
    	return plugin.isEnabled();
    }
    
    public double getVersion() {
        return version;
    }
    
    public HashMap<String, String> getNetworks() {
        HashMap<String, String> nws = new HashMap<String, String>();
        String[] split;
        for(String key : plugin.StoneRAM.networks.keySet()) {
            // A key such as "a§§b" is split so that "a" maps to "b"; keys without the separator
            // map to null.
            if(key.contains("§§")) {
                split = key.split("§§");
                nws.put(split[0], split[1]);
            } else
                nws.put(key, null);
        }
        return nws;
    }
    
    public int getSignal(WirelessStone receiver) {
        // -1 means no output location, or an output that is not redstone wire; otherwise the
        // wire's data value is the power level.
        if(receiver.output == null)
            return -1;
        Block b =  receiver.output.getBlock();
        if(b.getType() != Material.REDSTONE_WIRE)
            return -1;
        return b.getData();
    }
    
    public int getSignal(Block receiver) {
        WirelessStone stone = new WirelessStone(receiver);
        for(Network network : plugin.StoneRAM.networks.values()) {
            if(network.receiver.contains(stone)) {
                // The equal instance stored in the network is looked up so that its output field
                // is read, not the one on the probe built from the block.
                for(WirelessStone st : network.receiver)
                    if(st.equals(stone))
                        return getSignal(st);
            }
        }
        return -1;
    }
    
    public void setSignal(String network, int sig, Location from) {
    	setSignal(network, sig, from.getBlock());
    }
    
    public void setSignal(String network, int sig, Block from) {
        if(!plugin.StoneRAM.networks.containsKey(network))
            return;
        Network nw = plugin.StoneRAM.networks.get(network);
        // Register the source block as a transmitter for the duration of the event if it isn't one already
        WirelessStone fake = new WirelessStone(from.getWorld().getName(), from.getX(), from.getY(), from.getZ());
        // reg records whether the block was already a transmitter, so only a registration made
        // here is removed afterwards.
        boolean reg;
        if(nw.transmitter.contains(fake))
        	reg = true;
        else {
        	nw.transmitter.add(fake);
        	reg = false;
        }
        // The event goes from the block's current power to sig, passing through the same listener
        // path as a real redstone change.
        plugin.listener.onBlockRedstoneChange(new BlockRedstoneEvent(from, from.getBlockPower(), sig));
        if(!reg)
        	nw.transmitter.remove(fake);
    }
    
    public void setSignal(Block receiver, byte sig) {
        WirelessStone stone = new WirelessStone(receiver);
        for(Network network : plugin.StoneRAM.networks.values()) {
            if(network.receiver.contains(stone)) {
                for(WirelessStone st : network.receiver)
                    if(st.equals(stone)) {
                        setSignal(st, sig);
                        return;
                    }
            }
        }
    }
    
    /**
     * Does nothing when the receiver has no output location.
     */
    public void setSignal(WirelessStone receiver, byte sig) {
        if(receiver.output != null) {
            receiver.output.getBlock().setData(sig);
        }
    }
}
