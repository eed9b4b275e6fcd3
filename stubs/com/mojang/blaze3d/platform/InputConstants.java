// Stand-in for Minecraft's InputConstants: keys by GLFW code, named as the game names them.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    /**
     * Ignores scanCode, unlike Minecraft, which uses it when keyCode is -1.
     */
    public static Key getKey(int keyCode, int scanCode) { return Type.KEYSYM.getOrCreate(keyCode); }

    public enum Type {
        KEYSYM;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int keyCode) {
            return keys.computeIfAbsent(keyCode, code -> new Key(
                Character.isLetterOrDigit(code) ? "key.keyboard." + Character.toLowerCase((char) code.intValue())
                                                : "key.keyboard.unknown"));
        }
    }

    public static final class Key {
        private final String name;

        private Key(String name) { this.name = name; }

        public String getName() { return name; }
    }
}
