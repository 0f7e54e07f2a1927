/*
 * Boxes one primitive or object together with a type code recording which constructor built it.
 * Each typed accessor returns the value only when the wrapped object is exactly that box class and
 * otherwise returns zero or false, without converting. For example, a wrapper built from an int
 * returns 0 from longValue. Equality and hashing combine the type code with the wrapped value.
 */
package com.sap.vmc.util;

public class GenericWrapper {
  
  public static final int TYPE_CHAR = 1;
  public static final int TYPE_BYTE = 2;
  public static final int TYPE_SHORT = 3;
  public static final int TYPE_INT = 4;
  public static final int TYPE_LONG = 5;
  public static final int TYPE_FLOAT = 8;
  public static final int TYPE_DOUBLE = 9;
  public static final int TYPE_BOOLEAN = 10;
  public static final int TYPE_OBJECT = 16;

  private Object wrappedObject;
  private int type;

  public GenericWrapper(final char c) {
    wrappedObject = new Character(c);
    type = TYPE_CHAR;
  }

  public GenericWrapper(final byte b) {
    wrappedObject = new Byte(b);
    type = TYPE_BYTE;
  }

  public GenericWrapper(final short s) {
    wrappedObject = new Short(s);
    type = TYPE_SHORT;
  }

  public GenericWrapper(final int i) {
    wrappedObject = new Integer(i);
    type = TYPE_INT;
  }

  public GenericWrapper(final long l) {
    wrappedObject = new Long(l);
    type = TYPE_LONG;
  }

  public GenericWrapper(final float f) {
    wrappedObject = new Float(f);
    type = TYPE_FLOAT;
  }

  public GenericWrapper(final double d) {
    wrappedObject = new Double(d);
    type = TYPE_DOUBLE;
  }

  public GenericWrapper(final boolean b) {
    wrappedObject = new Boolean(b);
    type = TYPE_BOOLEAN;
  }
  
  /**
   * By overload resolution a boxed argument such as an Integer lands here as TYPE_OBJECT. intValue
   * still returns its value, but such a wrapper does not equal one built from the primitive int.
   */
  public GenericWrapper(final Object o) {
    wrappedObject = o;
    type = TYPE_OBJECT;
  }

  /**
   * Returns (char) 0 unless a Character is wrapped; the other accessors follow the same pattern
   * with their own box type.
   */
  public char charValue() {
    return wrappedObject instanceof Character ?
             ((Character)wrappedObject).charValue() : (char) 0;
  }
  
  public byte byteValue() {
    return wrappedObject instanceof Byte ?
             ((Byte)wrappedObject).byteValue() : (byte) 0;
  }

  public short shortValue() {
    return wrappedObject instanceof Short ?
             ((Short)wrappedObject).shortValue() : (short) 0;
  }

  public int intValue() {
    return wrappedObject instanceof Integer ?
             ((Integer)wrappedObject).intValue() : 0;
  }
  
  public long longValue() {
    return wrappedObject instanceof Long ? 
      ((Long)wrappedObject).longValue() : 0L;
  }

  public float floatValue() {
    return wrappedObject instanceof Float ? 
      ((Float)wrappedObject).floatValue() : 0F;
  }
  
  public double doubleValue() {
    return wrappedObject instanceof Double ?
      ((Double)wrappedObject).doubleValue() : 0D;
  }

  public boolean booleanValue() {
    return wrappedObject instanceof Boolean ?
      ((Boolean)wrappedObject).booleanValue() : false;
  }
  
  public Object getObject() {
    return wrappedObject;
  }
  
  public int getType() {
    return type;
  }
  
  public String toString() {
    return wrappedObject == null ? "null" : wrappedObject.toString();
  }
  
  /**
   * Null-wrapping instances hash to 0; otherwise the type code is XORed in, which fits equals,
   * since equal wrappers share both type and value.
   */
  public int hashCode() {
    return wrappedObject == null ? 0 : type ^ wrappedObject.hashCode();
  }
  
  public boolean equals(final Object otherObj) {
    if (this == otherObj) {
      return true;
    }
    // A wrapper around null equals only itself, through the identity check above.
    if (otherObj == null || wrappedObject == null) {
      return false;
    } else if (otherObj instanceof GenericWrapper) {
      GenericWrapper otherWrapper = (GenericWrapper)otherObj;
      return type == otherWrapper.type &&
             wrappedObject.equals(otherWrapper.wrappedObject);
    } else {
      return false;
    }
  }
  
}
