/*
 * Holds a native options object behind a Java object. Each property has a set/get pair that sends
 * the stored handle to ogrJNI, so the values live in native memory, not in Java fields. The
 * no-argument constructor creates the native object and owns it, and delete or finalize frees it
 * only while it is still owned.
 */
package org.gdal.ogr;

import org.gdal.osr.CoordinateTransformation;

public class ESRIJsonWriteOptions {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  /**
   * Keeps an object given to addReference reachable while this wrapper lives. getCPtrAndDisown
   * clears it.
   */
  private Object parentReference;

  protected ESRIJsonWriteOptions(long cPtr, boolean cMemoryOwn) {
    // A zero handle throws, so a constructed wrapper always holds a nonzero address.
    if (cPtr == 0) 
      throw new RuntimeException();

    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ESRIJsonWriteOptions obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing the flag before the native delete means a repeated call, or a finalize after an
   * explicit delete, does not free twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ogrJNI.delete_ESRIJsonWriteOptions(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  /**
   * After this call delete only forgets the address and no longer frees it. A null argument
   * returns 0.
   */
  protected static long getCPtrAndDisown(ESRIJsonWriteOptions obj) {
    if (obj != null) {
      obj.swigCMemOwn = false;
      obj.parentReference = null;
    }
    return getCPtr(obj);
  }

  protected void addReference(Object reference) {
    parentReference = reference;
  }

  /**
   * Two wrappers are equal when their native addresses match, whatever their ownership.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ESRIJsonWriteOptions)
       equal = (((ESRIJsonWriteOptions)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    // Truncates to the low 32 bits, so 0x100000010 gives 16.
    return (int)swigCPtr;
  }


  public void setCoordPrecision(int value) {
      ogrJNI.ESRIJsonWriteOptions_CoordPrecision_set(swigCPtr, this, value);
  }


  public int getCoordPrecision() {
    return ogrJNI.ESRIJsonWriteOptions_CoordPrecision_get(swigCPtr, this);
  }


  public void setSignificantFigures(int value) {
      ogrJNI.ESRIJsonWriteOptions_SignificantFigures_set(swigCPtr, this, value);
  }


  public int getSignificantFigures() {
    return ogrJNI.ESRIJsonWriteOptions_SignificantFigures_get(swigCPtr, this);
  }


  public void setCoordinateTransformation(CoordinateTransformation value) {
      // Ownership of the transformation is left as it is, because getCPtr is used here rather than
      // getCPtrAndDisown.
      ogrJNI.ESRIJsonWriteOptions_CoordinateTransformation_set(swigCPtr, this, CoordinateTransformation.getCPtr(value), value);
  }


  public CoordinateTransformation getCoordinateTransformation() {
    long cPtr = ogrJNI.ESRIJsonWriteOptions_CoordinateTransformation_get(swigCPtr, this);
    // Zero maps to null. Otherwise a new non-owning wrapper is built on each call, so two calls
    // return distinct objects that are equal by address.
    return (cPtr == 0) ? null : new CoordinateTransformation(cPtr, false);
  }


  public void setPolygonRightHandRule(boolean value) {
      ogrJNI.ESRIJsonWriteOptions_PolygonRightHandRule_set(swigCPtr, this, value);
  }


  public boolean getPolygonRightHandRule() {
    return ogrJNI.ESRIJsonWriteOptions_PolygonRightHandRule_get(swigCPtr, this);
  }


  public void setFIDName(String value) {
      ogrJNI.ESRIJsonWriteOptions_FIDName_set(swigCPtr, this, value);
  }


  public String getFIDName() {
    return ogrJNI.ESRIJsonWriteOptions_FIDName_get(swigCPtr, this);
  }


  public void setFields(int[] value) {
      ogrJNI.ESRIJsonWriteOptions_Fields_set(swigCPtr, this, value);
  }


  public int[] getFields() {
    return ogrJNI.ESRIJsonWriteOptions_Fields_get(swigCPtr, this);
  }


  public void setQuantOptions(double[] value) {
      ogrJNI.ESRIJsonWriteOptions_QuantOptions_set(swigCPtr, this, value);
  }


  public double[] getQuantOptions() {
    return ogrJNI.ESRIJsonWriteOptions_QuantOptions_get(swigCPtr, this);
  }


  public ESRIJsonWriteOptions() {
    // The handle is marked owned (true), so this wrapper is responsible for freeing it.
    this(ogrJNI.new_ESRIJsonWriteOptions(), true);
  }

}
