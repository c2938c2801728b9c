// Stand-in for Minecraft's GuiGraphics: records each fill and each text drawn, one line each.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        lines.add("fill " + minX + " " + minY + " " + maxX + " " + maxY + " color " + color);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        lines.add("text \"" + text.getString() + "\" at " + x + " " + y + " color " + color);
    }
}
