/*
 * Draws and drives a client-side panel listing a builder's resource needs, with three tabs: the
 * builder's resources, the colony's known recipes, and the storage contents. The tick handler
 * reads keybinds and steps the fade, tab-switch, flash and completion timers. The render pass
 * builds cached sorted and paged lists from GalveNiaData, draws the panel, and stores screen-space
 * hitboxes in static fields. The mouse, scroll and key handlers read those hitboxes, so input only
 * reacts to regions drawn in the most recent frame, and nothing reacts before the first render.
 * All state is static and shared between these handlers on the client.
 */
package com.galvenia;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = GalveNia.MODID, value = Dist.CLIENT)
public class GalveNiaOverlay {

    // ── Layout constants ─────────────────────────────────────────────────────

    private static final int PADDING    = 6;
    /**
     * All layout values are in unscaled panel units; renderHUD multiplies them by the configured
     * scale through the pose stack, and hitboxes convert back with the same factor.
     */
    private static final int ROW_HEIGHT = 10;
    private static final int MARGIN     = 10;
    /**
     * Bounds on the unscaled panel width; both the render pass and the resize drag clamp
     * GalveNiaConfig.hudWidth into this range, so a saved width of 500 draws as 400.
     */
    private static final int MIN_WIDTH  = 120;
    private static final int MAX_WIDTH  = 400;
    private static final int COLOR_SEPARATOR = 0x88FFFFFF;
    private static final int COLOR_SEARCH_BG = 0x22FFFFFF; // fond discret pour le champ de recherche
    /**
     * Side of the square resize hitbox in screen pixels, measured inward from the bottom-right
     * corner of the visible, already scaled panel.
     */
    private static final int RESIZE_HIT = 10;
    /**
     * The scale keybind steps through this list in order and wraps from 1.5 back to 0.5; a saved
     * scale that matches no entry is treated as index 2, so the next press gives 0.87.
     */
    private static final float[] SCALES    = {0.5f, 0.66f, 0.75f, 0.87f, 1.0f, 1.25f, 1.5f};
    /**
     * Scale for the status tags on the right of each builder row; the reserved tag zone width is
     * multiplied by the same factor so the column stays wide enough.
     */
    private static final float ICON_SC     = 1.4f;
    private static final net.minecraft.resources.ResourceLocation FONT_ID = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("minecraft", "default");
    /**
     * Every string is drawn with this explicit default-font style, so the glyph widths measured
     * with font.width match what is drawn.
     */
    private static final net.minecraft.network.chat.Style HUD_STYLE = net.minecraft.network.chat.Style.EMPTY.withFont(FONT_ID);
    private static final net.minecraft.network.chat.Component COMP_ICON_STORAGE = net.minecraft.network.chat.Component.literal("⊕").withStyle(HUD_STYLE);
    private static final net.minecraft.network.chat.Component COMP_ICON_BUILDER = net.minecraft.network.chat.Component.literal("⊙").withStyle(HUD_STYLE);
    private static final net.minecraft.network.chat.Component COMP_ICON_QUESTION = net.minecraft.network.chat.Component.literal("?").withStyle(HUD_STYLE);

    /**
     * Glyph widths are filled lazily on the first render and reused for the session; -1 means not
     * yet measured.
     */
    private static int W_STORAGE = -1; // caches pour éviter font.width() par frame
    private static int W_BUILDER = -1;
    private static int W_QUESTION = -1;
    private static int W_TRANSIT = -1;
    private static int W_CRAFT = -1;
    private static int W_WAIT = -1;
    private static int W_TAB_B = -1;
    private static int W_TAB_R = -1;
    private static int W_TAB_S = -1;
    private static int W_SLASH = -1;
    private static int lastVisibleCount = -1;
    /**
     * Makes the tick handler log the current keybind names only once per session.
     */
    private static boolean keysLogged = false;
    /**
     * Remembers the data version for which stale flash and status keys were last purged, so the
     * purge runs once per data change rather than on every tick.
     */
    private static int lastPurgeDataVersion = -1;

    // ── État de fade (in/out de panneau, pas par élément) ────────────────────
    private static float fadeAlpha          = 0f;   // interpolé au tick, lu au render
    /**
     * Visibility the fade is heading toward; fadeAlpha moves toward it by FADE_SPEED on each tick.
     */
    private static boolean fadeTarget      = false;
    /**
     * Until the first tick, fadeAlpha starts at 0, so the panel would fade in on load; the first
     * tick snaps it to the saved visibility instead.
     */
    private static boolean fadeInited      = false;
    /**
     * Step per tick, so a full fade from 0 to 1 takes 10 ticks.
     */
    private static final float FADE_SPEED  = 0.10f; // 10 ticks pour un fade complet

    // ── Transition d'onglets avec fade (au tick) ──────────────────────────────
    // 0=Builder, 1=Recette, 2=Entrepôt
    private static int pendingTab      = 0; // onglet cible lors d'un clic
    /**
     * Content opacity during a tab switch; ta() multiplies colours by it, and the item icon and
     * tag passes are skipped while it is at or below 0.05.
     */
    private static float tabAlpha      = 1f; // 1=opaque, 0=transparent (décrémenté au tick)
    /**
     * From 1, seven steps reach 1 - 7 * 0.15 = -0.05, which is clamped to 0, so the fade-out takes
     * seven ticks and the fade-in takes seven more.
     */
    private static final float TAB_FADE_SPEED = 0.15f;

    // ── Animation couleurs + effet flash (au tick, lu au render) ───────────
    private static long shakeTimestamp = -1L; // ms — timestamp du déclenchement du tremblement
    /**
     * Also sets how long a row's white flash lasts, so the flash and the shake end together.
     */
    private static final long SHAKE_DURATION_MS = 500L; // durée totale du tremblement
    // Clé "name|needed" → timestamp de la dernière transition de statut (pour overlay blanc)
    private static final HashMap<String, Long> flashTimestamps = new HashMap<>();
    // Clé "name|needed" → statut au tick précédent (pour détecter une transition)
    private static final HashMap<String, GalveNiaData.Status> lastKnownStatus = new HashMap<>();
    /**
     * When the active builder's name changes, the status history is cleared so that switching
     * builders does not flash every row as a status change.
     */
    private static String lastFlashBuilderName = "";

    // ── Effet "hors tri" pour les ressources venant d'être livrées au builder ─
    private static final HashMap<String, Long> justCompletedTimestamps = new HashMap<>();
    /**
     * Rows that just turned COMPLETE stay pinned at the top of the list this long, and only while
     * completed rows are hidden.
     */
    private static final long JUST_COMPLETED_MS = 2000L; // durée d'épinglage en haut de liste

    // ── Completion swipe-out (au tick) ────────────────────────────────────
    private static long taskDoneTimestamp = -1L; // -1 = pas encore déclenché
    /**
     * How long the completion message and its countdown bar stay before the tick handler switches
     * builder or hides the panel.
     */
    private static final long TASK_DONE_DELAY_MS = 7000L; // affiche le message 7s avant de masquer



    /**
     * Entries sorted by priority and, when hideComplete is on, filtered; rebuilt only when the
     * data version, the hide setting or the set of pinned keys changes.
     */
    private static final java.util.List<GalveNiaData.ResourceEntry> cachedVisible = new java.util.ArrayList<>();
    /**
     * The slice of cachedVisible for the current page, which is also the list the icon, tag and
     * row passes draw.
     */
    private static final java.util.List<GalveNiaData.ResourceEntry> cachedPage    = new java.util.ArrayList<>();
    /**
     * Current page of the recipe list; rebuilt when the page index or the query changes, or when
     * cachedTab is -1.
     */
    private static final java.util.List<String> cachedRecipePage  = new java.util.ArrayList<>();
    private static final java.util.List<GalveNiaData.StorageEntry> cachedStoragePage = new java.util.ArrayList<>();
    /**
     * Data version the cached lists were built for; -1 makes the first render rebuild them.
     */
    private static int     cachedDataVersion    = -1;
    private static boolean cachedHideComplete   = false;
    /**
     * Copy of the pinned keys at the last rebuild; when the tick handler purges an expired pin,
     * the key sets differ and the list is re-sorted so the row drops back into place.
     */
    private static final java.util.Set<String> cachedPinnedKeys = new java.util.HashSet<>();
    // Builder
    private static int cachedMaxRows   = -1;
    /**
     * -1 makes the next render rebuild the page slice, even when the page index is unchanged.
     */
    private static int cachedCurrentPage = -1;
    // Recette
    private static int cachedRecipePageIdx = -1;
    private static String cachedRecipeSearch = "";
    // Entrepôt
    private static int cachedStoragePageIdx = -1;
    private static String cachedStorageSearch = "";
    private static int cachedActiveIndex = -1;
    /**
     * -1 makes the next render recompute the panel height and rebuild the recipe and storage
     * pages; set after a tab switch or after any list rebuild.
     */
    private static int cachedTab = -1; // -1 si on a changé d'onglet et besoin de recalculer la hauteur du hud
    /**
     * Totals over every entry, not just the visible ones, used by the delivery bar; each entry's
     * share of have is capped at its needed count.
     */
    private static int cachedTotalNeeded = 0;
    private static int cachedTotalHave   = 0;
    // Layout dynamique
    private static int cachedHudH = 0;

    /**
     * Header text already cut to fit the panel width, with its width and centred X, so the header
     * is not measured on every frame.
     */
    private static String cachedTruncatedHeader = "";
    private static int cachedHeaderW = 0;
    private static int cachedHeaderX = 0;
    /**
     * Task line cut with an ellipsis and its centred X, computed in the same rebuild as the
     * header.
     */
    private static String cachedTruncatedTask = "";
    private static int cachedTaskX = 0;
    // Multi-builder navigation
    private static String cachedMultiBName = "";
    private static int cachedMultiBNameW = 0;
    /**
     * Index text shown after the builder name, such as " (2/3)".
     */
    private static String cachedMultiIdxStr = "";
    private static int cachedMultiBNameX = 0;
    /**
     * Width of one arrow zone in screen pixels, already multiplied by scale, so the click handler
     * can split the header row into arrow and name areas.
     */
    private static int cachedMultiArrowW = 0;
    private static int    cachedHudWidth      = -1;
    private static float  cachedScale         = -1f;
    /**
     * Widest "have" and "needed" numbers over all entries; fixing the column width keeps the "/"
     * from jumping as counts change.
     */
    private static int    cachedMaxHaveW      = 0;
    private static int    cachedMaxNeededW    = 0;
    /**
     * Width reserved at the right of each row for the scaled tags, or 0 when no entry has any tag.
     */
    private static int    cachedTagZone       = 0;

    // Etat du layout calcule lors du render
    private static int     hudX, hudY, hudVisW, hudVisH;
    /**
     * Hitbox flags and bounds below are cleared at the start of every render and set only where a
     * region is drawn, all in screen pixels.
     */
    private static boolean hasPageRow;
    /**
     * Top and height of the page row; a click in its left half goes to the previous page and in
     * its right half to the next.
     */
    private static int     pageRowY, pageRowH;
    private static boolean hasJeiSyncBtn;
    /**
     * Screen bounds of the JEI sync toggle on the search line of the recipe and storage tabs.
     */
    private static int     jeiSyncBtnX1, jeiSyncBtnX2, jeiSyncBtnY1, jeiSyncBtnY2;
    private static boolean hasBuilderNav;
    /**
     * Header row of the multi-builder view, where the arrows switch builders.
     */
    private static int     builderNavY, builderNavH;
    private static boolean hasGlowZone;
    /**
     * Header text area whose click lights up the builder for 30 seconds through
     * GalveNiaData.glowUntil.
     */
    private static int     glowZoneX1, glowZoneX2, glowZoneY1, glowZoneY2;

    // État drag / resize
    private static boolean isDragging = false;
    /**
     * Cursor offset from the panel's top-left corner when the drag began, so the panel keeps its
     * grip point while moving.
     */
    private static int     dragOffX, dragOffY;
    private static boolean isResizing    = false;
    private static int     resizeStartX;
    /**
     * Unscaled panel width when the resize began; the drag adds the scaled cursor travel to it.
     */
    private static int     resizeStartWidth;

    // Bornes écran de chaque ligne visible (y_top, y_bottom) + entry — reconstruit à chaque render
    private static final java.util.ArrayList<int[]> rowScreenBounds = new java.util.ArrayList<>();
    private static final java.util.ArrayList<GalveNiaData.ResourceEntry> lastPageEntries = new java.util.ArrayList<>();

    // Onglets
    private static int activeTab = 0;
    /**
     * Page index of the recipe tab; it is set back to 0 whenever the query changes or a tab switch
     * completes.
     */
    private static int recipePage = 0;
    /**
     * Tab bar hitbox, set on every render because the bar is always drawn.
     */
    private static boolean hasTabBar = false;
    private static int tabBarY = 0;
    private static int tabBarH = 0;
    /**
     * Screen X boundaries between the three tab labels: left of the first split picks Builder,
     * left of the second picks Recipe, and the rest picks Storage.
     */
    private static int tabSplit1X = 0;
    private static int tabSplit2X = 0;

