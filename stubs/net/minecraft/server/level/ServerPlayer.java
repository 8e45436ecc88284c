// Stand-in for the game's ServerPlayer: a named player in a level, with held items and saved data.
package net.minecraft.server.level;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    private final ServerLevel level;
    private final Executor server;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private CompoundTag data = new CompoundTag();
    public Entity camera = this;
    public boolean disconnected;
    public double x, y, z;

    public ServerPlayer(String name, ServerLevel level, Executor server) {
        super(name);
        this.level = level;
        this.server = server;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.f_41583_);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public String m_6302_() {
        return name;
    }

    public ServerLevel m_9236_() {
        return level;
    }

    public Entity m_8954_() {
        return camera;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Executor m_20194_() {
        return server;
    }

    public boolean m_9232_() {
        return disconnected;
    }

    /**
     * Returns a copy of the tag last passed to deserializeNBT; the game saves the player's own
     * state, such as position and inventory, instead.
     */
    public CompoundTag serializeNBT() {
        return data.m_6426_();
    }

    public void deserializeNBT(CompoundTag tag) {
        data = tag.m_6426_();
    }
}
