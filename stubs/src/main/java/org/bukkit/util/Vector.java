// Stand-in for the Bukkit API: a direction or point in space.
package org.bukkit.util;

public class Vector implements Cloneable {
    double x;
    double y;
    double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector normalize() {
        double length = Math.sqrt(x * x + y * y + z * z);
        x /= length;
        y /= length;
        z /= length;
        return this;
    }

    @Override
    public Vector clone() {
        return new Vector(x, y, z);
    }
}
