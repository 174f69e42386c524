/*
 * Reads a GeoTIFF structure mask centred on the world origin at one pixel per block and decides
 * from pixel brightness whether structures may generate at a column. Setup follows the same
 * pattern as the forest layer: the size is read once, then per-thread datasets and bands open
 * lazily and are tracked for close. getHexColor loads 512-pixel square regions into a shared cache
 * and formats one pixel; isStructureAllowed goes through it and averages the three channels. White
 * Map and Nothing allow structures everywhere, and Black Map allows them nowhere.
 */
package com.example.tifworldgen.layers;

import com.example.tifworldgen.layers.utils.LayerSecurity;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.gdal.gdal.Band;
import org.gdal.gdal.Dataset;
import org.gdal.gdal.gdal;
import org.gdal.gdalconst.gdalconst;

public class StructureLayer implements AutoCloseable {

    private final ThreadLocal<Dataset> threadDataset;
    private final ThreadLocal<Band> threadBandR;
    private final ThreadLocal<Band> threadBandG;
    private final ThreadLocal<Band> threadBandB;
    /**
     * Keyed by thread id so close can delete datasets opened by any thread.
     */
    private final Map<Long, Dataset> openDatasets = new ConcurrentHashMap<>();

    private int tiffWidth;
    private int tiffHeight;
    private final String absolutePath;
    private final String mapName;
    private static final int REGION_SIZE = 512;

    private static class CacheEntry {
        final int[][] data;
        long lastAccessTime;

        CacheEntry(int[][] data) {
            this.data = data;
            this.lastAccessTime = System.currentTimeMillis();
        }
    }

    /**
     * Region cache keyed by packed region origin; it is cleared only by forceClearCache or close.
     */
    private final Map<Long, CacheEntry> maskCache = new ConcurrentHashMap<>();
    private static final long CACHE_TTL_MS = 15000;

    public StructureLayer(String mapName, String absolutePath) {
        this.mapName = mapName;
        this.absolutePath = absolutePath;

        // Named maps and empty paths leave the ThreadLocals null, which lookups treat as having no
        // raster.
        if ("White Map".equalsIgnoreCase(mapName) || "Black Map".equalsIgnoreCase(mapName) || "Nothing".equalsIgnoreCase(mapName) || absolutePath == null || absolutePath.isEmpty()) {
            this.threadDataset = null; this.threadBandR = null; this.threadBandG = null; this.threadBandB = null;
            return;
        }

        File tiffFile = new File(absolutePath);
        if (!tiffFile.exists()) {
            this.threadDataset = null; this.threadBandR = null; this.threadBandG = null; this.threadBandB = null;
            return;
        }

        try {
            // If opening fails, width and height stay 0, so every pixel later counts as out of
            // bounds and isStructureAllowed returns false.
            Dataset metaDataset = gdal.Open(absolutePath, gdalconst.GA_ReadOnly);
            if (metaDataset != null) {
                this.tiffWidth = metaDataset.GetRasterXSize();
                this.tiffHeight = metaDataset.GetRasterYSize();
                metaDataset.delete();
            }
        } catch (Exception e) { e.printStackTrace(); }

        this.threadDataset = ThreadLocal.withInitial(() -> {
            Dataset ds = gdal.Open(absolutePath, gdalconst.GA_ReadOnly);
            if (ds != null) {
                openDatasets.put(Thread.currentThread().getId(), ds);
            }
            return ds;
        });
        this.threadBandR = ThreadLocal.withInitial(() -> {
            Dataset ds = threadDataset.get();
            return (ds != null) ? ds.GetRasterBand(1) : null;
        });
        this.threadBandG = ThreadLocal.withInitial(() -> {
            Dataset ds = threadDataset.get();
            if (ds != null && ds.GetRasterCount() >= 3) return ds.GetRasterBand(2);
            return this.threadBandR.get();
        });
        this.threadBandB = ThreadLocal.withInitial(() -> {
            Dataset ds = threadDataset.get();
            if (ds != null && ds.GetRasterCount() >= 3) return ds.GetRasterBand(3);
            return this.threadBandR.get();
        });
    }

    public String getMapName() { return mapName; }
    public String getPath() { return absolutePath; }

