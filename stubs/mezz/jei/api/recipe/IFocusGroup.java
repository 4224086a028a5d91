// Stand-in for JEI's IFocusGroup: the ingredients the viewer is looking up (none here).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
