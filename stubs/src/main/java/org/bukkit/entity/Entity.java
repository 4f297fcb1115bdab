// Stand-in for the Bukkit API / Minecraft server: a thing in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    /**
     * Fixed here; a Bukkit server's entities move as the server ticks.
     */
    private final Location location;
    private final Vector velocity;
    private volatile boolean dead;

    public Entity(Location location, Vector velocity) {
        this.location = location.clone();
        this.velocity = velocity.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }
}
