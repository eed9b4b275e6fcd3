// Stand-in for JEI's ingredient list search filter.
package mezz.jei.api.runtime;

public interface IIngredientFilter {
    void setFilterText(String filterText);

    String getFilterText();
}
