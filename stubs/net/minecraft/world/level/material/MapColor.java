// Stand-in for the engine's MapColor: the colour a block shows on maps. Maps are not drawn in the
// stand-in world, so each colour is only its id.
package net.minecraft.world.level.material;

public class MapColor {
    /** NONE. */
    public static final MapColor NONE = new MapColor(0);
    /** A map colour (plushes). */
    public static final MapColor f_283811_ = new MapColor(1);
    /** A map colour (focus lens, telescope). */
    public static final MapColor f_283906_ = new MapColor(2);
    /** A map colour (moonflower). */
    public static final MapColor f_283869_ = new MapColor(3);
    /** A map colour (star crystal, celestial block, tribute altar). */
    public static final MapColor f_283889_ = new MapColor(4);
    /** A map colour (star-dyed and tenebr stone). */
    public static final MapColor f_283875_ = new MapColor(5);
    /** A map colour (deep space block). */
    public static final MapColor f_283772_ = new MapColor(6);
    /** A map colour (void block, star forge). */
    public static final MapColor f_283927_ = new MapColor(7);
    /** A map colour (starflow carpet). */
    public static final MapColor f_283931_ = new MapColor(8);

    public final int id;

    public MapColor(int id) {
        this.id = id;
    }
}
