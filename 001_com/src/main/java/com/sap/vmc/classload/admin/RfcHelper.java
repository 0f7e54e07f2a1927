/*
 * Turns properties into a binding map keyed by TypedName, either from a properties stream or from
 * an existing map.
 */
package com.sap.vmc.classload.admin;

import com.sap.vmc.classload.TypedName;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class RfcHelper {

    private static final String META_TYPE = "META";
    private static final String RFM_TYPE = "RFM";

    public static Map getBindings(InputStream properties)
        throws IOException {
        final Properties props = new Properties();
        props.load(properties);
        return getBindings(props);
    }

    public static Map getBindings(Map props) throws IOException {
        // Null or empty input yields null, not an empty map.
        if( props == null || props.size() == 0)
		    return null;
        
        HashMap map = new HashMap(props.size());
		// Example: key "meta/Foo" with value " x " becomes TypedName(META, Foo) mapped to "x". The
		// prefix test ignores case, but the rest of the key keeps its case. Any other key,
		// including null, is stored unchanged under RFM. Keys and values are cast to String.
		for( Iterator it = props.entrySet().iterator(); it.hasNext();){
			Map.Entry e = (Map.Entry)it.next();
			String k = (String)e.getKey();
			String v = (String)e.getValue();
			
			if( v != null) v = v.trim();
			
			// keys prefixed with "META/" are meta bindings, all others are RFM bindings
			if( k != null && k.toUpperCase().startsWith( META_TYPE + '/') ){
				k = k.substring(META_TYPE.length() + 1);
				map.put(new TypedName( META_TYPE, k), v);
			}
			else{
				map.put(new TypedName( RFM_TYPE, k), v);
			}
		}
		return map;
    }
}
