package com.sap.vmc.core.monitor;

/**
 * Gives diagnostic information about the VM; found by FactoryBase for the VM type
 * (core.impl.&lt;type&gt;.monitor.DiagProviderImpl).
 */
public interface DiagProvider {
}
