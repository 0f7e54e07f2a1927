/*
 * Keeps a shared in-memory index of the component modules stored in the SVMCRT_MODULES table and
 * answers component and binding lookups from it. Each lookup goes through read(), which reuses the
 * index held in a shared closure while it is marked valid. Otherwise it rebuilds the index under a
 * shared lock: a full query on first use, or a query for rows at or above the highest stamp
 * already seen once refresh() has marked the index invalid. Each fetched row becomes a ModuleRep
 * filed into Shared, which links modules per component and bindings per key in circular lists.
 * Components are handed out as ComponentImpl views whose code-source URLs are opened through
 * HandlerEx and ConnectionImpl on this repository's database connection.
 */
package com.sap.vmc.classload.impl.protocol.vmcdb.jdbc;

import com.sap.vmc.classload.Binding;
import com.sap.vmc.classload.Component;
import com.sap.vmc.classload.ComponentRepository;
import com.sap.vmc.classload.TypedName;
import com.sap.vmc.classload.impl.protocol.vmcdb.Stamp;
import com.sap.vmc.classload.impl.protocol.vmcdb.URLSpec;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;
import com.sap.vmc.core.internal.sharing.misc.ClosureUtils;
import com.sap.vmc.core.internal.sharing.mutable.MutableBoolean;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.util.collection.DListItem;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ComponentRepositoryImpl
    implements ComponentRepository
{
    private static final Tracer msTracer = TracerFactory.getTracer(ComponentRepositoryImpl.class);
    
    /**
     * Both first-load queries keep, for each module number, only the row with the highest stamp.
     * Rows are ordered by stamp and then number, so modules are filed in stamp order.
     */
    private static final String msSqlModulesFirst = 
        "SELECT num AS ModNumber, stamp AS ModStamp, comp_name, name, info"+
        " FROM SVMCRT_MODULES m WHERE "+
        " stamp = (SELECT MAX(stamp) FROM SVMCRT_MODULES m2 WHERE "+
        " m2.num = m.num) ORDER BY "+
        " ModStamp, "+
        " ModNumber";

    // same query without the info column
    private static final String msSqlModulesFirstV1 = 
        "SELECT num AS ModNumber, stamp AS ModStamp, comp_name, name"+
        " FROM SVMCRT_MODULES m WHERE "+
        " stamp = (SELECT MAX(stamp) FROM SVMCRT_MODULES m2 WHERE "+
        " m2.num = m.num) ORDER BY "+
        " ModStamp, "+
        " ModNumber";

    /**
     * Same as the first-load query but limited to stamps at or above the bound parameter, which
     * readLocked sets to the highest stamp already read. Rows at exactly that stamp come back
     * again and replace their earlier items in Shared.addModule.
     */
    private static final String msSqlModulesNext = 
        "SELECT num AS ModNumber, stamp AS ModStamp, comp_name, name, info"+
        " FROM SVMCRT_MODULES m WHERE "+
        " stamp >= ? AND "+
        " stamp = (SELECT MAX(stamp) FROM SVMCRT_MODULES m2 WHERE "+
        " m2.num = m.num) ORDER BY "+
        " ModStamp, "+
        " ModNumber";

    // same query without the info column
    private static final String msSqlModulesNextV1 = 
        "SELECT num AS ModNumber, stamp AS ModStamp, comp_name, name"+
        " FROM SVMCRT_MODULES m WHERE "+
        " stamp >= ? AND "+
        " stamp = (SELECT MAX(stamp) FROM SVMCRT_MODULES m2 WHERE "+
        " m2.num = m.num) ORDER BY "+
        " ModStamp, "+
        " ModNumber";

    private final URL mUrl;
	private final int mId;
    /**
     * Prefix derived from the nested part of the URL; it starts the name of every closure this
     * repository uses, including the per-component resource closures.
     */
    private final String mClosurePrefix;
    /**
     * Prefix of component code-source URLs, for example "vmcdb:|" when the nested part is null;
     * the component name and a stamp query follow it.
     */
    private final String mComponentUrlPrefix;
	private final com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.Connection mConnection;
	private final HandlerEx mUrlHandler;

	/**
	 * Holds the Shared index. mLock carries the same name and serialises creating and refreshing
	 * that index.
	 */
	private final MappableSharedClosure mClosure;
	private final SharedLock mLock;
    /**
     * Closure through which every ModuleRep is passed before it is filed into the index.
     */
    private final MappableSharedClosure mModuleClosure;
	private final ModuleRep.Info.Helper mModuleInfoHelper;

    /**
     * 0 until a modules statement has been selected, then the version reported by
     * Utility.selectStatement. Above 1, module info is read from the info column; at 1 or less, it
     * is mined through mModuleInfoHelper.
     */
    private int mDbVersion;

    /**
     * Statement wrappers prepared once and cached; both are created lazily under this object's
     * monitor.
     */
    private com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.PreparedStatement mStmModulesFirst;
    private com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.PreparedStatement mStmModulesNext;
    
    //------------------------------------------------------------------------
    public ComponentRepositoryImpl(URLSpec spec, int id)
        throws Exception 
    {
        // only a plain repository URL is accepted
        if (spec.mComponent != null || spec.mModule != null
            || spec.mResource != null || spec.mQuery != null)
            throw new IllegalArgumentException();
		mUrl = spec.mUrl;
		mId = id;

        String nested = spec.mNested;
		mClosurePrefix = Utility.getClosurePrefix(nested);
		mComponentUrlPrefix = "vmcdb:"+(nested != null ? nested : "")+"|";
	
		// The one database connection is also given to the URL handler, so component code-source
		// URLs read resources over it.
		mConnection = SQLUtil.getConnection(nested);
		mUrlHandler = new HandlerEx(mConnection);
	
		String closureName = mClosurePrefix+"state";
		mClosure = Utility.DOMAIN.getMappableSharedClosure(closureName);
		mLock = Utility.DOMAIN.getSharedLock(closureName);

		mModuleClosure = Utility.DOMAIN
            .getMappableSharedClosure(mClosurePrefix+"module");
		mModuleInfoHelper = new ModuleRep.Info.Helper(mConnection);

        mDbVersion = 0;
    }
    //------------------------------------------------------------------------
    public static ModuleRep getModule(int number, int stamp)
    {
        // Maps the closure named "state" and returns null when nothing is mapped there, when the
        // module number is unknown, or when the module's current stamp differs.
        MappableSharedClosure closure = Utility.DOMAIN.getMappableSharedClosure("state");
        Shared data = (Shared)closure.map();
        if (data == null)
            return null;
        return data.getModule(number, stamp);
    }
    //------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see com.sap.vmc.classload.ComponentRepository#getURL()
	 */
	public URL getURL()
    {
		return mUrl;
	}
    //------------------------------------------------------------------------
	public int getId()
    {
		return mId;
	}
    //------------------------------------------------------------------------
    public synchronized Component getComponent(String name)
        throws Exception
    {
        // A name not starting with '/' gets the default namespace chosen by its first character;
        // an empty name throws from charAt.
        char firstChar = name.charAt(0);
        if (firstChar != '/')
            name = Utility.getDefaultNamespace(firstChar, true)+name;

        Shared data = read();
        Shared.Component component = (Shared.Component)data.mComponents.get(name);
        // A component whose module list holds only its head is reported as missing; this happens
        // when all of its modules were replaced by empty ones.
        if (component == null || component.mModulesHead.isAlone())
            return null;
        return new ComponentImpl(this, component);
    }
    //------------------------------------------------------------------------
    public synchronized Binding getBinding(TypedName key)
        throws Exception
    {
        Shared data = read();
        // Each key maps to a circular list of BindingItems with the newest first, so the item
        // after the head comes from the most recently added module. A list emptied by module
        // removals counts as missing.
        DListItem list = (DListItem)data.mBindings.get(key);
        if (list == null || list.isAlone())
            return null;
        Shared.BindingItem item = (Shared.BindingItem)list.getNext();
        Component component = new ComponentImpl(this, item.mModuleItem.mComponent);
        return new Binding(key, item.getFirstValue(), component);
    }
    //------------------------------------------------------------------------
	public void refresh()
    {
		// Marks the currently mapped index invalid so the next read() queries for changes; the pin
		// is released even when nothing was mapped.
		Shared data = (Shared)ClosureUtils.mapCurrent(mClosure);
        if (data != null)
            data.setValid(false);
		mClosure.unpin();
    }
    //------------------------------------------------------------------------
    private synchronized PreparedStatement getFirstModulesStatement()
        throws SQLException
    {
        // On the first call mDbVersion is 0, so Utility.selectStatement chooses between the two
        // query variants and records the version, and its plain statement is returned directly for
        // this call. Later calls use the recorded version to prepare the matching query.
        if (mStmModulesFirst == null)
        {
            if (mDbVersion > 1)
                mStmModulesFirst = mConnection.prepare(msSqlModulesFirst);
            else if (mDbVersion <= 0)
            {
                Utility.SelectedStatement sel = Utility.selectStatement(
                    mConnection, msSqlModulesFirstV1, msSqlModulesFirst);
                mDbVersion = sel.mVersion;
                mStmModulesFirst = sel.mStatementWrapper;
                return sel.mStatement;
            }
            else
                mStmModulesFirst = mConnection.prepare(msSqlModulesFirstV1);
        }
        // Returns the statement held by the cached wrapper.
        return mStmModulesFirst.get();
    }
    //------------------------------------------------------------------------
    private synchronized PreparedStatement getNextModulesStatement()
        throws SQLException
    {
        if (mStmModulesNext == null)
        {
            // Makes the same version choice as getFirstModulesStatement; if that one already ran,
            // the version is known and no second selection happens.
            if (mDbVersion > 1)
                mStmModulesNext = mConnection.prepare(msSqlModulesNext);
            else if (mDbVersion <= 0)
            {
                Utility.SelectedStatement sel = Utility.selectStatement(
                    mConnection, msSqlModulesNextV1, msSqlModulesNext);
                mDbVersion = sel.mVersion;
                mStmModulesNext = sel.mStatementWrapper;
                return sel.mStatement;
            }
            else
                mStmModulesNext = mConnection.prepare(msSqlModulesNextV1);
        }
        return mStmModulesNext.get();
    }
    //------------------------------------------------------------------------
    /**
     * Read the content of the Database. Create the content if it doesn't exist,
     * or refresh it if it is already there but is not valid anymore.
     */
    private Shared read()
        throws Exception
    {
        // Fast path without the lock: an index that is mapped and still valid is returned after
        // its pin is released.
        Shared data = (Shared)ClosureUtils.mapCurrent(mClosure);
        if (data != null && data.isValid())
		{
            mClosure.unpin();
			return data;
        }
        // creating or refreshing the data is done inside the shared lock
		return (Shared)mLock.executeLockedWithException(new SharedLock.RunnableWithException()
			{
				public Object run(Object[] notUsed) throws Exception
                {
					return readLocked();
				}
            });
    }
    //------------------------------------------------------------------------
    private Shared readLocked()
        throws SQLException, IOException
    {
        // see if another thread has created or refreshed the data already
        // by the time we acquired the lock
		Shared data = (Shared)ClosureUtils.mapCurrent(mClosure);

        PreparedStatement stm;
        // With no stored index every module is loaded. Otherwise only rows at or above mMaxStamp
        // are fetched: if modules were read at stamps 5 and 9, the bound is 9, so rows with stamp
        // 9 or later return.
        if (data == null)
            stm = getFirstModulesStatement();
        else
        {
            if (data.isValid())
			{
                mClosure.unpin();
				return data;
            }
            // get changes
	    stm = getNextModulesStatement();
	    stm.setInt(1, data.mMaxStamp);
        }

        // Iterate through the ResultSet and build the data structures
        // with the fetched content.
		ResultSet res = stm.executeQuery();
		try
        {
			// Every exit path of this method releases the pin taken by mapping the closure.
			if (!res.next())
            {
                // no more changes or no data at all
                if (data == null)
                {
                    // no data at all: return the shared empty instance
                    mClosure.unpin();
					// The empty instance is not stored in the closure, so the next lookup queries
					// again.
					return Shared.emptyData();
                }
                // The stored index is already current, so it is only marked valid again, without a
                // copy.
                data.setValid(true);
                mClosure.unpin();
                return data;
            }

            // Changes are applied to a copy of the closure content rather than to the mapped
            // instance; after the loop, that copy is stored as a whole.
            if (data == null)
                // newly create the data
                data = new Shared();
            else
                // refresh existing data
				data = (Shared)mClosure.copy();

			do
			{
				// Columns 1 to 4 are module number, stamp, component name and module name in both
				// query variants; column 5 exists only in the variant with info.
				int number = res.getInt(1);
				int stamp = res.getInt(2);
				String compName = res.getString(3);
				String name = res.getString(4);

				Object[] info;
				// At version 1 or less the info column is absent, so the helper mines two maps per
				// module from the database and ModuleRep.Info converts them. Otherwise the helper
				// decodes the bytes of column 5.
				if (mDbVersion <= 1)
                {
					Map[] maps = mModuleInfoHelper.mine(number, stamp);
					info = ModuleRep.Info.fromMaps(maps[0], maps[1]);
                }
				else
                {
					byte[] bytes = SQLUtil.getBytes(res, 5);
					info = mModuleInfoHelper.get(number, stamp, bytes);
                }

				ModuleRep module = new ModuleRep(number, stamp, name, info);
                // The instance returned by the module closure, not the local one, is what gets
                // filed into the index.
                module = (ModuleRep)ClosureUtils.makeShared(mModuleClosure, module);
                // Rows arrive in stamp order, so for each module number the last row added wins
                // and mMaxStamp ends at the highest stamp read.
                data.addModule(compName, module);
			}
			while (res.next());

        }
        finally
        {
			res.close();
        }
		// The index is marked valid before it is stored, so readers mapping it take the fast path
		// in read().
		data.setValid(true);
		ClosureUtils.checkedCreate(mClosure, data);
		// The closure is mapped again after storing, and that mapped instance is returned instead
		// of the local object.
		data = (Shared)mClosure.map();
        // release the pin
        mClosure.unpin();
        return data;
    }
    //------------------------------------------------------------------------
    private static class ComponentImpl
        implements Component
	{
        /**
         * View of one Shared.Component for callers; its URL and bindings map are built on first
         * use and cached per view.
         */
        private final ComponentRepositoryImpl mRepository;
        private final Shared.Component mShared;
        private final String mName;
        private URL mUrl;
        private Map mBindings;
        //--------------------------------------------------------------------
        ComponentImpl(ComponentRepositoryImpl repository,
            Shared.Component component)
        {
            mRepository = repository;
            mShared = component;
            mName = Utility.copy(component.mName);
        }
        //--------------------------------------------------------------------
        public synchronized String getName()
        {
			return mName;
		}
        //--------------------------------------------------------------------
		public synchronized URL getCodeSourceURL()
        {
            // Built once per view. For component "/x" with a null nested part it is "vmcdb:|/x?"
            // plus the stamp query, and the repository's handler opens it on the repository's
            // connection. A URL failure is traced and rethrown unchecked.
            if (mUrl == null)
                try
                {
                    String query = URLSpec.Query.toString(mShared.mStamp);
                    mUrl = new URL((URL)null, mRepository.mComponentUrlPrefix
                        +mName+"?"+query, mRepository.mUrlHandler);
                }
                catch (MalformedURLException ex)
                {
                    msTracer.error("Failed to create an URL.", ex);
                    throw new RuntimeException(ex);
                }
			return mUrl;
		}
        //--------------------------------------------------------------------
		public long getTimeStamp()
        {
			// The component stamp is the highest module stamp it has seen, including stamps of
			// modules that later became empty.
			return Stamp.toMillis(mShared.mStamp);
		}
        //--------------------------------------------------------------------
		public ComponentRepository getRepository()
        {
			return mRepository;
		}
        //--------------------------------------------------------------------
		public synchronized Map getBindings()
        {
			// Built from the component's module list on the first call; later calls return the
			// same map.
			if (mBindings == null)
				mBindings = mShared.createBindingMap();
			return mBindings;
		}
        //--------------------------------------------------------------------
		public SharedData getSharedData()
        {
			// The closure name includes the component stamp, so each stamp gets its own resource
			// closure. The resource map is created only when nothing is mapped under that name
			// yet.
			String closureName = Utility.getComponentClosureName(mRepository
                .mClosurePrefix, mName, mShared.mStamp);
			MappableSharedClosure closure = Utility.DOMAIN.getMappableSharedClosure(closureName);
			if (closure.map() == null)
			{
				ClosureUtils.checkedCreate(closure, mShared.createResourceMap());
			}
			return new SharedDataImpl(closureName);
		}
        //--------------------------------------------------------------------
		private static class SharedDataImpl
            implements SharedData
		{
            private final String mClosureName;
			//----------------------------------------------------------------
            SharedDataImpl(String closureName)
            {
				mClosureName = closureName;
            }
			//----------------------------------------------------------------
            public void reclaim()
			{
				// Deletes the resource closure by name, so a later getSharedData for the same
				// stamp builds it again.
				Utility.DOMAIN
                    .getMappableSharedClosure(mClosureName).delete();
			}
		}
    }
    //------------------------------------------------------------------------
    private static class Shared
		implements Serializable
    {
        /**
         * Validity is a mutable holder, so refresh() and readLocked() can flip it on a mapped
         * index without replacing the index.
         */
        private final MutableBoolean mValid;
        /**
         * Highest stamp among all added rows, Integer.MIN_VALUE before any; it is the bound of the
         * incremental query.
         */
        private int mMaxStamp;
        // keyed by module number
        private Map mModules;
        /**
         * Components by name; mBindings maps each TypedName to the head of a circular list of
         * BindingItems.
         */
        private Map mComponents;
        private Map mBindings;
        //------------------------------------------------------------------------
        private static Shared msEmptyData;
        //------------------------------------------------------------------------
        Shared()
        {
			mValid = new MutableBoolean(true);
			mMaxStamp = Integer.MIN_VALUE;
            mModules = new HashMap();
            mComponents = new HashMap();
            mBindings = new HashMap();
        }
        //------------------------------------------------------------------------
        static Shared emptyData()
        {
            // Created on the first call and returned on every later one; it never holds modules.
            if (msEmptyData == null)
                msEmptyData = new Shared();
            return msEmptyData;
        }
        //------------------------------------------------------------------------
        boolean isValid()
		{
			return mValid.get();
        }
        //------------------------------------------------------------------------
        void setValid(boolean valid)
		{
			mValid.set(valid);
		}
        //------------------------------------------------------------------------
		ModuleRep getModule(int number, int stamp)
        {
            // A lookup for module 7 at stamp 11 returns null when module 7 is stored at stamp 12.
            ModuleItem item = (ModuleItem)mModules.get(new Integer(number));
			if (item == null)
				return null;

            ModuleRep module = item.mModule;
			if (module.mStamp != stamp)
				return null;
			return module;
        }
        //------------------------------------------------------------------------
        void addModule(String compName, ModuleRep module)
        {
			Integer number = new Integer(module.mNumber);

			// Remove old item.
			ModuleItem item = (ModuleItem)mModules.remove(number);
			// Removing the earlier item also unlinks its bindings, so a replaced module leaves
			// none of its old bindings in the key lists.
			if (item != null)
				item.remove();

            Component component = (Component)mComponents.get(compName);

            // An empty module row deletes the module. Only the component's stamp is advanced, and
            // the component stays in the map even with no modules left.
            if (module.isEmpty())
			{
				if (component != null)
					component.updateTimeStamp(module.mStamp);
			}
            else
			{

				// Insert new item.
				if (component == null)
				{
					// Insert new Component.
					component = new Component(compName);
					mComponents.put(compName, component);
				}
				// Adds the module to the end of the component's list and its bindings to the front
				// of the global key lists.
				item = component.addModule(module, mBindings);

				mModules.put(number, item);
			}

			// Uses >= so the first row, whatever its stamp, replaces the Integer.MIN_VALUE start.
			if (module.mStamp >= mMaxStamp)
				mMaxStamp = module.mStamp;
        }
        //------------------------------------------------------------------------
        private static class Component
			implements Serializable
        {
            final String mName;
            /**
             * Sentinel head of the circular module list, which holds modules oldest first; mStamp
             * is the highest stamp seen.
             */
            private final DListItem mModulesHead;
            int mStamp;
            //----------------------------------------------------------------
            Component(String name)
            {
                mName = name;
                mModulesHead = new DListItem();
				mStamp = Integer.MIN_VALUE;
            }
            //----------------------------------------------------------------
			void updateTimeStamp(int stamp)
			{
				// Only moves forward: an update to 8 and then to 5 leaves 8.
				if (stamp > mStamp)
					mStamp = stamp;
			}
            //----------------------------------------------------------------
            ModuleItem addModule(ModuleRep module, Map globalBindings)
            {
				updateTimeStamp(module.mStamp);

                TypedName[] bindingKeys = module.getBindingKeys();
                Object[] bindingValues = module.getBindingValues();
                // Filled in the loop below, so the module item can later unlink exactly the
                // bindings it created.
                BindingItem[] bindingItems = new BindingItem[bindingKeys.length];

                ModuleItem moduleItem = new ModuleItem(this, module,
                    bindingItems);
                // NB: Always add newly created module to the end.
                moduleItem.insertBefore(mModulesHead);
				for (int i = 0; i < bindingKeys.length; ++i)
				{
					TypedName key = bindingKeys[i];
					DListItem bindingItemList = (DListItem)globalBindings.get(key);
					// A key's list is created on its first binding and stays in the map even after
					// it empties.
					if (bindingItemList == null)
					{
						bindingItemList = new DListItem();
						globalBindings.put(key, bindingItemList);
					}

					BindingItem bindingItem = new BindingItem(moduleItem, bindingValues[i]);
                    // NB: Newly created binding goes to the front, so
                    // getBinding() sees the newest binding first.
					bindingItem.insertAfter(bindingItemList);

					bindingItems[i] = bindingItem;
				}
                return moduleItem;
            }
            //----------------------------------------------------------------
            Map createResourceMap()
            {
				Map map = new HashMap(32);
                // iterate module list
                DListItem p = mModulesHead;
                // Walks from the sentinel until it returns to it, visiting modules in the order
                // they were added; a component with no modules yields an empty map.
                while ((p = p.getNext()) != mModulesHead)
                {
                    ModuleRep module = ((ModuleItem)p).mModule;
                    module.addResourcesIntoMap(map);
                }
                return map;
            }
            //----------------------------------------------------------------
            Map createBindingMap()
            {
				Map map = new HashMap(32);
                // iterate module list
                DListItem p = mModulesHead;
                while ((p = p.getNext()) != mModulesHead)
                {
                    ModuleRep module = ((ModuleItem)p).mModule;
                    module.addBindingsIntoMap(map);
                }
                return map;
            }
        }
        //------------------------------------------------------------------------
        private static class ModuleItem
			extends DListItem
        {
			final Component mComponent;
			final ModuleRep mModule;
            final BindingItem[] mBindingItems;
			//----------------------------------------------------------------
			private ModuleItem(Component component, ModuleRep module,
                BindingItem[] bindingItems)
            {
				mComponent = component;
				mModule = module;
				mBindingItems = bindingItems;
            }
			//----------------------------------------------------------------
			public void remove()
			{
				// Unlinks every binding item of this module from its key list, then unlinks the
				// module from the component list.
				for (int i = 0; i < mBindingItems.length; ++i)
					mBindingItems[i].remove();
				super.remove();
			}
        }
        //------------------------------------------------------------------------
        private static class BindingItem
            extends DListItem
        {
            final ModuleItem mModuleItem;
            final Object mValue;
            //----------------------------------------------------------------
            BindingItem(ModuleItem moduleItem, Object value)
            {
				mModuleItem = moduleItem;
				mValue = value;
            }
            //----------------------------------------------------------------
            Object getFirstValue()
            {
				// String and String[] values are returned whole; any other value is cast to
				// Object[] and its first element is returned.
				if (mValue instanceof String || mValue instanceof String[])
					return mValue;
				return ((Object[])mValue)[0];
            }
        }
    }
}
