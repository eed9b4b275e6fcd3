// Stand-in for BlockUI's BOScreen: the Minecraft screen that hosts a BlockUI window.
package com.ldtteam.blockui;

import com.ldtteam.blockui.views.BOWindow;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BOScreen extends Screen {
    private final BOWindow window;

    public BOScreen(BOWindow window) {
        super(Component.literal("BlockUI"));
        this.window = window;
    }

    public BOWindow getWindow() { return window; }
}
