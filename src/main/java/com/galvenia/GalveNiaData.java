package com.galvenia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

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
    public static int activeIndex = 0;

    // ── Builder actif (copie du snapshot) ─────────────────────────────────────
    public static List<ResourceEntry> entries = new ArrayList<>();
    public static String  builderName     = "";
    public static String  citizenStatus   = "";
    public static String  taskName        = "";
    public static float   buildProgress   = -1f;
    public static boolean taskCompleted   = false;
    public static boolean isDataFrozen    = false;
    public static String  frozenDimension = "";

    // ── État du HUD ───────────────────────────────────────────────────────────
    public static int  dataVersion = 0;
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

    /** Affiche le builder d'index donné ; -1 et size bouclent sur l'autre bout. */
    public static void switchBuilder(int index) {
        if (builders.isEmpty()) return;
        int n = builders.size();
        activeIndex = index < 0 ? n - 1 : index >= n ? 0 : index;
        show(builders.get(activeIndex));
        currentPage = 0;
        dataVersion++;
    }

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
        int have = e.inStorage + e.inInventory + e.inBuilderInventory;
        if (e.inBuilderInventory >= e.needed) return Status.COMPLETE;
        if (e.inBuilderInventory + e.inInventory >= e.needed) return Status.MANUAL;
        if (have == 0) return Status.MISSING;
        return Status.PARTIAL;
    }

    /** Un crafteur de la colonie sait-il fabriquer cette ressource (par nom ou par id) ? */
    public static boolean isCraftableByColony(ResourceEntry e) {
        if (craftableByColony.contains(e.name)) return true;
        return !e.item.isEmpty() && craftableByColony.contains(String.valueOf(BuiltInRegistries.ITEM.getKey(e.item.getItem())));
    }
}
