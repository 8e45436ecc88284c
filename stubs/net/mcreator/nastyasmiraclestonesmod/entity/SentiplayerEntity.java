// Stand-in for the other mod's sentiplayer entity: its UUID, saved data, attributes and who last interacted with it.
package net.mcreator.nastyasmiraclestonesmod.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

public class SentiplayerEntity extends Entity {
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    public final Map<Object, AttributeInstance> attributes = new HashMap<>();
    public Player interactedBy;

    public String m_20149_() {
        return uuid.toString();
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public AttributeInstance m_21051_(Object attribute) {
        return attributes.get(attribute);
    }

    public void m_6096_(Player player, InteractionHand hand) {
        interactedBy = player;
    }
}
