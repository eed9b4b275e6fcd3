/*
 * Presses K, L, C and O, ticking once per key, then checks the saved row limit, scale,
 * completed-row hiding and background opacity. H then saves the panel as hidden, and the panel
 * fades out over the following ticks rather than vanishing at once.
 */
package com.galvenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvenia.example.GalveNiaExample;
import java.io.IOException;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 6: H, K, L, C, O change their setting and save it. */
class KeysTest extends HudTestBase {

    @Test
    void eachKeyChangesItsSettingAndSavesIt() throws IOException {
        GalveNiaExample.giveColony(mc);
        ticks(1);
        key(GLFW.GLFW_KEY_K);
        key(GLFW.GLFW_KEY_L);
        key(GLFW.GLFW_KEY_C);
        key(GLFW.GLFW_KEY_O);
        ticks(4); // one binding a tick
        Properties saved = savedConfig();
        // After one press each: 15 rows, scale 1.25, completed rows hidden and opacity 0x99.
        assertEquals("15", saved.getProperty("maxRows"));
        assertEquals("1.25", saved.getProperty("scale"));
        assertEquals("true", saved.getProperty("hideComplete"));
        assertEquals(String.valueOf(0x99), saved.getProperty("bgOpacity"));
        assertFalse(texts(frame()).contains("Oak Planks"), "completed rows hidden");

        key(GLFW.GLFW_KEY_H);
        ticks(1);
        assertEquals("false", savedConfig().getProperty("visible"));
        // One tick after H the panel still draws. Ten more ticks leave the frame without any text.
        assertFalse(texts(frame()).isEmpty(), "fading out");
        ticks(10);
        assertTrue(texts(frame()).isEmpty());
    }
}
