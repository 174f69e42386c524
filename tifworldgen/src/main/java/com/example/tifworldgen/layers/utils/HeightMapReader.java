/*
 * Turns elevation values from band 1 of a raster into block heights between the configured minY
 * and maxY, with world (0,0) at the raster's middle pixel. The constructor opens the file and
 * fixes the source value range with updateDataRange, which may write that range back into the
 * shared config. getHeight finds the pixel's 512-pixel region and serves it from a per-instance
 * cache, which loadRegion fills on a miss. loadRegion scales each raw value linearly into the
 * height range. Positions outside the raster, and calls on a closed or missing dataset, return
 * minY - 10.
 */
package com.example.tifworldgen.layers.utils;

import com.example.tifworldgen.config.ConfigManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.gdal.gdal.Band;
import org.gdal.gdal.Dataset;
import org.gdal.gdal.gdal;
import org.gdal.gdalconst.gdalconst;

public class HeightMapReader implements AutoCloseable {

	private final String absolutePath;
	private final String mapName;

	private Dataset dataset;
	private Band band;

	private int tiffWidth;
	private int tiffHeight;
	private Double noDataValue;

	/**
	 * Source value range used for scaling; updateDataRange replaces these defaults whenever a
	 * dataset opens.
	 */
	private double dataMin = 0.0;
	private double dataMax = 1000.0;

	private static final int REGION_SIZE = 512;
	/**
	 * Fill for region cells that are not read from the raster. The bounds check in getHeight keeps
	 * such cells from ever being returned.
	 */
	private static final int DEFAULT_RAW = 64;

	private static class CacheEntry {
		final int[][] data;
		long lastAccessTime;

		CacheEntry(int[][] data) {
			this.data = data;
			this.lastAccessTime = System.currentTimeMillis();
		}
	}

	private final Map<Long, CacheEntry> globalCache = new ConcurrentHashMap<>();
	private static final long CACHE_TTL_MS = 15000;

	public HeightMapReader(String mapName, String absolutePath) {
		this.mapName = mapName;
		this.absolutePath = absolutePath;

		// Open the dataset only if a path is given and the file exists
		if (absolutePath == null || absolutePath.isEmpty() || "Nothing".equals(mapName)) {
			this.dataset = null;
			this.band = null;
			return;
		}

		File tiffFile = new File(absolutePath);
		if (!tiffFile.exists()) {
			this.dataset = null;
			this.band = null;
			return;
		}

		this.dataset = gdal.Open(absolutePath, gdalconst.GA_ReadOnly);
		if (this.dataset != null) {
			this.tiffWidth = this.dataset.GetRasterXSize();
			this.tiffHeight = this.dataset.GetRasterYSize();
			this.band = this.dataset.GetRasterBand(1);

			Double[] noDataArr = new Double[1];
			this.band.GetNoDataValue(noDataArr);
			this.noDataValue = noDataArr[0];

			updateDataRange();
		}
	}

	private void updateDataRange() {
		int cfgMin = ConfigManager.configData.terrainBuilder.mapMinHeight;
		int cfgMax = ConfigManager.configData.terrainBuilder.mapMaxHeight;

		// A value of -999999 in both config fields means no range is set, so the range is taken
		// from the raster's statistics instead.
		if (cfgMin != -999999 && cfgMax != -999999) {
			this.dataMin = cfgMin;
			this.dataMax = cfgMax;
			System.out.println("[WMAPGEN] Používame Min/Max z GUI configu: " + dataMin + " - " + dataMax);
		} else {
			double[] statMin = new double[1];
			double[] statMax = new double[1];
			double[] statMean = new double[1];
			double[] statStdDev = new double[1];

			// Approximate statistics are allowed, and the call forces computation when the file
			// stores none.
			int statsResult = this.band.GetStatistics(true, true, statMin, statMax, statMean, statStdDev);
			if (statsResult == gdalconst.CE_None) {
				this.dataMin = statMin[0];
				this.dataMax = statMax[0];
				System.out.println("[WMAPGEN] Automaticky zistené Min/Max z metadát: " + dataMin + " - " + dataMax);
				// Writes the detected range back to the config, truncated to int, so later readers
				// see it as already set.
				ConfigManager.configData.terrainBuilder.mapMinHeight = (int) this.dataMin;
				ConfigManager.configData.terrainBuilder.mapMaxHeight = (int) this.dataMax;
			} else {
				this.dataMin = 0.0;
				this.dataMax = 255.0;
				System.out.println("[WMAPGEN] Metadáta nenájdené. Predvolený rozsah: 0 - 255");
				ConfigManager.configData.terrainBuilder.mapMinHeight = 0;
				ConfigManager.configData.terrainBuilder.mapMaxHeight = 255;
			}
		}

		// Keeps the divisor in loadRegion positive: equal bounds of 5 and 5 become 5 and 6.
		if (this.dataMax <= this.dataMin) {
			this.dataMax = this.dataMin + 1.0;
		}
	}

