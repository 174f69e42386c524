// Replaces GDAL's Java binding (whose native library is served nowhere here): a TIFF opened with the
// JDK's javax.imageio TIFF reader.
package org.gdal.gdal;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFImageReadParam;
import javax.imageio.stream.ImageInputStream;

public class Dataset {
    /** GDAL's own TIFF tag for a band's no-data value, as text. */
    private static final int TIFFTAG_GDAL_NODATA = 42113;

    private ImageInputStream input;
    private ImageReader reader;
    private final int width;
    private final int height;
    private final int bandCount;
    final Double noData;

    private Dataset(ImageInputStream input, ImageReader reader) throws IOException {
        this.input = input;
        this.reader = reader;
        // The first read must ask for unknown tags: the reader keeps the metadata it reads first.
        Raster first = readWindow(0, 0, 1, 1);
        TIFFField noDataField = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0)).getTIFFField(TIFFTAG_GDAL_NODATA);
        this.width = reader.getWidth(0);
        this.height = reader.getHeight(0);
        this.bandCount = first.getNumBands();
        this.noData = noDataField == null ? null : parseNoData(noDataField.getAsString(0));
    }

    static Dataset open(File file) {
        ImageInputStream input = null;
        ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
        try {
            input = ImageIO.createImageInputStream(file);
            if (input == null) return null;
            reader.setInput(input, false, false);
            return new Dataset(input, reader);
        } catch (IOException | RuntimeException e) {
            reader.dispose();
            try {
                if (input != null) input.close();
            } catch (IOException ignored) {
            }
            return null;
        }
    }

    private static Double parseNoData(String text) {
        String value = text.trim();
        return value.equalsIgnoreCase("nan") ? Double.NaN : Double.valueOf(value);
    }

    /** The pixels of a window; null once the dataset is deleted. */
    synchronized Raster readWindow(int x, int y, int w, int h) throws IOException {
        if (reader == null) return null;
        TIFFImageReadParam param = new TIFFImageReadParam();
        param.setReadUnknownTags(true);
        param.setSourceRegion(new Rectangle(x, y, w, h));
        return reader.read(0, param).getRaster();
    }

    public int GetRasterXSize() {
        return width;
    }

    public int GetRasterYSize() {
        return height;
    }

    public int GetRasterCount() {
        return bandCount;
    }

    /** Bands count from 1; null past the last. */
    public Band GetRasterBand(int number) {
        return number >= 1 && number <= bandCount ? new Band(this, number - 1) : null;
    }

    public synchronized void delete() {
        if (reader == null) return;
        reader.dispose();
        reader = null;
        try {
            input.close();
        } catch (IOException ignored) {
        }
        input = null;
    }
}
