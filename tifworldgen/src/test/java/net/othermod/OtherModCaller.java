/*
 * Static helpers in a package outside the mod. Each passes its arguments unchanged to one
 * map-layer method and returns its result, so those methods are shown to be callable from other
 * packages.
 */
package net.othermod;

import com.example.tifworldgen.layers.ForestLayer;
import com.example.tifworldgen.layers.StructureLayer;
import com.example.tifworldgen.layers.WaterLayer;

/** Calls the map layers from outside the mod, as another mod would. */
public final class OtherModCaller {
    private OtherModCaller() {
    }

    public static boolean isWater(WaterLayer layer, int x, int z) {
        return layer.isWater(x, z);
    }

    public static int getForestType(ForestLayer layer, int x, int z) {
        return layer.getForestType(x, z);
    }

    public static boolean isStructureAllowed(StructureLayer layer, int x, int z) {
        return layer.isStructureAllowed(x, z);
    }
}
