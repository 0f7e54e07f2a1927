package com.sap.sxe.util.imp.po;

import com.sap.sxe.sys.exc.exc_illegal_type_arg;

/**
 * Data carried by nodes must implement this interface.
 * le tells whether this data is less or equal than another.
 */
public interface poi_data
{
   /**
    * Returns whether this data is less or equal than other_data.
    */
   public boolean le (poi_data other_data) throws exc_illegal_type_arg;
}
