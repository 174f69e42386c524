package org.gdal.gdal;

public class SWIGTYPE_p_GUIntBig {
  private long swigCPtr;

  protected SWIGTYPE_p_GUIntBig(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_GUIntBig() {
    swigCPtr = 0;
  }

  /**
   * A null wrapper yields address 0, which native code sees as null.
   */
  protected static long getCPtr(SWIGTYPE_p_GUIntBig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
