// Replaces GDAL's Java binding (whose native library is served nowhere here): one band of a TIFF
// read through the JDK's javax.imageio TIFF reader.
package org.gdal.gdal;

import java.awt.image.Raster;
import java.io.IOException;

import org.gdal.gdalconst.gdalconst;

public class Band {
    /** Rows read at a time when scanning for statistics. */
    private static final int STRIP_ROWS = 256;

    private final Dataset dataset;
    private final int index;

    Band(Dataset dataset, int index) {
        this.dataset = dataset;
        this.index = index;
    }

    /** The GDAL_NODATA tag's value, or null when the file has none. */
    public void GetNoDataValue(Double[] value) {
        value[0] = dataset.noData;
    }

    /**
     * Computed by scanning the band, skipping NaN and no-data; CE_Failure when no pixel is valid.
     * This replacement stores no statistics, so without force it scans nothing and, as GDAL does
     * when none are stored, returns CE_Warning.
     */
    public int GetStatistics(boolean approxOk, boolean force, double[] min, double[] max, double[] mean, double[] stdDev) {
        if (!force) return gdalconst.CE_Warning;
        int width = dataset.GetRasterXSize();
        int height = dataset.GetRasterYSize();
        double low = Double.POSITIVE_INFINITY;
        double high = Double.NEGATIVE_INFINITY;
        double sum = 0;
        double sumOfSquares = 0;
        long count = 0;
        // approxOk is ignored: every pixel is read, where GDAL may use overviews or a sample.
        for (int y = 0; y < height; y += STRIP_ROWS) {
            int rows = Math.min(STRIP_ROWS, height - y);
            float[] values = new float[width * rows];
            if (ReadRaster(0, y, width, rows, values) != gdalconst.CE_None) return gdalconst.CE_Failure;
            for (float value : values) {
                if (Float.isNaN(value) || (dataset.noData != null && value == dataset.noData.floatValue())) continue;
                low = Math.min(low, value);
                high = Math.max(high, value);
                sum += value;
                sumOfSquares += (double) value * value;
                count++;
            }
        }
        if (count == 0) return gdalconst.CE_Failure;
        min[0] = low;
        max[0] = high;
        mean[0] = sum / count;
        stdDev[0] = Math.sqrt(Math.max(0.0, sumOfSquares / count - mean[0] * mean[0]));
        return gdalconst.CE_None;
    }

    /** The window row by row into buffer; CE_Failure when it leaves the raster. */
    public int ReadRaster(int xoff, int yoff, int xsize, int ysize, float[] buffer) {
        if (xoff < 0 || yoff < 0 || xsize <= 0 || ysize <= 0 || xoff + xsize > dataset.GetRasterXSize()
                || yoff + ysize > dataset.GetRasterYSize() || buffer.length < xsize * ysize) {
            return gdalconst.CE_Failure;
        }
        try {
            Raster window = dataset.readWindow(xoff, yoff, xsize, ysize);
            if (window == null) return gdalconst.CE_Failure;
            window.getSamples(0, 0, xsize, ysize, index, buffer);
            return gdalconst.CE_None;
        } catch (IOException e) {
            return gdalconst.CE_Failure;
        }
    }

    /** A band belongs to its dataset, which frees it. */
    public void delete() {
    }
}
