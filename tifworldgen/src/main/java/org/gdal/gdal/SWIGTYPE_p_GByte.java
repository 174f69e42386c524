/*
 * Wraps a raw native address in a long, read back through getCPtr.
 */
package org.gdal.gdal;

public class SWIGTYPE_p_GByte {
  private long swigCPtr;

  /**
   * The boolean argument is ignored; only the address is stored.
   */
  protected SWIGTYPE_p_GByte(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_GByte() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_GByte obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
