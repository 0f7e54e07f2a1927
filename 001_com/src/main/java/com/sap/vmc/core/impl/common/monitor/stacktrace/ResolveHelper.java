/*
 * Replaces, in place, each AddressValue in the array with the Value stored in the map under its
 * address; entries that map to nothing, or to something that is not a Value, stay unchanged.
 */
package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.AddressValue;
import com.sap.vmc.core.monitor.stacktrace.Value;

import java.util.Map;

/**
 * This class provides Helper methods for resolving aspects.
 *
 */
public final class ResolveHelper {

    /**
     * Lookups use a boxed Long key, so the map must be keyed by Long addresses.
     */
    public static final void resolve(Map resolverMap, Value[] values) {
        int nrOfValues = values.length;
        for (int i=0; i<nrOfValues; i++) {
            if (values[i] instanceof AddressValue) {
                Long key = new Long(((AddressValue)values[i]).getAddress());
                Object resolved = resolverMap.get(key);
                if (resolved instanceof Value) values[i] = (Value)resolved;
            }
        }
    }

}
