/*
 * Pairs a snake with the player it is about to take as its target, and passes both through
 * Bukkit's event system; one static handler list serves every instance, and the cancelled flag
 * starts false until a listener sets it.
 */
package me.ci.Events;

import me.ci.Snake;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Called before a snake takes the nearest player as its target; cancelled, it keeps its old target. */
public class SnakeTargetEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final Snake snake;
	/**
	 * Only the new target is carried, so listeners cannot see which target the snake would keep if
	 * they cancel.
	 */
	private final Player target;
	private boolean cancelled = false;

	public SnakeTargetEvent(Snake snake, Player target) {
		this.snake = snake;
		this.target = target;
	}

	public Snake getSnake() {
		return snake;
	}

	public Player getTarget() {
		return target;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
