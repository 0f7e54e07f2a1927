/*
 * Wraps the argument list of a user-defined function, a cons_cell chain whose elements are
 * kb_class_query objects that pair a characteristic with a binding. Callers name an argument by
 * its characteristic name: find resolves the name through the knowledge base reached from the
 * first element, then scans the chain for the query holding that same characteristic object.
 * get_value and set_value build on find to read a binding as an external string or to write one,
 * converting text through the characteristic's type descriptor.
 */
package com.sap.sce.user;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.kbrt.imp.kb_query_result;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.imp.kbrti_working_set;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.imp.symbol_value_imp;

import java.util.Enumeration;

public class fn_args implements read_only_sequence
{
    /**
     * Held by reference, not copied, so set_value changes the bindings of the queries the caller
     * passed in.
     */
    private cons_cell m_args;

    public fn_args(cons_cell args)
    {
        m_args = args;
    }

    public Enumeration elements()
    {
        return m_args.elements();
    }

    public Object first()
    {
        return m_args.first();
    }

    public boolean memberp(Object o)
    {
        return m_args.memberp(o);
    }

    /**
     * Compares by reference, so the kb_cstic must be the very object the knowledge base returned;
     * yields null once the nil cell is reached without a match, and any element that is not a
     * kb_class_query throws ClassCastException.
     */
    public kb_class_query find(kb_cstic cstic)
    {
        for (cons_cell c = m_args; !c.nilp(); c = c.rest())
        {
            kb_class_query cq = (kb_class_query) c.first();
            if (cq.kb_get_cstic() == cstic)
                return cq;
        }

        return null;
    }

    public kb_class_query find(String cstic_name)
    {
        // An empty list has no first element from which to reach the knowledge base, so the lookup
        // is skipped.
        if (m_args.nilp())
            return null;
        kb_cstic cstic = userx_get_cstic(cstic_name);
        if (cstic == null)
            return null;
        else
            return find(cstic);
    }

    public int length()
    {
        return m_args.length();
    }

    /**
     * Resolves names only against the knowledge base of the first argument's characteristic, and
     * needs a non-empty list.
     */
    private kb_cstic userx_get_cstic(String cstic_name)
    {
        kb_class_query cq = (kb_class_query) m_args.first();
        kb_cstic cstic = cq.kb_get_cstic();
        kbrti_working_set kb = ((kbrti_internal)cstic.get_kb()).kb_get_working_set();
        return kb.kbrtx_cstic_from_key(symbol_value_imp.get_symbol_value(cstic_name));
    }

    public String toString()
    {
        StringBuffer theBuffer = new StringBuffer();

        Enumeration theEnum = elements();
        while (theEnum.hasMoreElements())
        {
            if (theBuffer.length()>0) theBuffer.append( "; " );
            kb_class_query theItem = (kb_class_query)theEnum.nextElement();
            kb_cstic theParameter = theItem.kb_get_cstic();
            binding theValue = theItem.kb_get_binding();
            // Marks query results with "<" and other entries with ">", joined by "; ", for example
            // ">A= 1; <B= 2".
            if (theItem instanceof kb_query_result) theBuffer.append("<");
            else theBuffer.append(">");
            theBuffer.append( theParameter.kb_get_cstic_ext_form() + "= " + theValue);
        }
        return theBuffer.toString();
    }

    public bdt_value get_internal_value(String arg)
    {
        kb_class_query item = find(arg);
        if (item == null)
            return null;
        else return (bdt_value)item.kb_get_binding();
    }

    /**
     * Yields null when the name is unknown or the query has no binding, otherwise the binding's
     * external string form.
     */
    public String get_value(String arg)
    {
        bdt_value ival = get_internal_value(arg);
        return (ival==null) ? null : ival.to_ext_string();
    }

    public void set_value(String arg, bdt_value value)
    {
        kb_class_query item = find(arg);
        if (item == null)
            throw new exc_not_found("set_value: invalid argument " + arg);
        else
            item.kb_set_binding(value);
    }

    /**
     * Parses the text with the characteristic's own type descriptor, so text that the descriptor
     * rejects can surface as the declared exc_illegal_type_arg, while an unknown name throws
     * exc_not_found.
     */
    public void set_value(String arg, String svalue) throws exc_illegal_type_arg
    {
        kb_class_query item = find(arg);
        if (item == null)
            throw new exc_not_found("set_value: invalid argument " + arg);

        else
        {
            bdt_type descr = (bdt_type)item.kb_get_cstic().kb_get_type_descriptor();
            item.kb_set_binding(descr.bdt_value_from_string(svalue));
        }
    }

    /**
     * Goes through the string form, so 5 becomes "5" before the characteristic's type parses it.
     */
    public void set_value(String arg, int ivalue)
    {
        set_value(arg, String.valueOf(ivalue));
    }

    /**
     * String.valueOf may give exponent form, for example 1e10 becomes "1.0E10", which the type
     * descriptor must then accept.
     */
    public void set_value(String arg, double nvalue)
    {
        set_value(arg, String.valueOf(nvalue));
    }
	
	/**
	 * fn_args_extended overrides this and the two accessors below with the values given to its
	 * constructor.
	 */
	public ddb_inst get_instance( )
	{
		// not available here
		return null;
	}
	
	public ddb_inst get_parent()
	{
		// not available here
		return null;
	}
    
    public ddb_inst get_root()
    {
    	// not available here
    	return null;
    }
}
