/*
 * Carries one snake through Bukkit's event system, with a cancelled flag that starts false until a
 * listener sets it; one static handler list serves every instance, and getHandlerList exposes it
 * as Bukkit requires of its events.
 */
package me.ci.Events;

import me.ci.Snake;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Called when a snake falls below 1 hp; cancelled, the snake lives on at 1 hp. */
public class SnakeDeathEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final Snake snake;
	private boolean cancelled = false;

	public SnakeDeathEvent(Snake snake) {
		this.snake = snake;
	}

	public Snake getSnake() {
		return snake;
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
