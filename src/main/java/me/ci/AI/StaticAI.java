/*
 * Static helpers decide where a snake may stand, settle it vertically and kill every listed snake.
 * canStepOn judges footing by the block beneath a location, and mustFall and canFall walk downward
 * calling it.
 */
package me.ci.AI;

import java.util.List;

import me.ci.AbilityType;
import me.ci.Snake;

import org.bukkit.Location;
import org.bukkit.Material;

public class StaticAI {
	/**
	 * Scans from the location's block Y down to 0 and returns the first Y with footing, or 0; it
	 * moves the given location, so callers pass a clone.
	 */
	public static int mustFall(Location loc, List<AbilityType> abilites, boolean bodyladder) {
		for (int i = loc.getBlockY(); i > -1; i--) {
			if (StaticAI.canStepOn(loc.clone(), abilites, bodyladder)) {
				return loc.getBlockY();
			}
			loc.add(0, -1, 0);
		}
		return 0;
	}

	/**
	 * Like mustFall but checks at most five levels, e.g. from y 64 only 64 down to 60, returning 0
	 * when none fits.
	 */
	public static int canFall(Location loc, List<AbilityType> abilites, boolean bodyladder) {
		for (int i = 0; i < 5; i++) {
			if (StaticAI.canStepOn(loc.clone(), abilites, bodyladder)) {
				return loc.getBlockY();
			}
			loc.add(0, -1, 0);
		}
		return 0;
	}

	/**
	 * An error from one snake's die call is ignored so the loop continues; an error from the
	 * iteration itself ends it silently.
	 */
	public static void killAllSnakes(boolean quick) {
		try {
			for (Snake s : Snake.snakes) {
				try {
					s.die(quick);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the block under loc: FLY always passes, listed ids fail, water and lava ids fail
	 * without the matching swim ability, and skull, flower pot and 40 fail unless bodyladder is
	 * set.
	 */
	public static boolean canStepOn(Location loc, List<AbilityType> abilites, boolean bodyladder) {
		int id;
		if (abilites.contains(AbilityType.FLY)) {
			return true;
		}
		boolean walk = true;
		id = loc.clone().add(0, -1, 0).getBlock().getTypeId();
		// Block ids that give no footing
		if ((id == 0)
				|| (id == 6)
				|| (id == 50)
				|| (id == 59)
				|| (id == 63)
				|| (id == 75)
				|| (id == 76)
				|| (id == 30)
				|| (id == 31)
				|| (id == 32)
				|| (id == 37)
				|| (id == 38)
				|| (id == 39)
				|| (id == 40)
				|| (id == 83)
				|| (id == 92)
				|| (id == 96)
				|| (id == 102)
				|| (id == 106)
				|| (id == 127)
				|| (id == 143)
				|| (id == 132)
				|| (id == 139)
				|| (id == 131)
				|| (id == 69)
				|| (id == 122)
				|| (id == 101)
				|| (id == 105)
				|| (id == 104)
				|| (id == 55)
				|| (id == 78)
				|| (id == 71)
				|| (id == 85)
				|| (id == 113)
				|| (id == 107)
				|| (id == 115)
				|| (id == 65)
				|| (id == 77)
				|| (id == 64)
				|| (id == 72)
				|| (id == 70)
				|| (id == 68)
				|| (id == 143)
				|| (id == 141)
				|| (id == 142)
				|| (id == 66)
				|| (id == 85)) {
			walk = false;
		}
		if (!abilites.contains(AbilityType.SWIM_WATER)) {
			if ((id == 8) || (id == 9)) {
				walk = false;
			}
		}
		if (!abilites.contains(AbilityType.SWIM_LAVA)) {
			if ((id == 10) || (id == 11)) {
				walk = false;
			}
		}
		if (!bodyladder) {
			if ((id == Material.SKULL.getId())
					|| (id == Material.FLOWER_POT.getId())
					|| (id == 40)) {
				walk = false;
			}
		}
		return walk;
	}
}
