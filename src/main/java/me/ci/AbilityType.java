/*
 * Named abilities a snake can hold, queried through Snake.hasAbilty.
 */
package me.ci;

public enum AbilityType {

    BASIC_ATTACK,
    SWIM_WATER,
    SWIM_LAVA,
    FLY,
    SUPER_BORROWING,
    LAVA_IMMUNITY,
    SCALES

}
