// Stand-in for the Bukkit API: a splash potion and its effects.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class ThrownPotion extends Projectile {
    private final Collection<PotionEffect> effects;

    public ThrownPotion(Location location, Collection<PotionEffect> effects) {
        super(location, new Vector(0, 0, 0));
        this.effects = effects;
    }

    public Collection<PotionEffect> getEffects() {
        return effects;
    }
}
