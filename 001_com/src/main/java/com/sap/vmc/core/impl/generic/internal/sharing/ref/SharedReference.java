package com.sap.vmc.core.impl.generic.internal.sharing.ref;

import com.sap.vmc.core.sharing.SharingDomain;

import java.io.Serializable;

/**
 * Generic implementation of a shared reference.
 */
public class SharedReference
        extends com.sap.vmc.core.internal.sharing.ref.SharedReference implements Serializable {

    /** The slots. */
    private static Slot[] msSlots = new Slot[256];

    /** The first free slot. */
    private static Slot msHead = null;

    /** The last allocated id. */
    private static int msLastId = 0;

    /** The next slot index. */
    private static int msNextIndex = 0;

    /** The shared reference id. */
    private final int mId;

    /** The slot where the instance is located. */
    private int mIndex;

    /**
     * Constructs a shared reference instance with the specified id and index.
     *
     * @param id    The shared reference id.
     * @param index The slot index.
     */
    SharedReference(int id, int index) {
        mId    = id;
        mIndex = index;
    }

    /**
     * Returns the object referenced by this shared reference.
     *
     * @return The referenced object.
     */
    public Object get() {
        int index;

        // A negative index marks a reference already cleared; it then yields null with no slot
        // lookup.
        if ((index = mIndex) < 0) {
            return null;
        } else {
            final Slot slot = getSlot(index);

            // The slot may since have been freed and reused; Slot.get compares ids and returns
            // null on a mismatch.
            return slot == null ? null : slot.get(this);
        }
    }

    /**
     * Clears this shared reference.
     *
     * @return <code>true</code> if this shared reference was cleared.
     */
    public boolean clear() {
        int index;

        if ((index = mIndex) < 0) {
            return false;
        } else {
            // The index is reset before freeing, so a second clear returns false instead of
            // freeing a reused slot.
            mIndex = -1;

            return freeSlot(mId, index);
        }
    }

    /**
     * Returns the slot with the specified index.
     *
     * @param index The slot index.
     *
     * @return The slot.
     */
    private static synchronized Slot getSlot(final int index) {
        // Indexes beyond the table yield null rather than an exception.
        return index < msSlots.length ? msSlots[index] : null;
    }

    /**
     * Allocates a new slot.
     *
     * @return The allocated slot.
     */
    private static synchronized Slot allocSlot() {
        Slot slot = msHead;

        if (slot != null) {
            msHead    = slot.mNext;
            slot.mNext = null;
        } else {
            final int length       = msSlots.length;

            // When every index is in use the table doubles, for example 256 to 512, and the
            // existing slots are copied over.
            if (msNextIndex >= length) {
                final Slot[] slots = new Slot[length << 1];

                System.arraycopy(msSlots, 0, slots, 0, length);
                msSlots = slots;
            }

            final int index   = msNextIndex++;

            slot      = new Slot(index);
            msSlots[index] = slot;
        }

        // A fresh id is issued on every allocation, including reuse, so older references to a
        // recycled slot no longer match.
        slot.mId = ++msLastId;

        return slot;
    }

    /**
     * Frees a slot.
     *
     * @param id    The shared reference id.
     * @param index The slot index.
     *
     * @return <code>true</code> if the slot was freed.
     */
    private static synchronized boolean freeSlot(final int id,
            final int index) {
        if (index < msSlots.length) {
            final Slot slot = msSlots[index];

            // The id check keeps a stale reference from freeing a slot that now belongs to another
            // reference.
            if (slot != null && slot.mId == id) {
                slot.clear(msHead);
                msHead = slot;

                return true;
            }
        }

        return false;
    }

    /**
     * Generic implementation of a shared reference builder.
     */
    public static class BuilderImpl extends Builder {
        /** {@inheritDoc} */
        @Override
        public com.sap.vmc.core.internal.sharing.ref.SharedReference create(
                final SharingDomain domain, final String name,
                final Factory factory) {
            if (factory == null) {
                throw new NullPointerException();
            } else {
                final Slot slot = allocSlot();

                slot.mFactory = factory;

                return new SharedReference(slot.mId, slot.mIndex);
            }
        }
    }

    /**
     * Private class for storing instances.
     */
    private static final class Slot {
        /** The slot index. */
        final int mIndex;

        /** The shared reference id. */
        int mId;

        /** The factory generating the stored instance. */
        Factory mFactory;

        /** The stored instance. */
        Object mInstance;

        /** The next free slot. */
        Slot mNext;

        /**
         * Constructs a slot for the specified index.
         *
         * @param index The slot index.
         */
        Slot(final int index) {
            mIndex = index;
        }

        /**
         * Returns the instance stored in this slot.
         *
         * @param ref The accessing shared reference.
         *
         * @return The stored instance.
         */
        synchronized Object get(final SharedReference ref) {
            if (mId != ref.mId) {
                return null;
            } else {
                Object instance;

                if ((instance = mInstance) != null) {
                    return instance;
                } else {
                    // The factory is invoked lazily on first access and its result is cached; the
                    // slot lock ensures it runs at most once per id.
                    return (mInstance = mFactory.create(ref));
                }
            }
        }

        /**
         * Clears this slot.
         *
         * @param next The next slot in the free list.
         */
        synchronized void clear(final Slot next) {
            // An id of zero never matches an issued id, since ids start at 1.
            mId    = 0;
            mFactory = null;
            mInstance    = null;
            mNext    = next;
        }
    }
}
