// Stand-in for MineColonies' BuildingResourcesModuleView: a builder's needed resources, work order and progress.
package com.minecolonies.core.colony.buildings.moduleviews;

import com.minecolonies.api.colony.buildings.modules.IBuildingModuleView;
import com.minecolonies.core.colony.buildings.utils.BuildingBuilderResource;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class BuildingResourcesModuleView implements IBuildingModuleView {
    private final Map<String, BuildingBuilderResource> resources = new LinkedHashMap<>();
    private int workOrderId;
    private int progress;

    /** The server's part: the synced state of the module. */
    public void update(int workOrderId, int progressPercent, Map<String, BuildingBuilderResource> resources) {
        this.workOrderId = workOrderId;
        this.progress = progressPercent;
        this.resources.clear();
        this.resources.putAll(resources);
    }

    public int getWorkOrderId() { return workOrderId; }

    public Map<String, BuildingBuilderResource> getResources() { return Collections.unmodifiableMap(resources); }

    /** Progress of the build, in percent. */
    public int getProgress() { return progress; }
}
