// Stand-in for the Bukkit API: every event type names one; the stand-in's PluginManager keeps the
// registered handlers itself, so it holds nothing.
package org.bukkit.event;

public class HandlerList {
}
