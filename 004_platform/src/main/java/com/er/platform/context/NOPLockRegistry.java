/*
 * Lock registry whose methods all do nothing, so lock returns at once and no lock is ever held;
 * one enum constant serves every caller.
 */
package com.er.platform.context;

import com.er.platform.PlatformContext;
import com.er.platform.model.BusinessObject;

public enum NOPLockRegistry implements LockRegistry {
	INSTANCE;

	@Override
	public void lock(PlatformContext lockRequester, BusinessObject bo) {

	}

	@Override
	public void releaseLocksHeldBy(PlatformContext lockOwner) {
	}

	@Override
	public void unlock(PlatformContext lockRequester, BusinessObject bo) {
	}

}
