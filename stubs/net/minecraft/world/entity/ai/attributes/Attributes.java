// Stand-in for the game's attribute registry: the movement speed attribute.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Object f_22279_ = new Object();
}
