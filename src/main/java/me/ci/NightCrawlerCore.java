/*
 * On enable, the plugin registers one event listener and loads snake stats; on disable, it kills
 * all snakes through StaticAI. The listener treats a flower pot or skull block as part of a snake
 * when its Location equals the snake's head location or one of its body parts. Left-clicks,
 * arrows, splash potions and explosions on those blocks become damage through getHit. Physics
 * updates and liquid flow that would disturb those blocks are cancelled. A player with nc.spawn
 * permission spawns a snake by left-clicking a block while holding a baked potato.
 */
package me.ci;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.ci.AI.StaticAI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.BlockIterator;

public class NightCrawlerCore extends JavaPlugin {

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(new Events(), this);
        Snake.loadSnakeStats();
        System.out.println("[NightCrawler-Core] Enabled!");
    }

    @Override
    public void onDisable() {
        StaticAI.killAllSnakes(true);
        System.out.println("[NightCrawler-Core] Disabled!");
    }

    /**
     * Every handler runs at LOWEST priority, so it runs before handlers at higher priorities and
     * can cancel or edit the event first. Each handler scans every snake from Snake.getSnakes() on
     * each event.
     */
    class Events implements Listener {

        @EventHandler(priority = EventPriority.LOWEST)
        public void onPlayerInteract(PlayerInteractEvent event) {
            // Clicks already cancelled by an earlier handler are ignored.
            if (event.isCancelled()) return;

            Player player = event.getPlayer();
            Block block = event.getClickedBlock();
            Action action = event.getAction();
            ItemStack item = player.getItemInHand();
            // Clicks on air have no block, so they are ignored.
            if (block == null)
                return;
            // All four conditions must hold. Cancelling the event stops the normal left-click on
            // the block.
            if (player.hasPermission("nc.spawn") && action.equals(Action.LEFT_CLICK_BLOCK) && item != null && item.getTypeId() == Material.BAKED_POTATO.getId()) {
                event.setCancelled(true);
               // The snake is built at the clicked block's location with fixed arguments, the
               // clicking player, and an empty ability array.
               new Snake(8, block.getLocation(), 175, 20, player, 10, 2000, 2, true, false, false, false, false, new AbilityType[0], 5, (byte)8, (byte)7, "5");
            }
        }

        @EventHandler(priority= EventPriority.LOWEST)
        public void onBlockDamage(BlockDamageEvent event) {
            Player player = event.getPlayer();
            ItemStack item = player.getItemInHand();
            Block block = event.getBlock();
            // Only flower pots and skulls can be snake blocks. Hits on any other block are left
            // alone.
            if (block.getTypeId() == Material.FLOWER_POT.getId() || block.getTypeId() == Material.SKULL.getId()) {
                boolean hit = false;
                // Damage defaults to 1 for an unlisted item. Each id test below overrides it, and
                // an item has one id, so at most one test matches and their order does not matter.
                int damage = 1;
                if (item != null) {
                    if (item.getTypeId() == 268) {
                        damage = 4;
                    }
                    if (item.getTypeId() == 283) {
                        damage = 4;
                    }
                    if (item.getTypeId() == 272) {
                        damage = 5;
                    }
                    if (item.getTypeId() == 267) {
                        damage = 6;
                    }
                    if (item.getTypeId() == 276) {
                        damage = 7;
                    }
                    if (item.getTypeId() == 271) {
                        damage = 3;
                    }
                    if (item.getTypeId() == 286) {
                        damage = 3;
                    }
                    if (item.getTypeId() == 275) {
                        damage = 4;
                    }
                    if (item.getTypeId() == 258) {
                        damage = 5;
                    }
                    if (item.getTypeId() == 279) {
                        damage = 6;
                    }
                    if (item.getTypeId() == 270) {
                        damage = 2;
                    }
                    if (item.getTypeId() == 285) {
                        damage = 2;
                    }
                    if (item.getTypeId() == 274) {
                        damage = 3;
                    }
                    if (item.getTypeId() == 257) {
                        damage = 4;
                    }
                    if (item.getTypeId() == 278) {
                        damage = 5;
                    }
                    if (item.getTypeId() == 273) {
                        damage = 2;
                    }
                    if (item.getTypeId() == 256) {
                        damage = 3;
                    }
                    if (item.getTypeId() == 277) {
                        damage = 4;
                    }
                }
                // Every snake is checked, so one click can hit several snakes. The head match also
                // requires that the snake is not dead, but body matches do not. The break stops at
                // the first matching part, so each snake takes at most one hit per click.
                for (Snake snake : Snake.getSnakes()) {
                    if (block.getLocation().equals(snake.getLocation()) && !snake.isDead()) {
                        snake.getHit(damage);
                        hit = true;
                        event.setCancelled(true);
                    } else {
                        for (Snake.Body bodyPart : snake.getBody()) {
                            if (block.getLocation().equals(bodyPart.getLocation())) {
                                snake.getHit(damage);
                                hit = true;
                                event.setCancelled(true);
                                break;
                            }
                        }
                    }
                }
                // The held item gains 2 durability points when a hit with damage above 1 landed.
                // Items with id 284 or 269 always gain 2, whether or not they hit.
                if (item != null && ((hit &&  damage > 1) || item.getTypeId() == 284 || item.getTypeId() == 269))
                    item.setDurability((short)(item.getDurability() + 2));
            }
        }

        @EventHandler(priority = EventPriority.LOWEST)
        public void onBlockPhysics(BlockPhysicsEvent event) {
            // A physics update on a snake's pot or skull is cancelled so neighbouring block
            // changes do not disturb it. The handler returns at the first match because one cancel
            // is enough.
            Block block = event.getBlock();
            if (block != null && (block.getTypeId() == Material.FLOWER_POT.getId() || block.getTypeId() == Material.SKULL.getId())) {
                for (Snake snake : Snake.getSnakes()) {
                    if (block.getLocation().equals(snake.getLocation())) {
                        event.setCancelled(true);
                        return;
                    } else {
                        for (Snake.Body bodyPart : snake.getBody()) {
                            if (block.getLocation().equals(bodyPart.getLocation())) {
                                event.setCancelled(true);
                                return;
                            }
                        }
                    }
                }
            }
        }

        @EventHandler(priority = EventPriority.LOWEST)
        public void onProjectileHit(ProjectileHitEvent event) {
            Projectile entity = event.getEntity();
            if (entity instanceof Arrow) {
                Arrow arrow = (Arrow)entity;
                World world = arrow.getWorld();
                Block hitBlock = null;
                // Walk along the arrow's flight path to the first non-air block
                BlockIterator iterator = new BlockIterator(world, arrow.getLocation().toVector(), arrow.getVelocity().normalize(), 0, 4);
                // Air blocks (id 0) are skipped. The loop stops at the first non-air block. If
                // every block is air, hitBlock keeps the last block visited, and it stays null
                // only when the iterator yields no blocks.
                while (true) {
                    if (iterator.hasNext()) {
                        hitBlock = iterator.next();
                        if (hitBlock.getTypeId() == 0) continue;
                    }
                    break;
                }
                if (hitBlock == null) return;
                Location withArrow = hitBlock.getLocation();
                boolean hitSnake = false;
                // A snake with SCALES takes no damage, but hitSnake is still set, so the arrow is
                // removed anyway. The body loop has no break, so a snake is hit once for each
                // matching part.
                for (Snake snake : Snake.getSnakes()) {
                    if (snake.getLocation().equals(withArrow)) {
                        if (!snake.hasAbilty(AbilityType.SCALES)) {
                            snake.getHit(5);
                        }
                        hitSnake = true;
                    } else {
                        for (Snake.Body bodyPart : snake.getBody()) {
                            Location location = bodyPart.getLocation();
                            if (location.equals(withArrow)) {
                                if (!snake.hasAbilty(AbilityType.SCALES)) {
                                    snake.getHit(5);
                                }
                                hitSnake = true;
                            }
                        }
                    }
                }
                // The arrow is removed only when it struck a snake block. Otherwise it stays where
                // it landed.
                if (hitSnake)
                    arrow.remove();

            } else if (entity instanceof ThrownPotion) {

                ThrownPotion potion = (ThrownPotion)entity;
                Location splashAt = potion.getLocation();
                Iterator<PotionEffect> iterator = potion.getEffects().iterator();
                // instantDamage is the net of all effects: HARM adds 6 × (amplifier + 1) and HEAL
                // subtracts the same. For example, HARM at amplifier 1 gives 12, and adding HEAL
                // at amplifier 0 leaves 6. The result can be zero or negative.
                int instantDamage = 0;
                // If several water-breathing effects are present, the last one iterated is kept.
                PotionEffect waterBreathing = null;
                while (true) {
                    if (iterator.hasNext()) {
                        PotionEffect effect = iterator.next();
                        PotionEffectType type = effect.getType();
                        // The branches for this and the other types with empty bodies do nothing,
                        // so those effects have no influence on snakes.
                        if (type.equals(PotionEffectType.BLINDNESS)) {

                        }
                        if (type.equals(PotionEffectType.CONFUSION)) {

                        }
                        if (type.equals(PotionEffectType.DAMAGE_RESISTANCE)) {

                        }
                        if (type.equals(PotionEffectType.FIRE_RESISTANCE)) {

                        }
                        if (type.equals(PotionEffectType.HARM)) {
                            instantDamage += 6 * (1 + effect.getAmplifier());
                        }
                        if (type.equals(PotionEffectType.HEAL)) {
                            instantDamage -= 6 * (1 + effect.getAmplifier());
                        }
                        if (type.equals(PotionEffectType.INCREASE_DAMAGE)) {

                        }
                        if (type.equals(PotionEffectType.INVISIBILITY)) {

                        }
                        if (type.equals(PotionEffectType.POISON)) {

                        }
                        if (type.equals(PotionEffectType.REGENERATION)) {

                        }
                        if (type.equals(PotionEffectType.SLOW)) {

                        }
                        if (type.equals(PotionEffectType.SPEED)) {

                        }
                        if (type.equals(PotionEffectType.WATER_BREATHING)) {
                            waterBreathing = effect;
                        }
                        if (type.equals(PotionEffectType.WEAKNESS)) {

                        }
                        if (type.equals(PotionEffectType.WITHER)) {

                        }
                        continue;
                    }
                    break;
                }
                for (Snake snake : Snake.getSnakes()) {
                    // Snakes in another world are skipped before distance() is called, because
                    // Bukkit's Location.distance throws for locations in different worlds.
                    if (!snake.getLocation().getWorld().equals(splashAt.getWorld())) continue;
                    // The head is hit when it is within 4 blocks of the splash point. getHit is
                    // called even when the net damage is zero or negative.
                    if (snake.getLocation().distance(splashAt) <= 4) {
                        snake.getHit(instantDamage);
                        if (waterBreathing != null) {
                            // Breath length becomes 5000 + 1000 × (amplifier + 1); amplifier 0
                            // gives 6000. The reset fires after the duration in ticks × 50 ms, so
                            // 600 ticks gives 30000 ms. java.util.Timer runs the reset on its own
                            // thread, outside the server thread.
                            snake.breathLength = 5000 + 1000 * (1 + waterBreathing.getAmplifier());
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    snake.breathLength = snake.normalBreathLength;
                                }
                            }, waterBreathing.getDuration() * 50);
                        }
                    } else {
                        // Body parts are checked only when the head is out of range, and only a
                        // part whose Location exactly equals the splash location matches. The loop
                        // has no break, so each matching part applies its own hit and timer.
                        for (Snake.Body bodyPart : snake.getBody()) {
                            Location location = bodyPart.getLocation();
                            if (location.equals(splashAt)) {
                                snake.getHit(instantDamage);
                                if (waterBreathing != null) {
                                    snake.breathLength = 5000 + 1000 * (1 + waterBreathing.getAmplifier());
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            snake.breathLength = snake.normalBreathLength;
                                        }
                                    }, waterBreathing.getDuration() * 50);
                                }
                            }
                        }
                    }
                }

            }
        }

        @EventHandler(priority=EventPriority.LOWEST)
        public void onEntityExplode(EntityExplodeEvent event) {
            if (event.isCancelled()) return;
            // Matching blocks are collected first and removed after the loop. Removing them from
            // blockList while iterating over it would throw a ConcurrentModificationException.
            List<Block> takeOut = new ArrayList<>();
            for (Block block : event.blockList()) {
                Location location = block.getLocation();
                for (Snake snake : Snake.getSnakes()) {
                    // Each matching block costs its snake 10 health. Because the body loop has no
                    // break, a block that matches several parts hits the snake once per part and
                    // is added once per part.
                    if (snake.getLocation().equals(location)) {
                        snake.getHit(10);
                        takeOut.add(block);
                    } else {
                        for (Snake.Body bodyPart : snake.getBody()) {
                            if (bodyPart.getLocation().equals(location)) {
                                snake.getHit(10);
                                takeOut.add(block);
                            }
                        }
                    }
                }
            }
            // Removing these blocks from the event's list stops the explosion from destroying the
            // snake's blocks.
            for (Block block : takeOut) {
                event.blockList().remove(block);
            }
        }

        @EventHandler(priority= EventPriority.LOWEST)
        public void onBlockFromTo(BlockFromToEvent event) {
            // Flow that was already cancelled is ignored.
            if (event.isCancelled()) return;
            Block to = event.getToBlock();
            // Liquid flowing into a pot or skull at a snake's head or body part is cancelled, so
            // the flow does not replace that block.
            if (to.getTypeId() == Material.FLOWER_POT.getId() || to.getTypeId() == Material.SKULL.getId()) {
                for (Snake snake : Snake.getSnakes()) {
                    if (snake.getLocation().equals(to.getLocation())) {
                        event.setCancelled(true);
                        return;
                    } else {
                        for (Snake.Body bodyPart : snake.getBody()) {
                            if (bodyPart.getLocation().equals(to.getLocation())) {
                                event.setCancelled(true);
                                return;
                            }
                        }
                    }
                }
            }
        }

    }

}