	public boolean isOutOfBounds(int worldX, int worldZ) {
		// Treat a missing or closed dataset as out of bounds
		if (this.dataset == null) return true;
		int pixelX = worldX + (tiffWidth / 2);
		int pixelZ = worldZ + (tiffHeight / 2);
		return pixelX < 0 || pixelX >= tiffWidth || pixelZ < 0 || pixelZ >= tiffHeight;
	}

	public int getTiffWidth() {
		return tiffWidth;
	}

	public int getTiffHeight() {
		return tiffHeight;
	}

	public int getHeight(int worldX, int worldZ) {
		// The sentinel minY - 10 marks "no terrain" and sits below any scaled height.
		if (dataset == null) return ConfigManager.configData.terrainBuilder.minY - 10;

		int pixelX = worldX + (tiffWidth / 2);
		int pixelZ = worldZ + (tiffHeight / 2);

		if (pixelX < 0 || pixelX >= tiffWidth || pixelZ < 0 || pixelZ >= tiffHeight) {
			return ConfigManager.configData.terrainBuilder.minY - 10;
		}

		int regionX = (pixelX / REGION_SIZE) * REGION_SIZE;
		int regionZ = (pixelZ / REGION_SIZE) * REGION_SIZE;
		if (pixelX < 0 && pixelX % REGION_SIZE != 0) regionX -= REGION_SIZE;
		if (pixelZ < 0 && pixelZ % REGION_SIZE != 0) regionZ -= REGION_SIZE;

		long cacheKey = ((long) regionX << 32) | (regionZ & 0xFFFFFFFFL);

		// Stale entries idle over 15 seconds are swept only when nanoTime is a multiple of 1000,
		// so sweeps are occasional.
		if (System.nanoTime() % 1000 == 0) {
			long now = System.currentTimeMillis();
			globalCache.entrySet().removeIf(entry -> (now - entry.getValue().lastAccessTime) > CACHE_TTL_MS);
		}

		CacheEntry entry = globalCache.get(cacheKey);

		if (entry == null) {
			// Double-checked so that two threads missing the same region load it only once; the
			// second check sees the first thread's entry.
			synchronized (this) {
				entry = globalCache.get(cacheKey);
				if (entry == null) {
					entry = new CacheEntry(loadRegion(regionX, regionZ));
					globalCache.put(cacheKey, entry);
				}
			}
		}

		// Refreshed on both hits and fresh loads, which keeps an entry in use from being swept.
		entry.lastAccessTime = System.currentTimeMillis();
		int localX = pixelX - regionX;
		int localZ = pixelZ - regionZ;
		return entry.data[localX][localZ];
	}

	private int[][] loadRegion(int startX, int startZ) {
		int[][] regionData = new int[REGION_SIZE][REGION_SIZE];

		int minY = ConfigManager.configData.terrainBuilder.minY;
		int maxY = ConfigManager.configData.terrainBuilder.maxY;

		for (int x = 0; x < REGION_SIZE; x++) {
			for (int z = 0; z < REGION_SIZE; z++) {
				regionData[x][z] = DEFAULT_RAW;
			}
		}

		if (this.band == null) return regionData;

		int readWidth = Math.min(REGION_SIZE, tiffWidth - startX);
		int readHeight = Math.min(REGION_SIZE, tiffHeight - startZ);
		if (readWidth <= 0 || readHeight <= 0) return regionData;

		float[] buffer = new float[readWidth * readHeight];

		// Shares the monitor with close, so the band cannot be deleted during the read.
		synchronized (this) {
			if (this.band == null) return regionData;
			int returnCode = this.band.ReadRaster(startX, startZ, readWidth, readHeight, buffer);

			if (returnCode != gdalconst.CE_None) return regionData;
		}

		for (int z = 0; z < readHeight; z++) {
			for (int x = 0; x < readWidth; x++) {
				// The buffer holds the pixels row by row, so the index is z times the row width
				// plus x.
				int bufferIndex = z * readWidth + x;
				float rawValue = buffer[bufferIndex];

				// NaN or values within 0.1 of the no-data value become minY - 10, like positions
				// off the map.
				if (Float.isNaN(rawValue) || (noDataValue != null && Math.abs(rawValue - noDataValue) < 0.1)) {
					regionData[x][z] = minY - 10;
					continue;
				}

				// Values are clamped to 0..1 and then scaled. With dataMin 0, dataMax 1000, raw
				// 250, minY -64 and maxY 320, the result is -64 + 0.25 × 384 = 32.
				double normalized = (rawValue - dataMin) / (dataMax - dataMin);
				if (normalized < 0.0) normalized = 0.0;
				if (normalized > 1.0) normalized = 1.0;

				regionData[x][z] = (int) Math.round(minY + (normalized * (maxY - minY)));
			}
		}
		return regionData;
	}

	public String getPath() {
		return absolutePath;
	}

	@Override
	public synchronized void close() {
		// Release GDAL handles and clear the cache
		if (band != null) {
			band.delete();
			band = null;
		}
		if (dataset != null) {
			dataset.delete();
			dataset = null;
		}
		globalCache.clear();
	}
}
