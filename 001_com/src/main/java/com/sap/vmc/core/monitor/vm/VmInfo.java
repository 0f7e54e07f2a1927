package com.sap.vmc.core.monitor.vm;

import com.sap.vmc.core.FactoryBase;

/**
 * Information about the current VM and its threads, given by the delegate of the VM type
 * (found by FactoryBase, e.g. core.impl.generic.monitor.vm.VmInfo$VmInfoDelegateImpl).
 */
public abstract class VmInfo {

	protected interface VmInfoDelegate {
		VmStateInfo getStateInfo();

		VmMemoryInfo getMemoryInfo();

		ThreadSnapshot getThreadSnapshot(Thread thread);

		ThreadStateInfo getThreadStateInfo(Thread thread);

		ThreadStateInfo getThreadStateInfo(int threadId);

		ThreadTimeInfo getThreadTimeInfo(Thread thread);

		ThreadMemoryInfo getThreadMemoryInfo(Thread thread);

		ThreadIOInfo getThreadIOInfo(Thread thread);
	}

	private static VmInfoDelegate delegate;

	/**
	 * The delegate is made once under the class lock. A failed lookup leaves it null, so the next
	 * call tries again.
	 */
	private static synchronized VmInfoDelegate getDelegate() {
		if (delegate == null) {
			try {
				delegate = (VmInfoDelegate) FactoryBase.createImplementation(VmInfoDelegate.class);
			} catch (ClassNotFoundException ex) {
				// Reported as an Error, so callers that catch only Exception do not see it.
				throw (NoClassDefFoundError) new NoClassDefFoundError("VmInfoDelegate implementation").initCause(ex);
			}
		}
		return delegate;
	}

	/**
	 * Every static method goes through getDelegate and takes the class lock, even after the
	 * delegate exists.
	 */
	public static VmStateInfo getStateInfo() {
		return getDelegate().getStateInfo();
	}

	public static VmMemoryInfo getMemoryInfo() {
		return getDelegate().getMemoryInfo();
	}

	public static ThreadSnapshot getThreadSnapshot(Thread thread) {
		return getDelegate().getThreadSnapshot(thread);
	}

	public static ThreadStateInfo getThreadStateInfo(Thread thread) {
		return getDelegate().getThreadStateInfo(thread);
	}

	/**
	 * @return the state of the thread with the numerical id (see ThreadSnapshot), or null if the
	 *         VM cannot tell
	 */
	public static ThreadStateInfo getThreadStateInfo(int threadId) {
		return getDelegate().getThreadStateInfo(threadId);
	}

	public static ThreadTimeInfo getThreadTimeInfo(Thread thread) {
		return getDelegate().getThreadTimeInfo(thread);
	}

	public static ThreadMemoryInfo getThreadMemoryInfo(Thread thread) {
		return getDelegate().getThreadMemoryInfo(thread);
	}

	public static ThreadIOInfo getThreadIOInfo(Thread thread) {
		return getDelegate().getThreadIOInfo(thread);
	}
}
