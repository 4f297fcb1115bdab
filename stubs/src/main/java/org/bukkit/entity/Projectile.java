// Stand-in for the Bukkit API: a thrown or shot entity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Projectile extends Entity {
    public Projectile(Location location, Vector velocity) {
        super(location, velocity);
    }
}
