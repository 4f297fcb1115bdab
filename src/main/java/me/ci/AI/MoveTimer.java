/*
 * Each run tries to move one snake a single block toward its target. The direction comes from
 * whichever of the target's neighbours is nearest the snake, then the step is shifted up or down
 * and checked for footing, falls, barrier blocks and collisions. A rejected try goes on to the
 * next of at most five attempts. A successful step sets facing, moves the snake and calls
 * attackPlayer.
 */
package me.ci.AI;

import java.util.TimerTask;

import me.ci.AbilityType;
import me.ci.Snake;

import org.bukkit.Location;

public class MoveTimer extends TimerTask {

	private Snake owningSnake;

	public MoveTimer(Snake s) {
		owningSnake = s;
	}

	@Override
	public void run() {
		try {
			Location from = null;
			Location to = null;
			// Stops this tick when the snake's chunk is unloaded, the target is in another world,
			// or either location is null.
			try {
				from = owningSnake.getLocation();
				if (!from.getChunk().isLoaded()) {
					return;
				}
				to = owningSnake.target.getLocation();
				if (!from.getWorld().equals(to.getWorld())) {
					return;
				}
			} catch (NullPointerException e) {
				return;
			}
			double e = from.distance(to.clone().add(1, 0, 0));
			double w = from.distance(to.clone().add(-1, 0, 0));
			double s = from.distance(to.clone().add(0, 0, 1));
			double n = from.distance(to.clone().add(0, 0, -1));
			// The smallest distance names the nearest target neighbour; e.g. target x=0 and snake
			// x=5 give e=4 and w=6, so min==e and a toward step goes to x=4.
			double min = Math.min(Math.min(e, w), Math.min(s, n));
			boolean wentT = false;
			boolean wentA = false;
			boolean wentR = false;
			boolean wentL = false;
			// Up to five attempts: towards the target first, then sideways, then away
			attempts:
			for (byte attempt = 0; attempt < 5; attempt++) {
				Location next = from.clone();
				next.setY(StaticAI.mustFall(next.clone(), owningSnake.abilites, owningSnake.ladder));
				// With randompath, values 0–9 step toward, 10 away, 11–12 right and 13–14 left;
				// otherwise the first try goes toward, the next a random side, then the other
				// side, then away, and once away has also been tried the run ends.
				byte choice = 0;
				if (owningSnake.randompath) {
					choice = (byte) (Math.random() * 15D);
				} else
				if (!wentT) {
					choice = 0;
				} else if (wentL && wentR) {
					if (wentA) {
						return;
					}
					choice = 10;
				} else if (wentL) {
					choice = 11;
				} else if (wentR) {
					choice = 13;
				} else if ((int) (Math.random() * 10D) % 2D == 0D) {
					choice = 11;
				} else {
					choice = 13;
				}

				if ((choice >= 0) && (choice <= 9)) {
					if (min == e) {
						next = next.add(-1, 0, 0);
					} else if (min == w) {
						next = next.add(1, 0, 0);
					} else if (min == s) {
						next = next.add(0, 0, -1);
					} else {
						next = next.add(0, 0, 1);
					}
					wentT = true;
				} else if (choice == 10) {
					if (min == e) {
						next = next.add(1, 0, 0);
					} else if (min == w) {
						next = next.add(-1, 0, 0);
					} else if (min == s) {
						next = next.add(0, 0, 1);
					} else {
						next = next.add(0, 0, -1);
					}
					wentA = true;
				} else if ((choice == 11) || (choice == 12)) {
					if (min == e) {
						next = next.add(0, 0, 1);
					} else if (min == w) {
						next = next.add(0, 0, -1);
					} else if (min == s) {
						next = next.add(1, 0, 0);
					} else {
						next = next.add(-1, 0, 0);
					}
					wentR = true;
				} else {
					if (min == e) {
						next = next.add(0, 0, -1);
					} else if (min == w) {
						next = next.add(0, 0, 1);
					} else if (min == s) {
						next = next.add(-1, 0, 0);
					} else {
						next = next.add(1, 0, 0);
					}
					wentL = true;
				}

				// Rejects this try if the step lands on the snake's own body.
				if (owningSnake.selfcol) {
					for (Snake.Body bod : owningSnake.body) {
						if (bod.getLocation().equals(next)) {
							continue attempts;
						}
					}
				}

				Location temp = next.clone();
				// Climbs or descends one block only when the target is higher or lower and that
				// cell gives footing.
				if ((to.getBlockY() > temp.getBlockY()) && (StaticAI.canStepOn(temp.clone().add(0, 1, 0), owningSnake.abilites, owningSnake.ladder))) {
					temp = temp.add(0, 1, 0);
				} else if ((to.getBlockY() < temp.getBlockY()) && StaticAI.canStepOn(temp.clone().add(0, -1, 0), owningSnake.abilites, owningSnake.ladder)) {
					temp = temp.add(0, -1, 0);
				}
				if (!StaticAI.canStepOn(temp.clone(), owningSnake.abilites, owningSnake.ladder)) {
					// canFall returning 0 means no footing within five blocks; at y 0 the snake
					// dies, otherwise this try is skipped.
					if (StaticAI.canFall(temp.clone(), owningSnake.abilites, owningSnake.ladder) <= 0) {
						if (temp.getBlockY() == 0) {
							owningSnake.die(true);
							return;
						}
						continue;
					} else {
						temp.setY(StaticAI.canFall(temp.clone(), owningSnake.abilites, owningSnake.ladder));
					}
				}
				int typeId = temp.getBlock().getTypeId();
				if (((!owningSnake.abilites.contains(AbilityType.SUPER_BORROWING)) && (typeId == 7)) || (typeId == 49)) {
					continue;
				}
				try {
					// Any snake head or body already at the cell rejects the try; errors while
					// scanning are ignored and the step goes ahead.
					if (owningSnake.othercol) {
						for (Snake snake : Snake.snakes) {
							if (snake.getLocation().equals(temp)) {
								continue attempts;
							}
							for (Snake.Body b : snake.getBody()) {
								if (b.getLocation().equals(temp)) {
									continue attempts;
								}
							}
						}
					}
				} catch (Exception e2) {
				}
				next = temp.clone();
				try {
					// Facing becomes the direction of travel; a failed lookup keeps the old
					// facing.
					owningSnake.facing = next.getBlock().getFace(from.getBlock()).getOppositeFace();
				} catch (Exception e3) {
				}
				owningSnake.move(next);
				owningSnake.attackPlayer(next.clone(), to.clone());
				return;
			}
		} catch (Exception ea) {
			ea.printStackTrace();
		}
	}
}
