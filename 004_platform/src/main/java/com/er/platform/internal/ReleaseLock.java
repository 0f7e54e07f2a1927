/*
 * Command that releases the context lock manager's lock on one business object. It is the
 * counterpart of the acquireLock command that InternalCommands creates.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.LockManager;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;

final class ReleaseLock implements Command<Void> {
    private final BusinessObject bo;
    
    ReleaseLock(BusinessObject bo) {
        this.bo = bo;
    }
    
    @Override
    public Void execute(PlatformContext ctx) throws PlatformException {
        LockManager lockManager = Utils.getLockManager(ctx);
        // The business object is fixed at construction, so each instance always unlocks the same
        // object.
        lockManager.unlock(bo);
        return null;
    }
}
