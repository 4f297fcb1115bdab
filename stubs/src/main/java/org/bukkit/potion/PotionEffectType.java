// Stand-in for the Bukkit API: the potion effect types that the plug-in names.
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS, CONFUSION, DAMAGE_RESISTANCE, FIRE_RESISTANCE, HARM, HEAL, INCREASE_DAMAGE, INVISIBILITY,
    POISON, REGENERATION, SLOW, SPEED, WATER_BREATHING, WEAKNESS, WITHER
}
