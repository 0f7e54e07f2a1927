/*
 * Wraps a numeric id from NativeSharedReferentImpl. id, get, set and destroy pass that id to the
 * matching native call, and the builder obtains new ids, retrying when shared memory runs out.
 */
package com.sap.vmc.core.impl.cvm.internal.sharing.ref;

import com.sap.vmc.core.impl.cvm.sharing.NativeOutOfSharedMemoryError;
import com.sap.vmc.core.impl.cvm.sharing.NativeSharedGarbageCollectorImpl;
import com.sap.vmc.core.impl.cvm.sharing.NativeSharedReferentImpl;
import com.sap.vmc.core.sharing.OutOfSharedMemoryError;

import java.io.Serializable;

public class SharedReferent extends
		com.sap.vmc.core.internal.sharing.ref.SharedReferent implements
		Serializable
{
	private final long mId;

	SharedReferent(final long id)
	{
		mId = id;
	}

	public long id()
	{
		// Returns 0 instead of the stored id whenever is0 rejects it.
		return NativeSharedReferentImpl.is0(mId) ? mId : 0;
	}

	public Object get()
	{
		return NativeSharedReferentImpl.get0(mId);
	}

	public Object set(final Object object)
	{
		return NativeSharedReferentImpl.set0(mId, object);
	}

	public boolean destroy()
	{
		return NativeSharedReferentImpl.destroy0(mId);
	}

	public static class BuilderImpl extends Builder
	{
		public com.sap.vmc.core.internal.sharing.ref.SharedReferent create()
		{
			NativeSharedGarbageCollectorImpl.checkWaterMarks();

			// First two attempts:
			// when an OOME occurs, try GC and retry (up to two times)

			for (int i = 0; i < 2; i++)
			{
				try
				{
					// Each of up to two failures triggers a collection and wait before retrying,
					// so create0 runs at most three times, and a third failure becomes
					// OutOfSharedMemoryError.
					return new SharedReferent(NativeSharedReferentImpl.create0());
				}
				catch (NativeOutOfSharedMemoryError exc)
				{
					NativeSharedGarbageCollectorImpl.doGCAndWait();
				}
			}

			// some last attempt:
			// when an OOME occurs, throw it

			try
			{
				return new SharedReferent(NativeSharedReferentImpl.create0());
			}
			catch (NativeOutOfSharedMemoryError exc)
			{
				throw new OutOfSharedMemoryError("not enough space to create shared referent");
			}
		}
	}
}
