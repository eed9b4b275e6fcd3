/*
 * Acts as the host for one run, doing what the loader, the game and the colony server would do.
 * start prepares paths and mod flags, builds the window, and constructs the mod on its own bus. It
 * then posts key registration, subscribes the mod's classes to the game bus and hands JEI's
 * runtime to the plugin. giveColony fills a ColonyView with a crafting sawmill, two builder huts
 * with work orders, resources and requests, and a warehouse with two racks, then registers it.
 * main runs these in order, ticks once, renders one frame and prints its texts row by row.
 */
package com.galvenia.example;

import com.galvenia.GalveNia;
import com.galvenia.GalveNiaEvents;
import com.galvenia.GalveNiaJeiPlugin;
import com.galvenia.GalveNiaOverlay;
import com.minecolonies.api.colony.requestsystem.requestable.Stack;
import com.minecolonies.api.colony.requestsystem.resolver.IRequestResolver;
import com.minecolonies.api.crafting.RecipeStorage;
import com.minecolonies.api.entity.citizen.VisibleCitizenStatus;
import com.minecolonies.api.tileentities.AbstractTileEntityRack;
import com.minecolonies.core.colony.CitizenDataView;
import com.minecolonies.core.colony.ColonyManager;
import com.minecolonies.core.colony.ColonyView;
import com.minecolonies.core.colony.buildings.moduleviews.BuildingResourcesModuleView;
import com.minecolonies.core.colony.buildings.moduleviews.CraftingModuleView;
import com.minecolonies.core.colony.buildings.utils.BuildingBuilderResource;
import com.minecolonies.core.colony.buildings.views.AbstractBuildingView;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingWareHouse;
import com.minecolonies.core.colony.requestsystem.locations.StaticLocation;
import com.minecolonies.core.colony.requestsystem.management.manager.StandardRequestManager;
import com.minecolonies.core.colony.requestsystem.requests.StandardRequests;
import com.minecolonies.core.colony.requestsystem.resolvers.PublicWorkerCraftingProductionResolver;
import com.minecolonies.core.colony.requestsystem.token.StandardToken;
import com.minecolonies.core.colony.workorders.view.WorkOrderBuildingView;
import com.mojang.blaze3d.platform.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import mezz.jei.library.runtime.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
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
        // A fresh temporary directory serves as the game directory, so the config file
        // GalveNiaConfig looks for does not exist yet and its field defaults stay in force.
        Minecraft mc = start(Files.createTempDirectory("galvenia-game"));
        giveColony(mc);
        // The tick has to follow giveColony, because GalveNiaData.refresh returns at once while
        // mc.level or mc.player is null, and both are set only there.
        mc.tick();
        print(mc.render());
        mc.getWindow().close();
    }

    /** NeoForge's start: game window, mod construction, key mappings, game bus listeners, JEI. */
    public static Minecraft start(Path gameDir) {
        // Paths must be set before the mod is constructed, since the GalveNia constructor calls
        // GalveNiaConfig.load, which resolves its file under FMLPaths.CONFIGDIR.
        FMLPaths.loadAbsolutePaths(gameDir);
        // Both mods are marked loaded in ModList, as the loader would, before anything constructed
        // below can query it.
        ModList.get().setLoaded(GalveNia.MODID, true);
        ModList.get().setLoaded("jei", true);
        Minecraft mc = new Minecraft(new Window(854, 480, 2.0, "GalveNia"));
        // A private mod bus, distinct from NeoForge.EVENT_BUS, which the mod's constructor uses
        // for its mod-bus listeners.
        IEventBus modBus = BusBuilder.builder().build();
        new GalveNia(modBus);
        // The post must come after the constructor, which is what adds GalveNiaKeys::register as
        // the listener; posting earlier would register none of the five keys.
        modBus.post(new RegisterKeyMappingsEvent(new ArrayList<>()));
        // Registering a class registers its static @SubscribeEvent methods, so the overlay and the
        // tick handler start receiving game events.
        NeoForge.EVENT_BUS.register(GalveNiaOverlay.class);
        NeoForge.EVENT_BUS.register(GalveNiaEvents.class);
        // Sets the plugin's static runtime, without which its setFilter and showRecipes do
        // nothing.
        new GalveNiaJeiPlugin().onRuntimeAvailable(JEI);
        return mc;
    }

    /**
     * The game's and the colony server's part: the player joins the world of its colony, and the
     * client's MineColonies view receives that colony.
     */
    public static ColonyView giveColony(Minecraft mc) {
        // The level and player are set first: the ColonyView below is owned by this player, and
        // refresh finds the colony by this owner and level.
        mc.level = new ClientLevel(Level.OVERWORLD);
        mc.player = new LocalPlayer();
        // Clears any earlier colony views so repeated calls do not leave several colonies for the
        // same owner.
        ColonyManager.INSTANCE.resetColonyViews();
        ColonyView colony = new ColonyView(Level.OVERWORLD, mc.player);
        StandardRequestManager requests = colony.getRequestManager();

        // The sawmill's CraftingModuleView is what makes it count as a crafter: scanCrafters reads
        // its three recipe outputs, and snapshot credits requests resolved at its position as
        // inCrafting.
        AbstractBuildingView sawmill = new AbstractBuildingView(new BlockPos(90, 64, 110), "Sawmill");
        CraftingModuleView recipes = new CraftingModuleView();
        recipes.getRecipes().add(new RecipeStorage(new ItemStack(Items.OAK_DOOR, 3)));
        recipes.getRecipes().add(new RecipeStorage(new ItemStack(Items.STICK, 4)));
        recipes.getRecipes().add(new RecipeStorage(new ItemStack(Items.OAK_PLANKS, 4)));
        sawmill.getModuleViews().add(recipes);
        colony.getBuildings().add(sawmill);

        CitizenDataView alice = new CitizenDataView("Alice Martin", new VisibleCitizenStatus(null, "Working"));
        // Citizen 1 works order 1 at 40 percent, so buildProgress is 0.4. For stone bricks, 128
        // are needed and 40 are with the builder. The racks hold 30 + 12 = 42 and the player holds
        // none, so statusOf gives 40 < 128, then 40 + 0 < 128, then a total of 82, which is not 0,
        // so PARTIAL.
        AbstractBuildingView hut = builderHut(colony, new BlockPos(100, 64, 100), 1, alice, 1, "Town Hall (level 2)", 40,
            resource(Items.OAK_PLANKS, 64, 64, 0), resource(Items.STONE_BRICKS, 128, 40, 20),
            resource(Items.TORCH, 16, 4, 0), resource(Items.GLASS_PANE, 24, 0, 0),
            resource(Items.OAK_DOOR, 4, 0, 0), resource(Items.LANTERN, 2, 0, 0));
        // The door request resolves at the sawmill's position, so snapshot counts its 4 as
        // inCrafting with craftingBuilding "Sawmill". Its status is still MISSING, because
        // statusOf ignores inCrafting.
        request(hut, alice, requests, new ItemStack(Items.OAK_DOOR, 4), new PublicWorkerCraftingProductionResolver(new StaticLocation(sawmill.getID())));
        // Assigned to the player resolver, so snapshot adds its 2 to inWaiting instead of to
        // inCrafting.
        request(hut, alice, requests, new ItemStack(Items.LANTERN, 2), requests.getPlayerResolver());
        // The 12 torches on the player plus the builder's 4 reach the 16 needed, so the torch
        // entry comes out MANUAL.
        mc.player.getInventory().add(new ItemStack(Items.TORCH, 12));

        CitizenDataView bruno = new CitizenDataView("Bruno Petit", new VisibleCitizenStatus(null, "Idle"));
        // Citizen 2 and order 2 must differ from the first hut's ids, because citizens are a map
        // keyed by id and work orders are matched by id. The warehouse's 12345 cobblestone makes
        // this entry PARTIAL.
        builderHut(colony, new BlockPos(120, 64, 90), 2, bruno, 2, "Cottage (level 1)", 75,
            resource(Items.COBBLESTONE, 32, 10, 0));

        BuildingWareHouse.View warehouse = new BuildingWareHouse.View(new BlockPos(110, 64, 120));
        // Rack stacks go into consecutive slots starting at 0. GalveNiaWarehouse.scan sums the
        // same item across racks, so stone bricks total 30 + 12.
        rack(mc, warehouse, new BlockPos(111, 64, 121), new ItemStack(Items.STONE_BRICKS, 30), new ItemStack(Items.COBBLESTONE, 12345));
        rack(mc, warehouse, new BlockPos(112, 64, 121), new ItemStack(Items.STONE_BRICKS, 12), new ItemStack(Items.OAK_LOG, 64));
        colony.getBuildings().add(warehouse);

        // The colony is registered only once all its buildings are added.
        ColonyManager.INSTANCE.addColonyView(colony);
        return colony;
    }

    /** A warehouse rack, loaded in the client's level. */
    private static void rack(Minecraft mc, BuildingWareHouse.View warehouse, BlockPos pos, ItemStack... stacks) {
        AbstractTileEntityRack rack = new AbstractTileEntityRack(pos);
        for (int i = 0; i < stacks.length; i++) rack.getInventory().setStackInSlot(i, stacks[i]);
        // Without this block entity in the level, GalveNiaWarehouse.scan treats the position as
        // out of range, and with no rack reached it falls back to the builders' own stock as an
        // estimate.
        mc.level.setBlockEntity(rack);
        warehouse.getContainerList().add(pos);
    }

    /**
     * Builds a Builder's Hut with one assigned citizen and a resources module bound to a work
     * order. workOrderId links the added WorkOrderBuildingView to res.update, since snapshot finds
     * the task by the module's work order id. A reused citizenId replaces the earlier citizen in
     * the colony map.
     */
    private static AbstractBuildingView builderHut(ColonyView colony, BlockPos pos, int citizenId, CitizenDataView builder,
            int workOrderId, String task, int progress, BuildingBuilderResource... needs) {
        AbstractBuildingView hut = new AbstractBuildingView(pos, "Builder's Hut");
        colony.getCitizens().put(citizenId, builder);
        hut.getAllAssignedCitizens().add(citizenId);
        colony.getWorkOrders().add(new WorkOrderBuildingView(workOrderId, Component.literal(task)));
        BuildingResourcesModuleView res = new BuildingResourcesModuleView();
        Map<String, BuildingBuilderResource> map = new LinkedHashMap<>();
        // Resources are keyed by item description id. Two entries for the same item collapse into
        // one: the last value wins while the key keeps its first position.
        for (BuildingBuilderResource r : needs) map.put(r.getItemStack().getItem().getDescriptionId(), r);
        // progress is a percentage. snapshot divides it by 100, and from 100 upward it counts the
        // task as completed.
        res.update(workOrderId, progress, map);
        hut.getModuleViews().add(res);
        colony.getBuildings().add(hut);
        return hut;
    }

    private static BuildingBuilderResource resource(Item item, int needed, int available, int inDelivery) {
        // The stack has count 1 and only identifies the item; the amounts are carried by needed
        // and available.
        BuildingBuilderResource r = new BuildingBuilderResource(new ItemStack(item, 1), needed, available);
        r.setAmountInDelivery(inDelivery);
        return r;
    }

    private static void request(AbstractBuildingView hut, CitizenDataView citizen, StandardRequestManager requests,
            ItemStack stack, IRequestResolver<?> resolver) {
        StandardRequests.ItemStackRequest req = new StandardRequests.ItemStackRequest(new StandardToken(), new Stack(stack));
        // The list is keyed by the same CitizenDataView object that builderHut stored in the
        // colony, which is the object snapshot passes to getOpenRequests.
        hut.getOpenRequestsByCitizen().computeIfAbsent(citizen, c -> new ArrayList<>()).add(req);
        // The resolver decides how snapshot reads the request: the player resolver makes it
        // inWaiting, and a resolver located at a building with a crafting module makes it
        // inCrafting.
        requests.assign(req.getId(), resolver);
    }

    /** The texts of a frame, one line per row on screen, left to right. */
    public static void print(GuiGraphics g) {
        // A TreeMap keeps the rows in ascending y order, top to bottom.
        Map<Integer, StringBuilder> rows = new TreeMap<>();
        // Sorting by x before grouping means each row's texts are appended left to right. Dividing
        // y by 5 and rounding puts texts a few units apart vertically on the same row.
        g.drawn().stream().filter(d -> d.kind().equals("text"))
            .sorted(Comparator.comparingDouble(GuiGraphics.Drawn::x))
            .forEach(d -> rows.computeIfAbsent(Math.round(d.y() / 5), y -> new StringBuilder()).append(d.text()).append("  "));
        // Removes the two-space separator left after each row's last text.
        rows.values().forEach(r -> System.out.println(r.toString().stripTrailing()));
    }
}
