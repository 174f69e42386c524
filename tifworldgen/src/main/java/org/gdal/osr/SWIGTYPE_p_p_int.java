/*
 * Typed holder of a native address as a long; static accessors read it back, returning 0 when the
 * wrapper is null.
 */
package org.gdal.osr;

public class SWIGTYPE_p_p_int {
  private transient long swigCPtr;

  protected SWIGTYPE_p_p_int(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_int() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_p_int obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(SWIGTYPE_p_p_int obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
