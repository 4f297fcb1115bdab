// Stand-in for the Bukkit API: a liquid is about to flow into a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BlockFromToEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Block toBlock;
    private boolean cancelled;

    /**
     * Bukkit's event also holds the source block and face; this keeps neither.
     */
    public BlockFromToEvent(Block toBlock) {
        this.toBlock = toBlock;
    }

    public Block getToBlock() {
        return toBlock;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
