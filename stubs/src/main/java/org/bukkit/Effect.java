// Stand-in for the Bukkit API: the effects that the plug-in plays.
package org.bukkit;

public enum Effect {
    MOBSPAWNER_FLAMES,
    EXTINGUISH
}
