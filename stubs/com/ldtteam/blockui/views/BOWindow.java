// Stand-in for BlockUI's BOWindow: a BlockUI window, shown inside a BOScreen once opened.
package com.ldtteam.blockui.views;

import com.ldtteam.blockui.BOScreen;
import net.minecraft.client.Minecraft;

public class BOWindow {
    public void open() { Minecraft.getInstance().setScreen(new BOScreen(this)); }
}
