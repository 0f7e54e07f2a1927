package com.sap.vmc.core.impl.common.monitor.stacktrace;

import com.sap.vmc.core.monitor.stacktrace.ExtendedStackTrace;
import com.sap.vmc.core.monitor.stacktrace.ExtendedStackTraceElement;
import com.sap.vmc.core.monitor.stacktrace.ObjectReference;

/**
 * This class represents a stack trace. Basically it is just
 * an array of <code>StackTraceElement</code>s.
 *
 */
public final class ExtendedStackTraceImpl implements ExtendedStackTrace {

    /***************************************************************************
     * Attributes
     **************************************************************************/

    private ObjectReference throwable;

    /**
     * This attribute holds the stackTrace, that means all the
     * elements of the vm's stackTrace.
     */
    private final ExtendedStackTraceElement[] elements;

    public ObjectReference getThrowable() {
        return throwable;
    }

    /***************************************************************************
     * Methods
     **************************************************************************/

    /**
     * Constructor. This constructor is used to create an instance and set the
     * corresponding values.
     *
     * @param elements the newly created stack trace element will have its
     *		contents and values copied from these ones.
     */
    public ExtendedStackTraceImpl(ObjectReference throwable, ExtendedStackTraceElement[] elements) {
        // Both arguments are required; a null throwable here usually means the throwable address
        // was not among the objects read.
        if (throwable == null) {
            throw new NullPointerException("throwable is null");
        }
        if (elements == null) {
            throw new NullPointerException("elements is null");
        }
        this.throwable = throwable;
        // copy the given argument elements
        this.elements = elements.clone();
    }

    /**
     * Returns the number of stack trace elements that this stack trace consists of.
     *
     * @return the number of stack trace elements
     */
    public int getNrOfStackTraceElements() {
        return this.elements.length;
    }

    /**
     * Returns the stack trace element with the specified attributes.
     * There must exist a stack trace element with the given index.
     *
     * @param index the index of the stack trace element within the stack trace
     * @return the stack trace element
     */
    public ExtendedStackTraceElement getElement(int index) {
        // An index out of range throws ArrayIndexOutOfBoundsException.
        return this.elements[index];
    }

}
