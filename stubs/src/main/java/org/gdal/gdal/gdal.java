// Replaces GDAL's Java binding (whose native library is served nowhere here): opens GeoTIFFs
// through the JDK's javax.imageio TIFF reader.
package org.gdal.gdal;

import java.io.File;

public class gdal {
    /** The one TIFF reader needs no registering. */
    public static void AllRegister() {
    }

    /** Read-only whatever the access; null when the file can't be read as a TIFF. */
    public static Dataset Open(String path, int access) {
        return Dataset.open(new File(path));
    }
}
