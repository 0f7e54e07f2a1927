/*
 * Checked error for denied access, with a fixed error code, no cause, an empty argument array and
 * never recoverable.
 */
package com.er.platform;

public class PlatformAccessDeniedException extends PlatformException {

    private static final long serialVersionUID = -4039823515117015203L;

    public PlatformAccessDeniedException() {
        super(null, "platform.error.access.denied", false);
    }
}
