package com.sap.vmc.application.admin;

import com.sap.vmc.core.internal.VmLocal;

/**
 * A group of activations that share their life time; its state is shared between the VMs.
 */
public interface ActivationGroup extends VmLocal {
}
