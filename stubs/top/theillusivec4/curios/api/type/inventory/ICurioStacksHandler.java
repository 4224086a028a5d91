// Stand-in for Curios' ICurioStacksHandler: one curio slot type of an entity (its stacks and
// their cosmetic counterparts).
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    IDynamicStackHandler getCosmeticStacks();

    int getSlots();

    String getIdentifier();
}
