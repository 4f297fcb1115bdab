// Stand-in for the Bukkit API: an arrow in flight.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Arrow extends Projectile {
    public Arrow(Location location, Vector velocity) {
        super(location, velocity);
    }
}