    public boolean isStructureAllowed(int worldX, int worldZ) {
        // Named maps are decided before any raster check, so Nothing allows structures even though
        // its ThreadLocals are null.
        if ("White Map".equalsIgnoreCase(mapName) || "Nothing".equalsIgnoreCase(mapName)) return true;
        if ("Black Map".equalsIgnoreCase(mapName)) return false;

        // Missing authorisation or a missing raster falls back to allowing structures.
        if (!LayerSecurity.isAuthorizedCaller() || this.threadDataset == null) {
            return true;
        }

        // No scaling is applied: world 0 maps to the raster centre, so with width 1000, worldX
        // -500 is pixel 0 and worldX 500 is outside.
        int pixelX = worldX + (tiffWidth / 2);
        int pixelZ = worldZ + (tiffHeight / 2);

        // Structures are only allowed inside the raster bounds
        if (pixelX < 0 || pixelX >= tiffWidth || pixelZ < 0 || pixelZ >= tiffHeight) {
            return false;
        }

        // A mask pixel brighter than mid-grey allows structures, as the White Map does; a darker one
        // forbids them, as the Black Map does.
        int rgb = Integer.parseInt(getHexColor(worldX, worldZ).substring(1), 16);
        return (((rgb >> 16) & 0xFF) + ((rgb >> 8) & 0xFF) + (rgb & 0xFF)) / 3 > 127;
    }
    
    public String getHexColor(int worldX, int worldZ) {
        if ("White Map".equalsIgnoreCase(mapName)) return "#FFFFFF";
        if ("Black Map".equalsIgnoreCase(mapName)) return "#000000";
        // With no dataset or outside the raster the colour is black.
        if (threadDataset == null) return "#000000";

        int pixelX = worldX + (tiffWidth / 2);
        int pixelZ = worldZ + (tiffHeight / 2);

        if (pixelX < 0 || pixelX >= tiffWidth || pixelZ < 0 || pixelZ >= tiffHeight) return "#000000";

        int regionX = (pixelX / REGION_SIZE) * REGION_SIZE;
        int regionZ = (pixelZ / REGION_SIZE) * REGION_SIZE;

        if (pixelX < 0 && pixelX % REGION_SIZE != 0) regionX -= REGION_SIZE;
        if (pixelZ < 0 && pixelZ % REGION_SIZE != 0) regionZ -= REGION_SIZE;

        // The X origin goes in the high 32 bits and the Z origin in the low 32 bits.
        long cacheKey = ((long) regionX << 32) | (regionZ & 0xFFFFFFFFL);
        CacheEntry entry = maskCache.get(cacheKey);

        if (entry == null) {
            // Rechecks under the lock so concurrent misses on the same region load it only once.
            synchronized (this) {
                entry = maskCache.get(cacheKey);
                if (entry == null) {
                    entry = new CacheEntry(loadStructureRegion(regionX, regionZ));
                    maskCache.put(cacheKey, entry);
                }
            }
        }

        int rgb = entry.data[pixelX - regionX][pixelZ - regionZ];
        return String.format("#%02X%02X%02X", (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    }

    private int[][] loadStructureRegion(int startX, int startZ) {
        // Always full size and indexed [x][z]; cells past the raster edge stay 0, which is black.
        // No no-data value is checked here.
        int[][] regionData = new int[REGION_SIZE][REGION_SIZE];
        int readWidth = Math.min(REGION_SIZE, tiffWidth - startX);
        int readHeight = Math.min(REGION_SIZE, tiffHeight - startZ);
        if (readWidth <= 0 || readHeight <= 0) return regionData;

        Band bandR = threadBandR.get();
        Band bandG = threadBandG.get();
        Band bandB = threadBandB.get();
        if (bandR == null) return regionData;

        float[] rBuf = new float[readWidth * readHeight];
        float[] gBuf = new float[readWidth * readHeight];
        float[] bBuf = new float[readWidth * readHeight];

        // Reads of all three bands happen under one monitor, the R band, which is also the G and B
        // band for rasters with fewer than three bands.
        synchronized (bandR) {
            bandR.ReadRaster(startX, startZ, readWidth, readHeight, rBuf);
            bandG.ReadRaster(startX, startZ, readWidth, readHeight, gBuf);
            bandB.ReadRaster(startX, startZ, readWidth, readHeight, bBuf);
        }

        for (int z = 0; z < readHeight; z++) {
            for (int x = 0; x < readWidth; x++) {
                int i = z * readWidth + x;
                // Float samples are rounded and clamped to 0-255 before being packed as 0xRRGGBB.
                int r = Math.max(0, Math.min(255, Math.round(rBuf[i])));
                int g = Math.max(0, Math.min(255, Math.round(gBuf[i])));
                int b = Math.max(0, Math.min(255, Math.round(bBuf[i])));
                regionData[x][z] = (r << 16) | (g << 8) | b;
            }
        }
        return regionData;
    }

    public void forceClearCache() { maskCache.clear(); }

    @Override
    public void close() {
        // Only the caller's ThreadLocal values are removed; datasets opened by other threads are
        // deleted through openDatasets.
        if (threadBandR != null) threadBandR.remove();
        if (threadBandG != null) threadBandG.remove();
        if (threadBandB != null) threadBandB.remove();
        if (threadDataset != null) threadDataset.remove();

        for (Dataset ds : openDatasets.values()) {
            try { ds.delete(); } catch (Throwable ignored) { }
        }
        openDatasets.clear();
        maskCache.clear();
    }
}
