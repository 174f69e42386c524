/*
 * Wraps a native renderer handle in a Java object. The constructors get a handle from gdalJNI and
 * own it, and every other method passes that handle, plus this wrapper, to gdalJNI. Whether
 * delete, called directly or from finalize, frees the native object depends on the ownership flag,
 * and getCPtrAndDisown gives ownership away. GetDataset builds its Dataset with the ownership flag
 * set to false. Each Render overload returns its result as a byte array.
 */
package org.gdal.gdal;

public class GDALRenderer {
  /**
   * Native address of the renderer. It is set to zero once delete has run, and later calls then
   * pass a zero handle.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;
  /**
   * Keeps any object given to addReference reachable for as long as this wrapper is.
   * getCPtrAndDisown drops it.
   */
  private Object parentReference;

  protected GDALRenderer(long cPtr, boolean cMemoryOwn) {
    // A zero handle is rejected here, so every wrapper starts with a nonzero address.
    if (cPtr == 0) 
      throw new RuntimeException();

    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GDALRenderer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The method is synchronized and clears the flag before the native delete, so a second call, or
   * finalize after an explicit call, frees nothing more.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gdalJNI.delete_GDALRenderer(swigCPtr);
      }

      // The handle is cleared even when it was not owned, so an unowned wrapper just forgets the
      // address without freeing it.
      swigCPtr = 0;
    }
  }

  /**
   * Gives up ownership so that delete no longer frees the native object, and drops the held
   * reference. A null argument yields 0.
   */
  protected static long getCPtrAndDisown(GDALRenderer obj) {
    if (obj != null) {
      obj.swigCMemOwn = false;
      obj.parentReference = null;
    }
    return getCPtr(obj);
  }

  protected void addReference(Object reference) {
    parentReference = reference;
  }

  /**
   * Equality compares native addresses only. An owning and a non-owning wrapper of one handle are
   * equal, and so are any two deleted wrappers.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof GDALRenderer)
       equal = (((GDALRenderer)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    // Keeps the low 32 bits: a handle of 0x100000010 hashes to 16, which matches equals.
    return (int)swigCPtr;
  }


  public GDALRenderer(String pszDataset, String pszDriver, String desSR, int[] Bands) {
    // The new handle is marked owned (true), so delete or finalize frees it.
    this(gdalJNI.new_GDALRenderer__SWIG_0(pszDataset, pszDriver, desSR, Bands), true);
  }


  public GDALRenderer(String pszDataset, String pszDriver, String desSR, int Band, ColorTable hColorTable) {
    this(gdalJNI.new_GDALRenderer__SWIG_1(pszDataset, pszDriver, desSR, Band, ColorTable.getCPtr(hColorTable), hColorTable), true);
  }


  public GDALRenderer(String pszDataset, String pszDriver, String desSR, int Band, ColorTable hColorTable, double[] Ranges) {
    this(gdalJNI.new_GDALRenderer__SWIG_2(pszDataset, pszDriver, desSR, Band, ColorTable.getCPtr(hColorTable), hColorTable, Ranges), true);
  }


  public int AddRef() {
    // Passing this along with the handle keeps the wrapper reachable for the whole native call, so
    // finalize cannot free the handle partway through.
    return gdalJNI.GDALRenderer_AddRef(swigCPtr, this);
  }


  public int ReleaseRef() {
    return gdalJNI.GDALRenderer_ReleaseRef(swigCPtr, this);
  }


  public boolean EnableStretch() {
    return gdalJNI.GDALRenderer_EnableStretch(swigCPtr, this);
  }


  public boolean DisableStretch() {
    return gdalJNI.GDALRenderer_DisableStretch(swigCPtr, this);
  }


  public boolean GetWarpedExtent(double[] WarpedExtent) {
    return gdalJNI.GDALRenderer_GetWarpedExtent(swigCPtr, this, WarpedExtent);
  }


  public boolean GetBandStats(int band, double[] BandStats) {
    return gdalJNI.GDALRenderer_GetBandStats(swigCPtr, this, band, BandStats);
  }


  public Dataset GetDataset() {
    long cPtr = gdalJNI.GDALRenderer_GetDataset(swigCPtr, this);
    // A zero result becomes null. Otherwise a fresh non-owning wrapper is built on each call, so
    // compare results with equals, not ==.
    return (cPtr == 0) ? null : new Dataset(cPtr, false);
  }


  public int GetBands() {
    return gdalJNI.GDALRenderer_GetBands(swigCPtr, this);
  }


  public int GetBandMap(int Band) {
    return gdalJNI.GDALRenderer_GetBandMap(swigCPtr, this, Band);
  }


  public boolean SetTheme(ColorTable hColorTable, double[] Ranges) {
    return gdalJNI.GDALRenderer_SetTheme(swigCPtr, this, ColorTable.getCPtr(hColorTable), hColorTable, Ranges);
  }


  public byte[] Render(double minx, double miny, double maxx, double maxy, int xsize, int ysize, String desSR, int[] Bands) {
    return gdalJNI.GDALRenderer_Render__SWIG_0(swigCPtr, this, minx, miny, maxx, maxy, xsize, ysize, desSR, Bands);
  }


  public byte[] Render(double minx, double miny, double maxx, double maxy, int xsize, int ysize, String desSR, int Band, ColorTable hColorTable, double[] Ranges) {
    return gdalJNI.GDALRenderer_Render__SWIG_1(swigCPtr, this, minx, miny, maxx, maxy, xsize, ysize, desSR, Band, ColorTable.getCPtr(hColorTable), hColorTable, Ranges);
  }


  public byte[] Render(double minx, double miny, double maxx, double maxy, int xsize, int ysize, String desSR, int Band, ColorTable hColorTable) {
    return gdalJNI.GDALRenderer_Render__SWIG_2(swigCPtr, this, minx, miny, maxx, maxy, xsize, ysize, desSR, Band, ColorTable.getCPtr(hColorTable), hColorTable);
  }


  public byte[] Render(double minx, double miny, double maxx, double maxy, int xsize, int ysize) {
    return gdalJNI.GDALRenderer_Render__SWIG_3(swigCPtr, this, minx, miny, maxx, maxy, xsize, ysize);
  }

}
