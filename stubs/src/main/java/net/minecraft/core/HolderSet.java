// Stand-in for Minecraft's HolderSet: an ordered list of holders; Named is a tag's.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public class HolderSet<T> implements Iterable<Holder<T>> {
    private final List<Holder<T>> contents;

    HolderSet(List<Holder<T>> contents) {
        this.contents = contents;
    }

    @SafeVarargs
    public static <T> HolderSet<T> direct(Holder<T>... contents) {
        return new HolderSet<>(List.of(contents));
    }

    @Override
    public Iterator<Holder<T>> iterator() {
        return contents.iterator();
    }

    /**
     * Keeps no tag key, unlike Minecraft's Named, which knows its TagKey.
     */
    public static class Named<T> extends HolderSet<T> {
        Named(List<Holder<T>> contents) {
            super(contents);
        }
    }
}
