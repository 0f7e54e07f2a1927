package com.sap.sxe.sys.seq;

import java.io.Serializable;

/**
 * 
 * An interface implemented by those objects that wish to be treated like a
 * function of two arguments that has the property of a predicate; that the
 * function's result is a truth value.
 * 
 * The sys_comparable interface allows an implementation class to provide a
 * scheme of ordering. Similarly, this works in the same way that an
 * implementation of this interface can allow an object of the implementing class
 * to sort capabilities for other object classes.
 * <p>
 * 
 * An object implementing this interface can be used as an argument for a method
 * with the parameter type {@link binary_predicate}.
 */
public interface binary_predicate extends Serializable {

    /**
     * Returns true if the id of the the first argument is smaller than the id
     * of the second argument; otherwise returns false.
     * 
     * @param x
     *            first argument.
     * @param y
     *            second argument.
     * @return true if the id of the the first argument is smaller than the id
     *         of the second argument; otherwise, returns false.
     */
    public boolean execute(Object x, Object y);

    /** One way of sorting navigation objects. */
    public static final binary_predicate c_alpha_order = new _alpha_order();

    /** One way of sorting sys_comparable_id objects. */
    public static final binary_predicate c_num_order = new _num_order();
}
