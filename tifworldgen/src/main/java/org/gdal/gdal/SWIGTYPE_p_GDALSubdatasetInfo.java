/*
 * Typed wrapper around one native address stored as a long; the protected constructors set it,
 * either to the given value or to 0.
 */
package org.gdal.gdal;

public class SWIGTYPE_p_GDALSubdatasetInfo {
  /**
   * Marked transient, so Java serialization skips the address.
   */
  private transient long swigCPtr;

  protected SWIGTYPE_p_GDALSubdatasetInfo(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_GDALSubdatasetInfo() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_GDALSubdatasetInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(SWIGTYPE_p_GDALSubdatasetInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
