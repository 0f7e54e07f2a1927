/*
 * ModuleRep keeps a module's number, stamp and name together with its resource table (resource
 * name to resource number) and its binding table (binding name to value). The nested Info class
 * converts between three forms: a four-element array of resource keys, resource numbers, binding
 * keys and binding values; versioned serialized bytes; and a pair of maps. Info.Helper reads
 * cached bytes from the SVMCRT_MODULES info column. When they are missing, empty or unreadable, it
 * rebuilds the array from SVMCRT_RESOURCES rows and writes it back. The ModuleRep constructor
 * takes the array in that same layout, and the add methods merge a module's entries into tables
 * that other modules also fill.
 */
package com.sap.vmc.classload.impl.protocol.vmcdb.jdbc;

import com.sap.vmc.classload.Binding;
import com.sap.vmc.classload.TypedName;
import com.sap.vmc.classload.impl.MultiProps;
import com.sap.vmc.classload.impl.Utf8String;
import com.sap.vmc.core.Tracer;
import com.sap.vmc.core.TracerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 Grouping of module data (number, stamp, name) with frequently used 
 information about module resources and bindings.
 */
public class ModuleRep implements Serializable
{
    public static class Info
    {
        /**
         * Reads the version int that toBytes writes first, then the array. It returns null instead
         * of throwing on a version mismatch or an unknown class, so Helper.get can treat stale or
         * foreign cache bytes as absent and rebuild them. Stream errors still propagate as
         * IOException.
         */
        public static Object [] fromBytes (byte [] bytes) throws IOException
        {
            ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(bytes));
            try
            {
                int version = ois.readInt();
                // If VERSION is raised, every row cached in the old format fails here and gets
                // rebuilt on its next read.
                if (version != VERSION)
                {
                    msTracer.error ("Unsupported module info version:" +
                        version);
                    return null;
                }
                return (Object []) ois.readObject();
            }
            catch (ClassNotFoundException exc)
            {
                msTracer.error ("Invalid module info byte sequence.", exc);
                return null;
            }
        }
        
