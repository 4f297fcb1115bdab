// Stand-in for the Bukkit API: a chunk of a world; the stand-in keeps every chunk loaded.
package org.bukkit;

public class Chunk {
    public boolean isLoaded() {
        return true;
    }
}
