/*
 * Runs the plug-in's jobs against the Server, World and Player classes under org.bukkit. Each test
 * installs a fresh Server in Bukkit, builds a stone floor in a new World, loads and enables the
 * plug-in class named in plugin.yml, and disables it afterwards. Snakes are spawned directly or
 * through events sent with call(), which hands the event back so its cancelled flag and changed
 * fields can be checked. Snakes change while the test thread sleeps, so most checks poll with
 * within() instead of asserting at once. Snake.getSnakes() is static, so each test relies on the
 * previous one's disable having removed every snake.
 */
package me.ci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import me.ci.AI.MoveTimer;
import me.ci.AI.StaticAI;
import me.ci.Events.SnakeDeathEvent;
import me.ci.Events.SnakeTargetEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each job of the plug-in, run as a server runs it: loaded from plugin.yml, players' actions handed on as events. */
public class NightCrawlerCoreTest {
    /**
     * Block type ids that mark a snake's head (SKULL) and its pots (FLOWER_POT) when scanning what
     * a player is shown.
     */
    private static final int SKULL = Material.SKULL.getId();
    private static final int POT = Material.FLOWER_POT.getId();
    /**
     * Made anew in enable() for every test, so no world, player or registered listener carries
     * over from one test to the next.
     */
    private Server server;
    private World world;
    private Plugin plugin;

    @Before
    public void enable() throws Exception {
        server = new Server();
        // Set before the plug-in is loaded, so any static Bukkit call it makes while loading or
        // enabling reaches this test's server and not the previous test's.
        Bukkit.setServer(server);
        world = new World();
        // flat stone ground, its top at y 3
        for (int x = -16; x <= 16; x++)
            for (int z = -16; z <= 16; z++)
                for (int y = 0; y <= 3; y++)
                    world.getBlockAt(x, y, z).setType(Material.STONE);
        // Creates the class named on the main: line of the plugin.yml on the test class path;
        // loadPlugin throws if the file or that line is missing.
        plugin = server.loadPlugin(getClass().getClassLoader());
        plugin.onEnable();
    }

    @After
    public void disable() {
        // Runs after every test, including one that has already disabled the plug-in itself, so
        // that no snake is left in the static list for the next test.
        plugin.onDisable();
    }

