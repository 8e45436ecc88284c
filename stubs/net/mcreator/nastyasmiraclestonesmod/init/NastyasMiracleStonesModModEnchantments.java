// Stand-in for the other mod's enchantment registry: the amokatized enchantment.
package net.mcreator.nastyasmiraclestonesmod.init;

import java.util.function.Supplier;

public class NastyasMiracleStonesModModEnchantments {
    private static final Object AMOKATIZED_ENCHANTMENT = new Object();
    public static final Supplier<Object> AMOKATIZED = () -> AMOKATIZED_ENCHANTMENT;
}
