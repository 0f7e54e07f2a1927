/*
 * Manages component activations and activation groups whose registries live in shared closures
 * visible to every VM of a sharing domain, along with a list of component repositories used to
 * look up bindings. Each registry is a two-element Map array published copy-on-write: readers map
 * the current snapshot without locking, while writers hold the matching SharedLock, copy the
 * snapshot, edit the copy and publish it with checkedCreate. A separate control closure holds the
 * shared id counters and one refresh timestamp per repository, so the constructor must find or
 * create it before ids or bindings are used. Activation requests go through activateComponent,
 * which decides under the activations lock whether to reuse, revive or create an activation, and
 * reclaims any displaced activation after the lock is released.
 */
package com.sap.vmc.application.admin.impl;

import com.sap.vmc.application.CurrentActivation;
import com.sap.vmc.application.admin.Activation;
import com.sap.vmc.application.admin.ActivationGroup;
import com.sap.vmc.application.admin.AppManager;
import com.sap.vmc.classload.Binding;
import com.sap.vmc.classload.Component;
import com.sap.vmc.classload.ComponentRepository;
import com.sap.vmc.classload.RepositoryBuilder;
import com.sap.vmc.classload.TypedName;
import com.sap.vmc.core.internal.VmLocal;
import com.sap.vmc.core.internal.sharing.misc.ClosureUtils;
import com.sap.vmc.core.internal.sharing.mutable.MutableInteger;
import com.sap.vmc.core.internal.sharing.mutable.MutableLong;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Location;
import com.sap.vmc.session.admin.SessionManager;
import com.sap.vmc.session.admin.SessionManagerFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * <p><code>AppManagerImpl</code> is implementation of <code>AppManager</code>.</p>
 *
 */
public final class AppManagerImpl implements AppManager {

    private static final Location msLoc = Location.getLocation(AppManagerImpl.class);

    /**
     * Name of the shared controlling object.
     */
    private static final String NAME_CTRL = "AppMgr_Ctrl";

    /**
     * Name of the shared activations map.
     */
    private static final String NAME_ACTIVATIONS = "AppMgr_Activations";

    /**
     * Name of the shared activation groups map.
     */
    private static final String NAME_ACT_GROUPS = "AppMgr_ActGroups";

    /**
     * Name of the lock required to reclaim activation groups.
     */
    private static final String NAME_ACT_GROUPS_RECLAIM_LOCK = "AppMgr_AG_Reclaim";

    /**
     * Name of a META binding that triggers use of privileged activation.
     */
    private static final TypedName PRIVILEGED_BINDING_NAME = new TypedName("META", "PRIVILEGED");

    /**
     * Default timeout for all bindings in the milliseconds.
     */
    private static final long DEFAULT_BINDING_TIMEOUT = /* 30 seconds */ 30 * 1000L;

    /**
     * Lock for the shared activations map.
     */
    private final SharedLock mActivationsLock;

    /**
     * Lock for the shared activation groups map.
     */
    private final SharedLock mActGroupsLock;

    /**
     * Lock for the shared activation groups map reclaim operation.
     */
    private final SharedLock mActGroupsReclaimLock;

    /**
     * Shared activations map.
     */
    private final MappableSharedClosure mActivations;

    /**
     * Shared activation groups map.
     */
    private final MappableSharedClosure mActGroups;

    /**
     * Shared last used activation id.
     */
    private final MutableInteger mActivationLastId;

    /**
     * Shared last used activation group id.
     */
    private final MutableInteger mActGroupLastId;

    /**
     * Timeout for all bindings in the milliseconds.
     */
    private final long mBindingTimeout;

    /**
     * Repositories.
     */
    private final ComponentRepository[] mRepositories;

    /**
     * Timestamps for all repositories.
     */
    private final MutableLong[] mRepositoryTimeStamps;

    /**
     * Activation descriptor factory.
     */
    private Activation.Descriptor.Factory mDescriptorFactory;


