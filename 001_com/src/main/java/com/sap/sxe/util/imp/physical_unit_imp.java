/*
 * Wraps a unit object from an external conversion engine that is loaded by class name at run time.
 * Its dimension name, ISO code and SI unit are read through reflective Method handles, which a
 * static initializer resolves once. The inherited constructor stores the wrapped object and takes
 * the unit name from it. Equality, hashing and display text all rest on that name, and each
 * reflective getter turns any failure into null.
 */
package com.sap.sxe.util.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.sys.language;
import com.sap.sxe.util.physical_unit;

import java.lang.reflect.Method;

/**
 * Class for physical units based on SPE
 *
 */
public class physical_unit_imp
    extends unit_imp
    implements physical_unit {

    /**
     * Declared before the class lookup so that it is already set when init_physical_unit_class
     * runs during static initialization and may need to log.
     */
    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(physical_unit_imp.class.getName());

    static private Class c_physical_unit_class = init_physical_unit_class();
    /**
     * These fields are declared without initializers, so the values that init_physical_unit_class
     * assigns are not reset afterwards. If a lookup fails part-way, the handles found so far stay
     * set and the rest remain null.
     */
    static private Method c_get_dimension_name;
    static private Method c_get_iso_code;
    static private Method c_get_si_unit;

    static private Class init_physical_unit_class() {
      Class result = null;
      try {
        result = Class.forName("com.sap.spe.conversion.application.IPhysicalUnit");

        Class[] arg_types = new Class[0];
        c_get_dimension_name = result.getDeclaredMethod("getDimensionName", arg_types);

        Class dimensional_unit = Class.forName("com.sap.spe.conversion.application.IDimensionalUnit");
        c_get_iso_code = dimensional_unit.getDeclaredMethod("getIsoCode", arg_types);

        arg_types = new Class[1];
        arg_types[0] = Class.forName("com.sap.sxe.sys.SAPLocale");
        c_get_si_unit = result.getDeclaredMethod("getSiUnit", arg_types);
      } catch (Throwable t) {
        logging.throwing(t);
      }
      return result;
    }


    public physical_unit_imp(Object spe_unit) {
        super(spe_unit);
    }


    public String get_dimension_name() {
        try {
            return (String) c_get_dimension_name.invoke(get_spe_unit(), C_EMPTY_ARGS);
        } catch (Throwable t) {
            return null;
        }
    };


    public String get_iso_code() {
        try {
            return (String) c_get_iso_code.invoke(get_spe_unit(), C_EMPTY_ARGS);
        } catch (Throwable t) {
            return null;
        }
    };


    public String get_si_unit() {
        try {  
            Object[] args = new Object[1];
            // The SI unit text is always requested in the English locale, whatever language the
            // caller uses.
            args[0] = language.C_ENGLISH.get_sap_locale();

            return (String) c_get_si_unit.invoke(get_spe_unit(), args);
        } catch (Throwable t) {
            return null;
        }
    };


    /**
     * Overridden Equal routine for physical units: compares unit names.
     *
     */
    public boolean equals(Object other) {
      if (other== null || ! (other instanceof physical_unit_imp)) return false;
      return get_unit_name().equals(((physical_unit_imp) other).get_unit_name());
    }


    /**
     * Overridden Hashcode routine for physical units.
     *
     */
    public int hashCode() {
      return get_unit_name().hashCode();
    }  


    //
    // Overridden methods of unit_imp
    //
    public String expl_get_text(language lang) {
      return this.get_unit_name();
    }

    public String expl_get_text() {
      return this.get_unit_name();
    }
}
