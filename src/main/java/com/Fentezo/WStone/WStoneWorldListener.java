/*
 * Cancels chunk unloads within one chunk of any block kept as a key in the plugin's transmitter
 * map, but only while the plugin's cc flag is set, and logs each kept chunk when verbose is on.
 */
package com.Fentezo.WStone;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;

public class WStoneWorldListener implements Listener
{
    private final WStone plugin;
    
    WStoneWorldListener(WStone plugin)
    {
        this.plugin = plugin;
    }
    
    /**
     * HIGHEST runs after lower-priority listeners, and ignoreCancelled skips unloads they already
     * cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onChunkUnload(ChunkUnloadEvent event)
    {
        // With cc false every unload proceeds untouched.
        if(!plugin.cc)
            return;
        int x = event.getChunk().getX();
        int z = event.getChunk().getZ();
        // Example: a transmitter in chunk (3, -2) keeps chunks x 2 to 4, z -3 to -1 loaded in its
        // world.
        for(Block transm : plugin.transmitter.keySet())
        {
            // Worlds are matched by name so equal coordinates elsewhere don't count.
            int rx = transm.getChunk().getX();
            int rz = transm.getChunk().getZ();
            // Keep the chunk loaded if a transmitter sits in it or in one of its eight neighbours
            if(transm.getWorld().getName().equals(event.getWorld().getName()) && (((rx == x) && (rz == z))
            || ((rx + 1 == x) && (rz == z))
            || ((rx - 1 == x) && (rz == z))
            || ((rx == x) && (rz + 1 == z))
            || ((rx + 1 == x) && (rz + 1 == z))
            || ((rx - 1 == x) && (rz + 1 == z))
            || ((rx == x) && (rz - 1 == z))
            || ((rx + 1 == x) && (rz - 1 == z))
            || ((rx - 1 == x) && (rz - 1 == z))))
            {
                event.setCancelled(true);
                if(plugin.verbose)
            plugin.info2log("prevented Chunk at " + x + ", " + z + " from unloading");
                // One match suffices, so the remaining transmitters are not scanned.
                return;
            }
        }
    }
}
