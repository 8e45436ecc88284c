// Stand-in for Forge's registries: the item registry, keyed by resource location.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final Registry<Item> ITEMS = new Registry<>();

    /**
     * Misses give null; Forge's item registry answers both lookups with air instead.
     */
    public static class Registry<T> {
        public final Map<ResourceLocation, T> entries = new HashMap<>();

        public ResourceLocation getKey(T value) {
            for (Map.Entry<ResourceLocation, T> entry : entries.entrySet()) {
                if (entry.getValue() == value) {
                    return entry.getKey();
                }
            }
            return null;
        }

        public T getValue(ResourceLocation key) {
            return entries.get(key);
        }
    }
}