    /**
     * Creates application manager.
     */
    public AppManagerImpl() {
        // The locks and closures are looked up by fixed names, so every instance in the domain
        // works on the same shared registries.
        mActivationsLock = Utility.DOMAIN.getSharedLock(NAME_ACTIVATIONS);
        mActGroupsLock = Utility.DOMAIN.getSharedLock(NAME_ACT_GROUPS);
        mActGroupsReclaimLock = Utility.DOMAIN.getSharedLock(NAME_ACT_GROUPS_RECLAIM_LOCK);
        mActivations = Utility.DOMAIN.getMappableSharedClosure(NAME_ACTIVATIONS);
        mActGroups = Utility.DOMAIN.getMappableSharedClosure(NAME_ACT_GROUPS);
        mBindingTimeout = getBindingTimeout();
        mRepositories = createRepositories();

        // The shared timestamp array must have exactly this length; the check below throws
        // IllegalStateException when another VM created the control data with a different count,
        // e.g. 2 stored timestamps against 3 local repositories.
        final int repositoryCount = mRepositories.length;

        // initialize controlling data
        final MappableSharedClosure ctrlClosure = Utility.DOMAIN
                .getMappableSharedClosure(NAME_CTRL);
        // A null map means no VM has published the control data yet; createControlData re-checks
        // under the lock so that only one creator publishes it.
        Object[] ctrl = (Object[])ctrlClosure.map();
        if (ctrl == null) {
            ctrl = createControlData(mActivationsLock, ctrlClosure, repositoryCount);
        } else if (((MutableLong[])ctrl[1]).length != repositoryCount) {
            throw new IllegalStateException();
        }
        // ctrl[0] holds two counters, index 0 for activation ids and index 1 for activation group
        // ids; ctrl[1] holds one refresh timestamp per repository, indexed like mRepositories.
        mActivationLastId = ((MutableInteger[])ctrl[0])[0];
        mActGroupLastId = ((MutableInteger[])ctrl[0])[1];
        mRepositoryTimeStamps = (MutableLong[])ctrl[1];
    }

    public Activation getCurrentActivation() {
        // The current activation is per thread and is kept in the ThreadLocal exposed by
        // CurrentActivationEx.
        return (Activation)CurrentActivationEx.getThreadLocal().get();
    }

    public void setCurrentActivation(final Activation currentActivation) {
        CurrentActivationEx.getThreadLocal().set(currentActivation);
    }

    /**
     * Synchronized on this, the same monitor as the lazy default in
     * getActivationDescriptorFactory; once either has set the factory, further calls throw
     * IllegalStateException, so a custom factory must be installed before the first activation is
     * created.
     */
    public synchronized void setActivationDescriptorFactory(
            final Activation.Descriptor.Factory descriptorFactory) {
        if (mDescriptorFactory != null) {
            throw new IllegalStateException();
        }
        mDescriptorFactory = descriptorFactory;
    }

    /**
     * Repositories are queried in configured order and the first non-null binding wins; an
     * exception from one repository is logged and the search moves on to the next.
     */
    public Binding findBinding(final TypedName name) {
        for (int i = 0; i < mRepositories.length; i++) {
            try {
                final ComponentRepository repository = mRepositories[i];
                final MutableLong timeStamp = mRepositoryTimeStamps[i];
                // A repository is refreshed when its shared timestamp plus the timeout lies in the
                // past; with the default 30000 ms and a stored timestamp of 0 the first lookup
                // refreshes, and later lookups refresh only after more than 30 s. The timestamp is
                // shared, so a refresh in one VM postpones refreshes in the others.
                if (timeStamp.get() + mBindingTimeout < System.currentTimeMillis()) {
                    repository.refresh();
                    timeStamp.set(System.currentTimeMillis());
                }
                final Binding binding = repository.getBinding(name);
                if (binding != null) {
                    return binding;
                }
            } catch (final Exception exc) {
                msLoc.catching(exc);
            }
        }
        // Null means no repository knows the name, which is also the result when the repository
        // list is empty.
        return null;
    }

