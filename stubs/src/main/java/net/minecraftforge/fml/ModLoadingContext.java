// Stand-in for Forge's ModLoadingContext: loads registered configs with their defaults and keeps the
// extension points where the host can ask for them.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.load();
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    /** The host's side: the registered extension, or null. */
    @SuppressWarnings("unchecked")
    public <T> Supplier<T> getExtensionPoint(Class<T> point) {
        return (Supplier<T>) extensionPoints.get(point);
    }

    public void clear() {
        extensionPoints.clear();
    }
}
