/*
 * Declares the HUD's five key mappings under one category, each with a default GLFW key. register
 * adds them to a RegisterKeyMappingsEvent, and the mod's constructor attaches it to the mod bus as
 * that event's listener. The mappings are static constants, so the same instances are the ones
 * registered and the ones others read.
 */
package com.galvenia;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

/** Les raccourcis du HUD (H, K, L, C, O), modifiables dans les options de contrôle du jeu. */
public class GalveNiaKeys {
    /**
     * Translation key of the category under which all five keys are grouped in the controls
     * screen.
     */
    private static final String CATEGORY = "key.categories.galvenia";

    public static final KeyMapping TOGGLE_VISIBLE       = new KeyMapping("key.galvenia.toggle_visible", GLFW.GLFW_KEY_H, CATEGORY);
    public static final KeyMapping CYCLE_LIMIT          = new KeyMapping("key.galvenia.cycle_limit", GLFW.GLFW_KEY_K, CATEGORY);
    public static final KeyMapping CYCLE_SCALE          = new KeyMapping("key.galvenia.cycle_scale", GLFW.GLFW_KEY_L, CATEGORY);
    public static final KeyMapping TOGGLE_HIDE_COMPLETE = new KeyMapping("key.galvenia.toggle_hide_complete", GLFW.GLFW_KEY_C, CATEGORY);
    public static final KeyMapping CYCLE_OPACITY        = new KeyMapping("key.galvenia.cycle_opacity", GLFW.GLFW_KEY_O, CATEGORY);

    /**
     * Each mapping is registered exactly once; a mapping left out here would not be listed among
     * the controls.
     */
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_VISIBLE);
        event.register(CYCLE_LIMIT);
        event.register(CYCLE_SCALE);
        event.register(TOGGLE_HIDE_COMPLETE);
        event.register(CYCLE_OPACITY);
    }
}
