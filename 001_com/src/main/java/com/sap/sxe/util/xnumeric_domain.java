/*
 * Extends domain with intersection, subset and union overloads for numeric domains, intervals and
 * interval domains, each set operation returning an xnumeric_domain. It also exposes the lower and
 * upper bounds as doubles, a singleton test and a math-style string form.
 */
package com.sap.sxe.util;

/**
 * Domain of extended numeric values.
 * @see domain
 */
public interface xnumeric_domain
    extends domain
{


public xnumeric_domain util_intersection(numeric_domain y);


public xnumeric_domain util_intersection(xnumeric_interval y);


public xnumeric_domain util_intersection(xnumeric_interval_domain y);


public boolean util_subset_p(numeric_domain y);


public boolean util_subset_p(xnumeric_interval y);


public boolean util_subset_p(xnumeric_interval_domain y);


public xnumeric_domain util_union(numeric_domain y);


public xnumeric_domain util_union(xnumeric_interval y);


public xnumeric_domain util_union(xnumeric_interval_domain y);


public double util_get_upper_bound();


public double util_get_lower_bound();


public sequence_domain_element utilx_singleton_p();


public String util_to_math_string();
} //xnumeric_domain
