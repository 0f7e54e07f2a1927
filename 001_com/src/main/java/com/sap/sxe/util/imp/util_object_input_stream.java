/*
 * Extends the standard ObjectInputStream with one abstract hook, load_binding, which each concrete
 * subclass implements to read a binding back from the stream. Its integer constants fall into
 * three groups: value bindings 0 to 11, domain bindings 12 to 16 plus 31, and unconstrained domain
 * bindings 17 to 21 plus 32.
 */
package com.sap.sxe.util.imp;

import com.sap.sxe.util.binding;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/** Object input stream that additionally loads bindings from the stream.
  * Defines the integer codes identifying the kinds of bindings.
  */
public abstract class util_object_input_stream extends ObjectInputStream {

  /** Constructs a new reader on an input stream. */
  public util_object_input_stream(InputStream IS)
      throws IOException, StreamCorruptedException {
    // The ObjectInputStream constructor reads and checks the stream header at once, so a stream
    // that does not start with a valid header fails here rather than on a later read.
    super(IS);
  }

  // value bindings
    public static final int C_BINDING_BOOL_VALUE_INT = 0;
    public static final int C_BINDING_FIXED_VALUE_INT = 1;
    public static final int C_BINDING_FLOAT_VALUE_INT = 2;
    public static final int C_BINDING_CURRENCY_VALUE_INT  = 3;
    public static final int C_BINDING_INT_VALUE_INT = 4;
    public static final int C_BINDING_DATE_VALUE_INT = 5;
    public static final int C_BINDING_TIME_VALUE_INT = 6;
    public static final int C_BINDING_SYMBOL_VALUE_INT = 7;
    public static final int C_BINDING_MULTI_VALUE_INT = 8;
    public static final int C_BINDING_KB_TYPE_INT   = 9;
    public static final int C_BINDING_OO_CLASS_INT  = 10;
    public static final int C_BINDING_INSTANCE_VALUE_INT   = 11;

  // domain bindings
    public static final int C_BINDING_BOOLEAN_DOMAIN_INT = 12;
    public static final int C_BINDING_NUMERIC_DOMAIN_INT = 13;
    public static final int C_BINDING_XNUMERIC_INTERVAL_DOMAIN_INT = 14;
    public static final int C_BINDING_XNUMERIC_INTERVAL_INT   = 15;
    public static final int C_BINDING_SYMBOL_DOMAIN_INT = 16;
    /**
     * The other-domain code is 31, not 17, so the domain group is not one contiguous range; a
     * check like code <= 16 would miss it.
     */
    public static final int C_BINDING_OTHER_DOMAIN_INT = 31;

  // unconstrained domain bindings
    public static final int C_BINDING_UNCONSTRAINED_BOOLEAN_DOMAIN_INT = 17;
    public static final int C_BINDING_UNCONSTRAINED_SYMBOL_DOMAIN_INT = 18;
    public static final int C_BINDING_UNCONSTRAINED_NUMERIC_DOMAIN_INT = 19;
    public static final int C_BINDING_UNCONSTRAINED_XNUMERIC_INTERVAL_DOMAIN_INT = 20;
    public static final int C_BINDING_UNCONSTRAINED_XNUMERIC_INTERVAL_INT   = 21;
    /**
     * Unconstrained other-domain pairs with 31 as 32, outside the 17 to 21 run.
     */
    public static final int C_BINDING_UNCONSTRAINED_OTHER_DOMAIN_INT = 32;

  /** Loads a binding from the stream. */
 public abstract binding load_binding()
      throws java.io.IOException, ClassNotFoundException;
  
}
