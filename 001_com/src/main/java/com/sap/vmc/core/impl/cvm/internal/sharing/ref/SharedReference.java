/*
 * Gives each SharedReference a positive slot number taken from shared bookkeeping, and lets each
 * VM keep its own soft-referenced object for that slot, built on demand by the reference's
 * Factory. get and clear both go through one static Ctrl. Ctrl first drains the current VM's
 * pending-reclaim queue, then either uses its SoftReference array or allocates a slot under the
 * "Ctrl" shared lock. Clearing returns the slot to a shared free stack and queues it in every
 * other valid VM's "Vm_n" closure, so those VMs drop their cached object before the slot can be
 * reused.
 */
package com.sap.vmc.core.impl.cvm.internal.sharing.ref;

import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;
import com.sap.vmc.core.impl.cvm.monitor.vm.natives.VmNatives;
import com.sap.vmc.core.internal.ClosureUtils;
import com.sap.vmc.core.internal.NotShareableRuntimeException;
import com.sap.vmc.core.internal.sharing.mutable.MutableInteger;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

import java.io.Serializable;
import java.lang.ref.SoftReference;

public class SharedReference extends
		com.sap.vmc.core.internal.sharing.ref.SharedReference implements
		Serializable
{
	static Class sharedReferenceClass;

	private static final Tracer msTracer = TracerFactory.getTracer(sharedReferenceClass == null ? (sharedReferenceClass = classForName("com.sap.vmc.core.impl.cvm.internal.sharing.ref.SharedReference")) : sharedReferenceClass);

	private static final SharingDomain msDomain = SharingDomain.getSharingDomainByFullName("/vmc/sharedref");

	private static final String CTRL_NAME = "Ctrl";

	private static final String VM_PREFIX = "Vm_";

	/**
	 * Slot allocation and reclaim queues live in msDomain closures, while the SoftReference cache
	 * and the Vm array are ordinary fields of this object.
	 */
	private static final Ctrl msCtrl = new Ctrl();

	/**
	 * Slot state: 0 means no slot yet, a positive value is the allocated slot, and -1 means
	 * cleared, after which get returns null and clear returns false.
	 */
	private final MutableInteger mIndex = new MutableInteger(0);

	private Factory mFactory;

	SharedReference(final Factory factory)
	{
		mFactory = factory;
	}

	public Object get()
	{
		return msCtrl.get(this);
	}

	public boolean clear()
	{
		return msCtrl.clear(this);
	}

	static Class classForName(final String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause(ex));
		}
	}

	private static final MutableInteger.Array growArray(final MutableInteger.Array array, final int n)
	{
		// n must be at least array.length(), because every existing element is copied to the same
		// position.
		final MutableInteger.Array mia = new MutableInteger.Array(n);
		MutableInteger.Array.copy(array, 0, mia, 0, array.length());
		return mia;
	}

	/**
	 * Holds one VM's reclaim queue: the lock and closure named VM_PREFIX plus the VM number, for
	 * example "Vm_3", store slots freed elsewhere that this VM must still drop from its cache.
	 */
	private static class Vm
	{
		private final int mIndex;

		private final SharedLock mLock;

		private final MappableSharedClosure mClosure;

		Vm(final int index)
		{
			mIndex = index;
			final String name = VM_PREFIX + Integer.toString(index);
			mLock = msDomain.getSharedLock(name);
			mClosure = msDomain.getMappableSharedClosure(name);
		}

		boolean isDirty()
		{
			final Data data = (Data) ClosureUtils.mapCurrent(mClosure);
			// This read takes no lock, so it is only a hint; an empty queue is 0 in list mode and
			// -1 in linked mode, and both fail the > 0 test.
			return (data != null && data.mSizeOrHead.get() > 0);
		}

		void reclaimIndex(final int index, final int lastIndex)
		{
			mLock.executeLocked(new Runnable() {
					public void run()
					{
						// The first queued slot creates a list of capacity 64; otherwise add
						// updates the data in place, and only a non-null result, meaning grown or
						// switched data, must be stored back.
						Data data = (Data) ClosureUtils.mapCurrent(mClosure);
						if (data == null)
						{
							ClosureUtils.checkedCreate(mClosure, new Data(index));
						}
						else
						{
							data = data.add(index, lastIndex);
							if (data != null)
							{
								ClosureUtils.checkedCreate(mClosure, data);
							}
						}
					}
				});
		}

		synchronized void reclaimObjects(final SoftReference[] refs)
		{
			mLock.executeLocked(new Runnable() {
					public void run()
					{
						final Data data = (Data) ClosureUtils.mapCurrent(mClosure);
						if (data == null)
						{
							return;
						}
						int headIndexOrSize = data.mSizeOrHead.get();
						final MutableInteger.Array indices = data.mIndices;
						// In list mode the count is reset before the walk, so the queue is empty
						// when the lock is released; slots at or past refs.length are skipped
						// because nothing was cached there.
						if (!data.mFullMode)
						{
							if (headIndexOrSize == 0)
							{
								return;
							}
							data.mSizeOrHead.set(0);
							while (headIndexOrSize > 0)
							{
								final int index = indices.getElementAt(--headIndexOrSize);
								if (index < refs.length)
								{
									refs[index] = null;
								}
							}
						}
						else
						{
							// In linked mode -1 marks both an empty list and its end, and each
							// visited link is reset to 0 so that add can queue that slot again.
							if (headIndexOrSize == -1)
							{
								return;
							}
							data.mSizeOrHead.set(-1);
							while (headIndexOrSize > 0)
							{
								if (headIndexOrSize < refs.length)
								{
									refs[headIndexOrSize] = null;
								}
								final int index = indices.getElementAt(headIndexOrSize);
								indices.setElementAt(headIndexOrSize, 0);
								headIndexOrSize = index;
							}
						}
					}
				});
		}

		/**
		 * Reclaim queue with two layouts chosen by mFullMode: a plain list that may hold
		 * duplicates, or a list threaded through an array indexed by slot, where a non-zero entry
		 * means the slot is queued.
		 */
		private static class Data implements Serializable
		{
			final MutableInteger mSizeOrHead;

			final MutableInteger.Array mIndices;

			final boolean mFullMode;

			Data(final int index)
			{
				mSizeOrHead = new MutableInteger(1);
				mIndices = new MutableInteger.Array(64);
				mIndices.setElementAt(0, index);
				mFullMode = false;
			}

			private Data(final int sizeOrHead, final MutableInteger.Array indices, final boolean fullMode)
			{
				mSizeOrHead = new MutableInteger(sizeOrHead);
				mIndices = indices;
				mFullMode = fullMode;
			}

			/**
			 * Returns null when index fit in place, or new Data the caller must store;
			 * lastUsedIndexHint is the highest slot handed out, so arrays sized above it can hold
			 * every slot in linked mode.
			 */
			Data add(int index, int lastUsedIndexHint)
			{
				int n = mIndices.length();
				if (mFullMode)
				{
					if (index < n)
					{
						if (mIndices.getElementAt(index) == 0)
						{
							mIndices.setElementAt(index, mSizeOrHead.get());
							mSizeOrHead.set(index);
						}
						return null;
					}
					// The loop always doubles at least once, until n exceeds the hint; for
					// example, n = 64 and hint = 100 give 128.
					do
					{
						n <<= 1;
					} while (n <= lastUsedIndexHint);

					final MutableInteger.Array indices = growArray(mIndices, n);
					indices.setElementAt(index, mSizeOrHead.get());
					return new Data(index, indices, true);
				}
				int size = mSizeOrHead.get();
				if (size < n)
				{
					mIndices.setElementAt(size, index);
					mSizeOrHead.set(size + 1);
					return null;
				}
				// A full list only doubles while the result stays below the hint; otherwise the
				// code switches to linked mode. For example, 64 entries with hint 100 give 128,
				// which is not below 100, so the loop doubles again to 256.
				n <<= 1;
				if (n < lastUsedIndexHint)
				{
					final MutableInteger.Array indices = growArray(mIndices, n);
					indices.setElementAt(size, index);
					return new Data(size + 1, indices, false);
				}
				do
				{
					n <<= 1;
				} while (n <= lastUsedIndexHint);

				// switch to a linked list stored in the index array
				final MutableInteger.Array indices = new MutableInteger.Array(n);
				// The new slot becomes the tail, marked -1; older entries are pushed in front,
				// skipping 0 and slots already linked, which removes duplicates.
				indices.setElementAt(index, -1);
				while (size > 0)
				{
					final int i = mIndices.getElementAt(--size);
					if (i > 0 && indices.getElementAt(i) == 0)
					{
						indices.setElementAt(i, index);
						index = i;
					}
				}
				return new Data(index, indices, true);
			}

		}
	}

	private static class Ctrl
	{
		private final SharedLock mLock;

		private final MappableSharedClosure mClosure;

		/**
		 * clear returns this empty array, compared by identity, when the reference never had a
		 * slot; null instead means it had already been cleared.
		 */
		private final int[] mNoop = new int[0];

		private Vm[] mVms;

		private SoftReference[] mRefs;

		public Ctrl()
		{
			mLock = msDomain.getSharedLock(CTRL_NAME);
			mClosure = msDomain.getMappableSharedClosure(CTRL_NAME);
			final int maxVms = VmNatives.getMaxVms0();
			mVms = new Vm[maxVms];
			for (int i = 0; i < maxVms; ++i)
			{
				mVms[i] = new Vm(i);
			}
			mRefs = new SoftReference[512];
		}

		synchronized Object get(final SharedReference sharedRef)
		{
			final Vm vm = getVm();
			// Dropping slots freed by other VMs first keeps a reused slot from returning another
			// reference's cached object.
			if (vm.isDirty())
			{
				vm.reclaimObjects(mRefs);
			}
			final MutableInteger indexObj = sharedRef.mIndex;
			int index = indexObj.get();
			if (index > 0)
			{
				if (index >= mRefs.length)
				{
					// Nothing can be cached past the array's end, so after growing, the code falls
					// through and builds a new object.
					growToIndex(index);
				}
				else
				{
					final SoftReference ref = mRefs[index];
					if (ref != null)
					{
						final Object obj = ref.get();
						if (obj != null)
						{
							return obj;
						}
					}
				}

				final Object obj = sharedRef.mFactory.create(sharedRef);
				mRefs[index] = new SoftReference(obj);
				return obj;
			}
			if (index == 0)
			{
				// The slot is allocated under a double check inside the shared lock, so racing
				// callers get one slot; if a clear sets -1 meanwhile, the check below lets null be
				// returned.
				mLock.executeLocked(new Runnable() {
						public void run()
						{
							if (indexObj.get() == 0)
							{
								indexObj.set(Data.get(mClosure).allocIndex());
							}
						}
					});
				index = indexObj.get();
				if (index > 0)
				{
					if (index >= mRefs.length)
					{
						growToIndex(index);
					}
					final Object obj = sharedRef.mFactory.create(sharedRef);
					mRefs[index] = new SoftReference(obj);
					return obj;
				}
			}
			return null;
		}

		synchronized boolean clear(final SharedReference sharedRef)
		{
			final Vm vm = getVm();
			if (vm.isDirty())
			{
				vm.reclaimObjects(mRefs);
			}
			final MutableInteger indexObj = sharedRef.mIndex;
			final int index = indexObj.get();
			if (index < 0)
			{
				return false;
			}
			if (index > 0)
			{
				if (index < mRefs.length)
				{
					mRefs[index] = null;
				}
			}
			final int[] ret = (int[]) mLock.executeLockedWithResult(new SharedLock.RunnableWithResult() {
						public Object run(final Object[] args)
						{
							final int index = indexObj.get();
							if (index < 0)
							{
								// Race condition
								return null;
							}
							indexObj.set(-1);
							if (index == 0)
							{
								// Was not created in between
								return mNoop;
							}
							final Data data = Data.get(mClosure);
							// lastIndex is read before freeIndex, so other VMs size their linked
							// arrays to cover every slot handed out.
							final int lastIndex = data.mLast.get();
							final Data newData = data.freeIndex(index);
							if (newData != null)
							{
								ClosureUtils.checkedCreate(mClosure, newData);
							}
							return new int[] { index, lastIndex };
						}
					});

			if (ret == null)
			{
				return false;
			}
			if (ret != mNoop)
			{
				// Other VMs are notified only when a real slot was freed; the current VM is
				// skipped, and so is any index VmNatives reports as invalid.
				final int vmIndex = vm.mIndex;
				final Vm[] vms = getVms();
				for (int i = 0; i < vms.length; ++i)
				{
					if (i != vmIndex && VmNatives.isVmIndexValid0(i))
					{
						// mark the index of the freed object reclaimable in
						// other VMs (lazily)
						vms[i].reclaimIndex(ret[0], ret[1]);
					}
				}
			}
			return true;
		}

		private Vm getVm()
		{
			final int vmIndex = VmNatives.getCurrentVmIndex0();
			if (vmIndex < mVms.length)
			{
				return mVms[vmIndex];
			}
			// A VM number past the array means the maximum VM count grew, so getVms extends mVms
			// first.
			return getVms()[vmIndex];
		}

		private Vm[] getVms()
		{
			final int maxVms = VmNatives.getMaxVms0();
			final int length = mVms.length;
			if (maxVms <= length)
			{
				return mVms;
			}
			final Vm[] vms = new Vm[maxVms];
			System.arraycopy(mVms, 0, vms, 0, length);
			for (int i = length; i < maxVms; ++i)
			{
				vms[i] = new Vm(i);
			}
			mVms = vms;
			return vms;
		}

		private void growToIndex(final int index)
		{
			final int length = mRefs.length;
			int cap = length;
			// Doubles until the capacity exceeds index; for example, 512 and slot 1500 give 1024,
			// then 2048.
			do
			{
				cap <<= 1;
			} while (cap <= index);

			final SoftReference[] refs = new SoftReference[cap];
			System.arraycopy(mRefs, 0, refs, 0, length);
			mRefs = refs;
		}

		/**
		 * Shared slot allocator: mLast is the highest slot handed out, and mIndices[0..mSize) is a
		 * stack of freed slots that are reused before new ones.
		 */
		private static class Data implements Serializable
		{
			private final MutableInteger mLast;

			private final MutableInteger mSize;

			private final MutableInteger.Array mIndices;

			private Data()
			{
				mLast = new MutableInteger(0);
				mSize = new MutableInteger(0);
				mIndices = new MutableInteger.Array(512);
			}

			private Data(final int last, final int size, final MutableInteger.Array indices)
			{
				mLast = new MutableInteger(last);
				mSize = new MutableInteger(size);
				mIndices = indices;
			}

			static Data get(final MappableSharedClosure closure)
			{
				final Data data = (Data) ClosureUtils.mapCurrent(closure);
				if (data != null)
				{
					return data;
				}
				ClosureUtils.checkedCreate(closure, new Data());
				return (Data) closure.map();
			}

			// should be called locked
			int allocIndex()
			{
				final int size = mSize.get();
				if (size > 0)
				{
					final int index = mIndices.getElementAt(size - 1);
					mSize.set(size - 1);
					return index;
				}
				// mLast starts at 0, so the first slot is 1, which leaves 0 to mean unallocated.
				final int next = mLast.get() + 1;
				mLast.set(next);
				return next;
			}

			// should be called locked
			Data freeIndex(final int index)
			{
				final int size = mSize.get();
				if (size < mIndices.length())
				{
					mIndices.setElementAt(size, index);
					mSize.set(size + 1);
					return null;
				}
				// A full stack doubles, so 512 entries become a 1024-long array holding 513, and
				// the caller must store the new Data.
				final MutableInteger.Array indices = growArray(mIndices, size << 1);
				indices.setElementAt(size, index);
				return new Data(mLast.get(), size + 1, indices);
			}
		}
	}

	public static class BuilderImpl extends Builder
	{
		public com.sap.vmc.core.internal.sharing.ref.SharedReference create(
			SharingDomain domain, String name, Factory factory)
		{
			if (factory == null)
			{
				throw new NullPointerException();
			}

			try
			{
				// create factory closure

				MappableSharedClosure closure =
					domain.getMappableSharedClosure(name);

				// The reference keeps the factory instance returned by map(), not the argument;
				// the same closure name is then reused for the SharedReference, and each delete
				// follows its map() call.
				closure.create(factory);
				factory = (Factory) closure.map();

				closure.delete();

				// create and return shared reference object from factory closure

				closure.create(new SharedReference(factory));
				SharedReference ref = (SharedReference) closure.map();

				closure.delete();

				return ref;
			}
			catch (NotShareableException exc)
			{
				throw new NotShareableRuntimeException(exc);
			}
		}
	}
}
