package com.galvenia;

import com.minecolonies.api.colony.IColonyView;
import com.minecolonies.api.colony.buildings.views.IBuildingView;
import com.minecolonies.api.tileentities.AbstractTileEntityRack;
import com.minecolonies.core.colony.buildings.moduleviews.BuildingResourcesModuleView;
import com.minecolonies.core.colony.buildings.utils.BuildingBuilderResource;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingWareHouse;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * Scan de l'entrepôt de la colonie : les étagères chargées côté client. Sans scan, la liste est
 * une estimation (ce que la colonie annonce comme disponible pour les builders).
 */
public class GalveNiaWarehouse {
    /** Vrai dès qu'un scan de l'entrepôt a rempli la liste (sinon elle n'est qu'une estimation). */
    public static boolean warehouseScanDone = false;
    private static final long RESCAN_MS = 30_000L;

    /** Relit l'entrepôt s'il est à portée, au plus toutes les 30 s ; sinon garde le dernier scan. */
    static void scan(IColonyView colony, Level level) {
        long now = System.currentTimeMillis();
        if (warehouseScanDone && now - GalveNiaData.lastStorageScanTime < RESCAN_MS) return;
        Map<Item, GalveNiaData.StorageEntry> found = new LinkedHashMap<>();
        boolean reached = false;
        for (IBuildingView b : colony.getBuildings()) {
            if (!(b instanceof BuildingWareHouse.View)) continue;
            for (BlockPos pos : b.getContainerList()) {
                if (!(level.getBlockEntity(pos) instanceof AbstractTileEntityRack rack)) continue; // hors de portée
                reached = true;
                IItemHandlerModifiable inv = rack.getInventory();
                for (int i = 0; i < inv.getSlots(); i++) add(found, inv.getStackInSlot(i), inv.getStackInSlot(i).getCount());
            }
        }
        if (reached) {
            warehouseScanDone = true;
            GalveNiaData.storageIsWarehouse = true;
            GalveNiaData.lastStorageScanTime = now;
        } else if (warehouseScanDone) {
            return;
        } else {
            for (IBuildingView b : colony.getBuildings()) {
                BuildingResourcesModuleView res = b.getModuleViewByType(BuildingResourcesModuleView.class);
                if (res == null) continue;
                for (BuildingBuilderResource r : res.getResources().values()) add(found, r.getItemStack(), r.getAmountAvailable());
            }
        }
        List<GalveNiaData.StorageEntry> list = new ArrayList<>(found.values());
        list.sort(Comparator.comparing(e -> e.name.toLowerCase()));
        // Nouvelle liste affichée seulement si son contenu change
        if (!key(list).equals(key(GalveNiaData.warehouseList))) {
            GalveNiaData.warehouseList = list;
            GalveNiaData.dataVersion++;
        }
        GalveNiaData.storageScanDone = true;
    }

    private static String key(List<GalveNiaData.StorageEntry> list) {
        StringBuilder sb = new StringBuilder();
        for (GalveNiaData.StorageEntry e : list) sb.append(e.name).append(':').append(e.count).append(';');
        return sb.toString();
    }

    private static void add(Map<Item, GalveNiaData.StorageEntry> found, ItemStack stack, int count) {
        if (stack.isEmpty() || count <= 0) return;
        GalveNiaData.StorageEntry e = found.get(stack.getItem());
        if (e == null) found.put(stack.getItem(), new GalveNiaData.StorageEntry(stack.getHoverName().getString(), stack, count));
        else e.count += count;
    }

    /** Combien de cet item l'entrepôt scanné contient (l'estimation n'est que le stock des builders, déjà compté). */
    static int inStorage(ItemStack stack) {
        if (!warehouseScanDone) return 0;
        for (GalveNiaData.StorageEntry e : GalveNiaData.warehouseList) if (e.item.getItem() == stack.getItem()) return e.count;
        return 0;
    }
}
