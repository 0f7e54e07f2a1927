/*
 * Read-only sequence of pricing factors, looked up per symbol through get_factor or walked through
 * keys.
 */
package com.sap.sce.engine;

import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.symbol_value;

import java.util.Enumeration;

public interface ddb_pricing_factors extends read_only_sequence
{
    public Enumeration keys();

    public float_value get_factor(symbol_value symbol);
}
