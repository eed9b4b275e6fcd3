/*
 * Keeps the client-side picture of the colony's builders that the HUD reads, all in static fields.
 * refresh looks up the player's colony in MineColonies' client view. It rescans crafter recipes
 * and the warehouse, then builds one BuilderSnapshot per building that has a resources module.
 * update compares a text key of everything displayed with the last one, and only on change
 * replaces the builders, keeps the active builder by name and copies it into the flat fields
 * through show. Every change seen by the HUD increments dataVersion, which readers can compare to
 * know when to redraw.
 */
package com.galvenia;

import com.minecolonies.api.colony.ICitizenDataView;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.api.colony.requestsystem.manager.IRequestManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.IDeliverable;
import com.minecolonies.api.colony.requestsystem.resolver.IRequestResolver;
import com.minecolonies.api.colony.requestsystem.token.IToken;
import com.minecolonies.api.colony.workorders.IWorkOrderView;
import com.minecolonies.api.crafting.IRecipeStorage;
import com.minecolonies.core.colony.buildings.moduleviews.BuildingResourcesModuleView;
import com.minecolonies.core.colony.buildings.moduleviews.CraftingModuleView;
import com.minecolonies.core.colony.buildings.utils.BuildingBuilderResource;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Données du chantier affichées par le HUD. Tout est statique et lu au rendu ; le builder actif est
 * recopié dans les champs ci-dessous, et dataVersion change à chaque nouvelle donnée affichée.
 */
public class GalveNiaData {

    public enum Status { COMPLETE, PARTIAL, MISSING, MANUAL }

    /** Une ressource demandée par le builder. */
    public static class ResourceEntry {
        public String    name = "";
        public ItemStack item = ItemStack.EMPTY;
        public int       needed;
        public int       inStorage;            // entrepôt
        public int       inInventory;          // sur le joueur
        public int       inBuilderInventory;   // déjà chez le builder
        public int       inTransit;            // en livraison
        public int       inCrafting;           // en fabrication pour ce builder
        public float     craftingProgress = -1f; // 0..1, -1 = inconnu
        public String    craftingBuilding = "";
        public BlockPos  craftingBuildingPos;
        public int       inWaiting;            // demandes qui attendent le joueur
        public Status    status = Status.MISSING;
        /**
         * -1 means not yet measured.
         */
        public int       nameWidth = -1;       // cache du rendu
    }

    /** Une ligne de l'onglet Entrepôt. */
    public static class StorageEntry {
        public final String    name;
        public final ItemStack item;
        public int             count;

        public StorageEntry(String name, ItemStack item, int count) {
            this.name = name;
            this.item = item;
            this.count = count;
        }
    }

    /** L'état d'un builder de la colonie. */
    public static class BuilderSnapshot {
        public String              builderName   = "";
        public String              citizenStatus = "";
        public String              taskName      = "";
        public float               buildProgress = -1f; // 0..1, -1 = inconnu
        public boolean             taskCompleted = false;
        public List<ResourceEntry> entries       = new ArrayList<>();
    }

    // ── Builders ──────────────────────────────────────────────────────────────
    public static List<BuilderSnapshot> builders = new ArrayList<>();
    /**
     * Index into builders of the snapshot whose fields are copied below.
     */
    public static int activeIndex = 0;

    // ── Builder actif (copie du snapshot) ─────────────────────────────────────
    public static List<ResourceEntry> entries = new ArrayList<>();
    public static String  builderName     = "";
    public static String  citizenStatus   = "";
    public static String  taskName        = "";
    public static float   buildProgress   = -1f;
    public static boolean taskCompleted   = false;
    /**
     * Set when the player is outside the colony's dimension; frozenDimension then holds that
     * dimension's path for display.
     */
    public static boolean isDataFrozen    = false;
    public static String  frozenDimension = "";

    // ── État du HUD ───────────────────────────────────────────────────────────
    public static int  dataVersion = 0;
    /**
     * Reset to 0 whenever another builder is shown.
     */
    public static int  currentPage = 0;
    public static long glowUntil   = 0L;

    // ── Recettes (noms et ids de ce que les crafteurs savent faire) ──────────
    public static final Set<String> craftableByColony = new HashSet<>();
    public static boolean crafterScanDone = false;

    // ── Entrepôt ──────────────────────────────────────────────────────────────
    public static List<StorageEntry> warehouseList = new ArrayList<>();
    public static boolean storageIsWarehouse  = false;
    public static long    lastStorageScanTime = 0L;
    public static boolean storageScanDone     = false;

    // ── Colonie suivie ────────────────────────────────────────────────────────
    private static ResourceKey<Level> colonyDimension = null;
    /**
     * Key of the builders currently shown; it starts empty, so a first refresh with no colony
     * changes nothing.
     */
    private static String shownKey = "";

