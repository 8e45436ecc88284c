// Stand-in for the game's Player: a name and an inventory.
package net.minecraft.world.entity.player;

import java.security.Principal;

import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    protected final String name;
    private final Inventory inventory = new Inventory();

    public Player(String name) {
        this.name = name;
    }

    public Principal m_36316_() {
        return () -> name;
    }

    public Inventory m_150109_() {
        return inventory;
    }
}
