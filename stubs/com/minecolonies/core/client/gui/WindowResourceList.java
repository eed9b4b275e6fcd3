// Stand-in for MineColonies' builder resource window (the resource scroll's BlockUI window).
package com.minecolonies.core.client.gui;

import com.ldtteam.blockui.views.BOWindow;

public class WindowResourceList extends BOWindow {
}
