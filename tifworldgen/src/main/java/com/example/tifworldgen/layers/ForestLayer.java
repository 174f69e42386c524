/*
 * Samples a GeoTIFF forest raster at world coordinates, centred on the world origin and optionally
 * scaled, and returns the pixel as a packed RGB value, a hex colour, a raw byte or a forest class.
 * The constructor reads the size, the no-data value and the maximum statistic once, then sets up
 * per-thread GDAL datasets and bands that open lazily. Lookups go through getRgbAt, which loads
 * whole 512-pixel square regions into a shared cache keyed by region origin. The names White Map,
 * Black Map and Nothing, or a missing path or file, bypass the raster entirely. close deletes
 * every dataset any thread opened and empties the cache.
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

public class ForestLayer implements AutoCloseable {

    private final String absolutePath;
    private final String mapName;

    private final ThreadLocal<Dataset> threadDataset;
    private final ThreadLocal<Band> threadBandR;
    private final ThreadLocal<Band> threadBandG;
    private final ThreadLocal<Band> threadBandB;
    /**
     * Every dataset a thread opens is recorded here under its thread id, so close can delete all
     * of them and not only the caller's.
     */
    private final Map<Long, Dataset> openDatasets = new ConcurrentHashMap<>();

    private int tiffWidth;
    private int tiffHeight;
    /**
     * Null when the band defines no no-data value; in that case no pixel is skipped on load.
     */
    private Double noDataValue;
    /**
     * Stays -1 unless GDAL statistics succeed; only a value between 0 and 64, exclusive, triggers
     * rescaling to 0-255.
     */
    private double dataMax = -1.0;
    private static final int REGION_SIZE = 512;

    private static final int DEFAULT_FOREST = 0;

    private double scaleFactor = 1.0;

    private static class CacheEntry {
        final int[][] data;
        long lastAccessTime;

        CacheEntry(int[][] data) {
            this.data = data;
            this.lastAccessTime = System.currentTimeMillis();
        }
    }

    /**
     * Region cache keyed by packed origin; entries stay until forceClearCache or close is called.
     */
    private final Map<Long, CacheEntry> maskCache = new ConcurrentHashMap<>();
    private static final long CACHE_TTL_MS = 15000;

    public ForestLayer(String mapName, String absolutePath) {
        this.mapName = mapName;
        this.absolutePath = absolutePath;

        // Virtual and empty maps leave all ThreadLocals null, which lookups check so they return
        // defaults without touching GDAL.
        if (isNothing() || isVirtualMap() || absolutePath == null || absolutePath.isEmpty()) {
            this.threadDataset = null;
            this.threadBandR = null;
            this.threadBandG = null;
            this.threadBandB = null;
            return;
        }

        File tiffFile = new File(absolutePath);
        if (!tiffFile.exists()) {
            this.threadDataset = null;
            this.threadBandR = null;
            this.threadBandG = null;
            this.threadBandB = null;
            return;
        }

        try {
            Dataset metaDataset = gdal.Open(absolutePath, gdalconst.GA_ReadOnly);
            if (metaDataset != null) {
                this.tiffWidth = metaDataset.GetRasterXSize();
                this.tiffHeight = metaDataset.GetRasterYSize();

                Band metaBand = metaDataset.GetRasterBand(1);
                Double[] noDataArr = new Double[1];
                metaBand.GetNoDataValue(noDataArr);
                this.noDataValue = noDataArr[0];

                double[] statMin = new double[1];
                double[] statMax = new double[1];
                double[] statMean = new double[1];
                double[] statStd = new double[1];
                // Approximate statistics are allowed and computed if absent; a failure leaves
                // dataMax at -1, so no rescaling happens.
                int err = metaBand.GetStatistics(true, true, statMin, statMax, statMean, statStd);
                if (err == gdalconst.CE_None) {
                    this.dataMax = statMax[0];
                }

                metaBand.delete();
                metaDataset.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each thread opens its own read-only dataset on first use, so GDAL handles are not shared
        // between threads.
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

        // With fewer than three bands, G and B reuse the R band, so a single-band raster yields
        // grey pixels where r equals g equals b.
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

    public boolean isNothing() {
        return mapName == null || mapName.isEmpty() ||
                "Nothing".equalsIgnoreCase(mapName) ||
                "Black Map".equalsIgnoreCase(mapName);
    }

    public boolean isVirtualMap() {
        return "White Map".equalsIgnoreCase(mapName) || "Black Map".equalsIgnoreCase(mapName);
    }

    public void setScale(double scale) {
        if (scale > 0) this.scaleFactor = scale;
    }

    public int getTiffWidth() { return tiffWidth; }
    public int getTiffHeight() { return tiffHeight; }

    private int getRgbAt(int worldX, int worldZ) {
        if (isNothing() || isVirtualMap() || threadDataset == null) return DEFAULT_FOREST;

        // World coordinates are divided by the scale and shifted so that world 0 lands at the
        // raster centre; for example, scale 2, worldX -3 and width 1000 give floor(-1.5) + 500 =
        // 498.
        int pixelX = (int) Math.floor(worldX / scaleFactor) + (tiffWidth / 2);
        int pixelZ = (int) Math.floor(worldZ / scaleFactor) + (tiffHeight / 2);

        if (pixelX < 0 || pixelX >= tiffWidth || pixelZ < 0 || pixelZ >= tiffHeight) return DEFAULT_FOREST;

        // Integer division snaps the pixel to its region origin: pixel 1300 gives region 1024 and
        // offset 276. Pixels are non-negative after the bounds check, so truncation equals
        // flooring.
        int regionX = (pixelX / REGION_SIZE) * REGION_SIZE;
        int regionZ = (pixelZ / REGION_SIZE) * REGION_SIZE;

        // Packs both origins into one long, with X in the high 32 bits and Z in the low 32 bits.
        long cacheKey = ((long) regionX << 32) | (regionZ & 0xFFFFFFFFL);

        CacheEntry entry = maskCache.get(cacheKey);

        if (entry == null) {
            // The second lookup under the lock means concurrent misses load a region only once;
            // all region loads on this layer run one at a time.
            synchronized (this) {
                entry = maskCache.get(cacheKey);
                if (entry == null) {
                    entry = new CacheEntry(loadForestRegion(regionX, regionZ));
                    maskCache.put(cacheKey, entry);
                }
            }
        }
        return entry.data[pixelX - regionX][pixelZ - regionZ];
    }

    public String getHexColor(int worldX, int worldZ) {
        if ("White Map".equalsIgnoreCase(mapName)) return "#FFFFFF";
        if (isNothing()) return "#000000";

        int rgb = getRgbAt(worldX, worldZ);
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;

        // Low-valued class rasters are stretched to full brightness: with dataMax 4, a value of 2
        // becomes round(2/4*255) = 128, which is written as 80.
        if (dataMax > 0 && dataMax < 64) {
            r = clamp255((int) Math.round((r / dataMax) * 255.0));
            g = clamp255((int) Math.round((g / dataMax) * 255.0));
            b = clamp255((int) Math.round((b / dataMax) * 255.0));
        }
        return String.format("#%02X%02X%02X", r, g, b);
    }

    private static int clamp255(int v) {
        return Math.max(0, Math.min(255, v));
    }

    public int getRawPixelValue(int worldX, int worldZ) {
        if ("White Map".equalsIgnoreCase(mapName)) return 1;
        if (isNothing()) return 0;
        // Only the blue byte is returned, which for a single-band raster is the raw clamped value.
        return getRgbAt(worldX, worldZ) & 0xFF;
    }

    public int getForestType(int worldX, int worldZ) {
        if ("White Map".equalsIgnoreCase(mapName)) return 1;
        if (isNothing()) return 0;

        // Without authorisation the result is DEFAULT_FOREST, which is 0.
        if (!LayerSecurity.isAuthorizedCaller()) {
            return DEFAULT_FOREST;
        }

        int rgb = getRgbAt(worldX, worldZ);
        // Luminance uses the weights 0.299, 0.587 and 0.114; a grey pixel of 100 gives 100 and
        // therefore class 1.
        int lum = (int) Math.round(((rgb >> 16) & 0xFF) * 0.299 + ((rgb >> 8) & 0xFF) * 0.587 + (rgb & 0xFF) * 0.114);

        if (dataMax > 0 && dataMax < 64) {
            lum = clamp255((int) Math.round((lum / dataMax) * 255.0));
        }

        // Bright pixels map to 2, mid-range ones to 1, and dark ones fall through to their blue
        // byte, so grey 10 returns 10. With dataMax 3, raw 3 gives 255 and class 2, and raw 1
        // gives 85 and class 1.
        if (lum > 200) return 2;
        if (lum > 50) return 1;
        return rgb & 0xFF;
    }

    private int[][] loadForestRegion(int startX, int startZ) {
        // The array is always full size and indexed [x][z]; cells past the raster edge or holding
        // no-data stay 0, the same value as DEFAULT_FOREST.
        int[][] regionMask = new int[REGION_SIZE][REGION_SIZE];
        int readWidth = Math.min(REGION_SIZE, tiffWidth - startX);
        int readHeight = Math.min(REGION_SIZE, tiffHeight - startZ);

        if (readWidth <= 0 || readHeight <= 0) return regionMask;

        Band bandR = threadBandR.get();
        Band bandG = threadBandG.get();
        Band bandB = threadBandB.get();
        if (bandR == null) return regionMask;

        float[] rBuffer = new float[readWidth * readHeight];
        float[] gBuffer = new float[readWidth * readHeight];
        float[] bBuffer = new float[readWidth * readHeight];

        // The three band reads happen together under the R band's monitor, which for single-band
        // rasters is also the G and B band object.
        synchronized (bandR) {
            bandR.ReadRaster(startX, startZ, readWidth, readHeight, rBuffer);
            bandG.ReadRaster(startX, startZ, readWidth, readHeight, gBuffer);
            bandB.ReadRaster(startX, startZ, readWidth, readHeight, bBuffer);
        }

        for (int z = 0; z < readHeight; z++) {
            for (int x = 0; x < readWidth; x++) {
                int bufferIndex = z * readWidth + x;
                // A red value within 0.1 of the no-data value skips the whole pixel, leaving it at
                // 0.
                if (noDataValue != null && Math.abs(rBuffer[bufferIndex] - noDataValue) < 0.1) continue;

                int r = Math.max(0, Math.min(255, Math.round(rBuffer[bufferIndex])));
                int g = Math.max(0, Math.min(255, Math.round(gBuffer[bufferIndex])));
                int b = Math.max(0, Math.min(255, Math.round(bBuffer[bufferIndex])));
                regionMask[x][z] = (r << 16) | (g << 8) | b;
            }
        }
        return regionMask;
    }

    public void forceClearCache() {
        maskCache.clear();
    }

    public String getPath() { return absolutePath; }
    public String getMapName() { return mapName; }

    @Override
    public void close() {
        // remove clears only the calling thread's bands and dataset; datasets opened by other
        // threads are deleted through openDatasets below.
        if (threadBandR != null) threadBandR.remove();
        if (threadBandG != null) threadBandG.remove();
        if (threadBandB != null) threadBandB.remove();
        if (threadDataset != null) threadDataset.remove();

        for (Dataset ds : openDatasets.values()) {
            // An error deleting one dataset is swallowed so the rest are still deleted.
            try { ds.delete(); } catch (Throwable ignored) { }
        }
        openDatasets.clear();
        maskCache.clear();
    }
}