    public Activation activateComponent(final Component component) {
        // Delegates with no activation group, so the activation is tracked only in the shared
        // registry.
        return activateComponent(component, null);
    }

    public Activation getActivation(final String id) {
        // maps[0] is keyed by activation id and holds every registered activation, including ones
        // no longer current; maps[1] maps each component name to its current activation only.
        final Map[] maps = (Map[])ClosureUtils.mapCurrent(mActivations);
        if (maps == null) {
            return null;
        }
        // Looks the id up in maps[0] and resolves the VM-local object through Utility.getLocal;
        // null when no registry has been published.
        return (Activation)Utility.getLocal(maps[0], id);
    }

    public Enumeration enumActivations(final boolean includeRetired) {
        final Map[] maps = (Map[])ClosureUtils.mapCurrent(mActivations);
        if (maps == null) {
            return Collections.enumeration(Collections.EMPTY_SET);
        }
        // Index 0 lists every registered activation in registration order, index 1 only the
        // current one per component name.
        return Utility.enumLocal(maps[includeRetired ? 0 : 1].values());
    }

    public Enumeration enumActivations(final String componentName) {
        final Map[] maps = (Map[])ClosureUtils.mapCurrent(mActivations);
        if (maps == null) {
            return Collections.enumeration(Collections.EMPTY_SET);
        }
        // An empty enumeration results when the name has no current activation or that activation
        // has no local object here.
        final VmLocal.Shared curActConf = (VmLocal.Shared)maps[1].get(componentName);
        if (curActConf == null) {
            return Collections.enumeration(Collections.EMPTY_SET);
        }
        final ArrayList result = new ArrayList();
        final Activation curAct = (Activation)curActConf.getLocal();
        if (curAct == null) {
            return Collections.enumeration(Collections.EMPTY_SET);
        }
        // The current activation comes first; the rest follow in registration order from maps[0],
        // skipping the current id so it is not listed twice and skipping entries whose local
        // object is null.
        result.add(curAct);
        final String id = curAct.getId();
        final Iterator it = maps[0].values().iterator();
        while (it.hasNext()) {
            final VmLocal.Shared shared = (VmLocal.Shared)it.next();
            final Activation activation = (Activation)shared.getLocal();
            if (activation != null) {
                if (activation.getName().equals(componentName) && !activation.getId().equals(id)) {
                    result.add(activation);
                }
            }
        }
        return Collections.enumeration(result);
    }

    public ActivationGroup activateGroup(final String id,
            final boolean createIfNotExists) {
        // Lock-free fast path: an existing group, keyed by session id in maps[1], is returned
        // without taking the lock.
        final Map[] maps = (Map[])ClosureUtils.mapCurrent(mActGroups);
        if (maps != null) {
            final VmLocal.Shared actGroup = (VmLocal.Shared)maps[1].get(id);
            if (actGroup != null) {
                final ActivationGroup result = (ActivationGroup)actGroup.getLocal();
                if (result != null) {
                    return result;
                }
            }
        }
        if (!createIfNotExists) {
            return null;
        }
        // Creation happens under the groups lock; activateGroupLocked repeats the lookup because
        // another caller may have created the group between the check above and acquiring the
        // lock.
        return (ActivationGroup)mActGroupsLock.executeLockedWithResult(new SharedLock.RunnableWithResult() {
            public Object run(final Object[] params) {
                return activateGroupLocked(id);
            }
        });
    }

    /**
     * Here id is the group's numeric id, the key of maps[0], not the session id used by
     * activateGroup.
     */
    public ActivationGroup getActivationGroup(final String id) {
        final Map[] maps = (Map[])ClosureUtils.mapCurrent(mActGroups);
        if (maps == null) {
            return null;
        }
        return (ActivationGroup)Utility.getLocal(maps[0], id);
    }

    public Enumeration enumActivationGroups() {
        final Map[] maps = (Map[])ClosureUtils.mapCurrent(mActGroups);
        if (maps == null) {
            return Collections.enumeration(Collections.EMPTY_SET);
        }
        return Utility.enumLocal(maps[0].values());
    }

