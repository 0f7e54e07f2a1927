package com.sap.vmc.classload.admin.impl;

import com.sap.vmc.classload.admin.DBException;
import com.sap.vmc.classload.admin.DBView;
import com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil;
import com.sap.vmc.classload.impl.protocol.vmcdb.Stamp;
import com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.ComponentRepositoryImpl;
import com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.ModuleRep;
import com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.Utility;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Manifest;

/**
 * Implementation of {@link DBView} based on JDBC.
 *
 */
public class JdbcDBViewImpl implements DBView
{
    // Constants

    /**
     * The SQL query that retrieves the total number of modules in the database and the maximum
     * base time-stamp.
     */
    private static final String
        msSqlMaxStampUnlimited = "SELECT COUNT(*), MAX(stamp) FROM SVMCRT_MODULES";
    /**
     * Same as {@link #msSqlMaxStampUnlimited} but with a respect to a given limit.
     */
    private static final String
        msSqlMaxStampLimited = "SELECT COUNT(*), MAX(stamp) " +
                               "FROM SVMCRT_MODULES " +
                               "WHERE  stamp <= ?";

    /**
     * The SQL query that retrieves the bytes of a given resource.
     */
    private static final String
        msSqlResourceBytes = "SELECT bytes FROM SVMCRT_RESOURCES " +
                             "WHERE  mod_num = ? AND  mod_stamp = ?" +
                             " AND  num = ?";

    /**
     * The SQL query that retrieves modules in their last version related to a base time-stamp.
     */
    private static final String
        msSqlModulesFirst =   "SELECT num AS ModNumber, stamp AS ModStamp," +
                              " comp_name, name, info " +
                              "FROM SVMCRT_MODULES m " +
                              "WHERE  stamp = " +
                              "(SELECT MAX(stamp) FROM SVMCRT_MODULES m2 " +
                              "WHERE  m2.num = m.num AND  m2.stamp <= ?) " +
                              "ORDER BY  ModStamp,  ModNumber";
    /**
     * Same as {@link #msSqlModulesFirst} but without the module info, for schema version 1.
     */
    private static final String
        msSqlModulesFirstV1 = "SELECT num AS ModNumber, stamp AS ModStamp, comp_name, name " +
                              "FROM SVMCRT_MODULES m " +
                              "WHERE  stamp = " +
                              "(SELECT MAX(stamp) FROM SVMCRT_MODULES m2 " +
                              "WHERE  m2.num = m.num AND  m2.stamp <= ?) " +
                              "ORDER BY  ModStamp,  ModNumber";


    // Static fields

    /**
     * The ordinary tracer.
     */
    private static final Tracer msTracer =
        TracerFactory.getTracer( JdbcDBViewImpl.class );


    // Fields

    /**
     * The database connection used by this DB view.
     */
    private final SQLUtil.Connection mConnection;

    /**
     * The statement that determines the number of modules overal as well as the highest base
     * time-stamp.
     */
    private final SQLUtil.PreparedStatement mStmMaxStampUnlimited;

    /**
     * Same as {@link #mStmMaxStampUnlimited} but with respect to a base time-stamp.
     */
    private final SQLUtil.PreparedStatement mStmMaxStampLimited;

    /**
     * Version of database schema.
     */
    private final int mDbVersion;

    /**
     * The statement that retrieves modules in their last version related to a given base
     * time-stamp.
     */
    private final SQLUtil.PreparedStatement mStmModules;

    /**
     * The modules info helper.
     */
    private final ModuleRep.Info.Helper mModuleInfoHelper;

    /**
     * The statement that retrieves the bytes of a resource.
     */
    private final SQLUtil.PreparedStatement mStmResourceBytes;


    // Constructor

