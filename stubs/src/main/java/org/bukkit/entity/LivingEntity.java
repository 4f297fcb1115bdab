// Stand-in for the Bukkit API / Minecraft server: an entity with health, 20 when it comes.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class LivingEntity extends Entity {
    private double health = 20;

    public LivingEntity(Location location) {
        super(location, new Vector(0, 0, 0));
    }

    /**
     * No damage event, unlike Bukkit.
     */
    public synchronized void damage(double amount) {
        health = Math.max(0, health - amount);
    }

    public synchronized double getHealth() {
        return health;
    }
}
