// Stand-in for Minecraft's Holder: a registered value and the tags it was registered with.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.tags.TagKey;

public final class Holder<T> {
    private final T value;
    private final Set<TagKey<T>> tags;

    Holder(T value, Set<TagKey<T>> tags) {
        this.value = value;
        this.tags = tags;
    }

    public T get() {
        return value;
    }

    public boolean is(TagKey<T> tag) {
        return tags.contains(tag);
    }

    public boolean containsTag(TagKey<T> tag) {
        return is(tag);
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
