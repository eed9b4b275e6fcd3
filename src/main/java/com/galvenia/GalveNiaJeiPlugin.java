package com.galvenia;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Lien avec JEI (optionnel) : JEI nous donne son runtime, l'overlay s'en sert. */
@JeiPlugin
public class GalveNiaJeiPlugin implements IModPlugin {
    private static IJeiRuntime runtime;

    @Override
    public ResourceLocation getPluginUid() { return ResourceLocation.fromNamespaceAndPath(GalveNia.MODID, "jei"); }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) { runtime = jeiRuntime; }

    /** Recopie la recherche dans le filtre de JEI. */
    public static void setFilter(String text) {
        if (runtime != null) runtime.getIngredientFilter().setFilterText(text);
    }

    /** Ouvre l'écran des recettes qui produisent cet item. */
    public static void showRecipes(ItemStack stack) {
        if (runtime == null) return;
        runtime.getRecipesGui().show(runtime.getJeiHelpers().getFocusFactory()
            .createFocus(RecipeIngredientRole.OUTPUT, VanillaTypes.ITEM_STACK, stack));
    }
}
