// Stand-in for NeoForge's ScreenEvent family: render and input events of an open screen.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Mirrors NeoForge's ScreenEvent types for screen events the host fires; several constructors take
 * arguments that the public events expose but this stub drops.
 */
public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public abstract static class Render extends ScreenEvent {
        private final GuiGraphics guiGraphics;
        private final int mouseX, mouseY;

        protected Render(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
            super(screen);
            this.guiGraphics = guiGraphics;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public GuiGraphics getGuiGraphics() { return guiGraphics; }

        public int getMouseX() { return mouseX; }

        public int getMouseY() { return mouseY; }

        public static class Post extends Render {
            /**
             * partialTick is ignored here, while NeoForge's Render events return it from
             * getPartialTick.
             */
            public Post(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
                super(screen, guiGraphics, mouseX, mouseY);
            }
        }
    }

    public abstract static class MouseInput extends ScreenEvent {
        private final double mouseX, mouseY;

        protected MouseInput(Screen screen, double mouseX, double mouseY) {
            super(screen);
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public double getMouseX() { return mouseX; }

        public double getMouseY() { return mouseY; }
    }

    public abstract static class MouseButtonPressed extends MouseInput {
        private final int button;

        protected MouseButtonPressed(Screen screen, double mouseX, double mouseY, int button) {
            super(screen, mouseX, mouseY);
            this.button = button;
        }

        public int getButton() { return button; }

        public static class Pre extends MouseButtonPressed implements ICancellableEvent {
            public Pre(Screen screen, double mouseX, double mouseY, int button) { super(screen, mouseX, mouseY, button); }
        }
    }

    public abstract static class MouseButtonReleased extends MouseInput {
        private final int button;

        protected MouseButtonReleased(Screen screen, double mouseX, double mouseY, int button) {
            super(screen, mouseX, mouseY);
            this.button = button;
        }

        public int getButton() { return button; }

        public static class Post extends MouseButtonReleased {
            /**
             * handled is dropped, unlike NeoForge, whose released event reports whether a screen
             * handled the release.
             */
            public Post(Screen screen, double mouseX, double mouseY, int button, boolean handled) {
                super(screen, mouseX, mouseY, button);
            }
        }
    }

    public abstract static class MouseDragged extends MouseInput {
        protected MouseDragged(Screen screen, double mouseX, double mouseY) { super(screen, mouseX, mouseY); }

        public static class Pre extends MouseDragged implements ICancellableEvent {
            /**
             * mouseButton, dragX and dragY are dropped, while NeoForge's MouseDragged exposes all
             * three.
             */
            public Pre(Screen screen, double mouseX, double mouseY, int mouseButton, double dragX, double dragY) {
                super(screen, mouseX, mouseY);
            }
        }
    }

    public abstract static class MouseScrolled extends MouseInput {
        private final double scrollDeltaY;

        protected MouseScrolled(Screen screen, double mouseX, double mouseY, double scrollDeltaY) {
            super(screen, mouseX, mouseY);
            this.scrollDeltaY = scrollDeltaY;
        }

        public double getScrollDeltaY() { return scrollDeltaY; }

        public static class Pre extends MouseScrolled implements ICancellableEvent {
            /**
             * scrollDeltaX is dropped, so only the vertical delta is kept, unlike NeoForge, which
             * also gives getScrollDeltaX.
             */
            public Pre(Screen screen, double mouseX, double mouseY, double scrollDeltaX, double scrollDeltaY) {
                super(screen, mouseX, mouseY, scrollDeltaY);
            }
        }
    }

    public abstract static class KeyInput extends ScreenEvent {
        private final int keyCode, scanCode, modifiers;

        protected KeyInput(Screen screen, int keyCode, int scanCode, int modifiers) {
            super(screen);
            this.keyCode = keyCode;
            this.scanCode = scanCode;
            this.modifiers = modifiers;
        }

        public int getKeyCode() { return keyCode; }

        public int getScanCode() { return scanCode; }

        public int getModifiers() { return modifiers; }
    }

    public abstract static class KeyPressed extends KeyInput {
        protected KeyPressed(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen, keyCode, scanCode, modifiers); }

        public static class Pre extends KeyPressed implements ICancellableEvent {
            public Pre(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen, keyCode, scanCode, modifiers); }
        }
    }

    public abstract static class CharacterTyped extends ScreenEvent {
        private final char codePoint;

        protected CharacterTyped(Screen screen, char codePoint) { super(screen); this.codePoint = codePoint; }

        public char getCodePoint() { return codePoint; }

        public static class Pre extends CharacterTyped implements ICancellableEvent {
            /**
             * modifiers is dropped here, while NeoForge's CharacterTyped offers getModifiers.
             */
            public Pre(Screen screen, char codePoint, int modifiers) { super(screen, codePoint); }
        }
    }
}
