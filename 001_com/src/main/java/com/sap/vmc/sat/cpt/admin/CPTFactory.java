package com.sap.vmc.sat.cpt.admin;

import com.sap.vmc.logging.Location;

/**
 * Begins and ends the CPT records of the actions of a thread. The delegate is set when its
 * implementation class (com.sap.vmc.sat.cpt.impl.CPTFactoryImpl) is loaded.
 */
public abstract class CPTFactory {

	private static final String IMPL_CLASS = "com.sap.vmc.sat.cpt.impl.CPTFactoryImpl";
	private static final Location LOG = Location.getLocation(CPTFactory.class);

	/**
	 * Protected so the implementation class can set it while it loads.
	 */
	protected static CPTFactoryDelegate delegate;

	public interface CPTFactoryDelegate {
		CPTRecord beginAppLayerAction(String module, String action);

		CPTRecord endAction(String module, String action, long elapsedTimeUs);
	}

	/**
	 * Loading IMPL_CLASS is what sets delegate. The check runs under the class lock on each call
	 * until delegate is set.
	 */
	private static synchronized CPTFactoryDelegate getDelegate() {
		if (delegate == null) {
			try {
				Class.forName(IMPL_CLASS);
			} catch (ClassNotFoundException ex) {
				// A missing class is logged with its stack trace and becomes an
				// IllegalStateException on every call.
				LOG.errorT("The implementation class " + IMPL_CLASS + " could not be found!");
				LOG.catching(ex);
				throw new IllegalStateException("no CPT factory");
			}
		}
		return delegate;
	}

	/**
	 * Begins an action of the application layer.
	 */
	public static CPTRecord beginAppLayerAction(String module, String action) {
		return getDelegate().beginAppLayerAction(module, action);
	}

	/**
	 * Ends the last action begun by this thread, which must be the given one, after the given
	 * time (in microseconds) from its start.
	 *
	 * @return its record, or null if the thread has no action
	 */
	public static CPTRecord endAction(String module, String action, long elapsedTimeUs) {
		return getDelegate().endAction(module, action, elapsedTimeUs);
	}
}