    /**
     * Constructs a new instance of this class.
     */
    public JdbcDBViewImpl( String url )
            throws Exception{
        mConnection = com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.SQLUtil.getConnection( url );
        // The statements are prepared once per view and reused, so each use must set its
        // parameters again before executing.
        mStmMaxStampUnlimited = mConnection.prepare( msSqlMaxStampUnlimited );
        mStmMaxStampLimited = mConnection.prepare( msSqlMaxStampLimited );

        // The helper decides between the version 1 and the newer modules query; the version it
        // reports selects the row format that read uses below.
        Utility.SelectedStatement sel =
            Utility.selectStatement
            (
                mConnection, msSqlModulesFirstV1, msSqlModulesFirst
            );
        mDbVersion = sel.mVersion;
        mStmModules = sel.mStatementWrapper;

        mModuleInfoHelper = new ModuleRep.Info.Helper( mConnection );

        mStmResourceBytes = mConnection.prepare( msSqlResourceBytes );
    }


    // "DBView" implementation

    public Layer getLayer()
    {
        return new LayerImpl( getMaxStamp() );
    }


    public Layer getLayer( long stamp )
    {
        // A negative argument means "latest"; any other value is in milliseconds and is converted
        // to the internal stamp before it bounds the query.
        return stamp < 0 ?
            new LayerImpl( getMaxStamp() )
            :
            new LayerImpl( getMaxStamp( Stamp.fromMillis( stamp ) ) );    
    }


    // Methods

    /**
     * Retrieves the number of modules and the latest time-stamp.
     */
    private int getMaxStamp()
    {
        try {
            PreparedStatement stm = mStmMaxStampUnlimited.get();
            ResultSet res = stm.executeQuery();

            try {
                // COUNT(*) of zero means no module qualifies; MAX(stamp) is then SQL NULL and
                // getInt would give 0, so the count check keeps an empty table apart from a real
                // stamp of 0.
                if ( res.next() && res.getInt( 1 ) > 0 )
                    return res.getInt( 2 );  // 1-based !!!
            }
            finally {
                res.close();
            }
        }
        catch ( SQLException exc ) {
            Utility.ignore();
        }

        // Integer.MIN_VALUE marks "no stamp": it is returned both for an empty result and for a
        // failed query, since the SQLException is swallowed above.
        return Integer.MIN_VALUE;
    }

    /**
     * Retrieves the number of modules and the latest time-stamp with a respect to a level.
     */
    private int getMaxStamp( int level )
    {
        try {
            PreparedStatement stm = mStmMaxStampLimited.get();
            stm.setInt( 1, level );
            ResultSet res = stm.executeQuery();

            try {
                if ( res.next() && res.getInt( 1 ) > 0 )
                    return res.getInt( 2 );  // 1-based !!!
            }
            finally {
                res.close();
            }
        }
        catch ( SQLException exc ) {
            Utility.ignore();
        }

        // Same rule as the unlimited query: no module at or below the level, or a failed query,
        // yields Integer.MIN_VALUE.
        return Integer.MIN_VALUE;
    }


    // Inner types

    /**
     * Base class for entities.
     */
    private static class EntityImpl implements DBView.Entity
    {
        // Fields

        /**
         * The name of this entity.
         */
        final String mName;

        /**
         * The time-stamp of this entity.
         */
        int mStamp;


        // Constructor

        /**
         * Constructs a new instance of this class.
         */
        EntityImpl( String name, int stamp )
        {
            mName = name;
            mStamp = stamp;
        }


        // "Entity" implementation

        public String getName()
        {
            return mName;
        }


        public long getTimeStamp()
        {
            return Stamp.toMillis( mStamp );
        }


        // Methods

        /**
         * Updates the time-stamp.
         *
         * @param stamp     the new time-stamp; updates the time-stamp only if this value
         *                  is greater than the current time-stamp; does nothing otherwise
         */
        void updateTimeStamp( int stamp )
        {
            // Equal or smaller stamps are ignored, so the stamp only moves forward regardless of
            // the order in which updates arrive.
            if ( stamp > mStamp )  mStamp = stamp;
        }
    }


    /**
     * A layer of the DB view.
     */
    private class LayerImpl implements DBView.Layer
    {
        // Fields

        /**
         * The bound time-stamp of this layer.
         */
        final int mStamp;

        /**
         * Indicates that this layer may be non-current.
         */
        boolean mChanged;

        /**
         * The sorted list of cached modules on DB.
         */
        List mModules;

        /**
         * The map of cached components.
         */
        Map mComponents;

        /**
         * The cached bindings.
         */
        Map mBindings;


        // Constructor

