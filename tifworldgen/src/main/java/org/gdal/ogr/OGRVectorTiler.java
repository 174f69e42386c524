/*
 * Wraps a native vector tiler opened from a data source name. Each constructor calls its own
 * ogrJNI entry point for the arguments it takes and owns the returned handle. The MVTile overloads
 * take a bounding box plus an optional tile extent, tile spatial reference, layer name, where
 * clause and source reference, pass them along with the handle, and return bytes. The accessors
 * wrap the returned DataSource, Layer and SpatialReference handles without taking ownership.
 */
package org.gdal.ogr;

import org.gdal.osr.SpatialReference;

public class OGRVectorTiler {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  /**
   * Holds the object passed to addReference so it stays reachable as long as this wrapper does.
   * Disowning clears it.
   */
  private Object parentReference;

  protected OGRVectorTiler(long cPtr, boolean cMemoryOwn) {
    // Construction fails on a zero handle, so a wrapper never starts out empty.
    if (cPtr == 0) 
      throw new RuntimeException();

    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OGRVectorTiler obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Because the flag is cleared before the native delete, repeated calls and a later finalize free
   * the handle at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ogrJNI.delete_OGRVectorTiler(swigCPtr);
      }

      // The address is cleared even for an unowned handle, so later calls pass zero.
      swigCPtr = 0;
    }
  }

  /**
   * Transfers ownership away, so delete will only forget the address. A null argument returns 0.
   */
  protected static long getCPtrAndDisown(OGRVectorTiler obj) {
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
   * Compares native addresses, so separate wrappers of one handle are equal, as are two deleted
   * wrappers.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof OGRVectorTiler)
       equal = (((OGRVectorTiler)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    // Only the low 32 bits are kept, so a handle of 0x100000010 hashes to 16.
    return (int)swigCPtr;
  }


  public OGRVectorTiler(String pszDataSource, String pszDriver) {
    // The new handle is marked owned (true). No constructor fills in missing arguments on the Java
    // side; each omitted argument simply selects a different native entry point.
    this(ogrJNI.new_OGRVectorTiler__SWIG_0(pszDataSource, pszDriver), true);
  }


  public OGRVectorTiler(String pszDataSource) {
    this(ogrJNI.new_OGRVectorTiler__SWIG_1(pszDataSource), true);
  }


  public OGRVectorTiler(String pszDataSource, String pszDriver, String tileSR, String layerName, String whereClause, String srcSR) {
    this(ogrJNI.new_OGRVectorTiler__SWIG_2(pszDataSource, pszDriver, tileSR, layerName, whereClause, srcSR), true);
  }


  public OGRVectorTiler(String pszDataSource, String pszDriver, String tileSR, String layerName, String whereClause) {
    this(ogrJNI.new_OGRVectorTiler__SWIG_3(pszDataSource, pszDriver, tileSR, layerName, whereClause), true);
  }


  public byte[] MVTile(double minx, double miny, double maxx, double maxy, int nTileExtent, String tileSR, String layerName, String whereClause, String srcSR) {
    // This is the fullest overload. The shorter ones drop arguments from the end and call their
    // own native entry points instead of passing placeholder values.
    return ogrJNI.OGRVectorTiler_MVTile__SWIG_0(swigCPtr, this, minx, miny, maxx, maxy, nTileExtent, tileSR, layerName, whereClause, srcSR);
  }


  public byte[] MVTile(double minx, double miny, double maxx, double maxy, int nTileExtent, String tileSR, String layerName, String whereClause) {
    return ogrJNI.OGRVectorTiler_MVTile__SWIG_1(swigCPtr, this, minx, miny, maxx, maxy, nTileExtent, tileSR, layerName, whereClause);
  }


  public byte[] MVTile(double minx, double miny, double maxx, double maxy, int nTileExtent, String tileSR, String layerName) {
    return ogrJNI.OGRVectorTiler_MVTile__SWIG_2(swigCPtr, this, minx, miny, maxx, maxy, nTileExtent, tileSR, layerName);
  }


  public byte[] MVTile(double minx, double miny, double maxx, double maxy, int nTileExtent, String tileSR) {
    return ogrJNI.OGRVectorTiler_MVTile__SWIG_3(swigCPtr, this, minx, miny, maxx, maxy, nTileExtent, tileSR);
  }


  public byte[] MVTile(double minx, double miny, double maxx, double maxy, int nTileExtent) {
    return ogrJNI.OGRVectorTiler_MVTile__SWIG_4(swigCPtr, this, minx, miny, maxx, maxy, nTileExtent);
  }


  public byte[] MVTile(double minx, double miny, double maxx, double maxy) {
    // Only the bounding box is passed, with no tile extent or spatial reference.
    return ogrJNI.OGRVectorTiler_MVTile__SWIG_5(swigCPtr, this, minx, miny, maxx, maxy);
  }


  public DataSource GetDatasource() {
    long cPtr = ogrJNI.OGRVectorTiler_GetDatasource(swigCPtr, this);
    // A zero result is returned as null. Otherwise each call makes a new wrapper with ownership
    // false, so compare results with equals.
    return (cPtr == 0) ? null : new DataSource(cPtr, false);
  }


  public Layer GetLayer() {
    long cPtr = ogrJNI.OGRVectorTiler_GetLayer(swigCPtr, this);
    return (cPtr == 0) ? null : new Layer(cPtr, false);
  }


  public SpatialReference GetSpatialRef() {
    long cPtr = ogrJNI.OGRVectorTiler_GetSpatialRef(swigCPtr, this);
    return (cPtr == 0) ? null : new SpatialReference(cPtr, false);
  }


  public int AddRef() {
    return ogrJNI.OGRVectorTiler_AddRef(swigCPtr, this);
  }


  public int ReleaseRef() {
    // Passing this with the handle keeps the wrapper reachable during the native call, so finalize
    // cannot run delete on it midway.
    return ogrJNI.OGRVectorTiler_ReleaseRef(swigCPtr, this);
  }


  public boolean GetWarpedExtent(double[] WarpedExtent) {
    return ogrJNI.OGRVectorTiler_GetWarpedExtent(swigCPtr, this, WarpedExtent);
  }

}
