/*
 * Models a group of activations that share an id and a session id. Per-VM ActivationGroupImpl
 * wrappers reach their shared state, Shared, through a SharedReferent. The group's members live as
 * one array in a mappable shared closure named "ActGrp_" plus the id; adding a member replaces the
 * array with a longer copy. reclaim destroys the referent, then releases the members from the last
 * index down to zero. The next index comes from a reclaim state held in Shared and read under the
 * manager's lock, so no index is handed out twice. Finally the closure is deleted and the group is
 * taken out of the manager.
 */
package com.sap.vmc.application.admin.impl;

import com.sap.vmc.application.admin.Activation;
import com.sap.vmc.application.admin.ActivationGroup;
import com.sap.vmc.classload.Component;
import com.sap.vmc.core.internal.VmLocal;
import com.sap.vmc.core.internal.sharing.misc.ClosureUtils;
import com.sap.vmc.core.internal.sharing.mutable.MutableInteger;
import com.sap.vmc.core.internal.sharing.ref.SharedReferent;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Location;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Implementation class for SPIs.
 */
public class ActivationGroupImpl implements ActivationGroup
{
    /**
     * The Class object is looked up by name on first use and kept in activationGroupImplClass.
     */
    private static final Location msLoc = Location.getLocation(ActivationGroupImpl.activationGroupImplClass != null ? ActivationGroupImpl.activationGroupImplClass : (ActivationGroupImpl.activationGroupImplClass = classForName("com.sap.vmc.application.admin.impl.ActivationGroupImpl")));

    /**
     * Both createShared and the constructor take their group closures from this "act_groups"
     * sub-domain.
     */
    public static final SharingDomain DOMAIN = Utility.DOMAIN.getSharingDomain("act_groups");


    private final Shared mShared;
    private final AppManagerImpl mManager;
    private final SharedLock mReclaimLock;
    private final MappableSharedClosure mClosure;


    ActivationGroupImpl(Shared shared)
    {
        mShared = shared;
        mManager = AppManagerFactoryImpl.msInstance;
        mReclaimLock = mManager.getActivationGroupsReclaimLock();
        // The closure is looked up by the Shared's external id, so every wrapper of the same
        // Shared sees the same member array.
        mClosure = DOMAIN.getMappableSharedClosure(shared.mExtId);
    }

    /**
     * The group is removed from the manager even when it has no member array; the closure is
     * deleted only when one existed.
     */
    public void reclaim()
    {
        mShared.reclaim();

        VmLocal.Shared[] shared = getSharedActivations();
        if(shared != null)
        {
            // The starting value is read only when the shared reclaim state is still -1; after
            // that the shared state decides the next index.
            final int index[] = new int[] { shared.length };
            while(true)
            {
                // the reclaim state is shared, so the next index is fetched under the lock
                mReclaimLock.executeLocked(new Runnable() {
                    public void run()
                    {
                        mShared.prepareReclaimIndexLocked(index);
                    }
                });

                // A negative index means every member has been handed out, by this caller or
                // another one.
                if(index[0] < 0)
                {
                    break;
                }

                ActivationImpl.Shared actShared = (ActivationImpl.Shared)shared[index[0]];
                // getNonNullLocal may build a temporary wrapper that is not stored. checkedRelease
                // logs any failure, so one failing member does not stop the loop.
                checkedRelease(actShared.getNonNullLocal());
          }

            mClosure.delete();
        }

        mManager.removeActivationGroup(mShared);
    }


    public VmLocal.Shared getShared()
    {
        return mShared;
    }

    public String getId()
    {
        return mShared.mId;
    }

    public String getSessionId()
    {
        return mShared.mSessionId;
    }

    /**
     * Returns null when no member has this name; otherwise it returns the member's wrapper, which
     * getLocal creates and stores on first access.
     */
    public Activation getActivation(String name)
    {
        VmLocal.Shared sharedAct = getSharedActivation(name);
        if(sharedAct == null)
        {
            return null;
        }

        return (Activation)sharedAct.getLocal();
    }

    public Activation createActivation(Component comp)
    {
        return mManager.activateComponent(comp, this);
    }

    /**
     * A missing member array gives an empty enumeration rather than null.
     */
    public Enumeration enumActivations()
    {
        VmLocal.Shared[] shared = getSharedActivations();
        if(shared == null)
        {
            return Collections.enumeration(Collections.EMPTY_SET);
        }
        else
        {
            return Utility.enumLocal(Arrays.asList(shared));
        }
    }


