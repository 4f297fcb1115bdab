// Stand-in for the Bukkit API: the blocks that a ray passes through, in order, the start's block first.
package org.bukkit.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import org.bukkit.World;
import org.bukkit.block.Block;

public class BlockIterator implements Iterator<Block> {
    private static final double STEP = 0.01;
    private final Deque<Block> blocks = new ArrayDeque<>();

    /**
     * Here maxDistance 0 stops at the start; Bukkit's is unlimited.
     */
    public BlockIterator(World world, Vector start, Vector direction, double yOffset, int maxDistance) {
        Vector unit = direction.clone().normalize();
        // walk the ray in small steps, keeping each block that it enters
        for (double t = 0; t <= maxDistance; t += STEP) {
            Block block = world.getBlockAt(floor(start.x + unit.x * t), floor(start.y + yOffset + unit.y * t), floor(start.z + unit.z * t));
            if (blocks.peekLast() != block)
                blocks.add(block);
        }
    }

    public boolean hasNext() {
        return !blocks.isEmpty();
    }

    public Block next() {
        return blocks.remove();
    }

    private static int floor(double d) {
        return (int) Math.floor(d);
    }
}
