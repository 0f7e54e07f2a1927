package com.sap.sxe.util.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.comparator_constants;
import com.sap.sxe.sys.seq.ordered_map;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.physical_unit;
import com.sap.sxe.util.util_conversion_engine;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Vector;

/** Conversion engine for physical units and conversion between physical
  * units, backed by the SPE conversion engine which is accessed via
  * reflection.
  */
public class util_conversion_engine_imp implements util_conversion_engine {

  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(util_conversion_engine_imp.class.getName());
  
  private static Class c_conversion_engine_class;
  private static Method c_get_all_physical_units;
  private static Method c_get_available_physical_units;
  private static Method c_new_physical_unit;
  private static Method c_new_physical_value;
  private static Method c_convert_to;
  private static Method c_get_value_1;
  private static Method c_get_value_2; 

  static final Object[] C_EMPTY_ARGS = new Object[0];
  static final vector   C_EMPTY_RESULT = new vector();

  static {
    // Resolved once per class load; on any failure the class stays null and the method handles
    // read before the failure stay set while later ones stay null, so later calls fail inside
    // their own try blocks.
    c_conversion_engine_class = init_conversion_engine_class();
  }

  /**
   * Looks up the SPE engine interface and the reflective methods used by every instance. Any
   * missing class or method is logged and swallowed, so callers never see the cause directly.
   */
  private static Class init_conversion_engine_class() {
    Class result = null;
    try {
      result = Class.forName("com.sap.spe.conversion.dba.IConversionEngine");
      Class[] arg_types = new Class[1];
      arg_types[0] = Class.forName("com.sap.sxe.sys.SAPLocale");
      c_get_all_physical_units = result.getDeclaredMethod("getAllPhysicalUnits", arg_types);

      arg_types = new Class[2];
      arg_types[0] = Class.forName("java.lang.String");
      arg_types[1] = Class.forName("com.sap.sxe.sys.SAPLocale");
      c_get_available_physical_units = result.getDeclaredMethod("getAvailablePhysicalUnits", arg_types);

      arg_types = new Class[2];
      arg_types[0] = Class.forName("com.sap.sxe.sys.SAPLocale");
      arg_types[1] = Class.forName("java.lang.String");
      c_new_physical_unit = result.getDeclaredMethod("newPhysicalUnit", arg_types);

      arg_types = new Class[2];
      arg_types[0] = Class.forName("java.math.BigDecimal");
      arg_types[1] = Class.forName("com.sap.spe.conversion.application.IPhysicalUnit");
      c_new_physical_value = result.getDeclaredMethod("newPhysicalValue", arg_types);

      Class physical_value_class = Class.forName("com.sap.spe.conversion.application.IPhysicalValue");
      arg_types = new Class[3];
      // convertTo takes the engine itself as its first argument, so the engine interface class is
      // the first parameter type.
      arg_types[0] = result;
      arg_types[1] = Class.forName("com.sap.spe.conversion.application.IPhysicalUnit");
      arg_types[2] = Class.forName("com.sap.sxe.sys.SAPLocale");
      c_convert_to = physical_value_class.getDeclaredMethod("convertTo", arg_types);

      Class conv_result_simple_class = Class.forName("com.sap.spe.conversion.application.IQuantityConversionResultSimple");
      arg_types = new Class[0];
      // The same empty parameter array serves both getValue lookups, since neither takes
      // arguments.
      c_get_value_1 = conv_result_simple_class.getDeclaredMethod("getValue", arg_types);

      Class dimensional_value_class = Class.forName("com.sap.spe.conversion.application.IDimensionalValue");
      c_get_value_2 = dimensional_value_class.getDeclaredMethod("getValue", arg_types);
    }
    catch (Throwable t) {
      logging.throwing(t);
    }
    return result;
  }

  
  /** 
    * Create conversion engine. 
    */
  
  public static util_conversion_engine_imp create_engine() {
    Object spe_conversion_engine = null;
    try {
      Class factory_class = Class.forName("com.sap.spe.conversion.dba.ConversionEngineFactory");

      Class[] arg_types = new Class[0];
      Method get_instance = factory_class.getDeclaredMethod("getInstance", arg_types);

      // getInstance is static, so the receiver passed here is ignored by reflection.
      Object factory = get_instance.invoke(factory_class, C_EMPTY_ARGS);

      arg_types = new Class[2];
      arg_types[0] = Class.forName("java.lang.String");
      arg_types[1] = arg_types[0];
      Method create_spe_engine = factory_class.getDeclaredMethod("createEngine", arg_types);

      // createEngine takes two String parameters, so two arguments are passed; both are null, as
      // this method has no values for them.
      Object[] args = new Object[2];
      spe_conversion_engine = create_spe_engine.invoke(factory, args);
    }
    catch (Throwable t) {
      logging.throwing("SPE conversion engine creation failed", t);
      return null;
    }
    return new util_conversion_engine_imp(spe_conversion_engine);
  }


  private util_conversion_engine_imp(Object spe_conversion_engine) {
    m_spe_conversion_engine = spe_conversion_engine;
  }

  /** 
    * Returns all physical units defined in the central SPE. Integrity
    *         of source data for physical units is assumed.
    * @return List of objects of type \Ref{physical_unit}.
    */
  
  @Override
  public read_only_sequence get_all_physical_units() {
    utilx_ensure_physical_units_loaded();
    return m_physical_units;
  }

