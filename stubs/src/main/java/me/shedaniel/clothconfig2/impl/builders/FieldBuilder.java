// Stand-in for Cloth Config's field builders, one for every type: builds an Entry that keeps its name,
// tooltip, value, default and save consumer; save hands the value to the consumer.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class FieldBuilder<T> {
    private final Entry<T> entry = new Entry<>();

    public FieldBuilder(Component name, T value) {
        entry.name = name;
        entry.value = value;
    }

    public FieldBuilder<T> setTooltip(Component tooltip) {
        entry.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        entry.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        entry.saveConsumer = saveConsumer;
        return this;
    }

    public Entry<T> build() {
        return entry;
    }

    public static class Entry<T> {
        public Component name;
        public Component tooltip;
        /** What the screen shows; the user edits it. */
        public T value;
        public T defaultValue;
        private Consumer<T> saveConsumer;

        public void save() {
            saveConsumer.accept(value);
        }
    }
}
