/*
 * Hashtable of pricing factors keyed by value condition; get_factor returns the stored
 * float_value, which the save code treats as absent when null.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_pricing_factors;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.symbol_value;

class ddbc_pricing_factors
  extends hashtable
  implements ddb_pricing_factors
{
  // -- public ---------------------------------------------------------------
  public float_value
  get_factor(symbol_value vcond)
    {
      return (float_value)find(vcond);
    }

}

// end of ddbc_pricing_factors.java
