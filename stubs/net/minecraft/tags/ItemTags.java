// Stand-in for the game's item tags: the items under each tag name.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    private static final Map<ResourceLocation, Set<Item>> TAGS = new HashMap<>();

    public static Set<Item> create(ResourceLocation name) {
        return TAGS.computeIfAbsent(name, key -> new HashSet<>());
    }
}
