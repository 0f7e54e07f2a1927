package com.sap.vmc.core.impl.generic.internal.sharing.ref;

import java.io.Serializable;

/**
 * Generic implementation of a shared referent.
 */
public class SharedReferent
        extends com.sap.vmc.core.internal.sharing.ref.SharedReferent implements Serializable {

    /** The slots. */
    private static Slot[] msSlots = new Slot[256];

    /** The first free slot. */
    private static Slot   msHead;

    /** The last allocated id. */
    private static int    msLastId;

    /** The next slot index. */
    private static int    msNextIndex;

    /** The shared referent id. */
    private final int     mId;

    /** The slot where the object is located. */
    private int           mIndex;

    /**
     * Constructs a shared referent instance with the specified id and index.
     *
     * @param id    The shared referent id.
     * @param index The slot index.
     */
    SharedReferent(final int id, final int index) {
        mId    = id;
        mIndex = index;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long id() {
        int index;

        // A destroyed referent reports id 0.
        if ((index = mIndex) < 0) {
            return 0;
        } else {
            final Slot slot = getSlot(index);

            // Returns 0 when the slot was reused under a different id, so a stale referent never
            // reports the new owner's id.
            return (slot != null && slot.mId == mId) ? mId : 0;
        }
    }

    /**
     * Returns the object referenced by this shared referent.
     *
     * @return The referenced object.
     */
    public Object get() {
        int index;

        if ((index = mIndex) < 0) {
            return null;
        }
        else
        {
            final Slot slot = getSlot(index);

            return slot == null ? null : slot.get(mId);
        }
    }

    /**
     * Sets the object referenced by this shared referent.
     *
     * @param obj The referenced object.
     *
     * @return The object set or null if an error occurs.
     */
    public Object set(final Object obj) {
        int index;
        if ((index = mIndex) < 0) {
            return null;
        } else {
            final Slot slot = getSlot(index);
            // The id check in Slot.set keeps a stale referent from overwriting the object of a
            // reused slot.
            return slot == null ? null : slot.set(mId, obj);
        }
    }

    /**
     * Destroy this shared referent.
     *
     * @return <code>true</code> if this referent was destroyed.
     */
    public boolean destroy() {
        int index;

        if ((index = mIndex) < 0) {
            return false;
        } else {
            // Marked invalid before freeing, so repeated destroy calls return false.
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
            msHead     = slot.mNext;
            slot.mNext = null;
        } else {
            final int length = msSlots.length;

            // The table doubles when full, for example 256 to 512, with the old entries copied.
            if (msNextIndex >= length) {
                final Slot[] slots = new Slot[length << 1];

                System.arraycopy(msSlots, 0, slots, 0, length);
                msSlots = slots;
            }

            final int index = msNextIndex++;

            slot = new Slot(index);
            msSlots[index] = slot;
        }

        // A new id is assigned even when a freed slot is reused, which invalidates older referents
        // to that slot.
        slot.mId = ++msLastId;

        return slot;
    }

    /**
     * Frees a slot.
     *
     * @param id    The shared referent id.
     * @param index The slot index.
     *
     * @return <code>true</code> if the slot was freed.
     */
    private static synchronized boolean freeSlot(final int id,
            final int index) {
        if (index < msSlots.length) {
            final Slot slot = msSlots[index];
            // Only the current owner's id may free the slot and push it onto the free list.
            if (slot != null && slot.mId == id) {
                slot.clear(msHead);
                msHead = slot;
                return true;
            }
        }
        return false;
    }

    /**
     * Generic implementation of a builder for shared referents.
     */
    public static class BuilderImpl extends Builder {
        /** {@inheritDoc} */
        @Override
        public com.sap.vmc.core.internal.sharing.ref.SharedReferent create() {
            final Slot slot = allocSlot();

            return new SharedReferent(slot.mId, slot.mIndex);
        }
    }

    /**
     * Private class for storing objects.
     */
    private static final class Slot {
        /** The slot index. */
        final int mIndex;

        /** The shared referent id. */
        int mId;

        /** The object stored in this slot. */
        Object mObject;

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
         * Returns the object stored in this slot if specified id matches.
         *
         * @param id The id to check.
         *
         * @return The stored object or null if an error occurs.
         */
        synchronized Object get(final int id) {
            return mId != id ? null : mObject;
        }

        /**
         * Sets the object stored in this slot if specified id matches.
         *
         * @param id  The id to check.
         * @param obj The object to be set.
         *
         * @return The object set or null if an error occurs.
         */
        synchronized Object set(final int id, final Object obj) {
            if (mId != id) {
                return null;
            } else {
                mObject = obj;
                return obj;
            }
        }
        /**
         * Clears this slot.
         *
         * @param next The next slot in the free list.
         */
        synchronized void clear(final Slot next) {
            // Setting the id to zero invalidates all holders, because issued ids start at 1.
            mId        = 0;
            mObject    = null;
            mNext      = next;
        }
    }
}