    /**
     * Both passes iterate over mapped snapshots. Groups whose session id is no longer available
     * from the session manager are reclaimed, then every registered activation runs its check;
     * without a session manager the group pass is skipped but activations are still checked.
     */
    public void reclaimResources() {
        final SessionManager sessionManager = SessionManagerFactory.getInstance();
        if (sessionManager != null) {
            final Map[] maps = (Map[])ClosureUtils.mapCurrent(mActGroups);
            if (maps != null) {
                final Iterator it = maps[1].entrySet().iterator();
                while (it.hasNext()) {
                    final Map.Entry entry = (Map.Entry)it.next();
                    final String key = (String)entry.getKey();
                    if (!sessionManager.isSessionAvailable(key)) {
                        msLoc.warningT("Activation group without session detected. Session ID: " + key);
                        final ActivationGroupImpl.Shared actGroup
                                = (ActivationGroupImpl.Shared)entry.getValue();
                        actGroup.getNonNullLocal().reclaim();
                    }
                }
            }
        }
        final Map[] maps = (Map[])ClosureUtils.mapCurrent(mActivations);
        if (maps != null) {
            final Iterator it = maps[0].values().iterator();
            while (it.hasNext()) {
                final ActivationImpl.Shared curActConf = (ActivationImpl.Shared)it.next();
                curActConf.getNonNullLocal().check();
            }
        }
    }


    SharedLock getActivationsLock() {
        return mActivationsLock;
    }

    SharedLock getActivationGroupsReclaimLock() {
        return mActGroupsReclaimLock;
    }

    /**
     * The decision runs under the activations lock; when the group already holds an activation
     * with this component name, nothing is done and null is returned.
     */
    Activation activateComponent(final Component component,
            final ActivationGroupImpl actGroup) {
        Object result = mActivationsLock.executeLockedWithResult(new SharedLock.RunnableWithResult() {
            public Object run(final Object[] params) {
                if ((actGroup == null) || (actGroup.getSharedActivation(component.getName()) == null)) {
                    return activateComponentLocked(component, actGroup);
                }
                return null;    // means nothing to do
            }
        });
        // An array result is the pair {new or revived activation, displaced activation}; the
        // displaced one is reclaimed here, after the locked block has returned, and only the first
        // element goes to the caller.
        if (result instanceof ActivationImpl[]) {
            final ActivationImpl[] exAct = (ActivationImpl[])result;
            exAct[1].reclaim();
            result = exAct[0];
        }
        return (Activation)result;
    }

    void removeActivation(final ActivationImpl.Shared shared) {
        mActivationsLock.executeLocked(new Runnable() {
            public void run() {
                Map[] maps = (Map[])ClosureUtils.mapCurrent(mActivations);
                // A read-only check comes first, so an entry that is already gone does not cost a
                // full copy and republish.
                if ((maps == null) || !maps[0].containsKey(shared.mData.mId)) {
                    return;     // the object has been already reclaimed
                }
                maps = (Map[])ClosureUtils.copyCurrent(mActivations);
                if (maps != null) {
                    maps[0].remove(shared.mData.mId);
                    // The name entry is dropped only if it still points at this exact shared
                    // object; if a newer activation has become current for the name, that entry
                    // stays.
                    if (maps[1].get(shared.mData.mName) == shared) {
                        maps[1].remove(shared.mData.mName);
                    }
                    ClosureUtils.checkedCreate(mActivations, maps);
                }
            }
        });
    }

    void removeActivationGroup(final ActivationGroupImpl.Shared shared) {
        mActGroupsLock.executeLocked(new Runnable() {
            public void run() {
                Map[] maps = (Map[])ClosureUtils.mapCurrent(mActGroups);
                if ((maps == null) || !maps[0].containsKey(shared.mId)) {
                    return;     // the object has been already reclaimed
                }
                maps = (Map[])ClosureUtils.copyCurrent(mActGroups);
                if (maps != null) {
                    maps[0].remove(shared.mId);
                    // Both the numeric id key and the session-id key are removed, so activateGroup
                    // no longer finds the group by session.
                    maps[1].remove(shared.mSessionId);
                    ClosureUtils.checkedCreate(mActGroups, maps);
                }
            }
        });
    }

