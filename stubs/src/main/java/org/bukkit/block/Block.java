// Stand-in for the Bukkit API / Minecraft server: one block of a world, its type id and data byte.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    // type id and data byte in one value, so that other threads see both changed at once
    private volatile int state;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getTypeId() {
        return state >> 8;
    }

    public byte getData() {
        return (byte) state;
    }

    public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
        state = type << 8 | data & 0xff;
        return true;
    }

    public void setType(Material type) {
        setTypeIdAndData(type.getId(), (byte) 0, true);
    }

    public boolean isLiquid() {
        return getTypeId() >= 8 && getTypeId() <= 11;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /** The face of this block that leads to the adjacent block, or null. */
    public BlockFace getFace(Block other) {
        for (BlockFace face : BlockFace.values()) {
            if (world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ) == other)
                return face;
        }
        return null;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
