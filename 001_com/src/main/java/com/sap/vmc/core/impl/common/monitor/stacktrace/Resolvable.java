package com.sap.vmc.core.impl.common.monitor.stacktrace;

import java.util.Map;

/**
 * Represents a Resolvable
 *
 */
public interface Resolvable {

    /**
     * Resolves the references
     * by replacing AddressValues by more detailed values.
     *
     * @param resolverMap The map to be used for resolving.
     */
    public void resolve(Map resolverMap);

}
