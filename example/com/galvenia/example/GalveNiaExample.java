package com.galvenia.example;

import com.galvenia.GalveNia;
import com.galvenia.GalveNiaData;
import com.galvenia.GalveNiaJeiPlugin;
import com.galvenia.GalveNiaOverlay;
import com.mojang.blaze3d.platform.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The host's part, and no more: what NeoForge, the game and the colony server would do. It starts
 * the mod through its real classes, gives it a colony, runs a tick and a frame, and prints the HUD.
 */
public class GalveNiaExample {
    /** JEI's runtime, handed to the mod's @JeiPlugin. */
    public static final JeiRuntime JEI = new JeiRuntime();

    public static void main(String[] args) throws IOException {
        Minecraft mc = start(Files.createTempDirectory("galvenia-game"));
        giveBuilder();
        mc.tick();
        print(mc.render());
        mc.getWindow().close();
    }

    /** NeoForge's start: game window, mod construction, key mappings, game bus listeners, JEI. */
    public static Minecraft start(Path gameDir) {
        FMLPaths.loadAbsolutePaths(gameDir);
        ModList.get().setLoaded(GalveNia.MODID, true);
        ModList.get().setLoaded("jei", true);
        Minecraft mc = new Minecraft(new Window(854, 480, 2.0, "GalveNia"));
        IEventBus modBus = BusBuilder.builder().build();
        new GalveNia(modBus);
        modBus.post(new RegisterKeyMappingsEvent(new ArrayList<>()));
        NeoForge.EVENT_BUS.register(GalveNiaOverlay.class);
        new GalveNiaJeiPlugin().onRuntimeAvailable(JEI);
        mc.level = new ClientLevel(Level.OVERWORLD);
        mc.player = new LocalPlayer();
        return mc;
    }

    /** A builder and its needs, as the colony would report them. */
    public static void giveBuilder() {
        GalveNiaData.BuilderSnapshot b = new GalveNiaData.BuilderSnapshot();
        b.builderName = "Alice Martin";
        b.citizenStatus = "Working";
        b.taskName = "Town Hall (level 2)";
        b.buildProgress = 0.4f;
        b.entries.add(entry(new ItemStack(Items.OAK_PLANKS, 1), 64, 64, 0, 0));
        b.entries.add(entry(new ItemStack(Items.STONE_BRICKS, 1), 128, 40, 20, 0));
        b.entries.add(entry(new ItemStack(Items.TORCH, 1), 16, 4, 0, 12));
        b.entries.add(entry(new ItemStack(Items.GLASS_PANE, 1), 24, 0, 0, 0));
        GalveNiaData.builders.clear();
        GalveNiaData.builders.add(b);
        GalveNiaData.switchBuilder(0);
    }

    private static GalveNiaData.ResourceEntry entry(ItemStack item, int needed, int inBuilder, int inStorage, int inInventory) {
        GalveNiaData.ResourceEntry e = new GalveNiaData.ResourceEntry();
        e.item = item;
        e.name = item.getHoverName().getString();
        e.needed = needed;
        e.inBuilderInventory = inBuilder;
        e.inStorage = inStorage;
        e.inInventory = inInventory;
        e.status = GalveNiaData.statusOf(e);
        return e;
    }

    /** The texts of a frame, one line per row on screen, left to right. */
    public static void print(GuiGraphics g) {
        Map<Integer, StringBuilder> rows = new TreeMap<>();
        g.drawn().stream().filter(d -> d.kind().equals("text"))
            .sorted(Comparator.comparingDouble(GuiGraphics.Drawn::x))
            .forEach(d -> rows.computeIfAbsent(Math.round(d.y() / 5), y -> new StringBuilder()).append(d.text()).append("  "));
        rows.values().forEach(r -> System.out.println(r.toString().stripTrailing()));
    }
}
