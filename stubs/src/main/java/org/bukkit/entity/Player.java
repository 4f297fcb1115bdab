// Stand-in for the Bukkit API / Minecraft server: a player, its permissions, hand, armour, and the
// blocks that it was shown in place of the world's.
package org.bukkit.entity;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity {
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<Block, Integer> shown = new ConcurrentHashMap<>();
    private volatile ItemStack itemInHand = new ItemStack(Material.AIR);

    public Player(Location location) {
        super(location);
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void sendBlockChange(Location location, int material, byte data) {
        shown.put(location.getBlock(), material);
    }

    /** The type id that this player sees at the location: the one it was sent, else the world's. */
    public int getShownTypeId(Location location) {
        Block block = location.getBlock();
        return shown.getOrDefault(block, block.getTypeId());
    }
}
