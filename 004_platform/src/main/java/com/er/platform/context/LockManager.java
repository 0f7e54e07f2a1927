/*
 * Ties one platform context to a lock registry, so callers can lock and unlock a business object
 * without passing the context; each call forwards straight to the registry.
 */
package com.er.platform.context;

import com.er.platform.PlatformContext;
import com.er.platform.model.BusinessObject;

public class LockManager {
	private final PlatformContext ctx;
	private final LockRegistry lockRegistry;

	public LockManager(PlatformContext ctx, LockRegistry lockRegistry) {
		this.ctx = ctx;
		this.lockRegistry = lockRegistry;
	}

	public void lock(BusinessObject bo) {
		lockRegistry.lock(ctx, bo);

	}

	public void unlock(BusinessObject bo) {
		lockRegistry.unlock(ctx, bo);

	}
}
