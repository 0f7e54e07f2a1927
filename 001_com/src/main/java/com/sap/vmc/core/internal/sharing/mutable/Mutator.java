package com.sap.vmc.core.internal.sharing.mutable;

/**
 * Writes the values of the Mutable classes inside shared memory. Only the kernel VM has one
 * (core.impl.cvm.internal.sharing.mutable.MutatorImpl); on other VMs the Mutable classes hold
 * their values in plain fields.
 */
public interface Mutator {
}
