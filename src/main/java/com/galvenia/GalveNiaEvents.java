package com.galvenia;

import com.ldtteam.blockui.BOScreen;
import com.minecolonies.core.client.gui.WindowResourceList;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;

/** Événements client hors rendu. */
@EventBusSubscriber(modid = GalveNia.MODID, value = Dist.CLIENT)
public class GalveNiaEvents {

    /** Écran BlockUI (fenêtres de MineColonies). */
    public static boolean isBOScreenClass(Screen screen) { return screen instanceof BOScreen; }

    /** Fenêtre des ressources du builder ouverte dans cet écran BlockUI. */
    public static boolean isWindowResourceScroll(Screen screen) {
        return screen instanceof BOScreen bo && bo.getWindow() instanceof WindowResourceList;
    }
}
