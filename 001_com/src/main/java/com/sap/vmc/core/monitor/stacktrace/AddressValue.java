package com.sap.vmc.core.monitor.stacktrace;

/**
 * A value known only by its address.
 */
public interface AddressValue extends Value {

	long getAddress();
}
