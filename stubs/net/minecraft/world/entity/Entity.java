// Stand-in for the game's Entity: spectator state and the capabilities attached to it.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
    public final Map<Capability<?>, Object> capabilities = new HashMap<>();
    public boolean spectator;

    public boolean m_5833_() {
        return spectator;
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Object side) {
        return new LazyOptional<>((T) capabilities.get(capability));
    }
}