    /**
     * Relit la colonie du joueur depuis la vue client de MineColonies. Hors de la dimension de la
     * colonie, les dernières données restent (gelées) ; sans colonie, tout est vidé.
     */
    public static void refresh() {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is read before a world and a player exist.
        if (mc.level == null || mc.player == null) return;
        IColony colony = IColonyManager.getInstance().getIColonyByOwner(mc.level, mc.player);
        // Anything that is not a client view, null included, means no colony is visible from here.
        if (!(colony instanceof IColonyView view)) {
            // Freezes only when a colony was seen, the player is now in another dimension and
            // there is something to show; otherwise everything is cleared. dataVersion moves only
            // at the moment freezing starts.
            if (colonyDimension != null && !colonyDimension.equals(mc.level.dimension()) && !builders.isEmpty()) {
                if (!isDataFrozen) {
                    isDataFrozen = true;
                    frozenDimension = colonyDimension.location().getPath();
                    dataVersion++;
                }
                return;
            }
            colonyDimension = null;
            // An empty list gives an empty key. If that equals the shown key, the old flat fields
            // are left as they are.
            update(new ArrayList<>());
            return;
        }
        colonyDimension = view.getDimension();
        // Crafters and the warehouse are scanned before the snapshots, because snapshot reads
        // GalveNiaWarehouse.inStorage, which comes from the warehouse list just refreshed.
        scanCrafters(view);
        GalveNiaWarehouse.scan(view, mc.level);
        List<BuilderSnapshot> fresh = new ArrayList<>();
        for (IBuildingView hut : view.getBuildings()) {
            BuildingResourcesModuleView res = hut.getModuleViewByType(BuildingResourcesModuleView.class);
            // Only buildings that have a resources module count as builders, each in the colony's
            // building order.
            if (res != null) fresh.add(snapshot(view, hut, res, mc.player));
        }
        update(fresh);
    }

    /** Remplace les builders si quelque chose d'affiché a changé, en gardant le builder actif. */
    private static void update(List<BuilderSnapshot> fresh) {
        // The key covers the names, counts and crafting building. It leaves out status, which is
        // derived from those counts, and craftingProgress, craftingBuildingPos and the item, so a
        // change in those alone does not replace the builders.
        StringBuilder key = new StringBuilder();
        for (BuilderSnapshot b : fresh) {
            key.append(b.builderName).append('|').append(b.citizenStatus).append('|').append(b.taskName).append('|')
               .append(b.buildProgress).append('|').append(b.taskCompleted).append('\n');
            for (ResourceEntry e : b.entries)
                key.append(e.name).append(',').append(e.needed).append(',').append(e.inStorage).append(',')
                   .append(e.inInventory).append(',').append(e.inBuilderInventory).append(',').append(e.inTransit).append(',')
                   .append(e.inCrafting).append(',').append(e.craftingBuilding).append(',').append(e.inWaiting).append(';');
        }
        // Any refresh that reaches update ends a freeze. With an unchanged key it still increments
        // dataVersion once, so the HUD drops the frozen state.
        boolean wasFrozen = isDataFrozen;
        isDataFrozen = false;
        if (key.toString().equals(shownKey)) {
            if (wasFrozen) dataVersion++;
            return;
        }
        shownKey = key.toString();
        // The name is saved before builders is replaced. The loop below picks the last snapshot
        // with that name, or 0 when none matches: if the shown builder was at index 2 and is now
        // first, activeIndex becomes 0.
        String active = builderName;
        builders = fresh;
        activeIndex = 0;
        for (int i = 0; i < fresh.size(); i++) if (fresh.get(i).builderName.equals(active)) activeIndex = i;
        // A blank snapshot resets the flat fields to empty text, -1 progress and an empty list.
        if (fresh.isEmpty()) show(new BuilderSnapshot());
        else show(fresh.get(activeIndex));
        dataVersion++;
    }

