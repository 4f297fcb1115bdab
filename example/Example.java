// An example run: the stand-in server from stubs/ loads the plug-in as a server does, a player
// spawns a snake, watches it crawl closer, and hits it with a diamond sword.
import me.ci.Snake;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class Example {
    public static void main(String[] args) throws Exception {
        Server server = Bukkit.getServer();
        World world = new World();
        // Fills a 33 by 33 stone slab four blocks deep, from y 0 to 3, so its top blocks sit at y
        // 3 and the player has solid ground beneath.
        for (int x = -16; x <= 16; x++)
            for (int z = -16; z <= 16; z++)
                for (int y = 0; y <= 3; y++)
                    world.getBlockAt(x, y, z).setType(Material.STONE);
        // The player stands on the slab's top at y 4, 12 blocks along x from the block at 0 3 0
        // that is clicked below.
        Player player = new Player(new Location(world, 12.5, 4, 0.5));
        player.addPermission("nc.spawn");
        player.setItemInHand(new ItemStack(Material.BAKED_POTATO));
        server.join(player);

        Plugin plugin = server.loadPlugin(Example.class.getClassLoader());
        plugin.onEnable();

        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, world.getBlockAt(0, 3, 0)));
        // Takes the first snake, assuming that the click above left at least one.
        Snake snake = Snake.getSnakes().get(0);
        // Five samples 400 ms apart, about two seconds in all, show the distance between the head
        // and the player.
        for (int i = 0; i < 5; i++) {
            Location head = snake.getLocation();
            System.out.printf("head at %d %d %d, %.1f blocks from the player%n", head.getBlock().getX(), head.getBlock().getY(),
                    head.getBlock().getZ(), head.distance(player.getLocation()));
            Thread.sleep(400);
        }

        player.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
        server.getPluginManager().callEvent(new BlockDamageEvent(player, snake.getLocation().getBlock()));
        System.out.println("snake hp " + snake.hp + " after a diamond sword's hit");

        plugin.onDisable();
        // the server stops
        System.exit(0);
    }
}
