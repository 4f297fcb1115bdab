// Stand-in for the Bukkit API: a place in a world.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * Unlike Bukkit's Location, this stub has no yaw or pitch, so clone, equals and hashCode cover
 * only the world and the coordinates.
 */
public class Location implements Cloneable {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    /** Every chunk of the stand-in's worlds is loaded. */
    public Chunk getChunk() {
        return new Chunk();
    }

    public Block getBlock() {
        return world.getBlockAt(floor(x), floor(y), floor(z));
    }

    public int getBlockY() {
        return floor(y);
    }

    public void setY(double y) {
        this.y = y;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public double distance(Location other) {
        if (other.world != world)
            throw new IllegalArgumentException("Cannot measure distance between two worlds");
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Location))
            return false;
        Location other = (Location) o;
        return world == other.world && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(world, x, y, z);
    }

    private static int floor(double d) {
        return (int) Math.floor(d);
    }
}
