package com.galvenia;

import com.ldtteam.blockui.BOScreen;
import com.minecolonies.core.client.gui.WindowResourceList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Événements client hors rendu. */
@EventBusSubscriber(modid = GalveNia.MODID, value = Dist.CLIENT)
public class GalveNiaEvents {
    private static final int REFRESH_TICKS = 20; // ~1 s
    private static int ticks = 0;

    /** Relit la colonie (et les recettes des crafteurs) environ une fois par seconde. */
    @SubscribeEvent
    public static void onClientTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof LocalPlayer)) return;
        if (ticks++ % REFRESH_TICKS != 0) return;
        GalveNiaData.refresh();
    }

    /** Écran BlockUI (fenêtres de MineColonies). */
    public static boolean isBOScreen(Screen screen) { return screen instanceof BOScreen; }

    /** Fenêtre des ressources du builder ouverte dans cet écran BlockUI. */
    public static boolean isWindowResourceList(Screen screen) {
        return screen instanceof BOScreen bo && bo.getWindow() instanceof WindowResourceList;
    }
}