    /**
     * Tests if the specified activation is obsolete, i. e. it is not the current activation
     * for its name.
     *
     * @param shared activation configuration.
     *
     * @return <code>true</code> if specified activation is obsolete,
     *          <code>false</code> otherwise.
     */
    boolean isObsolete(final ActivationImpl.Shared shared) {
        // With no registry published, every activation counts as obsolete.
        final Map[] maps = (Map[])ClosureUtils.mapCurrent(mActivations);
        if (maps == null) {
            return true;
        }
        // Identity comparison: an activation is current only if maps[1] holds this very object
        // under its name.
        return maps[1].get(shared.mData.mName) != shared;
    }


    /**
     * Reads binding timeout value from system property and converts it from seconds to
     * milliseconds.
     *
     * @return timeout in the milliseconds.
     */
    private static long getBindingTimeout() {
        final String timeoutStr = System.getProperty("APP.BINDING.TIMEOUT");
        if (timeoutStr != null) {
            try {
                // The property is in seconds: "5" gives 5000 ms; "0" or "-3" fall back to the 30 s
                // default, and a non-numeric value such as "abc" throws NumberFormatException,
                // which is logged below before the default is returned.
                final long timeout = Long.parseLong(timeoutStr) * 1000L;
                if (timeout <= 0L) {
                    msLoc.errorT("The \"APP.BINDING.TIMEOUT\" property value is not positive. Default timeout will be used.");
                    return DEFAULT_BINDING_TIMEOUT;
                }
                return timeout;
            } catch (final Exception exc) {
                msLoc.traceThrowableT(500, "The \"APP.BINDING.TIMEOUT\" property value is invalid. Default timeout will be used.", exc);
            }
        }
        return DEFAULT_BINDING_TIMEOUT;
    }

    /**
     * Reads repository URLs from system property, creates repositories and returns them in the
     * array. The array may be empty if no repository was created.
     *
     * @return array of repositories, never <code>null</code>.
     *
     * @throws RuntimeException if system property was not defined at all.
     */
    private static ComponentRepository[] createRepositories() {
        // A missing property is fatal, while an empty or wholly invalid list only logs an error
        // and yields an empty array.
        final String urlList = System.getProperty("APP.REPOSITORIES");
        if (urlList == null) {
            throw new RuntimeException("The \"APP.REPOSITORIES\" property is not defined. Can't activate applications.");
        }
        final ArrayList repositories = new ArrayList(4);
        // Entries are split on semicolons and trimmed; empty entries such as the middle of "a;;b"
        // are skipped. Ids go only to repositories that were created, so they run consecutively
        // from 0 and match array indexes and timestamp slots.
        final StringTokenizer urlIter = new StringTokenizer(urlList, ";");
        int id = 0;
        while (urlIter.hasMoreTokens()) {
            final String url = urlIter.nextToken().trim();
            if (url.length() > 0) {
                try {
                    final ComponentRepository repository = RepositoryBuilder
                            .createComponentRepository(new URL(url), id);
                    repositories.add(repository);
                    ++id;
                } catch (final Exception exc) {
                    msLoc.traceThrowableT(500, "Failed to create repository for URL: " + url, exc);
                }
            }
        }
        if (id == 0) {
            msLoc.errorT("No repository is defined. Can't activate applications.");
        }
        // At this point id equals the list size, so the array is filled exactly.
        return (ComponentRepository[])repositories.toArray(new ComponentRepository[id]);
    }

