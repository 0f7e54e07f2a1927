package com.sap.vmc.core.monitor.vm;

import com.sap.vmc.core.FactoryBase;

/**
 * Gives the VMs of the VM container, through the delegate of the VM type.
 */
public abstract class VmFactory {

	protected interface VmFactoryDelegate {
		Vm[] getAllVms();
	}

	private static VmFactoryDelegate delegate;

	/**
	 * The delegate is made once under the class lock. A failed lookup leaves it null, so later
	 * calls try again.
	 */
	private static synchronized VmFactoryDelegate getDelegate() {
		if (delegate == null) {
			try {
				delegate = (VmFactoryDelegate) FactoryBase.createImplementation(VmFactoryDelegate.class);
			} catch (ClassNotFoundException ex) {
				// Reported as an Error, so callers that catch only Exception do not see it.
				throw (NoClassDefFoundError) new NoClassDefFoundError("VmFactoryDelegate implementation").initCause(ex);
			}
		}
		return delegate;
	}

	public static Vm[] getAllVms() {
		return getDelegate().getAllVms();
	}
}
