/*
 * Runs a snake-shaped mob on a Bukkit server. The snake is a head location plus a chain of body
 * segments, drawn as flower pots with a skull head, either as real world blocks (borrow true) or
 * as fake block changes sent to every online player. The constructor adds it to the static snakes
 * list, which loadSnakeStats must create first, and schedules movement, target finding and
 * optional breathing on one shared java.util.Timer. move shifts the head and passes each vacated
 * spot down the chain; getHit lowers hp and hides tail segments; die cancels the timer and erases
 * the blocks on its own thread. Timer threads, the death thread and callers all read and write the
 * public fields without locking.
 */
package me.ci;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ci.AI.BreathTimer;
import me.ci.AI.MoveTimer;
import me.ci.Events.SnakeDeathEvent;
import me.ci.Events.SnakeTargetEvent;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Snake {
	/**
	 * Stays null until loadSnakeStats runs, so building a Snake before that throws a
	 * NullPointerException at snakes.add; the copy-on-write list lets die remove entries while
	 * others iterate.
	 */
	public static List<Snake> snakes;
	/**
	 * Index 0 follows the head and higher indexes run toward the tail; every segment starts on the
	 * spawn location.
	 */
	public final Body[] body;
	public int hp;
	public final int maxHp;
	public Location loc;
	public Timer moveTimer;
	public LivingEntity target;
	public boolean grace = false;
	/**
	 * A value of -1 or less means no breath timer is started; the constructor always overwrites
	 * this default.
	 */
	public int airLeft = 10;
	public long breathLength = 5_000;
	public final long normalBreathLength;
	public boolean attackgrace = false;
	public int damage;
	public final boolean borrow;
	public final boolean othercol;
	public final boolean ladder;
	public final boolean selfcol;
	public final boolean randompath;
	/**
	 * Number of one-second finder runs between target searches; values below 1 are not matched
	 * until the run counter wraps around.
	 */
	public int changetarget;
	public BlockFace facing;
	public final byte scales;
	public final byte damagescales;
	public String head;
	public final List<AbilityType> abilites;
	public Snake(int length, Location loc, long speed, int hp,
			LivingEntity target,int airLeft, long breathLength, int damage, boolean borrow, boolean othercol,
			boolean selfcol, boolean ladder, boolean randompath,
			AbilityType[] abilites, int changetarget, byte scales,byte damagescales,
			String head) {
		// Clamping keeps at least one segment and makes the snake start alive.
		if (length < 1)
			length = 1;
		if (hp < 1)
			hp = 1;
		this.body = new Body[length];
		for (int i = 0; i < length; i++) {
			this.body[i] = new Body(loc, i);
		}
		this.loc = loc;
		this.hp = hp;
		this.target = target;
		this.maxHp = hp;
		this.airLeft = airLeft;
		// Breath lengths under one second are raised, so 500 becomes 1000; normalBreathLength
		// keeps the same clamped start value while breathLength stays mutable.
		this.breathLength = Math.max(breathLength, 1000);
		this.normalBreathLength = Math.max(breathLength, 1000);
		this.damage = damage;
		this.borrow = borrow;
		this.othercol = othercol;
		this.selfcol = selfcol;
		this.ladder = ladder;
		this.randompath = randompath;
		// Arrays.asList gives a fixed-size view backed by the given array, and a null array throws
		// here.
		this.abilites = Arrays.asList(abilites);
		this.changetarget = changetarget;
		this.scales = scales;
		this.damagescales = damagescales;
		this.head = head;
		this.moveTimer = new Timer();
		// The first move comes after speed milliseconds and then every speed milliseconds; Timer
		// rejects a speed of zero or less with IllegalArgumentException.
		this.moveTimer.schedule(new MoveTimer(this), speed, speed);
		snakes.add(this);
		startTargetFinder();
		updateLooks();
		// Only an airLeft of 0 or more starts the breath timer.
		if (this.airLeft > -1) {
			startBreathTimer();
		}
	}

	public void startTargetFinder() {
		// Shares the movement Timer's thread, so cancelling moveTimer in die also stops target
		// finding.
		this.moveTimer.scheduleAtFixedRate(new TimerTask() {
			private int runs = 0;
			@Override
			public void run() {
				runs++;
				// only look for a new target every changetarget runs
				if (runs != changetarget)
					return;
				this.runs = 0;
				Player closest = null;
				// Starting at 100 means only players strictly closer than 100 blocks qualify, and
				// the nearest wins: players at 40 and 70 blocks give the one at 40.
				double d = 100D;
				for (Player p : Bukkit.getOnlinePlayers()) {
					// Location.distance throws across worlds, so players elsewhere are skipped
					// first.
					if (!p.getWorld().equals(getLocation().getWorld())) continue;
					// check if inside 100 blocks
					double distance = getLocation().distance(p.getLocation());
					if (distance < d) {
						d = distance;
						closest = p;
					}
				}
				if (closest == null)
					return;
				// Listeners may cancel the retarget or change the target before it is stored.
				SnakeTargetEvent event = new SnakeTargetEvent(Snake.this,closest);
				Bukkit.getServer().getPluginManager().callEvent(event);
				if(event.isCancelled()) return;
				Snake.this.target = event.getTarget();
			}
		}, 1000, 1000);
	}

	/**
	 * Returns a damage multiplier of 1 minus the summed armour reduction: an iron helmet (0.08)
	 * plus a diamond chestplate (0.32) gives 0.6, and full diamond gives 0.2.
	 */
	public double getDamageReduced(Player player) {
		PlayerInventory inv = player.getInventory();
		ItemStack boots = inv.getBoots();
		ItemStack helmet = inv.getHelmet();
		ItemStack chest = inv.getChestplate();
		ItemStack pants = inv.getLeggings();
		double red = 0D;
		if (helmet != null && helmet.getTypeId() != 0) {
			if (helmet.getType() == Material.LEATHER_HELMET)
				red += 0.04D;
			else if (helmet.getType() == Material.GOLD_HELMET)
				red += 0.08D;
			else if (helmet.getType() == Material.CHAINMAIL_HELMET)
				red += 0.08D;
			else if (helmet.getType() == Material.IRON_HELMET)
				red += 0.08D;
			else if (helmet.getType() == Material.DIAMOND_HELMET)
				red += 0.12D;
			// Each worn piece takes 2 durability per call, even if its type is not in the list
			// above.
			helmet.setDurability((short) (helmet.getDurability() + 2));
		}
		if (boots != null && boots.getTypeId() != 0) {
			if (boots.getType() == Material.LEATHER_BOOTS)
				red += 0.04D;
			else if (boots.getType() == Material.GOLD_BOOTS)
				red += 0.04D;
			else if (boots.getType() == Material.CHAINMAIL_BOOTS)
				red += 0.04D;
			else if (boots.getType() == Material.IRON_BOOTS)
				red += 0.08D;
			else if (boots.getType() == Material.DIAMOND_BOOTS)
				red += 0.12D;
			boots.setDurability((short) (boots.getDurability() + 2));
		}
		if (pants != null && pants.getTypeId() != 0) {
			if (pants.getType() == Material.LEATHER_LEGGINGS)
				red += 0.08D;
			else if (pants.getType() == Material.GOLD_LEGGINGS)
				red += 0.12D;
			else if (pants.getType() == Material.CHAINMAIL_LEGGINGS)
				red += 0.16D;
			else if (pants.getType() == Material.IRON_LEGGINGS)
				red += 0.20D;
			else if (pants.getType() == Material.DIAMOND_LEGGINGS)
				red += 0.24D;
			pants.setDurability((short) (pants.getDurability() + 2));
		}
		if (chest != null && chest.getTypeId() != 0) {
			if (chest.getType() == Material.LEATHER_CHESTPLATE)
				red += 0.12D;
			else if (chest.getType() == Material.GOLD_CHESTPLATE)
				red += 0.20D;
			else if (chest.getType() == Material.CHAINMAIL_CHESTPLATE)
				red += 0.20D;
			else if (chest.getType() == Material.IRON_CHESTPLATE)
				red += 0.24D;
			else if (chest.getType() == Material.DIAMOND_CHESTPLATE)
				red += 0.32D;
			chest.setDurability((short) (chest.getDurability() + 2));
		}
		if (red == 0D)
			return 1D;
		else
			return 1D - red;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	/**
	 * Hits only with BASIC_ATTACK and when the two blocks touch, then blocks further hits until
	 * the 1500 ms timer clears attackgrace.
	 */
	public void attackPlayer(Location l1,Location l2) {
		if (this.abilites.contains(AbilityType.BASIC_ATTACK)&&blockTouchesBlock(l1.getBlock(),l2.getBlock())) {
			if (this.attackgrace) {
				return;
			}
			try {
				if (this.target != null) {
					if (this.target instanceof Player)
						this.target.damage((int) (this.damage * this
								.getDamageReduced((Player) this.target)));
					else
						this.target.damage(this.damage);
					this.attackgrace = true;
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							Snake.this.attackgrace = false;
						}
					}, 1500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * True when the blocks differ by at most 1 on every axis, diagonals included: (0,64,0) and
	 * (1,65,-1) touch, (2,64,0) and (0,64,0) do not.
	 */
	private boolean blockTouchesBlock(Block b1,Block b2){
		if(b1.equals(b2))return true;
		else if(b1.getX()-1<=b2.getX()&&b2.getX()<=b1.getX()+1&&b1.getY()-1<=b2.getY()&&b2.getY()<=b1.getY()+1&&b1.getZ()-1<=b2.getZ()&&b2.getZ()<=b1.getZ()+1) return true;
		else return false;
	}
	public void startBreathTimer(){
		this.moveTimer.scheduleAtFixedRate(new BreathTimer(this), 1000, 1000);
	}

	public static void loadSnakeStats() {

		// Replaces the list, so any snakes registered before are dropped from it.
		snakes = new CopyOnWriteArrayList<Snake>();
	}
	
	public static List<Snake> getSnakes() {
		return snakes;
	}

	public boolean hasAbilty(AbilityType a) {
		return this.abilites.contains(a);
	}

	/**
	 * Segments are drawn from tail to head, then the skull: real blocks with data 0 when borrow is
	 * set, otherwise a fake skull with data 5 for each online player.
	 */
	public void updateLooks() {
		try {
			for (int i = body.length - 1; i >= 0; i--) {
				body[i].updateLooks();
			}

			if (borrow) {
				// HEAD
				Block b = loc.getBlock();
				b.setTypeIdAndData(Material.SKULL.getId(), (byte) 0, true);
			} else {
				for (Player p : Bukkit.getOnlinePlayers()) {
					p.sendBlockChange(loc, Material.SKULL.getId(), (byte) 0x5);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public Location getLocation() {
		// Returns a copy so callers cannot move the head by changing the returned Location.
		return this.loc.clone();
	}

	public boolean isDead() {
		if (hp < 1) {
			return true;
		}
		return false;
	}

	/**
	 * While grace is set, hits are ignored for 900 ms; negative damage heals, capped at maxHp.
	 */
	public void getHit(int damage) {
		try {
			if (grace || isDead()) {
				return;
			}
			grace = true;
			hp -= damage;
			if (hp >= 1) {

				if (hp > maxHp) {
					hp = maxHp;
				}
				if (body.length > 1) {
					// hide tail segments in proportion to the lost hp
					double per = ((double) maxHp) / (body.length);
					double lost = maxHp - hp;
					double tails = lost / per;
					if (tails > 0)
						for (int i = body.length - 1; i > body.length - 1
								- tails; i--) {
							body[i].flower = false;
						}
				}

				updateLooks();
				// After 900 ms grace clears and the redraw swaps damagescales back to scales.
				new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						try {
							Snake.this.grace = false;
							Snake.this.updateLooks();
						} catch (Exception e) {
						}
					}
				}, 900);

			} else {
				// grace stays set on this path, so no further hits land while the death runs.
				die(false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on a new thread so its sleeps do not block the caller. quick erases every block at
	 * once; otherwise a SnakeDeathEvent fires, and if it is cancelled the snake lives on at 1 hp
	 * with grace cleared.
	 */
	public void die(final boolean quick) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					if (quick) {
						Snake.this.moveTimer.cancel();
						// BODY
						if (!borrow) {
							// PLAYER
							if (body.length > 0) {
								for (int i = body.length - 1; i > -1; i--) {
									Block block = body[i].getLocation()
											.getBlock();
									for (Player p : Bukkit.getOnlinePlayers()) {

										// Sending the block's real type and data replaces the fake
										// pot with what is actually there.
										p.sendBlockChange(body[i].loc,
												block.getTypeId(),
												block.getData());
									}

								}
							}
							Block block = loc.getBlock();
							for (Player p : Bukkit.getOnlinePlayers()) {
								p.sendBlockChange(loc, block.getTypeId(),
										block.getData());
							}
						} else {
							// REAL
							if (Snake.this.body.length > 0) {
								for (int i = Snake.this.body.length - 1; i > -1; i--) {

									Snake.this.body[i].loc.getBlock().setType(
											Material.AIR);

								}
							}
							loc.getBlock().setType(Material.AIR);
						}
					} else {
						SnakeDeathEvent event = new SnakeDeathEvent(Snake.this);
						Bukkit.getPluginManager().callEvent(event);
						if (event.isCancelled()) {
							Snake.this.hp = 1;
							Snake.this.grace = false;
							return;
						}

						// If grace is set, the segments are drawn in damagescales for this last
						// frame.
						updateLooks();
						// Movement, target finding and breath
						Snake.this.moveTimer.cancel();
						// Keeps getHit returning early during the slow removal below.
						grace = true;
						try {
							Thread.sleep(500);
						} catch (Exception e) {
						}
						if (!Snake.this.borrow) {
							// PLAYER
							if (Snake.this.body.length > 0) {
								// Segments vanish from tail to head 200 ms apart, with flame and
								// extinguish effects, and the head follows after another 200 ms; a
								// 5-segment snake takes about 500 + 1000 + 200 ms.
								for (int i = Snake.this.body.length - 1; i > -1; i--) {
									Block block = Snake.this.body[i]
											.getLocation().getBlock();
									for (Player p : Bukkit.getOnlinePlayers()) {

										p.sendBlockChange(Snake.this.body[i].loc,
												block.getTypeId(),
												block.getData());
									}
									Snake.this.body[i]
											.getLocation()
											.getWorld()
											.playEffect(
													Snake.this.body[i].getLocation(),
													Effect.MOBSPAWNER_FLAMES, 0);
									Snake.this.body[i]
											.getLocation()
											.getWorld()
											.playEffect(
													Snake.this.body[i].getLocation(),
													Effect.EXTINGUISH, 0);

									try {
										Thread.sleep(200);
									} catch (Exception e) {
									}
								}
							}
							try {
								Thread.sleep(200);
							} catch (Exception e) {
							}
							Block block = loc.getBlock();
							for (Player p : Bukkit.getOnlinePlayers()) {
								p.sendBlockChange(loc, block.getTypeId(),
										block.getData());
							}
						} else {
							// REAL
							if (Snake.this.body.length > 0) {
								for (int i = Snake.this.body.length - 1; i > -1; i--) {

									Snake.this.body[i].loc.getBlock().setType(
											Material.AIR);
									Snake.this.body[i]
											.getLocation()
											.getWorld()
											.playEffect(
													Snake.this.body[i].getLocation(),
													Effect.MOBSPAWNER_FLAMES, 0);
									Snake.this.body[i]
											.getLocation()
											.getWorld()
											.playEffect(
													Snake.this.body[i].getLocation(),
													Effect.EXTINGUISH, 0);
									try {
										Thread.sleep(200);
									} catch (Exception e) {
									}
								}
							}
							try {
								Thread.sleep(200);
							} catch (Exception e) {
							}
							loc.getBlock().setType(Material.AIR);
						}
						loc.getWorld().playEffect(loc, Effect.MOBSPAWNER_FLAMES,
								0);
						loc.getWorld().playEffect(loc, Effect.EXTINGUISH, 0);

					}
					// Reached by both paths; an exception anywhere above ends the thread silently
					// without this removal.
					snakes.remove(Snake.this);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	public Body[] getBody() {
		// Copies the array only; the Body objects are shared with the snake.
		return body.clone();
	}

	/**
	 * Clears the head's current block, hands the old head spot to body[0], which cascades down the
	 * chain, then moves the head: head at A with segments at B and C, move(N) puts them at A and B
	 * and clears C.
	 */
	public void move(Location newloc) {
		try {

			if (!borrow) {
				Block block = loc.getBlock();
				for (Player p : Bukkit.getOnlinePlayers()) {
					p.sendBlockChange(loc, block.getTypeId(), block.getData());
				}
			} else {
				loc.getBlock().setType(Material.AIR);
			}
			// Must run before loc is replaced, since it passes the old head location.
			body[0].move(loc.clone());
			this.loc = newloc.clone();

			updateLooks();

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Non-static, so each segment reads the outer snake's borrow, grace and scale fields; id is
	 * its index in the body array.
	 */
	public class Body {
		private Location loc;
		private int id;
		private boolean flower = true;

		public Body(Location loc, int id) {
			this.loc = loc;
			this.id = id;
		}

		public void move(Location newloc) {

			if (!borrow) {

				Block block = loc.getBlock();
				for (Player p : Bukkit.getOnlinePlayers()) {
					p.sendBlockChange(loc, block.getTypeId(), block.getData());
				}
			} else {

				loc.getBlock().setType(Material.AIR);
			}
			// Each segment recurses into the next, so the call depth grows with the snake's
			// length.
			if (id + 1 < Snake.this.body.length)
				Snake.this.body[id + 1].move(loc.clone());
			// The clone passed on above was taken before this line, so the next segment gets this
			// segment's old spot.
			this.loc = newloc.clone();
		}

		public Location getLocation() {
			return this.loc.clone();
		}

		/**
		 * Hidden segments (flower false) are still drawn as flower pots, but with data 0 instead
		 * of the scale value.
		 */
		public void updateLooks() {
			byte data;
			if (Snake.this.grace) {
				data = Snake.this.damagescales;
			} else {
				data = Snake.this.scales;
			}
			if (!borrow) {

				for (Player p : Bukkit.getOnlinePlayers()) {
					if (flower) {
						p.sendBlockChange(loc, Material.FLOWER_POT.getId(),
								data);
					} else {
						p.sendBlockChange(loc, Material.FLOWER_POT.getId(),
								(byte) 0);
					}
				}
			} else {
				if (flower) {
					loc.getBlock().setTypeIdAndData(
							Material.FLOWER_POT.getId(), data, true);
				} else {
					loc.getBlock().setTypeIdAndData(
							Material.FLOWER_POT.getId(), (byte) 0, true);
				}
			}
		}
	}
}
