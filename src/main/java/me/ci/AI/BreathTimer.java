/*
 * Run periodically, each tick tests the block just above a snake: while it is liquid, breath
 * drains and air units are spent, with damage at zero air or in lava, and outside liquid breath
 * refills.
 */
package me.ci.AI;

import java.util.TimerTask;

import me.ci.AbilityType;
import me.ci.Snake;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class BreathTimer extends TimerTask {

	private Snake owningSnake;

	private long breath;

	public BreathTimer(Snake s) {
		owningSnake = s;
	}

	@Override
	public void run() {
		Block b = owningSnake.getLocation().add(0, 1, 0).getBlock();
		boolean inLiquid = false;
		if (b.isLiquid()) {
			inLiquid = true;
			breath -= 1000;
			if (breath < 0) {
				// With breathLength 3000, liquid runs leave 2000, 1000, 0, then -1000, which
				// refills breath and spends one air unit.
				breath = owningSnake.breathLength;
				owningSnake.airLeft--;
				if (owningSnake.airLeft < 0) {
					owningSnake.airLeft = 0;
				}
				if (owningSnake.airLeft == 0) {
					owningSnake.getHit(5);
				}
			}
			if ((!owningSnake.abilites.contains(AbilityType.LAVA_IMMUNITY))
					&& ((b.getTypeId() == Material.LAVA.getId())
					|| (b.getTypeId() == Material.STATIONARY_LAVA.getId()))) {
				owningSnake.getHit(2);
			}
		}
		if (!inLiquid) {
			breath = owningSnake.breathLength;
		}
	}
}
