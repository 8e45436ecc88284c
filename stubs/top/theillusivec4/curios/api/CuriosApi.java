// Stand-in for the Curios API: each entity's curio slots, by slot identifier.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CuriosApi {
    private static final Helper HELPER = new Helper();

    public static Helper getCuriosHelper() {
        return HELPER;
    }

    public static class Helper {
        public final Map<LivingEntity, Handler> handlers = new HashMap<>();

        public LazyOptional<Handler> getCuriosHandler(LivingEntity entity) {
            return new LazyOptional<>(handlers.get(entity));
        }
    }

    public static class Handler {
        public final Map<String, StacksHandler> slots = new HashMap<>();

        public Optional<StacksHandler> getStacksHandler(String identifier) {
            return Optional.ofNullable(slots.get(identifier));
        }
    }

    public static class StacksHandler {
        private final IDynamicStackHandler stacks;

        public StacksHandler(IDynamicStackHandler stacks) {
            this.stacks = stacks;
        }

        public IDynamicStackHandler getStacks() {
            return stacks;
        }
    }
}
