// Stand-in for Minecraft's Registry: registers values with their tags, each tag's holders in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    @SafeVarargs
    public final Holder<T> register(T value, TagKey<T>... tagKeys) {
        Holder<T> holder = new Holder<>(value, Set.of(tagKeys));
        for (TagKey<T> tagKey : tagKeys) {
            tags.computeIfAbsent(tagKey, key -> new ArrayList<>()).add(holder);
        }
        return holder;
    }

    /**
     * Empty when no registered value carries the tag; Minecraft binds tags from data packs, not at
     * registration.
     */
    public Optional<HolderSet.Named<T>> get(TagKey<T> tagKey) {
        return Optional.ofNullable(tags.get(tagKey)).map(HolderSet.Named::new);
    }
}
