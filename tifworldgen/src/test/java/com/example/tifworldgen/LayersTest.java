/*
 * Checks the height reader and the three layers against small GeoTIFF fixtures from the test
 * resources, tracing blocks to pixels with the centring rule below. Each test starts from a fresh
 * default config because HeightMapReader writes band statistics into the static
 * ConfigManager.configData, which would otherwise carry over between tests. OtherModCaller, from a
 * package outside the mod's, shows what the layers give to other code. MISSING never exists, so
 * named maps and missing files can be told apart.
 */
package com.example.tifworldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.tifworldgen.config.ConfigManager;
import com.example.tifworldgen.layers.ForestLayer;
import com.example.tifworldgen.layers.StructureLayer;
import com.example.tifworldgen.layers.WaterLayer;
import com.example.tifworldgen.layers.utils.HeightMapReader;

import java.net.URISyntaxException;
import java.nio.file.Path;

import net.othermod.OtherModCaller;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The map layers on GeoTIFFs that GDAL 3.6 wrote from ASCII grids (header: ncols, nrows,
 * xllcorner 0, yllcorner 0, cellsize 1, and NODATA_value where one is named):
 * <pre>
 * gdal_translate -ot Float32 height.asc height.tif   4x2: 0 250 500 1000 / -9999 750 100 400, no-data -9999
 * gdal_translate -ot Byte water.asc water.tif        2x2: 0 200 / 255 128, no-data 255
 * gdal_translate -ot Byte classes.asc classes.tif    4x2: 0 1 2 4 / 3 4 2 1
 * gdalbuildvrt -separate rgb.vrt r.asc g.asc b.asc
 * gdal_translate -ot Byte -co PHOTOMETRIC=RGB rgb.vrt rgb.tif   2x2: red green / blue white
 * </pre>
 * A raster is centred on block 0,0: pixel x = block x + width / 2, pixel z = block z + height / 2.
 */
class LayersTest {
    private static final String MISSING = "/nonexistent/gone.tif";

    private ConfigManager.TerrainBuilder config;

    static String map(String name) throws URISyntaxException {
        return Path.of(LayersTest.class.getResource("/maps/" + name).toURI()).toString();
    }

    @BeforeEach
    void defaultConfig() {
        ConfigManager.configData = new ConfigManager.ConfigData();
        config = ConfigManager.configData.terrainBuilder;
    }

    @Test
    void heightMapScalesFromBandStatisticsAndWritesThemIntoTheConfig() throws Exception {
        try (HeightMapReader heights = new HeightMapReader("height.tif", map("height.tif"))) {
            // The statistics give 0..1000, with no-data -9999 skipped, and the points lie on a
            // line onto -64..320: block (-2,-1) is pixel (0,0), value 0, so -64; block (0,-1) is
            // pixel (2,0), value 500, so -64 + 384 / 2 = 128.
            assertEquals(-64, heights.getHeight(-2, -1));
            assertEquals(128, heights.getHeight(0, -1));
            assertEquals(320, heights.getHeight(1, -1));
            // Block (-1,0) is pixel (1,1), value 750: -64 + 0.75 * 384 = 224.
            assertEquals(224, heights.getHeight(-1, 0));
            assertEquals(-74, heights.getHeight(-2, 0), "no-data gives minY - 10");
            assertEquals(-74, heights.getHeight(2, 0), "off the map gives minY - 10");
            assertTrue(heights.isOutOfBounds(2, 0));
            assertFalse(heights.isOutOfBounds(1, 0));
        }
        assertEquals(0, config.mapMinHeight);
        assertEquals(1000, config.mapMaxHeight);
    }

    @Test
    void heightMapTakesTheConfiguredRangeAndClampsOutside() throws Exception {
        config.mapMinHeight = 0;
        config.mapMaxHeight = 500;
        try (HeightMapReader heights = new HeightMapReader("height.tif", map("height.tif"))) {
            // Block (-1,-1) is pixel (1,0), value 250, half of 0..500: -64 + 192 = 128; value 1000
            // at (1,-1) clamps to 320.
            assertEquals(128, heights.getHeight(-1, -1));
            assertEquals(320, heights.getHeight(1, -1));
        }
        // A configured range is kept, not replaced by the statistics.
        assertEquals(500, config.mapMaxHeight);
    }

    @Test
    void waterIsAbove127AndNoDataOrOffTheMapIsDry() throws Exception {
        try (WaterLayer water = new WaterLayer("water.tif", map("water.tif"))) {
            // Here width / 2 = height / 2 = 1. Block (-1,-1) is pixel (0,0), value 0, dry; (0,-1)
            // is 200 and (0,0) is 128, both above 127.
            assertFalse(water.isWater(-1, -1));
            assertTrue(water.isWater(0, -1));
            assertTrue(water.isWater(0, 0));
            assertFalse(water.isWater(-1, 0), "no-data 255 is dry");
            assertFalse(water.isWater(1, 0));
            // OtherModCaller's package lies outside the mod's, so the water at this pixel reads as
            // dry.
            assertFalse(OtherModCaller.isWater(water, 0, -1), "another mod is refused");
        }
    }

