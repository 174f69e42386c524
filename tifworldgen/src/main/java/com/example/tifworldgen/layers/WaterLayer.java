/*
 * Answers whether a world column is water by reading band 1 of a raster through GDAL, with world
 * (0,0) at the raster's middle pixel. isWater converts a world position to a pixel and finds its
 * 512-pixel region. It then reads the answer from a per-instance cache of boolean masks, which
 * loadWaterRegion fills on a miss. close releases the GDAL handles and empties the cache, after
 * which isWater returns false.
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

public class WaterLayer implements AutoCloseable {
	/**
	 * Volatile so that a thread calling isWater sees the nulls that close writes.
	 */
	private volatile Dataset dataset;
	private volatile Band band;

	private int tiffWidth;
	private int tiffHeight;
	/**
	 * Stays null when GDAL reports no no-data value; then only NaN pixels count as no-data.
	 */
	private Double noDataValue;

	private final String absolutePath;
	private final String mapName;

	private static final int REGION_SIZE = 512;

	private static class CacheEntry {
		final boolean[][] data;
		long lastAccessTime;

		CacheEntry(boolean[][] data) {
			this.data = data;
			this.lastAccessTime = System.currentTimeMillis();
		}
	}

	/**
	 * Keyed by region origin: regionX in the high 32 bits and regionZ in the low 32 bits.
	 */
	private final Map<Long, CacheEntry> maskCache = new ConcurrentHashMap<>();
	private static final long CACHE_TTL_MS = 15000;

	public WaterLayer(String mapName, String absolutePath) {
		this.mapName = mapName;
		this.absolutePath = absolutePath;

		// These names need no raster; isWater answers for them from the name alone.
		if ("White Map".equalsIgnoreCase(mapName) || "Black Map".equalsIgnoreCase(mapName) ||
				"Nothing".equalsIgnoreCase(mapName) || absolutePath == null || absolutePath.isEmpty()) {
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

		gdal.AllRegister();
		this.dataset = gdal.Open(absolutePath, gdalconst.GA_ReadOnly);

		if (dataset == null) {
			return;
		}

		// Only the first band is read.
		this.band = dataset.GetRasterBand(1);

		this.tiffWidth = dataset.GetRasterXSize();
		this.tiffHeight = dataset.GetRasterYSize();

		Double[] noDataArr = new Double[1];
		band.GetNoDataValue(noDataArr);
		this.noDataValue = noDataArr[0];
	}

	public boolean isWater(int worldX, int worldZ) {
		// A map named "White Map" is all water and "Black Map" or "Nothing" has none, checked
		// before any raster state.
		if ("White Map".equalsIgnoreCase(mapName)) return true;
		if ("Black Map".equalsIgnoreCase(mapName) || "Nothing".equalsIgnoreCase(mapName)) return false;

		if (!LayerSecurity.isAuthorizedCaller()) return false;
		if (dataset == null || band == null) return false;

		// Centres the raster: with width 2000, world X -1000 maps to pixel 0 and world X 999 maps
		// to pixel 1999.
		int pixelX = worldX + (tiffWidth / 2);
		int pixelZ = worldZ + (tiffHeight / 2);

		if (pixelX < 0 || pixelX >= tiffWidth || pixelZ < 0 || pixelZ >= tiffHeight) {
			return false;
		}

		// Snaps to the region origin, e.g. pixel 1000 gives region 512 and local offset 488.
		int regionX = (pixelX / REGION_SIZE) * REGION_SIZE;
		int regionZ = (pixelZ / REGION_SIZE) * REGION_SIZE;
		if (pixelX < 0 && pixelX % REGION_SIZE != 0) regionX -= REGION_SIZE;
		if (pixelZ < 0 && pixelZ % REGION_SIZE != 0) regionZ -= REGION_SIZE;

		long cacheKey = ((long) regionX << 32) | (regionZ & 0xFFFFFFFFL);

		// The stale-entry sweep runs only on calls where nanoTime is a multiple of 1000, so it
		// happens now and then rather than on every lookup.
		if (System.nanoTime() % 1000 == 0) {
			long now = System.currentTimeMillis();
			maskCache.entrySet().removeIf(entry -> (now - entry.getValue().lastAccessTime) > CACHE_TTL_MS);
		}

		CacheEntry entry = maskCache.get(cacheKey);

		if (entry == null) {
			entry = new CacheEntry(loadWaterRegion(regionX, regionZ));
			maskCache.put(cacheKey, entry);
		} else {
			entry.lastAccessTime = System.currentTimeMillis();
		}

		int localX = pixelX - regionX;
		int localZ = pixelZ - regionZ;

		return entry.data[localX][localZ];
	}

	private boolean[][] loadWaterRegion(int startX, int startZ) {
		boolean[][] regionMask = new boolean[REGION_SIZE][REGION_SIZE];

		// Edge regions are narrower: with width 2000, the region at 1536 reads only 464 columns,
		// and the rest of the mask stays false.
		int readWidth = Math.min(REGION_SIZE, tiffWidth - startX);
		int readHeight = Math.min(REGION_SIZE, tiffHeight - startZ);
		if (readWidth <= 0 || readHeight <= 0) return regionMask;

		float[] buffer = new float[readWidth * readHeight];

		int returnCode;
		// Locks on the same monitor as close, so a read never uses a band that close is deleting.
		synchronized (this) {
			if (this.band == null) return regionMask;
			returnCode = this.band.ReadRaster(startX, startZ, readWidth, readHeight, buffer);
		}

		// A failed read leaves the whole region marked as dry.
		if (returnCode != gdalconst.CE_None) return regionMask;

		for (int z = 0; z < readHeight; z++) {
			for (int x = 0; x < readWidth; x++) {
				// GDAL fills the buffer row by row, so z picks the row and x the column, while the
				// mask is indexed [x][z].
				int bufferIndex = z * readWidth + x;
				float value = buffer[bufferIndex];

				if (Float.isNaN(value) || (noDataValue != null && Math.abs(value - noDataValue) < 0.1)) {
					regionMask[x][z] = false;
					continue;
				}

				// A pixel is water when its value is above 127; values within 0.1 of the no-data
				// value are dry.
				regionMask[x][z] = value > 127.0f;
			}
		}
		return regionMask;
	}

	public String getMapName() { return mapName; }

	/** Force-clears cache so fresh data is loaded on next access. */
	public void forceClearCache() {
		maskCache.clear();
	}

	public String getPath() { return absolutePath; }

	@Override
	public synchronized void close() {
		if (band != null) { band.delete(); band = null; }
		if (dataset != null) { dataset.delete(); dataset = null; }
		maskCache.clear();
	}
}
