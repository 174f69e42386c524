/*
 * Typed wrapper for a native address kept as a long; getCPtr and swigRelease both return it, or 0
 * when passed null.
 */
package org.gdal.gdal;

public class SWIGTYPE_p_VSILFILE {
  private transient long swigCPtr;

  protected SWIGTYPE_p_VSILFILE(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_VSILFILE() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_VSILFILE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(SWIGTYPE_p_VSILFILE obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