        /**
         * Constructs a new instance of this class.
         */
        LayerImpl( int stamp )
        {
            mStamp = stamp;
            mChanged = false;
        }


        // "Layer" implementation

        public long getBoundTimeStamp()
        {
            return Stamp.toMillis( mStamp );
        }


        public boolean isCurrent()
        {
            if ( ! mChanged ) {
                // Once the layer has seen a newer maximum stamp, mChanged makes it report
                // non-current from then on without querying again.
                if ( mStamp == getMaxStamp() )  return true;
                mChanged = true;
            }

            return false;
        }


        public Map getComponents()
            throws DBException
        {
            // The module list and the component map are published only after read succeeds, so a
            // failure leaves both null and the next call tries again.
            if ( mComponents == null ) {
                List modules = new ArrayList( 128 );
                Map components = new TreeMap();
                
                try {
                    read( modules, components );
                }
                catch ( Exception exc ) {
                    String stampStr = Long.toString( getBoundTimeStamp() );
                    throw new DBException
                    (
                        exc, Utility.format( Res.ADM_VIEW_LAYER, stampStr )
                    );
                }

                mModules = modules;
                // Callers get a read-only view; the components themselves stay shared and cache
                // their own maps lazily.
                mComponents = Collections.unmodifiableMap( components );
            }

            return mComponents;
        }


        public Map getBindings()
            throws DBException
        {
            if ( mBindings == null ) {
                // Fills mModules as a side effect; without this call the loop below would meet a
                // null list.
                getComponents();
                Map map = new TreeMap();

                // Modules are walked in query order, stamp then number, so for a binding name that
                // appears in several modules the later module's value wins in putAll.
                for ( Iterator it = mModules.iterator();  it.hasNext(); ) {
                    ModuleImpl module = (ModuleImpl) it.next();
                    map.putAll( module.getBindings() );
                }

                mBindings = Collections.unmodifiableMap( map);
            }

            return mBindings;
        }


        // Methods

        /**
         * Reads all modules.
         */
        private void read( List modules, Map components )
            throws SQLException, IOException
        {
            PreparedStatement stm = mStmModules.get();
            // The single parameter bounds the subquery: each module number is taken at its
            // greatest stamp not above this layer's stamp.
            stm.setInt( 1, mStamp );
            ResultSet res = stm.executeQuery();

            try {
                while ( res.next() ) {
                    int number = res.getInt( 1 );   // 1-based !!!
                    int stamp = res.getInt( 2 );   // 1-based !!!
                    String compName = res.getString( 3 );   // 1-based !!!
                    String name = res.getString( 4 );   // 1-based !!!
                    Map[] maps;

                    // Version 1 rows carry no info blob, so the resource and binding maps come
                    // from the in-memory module repository when it knows the module, and otherwise
                    // from the info helper's mine call.
                    if ( mDbVersion <= 1 ) {
                        ModuleRep module = ComponentRepositoryImpl.getModule( number, stamp );

                        if ( module == null )
                            maps = mModuleInfoHelper.mine( number, stamp );
                        else
                            maps = module.toMaps(); 
                    }
                    else {
                        // Schema version 2 and later carry the module info as a fifth column; the
                        // V1 query has only four columns, so this branch must stay keyed on
                        // mDbVersion and never read column 5 for version 1.
                        byte[] bytes = com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.SQLUtil.getBytes( res, 5 );  // 1-based !!!
                        Object[] info = mModuleInfoHelper.get( number, stamp, bytes );
                        maps = ModuleRep.Info.toMaps( info );
                    }

                    // Rows arrive ordered by stamp and then number, so a component is first
                    // created with the stamp of its earliest non-empty module, and addModule only
                    // raises it from there.
                    ComponentImpl component = (ComponentImpl) components.get( compName );

                    // A module whose resource map is empty is not listed; it can still push an
                    // existing component's time-stamp forward, but it never creates a component on
                    // its own.
                    if ( maps[ 0 ].isEmpty() ) {
                        if ( component != null )  component.updateTimeStamp( stamp );
                        continue;
                    }

                    if ( component == null ) {
                        component = new ComponentImpl( compName, stamp );
                        components.put( compName, component );
                    }

                    modules.add( component.addModule( number, stamp, name, maps[ 0 ], maps[ 1 ] ) );
                }
            }
            finally {
                res.close();
            }
        }
    }