    /**
     * Creates control structure for application manager if it does not exist yet.
     *
     * @param lock     the lock to execute synchronized block.
     * @param closure  the closure that holds control structure.
     * @param repositoryCount  count of repositories.
     *
     * @return the control structure as array of objects.
     */
    private static Object[] createControlData(final SharedLock lock,
            final MappableSharedClosure closure, final int repositoryCount) {
        // Runs under the activations lock and re-reads the closure, so when two VMs race, the
        // second returns the data the first published instead of publishing its own.
        return (Object[])lock.executeLockedWithResult(new SharedLock.RunnableWithResult() {
            public Object run(final Object[] params) {
                Object[] result = (Object[])closure.map();
                if (result != null) {
                    return result;
                }
                // Both counters start at 0, so the first id from getNewId is "1"; each repository
                // timestamp starts at 0, so the first findBinding refreshes that repository.
                final MutableInteger[] sharedIds = new MutableInteger[] {
                        new MutableInteger(0), new MutableInteger(0)};
                final MutableLong[] timeStamps = new MutableLong[repositoryCount];
                for (int i = 0; i < repositoryCount; ++i) {
                    timeStamps[i] = new MutableLong(0L);
                }
                ClosureUtils.checkedCreate(closure, new Object[]{sharedIds, timeStamps});
                // Returns the mapped published object rather than the local arrays, so callers
                // hold the shared counters and timestamps.
                return closure.map();
            }
        });
    }

    /**
     * Returns activation descriptor factory.
     *
     * @return activation descriptor factory.
     */
    private Activation.Descriptor.Factory getActivationDescriptorFactory() {
        // Double-checked lazy default, synchronized on this like setActivationDescriptorFactory.
        // The default descriptor uses the component's code source URL as the only class path entry
        // and marks the activation privileged exactly when the component's bindings contain the
        // META/PRIVILEGED name.
        if (mDescriptorFactory == null) {
            synchronized (this) {
                if (mDescriptorFactory == null) {
                    mDescriptorFactory = new Activation.Descriptor.Factory() {
                        public Activation.Descriptor getDescriptor(final Component component) {
                            final URL[] urls = new URL[] { component.getCodeSourceURL() };
                            final Map bindings = component.getBindings();
                            if ((bindings != null) && bindings.containsKey(PRIVILEGED_BINDING_NAME)) {
                                return new Activation.Descriptor(true, urls);
                            } else {
                                return new Activation.Descriptor(false, urls);
                            }
                        }
                    };
                }
            }
        }
        return mDescriptorFactory;
    }