  /**
   * Unsynchronized fast path; the synchronized loader rechecks, so concurrent first calls load
   * only once.
   */
  private void utilx_ensure_physical_units_loaded() {
    if (m_physical_units != null) { return; }
    utilx_load_physical_units_from_ce();
  }

  private synchronized void utilx_load_physical_units_from_ce() {
    // Check again to prevent duplicate load in multi-threaded environment.
    if (m_physical_units != null) { return; }
    // Thrown inside the synchronized loader, so the cache stays null and every later call throws
    // again.
    if (m_spe_conversion_engine == null) {
      throw new NullPointerException("SPE conversion engine not available");
    }
    ordered_map physical_units = new ordered_map(comparator_constants.C_NATURAL_ORDER_COMPARATOR);
    try {
      Object[] args = new Object[1];
      args[0] = language.C_ENGLISH.get_sap_locale();
      Vector spe_units = (Vector) c_get_all_physical_units.invoke(m_spe_conversion_engine, args);
      Enumeration e = spe_units.elements();
      while (e.hasMoreElements()) {
        Object spe_unit = e.nextElement();
        physical_unit ut = new physical_unit_imp(spe_unit);
        // Keyed by unit name in natural order; a repeated name is pushed again as-is.
        physical_units.push(ut.get_unit_name(), ut);
      }
    }
    catch (Throwable t) {
      // A failure part way through still publishes the units read so far, and the cache is never
      // retried.
      logging.throwing("Exception loading physical units", t);
    }
    // Assigned last, after the map is filled, so the fast path in the caller never returns a
    // half-built map.
    m_physical_units = physical_units;
  }

    
  /** 
    * Returns a list of all physical units defined in the SPE 
    *          system that are associated with the given dimension.
    * @param  dimensionName The system dimension to which the selected
    *                 physical units must belong.
    * @return List of objects of type \Ref{physical_unit}.
    */
  
  @Override
  public read_only_sequence get_available_physical_units(String dimensionName) {
    vector result = new vector();
    Enumeration e = get_all_physical_units().elements();
    while (e.hasMoreElements()) {
      physical_unit pu = (physical_unit) e.nextElement();
      if (pu.get_dimension_name().equalsIgnoreCase(dimensionName)) {
        result.pushz(pu);
      }
    }
    return result;
  }

    
  /** 
    * Returns the physical unit with the given name, or null if no 
    *          such unit exists.
    * @param  name Name of the physical unit.
    * @return Physical unit with the given name, or null.
    */
  
  @Override
  public physical_unit find_physical_unit_by_name(String name) {
    utilx_ensure_physical_units_loaded();
    return (physical_unit) m_physical_units.get(name);
  }

  
  /** 
    * Returns the physical unit object representing the given
    *          language specific external name.
    * @param  lang Language of the external name.
    * @param  external_name External name of the physical unit.
    * @return Physical unit with the given external name, or null.
    */
  
  @Override
  public physical_unit find_physical_unit_by_external_name(language lang, String external_name) {
    utilx_ensure_physical_units_loaded();
    physical_unit result = null;
    try {
      Object[] args = new Object[2];
      args[0] = lang.get_sap_locale();
      args[1] = external_name;
      // The SPE builds a unit from the locale-specific external name; only its internal name is
      // used, to return the cached instance so identity matches other lookups.
      Object spe_unit = c_new_physical_unit.invoke(m_spe_conversion_engine, args);
      physical_unit pu = new physical_unit_imp(spe_unit);
      result = (physical_unit) m_physical_units.get(pu.get_unit_name());
    }
    catch (Throwable t) {
      logging.throwing("Exception finding physical unit by external name", t);
    }
    return result;
  }


  /** 
    * Converts a numeric value from one physical unit
    *           to another.
    * @param  value_in The input value.
    * @param  unit_in The source physical unit for the value.
    * @param  unit_out The target physical unit.
    * @return A value in the target physical unit, or null if no
    *         meaningful conversion is possible.
    */
  
  @Override
  public float_value convert_physical_value(float_value value_in, physical_unit unit_in, physical_unit unit_out) {
    if (unit_in.equals(unit_out)) {
      return value_in;
    }
    float_value result = null;
    try {
      Object[] args = new Object[2];
      // Built from the double, so the BigDecimal carries the exact binary value, e.g. 0.1 becomes
      // 0.1000000000000000055511151231257827...
      args[0] = new BigDecimal(value_in.get_value());
      // Both units must be unit_imp instances; any other implementation fails the cast and yields
      // null.
      args[1] = ((unit_imp) unit_in).get_spe_unit();
      Object phys_value = c_new_physical_value.invoke(m_spe_conversion_engine, args);

      args = new Object[3];
      args[0] = m_spe_conversion_engine;
      args[1] = ((unit_imp) unit_out).get_spe_unit();
      args[2] = language.C_ENGLISH.get_sap_locale();
      Object conv_result = c_convert_to.invoke(phys_value, args);

      Object dim_value = c_get_value_1.invoke(conv_result, C_EMPTY_ARGS);

      BigDecimal result_bd = (BigDecimal) c_get_value_2.invoke(dim_value, C_EMPTY_ARGS);
      // The exact decimal result is narrowed back to double.
      result = float_value_imp.get_float_value(result_bd.doubleValue());
    }
    catch (Throwable t) {
      // a failed conversion yields null
    }
    return result;
  }

  private Object m_spe_conversion_engine;
  private ordered_map m_physical_units; // str -> physical_unit
}