        /**
         * Writes the version int before the array, in the same order fromBytes reads them;
         * changing that order breaks every cached row.
         */
        public static byte [] toBytes (Object [] info) throws IOException
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeInt(VERSION);
            oos.writeObject(info);
            return baos.toByteArray();
        }
        
        /**
         * Builds parallel arrays where index i pairs a key with its value, in the order the map
         * iterates. Resource keys must be String and values Integer, or the casts throw; for
         * example, {"a/B.class"=7} yields keys ["a/B.class"] and values [7].
         */
        public static Object [] fromMaps (Map resources, Map bindings)
        {
            String [] resourceKeys  = new String [resources.size()];
            int  []   resourceValues = new int [resources.size()];
            Iterator iter = resources.entrySet().iterator();
            int i = 0;
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry) iter.next();
                resourceKeys [i] = (String) entry.getKey();
                resourceValues [i] = ((Integer) entry.getValue()).intValue();
                ++i;
            }
            
            String [] bindingKeys = new String [bindings.size()];
            Object [] bindingValues = new Object [bindings.size()];
            iter = bindings.entrySet().iterator();
            i = 0;
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry) iter.next();
                bindingKeys [i] = (String) entry.getKey();
                bindingValues [i] = entry.getValue();
                ++i;
            }
            
            return new Object [] { resourceKeys, resourceValues,
                bindingKeys, bindingValues };
        }
        
        /**
         * Inverse of fromMaps. The array must follow the four-slot layout, and resource numbers
         * are boxed back into Integer.
         */
        public static Map [] toMaps (Object [] info)
        {
            String []  resourceKeys   = (String []) info [0];
            int []     resourceValues = (int []) info [1];
            String []  bindingKeys    = (String []) info [2];
            Object []  bindingValues  = (Object []) info [3];
            
            Map resources = new HashMap();
            for (int i = 0; i < resourceKeys.length; ++i)
                resources.put (resourceKeys [i], new Integer (resourceValues [i]));
            
            Map bindings = new HashMap();
            for (int i = 0; i < bindingKeys.length; ++i)
                bindings.put (bindingKeys [i], bindingValues [i]);
            return new Map [] { resources, bindings };
        }
        
        public static class Helper
        {
            /**
             * The resource name is stored split into prefix and postfix columns; mine trims and
             * joins them.
             */
            private static final String msSqlResources =
                "SELECT num, name_prefix, name_postfix" +
                " FROM SVMCRT_RESOURCES" +
                " WHERE " +
                " mod_num = ?" +
                " AND " +
                " mod_stamp = ?";
          
            /**
             * Only rows with kind above zero carry binding data; their bytes column holds
             * properties that MultiProps.read parses.
             */
            private static final String msSqlBindingProviders =
                "SELECT num, bytes" +
                " FROM SVMCRT_RESOURCES" +
                " WHERE " +
                " mod_num = ?" +
                " AND " +
                " mod_stamp = ?" +
                " AND " +
                " kind > 0";
          
            /**
             * Reads the cached info blob for one module version, keyed by number and stamp.
             */
            private static final String msSqlInfo =
                "SELECT info FROM SVMCRT_MODULES" +
                " WHERE " +
                " num = ?" +
                " AND " +
                " stamp = ?";
            
            private static final String msSqlUpdateModule =
                "UPDATE SVMCRT_MODULES SET info = ?" +
                " WHERE " +
                " num = ?" +
                " AND " +
                " stamp = ?";
            
            /**
             * Each wrapper is prepared once in the constructor; get() yields the JDBC statement
             * used for a single call, and close() releases it.
             */
            private final com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.PreparedStatement mStmResources;
            private final com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.PreparedStatement mStmBindingProviders;
            private final com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.PreparedStatement mStmInfo;
            private final com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.PreparedStatement mStmUpdateModule;

            /**
             * Prepares all four statements up front, so one Helper serves many modules; call
             * close() when done to release them.
             */
            public Helper (com.sap.vmc.classload.impl.protocol.vmcdb.SQLUtil.Connection con)
            {
                mStmResources = con.prepare (msSqlResources);
                mStmBindingProviders = con.prepare (msSqlBindingProviders);
                mStmInfo = con.prepare (msSqlInfo);
                mStmUpdateModule = con.prepare (msSqlUpdateModule);
            }
            
            /**
             Find module resources and bindings in the database.
             */
            public Map [] mine (int number, int stamp)
                throws IOException, SQLException
            {
                // Slow path that rebuilds both tables straight from resource rows, without using
                // the cache.
                Map resources = new HashMap();
                Map bindings = new HashMap();
                
                PreparedStatement stm = mStmResources.get();
                stm.setInt (1, number);
                stm.setInt (2, stamp);
                ResultSet res = stm.executeQuery();
                try
                {
                    while (res.next())
                    {
                        int num = res.getInt (1);
                        String prefix = res.getString (2);
                        String postfix = res.getString (3);
                        // Both parts are trimmed and joined with no separator; prefix "com/x/ "
                        // and postfix "A.class" give "com/x/A.class".
                        String name = Utility.nn (prefix).trim() + Utility.nn (postfix).trim();
                        // If two rows produce the same name, the later row's number replaces the
                        // earlier one.
                        resources.put (name, new Integer (num));
                    }
                }
                finally
                {
                    res.close();
                }
                
                stm = mStmBindingProviders.get();
                stm.setInt (1, number);
                stm.setInt (2, stamp);
                res = stm.executeQuery();
                try
                {
                    while (res.next())
                    {
                        // Rows whose bytes column is null contribute no bindings.
                        byte [] bytes = SQLUtil.getBytes (res, 2);
                        if (bytes != null)
                        {
                            Map props = MultiProps.read (bytes);
                            if (props != null)
                            {
                                Iterator iter = props.entrySet().iterator();
                                while (iter.hasNext())
                                {
                                    Map.Entry entry = (Map.Entry) iter.next();
                                    String name = (String) entry.getKey();
                                    Object value = entry.getValue();
                                    // A name supplied by several rows is merged through
                                    // Binding.Value.compose. For the first occurrence, the
                                    // previous value passed in is null.
                                    bindings.put (name, Binding.Value.compose (
                                        bindings.get (name), value));
                                }
                            }
                        }
                    }
                }
                finally
                {
                    res.close();
                }
                // Index 0 holds resources and index 1 holds bindings, matching the argument order
                // of Info.fromMaps.
                return new Map [] { resources, bindings };
            }
            
            /**
             Retrieve module resources and bindings. Try fast cached 
             information: if it does not exist, find it in slow way 
             and cache it now.
             */
            public Object [] get (int number, int stamp)
                throws IOException, SQLException
            {
                // Returns null when the module row itself does not exist. That is distinct from an
                // existing module with no resources, which yields empty arrays.
                PreparedStatement stm = mStmInfo.get();
                stm.setInt (1, number);
                stm.setInt (2, stamp);
                ResultSet res = stm.executeQuery();
                try
                {
                    if (!res.next())
                        return null;
                
                    // The result set stays open while the three-argument get may mine and update
                    // the same module; it is closed only afterwards, in finally.
                    return get (number, stamp, SQLUtil.getBytes (res, 1));
                }
                finally
                {
                    res.close();
                }
            }
            
            /** 
             Cached information already obtained. 
             This method is called to parse it. If this does not work 
             it is processed in slow way and cache becomes valid.
             */
            public Object [] get (int number, int stamp, byte [] bytes)
                throws IOException, SQLException
            {
                // A null or zero-length blob counts as no cache, so the module's first read takes
                // the slow path.
                if (bytes != null && bytes.length != 0)
                {
                    // Try fast information
                    Object [] info = Info.fromBytes (bytes);
                    if (info != null)
                        return info;
                }
                
                // Otherwise, find it hard way
                Map [] maps = mine (number, stamp);
                // After rebuilding, the array is stored so the next call for this number and stamp
                // can take the fast path.
                Object [] info = Info.fromMaps (maps [0], maps [1]);
                set (number, stamp, info);
                return info;
            }
            
            /** 
             Cache valid information.
             */
            public void set (int number, int stamp, Object [] info)
                throws IOException, SQLException
            {
                // Overwrites the info column of the matching module row. The update count is
                // ignored, so when no row matches, nothing is stored and no error is raised.
                byte [] bytes = Info.toBytes (info);
                PreparedStatement stm = mStmUpdateModule.get();
                stm.setBytes (1, Utility.nn (bytes));
                stm.setInt (2, number);
                stm.setInt (3, stamp);
                stm.executeUpdate();
            }
            
            public void close()
            {
                mStmResources.close();
                mStmBindingProviders.close();
                mStmInfo.close();
                mStmUpdateModule.close();
            }
        }
        
        /**
         Bump this up whenever format of this information 
         changes not to mess with cached data prepared 
         the old way.
         */
        private static final int VERSION = 1;
    }
    
    /**
     Resource, located in parent module.
     */
    public static class Resource implements Serializable
    {
        /**
         * Pairs a resource number with the module that owns it, so entries merged from different
         * modules stay distinguishable.
         */
        public Resource (ModuleRep module, int number)
        {
            mModule = module;
            mNumber = number;
        }
        
        public final ModuleRep mModule;
        public final int mNumber;
    }
    
    /**
     * The info array must use the Info layout: slot 0 String[] resource names, 1 int[] numbers, 2
     * String[] binding names, 3 Object[] values, with each pair of arrays of equal length.
     */
    public ModuleRep (int number, int stamp, String name, Object [] info)
    {
        mNumber = number;
        mStamp = stamp;
        mName = name;
        
        String [] ri = (String []) info [0];
        mResourceValues = (int []) info [1];
        String [] bi = (String []) info [2];
        mBindingValues = (Object []) info [3];
        int manifest = -1;
        // Takes the number of the first resource named exactly "META-INF/MANIFEST.MF". If ri is
        // ["a.class","META-INF/MANIFEST.MF"] with numbers [4,9], then mManifestNumber is 9.
        for (int i = 0; i < ri.length; ++i)
        {
            if (ri[i].equals ("META-INF/MANIFEST.MF"))
            {
                manifest = mResourceValues [i];
                break;
            }
        }
        mManifestNumber = manifest;
        mResourceKeys = Utf8String.toUtf8 (ri, "/$");
        mBindingKeys = new TypedName [bi.length];
        for (int i = 0; i < bi.length; ++i)
            mBindingKeys [i] = TypedName.fromString (bi [i]);
    }
    
    /**
     * Only resources are counted; a module with bindings but no resources still reports empty.
     */
    public boolean isEmpty()
    {
        return mResourceKeys.length == 0;
    }
    
    /**
     Insert module resources into map.
     @param map  Map to insert resources in.
     */
    public void addResourcesIntoMap (Map map)
    {
        // Each map value is either a single Resource or, once a second module adds the same name,
        // an ArrayList of them in insertion order. The first collision replaces the single entry
        // with a two-element list.
        for (int i = 0; i < mResourceKeys.length; ++i)
        {
            Utf8String name = mResourceKeys [i];
            Resource res = new Resource (this, mResourceValues [i]);
            Object obj = map.get (name);
            if (obj == null)
                map.put (name, res);
            else
            {
                // Existing values are assumed to be only a Resource or an ArrayList built here;
                // any other type would be wrapped into a new list as well.
                if (obj instanceof ArrayList)
                {
                    ArrayList list = (ArrayList) obj;
                    list.add (res);
                }
                else
                {
                    ArrayList list = new ArrayList (2);
                    list.add (obj);
                    list.add (res);
                    map.put (name, list);
                }
            }
        }
    }
    
    /**
     Insert module bindings into map.
     Directly insert module bindings into the binding table,
     represented by input map. For more details 
     refer to Binding.Value.compose.
     @param map  Binding table.
     */
    public void addBindingsIntoMap (Map map)
    {
        // Prepends this module's values onto the chain already stored under each name, so map
        // values must be Binding.Value or absent.
        for (int i = 0; i < mBindingKeys.length; ++i)
        {
            TypedName name = mBindingKeys [i];
            Object value = mBindingValues [i];
            Binding.Value bindingValue = (Binding.Value) map.get (name);
            // A String or String[] counts as one value and becomes a single link in front of the
            // existing chain.
            if (value instanceof String || value instanceof String [])
                bindingValue = new Binding.Value (value, bindingValue);
            else
            {
                // this is array - decompose it
                Object [] array = (Object []) value;
                // Walking the array backwards keeps its order in the chain. With an existing chain
                // E and the array [a,b], the result is Value(a, Value(b, E)).
                int j = array.length;
                while (j > 0)
                    bindingValue = new Binding.Value (array [--j], bindingValue);
            }
            map.put (name, bindingValue);
        }
    }
    
    /**
     * Returns the internal array itself, so changes by a caller affect this module.
     */
    public TypedName [] getBindingKeys()
    {
        return mBindingKeys;
    }
    
    /**
     * The values at index i belong to getBindingKeys()[i]; this is the internal array, not a copy.
     */
    public Object [] getBindingValues()
    {
        return mBindingValues;
    }
    
    /**
     Resources and bindings as maps keyed by their string names.
     */
    public Map [] toMaps()
    {
        // Produces the same map shape as Info.toMaps, but keys come from toString() of the
        // converted Utf8String and TypedName objects.
        Map resources = new HashMap();
        for (int i = 0; i < mResourceKeys.length; ++i)
            resources.put (mResourceKeys [i].toString(), new Integer (mResourceValues [i]));
        
        Map bindings = new HashMap();
        for (int i = 0; i < mBindingKeys.length; ++i)
            bindings.put (mBindingKeys [i].toString(), mBindingValues [i]);
        
        return new Map [] { resources, bindings };
    }
    
    /**
     Module number in VMC DB.
     */
    public final int mNumber;
    
    /**
     Module stamp in VMC DB.
     */
    public final int mStamp;
    
    /**
     Module name in VMC DB.
     */
    public final String mName;
    
    /**
     Module number of MANIFEST resource, or -1 if no MANIFEST
     resource is found in the module.
     */
    public final int mManifestNumber;
    
    /**
     * Parallel to mResourceValues, built from the info array by Utf8String.toUtf8.
     */
    private final Utf8String [] mResourceKeys;
    
    private final int [] mResourceValues;
    
    /**
     * Parallel to mBindingValues; each key is parsed with TypedName.fromString.
     */
    private final TypedName [] mBindingKeys;
    
    private final Object [] mBindingValues;
    
    /**
     * Used by Info.fromBytes to report unsupported or unreadable cached data before it returns
     * null.
     */
    private static final Tracer msTracer = TracerFactory.getTracer (ModuleRep.class);
}