    /**
     * Called only with the activations lock held. Returns an ActivationImpl, or an
     * ActivationImpl[] pair {new, displaced} for the caller to reclaim. Cases: no registry yet; a
     * current activation with the same repository and timestamp is reused; an older version or a
     * component from another repository is searched among all registered activations; otherwise a
     * new activation is created.
     */
    private Object activateComponentLocked(final Component component,
            final ActivationGroupImpl actGroup) {
        Map[] maps = (Map[])ClosureUtils.mapCurrent(mActivations);
        // First activation in the domain: both maps are built from scratch, and if publishing
        // fails the new shared activation is reclaimed and the exception rethrown.
        if (maps == null) {
            // empty shared data - fill it with new activation data
            final ActivationImpl.Shared newShared = createActivation(component);
            final ActivationImpl activation;
            try {
                activation = (ActivationImpl)newShared.getLocal();
                maps = new Map[]{new LinkedHashMap(16), new HashMap(8)};
                maps[0].put(newShared.mData.mId, newShared);
                maps[1].put(newShared.mData.mName, newShared);
                ClosureUtils.checkedCreate(mActivations, maps);
            } catch (final RuntimeException exc) {
                newShared.reclaim();
                throw exc;
            }
            if (actGroup != null) {
                actGroup.addSharedActivation(newShared);
            }
            // Each activation returned through this method gets one reference for the caller.
            newShared.addRef();     // +1 for local reference
            return activation;
        }

        ActivationImpl.Shared curShared = (ActivationImpl.Shared)maps[1].get(component.getName());
        ActivationImpl curAct = null;
        boolean obsolete = false;
        if (curShared != null) {
            curAct = (ActivationImpl)curShared.getLocal();
            final int repositoryId = component.getRepository().getId();
            // Same repository and same timestamp means the current activation already runs this
            // code, so it is reused as is.
            if (curShared.mData.mRepositoryId == repositoryId) {
                final long timeStamp = component.getTimeStamp();
                if (curShared.mData.mTimeStamp == timeStamp) {
                    if (actGroup != null) {
                        actGroup.addSharedActivation(curShared);
                    }
                    curShared.addRef();     // +1 for local reference
                    return curAct;
                } else if (curShared.mData.mTimeStamp > timeStamp) {
                    // activation may be found in previous code versions
                    final ActivationImpl.Shared findShared = findActivation(maps[0], component);
                    if (findShared != null) {
                        final ActivationImpl findAct = (ActivationImpl)findShared.getLocal();
                        if (findAct != null) {
                            if (actGroup != null) {
                                actGroup.addSharedActivation(findShared);
                            }
                            findShared.addRef();    // +1 for local reference
                            return findAct;
                        }
                    }
                    obsolete = true;
                }
            } else {
                // activation may be found in previous repositories
                final ActivationImpl.Shared findShared = findActivation(maps[0], component);
                if (findShared != null) {
                    final ActivationImpl findAct = (ActivationImpl)findShared.getLocal();
                    if (findAct != null) {
                        maps = (Map[])ClosureUtils.copyCurrent(mActivations);
                        maps[1].remove(findShared.mData.mName);
                        maps[1].put(findShared.mData.mName, findShared);
                        ClosureUtils.checkedCreate(mActivations, maps);
                        findShared.addRef();    // +1 for local reference
                        // When release returns false, curAct is cleared and no displaced
                        // activation is handed back for reclaiming.
                        if (!curShared.release()) {
                            curAct = null;      // removed
                        }
                        if (actGroup != null) {
                            actGroup.addSharedActivation(findShared);
                        }
                        findShared.addRef();    // +1 for local reference
                        if (curAct != null) {
                            return new ActivationImpl[] { findAct, curAct };
                        }
                        return findAct;
                    }
                }
            }
        }

        // create new activation
        final ActivationImpl.Shared newShared = createActivation(component);
        final ActivationImpl activation;
        try {
            activation = (ActivationImpl)newShared.getLocal();
            maps = (Map[])ClosureUtils.copyCurrent(mActivations);
            // Removing before putting moves the id to the end of the LinkedHashMap, keeping
            // maps[0] in registration order.
            maps[0].remove(newShared.mData.mId);
            maps[0].put(newShared.mData.mId, newShared);
            // An obsolete activation is registered by id only, so lookups by name still return the
            // current, newer activation.
            if (obsolete) {
                // do not replace activation in activations map by name
                ClosureUtils.checkedCreate(mActivations, maps);
                if (actGroup != null) {
                    actGroup.addSharedActivation(newShared);
                }
                return activation;
            }
            // The new activation becomes current for its name, and the previous current activation
            // is released.
            maps[1].remove(newShared.mData.mName);
            maps[1].put(newShared.mData.mName, newShared);
            ClosureUtils.checkedCreate(mActivations, maps);
            if ((curShared != null) && !curShared.release()) {
                curAct = null;              // removed
            }
        } catch (final RuntimeException exc) {
            // If copying or publishing fails, the new shared activation is reclaimed so no
            // unregistered shared object remains.
            newShared.reclaim();
            throw exc;
        }
        if (actGroup != null) {
            actGroup.addSharedActivation(newShared);
        }
        newShared.addRef();     // +1 for local reference
        if (curAct != null) {
            return new ActivationImpl[] { activation, curAct };
        }
        return activation;
    }

