// Stand-in for the game's server level: its entities by id.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class ServerLevel {
    public final Map<Integer, Entity> entities = new HashMap<>();

    public Entity m_6815_(int id) {
        return entities.get(id);
    }
}