    /**
     * A component.
     */
    private class ComponentImpl extends EntityImpl implements DBView.Component
    {
        // Fields

        /**
         * The ordered list of modules.
         */
        final List mModulesList = new ArrayList( 8 );

        /**
         * The cached map of modules.
         */
        Map mModules;

        /**
         * The cached map of resources.
         */
        Map mResources;

        /**
         * The cached map of bindings.
         */
        Map mBindings;


        // Constructor

        /**
         * Constructs a new instance of this class.
         */
        ComponentImpl( String name, int stamp )
        {
            super( name, stamp );
        }


        // "Component" implementation

        public Map getModules()
        {
            if ( mModules == null ) {
                Map map = new TreeMap();

                for ( Iterator it = mModulesList.iterator();  it.hasNext(); ) {
                    ModuleImpl module = (ModuleImpl) it.next();
                    map.put( module.getName(), module );
                }

                mModules = Collections.unmodifiableMap( map );
            }

            return mModules;
        }


        public Map getResources()
        {
            if ( mResources == null ) {
                Map map = new TreeMap();

                for ( Iterator it = mModulesList.iterator();  it.hasNext(); ) {
                    ModuleImpl module = (ModuleImpl) it.next();
                    // Modules are added in query order, so a resource name present in several
                    // modules resolves to the one added last.
                    map.putAll( module.getResources() );
                }

                mResources = Collections.unmodifiableMap( map );
            }

            return mResources;
        }


        public Map getBindings()
        {
            if ( mBindings == null ) {
                Map map = new TreeMap();

                for ( Iterator it = mModulesList.iterator();  it.hasNext(); ) {
                    ModuleImpl module = (ModuleImpl) it.next();
                    map.putAll( module.getBindings() );
                }

                mBindings = Collections.unmodifiableMap( map );
            }

            return mBindings;
        }


        // Methods

        /**
         * Creates and adds a new module.
         */
        ModuleImpl addModule
        (
            int number, int stamp, String name, Map resources, Map bindings
        )
        {
            ModuleImpl module =
                new ModuleImpl( this, number, stamp, name, resources, bindings );
            mModulesList.add( module );
            // A component's stamp is the largest stamp of its modules, and updateTimeStamp only
            // ever raises it.
            updateTimeStamp( stamp );
            return module;
        }
    }


    /**
     * A module.
     */
    private class ModuleImpl extends EntityImpl implements DBView.Module
    {
        // Fields

        /**
         * The component that contains this module.
         */
        final ComponentImpl mComponent;

        /**
         * The local module number.
         */
        final int mNumber;

        /**
         * The map of resources.
         */
        final Map mResources;

        /**
         * The map of bindings.
         */
        final Map mBindings;


        // Constructor

        /**
         * Constructs a new instance of this class.
         */
        ModuleImpl
        (
            ComponentImpl component, int number, int stamp, String name,
            Map resources, Map bindings
        )
        {
          super( name, stamp );
          mComponent = component;
          mNumber = number;
          mResources = createResources( resources );
          mBindings = createBindings( bindings );
      }


        // "Module" implementation

        public DBView.Component getComponent()
        {
            return mComponent;
        }


        public Manifest getManifest()
            throws DBException
        {
            try {
                // The byte array passed here may be null when the module has no manifest.
                return Utility.getManifest( getManifestBytes() );
            }
            catch ( IOException exc ) {
                throw new DBException
                (
                    exc, Utility.format( Res.ADM_VIEW_MODULE_MANIFEST, mComponent.mName, mName )
                );
            }
        }


        public byte[] getManifestBytes()
            throws DBException
        {
            DBView.Resource r = (DBView.Resource) getResources().get( "META-INF/MANIFEST.MF" );
            // Returns null when the module has no manifest resource or its bytes are absent or
            // empty.
            return r == null ? null : r.getBytes();
        }


        public Map getResources()
        {
            return mResources;
        }


        public Map getBindings()
        {
            return mBindings;
        }


        // Methods

