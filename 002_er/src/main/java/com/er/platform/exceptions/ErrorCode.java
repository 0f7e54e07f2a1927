package com.er.platform.exceptions;

/**
 * Contains all error codes that should be externalized for translations.
 *
 */
public final class ErrorCode {

    /*
     * Server
     */

    /** Internal error. */
    public static final String INTERNAL = "platform.error.internal";

    /**
     * Failed to perform requested locking operation.
     */
    public static final String LOCKING_FAILED = "platform.error.lockingFailed";
    /**
     * Cannot modify locked object.
     */
    public static final String NOT_LOCK_OWNER = "platform.error.lockedBy";
    /**
     * Changeset is inconsistent.
     */
    public static final String CHANGESET_INCONSISTENT = "platform.error.changeset.inconsistent";
    /**
     * Failed to perform requested request because access was denied.
     */
    public static final String ACCESS_DENIED = "platform.error.access.denied";

    /*
     * Validators
     */

    /**
     * Value does not contain a valid Integer number.
     */
    public static final String NO_INTEGER = "platform.error.integer.malformed";

    /**
     * Value does not contain a valid decimal number.
     */
    public static final String NO_DECIMAL = "platform.error.decimal.malformed";

    /**
     * Lower Boundary of range violated.
     */
    public static final String TOO_LOW = "platform.error.numeric.boundary.low";

    /**
     * Upper Boundary of range violated.
     */
    public static final String TOO_HIGH = "platform.error.numeric.boundary.high";

    /**
     * Numeric Range Steps violated.
     */
    public static final String STEPS_VIOLATED = "platform.error.numeric.steps.violated";

    /**
     * String does not match the predefined pattern.
     */
    public static final String EXPRESSION_VIOLATED = "platform.error.string.expression.violated";

}
