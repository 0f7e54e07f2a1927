/*
 * Provides a physical unit whose name, dimension, ISO code and SI unit are fixed at construction,
 * with no external engine object. Localized names come from the conversion engine passed in, which
 * receives this unit and a type byte. Equality and hashing use only the unit name and accept only
 * other instances of this class.
 */
package com.sap.sxe.util.imp;

import com.sap.sxe.sys.language;
import com.sap.sxe.util.physical_unit;

/**
 * Implementation of physical units for unit conversion without SPE.
 *
 */
public class physical_unit_simple_imp
    extends unit_imp
    implements physical_unit {

    private util_conversion_engine_simple_imp m_conversion_engine;
    private String                            m_dimension_name;
    private String                            m_iso_code;
    private String                            m_si_unit;


    public physical_unit_simple_imp(util_conversion_engine_simple_imp conversion_engine,
                                    String                            unit_name,
                                    String                            dimension_name,
                                    String                            iso_code,
                                    String                            si_unit) {
        // The string constructor leaves no engine object, so the inherited external-name lookup
        // would return null. The methods below go through m_conversion_engine instead.
        super (unit_name);
        m_conversion_engine = conversion_engine;
        m_dimension_name    = dimension_name;
        m_iso_code          = iso_code;
        m_si_unit           = si_unit;
    }


    public String get_dimension_name() {
        return m_dimension_name;
    }


    public String get_iso_code() {
        return m_iso_code;
    }


    public String get_si_unit() {
        return m_si_unit;
    }


    public String get_external_unit_name(language lang) {
        // The one-argument form passes type 1 to the engine.
        return m_conversion_engine.get_external_unit_descr(this, lang, (byte) 1);
    }


    public String get_external_unit_name(language lang, byte type) {
        return m_conversion_engine.get_external_unit_descr(this, lang, type);
    }


    // Overridden Equal routine for physical units.
    public boolean equals(Object other) {
        if (other == null || ! (other instanceof physical_unit_simple_imp))
            return false;

        return get_unit_name().equals(((physical_unit_simple_imp) other).get_unit_name());
    }


    // Overridden Hashcode routine for physical units.
    public int hashCode() {
        return get_unit_name().hashCode();
    }  


    //
    // Overridden methods of unit_imp
    //

    public String expl_get_text(language lang) {
      // The language-specific text is the engine's external name, while the variant without a
      // language returns the plain unit name.
      return this.get_external_unit_name(lang);
    }


    public String expl_get_text() {
      return this.get_unit_name();
    }

}
