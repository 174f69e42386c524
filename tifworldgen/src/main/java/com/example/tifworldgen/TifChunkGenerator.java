/*
 * Opens the height map and the water, forest and structure layers from files under
 * config/tifworldgen/maps, named by the terrainBuilder settings. Those settings are read from
 * ConfigManager.configData at construction, so later config changes leave an existing generator as
 * it is. CODEC builds a fresh generator on every decode, which opens the four files again, and
 * close releases all four.
 */
package com.example.tifworldgen;

import com.example.tifworldgen.config.ConfigManager;
import com.example.tifworldgen.layers.ForestLayer;
import com.example.tifworldgen.layers.StructureLayer;
import com.example.tifworldgen.layers.WaterLayer;
import com.example.tifworldgen.layers.utils.HeightMapReader;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import java.io.File;

import net.minecraft.world.level.chunk.ChunkGenerator;

import org.gdal.gdal.gdal;
import org.slf4j.Logger;

/** The world generator over the four GeoTIFF maps that the config names. */
public class TifChunkGenerator extends ChunkGenerator implements AutoCloseable {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final File MAPS_DIR = new File("config/tifworldgen/maps");

    public static final Codec<TifChunkGenerator> CODEC = Codec.unit(TifChunkGenerator::new);

    private final HeightMapReader heightMap;
    private final WaterLayer waterLayer;
    private final ForestLayer forestLayer;
    private final StructureLayer structureLayer;

    public TifChunkGenerator() {
        ConfigManager.TerrainBuilder config = ConfigManager.configData.terrainBuilder;
        // GDAL needs its drivers registered before any dataset is opened, so this comes before the
        // four readers.
        gdal.AllRegister();
        heightMap = new HeightMapReader(config.heightMap, mapPath(config.heightMap));
        waterLayer = new WaterLayer(config.waterMap, mapPath(config.waterMap));
        forestLayer = new ForestLayer(config.forestMap, mapPath(config.forestMap));
        structureLayer = new StructureLayer(config.structureMap, mapPath(config.structureMap));
        LOGGER.info("WMAPGEN: Height map {}: {}x{} pixels", config.heightMap,
                heightMap.getTiffWidth(), heightMap.getTiffHeight());
    }

    private static String mapPath(String mapName) {
        // The relative folder resolves against the working directory: map name dem.tif becomes
        // <working dir>/config/tifworldgen/maps/dem.tif.
        return new File(MAPS_DIR, mapName).getAbsolutePath();
    }

    public HeightMapReader getHeightMapReader() {
        return heightMap;
    }

    @Override
    public void close() {
        heightMap.close();
        waterLayer.close();
        forestLayer.close();
        structureLayer.close();
        LOGGER.info("WMAPGEN: GDAL datasets closed");
    }
}
