package org.gdal.gdal;

/**
 * Opaque holder for a native int pointer; the pointed-to memory is not owned.
 */
public class SWIGTYPE_p_int {
  private long swigCPtr;

  protected SWIGTYPE_p_int(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_int() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_int obj) {
    // Null maps to 0, a null pointer on the native side.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
