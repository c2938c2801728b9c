// Stand-in for Minecraft's HolderLookup: a Provider finds a registry by its key.
package net.minecraft.core;

import java.util.Map;
import java.util.Objects;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    record Provider(Map<ResourceKey<?>, Registry<?>> registries) {
        @SuppressWarnings("unchecked")
        public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
            return (Registry<T>) Objects.requireNonNull(registries.get(key), key::toString);
        }
    }
}
