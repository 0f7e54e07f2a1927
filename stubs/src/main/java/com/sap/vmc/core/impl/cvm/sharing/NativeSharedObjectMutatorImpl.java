// Stand-in for the native shared-memory bindings of the special VM (com.sap.vmc.core.impl.cvm.sharing):
// declarations only. The methods are implemented inside that VM; on any other JVM a call fails with
// UnsatisfiedLinkError and the callers take their generic path.
package com.sap.vmc.core.impl.cvm.sharing;

/** Writes into objects in shared memory; obj is the mutable wrapper object to write to. */
public final class NativeSharedObjectMutatorImpl {
  private NativeSharedObjectMutatorImpl() {
  }

  public static native void writeBoolean(Object obj, boolean data);

  public static native void writeByte(Object obj, byte data);

  public static native void writeCharacter(Object obj, char data);

  public static native void writeDouble(Object obj, double data);

  public static native void writeFloat(Object obj, float data);

  public static native void writeInteger(Object obj, int data);

  public static native void writeLong(Object obj, long data);

  public static native void writeShort(Object obj, short data);

  public static native void writeString(Object obj, String data);

  public static native String readString(Object obj);

  public static native void writeByteArrayElement(byte[] dstArray, int index, byte data);

  public static native void writeBooleanArrayElement(boolean[] dstArray, int index, boolean data);

  public static native void writeCharArrayElement(char[] dstArray, int index, char data);

  public static native void writeDoubleArrayElement(double[] dstArray, int index, double data);

  public static native void writeFloatArrayElement(float[] dstArray, int index, float data);

  public static native void writeIntArrayElement(int[] dstArray, int index, int data);

  public static native void writeLongArrayElement(long[] dstArray, int index, long data);

  public static native void writeShortArrayElement(short[] dstArray, int index, short data);

  public static native void writeByteArrayRegion(byte[] srcArray, int srcPos, byte[] dstArray, int dstPos,
      int count);

  public static native void writeBooleanArrayRegion(boolean[] srcArray, int srcPos, boolean[] dstArray, int dstPos,
      int count);

  public static native void writeCharArrayRegion(char[] srcArray, int srcPos, char[] dstArray, int dstPos,
      int count);

  public static native void writeDoubleArrayRegion(double[] srcArray, int srcPos, double[] dstArray, int dstPos,
      int count);

  public static native void writeFloatArrayRegion(float[] srcArray, int srcPos, float[] dstArray, int dstPos,
      int count);

  public static native void writeIntArrayRegion(int[] srcArray, int srcPos, int[] dstArray, int dstPos,
      int count);

  public static native void writeLongArrayRegion(long[] srcArray, int srcPos, long[] dstArray, int dstPos,
      int count);

  public static native void writeShortArrayRegion(short[] srcArray, int srcPos, short[] dstArray, int dstPos,
      int count);
}
