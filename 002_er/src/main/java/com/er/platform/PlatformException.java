/*
 * Checked platform error that carries an error code, a recoverable flag and message arguments, all
 * set once by the full constructor, which also builds the message from code and arguments. Every
 * shorter constructor passes through it with the internal-error code and recoverable false, and
 * wrap reuses an existing platform error instead of nesting it.
 */
package com.er.platform;

import java.util.Arrays;
import java.util.Objects;

public class PlatformException
    extends Exception {
    private static final long serialVersionUID = 1514329665344463777L;

    private final String ec;

    private final boolean recoverable;

    private final Object[] args;

    public static PlatformException wrap(Throwable ex) {
        return ex instanceof PlatformException ? (PlatformException) ex : new PlatformException(ex);
    }

    protected PlatformException() {
        this(null, "platform.error.internal", false);
    }

    public PlatformException(String message) {
        this(null, "platform.error.internal", false, message);
    }

    protected PlatformException(Throwable cause) {
        // The cause must not be null, since its message is read to form the single argument.
        this(cause, "platform.error.internal", false, cause.getMessage());
    }

    public PlatformException(Throwable cause, String message) {
        this(cause, "platform.error.internal", false, message);
    }

    public PlatformException(Throwable cause, String ec, boolean recoverable, Object... args) {
        // With code "platform.error.internal" and no extra arguments, varargs give an empty array
        // and the message reads "error code platform.error.internal ([])"; only an explicit null
        // array gives "()".
        super(String.format("error code %s (%s)", ec, args != null ? Arrays.toString(args) : ""), cause);

        // A null code fails here with a NullPointerException, after the message has already been
        // formatted.
        this.ec = Objects.requireNonNull(ec);
        this.recoverable = recoverable;
        this.args = args;
    }

    public Object[] getArguments() {
        return args;
    }

    public String getErrorCode() {
        return ec;
    }

    public boolean isRecoverable() {
        return recoverable;
    }

}
