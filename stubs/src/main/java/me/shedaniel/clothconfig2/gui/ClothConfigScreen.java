// Stand-in for Cloth Config's built screen: keeps its parent, background choice and categories; save
// hands each entry's value to its save consumer.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    public final Screen parent;
    public final boolean transparentBackground;
    public final List<ConfigCategory> categories;

    public ClothConfigScreen(Component title, Screen parent, boolean transparentBackground, List<ConfigCategory> categories) {
        super(title);
        this.parent = parent;
        this.transparentBackground = transparentBackground;
        this.categories = categories;
    }

    public void saveAll() {
        categories.forEach(category -> category.entries.forEach(FieldBuilder.Entry::save));
    }
}
