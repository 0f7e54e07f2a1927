package com.sap.vmc.core.sharing;

/**
 * A lock with a name in a sharing domain. Tasks run while the lock is held.
 */
public abstract class SharedLock {

	/**
	 * A task with a result.
	 */
	public static abstract class RunnableWithResult {
		/**
		 * Handed to run by executeLockedWithResult; null when the no-argument constructor is used.
		 */
		private final Object[] arguments;

		public RunnableWithResult() {
			this(null);
		}

		/**
		 * @param arguments the arguments given to run
		 */
		public RunnableWithResult(Object[] arguments) {
			this.arguments = arguments;
		}

		public abstract Object run(Object[] arguments);
	}

	/**
	 * A task with a result that may throw.
	 */
	public static abstract class RunnableWithException {
		/**
		 * Handed to run by executeLockedWithException; null when the no-argument constructor is
		 * used.
		 */
		private final Object[] arguments;

		public RunnableWithException() {
			this(null);
		}

		/**
		 * @param arguments the arguments given to run
		 */
		public RunnableWithException(Object[] arguments) {
			this.arguments = arguments;
		}

		public abstract Object run(Object[] arguments) throws Exception;
	}

	private final String name;

	/**
	 * The domain is only checked for null and not kept; the exception names the first null
	 * argument.
	 */
	protected SharedLock(SharingDomain domain, String name) {
		if (domain == null || name == null) {
			throw new NullPointerException(domain == null ? "domain" : "name");
		}
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Runs the task while holding the lock.
	 */
	public abstract void executeLocked(Runnable task);

	public Object executeLockedWithResult(final RunnableWithResult task) {
		// A one-element array lets the anonymous Runnable hand back a value, since the locals it
		// uses must be final.
		final Object[] result = new Object[1];
		executeLocked(new Runnable() {
			public void run() {
				result[0] = task.run(task.arguments);
			}
		});
		return result[0];
	}

	/**
	 * Like executeLockedWithResult; an exception of the task is thrown to the caller after the
	 * lock is released.
	 */
	public Object executeLockedWithException(final RunnableWithException task) throws Exception {
		final Object[] result = new Object[1];
		// Only Exception is caught here; an Error thrown by the task is not.
		final Exception[] failure = new Exception[1];
		executeLocked(new Runnable() {
			public void run() {
				try {
					result[0] = task.run(task.arguments);
				} catch (Exception ex) {
					failure[0] = ex;
				}
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		return result[0];
	}
}
