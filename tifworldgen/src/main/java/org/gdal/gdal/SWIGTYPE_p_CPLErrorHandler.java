/*
 * Holds a native address as a long in a typed Java object that code in this package reads back
 * through static accessors.
 */
package org.gdal.gdal;

public class SWIGTYPE_p_CPLErrorHandler {
  private transient long swigCPtr;

  protected SWIGTYPE_p_CPLErrorHandler(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_CPLErrorHandler() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_CPLErrorHandler obj) {
    // A null wrapper yields 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(SWIGTYPE_p_CPLErrorHandler obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
