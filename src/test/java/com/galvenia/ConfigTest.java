/*
 * Saves non-default settings through GalveNiaConfig.save and then overwrites every field with
 * other values. It then constructs the mod entry point and checks that each field holds the saved
 * value again, which shows that construction reads the saved file.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.neoforged.bus.api.BusBuilder;
import org.junit.jupiter.api.Test;

/** Job 7: settings saved to the config folder are read back at the next start. */
class ConfigTest extends HudTestBase {

    @Test
    void savedSettingsAreReadBackAtTheNextStart() {
        GalveNiaConfig.visible = false; GalveNiaConfig.syncWithJEI = true; GalveNiaConfig.maxRows = 0;
        GalveNiaConfig.hudWidth = 321; GalveNiaConfig.scale = 0.66f; GalveNiaConfig.posX = 42; GalveNiaConfig.posY = 7;
        GalveNiaConfig.useCustomPos = true; GalveNiaConfig.hideComplete = true; GalveNiaConfig.bgOpacity = 0x55;
        GalveNiaConfig.save();
        // These values differ from the saved ones, so a field that is not read back at start keeps
        // them and its assertion fails.
        GalveNiaConfig.visible = true; GalveNiaConfig.syncWithJEI = false; GalveNiaConfig.maxRows = 10;
        GalveNiaConfig.hudWidth = 180; GalveNiaConfig.scale = 1f; GalveNiaConfig.posX = 0; GalveNiaConfig.posY = 0;
        GalveNiaConfig.useCustomPos = false; GalveNiaConfig.hideComplete = false; GalveNiaConfig.bgOpacity = 0xBB;

        // Building GalveNia on a freshly built event bus acts as the next start of the game.
        new GalveNia(BusBuilder.builder().build());

        assertEquals(false, GalveNiaConfig.visible);
        assertEquals(true, GalveNiaConfig.syncWithJEI);
        assertEquals(0, GalveNiaConfig.maxRows);
        assertEquals(321, GalveNiaConfig.hudWidth);
        assertEquals(0.66f, GalveNiaConfig.scale);
        assertEquals(42, GalveNiaConfig.posX);
        assertEquals(7, GalveNiaConfig.posY);
        assertEquals(true, GalveNiaConfig.useCustomPos);
        assertEquals(true, GalveNiaConfig.hideComplete);
        assertEquals(0x55, GalveNiaConfig.bgOpacity);
    }
}