    /**
     * Takes the next activation id from the shared counter; the caller holds the activations lock.
     * Name example: id "7" and component "a/b" give "Act_7_a|b".
     */
    private ActivationImpl.Shared createActivation(final Component component) {
        final Activation.Descriptor descriptor
                = getActivationDescriptorFactory().getDescriptor(component);
        final String actId = getNewId(mActivationLastId);
        final String actName = new StringBuffer()
                .append("Act_")
                .append(actId)
                .append("_")
                .append(component.getName().replace('/', '|'))
                .toString();

        ClassLoader parentLoader = getClass().getClassLoader();
        // Privileged activations load on top of this class's own loader; others use its parent,
        // unless this class was loaded by the system class loader, in which case that loader is
        // kept.
        if (!descriptor.privileged && (parentLoader != ClassLoader.getSystemClassLoader())) {
            parentLoader = parentLoader.getParent();
        }
        // If building the shared activation fails, the shared class loader just created is
        // disabled before the exception propagates.
        final ClassLoader actLoader = ActivationImpl.DOMAIN
                .getSharedClassLoader(parentLoader, descriptor.urls, actName);
        try {
            return ActivationImpl.createShared(actId, actName, component, actLoader);
        } catch (final RuntimeException exc) {
            SharingDomain.getSharedClassLoaderDescriptor(actLoader).disable();
            throw exc;
        }
    }

    /**
     * Returns the first entry, in registration order, that matches timestamp, name and repository
     * id and still has a non-zero reference count; null if none matches.
     */
    private ActivationImpl.Shared findActivation(final Map map, final Component component) {
        final String componentName = component.getName();
        final long componentTimeStamp = component.getTimeStamp();
        final int componentRepositoryId = component.getRepository().getId();
        final Iterator it = map.values().iterator();
        while (it.hasNext()) {
            final ActivationImpl.Shared shared = (ActivationImpl.Shared)it.next();
            final ActivationImpl.Shared.Data sharedData = shared.mData;
            if (sharedData.mTimeStamp == componentTimeStamp
                    && sharedData.mName.equals(componentName)
                    && sharedData.mRepositoryId == componentRepositoryId
                    && shared.getRefCount() != 0) {
                return shared;
            }
        }
        return null;
    }

    /**
     * Runs with the groups lock held; edits a copy of the registry, or fresh maps when none is
     * published, and publishes the new group under both its numeric id and its session id.
     */
    private ActivationGroup activateGroupLocked(final String id) {
        Map[] maps = (Map[])ClosureUtils.copyCurrent(mActGroups);
        if (maps == null) {
            maps = new Map[]{new LinkedHashMap(16), new HashMap(16)};
        } else {
            final VmLocal.Shared actGroup = (VmLocal.Shared)maps[1].get(id);
            if (actGroup != null) {
                final ActivationGroup result = (ActivationGroup)actGroup.getLocal();
                if (result != null) {
                    return result;
                }
            }
        }
        final ActivationGroupImpl.Shared shared
                = ActivationGroupImpl.createShared(getNewId(mActGroupLastId), id);
        try {
            final ActivationGroup result = (ActivationGroup)shared.getLocal();
            maps[0].remove(shared.mId);
            maps[0].put(shared.mId, shared);
            maps[1].remove(shared.mSessionId);
            maps[1].put(shared.mSessionId, shared);
            ClosureUtils.checkedCreate(mActGroups, maps);
            return result;
        } catch (final RuntimeException exc) {
            shared.reclaim();
            throw exc;
        }
    }

    /**
     * Increments and stores the shared counter, e.g. 41 becomes 42 and "42" is returned; the read
     * and write are not atomic on their own, and each caller here runs them with the activations
     * or groups lock held.
     */
    private String getNewId(final MutableInteger mutableId) {
        final int id = mutableId.get() + 1;
        mutableId.set(id);
        return Integer.toString(id);
    }


    /**
     * Subclassing CurrentActivation gives access to its msRef, returned as the thread-local store
     * behind getCurrentActivation and setCurrentActivation.
     */
    private static class CurrentActivationEx extends CurrentActivation {
        static ThreadLocal getThreadLocal() {
            return msRef;
        }
    }
}
