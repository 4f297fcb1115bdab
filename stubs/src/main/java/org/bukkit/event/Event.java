// Stand-in for the Bukkit API: the base of every event that the server or a plug-in calls.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