    private static BuilderSnapshot snapshot(IColonyView colony, IBuildingView hut, BuildingResourcesModuleView res, Player player) {
        BuilderSnapshot s = new BuilderSnapshot();
        // The builder is the first assigned citizen that the colony knows; without one, the hut's
        // display name stands in and no requests are read.
        ICitizenDataView builder = hut.getAllAssignedCitizens().stream().map(colony::getCitizen)
            .filter(Objects::nonNull).findFirst().orElse(null);
        s.builderName = builder != null ? builder.getName() : hut.getBuildingDisplayName();
        if (builder != null && builder.getVisibleStatus() != null) s.citizenStatus = builder.getVisibleStatus().getTranslatedText();
        IWorkOrderView order = colony.getWorkOrders().stream().filter(w -> w.getID() == res.getWorkOrderId()).findFirst().orElse(null);
        if (order != null) {
            s.taskName = order.getDisplayName().getString();
            // The module's progress is a percentage, so 40 gives 0.4; it stays at -1 when no work
            // order matches.
            s.buildProgress = res.getProgress() / 100f;
        }
        // A hut without a matching work order counts as completed, as does one at 100 percent or
        // more.
        s.taskCompleted = order == null || res.getProgress() >= 100;

        List<IRequest<?>> requests = builder != null ? hut.getOpenRequests(builder) : List.of();
        IRequestManager rm = colony.getRequestManager();
        // Tokens of requests assigned to the player resolver; a matching request among them counts
        // only as waiting on the player.
        Set<IToken<?>> forPlayer = rm.getPlayerResolver().getAllAssignedRequests();
        for (BuildingBuilderResource r : res.getResources().values()) {
            ResourceEntry e = new ResourceEntry();
            e.item = r.getItemStack();
            e.name = e.item.getHoverName().getString();
            e.needed = r.getAmount();
            e.inBuilderInventory = r.getAmountAvailable();
            e.inTransit = r.getAmountInDelivery();
            // countItem counts by Item alone, summing every matching stack in the player's
            // inventory.
            e.inInventory = player.getInventory().countItem(e.item.getItem());
            for (IRequest<?> req : requests) {
                if (!(req.getRequest() instanceof IDeliverable d) || !d.matches(e.item)) continue;
                if (forPlayer.contains(req.getId())) { e.inWaiting += d.getCount(); continue; }
                // Fabriqué pour ce builder par un bâtiment crafteur de la colonie
                IRequestResolver<?> resolver = rm.getResolverForRequest(req.getId());
                // The resolver's location is looked up as a building, and only a building with at
                // least one crafting module counts. Several crafting requests add up, and the last
                // one sets craftingBuilding and its position.
                IBuildingView crafter = resolver == null || resolver.getLocation() == null ? null
                    : colony.getBuilding(resolver.getLocation().getInDimensionLocation());
                if (crafter != null && !crafter.getModuleViews(CraftingModuleView.class).isEmpty()) {
                    e.inCrafting += d.getCount();
                    e.craftingBuilding = crafter.getBuildingDisplayName();
                    e.craftingBuildingPos = crafter.getID();
                }
            }
            // This is 0 until a real warehouse scan has run, because the fallback estimate is the
            // builders' own stock, already counted in inBuilderInventory.
            e.inStorage = GalveNiaWarehouse.inStorage(e.item);
            e.status = statusOf(e);
            s.entries.add(e);
        }
        return s;
    }

    /** Ce que les crafteurs de la colonie savent fabriquer : noms affichés et ids. */
    private static void scanCrafters(IColonyView colony) {
        // The set is rebuilt from scratch on each refresh, so recipes that disappear drop out.
        craftableByColony.clear();
        for (IBuildingView b : colony.getBuildings())
            for (CraftingModuleView crafting : b.getModuleViews(CraftingModuleView.class))
                for (IRecipeStorage recipe : crafting.getRecipes()) {
                    ItemStack out = recipe.getPrimaryOutput();
                    // Recipes with an empty primary output add nothing.
                    if (out.isEmpty()) continue;
                    craftableByColony.add(out.getHoverName().getString());
                    // The registry key in string form, as namespace:path, is the same form
                    // isCraftableByColony looks for.
                    craftableByColony.add(String.valueOf(BuiltInRegistries.ITEM.getKey(out.getItem())));
                }
        crafterScanDone = true;
    }

    /** Affiche le builder d'index donné ; -1 et size bouclent sur l'autre bout. */
    public static void switchBuilder(int index) {
        // Does nothing when there are no builders, which leaves the shown fields untouched.
        if (builders.isEmpty()) return;
        int n = builders.size();
        // Any index below 0 goes to the last builder and any index at or past the end goes to the
        // first. With 3 builders, -1 gives 2, 3 gives 0, and 5 also gives 0.
        activeIndex = index < 0 ? n - 1 : index >= n ? 0 : index;
        show(builders.get(activeIndex));
        currentPage = 0;
        dataVersion++;
    }

    /**
     * Copies the snapshot's fields into the active-builder fields the HUD reads, sharing its
     * entries list.
     */
    static void show(BuilderSnapshot s) {
        builderName   = s.builderName;
        citizenStatus = s.citizenStatus;
        taskName      = s.taskName;
        buildProgress = s.buildProgress;
        taskCompleted = s.taskCompleted;
        entries       = s.entries;
    }

    /**
     * COMPLETE quand le builder a tout ; MANUAL quand le joueur porte le reste ; MISSING quand
     * personne n'a rien ; PARTIAL sinon.
     */
    public static Status statusOf(ResourceEntry e) {
        // Only storage, the player and the builder count; inTransit, inCrafting and inWaiting do
        // not. The checks run in order, so a need of 0 is always COMPLETE. When storage alone
        // holds the rest, the result is still PARTIAL, not MANUAL.
        int have = e.inStorage + e.inInventory + e.inBuilderInventory;
        if (e.inBuilderInventory >= e.needed) return Status.COMPLETE;
        if (e.inBuilderInventory + e.inInventory >= e.needed) return Status.MANUAL;
        if (have == 0) return Status.MISSING;
        return Status.PARTIAL;
    }

    /** Un crafteur de la colonie sait-il fabriquer cette ressource (par nom ou par id) ? */
    public static boolean isCraftableByColony(ResourceEntry e) {
        // Matches the display name first, then, when the item is not empty, its registry id
        // string.
        if (craftableByColony.contains(e.name)) return true;
        return !e.item.isEmpty() && craftableByColony.contains(String.valueOf(BuiltInRegistries.ITEM.getKey(e.item.getItem())));
    }
}
