/*
 * Unchecked internal error that can hold up to four diagnostic objects in public fields while also
 * joining them into its message. The action, not-reached, inconsistent-database and unimplemented
 * errors build on these constructors.
 */
package com.sap.sxe.sys.exc;

public class exc_internal_error extends RuntimeException {
    private static final long serialVersionUID = 1L;
    /**
     * Kept as the original objects rather than strings so a debugger can inspect them; unused
     * slots stay null.
     */
    public Object m_arg1;
    public Object m_arg2;
    public Object m_arg3;
    public Object m_arg4;

    public exc_internal_error(String s) {
        super(s);

    }

    public exc_internal_error(String s, Throwable cause) {
        super(s, cause);
    }

    // allows to pass objects to this object that can
    // be inspected at a later point from the debugger
    public exc_internal_error(String s, Object arg1) {
        super(s + "-" + arg1);
        m_arg1 = arg1;
    }

    /**
     * Each argument is rendered by string concatenation, so null shows as "null": ("bad key", 7,
     * null) gives "bad key-7-null".
     */
    public exc_internal_error(String s, Object arg1, Object arg2) {
        super(s + "-" + arg1 + "-" + arg2);
        m_arg1 = arg1;
        m_arg2 = arg2;
    }

    public exc_internal_error(String s, Object arg1, Object arg2, Object arg3) {
        super(s + "-" + arg1 + "-" + arg2 + "-" + arg3);
        m_arg1 = arg1;
        m_arg2 = arg2;
        m_arg3 = arg3;
    }

    public exc_internal_error(String s, Object arg1, Object arg2, Object arg3, Object arg4) {
        super(s + "-" + arg1 + "-" + arg2 + "-" + arg3 + "-" + arg4);
        m_arg1 = arg1;
        m_arg2 = arg2;
        m_arg3 = arg3;
        m_arg4 = arg4;
    }

    // forwarding of exception without message
    public exc_internal_error(Throwable cause) {
        super(cause);
    }
	
}
