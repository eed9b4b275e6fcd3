// Stand-in for JEI's runtime API.
package mezz.jei.api.runtime;

import mezz.jei.api.helpers.IJeiHelpers;

public interface IJeiRuntime {
    IIngredientFilter getIngredientFilter();

    IRecipesGui getRecipesGui();

    IJeiHelpers getJeiHelpers();
}
