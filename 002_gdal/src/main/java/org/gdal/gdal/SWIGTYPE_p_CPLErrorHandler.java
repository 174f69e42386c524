package org.gdal.gdal;

/**
 * Opaque holder for a native CPLErrorHandler pointer; it never frees the memory it points to.
 */
public class SWIGTYPE_p_CPLErrorHandler {
  private long swigCPtr;

  protected SWIGTYPE_p_CPLErrorHandler(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_CPLErrorHandler() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_CPLErrorHandler obj) {
    // A null wrapper maps to pointer 0, so native calls receive a null pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
