// Stand-in for MineColonies' IBuildingModuleView: one module of a building view.
package com.minecolonies.api.colony.buildings.modules;

public interface IBuildingModuleView {
}
