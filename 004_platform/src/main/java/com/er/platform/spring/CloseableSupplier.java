package com.er.platform.spring;

import com.google.common.base.Supplier;

/**
 * Wrapper for a supplier of auto closeable content.
 *
 * @param <T>
 *            The type of content.
 */
public class CloseableSupplier<T extends AutoCloseable> implements Supplier<T>, AutoCloseable {

	/**
	 * Every get() and close() asks this delegate, so the instance that gets closed is whatever the
	 * delegate hands out at that moment.
	 */
	private final Supplier<T> delegate;

	public CloseableSupplier(Supplier<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public void close() throws Exception {
		// This closes whatever the delegate supplies now. If the delegate builds a new instance
		// per call, a fresh one is created just to be closed.
		this.delegate.get().close();
	}

	@Override
	public T get() {
		return this.delegate.get();
	}

}
