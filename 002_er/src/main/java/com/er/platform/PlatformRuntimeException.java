package com.er.platform;

/**
 * Unchecked counterpart of {@link PlatformException}, for failures that callers are not expected
 * to recover from.
 */
public class PlatformRuntimeException extends RuntimeException {
    /**
     * Fixed, so serialized instances stay readable as long as the fields are unchanged.
     */
    private static final long serialVersionUID = -2630386717839185254L;

    public PlatformRuntimeException(String message) {
        super(message);
    }

    public PlatformRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message becomes the cause's toString(), or null when the cause is null.
     */
    public PlatformRuntimeException(Throwable cause) {
        super(cause);
    }
}
