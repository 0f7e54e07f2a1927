/*
 * Physical unit that can be translated and reports its name, its external names for a language
 * (optionally with a byte mode), its dimension, ISO code and SI unit.
 */
package com.sap.sxe.util;

import com.sap.sxe.sys.language;
import com.sap.sxe.sys.translatable;


public interface    physical_unit
  extends           unit,
                    translatable {

  public String     get_unit_name( );

  public String     get_external_unit_name
                        ( language  cu_language );
  public String     get_external_unit_name
                        (
                            language  cu_language,
                            byte           mode
                        );

  public String     get_dimension_name( );

  public String     get_iso_code( );

  public String     get_si_unit( );
}
