/* Stand-in for the Bukkit API's org.bukkit.WorldCreator: the name and type of a world to load or create. */
package org.bukkit;

public class WorldCreator {
    private final String name;
    private WorldType type = WorldType.NORMAL;
    private World.Environment environment = World.Environment.NORMAL;

    public WorldCreator(String name) {
        this.name = name;
    }

    public String name() { return name; }

    public WorldCreator type(WorldType type) {
        this.type = type;
        return this;
    }

    public WorldCreator environment(World.Environment environment) {
        this.environment = environment;
        return this;
    }

    public World.Environment environment() { return environment; }

    public World createWorld() { return Bukkit.createWorld(this); }
}