    /**
     * Key events carry no cursor position, so this reads the raw cursor from GLFW in window pixels
     * and divides by the GUI scale to get the screen coordinates the hitboxes use. Before the
     * first render hudVisW is 0 and this returns false.
     */
    private static boolean isMouseOverHUD() {
        if (hudVisW <= 0 || hudVisH <= 0) return false;
        Minecraft mc = Minecraft.getInstance();
        double[] rx = {0}, ry = {0};
        GLFW.glfwGetCursorPos(mc.getWindow().getWindow(), rx, ry);
        double gs = mc.getWindow().getGuiScale();
        return overHUD(rx[0] / gs, ry[0] / gs);
    }

    // ── Saisie au clavier pour les champs de recherche ────────────────────────

    @SubscribeEvent
    public static void onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        // Typing only reaches the search fields while the panel is visible, a searchable tab is
        // active and the cursor is over the panel; otherwise the open screen gets the key.
        if (!GalveNiaConfig.visible) return;
        // Traiter seulement si l'onglet Recette ou Storage est actif
        if (activeTab != 1 && activeTab != 2) return;
        // Ne consommer les touches que si la souris est sur le HUD —
        // sinon les touches passent normalement à l'écran ouvert
        if (!isMouseOverHUD()) return;

        // The scan code lets glfwKeyToChar resolve the character for the current keyboard layout.
        int key  = event.getKeyCode();
        int scanCode = event.getScanCode();
        int mods = event.getModifiers();

