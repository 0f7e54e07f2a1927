package com.sap.sxe.util;

import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;

import java.io.Serializable;

/**
 * Unit conversion service; it is Serializable so that it can be kept inside serialized objects.
 */
public interface util_conversion_engine extends Serializable{

    /*
    **  Get_all_physical_units:
    **  Get a read only sequence containings all
    **  physical units form the unit system
    */
    public read_only_sequence get_all_physical_units();

    /*
    **  get_capable_physical_units:
    **  Get a read only sequence of physical units (strings)
    **  that can be converted to the same dimension
    */
    public read_only_sequence get_available_physical_units(String unit);

    /*
    **  find_physical_unit_by_name:
    **  Find physical_unit for name
    */
    public physical_unit find_physical_unit_by_name(String name);

    /*
    **  find_physical_unit_by_external_name:
    **  find physical unit for name, producing ambiguity error
    **  if not unique
    */
    public physical_unit find_physical_unit_by_external_name(language ln, String calling_external_name);

    /*
    **  convert_physical_unit:
    **  Convert from the 'from_unit' to the 'to_unit', returning
    **  the to_unit value
    */
    public float_value convert_physical_value(float_value from_value, physical_unit from_unit, physical_unit to_unit);
}
