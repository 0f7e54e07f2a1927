/*
 * Implements the Mutator interface as a thin forwarding layer. Each method passes its arguments
 * unchanged to the static method of the same name on NativeSharedObjectMutatorImpl, and readString
 * returns that method's result. The class holds no state, so instances are interchangeable and
 * need no setup or call order. The operations fall into four groups: whole-value writes into
 * Mutable wrapper objects, single-element writes into primitive arrays, region writes from one
 * primitive array into another, and a write and read pair for MutableStringRef.
 */
package com.sap.vmc.core.impl.cvm.internal.sharing.mutable;

import com.sap.vmc.core.impl.cvm.sharing.NativeSharedObjectMutatorImpl;
import com.sap.vmc.core.internal.sharing.mutable.MutableBoolean;
import com.sap.vmc.core.internal.sharing.mutable.MutableByte;
import com.sap.vmc.core.internal.sharing.mutable.MutableCharacter;
import com.sap.vmc.core.internal.sharing.mutable.MutableDouble;
import com.sap.vmc.core.internal.sharing.mutable.MutableFloat;
import com.sap.vmc.core.internal.sharing.mutable.MutableInteger;
import com.sap.vmc.core.internal.sharing.mutable.MutableLong;
import com.sap.vmc.core.internal.sharing.mutable.MutableShort;
import com.sap.vmc.core.internal.sharing.mutable.MutableStringRef;
import com.sap.vmc.core.internal.sharing.mutable.Mutator;

public class MutatorImpl implements Mutator
{
	/**
	 * There is nothing to initialise because every operation delegates to static methods.
	 */
	public MutatorImpl()
	{
	}

	public void writeBoolean(final MutableBoolean obj, boolean data)
	{
		// The wrapper object is handed over as it is, with no null check here, so a null obj gets
		// whatever handling the static writer gives it.
		NativeSharedObjectMutatorImpl.writeBoolean(obj, data);
	}

	public void writeByte(final MutableByte obj, byte data)
	{
		NativeSharedObjectMutatorImpl.writeByte(obj, data);
	}

	public void writeCharacter(final MutableCharacter obj, char data)
	{
		NativeSharedObjectMutatorImpl.writeCharacter(obj, data);
	}

	public void writeDouble(final MutableDouble obj, double data)
	{
		NativeSharedObjectMutatorImpl.writeDouble(obj, data);
	}

	public void writeFloat(final MutableFloat obj, float data)
	{
		NativeSharedObjectMutatorImpl.writeFloat(obj, data);
	}

	public void writeInteger(final MutableInteger obj, int data)
	{
		NativeSharedObjectMutatorImpl.writeInteger(obj, data);
	}

	public void writeLong(final MutableLong obj, long data)
	{
		NativeSharedObjectMutatorImpl.writeLong(obj, data);
	}

	public void writeShort(final MutableShort obj, short data)
	{
		NativeSharedObjectMutatorImpl.writeShort(obj, data);
	}

	public void writeByteArrayElement(final byte[] dstArray, int index, byte data)
	{
		// This class does not range-check index or test the array for null; both reach the static
		// writer unchanged.
		NativeSharedObjectMutatorImpl.writeByteArrayElement(dstArray, index, data);
	}

	public void writeBooleanArrayElement(final boolean[] dstArray, int index, boolean data)
	{
		NativeSharedObjectMutatorImpl.writeBooleanArrayElement(dstArray, index, data);
	}

	public void writeCharArrayElement(final char[] dstArray, int index, char data)
	{
		NativeSharedObjectMutatorImpl.writeCharArrayElement(dstArray, index, data);
	}

	public void writeDoubleArrayElement(final double[] dstArray, int index, double data)
	{
		NativeSharedObjectMutatorImpl.writeDoubleArrayElement(dstArray, index, data);
	}

	public void writeFloatArrayElement(final float[] dstArray, int index, float data)
	{
		NativeSharedObjectMutatorImpl.writeFloatArrayElement(dstArray, index, data);
	}

	public void writeIntArrayElement(final int[] dstArray, int index, int data)
	{
		NativeSharedObjectMutatorImpl.writeIntArrayElement(dstArray, index, data);
	}

	public void writeLongArrayElement(final long[] dstArray, int index, long data)
	{
		NativeSharedObjectMutatorImpl.writeLongArrayElement(dstArray, index, data);
	}

	public void writeShortArrayElement(final short[] dstArray, int index, short data)
	{
		NativeSharedObjectMutatorImpl.writeShortArrayElement(dstArray, index, data);
	}

	public void writeByteArrayRegion(byte[] srcArray, int srcPos, byte[] dstArray, int dstPos, int count)
	{
		// Arguments keep the order source array, source position, destination array, destination
		// position, count, and no bounds or negative-count checks are made here.
		NativeSharedObjectMutatorImpl.writeByteArrayRegion(srcArray, srcPos, dstArray, dstPos, count);
	}

	public void writeBooleanArrayRegion(boolean[] srcArray, int srcPos, boolean[] dstArray, int dstPos, int count)
	{
		NativeSharedObjectMutatorImpl.writeBooleanArrayRegion(srcArray, srcPos, dstArray, dstPos, count);
	}

	public void writeCharArrayRegion(char[] srcArray, int srcPos, char[] dstArray, int dstPos, int count)
	{
		NativeSharedObjectMutatorImpl.writeCharArrayRegion(srcArray, srcPos, dstArray, dstPos, count);
	}

	public void writeDoubleArrayRegion(double[] srcArray, int srcPos, double[] dstArray, int dstPos, int count)
	{
		NativeSharedObjectMutatorImpl.writeDoubleArrayRegion(srcArray, srcPos, dstArray, dstPos, count);
	}

	public void writeFloatArrayRegion(float[] srcArray, int srcPos, float[] dstArray, int dstPos, int count)
	{
		NativeSharedObjectMutatorImpl.writeFloatArrayRegion(srcArray, srcPos, dstArray, dstPos, count);
	}

	public void writeIntArrayRegion(int[] srcArray, int srcPos, int[] dstArray, int dstPos, int count)
	{
		NativeSharedObjectMutatorImpl.writeIntArrayRegion(srcArray, srcPos, dstArray, dstPos, count);
	}

	public void writeLongArrayRegion(long[] srcArray, int srcPos, long[] dstArray, int dstPos, int count)
	{
		NativeSharedObjectMutatorImpl.writeLongArrayRegion(srcArray, srcPos, dstArray, dstPos, count);
	}

	public void writeShortArrayRegion(short[] srcArray, int srcPos, short[] dstArray, int dstPos, int count)
	{
		NativeSharedObjectMutatorImpl.writeShortArrayRegion(srcArray, srcPos, dstArray, dstPos, count);
	}

	public void writeString(final MutableStringRef obj, String data)
	{
		// This and readString are the only String access paths in the class, and data is forwarded
		// even when null.
		NativeSharedObjectMutatorImpl.writeString(obj, data);
	}

	public String readString(final MutableStringRef obj)
	{
		// This is the only method here that returns a value, and it returns the static reader's
		// result directly.
		return NativeSharedObjectMutatorImpl.readString(obj);
	}
}
