package com.er.platform.exceptions;

import com.er.platform.PlatformException;

/**
 * Exception indicating that changeset is in some way inconsistent.
 */
public class ChangesetInconsistentException extends PlatformException {

    private static final long serialVersionUID = -4039823515117015203L;

    /**
     * Contructor for the inconsistent Changeset Exception.
     * @param ioe Original exception as a reason for this exception
     */
    public ChangesetInconsistentException(final Exception ioe) {
        // The third argument is passed as true to the base class; what that flag controls is not
        // shown here.
        super(ioe, ErrorCode.CHANGESET_INCONSISTENT, true);
    }
}
