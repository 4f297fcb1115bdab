// Stand-in for the Bukkit API / Minecraft server: a world that holds a block at every x, y, z.
package org.bukkit;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;

public class World {
    private final Map<Object, Block> blocks = new ConcurrentHashMap<>();

    /** The one block at those coordinates, air until it is set. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z));
    }

    /** Particles are only shown to players: no renderer stands in, so nothing happens. */
    public void playEffect(Location location, Effect effect, int data) {
    }
}
