// Stand-in for the other mod's attribute registry: the sentimonster sitting attribute.
package net.mcreator.nastyasmiraclestonesmod.init;

import java.util.function.Supplier;

public class NastyasMiracleStonesModModAttributes {
    private static final Object SENTIMONSTER_SITTING = new Object();
    public static final Supplier<Object> SENTIMONSTERSITTING = () -> SENTIMONSTER_SITTING;
}
