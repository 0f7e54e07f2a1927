/*
 * Base class for units that hold a name string and may wrap an object from an external unit
 * conversion engine. A unit built from a string keeps only that name. A unit built from an engine
 * object asks it for the name once, through a reflective Method handle, and caches the result in
 * m_ustring. Ordering, equality, hashing and toString all use that cached name, and external names
 * are looked up reflectively with the caller's language locale.
 */
package com.sap.sxe.util.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.language;
import com.sap.sxe.util.unit;

import java.lang.reflect.Method;

/**
 * Central superclass for units.
 * Implements basic functionality shared between units:
 * Construction from strings and objects in external unit conversion engine,
 * display, lookup of external unit names, hashcode and equals.
 *
 */
public class unit_imp
    implements unit {

  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(unit_imp.class.getName());

  static private Class c_unit_class = init_unit_class();
  static private Method c_get_unit_name;
  static private Method c_get_external_unit_name;
  static private Method c_get_external_unit_name_2;
  /**
   * A shared empty argument array for reflective calls to methods that take no parameters;
   * subclasses reuse it.
   */
  static final Object[] C_EMPTY_ARGS = new Object[0];

  private String m_ustring;
  private Object m_spe_unit;

  static private Class init_unit_class() {
    return null;
  }


  public unit_imp(String string) {
    m_ustring = string;
  }


  protected unit_imp(Object spe_unit) {
    m_spe_unit = spe_unit;
    // The name is read only here, so later changes in the wrapped object do not reach m_ustring.
    // Any failure leaves the name null.
    m_ustring  = _get_unit_name();
  }


  protected Object get_spe_unit() {
    return m_spe_unit;
  }


  public String get_unit_name() {
    return m_ustring;
  }


  private String _get_unit_name() {
    try {
      return (String) c_get_unit_name.invoke(get_spe_unit(), C_EMPTY_ARGS);
    } catch (Throwable t) {
      return null;
    }
  }


  public String get_external_unit_name(language lang) {
    Object spe_unit = get_spe_unit();
    // Units built from a string have no engine object, so they get null here.
    if (spe_unit == null)
      return null;
      
    try {
      Object[] args = new Object[1];
      args[0] = lang.get_sap_locale();

      return (String) c_get_external_unit_name.invoke(spe_unit, args); 
    } catch (Throwable t) {
      return null;
    }
  }


  public String get_external_unit_name(language lang, byte type) {
    Object spe_unit = get_spe_unit();
    if (spe_unit == null)
      return null;
      
    try {
      Object[] args    = new Object[2];
      args[0]          = lang.get_sap_locale();
      args[1] = new Byte(type);

      return (String) c_get_external_unit_name_2.invoke(spe_unit, args);
    } catch (Throwable t) {
      return null;
    }
  }


  public String toString() {
        return m_ustring;
    }


    public int compareTo(java.lang.Object o) {
        // A null or non-unit argument throws exc_illegal_type_arg. Otherwise the names compare
        // lexicographically, so KG against M gives a negative result.
        if (o== null || ! (o instanceof unit_imp))
            throw new exc_illegal_type_arg("unit_imp: lt " + o);

        return m_ustring.compareTo(((unit_imp) o).get_unit_name());
    }


    public boolean equals(Object other) {
        if (other== null || ! (other instanceof unit_imp))
            return false;

        return m_ustring.equals(((unit_imp) other).m_ustring);
    }  


    public int hashCode() {
        return m_ustring.hashCode();
    }

}
