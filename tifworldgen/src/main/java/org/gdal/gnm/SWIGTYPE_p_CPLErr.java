/*
 * Wraps a native address stored as a long; swigRelease returns the same value as getCPtr and
 * leaves the field unchanged.
 */
package org.gdal.gnm;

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
