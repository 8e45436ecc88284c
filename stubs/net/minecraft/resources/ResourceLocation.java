// Stand-in for the game's ResourceLocation: a namespace and a path, equal by value.
package net.minecraft.resources;

/**
 * No character check here, unlike the game.
 */
public record ResourceLocation(String namespace, String path) {

    public String m_135827_() {
        return namespace;
    }

    public String m_135815_() {
        return path;
    }
}
