/*
 * Holds symbol values, some of which may be ordered_symbol_value_imp wrappers, as a sequence
 * domain. Copy, intersection, union and both conversion methods always build a new symbol_domain
 * instead of changing this one. Membership unwraps ordered elements first, so order never affects
 * the answer. Tag 16 links util_save to util_load.
 */
package com.sap.sxe.util;

import com.sap.sxe.util.imp.ordered_symbol_value_imp;

import java.util.Enumeration;

/**
 * Symbol domains
 *
 */
public class symbol_domain extends atomic_sequence_domain
{
   
    public domain utilx_copy_domain() {
        symbol_domain result = new symbol_domain();
        result.copy(this);
        return result;
    }

    /**
     * Intersection operation for domains
     */
    public symbol_domain util_intersection(symbol_domain y) {
        // A fresh empty symbol_domain is passed in as the target for the result.
        return (symbol_domain) intersection( y, new symbol_domain());
    }
    
    /**
     * Union operation for domains
     */ 
    public symbol_domain util_union(symbol_domain y) {
        return (symbol_domain) union(y, new symbol_domain());
    } 
    
    /**
     * This check gates util_push and util_delete; any element that is not a symbol_value makes
     * them throw exc_illegal_type_arg.
     */
    public boolean valid_value_p(sequence_domain_element elt) {
        return elt instanceof symbol_value;
    }

    public sequence_domain util_singleton_from_value(sequence_domain_element val)
    {
        symbol_domain result = new symbol_domain();
        // util_push is used instead of push so that a non-symbol val throws exc_illegal_type_arg.
        result.util_push(val);
        return result;
    }

    protected int get_persistent_tag()
    {
        // util_save writes this tag first, and util_load maps 16 back to symbol_domain, so
        // changing it breaks reading saved data.
        return 16;
    }
    
    public symbol_domain convert_ordered_domain(){
    	Enumeration e_domain = elements();
        symbol_domain dom_temp = new symbol_domain();
 
        while (e_domain.hasMoreElements())
        {
            Object domain_component = e_domain.nextElement();
            symbol_value elem = null;

            // Ordered wrappers are replaced by their plain symbol, which drops the order; any
            // other element must be a symbol_value or the cast throws ClassCastException.
            if (domain_component instanceof ordered_symbol_value_imp) {
                elem = ((ordered_symbol_value_imp)domain_component).get_symbol();
            } else {
                elem = (symbol_value)domain_component;
            }
            
            // Domain is only a sequence, so doublettes cannot be avoided by util_push
            dom_temp.util_push(elem);
        }
        
        return dom_temp;
    }
    
    public symbol_domain convert_to_upper_case(){
    	Enumeration e_domain = elements();
        symbol_domain dom_temp = new symbol_domain();
        int i = 0;
        
        while (e_domain.hasMoreElements())
        {
            Object domain_component = e_domain.nextElement();
            ordered_symbol_value_imp ordered_elem = null;
            symbol_value elem = null;
            sequence_domain_element domainElement = null;
            
            if (domain_component instanceof ordered_symbol_value_imp) {
                ordered_elem = (ordered_symbol_value_imp)domain_component;
                elem = ordered_elem.get_symbol();
                String value = elem.toString().toUpperCase();
            
                // Ordered elements keep their order number while the text is upper-cased, so "red"
                // with order 2 becomes "RED" with order 2.
                domainElement = new ordered_symbol_value_imp(value, ordered_elem.get_order());
            } else {
                elem = (symbol_value)domain_component;
                String value = elem.toString().toUpperCase();
                domainElement = util_api.util_get_symbol_value(value);
            }
            
            // Domain is only a sequence, so doublettes cannot be avoided by util_push
            dom_temp.util_push(domainElement);
            i++;
        }
        
        return dom_temp;
    }
    
    public boolean util_member_p(sequence_domain_element y){
    	// Both the domain and y are unwrapped, so an ordered y matches a plain symbol with the
    	// same value. The whole domain is rebuilt on every call.
    	symbol_domain dom = convert_ordered_domain();
        if(y instanceof ordered_symbol_value_imp) {
            symbol_value sym_val = ((ordered_symbol_value_imp)y).get_symbol();
            return dom.memberp(sym_val);
        } else
        	return dom.memberp(y);
    }
}
