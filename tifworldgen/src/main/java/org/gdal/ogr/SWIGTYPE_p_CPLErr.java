/*
 * Holds a native address as a long under its own type; both static accessors return it, or 0 for
 * null.
 */
package org.gdal.ogr;

public class SWIGTYPE_p_CPLErr {
  private transient long swigCPtr;

  protected SWIGTYPE_p_CPLErr(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_CPLErr() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_CPLErr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(SWIGTYPE_p_CPLErr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