        private Map createResources( Map resources )
        {
            Map map = new TreeMap();

            for ( Iterator it = resources.entrySet().iterator();  it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                String name = (String) entry.getKey();
                Integer number = (Integer) entry.getValue();
                // Resource values are the resource numbers within the module; the bytes are not
                // loaded here but on demand through ResourceImpl.getBytes.
                map.put( name, new ResourceImpl( this, number.intValue(), name ) );
            }

            return Collections.unmodifiableMap( map );
        }


        private Map createBindings( Map bindings )
        {
            Map map = new TreeMap();

            for ( Iterator it = bindings.entrySet().iterator();  it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                String name = (String) entry.getKey();
                Object value = entry.getValue();  
                // A value that is neither a String nor a String[] is assumed to be an Object[]
                // whose first element holds the value; any other type fails here with
                // ClassCastException.
                if ( ! ( value instanceof String ||
                         value instanceof String[] ) )  value = ( (Object[]) value )[ 0 ];               
                map.put( name, new BindingImpl( this, name, value ) );
            }

            return Collections.unmodifiableMap( map );
        }
    }


    /**
     * A resource.
     */
    private class ResourceImpl extends EntityImpl implements DBView.Resource
    {
        // Fields

        /**
         * The module that contains this resource.
         */
        final ModuleImpl mModule;

        /**
         * The local number of this resource inside the module that contains it.
         */
        final int mNumber;

        /**
         * The cached byte array of this resource.
         */
        byte[] mBytes;


        // Constructor

        /**
         * Constructs a new instance of this class.
         */
        ResourceImpl( ModuleImpl module, int number, String name )
        {
            // Resources and bindings inherit the stamp of their module, which at construction time
            // is the stamp passed to ModuleImpl.
            super( name, module.mStamp );
            mModule = module;
            mNumber = number;
        }


        // "Resource" implementation

        public DBView.Module getModule()
        {
            return mModule;
        }


        public byte[] getBytes()
            throws DBException
        {
            if ( mBytes == null ) {
                try {
                    // Resources are keyed by module number, module stamp and resource number; the
                    // module's stamp is never raised after construction, so it still names the row
                    // this resource came from.
                    PreparedStatement stm = mStmResourceBytes.get();
                    stm.setInt( 1, mModule.mNumber );
                    stm.setInt( 2, mModule.mStamp );
                    stm.setInt( 3, mNumber );
                    ResultSet res = stm.executeQuery();

                    try {
                        if ( res.next() )  mBytes = com.sap.vmc.classload.impl.protocol.vmcdb.jdbc.SQLUtil.getBytes( res, 1 );
                        // A missing row or a null column is cached as an empty array, so the
                        // lookup is not repeated; getBytes then reports it as null.
                        if ( mBytes == null )  mBytes = Utility.NO_BYTES;
                    }
                    finally {
                        res.close();
                    }
                }
                catch ( SQLException exc ) {
                    throw new DBException
                    (
                        exc,
                        Utility.format
                        (
                            Res.ADM_VIEW_RESOURCE_BYTES,
                            mModule.mComponent.mName, mModule.mName, mName
                        )
                    );
                }
            }

            // An empty array is the cached marker for "no bytes" and is returned as null.
            return mBytes.length == 0 ? null : mBytes;
        }
    }


    /**
     * A binding
     */
    private class BindingImpl extends EntityImpl implements DBView.Binding
    {
        // Fields

        /**
         * The module that contains this binding.
         */
        final ModuleImpl mModule;

        /**
         * The value of this binding. 
         */
        final Object mValue;
        
        final String mValueAsString;


        // Constructor

        /**
         * Constructs a new instance of this class.
         */
        BindingImpl( ModuleImpl module, String name, Object value )
        {
            super( name, module.mStamp );
            mModule = module;
            mValue = value;
            // The string form is computed once here, since value is final and the binding is
            // read-only.
            mValueAsString = com.sap.vmc.classload.Binding.toString( value );
        }
        

        // "Binding" implementation

        public DBView.Module getModule()
        {
            return mModule;
        }
        
        public Object getValue(){
            return mValue;
        }

        public String getValueAsString(){
            return mValueAsString;
        }
    }

}
