/*
 * Carries an opaque native address as a long, read only through static accessors.
 */
package org.gdal.gdal;

public class SWIGTYPE_p_GUIntBig {
  private transient long swigCPtr;

  protected SWIGTYPE_p_GUIntBig(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_GUIntBig() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_GUIntBig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Same result as getCPtr; the stored field is left unchanged.
   */
  protected static long swigRelease(SWIGTYPE_p_GUIntBig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
