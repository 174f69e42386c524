/*
 * Holds the mod's settings in one static ConfigData. init fills it from the JSON file or, when no
 * file exists, from the defaults, which it then writes out. A file that can't be read or parsed
 * gives the defaults in memory and is left on disk as it is.
 */
package com.example.tifworldgen.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;

/**
 * The mod's settings, read from config/tifworldgen/config.json in the game folder; a missing file
 * is written with the defaults.
 */
public class ConfigManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Path CONFIG_FILE = Path.of("config", "tifworldgen", "config.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Shared mutable state: TifChunkGenerator reads it when built, init and the tests replace it
     * whole, and HeightMapReader, per the tests, writes the height map's statistics back into it.
     */
    public static ConfigData configData = new ConfigData();

    public static class ConfigData {
        public TerrainBuilder terrainBuilder = new TerrainBuilder();
    }

    /** A map name stands for the file config/tifworldgen/maps/<name>. */
    public static class TerrainBuilder {
        public int minY = -64;
        public int maxY = 320;
        // -999999 means unset: the height map's range then comes from its statistics.
        public int mapMinHeight = -999999;
        public int mapMaxHeight = -999999;
        /**
         * Per the tests, the names Nothing, White Map and Black Map open no file and give fixed
         * results instead.
         */
        public String heightMap = "Nothing";
        public String waterMap = "Nothing";
        public String forestMap = "Nothing";
        public String structureMap = "Nothing";
    }

    public static void init() {
        if (Files.exists(CONFIG_FILE)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                // Gson builds the objects through their no-argument constructors, so keys absent
                // from the file keep the defaults above.
                configData = GSON.fromJson(reader, ConfigData.class);
            } catch (IOException | JsonParseException e) {
                LOGGER.error("WMAPGEN: Cannot read {}, using defaults", CONFIG_FILE, e);
                configData = new ConfigData();
            }
            return;
        }
        configData = new ConfigData();
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(configData, writer);
            }
            LOGGER.info("WMAPGEN: Wrote default config to {}", CONFIG_FILE);
        } catch (IOException e) {
            LOGGER.error("WMAPGEN: Cannot write {}", CONFIG_FILE, e);
        }
    }
}
