// Replaces GDAL's Java binding (whose native library is served nowhere here): the constants the
// mod uses, with GDAL's values.
package org.gdal.gdalconst;

public class gdalconst {
    public static final int GA_ReadOnly = 0;
    public static final int CE_None = 0;
    public static final int CE_Warning = 2;
    public static final int CE_Failure = 3;
}
