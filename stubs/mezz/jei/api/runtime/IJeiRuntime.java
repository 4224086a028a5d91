// Stand-in for JEI's IJeiRuntime: JEI once it runs, handed to plugins.
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IIngredientManager getIngredientManager();
}
