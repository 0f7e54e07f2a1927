/*
 * Contract for locking and unlocking business objects for a platform context, and for releasing
 * every lock a given context holds.
 */
package com.er.platform.context;

import com.er.platform.PlatformContext;
import com.er.platform.model.BusinessObject;

public interface LockRegistry {

	void lock(PlatformContext lockRequester, BusinessObject bo);

	void releaseLocksHeldBy(PlatformContext lockOwner);

	void unlock(PlatformContext lockRequester, BusinessObject bo);

}
