/*
 * Holds an opaque native pointer as a long, which getCPtr reads back, giving 0 for a null wrapper.
 */
package org.gdal.gdal;

public class SWIGTYPE_p_CPLXMLNode {
  private long swigCPtr;

  protected SWIGTYPE_p_CPLXMLNode(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_CPLXMLNode() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_CPLXMLNode obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