    /**
     * Callers treat a null result as a group with no members.
     */
    public VmLocal.Shared[] getSharedActivations()
    {
        return (VmLocal.Shared[])ClosureUtils.mapCurrent(mClosure);
    }

    /**
     * For example, id "7" gives the closure name "ActGrp_7". If makeShared throws, the new
     * referent is destroyed before the exception is rethrown.
     */
    static Shared createShared(String id, String sessionId)
    {
        String extId = "ActGrp_" + id;
        MappableSharedClosure closure = DOMAIN.getMappableSharedClosure(extId);
        SharedReferent ref = SharedReferent.create();
        try
        {
            return (Shared)ClosureUtils.makeShared(closure, new Shared(id, sessionId, extId, ref));
        }
        catch(RuntimeException exc)
        {
            ref.destroy();
            throw exc;
        }
    }

    /**
     * Searches from the last member to the first with a case-sensitive equals, so with duplicate
     * names the most recently added one wins. Every element must be an ActivationImpl.Shared, or
     * the cast fails.
     */
    VmLocal.Shared getSharedActivation(String name)
    {
        VmLocal.Shared[] shareds = getSharedActivations();
        if(shareds != null)
        {
            for(int i = shareds.length; i > 0; )
            {
                i--;
                ActivationImpl.Shared shared = (ActivationImpl.Shared)shareds[i];
                if(shared.mData.mName.equals(name))
                {
                    return shared;
                }
            }
        }
        return null;
    }

    /**
     * Copy-on-write: with 2 members, a new array of 3 is built, the new share goes to index 2, and
     * the array is stored with checkedCreate. Duplicates are not checked.
     */
    void addSharedActivation(VmLocal.Shared share)
    {
        VmLocal.Shared[] shares;
        VmLocal.Shared[] shareds = getSharedActivations();
        if(shareds == null)
        {
            shares = new VmLocal.Shared[] { share };
        }
        else
        {
            int length = shareds.length;
            shares = new VmLocal.Shared[length + 1];
            System.arraycopy(shareds, 0, shares, 0, length);
            shares[length] = share;
        }
        ClosureUtils.checkedCreate(mClosure, shares);
    }


    /**
     * Catches every Exception, logs it at severity 500, and ignores release's boolean result.
     */
    private static void checkedRelease(Activation act)
    {
        try
        {
            act.release();
        }
        catch(Exception exc)
        {
            msLoc.traceThrowableT(500, "Failed to release an activation.", exc);
        }
    }


    static Class activationGroupImplClass;

    /**
     * Reports a missing class as NoClassDefFoundError, with the ClassNotFoundException as its
     * cause.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException cnfe)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnfe);
        }
    }


    static class Shared implements VmLocal.Shared
    {
        final String mId;
        final String mSessionId;

        final String mExtId;
        final SharedReferent mRef;
        /**
         * -1 means reclaim has not started, 0 means it has finished, and a positive value is the
         * last index handed out.
         */
        final MutableInteger mReclaimState;


        Shared(String id, String sessionId, String extId, SharedReferent ref)
        {
            mId = id;
            mSessionId = sessionId;
            mExtId = extId;
            mRef = ref;
            mReclaimState = new MutableInteger(-1);
        }


        /**
         * Creates the wrapper on first access and returns whatever mRef.set hands back.
         */
        public VmLocal getLocal()
        {
            ActivationGroupImpl local = (ActivationGroupImpl)mRef.get();
            if(local == null)
            {
                local = (ActivationGroupImpl)mRef.set(new ActivationGroupImpl(this));
            }
            return local;
        }

        /**
         * Unlike getLocal, a wrapper built here is not stored in the referent.
         */
        ActivationGroupImpl getNonNullLocal()
        {
            ActivationGroupImpl local = (ActivationGroupImpl)mRef.get();
            return local != null ? local : new ActivationGroupImpl(this);
        }

        void reclaim()
        {
            mRef.destroy();
        }


        /**
         * Trace for 3 members: state -1 with index 3 sets 2; later calls step 2 to 1 and 1 to 0.
         * Once the state is 0, the next call yields -1. With 0 members, the first call stores 0
         * and yields -1.
         */
        void prepareReclaimIndexLocked(int[] index)
        {
            int state = mReclaimState.get();
            if(state == 0)
            {
                index[0] = -1;
            }
            else
            {
                if(state < 0)
                {
                    state = index[0];
                    if(state <= 0)
                    {
                        mReclaimState.set(0);
                        index[0] = -1;
                        return;
                    }
                }

                mReclaimState.set(index[0] = state - 1);
            }
        }
    }
}
