/*
 * Common base for numeric characteristic types: each such type has a domain, and its domains and
 * domain elements are built as numeric intervals. Concrete subclasses supply the type code that
 * tags each interval.
 */
package com.sap.sxe.util.imp;

import com.sap.sxe.util.atomic_sequence_domain;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.numeric_domain;
import com.sap.sxe.util.numeric_type;
import com.sap.sxe.util.sequence_domain_element;
import com.sap.sxe.util.unconstrained_domain;
import com.sap.sxe.util.xnumeric_interval;
import com.sap.sxe.util.xnumeric_interval_domain;

public abstract class numeric_type_imp extends bdt_type_imp implements numeric_type
{
    protected numeric_type_imp (Integer length)
    {
	super(length);
    }

    public boolean util_has_domain_p()
    {
	return true;
    }

    public domain make_empty_domain()
    { 
        // A new empty domain is built on each call, so each caller gets its own instance.
        return new xnumeric_interval_domain();
    }

    public domain make_unconstrained_domain()
    { 
        // Every call returns the same shared constant rather than a new domain.
        return unconstrained_domain.C_UNCONSTRAINED_XNUMERIC_INTERVAL_DOMAIN; 
    }

    public atomic_sequence_domain create_atomic_domain()
    {
        return new numeric_domain();
    }
    
    public sequence_domain_element bdt_domain_element_from_string(String value_from,
        String value_to,
        int valcode)
        throws IllegalArgumentException
    {
        // Tags the interval with the type code of the concrete subclass, for example -3 for int
        // types or -2 for float types, alongside valcode and the two bound strings.
        return new xnumeric_interval(valcode,get_type_code(),value_from,value_to);
    }

} // numeric_type_imp