    private Location at(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    private Player join(double x, double z) {
        // Standing at y 4, on the stone whose top layer is y 3. Only players added through join
        // appear in getOnlinePlayers; a player made with new Player alone is never in that list.
        Player player = new Player(at(x, 4, z));
        server.join(player);
        return player;
    }

    /** A burrowing snake of 8 on the ground, that looks for a new target every second. */
    private Snake snake(Location at, LivingEntity target, int airLeft, AbilityType... abilities) {
        // Tests that need other flags or a different third argument call this constructor
        // themselves.
        return new Snake(8, at, 100, 20, target, airLeft, 1000, 10, true, false, false, false, false, abilities, 1, (byte) 8, (byte) 7, "5");
    }

    private <E extends Event> E call(E event) {
        // Handlers run before this returns, so the caller can read isCancelled or the event's
        // changed fields at once.
        server.getPluginManager().callEvent(event);
        return event;
    }

    private void splash(Location at, PotionEffectType type, int amplifier) {
        // One effect, of duration 20 and the given amplifier, on a potion that lands at the given
        // location with zero velocity.
        call(new ProjectileHitEvent(new ThrownPotion(at, Collections.singleton(new PotionEffect(type, 20, amplifier)))));
    }

    private static boolean within(long millis, BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms until the condition holds or millis have passed. The final check after
        // the loop lets a condition met right at the deadline still count; within(2000, c) returns
        // true as soon as c holds, or false after about two seconds.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            Thread.sleep(20);
        return condition.getAsBoolean();
    }

    private boolean snakeBlockSeen(Player player) {
        // Covers the floor's whole x, z range and heights 3 to 5, where snakes on it stand.
        // getShownTypeId also reports a block sent only to this player, so a snake drawn just for
        // the player is caught as well as one set in the world.
        for (int x = -16; x <= 16; x++)
            for (int z = -16; z <= 16; z++)
                for (int y = 3; y <= 5; y++) {
                    int seen = player.getShownTypeId(at(x, y, z));
                    if (seen == SKULL || seen == POT)
                        return true;
                }
        return false;
    }

    @Test
    public void disableRemovesEverySnakeAtOnce() throws Exception {
        // Holds only because the previous test's disable left the static list empty.
        assertTrue(Snake.getSnakes().isEmpty());
        Player player = join(8.5, 0.5);
        Snake dug = snake(at(0, 4, 0), player, 10);
        // Like snake(), but with 2 in the eighth place, false in the ninth and no abilities, so a
        // second kind of snake is removed alongside the burrowing one.
        Snake shown = new Snake(8, at(0, 4, 4), 100, 20, player, 10, 1000, 2, false, false, false, false, false, new AbilityType[0], 1, (byte) 8, (byte) 7, "5");
        assertTrue(within(2000, () -> !dug.getLocation().equals(at(0, 4, 0)) && !shown.getLocation().equals(at(0, 4, 4))));
        // Once shown has left its start, the world block at (0, 4, 4) is air.
        assertEquals(0, world.getBlockAt(0, 4, 4).getTypeId());

        plugin.onDisable();
        assertTrue(within(1000, () -> Snake.getSnakes().isEmpty()));
        // Gives a move already under way time to finish, so a block placed just after the list
        // emptied would still be seen below.
        Thread.sleep(300);
        assertFalse(snakeBlockSeen(player));
    }

    @Test
    public void leftClickWithBakedPotatoSpawnsSnake() {
        Player player = join(8.5, 0.5);
        player.addPermission("nc.spawn");
        player.setItemInHand(new ItemStack(Material.BAKED_POTATO));
        Player guest = join(-8.5, 0.5);
        guest.setItemInHand(new ItemStack(Material.BAKED_POTATO));

        // The guest lacks nc.spawn, so its potato click passes untouched; next, the permitted
        // player clicks with a sword and must also pass.
        assertFalse(call(new PlayerInteractEvent(guest, Action.LEFT_CLICK_BLOCK, world.getBlockAt(0, 3, 0))).isCancelled());
        player.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
        assertFalse(call(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, world.getBlockAt(0, 3, 0))).isCancelled());
        assertTrue(Snake.getSnakes().isEmpty());

        player.setItemInHand(new ItemStack(Material.BAKED_POTATO));
        // Only the permission and a baked potato together cancel the click and spawn a snake. Its
        // head sits on the clicked block (0, 3, 0) itself, not above it, and its target is the
        // clicker.
        assertTrue(call(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, world.getBlockAt(0, 3, 0))).isCancelled());
        assertEquals(1, Snake.getSnakes().size());
        Snake snake = Snake.getSnakes().get(0);
        assertEquals(at(0, 3, 0), snake.getLocation());
        assertEquals(8, snake.getBody().length);
        assertEquals(20, snake.hp);
        assertTrue(snake.borrow);
        assertSame(player, snake.target);
    }

    @Test
    public void snakeCrawlsAroundObsidianToItsTarget() throws Exception {
        Player player = join(6.5, 0.5);
        // Block 49 sits at (1, 4, 0), straight between the head at x 0 and the player at x 6.5.
        world.getBlockAt(1, 4, 0).setTypeIdAndData(49, (byte) 0, false);
        Snake snake = snake(at(0, 4, 0), player, 10);
        // A distance under 1.5 from (6.5, 4, 0.5) means the head is next to the player. Block 49
        // must still be there, so the snake went round it rather than through it.
        assertTrue(within(3000, () -> snake.getLocation().distance(player.getLocation()) < 1.5));
        Location head = snake.getLocation();
        assertEquals(49, world.getBlockAt(1, 4, 0).getTypeId());
        assertEquals(SKULL, head.getBlock().getTypeId());
        assertEquals(1, snake.getBody()[0].getLocation().distance(head), 0);
        // No ability was given, and arriving beside the player must leave its health at 20.
        assertEquals(20, player.getHealth(), 0);
    }

    @Test
    public void nearestPlayerBecomesTargetUnlessCancelled() throws Exception {
        // This player is in another World at 0.5, 4, 0.5, nearest by coordinates alone; the snake
        // must still pick near, so players in other worlds are passed over.
        server.join(new Player(new Location(new World(), 0.5, 4, 0.5)));
        Player far = join(50.5, 0.5);
        Player near = join(3.5, 0.5);
        Snake snake = snake(at(0, 4, 0), far, 10);
        Snake stubborn = snake(at(0, 4, 4), far, 10);
        // A concurrent set, as the handler adds to it while the test thread polls it.
        Set<Snake> heard = ConcurrentHashMap.newKeySet();
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onTarget(SnakeTargetEvent event) {
                heard.add(event.getSnake());
                event.setCancelled(event.getSnake() == stubborn);
            }
        }, plugin);
        assertTrue(within(3000, () -> heard.contains(snake) && heard.contains(stubborn)));
        // near at x 3.5 beats far at x 50.5 for snake, while stubborn's cancelled events keep it
        // on far.
        assertSame(near, snake.target);
        assertSame(far, stubborn.target);

        // a snake that is gone looks for no target
        snake.die(true);
        assertTrue(within(1000, () -> !Snake.getSnakes().contains(snake)));
        heard.clear();
        // The wait of 1.5 s is longer than the one-second search, so a removed snake that still
        // searched would have been heard.
        Thread.sleep(1500);
        assertFalse(heard.contains(snake));
    }

    @Test
    public void biteIsReducedByArmourThatWears() throws Exception {
        // Not joined, so it is the target only because it is passed to snake().
        Player player = new Player(at(2.5, 4, 0.5));
        player.getInventory().setHelmet(new ItemStack(Material.DIAMOND_HELMET));
        player.getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
        snake(at(0, 4, 0), player, 10, AbilityType.BASIC_ATTACK);
        // The armoured bite takes 6 (20 to 14) and wears each worn piece to durability 2.
        assertTrue(within(2000, () -> player.getHealth() < 20));
        // 10 less 12% and 24%
        assertEquals(14, player.getHealth(), 0);
        assertEquals(2, player.getInventory().getHelmet().getDurability());
        assertEquals(2, player.getInventory().getChestplate().getDurability());
        // Health still at 14 a second later means no second bite landed in that time.
        Thread.sleep(1000);
        assertEquals(14, player.getHealth(), 0);

        // a target one block on the positive side is bitten in the step that reaches it
        Player beside = new Player(at(2.5, 4, 4.5));
        // Same as snake() except for 60_000 in the third place. One MoveTimer.run by hand moves
        // it, so the step and the bite are checked without polling.
        Snake slow = new Snake(8, at(0, 4, 4), 60_000, 20, beside, 10, 1000, 10, true, false, false, false, false, new AbilityType[] {AbilityType.BASIC_ATTACK}, 1, (byte) 8, (byte) 7, "5");
        new MoveTimer(slow).run();
        // The head steps from x 0 to x 1. beside stands in block (2, 4, 4), the next block on +x,
        // and with no armour its health drops from 20 to 10.
        assertEquals(at(1, 4, 4), slow.getLocation());
        assertEquals(10, beside.getHealth(), 0);
    }

    @Test
    public void snakeDrownsAndBurnsUnlessImmune() throws Exception {
        // Liquid block 9 (Block.isLiquid counts ids 8 to 11) is above the first head, still lava
        // is above the second, and flowing lava is above the immune one.
        world.getBlockAt(0, 5, 0).setTypeIdAndData(9, (byte) 0, false);
        world.getBlockAt(4, 5, 0).setType(Material.STATIONARY_LAVA);
        world.getBlockAt(8, 5, 0).setType(Material.LAVA);
        Snake drowning = snake(at(0, 4, 0), null, 1);
        Snake burning = snake(at(4, 4, 0), null, 10);
        Snake immune = snake(at(8, 4, 0), null, 10, AbilityType.LAVA_IMMUNITY);
        // With airLeft 1, hp must reach exactly 15 within three seconds, with airLeft then 0.
        assertTrue(within(3000, () -> drowning.hp == 15 && burning.hp < 20));
        assertEquals(0, drowning.airLeft);
        assertEquals(20, immune.hp);
    }

    @Test
    public void weaponHitDamagesSnakeAndWears() throws Exception {
        Player player = join(8.5, 0.5);
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        player.setItemInHand(sword);
        Snake snake = snake(at(0, 4, 0), null, 10);
        world.getBlockAt(4, 4, 0).setType(Material.FLOWER_POT);

        // This flower pot is not part of a snake: the hit is not cancelled and the snake keeps its
        // 20 hp.
        assertFalse(call(new BlockDamageEvent(player, world.getBlockAt(4, 4, 0))).isCancelled());
        assertEquals(20, snake.hp);
        // A hit on the head block is cancelled. The diamond sword takes 7 hp (20 to 13) and wears
        // to durability 2, and a second hit straight away changes nothing while grace lasts.
        assertTrue(call(new BlockDamageEvent(player, world.getBlockAt(0, 4, 0))).isCancelled());
        assertEquals(13, snake.hp);
        assertEquals(2, sword.getDurability());
        call(new BlockDamageEvent(player, world.getBlockAt(0, 4, 0)));
        assertEquals(13, snake.hp);

        player.setItemInHand(new ItemStack(Material.AIR));
        assertTrue(within(2000, () -> !snake.grace));
        // A bare hand, once grace is over, takes 1 hp (13 to 12).
        call(new BlockDamageEvent(player, world.getBlockAt(0, 4, 0)));
        assertEquals(12, snake.hp);
    }

    @Test
    public void arrowHitsSnakeUnlessScaled() {
        Snake snake = snake(at(0, 4, 0), null, 10);
        Snake scaled = snake(at(0, 4, 4), null, 10, AbilityType.SCALES);
        // Both arrows start 2.5 blocks on the negative x side of a head, moving +x at 2 toward it.
        // The plain snake loses 5 hp, the scaled one none, and both arrows are removed.
        Arrow arrow = new Arrow(at(-2.5, 4.5, 0.5), new Vector(2, 0, 0));
        Arrow glancing = new Arrow(at(-2.5, 4.5, 4.5), new Vector(2, 0, 0));
        call(new ProjectileHitEvent(arrow));
        call(new ProjectileHitEvent(glancing));
        assertEquals(15, snake.hp);
        assertEquals(20, scaled.hp);
        assertTrue(arrow.isDead());
        assertTrue(glancing.isDead());
    }

    @Test
    public void splashPotionsHarmHealAndLetBreathe() throws Exception {
        Snake snake = snake(at(0, 4, 0), null, 10);
        // Ten blocks from the head the potion does nothing. At (2, 4, 2), about 2.8 blocks away,
        // harm takes 6 hp (20 to 14).
        splash(at(10, 4, 0), PotionEffectType.HARM, 0);
        assertEquals(20, snake.hp);
        splash(at(2, 4, 2), PotionEffectType.HARM, 0);
        assertEquals(14, snake.hp);
        assertTrue(within(2000, () -> !snake.grace));
        // Heal at amplifier 1 brings hp back to 20. Each splash waits for grace to end first, as
        // hits during grace are ignored in the weapon test.
        splash(at(0, 5, 0), PotionEffectType.HEAL, 1);
        assertEquals(20, snake.hp);

        assertTrue(within(2000, () -> !snake.grace));
        splash(at(0, 5, 0), PotionEffectType.WATER_BREATHING, 0);
        // Water breathing sets breathLength to 6000, and it returns to normalBreathLength within
        // three seconds; the effect was made with duration 20.
        assertEquals(6000, snake.breathLength);
        assertTrue(within(3000, () -> snake.breathLength == snake.normalBreathLength));
    }

    @Test
    public void explosionSparesSnakeBlocksAndHurtsSnake() {
        Snake snake = snake(at(0, 4, 0), null, 10);
        Block stone = world.getBlockAt(5, 3, 5);
        // The list must be mutable, since the handler removes the head block from it. The stone at
        // (5, 3, 5) stays in the list, and the snake loses 10 hp.
        List<Block> blocks = new ArrayList<>(Arrays.asList(world.getBlockAt(0, 4, 0), stone));
        call(new EntityExplodeEvent(blocks));
        assertEquals(Collections.singletonList(stone), blocks);
        assertEquals(10, snake.hp);
    }

    @Test
    public void physicsAndFlowSpareOnlySnakeBlocks() {
        snake(at(0, 4, 0), null, 10);
        Block pot = world.getBlockAt(4, 4, 0);
        pot.setType(Material.FLOWER_POT);
        // Physics and flow at the head block are cancelled, while the same events at an ordinary
        // flower pot go through.
        assertTrue(call(new BlockPhysicsEvent(world.getBlockAt(0, 4, 0))).isCancelled());
        assertFalse(call(new BlockPhysicsEvent(pot)).isCancelled());
        assertTrue(call(new BlockFromToEvent(world.getBlockAt(0, 4, 0))).isCancelled());
        assertFalse(call(new BlockFromToEvent(pot)).isCancelled());
    }

    @Test
    public void deathCanBeCancelledElseSnakeCrumbles() throws Exception {
        Player player = new Player(at(8.5, 4, 4.5));
        Snake spared = snake(at(0, 4, 0), null, 10);
        Snake dying = snake(at(0, 4, 4), player, 10);
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onDeath(SnakeDeathEvent event) {
                event.setCancelled(event.getSnake() == spared);
            }
        }, plugin);
        // A hit of 25 is more than the full 20 hp, so both snakes reach death; the listener
        // cancels only spared's.
        spared.getHit(25);
        dying.getHit(25);
        assertTrue(within(5000, () -> !Snake.getSnakes().contains(dying)));
        // After removal, the location stays put for 300 ms, and the head and every body block are
        // air.
        Location last = dying.getLocation();
        Thread.sleep(300);
        assertEquals(last, dying.getLocation());
        assertEquals(0, last.getBlock().getTypeId());
        for (Snake.Body body : dying.getBody())
            assertEquals(0, body.getLocation().getBlock().getTypeId());
        assertTrue(Snake.getSnakes().contains(spared));
        // A cancelled death leaves spared listed with 1 hp. getHit(-4) then adds: 1 − (−4) = 5.
        assertEquals(1, spared.hp);
        spared.getHit(-4);
        assertEquals(5, spared.hp);
    }

    @Test
    public void footingRules() {
        List<AbilityType> none = Collections.emptyList();
        // The ground's top is y 3, so (0, 4, 0) stands on stone, while (0, 5, 0) stands on air
        // unless the snake has FLY.
        assertTrue(StaticAI.canStepOn(at(0, 4, 0), none, false));
        assertFalse(StaticAI.canStepOn(at(0, 5, 0), none, false));
        assertTrue(StaticAI.canStepOn(at(0, 5, 0), Collections.singletonList(AbilityType.FLY), false));
        world.getBlockAt(2, 4, 0).setTypeIdAndData(9, (byte) 0, false);
        // Over the liquid at (2, 4, 0), only SWIM_WATER gives footing; over a flower pot, only a
        // true last argument does.
        assertFalse(StaticAI.canStepOn(at(2, 5, 0), none, false));
        assertTrue(StaticAI.canStepOn(at(2, 5, 0), Collections.singletonList(AbilityType.SWIM_WATER), false));
        world.getBlockAt(4, 4, 0).setType(Material.FLOWER_POT);
        assertFalse(StaticAI.canStepOn(at(4, 5, 0), none, false));
        assertTrue(StaticAI.canStepOn(at(4, 5, 0), none, true));
        // falls to the ground from any height, but only up to 5 blocks in one step
        assertEquals(4, StaticAI.mustFall(at(0, 12, 0), none, false));
        assertEquals(4, StaticAI.canFall(at(0, 8, 0), none, false));
        assertEquals(0, StaticAI.canFall(at(0, 9, 0), none, false));
    }

    @Test
    public void hitHidesTailPotsInProportionToLostHp() throws Exception {
        Player player = new Player(at(15.5, 4, 0.5));
        player.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
        Snake snake = snake(at(0, 4, 0), player, 10);
        // Waits until the last two segments sit in different blocks, so the tail is stretched out.
        // The target is then cleared and the snake given 200 ms to stop.
        assertTrue(within(3000, () -> !snake.getBody()[6].getLocation().equals(snake.getBody()[7].getLocation())));
        snake.setTarget(null);
        Thread.sleep(200);
        Snake.Body[] body = snake.getBody();

        // A sword hit on the fourth body block takes 7 hp, as on the head.
        call(new BlockDamageEvent(player, body[3].getLocation().getBlock()));
        assertEquals(13, snake.hp);
        // 7 of 20 hp lost: 3 of 8 pots emptied; the others show the damage colour until the grace ends
        for (int i = 0; i < 8; i++)
            assertEquals(i < 5 ? 7 : 0, body[i].getLocation().getBlock().getData());
        // The 8 that body[0] returns to and the 7 shown during grace match the two byte arguments
        // snake() passes; emptied tail pots stay at 0.
        assertTrue(within(2000, () -> body[0].getLocation().getBlock().getData() == 8));
        assertEquals(0, body[7].getLocation().getBlock().getData());
    }
}
