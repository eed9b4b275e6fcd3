// Stand-in for MineColonies' CraftingModuleView: the recipes a crafter building knows.
package com.minecolonies.core.colony.buildings.moduleviews;

import com.minecolonies.api.colony.buildings.modules.IBuildingModuleView;
import com.minecolonies.api.crafting.IRecipeStorage;
import java.util.ArrayList;
import java.util.List;

public class CraftingModuleView implements IBuildingModuleView {
    private final List<IRecipeStorage> recipes = new ArrayList<>();

    public List<IRecipeStorage> getRecipes() { return recipes; }
}