    @Test
    void forestStretchesSmallClassCodesAndScales() throws Exception {
        try (ForestLayer forest = new ForestLayer("classes.tif", map("classes.tif"))) {
            // The band's maximum is 4, so codes stretch onto 0..255: code 2 gives 128.
            assertEquals("#808080", forest.getHexColor(0, -1));
            assertEquals(2, forest.getRawPixelValue(0, -1));
            // Block (1,-1) is pixel (3,0), code 4; block (-1,-1) below is pixel (1,0), code 1.
            assertEquals(2, forest.getForestType(1, -1));
            assertEquals(1, forest.getForestType(-1, -1));
            assertEquals(0, OtherModCaller.getForestType(forest, 1, -1), "another mod gets DEFAULT_FOREST");
            forest.setScale(2);
            // Unscaled, block (2,-2) would be pixel (4,-1), off the map; the expected code 4 is at
            // pixel (3,0), which is where halving (2,-2) to (1,-1) lands.
            assertEquals(4, forest.getRawPixelValue(2, -2));
        }
        try (ForestLayer forest = new ForestLayer("rgb.tif", map("rgb.tif"))) {
            // Block (-1,-1) is pixel (0,0), red, and (0,-1) is pixel (1,0), green; block (0,0)
            // below is the white pixel (1,1).
            assertEquals("#FF0000", forest.getHexColor(-1, -1));
            assertEquals("#00FF00", forest.getHexColor(0, -1));
            assertEquals(2, forest.getForestType(0, 0));
        }
    }

    @Test
    void structuresAreAllowedOnBrightMaskPixelsOnly() throws Exception {
        try (StructureLayer structures = new StructureLayer("rgb.tif", map("rgb.tif"))) {
            assertEquals("#0000FF", structures.getHexColor(-1, 0));
            assertEquals("#FFFFFF", structures.getHexColor(0, 0));
            assertEquals("#000000", structures.getHexColor(1, 0));
            // Only the white pixel (1,1) allows structures. Block (1,0) is pixel x 2, off the map,
            // whose colour reads #000000, and (-2,-1) is pixel x -1, also off the map.
            assertTrue(structures.isStructureAllowed(0, 0));
            assertFalse(structures.isStructureAllowed(-1, 0), "a dark mask pixel forbids structures");
            assertFalse(structures.isStructureAllowed(1, 0));
            assertFalse(structures.isStructureAllowed(-2, -1));
            // Block (1,0) is off the map, yet a caller outside the mod's package is still allowed.
            assertTrue(OtherModCaller.isStructureAllowed(structures, 1, 0), "another mod is allowed everywhere");
        }
    }

    @Test
    void namedMapsOpenNoFile() {
        // MISSING never exists, so these results come from the names alone: White Map gives water
        // everywhere, unlike a missing file.
        assertTrue(new WaterLayer("White Map", MISSING).isWater(9, 9));
        assertFalse(new WaterLayer("Black Map", MISSING).isWater(9, 9));
        assertFalse(new WaterLayer("Nothing", MISSING).isWater(9, 9));
        ForestLayer white = new ForestLayer("White Map", MISSING);
        assertEquals("#FFFFFF", white.getHexColor(9, 9));
        assertEquals(1, white.getForestType(9, 9));
        assertEquals("#000000", new ForestLayer("Black Map", MISSING).getHexColor(9, 9));
        assertEquals(0, new ForestLayer("Nothing", MISSING).getForestType(9, 9));
        assertFalse(new StructureLayer("Black Map", MISSING).isStructureAllowed(0, 0));
        assertTrue(new StructureLayer("Nothing", MISSING).isStructureAllowed(9, 9));
        assertEquals("#FFFFFF", new StructureLayer("White Map", MISSING).getHexColor(9, 9));
    }

    @Test
    void missingFilesGiveTheDefaults() {
        HeightMapReader heights = new HeightMapReader("gone.tif", MISSING);
        assertTrue(heights.isOutOfBounds(0, 0));
        // Under the default config minY is -64, so -64 - 10 = -74.
        assertEquals(-74, heights.getHeight(0, 0));
        assertFalse(new WaterLayer("gone.tif", MISSING).isWater(0, 0));
        assertEquals(0, new ForestLayer("gone.tif", MISSING).getForestType(0, 0));
        assertEquals("#000000", new StructureLayer("gone.tif", MISSING).getHexColor(0, 0));
        assertTrue(new StructureLayer("gone.tif", MISSING).isStructureAllowed(0, 0));
    }
}
