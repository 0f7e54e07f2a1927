/*
 * Wraps a PlatformContext and forwards close, commandFactory and get to it until dispose is
 * called, after which each of those throws a PlatformRuntimeException. The volatile flag makes a
 * dispose on one thread visible to others.
 */
package com.er.platform.core;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.HeterogeneousMap;
import com.google.common.base.Optional;

import javax.annotation.Nonnull;

class DisposablePlatformContext implements PlatformContext {
	public static DisposablePlatformContext create(@Nonnull PlatformContext ctx) {
		return new DisposablePlatformContext(ctx);
	}

	private final PlatformContext ctx;

	private volatile boolean disposed;

	private DisposablePlatformContext(PlatformContext ctx) {
		this.ctx = ctx;
	}

	private void checkState() {
		if (disposed) {
			throw new PlatformRuntimeException("context is disposed");
		}
	}

	@Override
	public void close() {
		checkState();
		ctx.close();
	}

	@Override
	public CommandFactory commandFactory() {
		checkState();
		return ctx.commandFactory();
	}

	/**
	 * Only marks the wrapper; the wrapped context is neither closed nor changed.
	 */
	public void dispose() {
		disposed = true;
	}

	@Override
	public <T> Optional<T> get(HeterogeneousMap.Key<T> k) {
		checkState();
		return ctx.get(k);
	}
}