        // Both branches follow the same pattern: any edit to the query sends the list back to page
        // 0 so the results start at the top.
        if (activeTab == 1) {
            // Onglet Recette
            if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE) {
                // Backspace is consumed even when the query is already empty, so the open screen
                // does not act on it while the cursor is over the panel.
                if (!recipeSearch.isEmpty()) {
                    recipeSearch = recipeSearch.substring(0, recipeSearch.length() - 1);
                    recipePage = 0;
                }
                event.setCanceled(true);
            } else if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE) {
                // Escape only clears a non-empty query; with an empty query the event is not
                // cancelled, so Escape still closes the screen.
                if (!recipeSearch.isEmpty()) {
                    recipeSearch = "";
                    recipePage = 0;
                    event.setCanceled(true);
                }
            } else {
                // Keys with no single printable character map to 0 and are left to the screen.
                char c = glfwKeyToChar(key, scanCode, mods);
                if (c != 0) { recipeSearch += c; recipePage = 0; event.setCanceled(true); }
            }
            // Runs after every key in this tab, including keys that changed nothing, so the JEI
            // filter follows the query when sync is on and JEI is loaded.
            if (GalveNiaConfig.syncWithJEI && net.neoforged.fml.ModList.get().isLoaded("jei"))
                GalveNiaJeiPlugin.setFilter(recipeSearch);
        } else {
            // Onglet Entrepôt
            if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE) {
                if (!storageSearch.isEmpty()) {
                    storageSearch = storageSearch.substring(0, storageSearch.length() - 1);
                    storagePage = 0;
                }
                event.setCanceled(true);
            } else if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE) {
                if (!storageSearch.isEmpty()) {
                    storageSearch = "";
                    storagePage = 0;
                    event.setCanceled(true);
                }
            } else {
                char c = glfwKeyToChar(key, scanCode, mods);
                if (c != 0) { storageSearch += c; storagePage = 0; event.setCanceled(true); }
            }
            if (GalveNiaConfig.syncWithJEI && net.neoforged.fml.ModList.get().isLoaded("jei"))
                GalveNiaJeiPlugin.setFilter(storageSearch);
        }
    }

    @SubscribeEvent
    public static void onCharTyped(ScreenEvent.CharacterTyped.Pre event) {
        // Characters are built from key events in onKeyPressed, so character events are cancelled
        // to keep the open screen from receiving the same keystroke a second time.
        if (!GalveNiaConfig.visible) return;
        if (activeTab != 1 && activeTab != 2) return;
        if (!isMouseOverHUD()) return;
        // On consomme les "char events" pour que l'écran ouvert ne les reçoive pas
        // pendant la saisie dans la barre de recherche.
        event.setCanceled(true);
    }

    /** Convertit un keycode GLFW en char, en tenant compte du scanCode et du shift. */
    private static char glfwKeyToChar(int key, int scanCode, int mods) {
        // Space is returned directly rather than through glfwGetKeyName; any other key whose name
        // is not exactly one character returns 0.
        if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_SPACE) return ' ';
        // The character is taken from the key's name for the current layout, so on a non-QWERTY
        // layout the key at the Q position gives that layout's letter.
        String name = org.lwjgl.glfw.GLFW.glfwGetKeyName(key, scanCode);
        if (name != null && name.length() == 1) {
            char c = name.charAt(0);
            boolean shift = (mods & org.lwjgl.glfw.GLFW.GLFW_MOD_SHIFT) != 0;
            // Shift only changes letter case: shift with "a" gives 'A', while shift with "1" stays
            // '1' because toUpperCase leaves digits unchanged.
            return shift ? Character.toUpperCase(c) : Character.toLowerCase(c);
        }
        return 0;
    }

    // ── Scroll molette ────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onScreenScroll(ScreenEvent.MouseScrolled.Pre event) {
        // Only scrolls that land on the panel are handled and cancelled; any other scroll reaches
        // the screen as usual.
        if (!GalveNiaConfig.visible) return;
        if (!overHUD(event.getMouseX(), event.getMouseY())) return;

        // Page count is a ceiling division clamped to at least 1; for 25 recipes and 12 rows, (25
        // + 11) / 12 = 3 pages. A negative delta, scrolling down, moves to the next page.
        if (activeTab == 1) {
            java.util.List<String> rl = recipeList();
            int pages = Math.max(1, (rl.size() + RECIPE_ROWS - 1) / RECIPE_ROWS);
            if (event.getScrollDeltaY() < 0) recipePage = Math.min(pages - 1, recipePage + 1);
            else if (event.getScrollDeltaY() > 0) recipePage = Math.max(0, recipePage - 1);
            event.setCanceled(true);
            return;
        }

        // Same paging rule for the storage list, with STORAGE_ROWS entries per page.
        if (activeTab == 2) {
            java.util.List<GalveNiaData.StorageEntry> sl = storageList();
            int pages = Math.max(1, (sl.size() + STORAGE_ROWS - 1) / STORAGE_ROWS);
            if (event.getScrollDeltaY() < 0) storagePage = Math.min(pages - 1, storagePage + 1);
            else if (event.getScrollDeltaY() > 0) storagePage = Math.max(0, storagePage - 1);
            event.setCanceled(true);
            return;
        }

        // Onglet Builder
        if (GalveNiaConfig.maxRows <= 0) return;
        // When every visible entry fits on one page the scroll is not cancelled, so the screen
        // underneath can still scroll.
        int total = countVisible();
        if (total <= GalveNiaConfig.maxRows) return;
        // totalPages uses the maxRows setting; 23 entries with a limit of 10 give 3 pages, so the
        // index is clamped between 0 and 2.
        int pages = totalPages(total);
        if      (event.getScrollDeltaY() < 0) GalveNiaData.currentPage = Math.min(pages - 1, GalveNiaData.currentPage + 1);
        else if (event.getScrollDeltaY() > 0) GalveNiaData.currentPage = Math.max(0, GalveNiaData.currentPage - 1);
        event.setCanceled(true);
    }

    /**
     * Only left clicks on the panel are handled. The checks run in a fixed order because their
     * areas overlap, and the resize corner must win over dragging, the tabs and the rows. Any
     * click that hits no specific area starts a drag, so every left click on the panel is
     * consumed.
     */
    @SubscribeEvent
    public static void onScreenClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!GalveNiaConfig.visible || event.getButton() != 0) return;
        double mx = event.getMouseX(), my = event.getMouseY();
        // hudX, hudVisW and the other hitboxes come from the last render, so the click is tested
        // against what the player saw.
        if (!overHUD(mx, my)) return;

        // 0) Poignée de resize
        if (inResizeHandle(mx, my)) {
            // The start position is in screen pixels and the start width in unscaled units;
            // onScreenMouseDrag converts between the two with the configured scale.
            isResizing = true; resizeStartX = (int) mx; resizeStartWidth = GalveNiaConfig.hudWidth;
            event.setCanceled(true); return;
        }
        // 1) Bouton ⇄JEI
        if (hasJeiSyncBtn && mx >= jeiSyncBtnX1 && mx < jeiSyncBtnX2
                          && my >= jeiSyncBtnY1 && my < jeiSyncBtnY2) {
            // Turning sync off also clears JEI's filter, so the last query does not stay applied
            // in JEI; the setting is saved at once.
            GalveNiaConfig.syncWithJEI = !GalveNiaConfig.syncWithJEI;
            if (!GalveNiaConfig.syncWithJEI && net.neoforged.fml.ModList.get().isLoaded("jei")) {
                GalveNiaJeiPlugin.setFilter(""); // reset JEI pour ne pas garder le filtre obsolète
            }
            GalveNiaConfig.save();
            event.setCanceled(true); return;
        }

        // 2) Onglets
        if (hasTabBar && my >= tabBarY && my < tabBarY + tabBarH) {
            // Only pendingTab changes here; the tick handler fades the content out, swaps
            // activeTab when it is invisible, then fades back in.
            int newTab = mx < tabSplit1X ? 0 : mx < tabSplit2X ? 1 : 2;
            if (newTab != pendingTab) pendingTab = newTab; // déclenche le fade au tick
            event.setCanceled(true);
            return;
        }

        // 3) Navigation des pages
        if (hasPageRow && my >= pageRowY && my < pageRowY + pageRowH) {
            // Clicks left of the panel's horizontal middle go back a page and clicks right of it
            // go forward, with the index clamped to the valid range.
            if (activeTab == 1) {
                java.util.List<String> rl = recipeList();
                int pages = Math.max(1, (rl.size() + RECIPE_ROWS - 1) / RECIPE_ROWS);
                if (mx < hudX + hudVisW / 2.0) recipePage = Math.max(0, recipePage - 1);
                else recipePage = Math.min(pages - 1, recipePage + 1);
                event.setCanceled(true);
            } else if (activeTab == 2) {
                java.util.List<GalveNiaData.StorageEntry> sl = storageList();
                int pages = Math.max(1, (sl.size() + STORAGE_ROWS - 1) / STORAGE_ROWS);
                if (mx < hudX + hudVisW / 2.0) storagePage = Math.max(0, storagePage - 1);
                else storagePage = Math.min(pages - 1, storagePage + 1);
                event.setCanceled(true);
            } else {
                // The builder tab keeps its page index in GalveNiaData.currentPage, which the
                // render pass also clamps and reads back.
                int pages = totalPages(countVisible());
                if (mx < hudX + hudVisW / 2.0) GalveNiaData.currentPage = Math.max(0, GalveNiaData.currentPage - 1);
                else GalveNiaData.currentPage = Math.min(pages - 1, GalveNiaData.currentPage + 1);
                event.setCanceled(true);
            }
            return;
        }

        // 3.5) Navigation multi-builder (ou clic sur le nom du builder)
        if (hasBuilderNav && my >= builderNavY && my < builderNavY + builderNavH) {
            // Clic sur le nom du builder (entre les flèches gauche/droite)
            if (hasGlowZone && mx >= glowZoneX1 && mx < glowZoneX2) {
                // Clicking the name sets a glow deadline 30 seconds ahead; the header is drawn
                // white while the deadline lies in the future.
                GalveNiaData.glowUntil = System.currentTimeMillis() + 30_000L;
                event.setCanceled(true);
                return;
            }
            // Sinon (en bordure), on switch de builder
            int idx = GalveNiaData.activeIndex;
            // Clicks on either side of the name pick the previous or next index; how out-of-range
            // indices are handled is left to GalveNiaData.switchBuilder.
            if (mx < hudX + hudVisW / 2.0) GalveNiaData.switchBuilder(idx - 1);
            else                            GalveNiaData.switchBuilder(idx + 1);
            event.setCanceled(true);
            return;
        }

        // 3.8) Clic simple (mono-builder) sur le texte de l'en-tête
        if (hasGlowZone && mx >= glowZoneX1 && mx < glowZoneX2
                        && my >= glowZoneY1 && my < glowZoneY2) {
            // Single-builder case: the header has no arrows, so only a click inside the drawn
            // title text lights up the builder.
            GalveNiaData.glowUntil = System.currentTimeMillis() + 30_000L;
            event.setCanceled(true);
            return;
        }

        // 4) Waypoint (construction uniquement)
        if (activeTab == 0 && !rowScreenBounds.isEmpty()) {
            // A click on a row that is being crafted at a known building posts a waypoint; a click
            // on any other row falls through to the drag below.
            for (int i = 0; i < rowScreenBounds.size(); i++) {
                int[] rb = rowScreenBounds.get(i);
                if (my >= rb[0] && my < rb[1]) {
                    GalveNiaData.ResourceEntry entry = lastPageEntries.get(i);
                    if (entry.inCrafting > 0 && entry.craftingBuildingPos != null) {
                        createWaypoint(entry);
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }

        // 5) Fallback global : déclencher le drag partout hors zones spécifiques.
        // Le drag s'arrête au relâchement du bouton.
        isDragging = true;
        // Storing the grip offset lets onScreenMouseDrag place the top-left corner at cursor minus
        // offset.
        dragOffX = (int) (mx - hudX);
        dragOffY = (int) (my - hudY);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onScreenMouseDrag(ScreenEvent.MouseDragged.Pre event) {
        // While resizing or dragging, each drag event updates the config values directly; they are
        // only saved when the button is released.
        if (!GalveNiaConfig.visible) return;
        double mx = event.getMouseX();

        if (isResizing) {
            // Cursor travel in screen pixels is divided by scale to get unscaled width: at scale
            // 1.5, moving 30 pixels right adds 20, and the result is clamped between 120 and 400.
            int delta = (int) (mx - resizeStartX);
            int newW = resizeStartWidth + (int) (delta / GalveNiaConfig.scale);
            GalveNiaConfig.hudWidth = Math.max(MIN_WIDTH, Math.min(MAX_WIDTH, newW));
        } else if (isDragging) {
            // The position is read from GLFW rather than from the event, converting window pixels
            // to screen coordinates with the GUI scale, the same way as in isMouseOverHUD.
            Minecraft mc = Minecraft.getInstance();
            double gs = mc.getWindow().getGuiScale();
            double[] rx = {0}, ry = {0};
            GLFW.glfwGetCursorPos(mc.getWindow().getWindow(), rx, ry);

            // The stored position is the top-left corner in screen pixels; renderHUD clamps it so
            // the panel stays on screen.
            GalveNiaConfig.posX = (int) (rx[0] / gs) - dragOffX;
            GalveNiaConfig.posY = (int) (ry[0] / gs) - dragOffY;
        }
    }

    @SubscribeEvent
    public static void onScreenRelease(ScreenEvent.MouseButtonReleased.Post event) {
        // Ending either gesture switches to the custom position, even after a resize alone, so
        // from then on the panel uses posX and posY instead of the top-right default.
        if (event.getButton() != 0) return;
        if (isDragging || isResizing) {
            isDragging = isResizing = false;
            GalveNiaConfig.useCustomPos = true;
            GalveNiaConfig.save();
        }
    }

    // ── Tick : raccourcis clavier, mise à jour des animations ────────────

    @SubscribeEvent
    public static void onClientTick(PlayerTickEvent.Post event) {
        // Only the local player's tick drives the HUD, so the timers step once per client tick
        // rather than once per player.
        if (!(event.getEntity() instanceof LocalPlayer)) return;
        // Initialise le fade dès le premier tick avec le vrai état de la config
        if (!fadeInited) {
            // The first tick takes the saved visibility as both start and target, so the panel
            // appears or stays hidden at once instead of fading.
            fadeAlpha  = GalveNiaConfig.visible ? 1f : 0f;
            fadeTarget = GalveNiaConfig.visible;
            fadeInited = true;
        }

        if (!keysLogged) {
            keysLogged = true;
            GalveNia.LOGGER.info(
                "GalveNia keybinds: H={} K={} L={} C={} O={}",
                GalveNiaKeys.TOGGLE_VISIBLE      .getKey().getName(),
                GalveNiaKeys.CYCLE_LIMIT         .getKey().getName(),
                GalveNiaKeys.CYCLE_SCALE         .getKey().getName(),
                GalveNiaKeys.TOGGLE_HIDE_COMPLETE.getKey().getName(),
                GalveNiaKeys.CYCLE_OPACITY       .getKey().getName()
            );
        }

        // The else-if chain acts on at most one keybind per tick; other pending presses are
        // consumed on later ticks.
        if (GalveNiaKeys.TOGGLE_VISIBLE.consumeClick()) {
            GalveNiaConfig.visible = !GalveNiaConfig.visible;
            fadeTarget = GalveNiaConfig.visible;
            GalveNiaConfig.save();
        } else if (GalveNiaKeys.CYCLE_LIMIT.consumeClick()) {
            // The row limit cycles 5, 10, 15, 0 and back to 5, and any other value goes to 5; 0
            // means no paging, since totalPages returns 1 when the limit is not positive.
            GalveNiaConfig.maxRows = switch (GalveNiaConfig.maxRows) {
                case 5->10; case 10->15; case 15->0; default->5;
            };
            GalveNiaConfig.save();
            GalveNia.LOGGER.info("GalveNia K \u2192 maxRows={}", GalveNiaConfig.maxRows);
        } else if (GalveNiaKeys.CYCLE_SCALE.consumeClick()) {
            float cur = GalveNiaConfig.scale;
            int idx = 2;
            // The current scale is matched within 0.01 to allow for float rounding in the saved
            // value.
            for (int i = 0; i < SCALES.length; i++) if (Math.abs(SCALES[i] - cur) < 0.01f) { idx = i; break; }
            GalveNiaConfig.scale = SCALES[(idx + 1) % SCALES.length];
            GalveNiaConfig.save();
        } else if (GalveNiaKeys.TOGGLE_HIDE_COMPLETE.consumeClick()) {
            GalveNiaConfig.hideComplete = !GalveNiaConfig.hideComplete;
            GalveNiaConfig.save();
        } else if (GalveNiaKeys.CYCLE_OPACITY.consumeClick()) {
            // Cycle : 0xFF → 0xBB → 0x99 → 0x77 → 0x55 → 0xFF...
            int op = GalveNiaConfig.bgOpacity;
            // Values between steps drop to the next step below: a saved opacity of 0xA0 passes the
            // 0x99 test and becomes 0x77.
            GalveNiaConfig.bgOpacity = op >= 0xFF ? 0xBB : op >= 0xBB ? 0x99 : op >= 0x99 ? 0x77 : op >= 0x77 ? 0x55 : 0xFF;
            GalveNiaConfig.save();
        }
        // fade-in/out du panneau
        if (fadeTarget && fadeAlpha < 1f)  fadeAlpha = Math.min(1f, fadeAlpha + FADE_SPEED);
        else if (!fadeTarget && fadeAlpha > 0f) fadeAlpha = Math.max(0f, fadeAlpha - FADE_SPEED);

        // ── Transition d'onglets (fade-out → swap → fade-in) ────────────────────
        if (pendingTab != activeTab) {
            // Fade-out
            tabAlpha -= TAB_FADE_SPEED;
            // The swap happens only once the content is fully transparent; pages and queries are
            // cleared and cachedTab is set to -1 so the next render rebuilds the lists and the
            // height.
            if (tabAlpha <= 0f) {
                tabAlpha  = 0f;
                activeTab = pendingTab; // swap instantané quand invisible
                // Reset des états de page/recherche pour le nouvel onglet
                recipePage   = 0; recipeSearch  = "";
                storagePage  = 0; storageSearch = "";
                cachedTab = -1; // force le recalcul du layout HUD (hauteur variable)
            }
        } else if (tabAlpha < 1f) {
            // Fade-in
            tabAlpha = Math.min(1f, tabAlpha + TAB_FADE_SPEED);
        }

        // Status changes are tracked only while the builder has entries; the key is name plus
        // needed count, so two entries sharing both share one history.
        if (!GalveNiaData.entries.isEmpty()) {
            long nowMs  = System.currentTimeMillis();

            // Comparing with the builder name seen last prevents a builder switch from reading as
            // status changes in every row.
            if (!lastFlashBuilderName.equals(GalveNiaData.builderName)) {
                lastKnownStatus.clear();
                flashTimestamps.clear();
                lastFlashBuilderName = GalveNiaData.builderName;
            }

            // 1) Détection de transition de statut → enregistre le flash ET le "justCompleted"
            for (GalveNiaData.ResourceEntry e : GalveNiaData.entries) {
                // An entry seen for the first time has no previous status and is only recorded, so
                // loading a list never flashes or shakes.
                String eKey   = e.name + "|" + e.needed;
                var    prev   = lastKnownStatus.get(eKey);
                // Any status change flashes the row; a change to COMPLETE also pins it at the top
                // for two seconds, and a change to MISSING starts the panel shake.
                if (prev != null && prev != e.status) {
                    flashTimestamps.put(eKey, nowMs);
                    // Si un item est livré (passage à COMPLETE), on le garde "épinglé" en haut
                    // pendant 2 secondes
                    if (e.status == GalveNiaData.Status.COMPLETE)
                        justCompletedTimestamps.put(eKey, nowMs);
                    // Tremblement quand une ressource passe en manquante (MISSING)
                    if (e.status == GalveNiaData.Status.MISSING
                            && prev != GalveNiaData.Status.MISSING)
                        shakeTimestamp = nowMs;
                }
                // Recorded after the comparison so the next tick compares against this tick's
                // status.
                lastKnownStatus.put(eKey, e.status);
            }
            // Purge des justCompleted expirés
            justCompletedTimestamps.entrySet().removeIf(en -> nowMs - en.getValue() >= JUST_COMPLETED_MS);
            // Cleanup flash/statut des entrées disparues
            int dvNow = GalveNiaData.dataVersion;
            // Keys for entries that no longer exist are dropped once per data version; this keeps
            // the maps from growing as lists change.
            if (dvNow != lastPurgeDataVersion) {
                lastPurgeDataVersion = dvNow;
                java.util.Set<String> currentKeys = new java.util.HashSet<>();
                for (GalveNiaData.ResourceEntry e : GalveNiaData.entries) currentKeys.add(e.name + "|" + e.needed);
                lastKnownStatus.keySet().retainAll(currentKeys);
                flashTimestamps.keySet().retainAll(currentKeys);
            }
        }

        // ── Completion swipe-out ─────────────────────────────────────────────
        if (GalveNiaData.taskCompleted && GalveNiaConfig.visible) {
            // The first tick that sees the task completed starts the countdown, and the tick after
            // 7 seconds acts on it.
            if (taskDoneTimestamp < 0) {
                taskDoneTimestamp = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - taskDoneTimestamp > TASK_DONE_DELAY_MS) {
                taskDoneTimestamp = -1L;
                // A switch to another builder whose task is not done keeps the panel open; with
                // none left the panel fades out and the hidden state is saved.
                if (!tryAutoSwitchToActiveBuilder()) {
                    GalveNiaConfig.visible = false;
                    fadeTarget = false;
                    GalveNiaConfig.save();
                }
            }
        } else if (!GalveNiaData.taskCompleted) {
            // Clearing the stamp when the task is no longer complete means the next completion
            // starts a fresh 7-second countdown.
            taskDoneTimestamp = -1L;
        }
    }

    // ── Rendu ─────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // While a screen is open the panel is drawn from onScreenRender instead, so it is not
        // drawn twice in one frame.
        if (mc.screen != null) return;  // écran ouvert : rendu via ScreenEvent
        renderHUD(event.getGuiGraphics(), mc);
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        // The panel is not drawn over the screen that shows its own resource list window.
        if (GalveNiaEvents.isBOScreen(event.getScreen()) && GalveNiaEvents.isWindowResourceList(event.getScreen())) return; // fenêtre de ressources BO ouverte : pas de HUD
        renderHUD(event.getGuiGraphics(), Minecraft.getInstance());
    }

    // ── Fonction de rendu principale ────────────────────────────────────────

    private static void renderHUD(GuiGraphics g, Minecraft mc) {
        // Nothing is drawn once the fade reaches 0, and nothing is drawn when there are neither
        // entries nor a builder name.
        if (fadeAlpha <= 0f) return;
        if (GalveNiaData.entries.isEmpty() && GalveNiaData.builderName.isEmpty()) return;
        if (mc.level == null || mc.font == null) return;

        Font  font   = mc.font;
        float scale  = GalveNiaConfig.scale;
        int   screenW = mc.getWindow().getGuiScaledWidth();
        int   screenH = mc.getWindow().getGuiScaledHeight();

        // Clamping here as well covers a width saved out of range in the config file.
        int dynW = Math.max(MIN_WIDTH, Math.min(MAX_WIDTH, GalveNiaConfig.hudWidth));
        int limit = GalveNiaConfig.maxRows;
        int currentPage = GalveNiaData.currentPage;

        // ── palettes (recalculées chaque frame si fadeAlpha < 1) ───────────────
        int cWhite     = fa(0xFFFFFFFF);
        // Every base colour goes through fa(), so the whole panel fades together; colours for tab
        // content are passed through ta() as well.
        int cOrange    = fa(0xFFFFAA00);
        int cGreen     = fa(0xFF55FF55);
        int cYellow    = fa(0xFFFFFF55);
        int cRed       = fa(0xFFFF5555);
        int cAqua      = fa(0xFF55FFFF);
        int cGray      = fa(0xFFCCCCCC);
        int cLightGray = fa(0xFFAAAAAA);
        int cDarkGray  = fa(0xFF888888);
        int cSeparator = fa(COLOR_SEPARATOR);
        int cTagAqua   = fa(0xFF00FFFF);
        int cTagGold   = fa(0xFFFFCC44);
        int cTagWaiting= fa(0xFFFF8844);
        int cTagQuest  = fa(0xFFFF6622);
        int cBarEmpty  = fa(0xFF333333); // barre de progression vide
        int cBarDeliv  = fa(0xFF55AA55); // barre de livraison
        int cBarBuild  = fa(0xFF5599FF); // barre de construction Blue
        int cSearchBg   = fa(COLOR_SEARCH_BG);
        int cSearchHint = fa(0xFF555555);
        int cTabSep    = fa(0xFF444444);
        int cTabSel    = fa(0x33FFFFFF);
        int cTabInact  = fa(0xFF666666);
        // Fond du panneau — opacité configurable
        int cBg = fa(GalveNiaConfig.bgOpacity << 24);

        // The glyph widths are measured once, on the first render, before the cache below sizes
        // the tag zone with them, and kept for the rest of the session. -1 marks them as not yet
        // measured.
        if (W_STORAGE == -1) {
            W_STORAGE  = font.width("⊕");
            W_BUILDER  = font.width("⊙");
            W_QUESTION = font.width("?");
            W_TRANSIT  = font.width("↑");
            W_CRAFT    = font.width("⚒");
            W_WAIT     = font.width("!");
            W_SLASH    = font.width("/");
        }

        // ── Cache local ───────────────────────────────────────────────────────
        long nowForCache = System.currentTimeMillis();
        // The current time is read once and used by both the sort and the filter, so a pin
        // expiring mid-rebuild cannot sort an entry as pinned and then filter it out.
        int dv = GalveNiaData.dataVersion;
        boolean hideComplete = GalveNiaConfig.hideComplete;

        // The sort, the totals, the column widths and the header text are rebuilt only when one of
        // these three inputs differs from the last rebuild.
        if (dv != cachedDataVersion || hideComplete != cachedHideComplete
                || !justCompletedTimestamps.keySet().equals(cachedPinnedKeys)) {
            cachedDataVersion   = dv;
            cachedHideComplete  = hideComplete;
            cachedPinnedKeys.clear();
            cachedPinnedKeys.addAll(justCompletedTimestamps.keySet());

            cachedVisible.clear();
            // Sorting works on a copy, so GalveNiaData.entries keeps its own order.
            cachedVisible.addAll(GalveNiaData.entries);
            // Tri par priorité : épinglés > Waiting > Crafting actif > Missing (hors transit) > Partial (hors transit) > Complete
            cachedVisible.sort(Comparator.comparingInt(e -> {
                // Pins only count while completed rows are hidden; otherwise a just-delivered row
                // sorts with the other completed rows.
                if (hideComplete) {
                    Long jt = justCompletedTimestamps.get(e.name + "|" + e.needed);
                    if (jt != null && nowForCache - jt < JUST_COMPLETED_MS) return 0;
                }
                if (e.inWaiting > 0 && e.status != GalveNiaData.Status.COMPLETE) return 1;
                if (e.inCrafting > 0 && e.status != GalveNiaData.Status.COMPLETE) return 2;
                return switch (e.status) {
                    case MANUAL      -> 6;
                    case MISSING     -> e.inTransit == 0 ? 3 : 4;
                    case PARTIAL     -> e.inTransit == 0 ? 5 : 6;
                    case COMPLETE    -> 7;
                };
            }));


            // Filtre "masquer les ressources terminées"
            if (hideComplete) {
                // On ne filtre que les COMPLETE qui ne sont pas dans justCompletedTimestamps
                cachedVisible.removeIf(e -> {
                    // Only COMPLETE rows can be hidden, and a row pinned within the last two
                    // seconds stays until its pin expires.
                    if (e.status != GalveNiaData.Status.COMPLETE) return false;
                    Long jt = justCompletedTimestamps.get(e.name + "|" + e.needed);
                    return jt == null || nowForCache - jt >= JUST_COMPLETED_MS;
                });
            }

            // The widths start at the width of "0", so an empty list still leaves room for a
            // one-digit column.
            cachedTotalNeeded = 0;
            cachedTotalHave = 0;
            cachedMaxHaveW = font.width("0");
            cachedMaxNeededW = font.width("0");
            int maxTagW = 0;

            for (GalveNiaData.ResourceEntry e : GalveNiaData.entries) {
                cachedTotalNeeded += e.needed;
                // have sums storage, player inventory and builder inventory; a row with 70 of 64
                // needed adds only 64 to the total, so surplus cannot push delivery past 100%.
                int have = e.inStorage + e.inInventory + e.inBuilderInventory;
                cachedTotalHave += Math.min(have, e.needed);

                // Alignement chiffre vs chiffre (pour taille stable au fil des transferts)
                cachedMaxHaveW = Math.max(cachedMaxHaveW, font.width(String.valueOf(have)));
                // Measured over all entries, not just the current page, so the columns keep the
                // same width when the page changes.
                cachedMaxNeededW = Math.max(cachedMaxNeededW, font.width(String.valueOf(e.needed)));

                // Calcul dynamique de la largeur de la zone des tags
                int tw = 0;
                // Adds up the unscaled width of the tags this entry would show; the widest row
                // sets the tag zone for the whole list.
                if (e.inStorage > 0) tw += W_STORAGE + 2;
                if (e.inBuilderInventory > 0) tw += W_BUILDER + 2;
                if (e.inTransit > 0) tw += W_TRANSIT + font.width(String.valueOf(e.inTransit)) + 1;
                if (e.inCrafting > 0) tw += W_CRAFT + font.width(String.valueOf(e.inCrafting)) + 1;
                if (e.inWaiting > 0) tw += W_WAIT + font.width(String.valueOf(e.inWaiting)) + 1;
                if (e.status == GalveNiaData.Status.MISSING && !GalveNiaData.isCraftableByColony(e)) tw += W_QUESTION + 1;
                maxTagW = Math.max(maxTagW, tw);

                // Largeur du nom calculée une seule fois
                if (e.nameWidth == -1) e.nameWidth = font.width(e.name);
            }
            // The unscaled tag width is multiplied by the tag scale plus a margin; a widest row of
            // 20 gives (int) (20 * 1.4) + 3 = 31 units.
            cachedTagZone = maxTagW > 0 ? (int)(maxTagW * ICON_SC) + 3 : 0;

            boolean multi = GalveNiaData.builders.size() > 1;

            if (multi) {
                String prev = "◄";
                String next = "►";
                int prevW = font.width(prev);
                // Stored in screen pixels, already multiplied by scale, because the glow hitbox is
                // built from it in screen coordinates.
                cachedMultiArrowW = (int)((PADDING + prevW + 2) * scale); // zone cliquable glow scalée

                String bName = GalveNiaData.builderName;
                // The citizen status and the frozen marker are put into the name before it is cut,
                // so the cut accounts for them.
                if (!GalveNiaData.citizenStatus.isEmpty()) bName += " (" + GalveNiaData.citizenStatus + ")";
                if (GalveNiaData.isDataFrozen) bName = "❄ [" + GalveNiaData.frozenDimension + "] " + bName;

                cachedMultiIdxStr = " (" + (GalveNiaData.activeIndex+1) + "/" + GalveNiaData.builders.size() + ")";
                int idxW = font.width(cachedMultiIdxStr);

                // The name sits between the left arrow plus 2 units and the right arrow minus 2
                // units; the index text is kept whole and the name alone is shortened to fit.
                int nameStart = PADDING + prevW + 2;
                int nameEnd = dynW - PADDING - font.width(next) - 2;
                int nameAvail = nameEnd - nameStart;
                int nameMaxW = Math.max(1, nameAvail - idxW - 1);

                cachedMultiBName = bName;
                // One character is removed at a time until the name fits, down to a single
                // character, with no ellipsis added.
                while (font.width(cachedMultiBName) > nameMaxW && cachedMultiBName.length() > 1) {
                    cachedMultiBName = cachedMultiBName.substring(0, cachedMultiBName.length() - 1);
                }
                cachedMultiBNameW = font.width(cachedMultiBName);
                int labelW = cachedMultiBNameW + idxW;
                // The name plus index is centred in the space between the arrows; if it fills that
                // space it starts at the left edge.
                cachedMultiBNameX = nameStart + Math.max(0, (nameAvail - labelW) / 2);
            } else {
                // Without a builder name the title falls back to the plain mod name, with no
                // status or frozen marker.
                String title = GalveNiaData.builderName.isEmpty() ? "GalveNia" : GalveNiaData.builderName;
                if (!GalveNiaData.citizenStatus.isEmpty() && !GalveNiaData.builderName.isEmpty()) title += " (" + GalveNiaData.citizenStatus + ")";
                if (GalveNiaData.isDataFrozen && !GalveNiaData.builderName.isEmpty()) title = "❄ [" + GalveNiaData.frozenDimension + "] " + title;

                // These header and task values use the panel width at rebuild time, and the
                // rebuild runs only on the data-related triggers above.
                cachedTruncatedHeader = truncate(font, title, dynW - PADDING * 2);
                cachedHeaderW = font.width(cachedTruncatedHeader);
                cachedHeaderX = (dynW - cachedHeaderW) / 2;
            }

            cachedTruncatedTask = GalveNiaData.taskName.isEmpty()
                ? "" : truncate(font, GalveNiaData.taskName, dynW - PADDING * 2);
            cachedTaskX = (dynW - font.width(cachedTruncatedTask)) / 2;

            // Invalide la page et l'onglet pour forcer le recalcul de hudH
            cachedCurrentPage = -1;
            // A rebuilt list invalidates the page slice and the panel height, so both are
            // recomputed further down in this same frame.
            cachedTab         = -1;
        }
        // The page slice is rebuilt when the page index or the row limit changes, or when the list
        // rebuild above invalidated it.
        if (currentPage != cachedCurrentPage || limit != cachedMaxRows) {
            cachedCurrentPage = currentPage;
            cachedMaxRows = limit;
            cachedPage.clear();
            int totalVisible = cachedVisible.size();
            if (totalVisible > 0) {
                int pages = totalPages(totalVisible);
                // The page index is clamped because the list may have shrunk since it was set,
                // and kept so the page row shows the page drawn. With limit 10 and 23 entries,
                // page 2 shows entries 20..22.
                int safePage = Math.max(0, Math.min(pages - 1, currentPage));
                // The clamped index is written back to GalveNiaData.currentPage, so the scroll and
                // click handlers and the page label all start from the page that is drawn.
                GalveNiaData.currentPage = cachedCurrentPage = safePage;
                // Paging only applies with a positive limit and more entries than fit; with limit
                // 0 or a short list the whole list is one page.
                if (limit > 0 && totalVisible > limit) {
                    int from = safePage * limit;
                    cachedPage.addAll(cachedVisible.subList(from, Math.min(from + limit, totalVisible)));
                } else {
                    cachedPage.addAll(cachedVisible);
                }
            }
            cachedTab = -1;
        }

        // An empty visible list with a builder name, for example every row complete and hidden,
        // still draws the panel with the empty-state message.
        boolean noData = cachedVisible.isEmpty(); // tous COMPLETE, mode masquage actif
        if (noData && GalveNiaData.builderName.isEmpty()) return;
        int totalVisible = cachedVisible.size();
        // Calling totalPages with at least 1 keeps the page label from ever showing 0 pages.
        int pages = totalPages(Math.max(totalVisible, 1));

        // Pagination Recette
        List<String> rlFull = recipeList();
        // Recipe page count uses the same ceiling division as the scroll handler, so the two agree
        // on the last page.
        int rPages = Math.max(1, (rlFull.size() + RECIPE_ROWS - 1) / RECIPE_ROWS);
        // The stored page index is clamped only for slicing; recipePage itself keeps its value.
        if (recipePage != cachedRecipePageIdx || !recipeSearch.equals(cachedRecipeSearch) || cachedTab == -1) {
            cachedRecipePageIdx = recipePage;
            cachedRecipeSearch  = recipeSearch;
            cachedRecipePage.clear();
            if (!rlFull.isEmpty()) {
                int safePage = Math.max(0, Math.min(rPages - 1, recipePage));
                int from = safePage * RECIPE_ROWS;
                cachedRecipePage.addAll(rlFull.subList(from, Math.min(from + RECIPE_ROWS, rlFull.size())));
            }
            cachedTab = -1;
        }

        // Pagination Storage
        List<GalveNiaData.StorageEntry> slFull = storageList();
        int sPages = Math.max(1, (slFull.size() + STORAGE_ROWS - 1) / STORAGE_ROWS);
        // Storage pages follow the same rebuild rule as recipe pages.
        if (storagePage != cachedStoragePageIdx || !storageSearch.equals(cachedStorageSearch) || cachedTab == -1) {
            cachedStoragePageIdx = storagePage;
            cachedStorageSearch  = storageSearch;
            cachedStoragePage.clear();
            if (!slFull.isEmpty()) {
                int safePage = Math.max(0, Math.min(sPages - 1, storagePage));
                int from = safePage * STORAGE_ROWS;
                cachedStoragePage.addAll(slFull.subList(from, Math.min(from + STORAGE_ROWS, slFull.size())));
            }
            cachedTab = -1;
        }

        boolean multi        = GalveNiaData.builders.size() > 1;
        boolean hasTask      = !GalveNiaData.taskName.isEmpty();
        boolean showPage     = !noData && pages > 1;
        // A negative build progress means none is known, and the blue construction bar is left
        // out.
        boolean hasBuildProgress = GalveNiaData.buildProgress >= 0;

        // The height is computed for all three tabs and the largest is used, so the panel keeps
        // one size and does not jump when the tab changes.
        if (activeTab != cachedTab) {
            cachedTab = activeTab;
            int hudHBuilder = 0, hudHRecipe = 0, hudHStorage = 0;
            // With no visible rows the builder tab still reserves one row for the empty-state
            // message.
            int contentRows = noData ? 1 : cachedPage.size();

            // Builder mode
            hudHBuilder = PADDING + ROW_HEIGHT + (hasTask ? ROW_HEIGHT : 0) + 6 + (contentRows * ROW_HEIGHT)
                + (GalveNiaData.taskCompleted ? 4 : (ROW_HEIGHT + 4))
                + (hasBuildProgress ? (ROW_HEIGHT + 4) : 0)
                + (showPage ? ROW_HEIGHT : 0) + ROW_HEIGHT + 5 + PADDING;
            
            // Recipe mode
            int rRowsReal = cachedRecipePage.isEmpty() ? 1 : cachedRecipePage.size();
            // Recipe height is header, optional task line, separator gap, search line with 4 units
            // of space, at least one list row, optional page row, tab bar, footer gap and padding.
            hudHRecipe = PADDING + ROW_HEIGHT + (hasTask ? ROW_HEIGHT : 0) + 6 + ROW_HEIGHT + 4
                + (Math.max(1, rRowsReal) * ROW_HEIGHT) + (rPages > 1 ? ROW_HEIGHT : 0) + ROW_HEIGHT + 5 + PADDING;

            // Storage mode
            int sRowsReal = cachedStoragePage.isEmpty() ? 1 : cachedStoragePage.size();
            hudHStorage = PADDING + ROW_HEIGHT + (hasTask ? ROW_HEIGHT : 0) + 6 + ROW_HEIGHT + 4
                + (Math.max(1, sRowsReal) * ROW_HEIGHT) + (sPages > 1 ? ROW_HEIGHT : 0) + ROW_HEIGHT + 5 + PADDING;

            // Kept until cachedTab is next set to -1, so the height is not recomputed on every
            // frame.
            cachedHudH = Math.max(hudHBuilder, Math.max(hudHRecipe, hudHStorage));
        }
        int hudH = cachedHudH;

        // ── Position / culling / fond ──────────────────────────────────────────
        int visualW = (int)(dynW * scale);
        // The visible size in screen pixels is the unscaled size times scale, used for placement
        // and for every hitbox.
        int visualH = (int)(hudH * scale);
        int x, y;
        // The default position anchors the panel MARGIN pixels from the top-right corner; after a
        // drag or resize the saved custom position is used.
        if (GalveNiaConfig.useCustomPos) {
            x = GalveNiaConfig.posX;
            y = GalveNiaConfig.posY;
        } else {
            x = screenW - visualW - MARGIN;
            y = MARGIN;
        }

        // Keep inside
        x = Math.max(0, Math.min(x, screenW - visualW));
        // Clamping keeps the whole panel on screen after a window resize or a scale change; the
        // click handlers use these clamped values.
        y = Math.max(0, Math.min(y, screenH - visualH));

        // Published for the input handlers, which test clicks and keys against the panel as drawn
        // in this frame.
        hudX   = x;   hudY    = y;
        hudVisW = visualW; hudVisH = visualH;
        // Hitbox flags are cleared here and set again only by the sections drawn below, so hidden
        // regions cannot be clicked.
        hasPageRow    = false;
        hasJeiSyncBtn = false;
        hasBuilderNav = false;
        hasTabBar     = false;
        hasGlowZone   = false;
        // Row bounds and entries are rebuilt in step by renderBuilderTab, keeping their indices
        // paired.
        rowScreenBounds.clear();
        lastPageEntries.clear();

        // ── Rendu — fond, rangées, tooltips ─────────────────────────────────────
        // Offset tremblement quand un manque survient
        float shakeOffset = 0f;
        // The shake sways sideways up to 3 pixels, fading linearly to 0 over 500 ms; sin(elapsed *
        // 0.1) completes a cycle about every 63 ms.
        if (shakeTimestamp > 0) {
            long elapsed = System.currentTimeMillis() - shakeTimestamp;
            if (elapsed < SHAKE_DURATION_MS) {
                float intensity = 1f - (float) elapsed / SHAKE_DURATION_MS;
                shakeOffset = (float) Math.sin(elapsed * 0.1f) * 3f * intensity;
            } else {
                shakeTimestamp = -1L;
            }
        }
        // Phase de défilement du marquee : attente à 0, 0→1, attente à 1 (cycle 4s)
        float mPhase = marqueePhase();

        // From here to the matching popPose, drawing uses unscaled panel units, with the origin at
        // the shaken top-left corner and a z offset of 400.
        g.pose().pushPose();
        g.pose().translate(x + shakeOffset, y, 400);
        g.pose().scale(scale, scale, 1f);

        // cBg carries only the configured alpha over black, so the opacity keybind changes how
        // dark the background is.
        g.fill(0, 0, dynW, hudH, cBg);

        int lineY = PADDING;
        // The glow deadline is set by clicking the name; while it lies in the future the name is
        // drawn white instead of orange.
        boolean isGlowing = GalveNiaData.glowUntil > System.currentTimeMillis();
        int nameColor = isGlowing ? cWhite : cOrange;

        // With several builders the header shows arrows and an index; the nav row and the glow
        // zone are recorded in screen pixels.
        if (multi) {
            drawText(g, font, "◄", PADDING, lineY, cLightGray);
            drawText(g, font, cachedMultiBName, cachedMultiBNameX, lineY, nameColor);
            drawText(g, font, cachedMultiIdxStr, cachedMultiBNameX + cachedMultiBNameW, lineY, cLightGray);
            drawText(g, font, "►", dynW - PADDING - font.width("►"), lineY, cLightGray);
            
            // Nav en scale (hitbox globale comme la sync JEI)
            builderNavY = y + (int)(lineY * scale);
            // The nav row's top is set on the line just above, from lineY times scale, the same
            // way as the sync button hitbox.
            builderNavH = (int)(ROW_HEIGHT * scale);
            hasBuilderNav = true;
            
            // Zone du nom : entre les deux flèches
            glowZoneX1 = x + cachedMultiArrowW;
            // The glow zone spans the panel minus one arrow zone on each side, so clicks near the
            // edges switch builders instead.
            glowZoneX2 = x + visualW - cachedMultiArrowW;
            glowZoneY1 = builderNavY;
            glowZoneY2 = builderNavY + builderNavH;
            hasGlowZone = true;
        } else {
            // The single-builder title only gets a glow zone when a builder name exists; the
            // fallback title is not clickable.
            drawText(g, font, cachedTruncatedHeader, cachedHeaderX, lineY, !GalveNiaData.builderName.isEmpty() ? nameColor : cOrange);
            if (!GalveNiaData.builderName.isEmpty()) {
                // The glow zone covers just the drawn title text, converted to screen pixels.
                glowZoneX1 = x + (int)(cachedHeaderX * scale);
                glowZoneX2 = x + (int)((cachedHeaderX + cachedHeaderW) * scale);
                glowZoneY1 = y + (int)(lineY * scale);
                glowZoneY2 = y + (int)((lineY + ROW_HEIGHT) * scale);
                hasGlowZone = true;
            }
        }
        // Only the builder tab draws its own task line and separator here; the other tabs draw
        // theirs inside their branches below.
        lineY += ROW_HEIGHT;

        // Rendu du contenu selon l'onglet actif
        // Sous-titre centré sous l'en-tête
        if (activeTab == 0) {
            if (hasTask) {
                drawText(g, font, cachedTruncatedTask, cachedTaskX, lineY, cGray);
                lineY += ROW_HEIGHT;
            }
            // Ligne HR (2 pixels sous l'en-tête)
            lineY += 2;
            // A one-unit separator line with 2 units above and 3 below keeps the list below the
            // header.
            g.fill(PADDING, lineY, dynW - PADDING, lineY + 1, cSeparator);
            lineY += 3;
        }

        // ── Section Builder ───────────────────────────────────────────────────
        if (activeTab == 0) {
            // Passe 1 : icônes des items (échelle 0.5)
            if (!noData && tabAlpha > 0.05f) {
                // Icons are drawn in a separate pass under a 0.5 scale, so each 16-pixel item
                // shows at 8 units; positions are doubled to stay aligned with the unscaled rows,
                // and x 12 lands at 6 units.
                int iconLineY = lineY;
                g.pose().pushPose();
                g.pose().scale(0.5f, 0.5f, 1f);
                for (GalveNiaData.ResourceEntry entry : cachedPage) {
                    if (!entry.item.isEmpty()) g.renderItem(entry.item, 12, iconLineY * 2);
                    iconLineY += ROW_HEIGHT;
                }
                g.pose().popPose();
            }

            // Passe 2 : tags (stockage, builder, transit, crafting, attente) agrandis
            if (!noData && tabAlpha > 0.05f) {
                // Tag colours go through ta() as well, so they fade with the rest of the tab
                // content during a switch.
                int tAqua   = ta(cTagAqua);
                int tGold   = ta(cTagGold);
                int tOrange = ta(cOrange);
                int tWait   = ta(cTagWaiting);
                int tQuest  = ta(cTagQuest);
                g.pose().pushPose();
                // Recentrage vertical du texte agrandi
                float vOff = font.lineHeight * (1f - ICON_SC) / 2f;
                // The tag zone is placed at the right edge of the panel, minus padding, and every
                // row's tags start at its left.
                g.pose().translate(dynW - PADDING - cachedTagZone, lineY + 1 + vOff, 0f);
                // Under this scale, tag x offsets and the row advance below are in scaled units.
                g.pose().scale(ICON_SC, ICON_SC, 1f);
                for (GalveNiaData.ResourceEntry entry : cachedPage) {
                    int tx = 0;
                    // Each tag present moves the next one right by its unscaled glyph width plus
                    // 1; the order matches the widths summed when the tag zone was sized.
                    if (entry.inStorage > 0) {
                        g.drawString(font, COMP_ICON_STORAGE, tx, 0, tAqua, true);
                        tx += W_STORAGE + 1;
                    }
                    if (entry.inBuilderInventory > 0) {
                        g.drawString(font, COMP_ICON_BUILDER, tx, 0, tGold, true);
                        tx += W_BUILDER + 1;
                    }
                    if (entry.inTransit > 0) {
                        String ts = "↑" + entry.inTransit;
                        g.drawString(font, Component.literal(ts).withStyle(HUD_STYLE), tx, 0, tOrange, true);
                        tx += W_TRANSIT + font.width(String.valueOf(entry.inTransit)) + 1;
                    }
                    if (entry.inCrafting > 0) {
                        // Couleur selon l'avancement du craft
                        int cCol = ta(cLightGray);
                        // A negative progress means unknown and stays light gray; below 0.4 is
                        // gold, below 0.8 yellow, and the rest green.
                        if (entry.craftingProgress >= 0f) {
                            if (entry.craftingProgress < 0.4f) cCol = tGold;
                            else if (entry.craftingProgress < 0.8f) cCol = ta(cYellow);
                            else cCol = ta(cGreen);
                        }
                        String cs = "⚒" + entry.inCrafting;
                        g.drawString(font, Component.literal(cs).withStyle(HUD_STYLE), tx, 0, cCol, true);
                        tx += W_CRAFT + font.width(String.valueOf(entry.inCrafting)) + 1;
                    }
                    if (entry.inWaiting > 0) {
                        String ws = "!" + entry.inWaiting;
                        g.drawString(font, Component.literal(ws).withStyle(HUD_STYLE), tx, 0, tWait, true);
                        tx += W_WAIT + font.width(String.valueOf(entry.inWaiting)) + 1;
                    }
                    if (entry.status == GalveNiaData.Status.MISSING
                            && !GalveNiaData.isCraftableByColony(entry)) {
                        g.drawString(font, COMP_ICON_QUESTION, tx, 0, tQuest, true);
                    }
                    // Under the tag scale, moving ROW_HEIGHT / ICON_SC steps exactly one unscaled
                    // row down.
                    g.pose().translate(0f, ROW_HEIGHT / ICON_SC, 0f);
                }
                g.pose().popPose();
            }

            // Colonnes
            final int ICON_COL   = 12; // zone icônes items - réservée même si vide
            // Fixed column widths: the icon area is reserved even when a row has no item, so
            // status symbols line up.
            final int STATUS_COL = 10; // statut ✔✘~

            // The builder tab returns the lineY after its rows, bars and page row, so the tab bar
            // is placed below them.
            lineY = renderBuilderTab(g, font, dynW, lineY, noData, ICON_COL, STATUS_COL, 
                    cGreen, cBarEmpty, cDarkGray, cYellow, cAqua, cRed, cBarDeliv, cBarBuild, 
                    mPhase, x, y, scale, showPage, pages, hasBuildProgress);

        // ── Recipe tab ────────────────────────────────────────────────────────
        } else if (activeTab == 1) {
            // Without multiple builders the task line is left-aligned here, while the builder tab
            // centres it.
            if (hasTask) {
                int taskX = multi ? cachedTaskX : PADDING;
                drawText(g, font, cachedTruncatedTask, taskX, lineY, ta(cGray));
                lineY += ROW_HEIGHT;
            }
            // Ligne HR (2 pixels sous l'en-tête)
            lineY += 2;
            g.fill(PADDING, lineY, dynW - PADDING, lineY + 1, cSeparator);
            lineY += 3;
            // The cursor blinks on a 1-second cycle: "_" for the first 500 ms and a space for the
            // next 500 ms.
            String cursor = (System.currentTimeMillis() / 500) % 2 == 0 ? "_" : " ";
            // An empty query shows the hint text in a dim colour; a typed query shows the query
            // followed by the blinking cursor.
            String sfText = recipeSearch.isEmpty() ? "/ Rechercher..." : "/ " + recipeSearch + cursor;
            int sfCol = recipeSearch.isEmpty() ? ta(cSearchHint) : ta(cGray);
            g.fill(PADDING, lineY - 1, dynW - PADDING, lineY + ROW_HEIGHT, ta(cSearchBg));
            drawText(g, font, sfText, PADDING + 2, lineY, sfCol);

            // The JEI sync toggle is only drawn, and only gets a hitbox, when JEI is loaded.
            if (net.neoforged.fml.ModList.get().isLoaded("jei")) {
                String syncLabel = "⇄JEI";
                int syncW = font.width(syncLabel);
                int syncX = dynW - PADDING - syncW - 2;
                int syncCol = GalveNiaConfig.syncWithJEI ? ta(cAqua) : ta(0xFF555555);
                drawText(g, font, syncLabel, syncX, lineY, syncCol);

                hasJeiSyncBtn = true;
                // The hitbox extends one unit beyond the label on the left, right and top,
                // converted to screen pixels.
                jeiSyncBtnX1  = x + (int)((syncX - 1) * scale);
                jeiSyncBtnX2  = x + (int)(((dynW - PADDING) + 1) * scale);
                jeiSyncBtnY1  = y + (int)((lineY - 1) * scale);
                jeiSyncBtnY2  = y + (int)((lineY + ROW_HEIGHT) * scale);
            }
            // The 4 units of space below the search line match the 4 counted in the recipe height.
            lineY += ROW_HEIGHT + 4; // espace entre la recherche et la liste
                    // With no rows the message tells apart a scan still running, a scan that found
                    // nothing, and a query that matches nothing.
                    if (cachedRecipePage.isEmpty()) {
                String empty = recipeSearch.isEmpty()
                    ? (GalveNiaData.crafterScanDone ? "Aucune recette connue" : "Scan en cours...")
                    : "Aucun résultat pour \"" + recipeSearch + "\"";
                drawText(g, font, empty, PADDING, lineY, ta(cDarkGray));
                lineY += ROW_HEIGHT;
            } else {
                for (String rName : cachedRecipePage) {
                    drawText(g, font, rName, PADDING, lineY, ta(cGray));
                    lineY += ROW_HEIGHT;
                }
                // The page row is only drawn, and only clickable, when there is more than one
                // page.
                if (rPages > 1) {
                    String ps = "◄ " + (recipePage + 1) + "/" + rPages + " ►";
                    drawText(g, font, ps, (dynW - font.width(ps)) / 2, lineY, ta(cDarkGray));
                    pageRowY = y + (int)(lineY * scale);
                    pageRowH = (int)(ROW_HEIGHT * scale);
                    hasPageRow = true;
                    lineY += ROW_HEIGHT;
                }
            }
        // ── Storage tab ────────────────────────────────────────────────────────
        } else {
            // The storage tab repeats the recipe tab's header, task and search layout so both tabs
            // line up.
            if (hasTask) {
                int taskX = multi ? cachedTaskX : PADDING;
                drawText(g, font, cachedTruncatedTask, taskX, lineY, ta(cGray));
                lineY += ROW_HEIGHT;
            }
            // Ligne HR (2 pixels sous l'en-tête)
            lineY += 2;
            g.fill(PADDING, lineY, dynW - PADDING, lineY + 1, cSeparator);
            lineY += 3;
            String cursor = (System.currentTimeMillis() / 500) % 2 == 0 ? "_" : " ";
            // Label source : Entrepôt si scanné, ~Estimé sinon, chargement si pas encore fait
            long ageMs = System.currentTimeMillis() - GalveNiaData.lastStorageScanTime;
            String timeStr = "";
            // The age is shown in whole minutes, or as just now under one minute, and only for a
            // warehouse scan with a recorded time.
            if (GalveNiaData.storageIsWarehouse && GalveNiaData.lastStorageScanTime > 0L) {
                long mins = ageMs / 60000;
                if (mins > 0) timeStr = " (" + mins + "m)";
                else timeStr = " (à l'instant)";
            }
            // Without a warehouse scan the list is labelled as an estimate rather than as
            // warehouse contents.
            String src = GalveNiaData.storageIsWarehouse ? "Entrepôt" + timeStr : "~Estimé";
            // Before the scan finishes the hint reads loading, even if a query could be typed.
            String sfText = storageSearch.isEmpty()
                ? (!GalveNiaData.storageScanDone ? "/ Chargement..." : "/ " + src + " — Rechercher...")
                : "/ " + storageSearch + cursor;
            int sfCol = storageSearch.isEmpty() ? ta(cSearchHint) : ta(cGray);
            g.fill(PADDING, lineY - 1, dynW - PADDING, lineY + ROW_HEIGHT, ta(cSearchBg));
            drawText(g, font, sfText, PADDING + 2, lineY, sfCol);

            if (net.neoforged.fml.ModList.get().isLoaded("jei")) {
                String syncLabel = "⇄JEI";
                int syncW = font.width(syncLabel);
                int syncX = dynW - PADDING - syncW - 2;
                int syncCol = GalveNiaConfig.syncWithJEI ? ta(cAqua) : ta(0xFF555555);
                drawText(g, font, syncLabel, syncX, lineY, syncCol);

                hasJeiSyncBtn = true;
                jeiSyncBtnX1  = x + (int)((syncX - 1) * scale);
                jeiSyncBtnX2  = x + (int)(((dynW - PADDING) + 1) * scale);
                jeiSyncBtnY1  = y + (int)((lineY - 1) * scale);
                jeiSyncBtnY2  = y + (int)((lineY + ROW_HEIGHT) * scale);
            }
            lineY += ROW_HEIGHT + 4; // espace entre la recherche et la liste

            if (cachedStoragePage.isEmpty()) {
                String empty = storageSearch.isEmpty()
                    ? (!GalveNiaData.storageScanDone ? "Scan en cours..." : "Entrepôt vide")
                    : "Aucun résultat pour \"" + storageSearch + "\"";
                drawText(g, font, empty, PADDING, lineY, ta(cDarkGray));
                lineY += ROW_HEIGHT;
            } else {
                // Passe 1 : icônes des items de l'onglet Entrepôt
                if (tabAlpha > 0.05f) {
                    // Storage icons use the same half-scale pass as the builder tab, so names
                    // start 12 units in, past the icon.
                    int iconLineY = lineY;
                    g.pose().pushPose();
                    g.pose().scale(0.5f, 0.5f, 1f);
                    for (GalveNiaData.StorageEntry se : cachedStoragePage) {
                        if (!se.item.isEmpty()) g.renderItem(se.item, 12, iconLineY * 2);
                        iconLineY += ROW_HEIGHT;
                    }
                    g.pose().popPose();
                }

                for (GalveNiaData.StorageEntry se : cachedStoragePage) {
                    // Counts of 10000 or more are shortened to whole thousands: 12345 shows as
                    // "12k".
                    String cntStr = se.count >= 10000 ? (se.count / 1000) + "k" : String.valueOf(se.count);
                    int cntW = font.width(cntStr);
                    drawText(g, font, cntStr, dynW - PADDING - cntW, lineY + 1, ta(cLightGray));

                    // Le nom commence après la zone de l'icône
                    int nameX    = PADDING + 12; 
                    // The name gets whatever is left between the icon area and the right-aligned
                    // count, less 4 units of space, and is cut with an ellipsis.
                    int nameMaxW = dynW - PADDING - cntW - 4 - nameX;
                    String nameStr = truncate(font, se.name, nameMaxW);
                    drawText(g, font, nameStr, nameX, lineY + 1, ta(cGray));
                    lineY += ROW_HEIGHT;
                }
                if (sPages > 1) {
                    String ps = "◄ " + (storagePage + 1) + "/" + sPages + " ►";
                    drawText(g, font, ps, (dynW - font.width(ps)) / 2, lineY, ta(cDarkGray));
                    pageRowY = y + (int)(lineY * scale);
                    pageRowH = (int)(ROW_HEIGHT * scale);
                    hasPageRow = true;
                    lineY += ROW_HEIGHT;
                }
            }
        }

        // ── Onglets (toujours visibles) ────────────────────────────────────
        String bLbl = "Builder";
        // The tab bar is drawn on every tab, so tab switching is always possible.
        String rLbl = "Recipe";
        String sLbl = "Storage";
        int bW = font.width(bLbl);
        int rW = font.width(rLbl);
        int sW = font.width(sLbl);
        int sep = 10;
        int totalTabW = bW + sep + rW + sep + sW;
        // The three labels and their 10-unit gaps are centred as one group.
        int bX = (dynW - totalTabW) / 2;
        int rX = bX + bW + sep;
        int sX = rX + rW + sep;

        // Surlignage discret derrière l'onglet actif
        if (activeTab == 0) g.fill(bX - 2, lineY - 1, bX + bW + 2, lineY + ROW_HEIGHT - 1, cTabSel);
        if (activeTab == 1) g.fill(rX - 2, lineY - 1, rX + rW + 2, lineY + ROW_HEIGHT - 1, cTabSel);
        if (activeTab == 2) g.fill(sX - 2, lineY - 1, sX + sW + 2, lineY + ROW_HEIGHT - 1, cTabSel);

        // The active tab's label is orange and the others dim; a faint box behind the active label
        // comes from the fills just above.
        drawText(g, font, bLbl, bX, lineY, activeTab == 0 ? cOrange : cTabInact);
        
        // Séparateur
        drawText(g, font, "|", bX + bW + sep / 2 - 1, lineY, cTabSep);
        
        drawText(g, font, rLbl, rX, lineY, activeTab == 1 ? cOrange : cTabInact);
        drawText(g, font, "|", rX + rW + sep / 2 - 1, lineY, cTabSep);
        
        drawText(g, font, sLbl, sX, lineY, activeTab == 2 ? cOrange : cTabInact);

        // offsets scalés
        tabBarY = y + (int)(lineY * scale);
        // Converted to screen pixels for the click handler, like the other hitboxes.
        tabBarH = (int)(ROW_HEIGHT * scale);
        // Each split sits at the midpoint of the gap after a label, so a click on either half of a
        // gap picks the nearer tab.
        tabSplit1X = x + (int)((bX + bW + sep / 2) * scale); // coordonnées écran (translate + scale appliqués)
        tabSplit2X = x + (int)((rX + rW + sep / 2) * scale);
        hasTabBar  = true;
        // The footer separator follows the tab bar with 4 units of space to the bottom of the
        // content.
        lineY += ROW_HEIGHT;

        // ── Footer HR + poignée de resize ────────────────────────────────────
        g.fill(PADDING, lineY, dynW - PADDING, lineY + 1, cSeparator);
        // The panel height from the cache can be larger than the content drawn, since the tallest
        // tab sets it.
        lineY += 4;

        // The resize grip shows only while a screen is open, when clicks can reach the panel, or
        // while a resize is running.
        if (Minecraft.getInstance().screen != null || isResizing) {
            // Six one-unit columns of growing height, from 1 unit at the corner to 6, form a small
            // triangular grip in the bottom-right corner.
            int rx = dynW - 1, ry = hudH - 1;
            for (int i = 0; i < 6; i++)
                g.fill(rx - i, ry - (5 - i), rx - i + 1, ry + 1,
                    fa(isResizing ? 0xFFFFFFFF : 0xFF888888));
        }

        // Annulation des matrices à scale
        g.pose().popPose();

        // Tooltips de la liste des items
        if (mc.screen != null && !lastPageEntries.isEmpty()) {
            // Tooltips are drawn after the pose is popped, since they work in screen coordinates,
            // and only while a screen is open.
            double[] rx = {0}, ry = {0};
            GLFW.glfwGetCursorPos(mc.getWindow().getWindow(), rx, ry);
            double gs = mc.getWindow().getGuiScale();
            double mouseX = rx[0] / gs;
            double mouseY = ry[0] / gs;
            
            // The cursor must lie inside the panel's width as well as inside a row's vertical
            // range; the first row that contains it gets the tooltip.
            if (mouseX >= hudX && mouseX < hudX + hudVisW) {
                for (int i = 0; i < rowScreenBounds.size(); i++) {
                    int[] rb = rowScreenBounds.get(i);
                    if (mouseY >= rb[0] && mouseY < rb[1]) {
                        // The tooltip is placed from the panel's position so it lands beside the
                        // panel rather than over it.
                        renderEntryTooltip(g, font, lastPageEntries.get(i), hudX, hudVisW, screenW, (int) mouseY);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Draws each row of the current page, records its screen bounds, then the progress bars and
     * the page row, and returns the lineY below them.
     */
    private static int renderBuilderTab(GuiGraphics g, Font font, int dynW, int lineY, boolean noData, 
            int iconCol, int statusCol, int cGreen, int cBarEmpty, int cDarkGray, int cYellow, 
            int cAqua, int cRed, int cBarDeliv, int cBarBuild, float mPhase, int hx, int hy, 
            float sc, boolean showPage, int pages, boolean hasBuildProgress) {

        // With no visible rows the empty-state message replaces the list, the bars and the page
        // row.
        if (noData) {
            return renderEmptyState(g, font, dynW, lineY, iconCol, statusCol, cGreen, cBarEmpty, cDarkGray);
        }

        // Largeurs max des colonnes "have" et "needed" (+1px de marge)
        final int DYN_HAVE_W   = cachedMaxHaveW + 1;
        // One unit of margin on each number column keeps digits clear of the slash.
        final int DYN_NEEDED_W = cachedMaxNeededW + 1;

        for (GalveNiaData.ResourceEntry entry : cachedPage) {
            // Row colour and status symbol come from the same status: complete, partial and manual
            // have their own, and any other status is red with a cross.
            int color = switch (entry.status) {
                case COMPLETE -> ta(cGreen);
                case PARTIAL  -> ta(cYellow);
                case MANUAL   -> ta(cAqua);
                default       -> ta(cRed);
            };
            String statusSym = switch (entry.status) {
                case COMPLETE -> "✔";
                case PARTIAL  -> "~";
                case MANUAL   -> "*";
                default       -> "✘";
            };
            drawText(g, font, statusSym, PADDING + iconCol, lineY + 1, color);

            // The columns are laid out right to left: the tag zone, 3 units of space, the needed
            // column, then the slash. With dynW 200, a tag zone of 31, a needed column of 13 and a
            // slash of 6, the slash starts at 200 - 6 - 31 - 3 - 13 - 6 = 141.
            int slashX = dynW - PADDING - cachedTagZone - 3 - DYN_NEEDED_W - W_SLASH;
            // The displayed amount is storage plus player inventory plus builder inventory,
            // uncapped, so it can exceed the needed count.
            int avail = entry.inStorage + entry.inInventory + entry.inBuilderInventory;
            
            // Quantité disponible alignée à droite du "/"
            drawText(g, font, String.valueOf(avail), slashX - font.width(String.valueOf(avail)), lineY + 1, color);
            drawText(g, font, "/", slashX, lineY + 1, color);
            drawText(g, font, String.valueOf(entry.needed), slashX + W_SLASH, lineY + 1, color);

            // Zone de texte (Marquee)
            int nameX    = PADDING + iconCol + statusCol;
            // The name may use everything between the status column and the have column, with 3
            // units of space before it.
            int nameMaxW = slashX - DYN_HAVE_W - 3 - nameX;

            // A row too narrow to leave any room for the name skips the name entirely.
            if (nameMaxW > 0) {
                int nameW = entry.nameWidth;
                // nameWidth was measured once during the list rebuild, so short names are drawn
                // without measuring them again.
                if (nameW <= nameMaxW) {
                    drawText(g, font, entry.name, nameX, lineY + 1, color);
                } else {
                    // Names wider than the space scroll inside a clipped area instead of being
                    // cut.
                    drawMarquee(g, font, entry.name, nameW, nameX, lineY + 1, nameMaxW, ROW_HEIGHT, color, mPhase, hx, hy, sc);
                }
            }

            // Bounds are recorded in screen pixels; the same index in lastPageEntries identifies
            // the entry for clicks and tooltips.
            rowScreenBounds.add(new int[]{hy + (int)(lineY * sc), hy + (int)((lineY + ROW_HEIGHT) * sc)});
            lastPageEntries.add(entry);
            // The flash is drawn after the row text, so the white overlay tints the text beneath
            // it.
            renderFlashEffect(g, entry, lineY, dynW);
            lineY += ROW_HEIGHT;
        }

        lineY = renderProgressBars(g, font, dynW, lineY, cBarDeliv, cBarEmpty, cBarBuild, hasBuildProgress);

        if (showPage) {
            lineY = renderPagination(g, font, dynW, lineY, pages, hx, hy, sc);
        }

        return lineY;
    }

    /**
     * A row whose key changed status within the last 500 ms gets a white overlay that fades
     * linearly to nothing.
     */
    private static void renderFlashEffect(GuiGraphics g, GalveNiaData.ResourceEntry entry, int lineY, int dynW) {
        // ── Effet flash blanc (décroît sur 500ms, synchro tremblement) ─
        Long ft = flashTimestamps.get(entry.name + "|" + entry.needed);
        if (ft != null) {
            long ftElapsed = System.currentTimeMillis() - ft;
            if (ftElapsed < SHAKE_DURATION_MS) {
                float fp = 1f - (float) ftElapsed / SHAKE_DURATION_MS;
                // The overlay alpha starts at 85 out of 255 and also follows the panel fade; 250
                // ms into a flash at full panel opacity it is (int) (85 * 0.5) = 42.
                int fla = (int)(85 * fp * fadeAlpha);
                if (fla > 0) {
                    g.fill(PADDING, lineY, dynW - PADDING, lineY + ROW_HEIGHT,
                        (fla << 24) | 0x00FFFFFF);
                }
            }
        }
    }

    /**
     * The delivery bar is shown until the task completes; the construction bar is shown whenever a
     * build progress is known. Each adds a text line and a 2-unit bar.
     */
    private static int renderProgressBars(GuiGraphics g, Font font, int dynW, int lineY, int cBarDeliv, int cBarEmpty, int cBarBuild, boolean hasBuildProgress) {
        int barW = dynW - PADDING * 2;
        // — Barre de livraison ____________________
        if (!GalveNiaData.taskCompleted) {
            // The percentage truncates: 96 of 128 delivered gives 75; with nothing needed it shows
            // 0.
            int pct  = cachedTotalNeeded > 0
                ? (int) ((float) cachedTotalHave / cachedTotalNeeded * 100)
                : 0;
            // The shown text comes from the translation key with the percentage as its argument.
            String pctStr = net.minecraft.network.chat.Component
                .translatable("galvenia.hud.delivered", pct).getString();
            drawText(g, font, pctStr, (dynW - font.width(pctStr)) / 2, lineY, ta(cBarDeliv));
            lineY += ROW_HEIGHT;

            // The filled width follows the same ratio in units of the bar width, and the rest of
            // the bar is drawn in the empty colour.
            int prog = cachedTotalNeeded > 0
                ? (int) ((float) cachedTotalHave / cachedTotalNeeded * barW)
                : 0;
            g.fill(PADDING, lineY, PADDING + prog, lineY + 2, ta(cBarDeliv));
            g.fill(PADDING + prog, lineY, dynW - PADDING, lineY + 2, ta(cBarEmpty));
            lineY += 4;
        }

        // Barre de construction (bleu)
        if (hasBuildProgress) {
            // Build progress is treated as a fraction: 0.42 shows as 42% and fills 42% of the bar
            // width.
            int bpPct = (int)(GalveNiaData.buildProgress * 100);
            String bpStr = net.minecraft.network.chat.Component
                .translatable("galvenia.hud.construction", bpPct).getString();
            drawText(g, font, bpStr, (dynW - font.width(bpStr)) / 2, lineY, ta(cBarBuild));
            lineY += ROW_HEIGHT;
            int bpProg = (int)(GalveNiaData.buildProgress * barW);
            g.fill(PADDING, lineY, PADDING + bpProg, lineY + 2, ta(cBarBuild));
            g.fill(PADDING + bpProg, lineY, dynW - PADDING, lineY + 2, ta(cBarEmpty));
            lineY += 4;
        }

        return lineY;
    }

    /**
     * Draws the page label and records its row hitbox; the page index was clamped earlier in
     * renderHUD.
     */
    private static int renderPagination(GuiGraphics g, Font font, int dynW, int lineY, int pages, int hx, int hy, float sc) {
        String ps = "◄ " + (GalveNiaData.currentPage + 1) + "/" + pages + " ►";
        drawText(g, font, ps, (dynW - font.width(ps)) / 2, lineY, ta(0xFF888888));
        pageRowY   = hy + (int)(lineY * sc);
        pageRowH   = (int)(ROW_HEIGHT * sc);
        hasPageRow = true;
        return lineY + ROW_HEIGHT;
    }

    /**
     * Shows either the completion message with its countdown bar, or the no-data message aligned
     * with the row names.
     */
    private static int renderEmptyState(GuiGraphics g, Font font, int dynW, int lineY, 
            int iconCol, int statusCol, int cGreen, int cBarEmpty, int cDarkGray) {
        if (GalveNiaData.taskCompleted) {
            String doneMsg = net.minecraft.network.chat.Component
                .translatable("galvenia.hud.construction_done").getString();
            drawText(g, font, doneMsg, (dynW - font.width(doneMsg)) / 2, lineY + 1, ta(cGreen));
            lineY += ROW_HEIGHT;
            // The green bar shrinks from full to empty over the same 7 seconds the tick handler
            // waits before switching or hiding.
            if (taskDoneTimestamp > 0) {
                long elapsed = System.currentTimeMillis() - taskDoneTimestamp;
                float remain = Math.max(0f, 1f - (float)elapsed / TASK_DONE_DELAY_MS);
                int cbW = dynW - PADDING * 2;
                g.fill(PADDING, lineY, PADDING + (int)(cbW * remain), lineY + 2, ta(cGreen));
                g.fill(PADDING + (int)(cbW * remain), lineY, dynW - PADDING, lineY + 2, ta(cBarEmpty));
                lineY += 4;
            }
        } else {
            drawText(g, font,
                net.minecraft.network.chat.Component.translatable("galvenia.hud.no_data").getString(),
                PADDING + iconCol + statusCol, lineY + 1, ta(cDarkGray));
            lineY += ROW_HEIGHT;
        }
        return lineY;
    }

    /**
     * Shifts the text left by a share of its overflow and clips it to the name area, so the
     * visible window slides across the name.
     */
    private static void drawMarquee(GuiGraphics g, Font font, String text, int textW,
            int lx, int ly, int maxW, int rowH, int color, float phase, int hx, int hy, float sc) {
        // The offset runs from 0 to the overflow; a 150-unit name in 100 units at phase 0.5 shifts
        // by 25.
        int scrollOff = (int)(phase * (textW - maxW));
        // Scissor bounds are computed in screen pixels from the panel origin and scale, mirroring
        // the transform applied to the panel.
        int sx1 = hx + (int)(lx * sc);
        int sy1 = hy + (int)(ly * sc);
        int sx2 = hx + (int)((lx + maxW) * sc);
        int sy2 = hy + (int)((ly + rowH) * sc);
        
        g.enableScissor(sx1, sy1, sx2, sy2);
        g.pose().pushPose();
        // Only the text is shifted; the clip area stays on the name column.
        g.pose().translate(-scrollOff, 0, 0);
        drawText(g, font, text, lx, ly, color);
        g.pose().popPose();
        g.disableScissor();
    }

    // Défilement marquee — attente 1s + scroll 2s + attente 1s = cycle 4s
    private static float marqueePhase() {
        // The 4-second cycle rests at the start for 1 second, scrolls for 2, then rests at the end
        // for 1; at t = 2000 the phase is 0.5.
        long t = System.currentTimeMillis() % 4000;
        if (t < 1000) return 0f;
        if (t < 3000) return (t - 1000f) / 2000f;
        return 1f;
    }

    // Troncature texte au-delà de maxW px, ajout d'une ellipse si besoin
    private static String truncate(Font font, String text, int maxW) {
        // Text that already fits is returned unchanged, without an ellipsis.
        if (font.width(text) <= maxW) return text;
        String ellipsis = "…";
        // The ellipsis width is reserved first, so the cut text plus the ellipsis fits in maxW
        // whenever a cut exists.
        int budget = maxW - font.width(ellipsis);
        // At least one character is kept, so a very narrow maxW can still give a result wider than
        // maxW.
        while (font.width(text) > budget && text.length() > 1)
            text = text.substring(0, text.length() - 1);
        return text + ellipsis;
    }

    /**
     * Quand le builder actif vient de terminer, bascule automatiquement vers le
     * prochain builder non-complété. Retourne true si un switch a eu lieu.
     */
    private static boolean tryAutoSwitchToActiveBuilder() {
        // With one builder or none there is nothing to switch to, and the caller hides the panel
        // instead.
        int size = GalveNiaData.builders.size();
        if (size <= 1) return false;
        int current = GalveNiaData.activeIndex;
        for (int i = 1; i < size; i++) {
            // Candidates are tried in order after the current index, wrapping around; with 3
            // builders and index 2 it checks 0 then 1.
            int next = (current + i) % size;
            GalveNiaData.BuilderSnapshot snap = GalveNiaData.builders.get(next);
            if (!snap.taskCompleted) {
                GalveNiaData.switchBuilder(next);
                GalveNia.LOGGER.info("GalveNia : auto-switch vers builder '{}'", snap.builderName);
                return true;
            }
        }
        return false;
    }

    // ── Helpers de pagination et de hitbox ───────────────────────────────────
    private static int countVisible() { return cachedVisible.size(); }
    /**
     * Rows per page come from maxRows; 23 entries with a limit of 10 give ceil(2.3) = 3 pages, and
     * a limit of 0 or a short list gives 1.
     */
    private static int totalPages(int total) {
        int limit = GalveNiaConfig.maxRows;
        return (limit > 0 && total > limit) ? (int) Math.ceil((double) total / limit) : 1;
    }

    /**
     * Tests against the visible panel from the last render, with half-open bounds, so the pixel
     * just past the right or bottom edge is outside.
     */
    private static boolean overHUD(double mx, double my) {
        return mx >= hudX && mx < hudX + hudVisW && my >= hudY && my < hudY + hudVisH;
    }

    /**
     * The grip hitbox is the RESIZE_HIT square at the panel's bottom-right corner, in screen
     * pixels, independent of scale.
     */
    private static boolean inResizeHandle(double mx, double my) {
        return mx >= hudX + hudVisW - RESIZE_HIT && mx < hudX + hudVisW
            && my >= hudY + hudVisH - RESIZE_HIT && my < hudY + hudVisH;
    }

    // ── Tooltip sur une ressource de la liste
    private static void renderEntryTooltip(GuiGraphics g, Font font, GalveNiaData.ResourceEntry e, int hx, int hvw, int scrW, int my) {
        // One line per non-zero quantity, in a fixed order, starting with the name and always
        // ending with the needed count.
        List<net.minecraft.network.chat.Component> lines = new ArrayList<>();
        lines.add(net.minecraft.network.chat.Component.literal(e.name).withStyle(net.minecraft.ChatFormatting.WHITE));

        if (e.inStorage > 0) {
            // The storage line reads as warehouse contents once a warehouse scan is done, and as
            // generally available otherwise.
            String storKey = GalveNiaWarehouse.warehouseScanDone
                ? "galvenia.tooltip.warehouse"
                : "galvenia.tooltip.available";
            lines.add(net.minecraft.network.chat.Component.translatable(storKey, e.inStorage).withStyle(net.minecraft.ChatFormatting.AQUA));
        }
        if (e.inBuilderInventory > 0) 
            lines.add(net.minecraft.network.chat.Component.translatable("galvenia.tooltip.builder", e.inBuilderInventory).withStyle(net.minecraft.ChatFormatting.YELLOW));
        if (e.inInventory > 0) 
            lines.add(net.minecraft.network.chat.Component.translatable("galvenia.tooltip.hand", e.inInventory).withStyle(net.minecraft.ChatFormatting.WHITE));
        if (e.inTransit > 0) 
            lines.add(net.minecraft.network.chat.Component.translatable("galvenia.tooltip.transit", e.inTransit).withStyle(net.minecraft.ChatFormatting.GOLD));
        if (e.inCrafting > 0) {
            // Crafting progress is shown as a whole percentage only when it is known; the building
            // name is added only when present.
            String progStr = e.craftingProgress >= 0 ? " (" + (int)(e.craftingProgress*100) + "%)" : "";
            String bName = e.craftingBuilding != null && !e.craftingBuilding.isEmpty() ? " [" + e.craftingBuilding + "]" : "";
            lines.add(net.minecraft.network.chat.Component.literal("En fabrication" + bName + " : " + e.inCrafting + progStr).withStyle(net.minecraft.ChatFormatting.GRAY));
            // The waypoint hint appears only when a building position exists, which matches the
            // condition for a row click to post one.
            if (e.craftingBuildingPos != null) {
                lines.add(net.minecraft.network.chat.Component.literal("→ Cliquer pour un Waypoint")
                    .withStyle(net.minecraft.ChatFormatting.DARK_GRAY, net.minecraft.ChatFormatting.ITALIC));
            }
        }
        if (e.inWaiting > 0) 
            lines.add(net.minecraft.network.chat.Component.translatable("galvenia.tooltip.waiting", e.inWaiting).withStyle(net.minecraft.ChatFormatting.RED));
        
        lines.add(net.minecraft.network.chat.Component.translatable("galvenia.tooltip.needed", e.needed).withStyle(net.minecraft.ChatFormatting.GRAY));

        int maxW = 0;
        for (net.minecraft.network.chat.Component c : lines) maxW = Math.max(maxW, font.width(c));

        // A panel on the left half of the screen gets its tooltip to the right; if that would pass
        // the screen edge, it moves left of the panel, at least 5 pixels from the edge.
        boolean hudOnLeft = (hx + hvw / 2) < (scrW / 2);
        int tipX;
        if (hudOnLeft) {
            tipX = hx + hvw - 7; 
            if (tipX + 12 + maxW + 8 > scrW) tipX = Math.max(5, hx - maxW - 30);
        } else {
            // On the right half the tooltip goes left of the panel; if it would be pushed against
            // the left edge it moves to the right side instead.
            tipX = Math.max(5, hx - maxW - 30);
            if (tipX <= 5) tipX = hx + hvw - 7;
        }
        // No item image is passed, so only the text lines are shown, at the cursor's height.
        g.renderTooltip(font, lines, Optional.empty(), tipX, my);
    }

    // ── Waypoint : message de chat avec les coordonnées cliquables
    private static void createWaypoint(GalveNiaData.ResourceEntry e) {
        // Builds a chat line with the building's coordinates; clicking them fills the chat input
        // with a /tp command rather than running it.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || e.craftingBuildingPos == null) return;
        int x = e.craftingBuildingPos.getX(), y = e.craftingBuildingPos.getY(), z = e.craftingBuildingPos.getZ();
        // Without a building name the message uses a generic label.
        String bName = e.craftingBuilding == null || e.craftingBuilding.isEmpty() ? "Production" : e.craftingBuilding;
        net.minecraft.network.chat.Component coords = net.minecraft.network.chat.Component.literal("[" + x + ", " + y + ", " + z + "]")
            .withStyle(s -> s.withColor(net.minecraft.ChatFormatting.AQUA)
                .withUnderlined(true)
                .withClickEvent(new net.minecraft.network.chat.ClickEvent(net.minecraft.network.chat.ClickEvent.Action.SUGGEST_COMMAND, "/tp " + x + " " + y + " " + z))
                .withHoverEvent(new net.minecraft.network.chat.HoverEvent(net.minecraft.network.chat.HoverEvent.Action.SHOW_TEXT, 
                    net.minecraft.network.chat.Component.literal("Cliquez pour suggérer /tp"))));
        // The message is added to the local chat display only, so other players do not see it.
        var msg = net.minecraft.network.chat.Component.literal("§6[GalveNia]§r Waypoint : " + bName + " ").append(coords);
        mc.gui.getChat().addMessage(msg);
    }

    // ── Clic droit pour JEI recipe lookup

    @SubscribeEvent
    public static void onScreenRightClick(ScreenEvent.MouseButtonPressed.Pre event) {
        // A separate handler for right clicks, active only when JEI is loaded, opens recipes for
        // the clicked row's item.
        if (!GalveNiaConfig.visible || event.getButton() != 1) return;
        if (!overHUD(event.getMouseX(), event.getMouseY())) return;
        if (!net.neoforged.fml.ModList.get().isLoaded("jei")) return;
        double my = event.getMouseY();
        // The first row containing the cursor decides the outcome; a row without an item leaves
        // the event uncancelled.
        for (int i = 0; i < rowScreenBounds.size(); i++) {
            int[] rb = rowScreenBounds.get(i);
            if (my >= rb[0] && my < rb[1]) {
                GalveNiaData.ResourceEntry entry = lastPageEntries.get(i);
                if (!entry.item.isEmpty()) {
                    GalveNiaJeiPlugin.showRecipes(entry.item);
                    event.setCanceled(true);
                }
                break;
            }
        }
    }

    // ── Helpers compacts ─────────────────────────────────────────────────────

    private static void drawText(GuiGraphics g, Font font, String text, int x, int y, int color) {
        // Every string gets the shared HUD style and a drop shadow.
        g.drawString(font, net.minecraft.network.chat.Component.literal(text).withStyle(HUD_STYLE), x, y, color, true);
    }

    // tab alpha (smooth HUD transitions)
    private static int ta(int color) {
        // Scales only the alpha byte by tabAlpha; at 0.5, 0xFF becomes 127 (0x7F). Applied on top
        // of fa(), both fades multiply.
        if (tabAlpha >= 1f) return color;
        int a = (int)(((color >> 24) & 0xFF) * tabAlpha);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    // fade alpha (HUD's own opacity)
    private static int fa(int argbColor) {
        // Same alpha scaling by the panel fade, with a shortcut that returns the colour unchanged
        // at full opacity.
        if (fadeAlpha >= 1.0f) return argbColor;
        int a = (int)(((argbColor >> 24) & 0xFF) * fadeAlpha);
        return (a << 24) | (argbColor & 0x00FFFFFF);
    }

    private static final int RECIPE_ROWS = 12;
    /**
     * Formatted, sorted recipe names, rebuilt only when the size of the craftable set changes.
     */
    private static List<String> recipeCache = null;
    private static int recipeCacheSz = -1;
    /**
     * Edited by onKeyPressed and cleared when a tab switch completes.
     */
    private static String recipeSearch = "";
    /**
     * Access-ordered map that drops the least recently used query once more than 10 are stored, so
     * repeated typing and backspacing reuse earlier results.
     */
    private static final java.util.LinkedHashMap<String, List<String>> recipeSearchCache = new java.util.LinkedHashMap<String, List<String>>(16, 0.75f, true) {
        @Override protected boolean removeEldestEntry(java.util.Map.Entry<String, List<String>> eldest) { return size() > 10; }
    };
    private static final int STORAGE_ROWS = 12;
    /**
     * Edited by the scroll and click handlers and clamped again when the page is sliced.
     */
    private static int storagePage = 0;
    private static String storageSearch = "";
    /**
     * Keeps the last 10 storage queries in the same least-recently-used way as the recipe query
     * cache.
     */
    private static final java.util.LinkedHashMap<String, List<GalveNiaData.StorageEntry>> storageSearchCache = new java.util.LinkedHashMap<String, List<GalveNiaData.StorageEntry>>(16, 0.75f, true) {
        @Override protected boolean removeEldestEntry(java.util.Map.Entry<String, List<GalveNiaData.StorageEntry>> eldest) { return size() > 10; }
    };
    private static List<GalveNiaData.StorageEntry> storageCache = null;
    /**
     * The list object the cache was copied from; a new list of the same size is caught by
     * comparing identity.
     */
    private static List<GalveNiaData.StorageEntry> storageSource = null;
    private static int storageCacheSz = -1;

    /**
     * The full storage list is re-copied, and its query cache cleared, only when a new list was
     * scanned or the list size changes.
     */
    private static List<GalveNiaData.StorageEntry> storageList() {
        // The query cache is cleared with the copy, since cached results refer to the old list.
        var all = GalveNiaData.warehouseList;
        int sz = all.size();
        if (storageCache == null || storageCacheSz != sz || storageSource != all) {
            storageSource = all;
            storageCacheSz = sz;
            storageCache = new ArrayList<>(all);
            storageSearchCache.clear();
        }
        // Without a query the whole copied list is returned, and it is not stored in the query
        // cache.
        if (storageSearch.isEmpty()) return storageCache;
        // Matching is a case-insensitive substring test on the name; "iron" matches "Iron Ingot".
        return storageSearchCache.computeIfAbsent(storageSearch, query -> {
            String q = query.toLowerCase();
            return storageCache.stream().filter(e -> e.name.toLowerCase().contains(q)).collect(Collectors.toList());
        });
    }

    /**
     * The recipe list is only rebuilt when the count of craftable names changes, so a change that
     * keeps the same count keeps the old list.
     */
    private static List<String> recipeList() {
        int sz = GalveNiaData.craftableByColony.size();
        if (recipeCache == null || recipeCacheSz != sz) {
            recipeCacheSz = sz;
            // Names containing ":" are dropped, the rest have their first letter upper-cased, and
            // the list is sorted in natural string order.
            recipeCache = GalveNiaData.craftableByColony.stream()
                .filter(s -> !s.contains(":")) // exclure les IDs bruts
                .map(s -> s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1))
                .sorted().collect(Collectors.toList());
            recipeSearchCache.clear();
        }
        if (recipeSearch.isEmpty()) return recipeCache;
        // Queries match case-insensitively as substrings of the formatted names, and each result
        // is cached under the query as typed.
        return recipeSearchCache.computeIfAbsent(recipeSearch, query -> {
            String q = query.toLowerCase();
            return recipeCache.stream().filter(s -> s.toLowerCase().contains(q)).collect(Collectors.toList());
        });
    }
}
