/*
 * Command that locks one business object through the lock manager found in the platform context.
 * It produces no value, so execute returns null.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.LockManager;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;

final class AcquireLock implements Command<Void> {

    private final BusinessObject bo;

    AcquireLock(final BusinessObject bo) {
        this.bo = bo;
    }

    @Override
    public Void execute(final PlatformContext ctx) throws PlatformException {
        LockManager lockManager = Utils.getLockManager(ctx);
        lockManager.lock(bo);

        return null;
    }
}
