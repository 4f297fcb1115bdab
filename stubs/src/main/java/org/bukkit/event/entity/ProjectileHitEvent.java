// Stand-in for the Bukkit API: a projectile has hit something.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ProjectileHitEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Projectile entity;

    public ProjectileHitEvent(Projectile entity) {
        this.entity = entity;
    }

    public Projectile getEntity() {
        return entity;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
