// Stand-in for the Bukkit API: the armour a player wears; an empty slot is null.
package org.bukkit.inventory;

public class PlayerInventory {
    private volatile ItemStack helmet;
    private volatile ItemStack chestplate;
    private volatile ItemStack leggings;
    private volatile ItemStack boots;

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    public ItemStack getChestplate() {
        return chestplate;
    }

    public void setChestplate(ItemStack chestplate) {
        this.chestplate = chestplate;
    }

    public ItemStack getLeggings() {
        return leggings;
    }

    public ItemStack getBoots() {
        return boots;
    }
}
