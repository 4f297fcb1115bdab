// Stand-in for the Minecraft server behind the Bukkit API: its online players, its plug-in manager,
// and the loading of a plug-in from its plugin.yml.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final List<Player> players = new CopyOnWriteArrayList<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    public void join(Player player) {
        players.add(player);
    }

    /** Reads {@code main} from the plugin.yml that the loader sees and creates that class. */
    public Plugin loadPlugin(ClassLoader loader) throws Exception {
        InputStream yml = loader.getResourceAsStream("plugin.yml");
        if (yml == null)
            throw new IllegalStateException("no plugin.yml");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(yml, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null;) {
                if (line.startsWith("main:"))
                    return (Plugin) Class.forName(line.substring(5).trim(), true, loader).getDeclaredConstructor().newInstance();
            }
        }
        throw new IllegalStateException("plugin.yml names no main class");
    }
}
