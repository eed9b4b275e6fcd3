// Stand-in for JEI's runtime: it keeps the search filter text and the ingredient whose recipes were
// last shown, so a run can read what the mod asked JEI to do.
package mezz.jei.library.runtime;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.runtime.IIngredientFilter;
import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.runtime.IRecipesGui;

public class JeiRuntime implements IJeiRuntime, IIngredientFilter, IRecipesGui, IJeiHelpers, IFocusFactory {
    private String filterText = "";
    private IFocus<?> shownFocus;

    @Override public IIngredientFilter getIngredientFilter() { return this; }

    @Override public IRecipesGui getRecipesGui() { return this; }

    @Override public IJeiHelpers getJeiHelpers() { return this; }

    @Override public IFocusFactory getFocusFactory() { return this; }

    @Override public void setFilterText(String filterText) { this.filterText = filterText; }

    @Override public String getFilterText() { return filterText; }

    @Override public <V> void show(IFocus<V> focus) { this.shownFocus = focus; }

    /** The focus of the last recipes screen shown, or null. */
    public IFocus<?> getShownFocus() { return shownFocus; }

    @Override
    public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> type, V ingredient) {
        ITypedIngredient<V> typed = new ITypedIngredient<>() {
            @Override public IIngredientType<V> getType() { return type; }

            @Override public V getIngredient() { return ingredient; }
        };
        return new IFocus<>() {
            @Override public ITypedIngredient<V> getTypedValue() { return typed; }

            @Override public RecipeIngredientRole getRole() { return role; }
        };
    }
}
