package com.sap.sxe.util;

import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.seq.ordered_set;
import com.sap.sxe.util.imp.util_object_input_stream;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

 
 /**
 * Abstract base class for in contrast to constraint-domains sequence-domains. 
 * A sequence-domain is ordered set, and can be processed by the universal scanner,
 * in contrast to a constraint-domain, which can "only" be processed by a constraint-based
 * problem solving mechanism.
 *
 */
public abstract class sequence_domain extends ordered_set 
                                      implements domain
{
    private static final int C_MAX_STRING_ITEMS = 10;
    private static final String C_KOMMA = ", ";

    public boolean empty_p() {
        return util_empty_domain_p();
    }   
    
    
    /**
    * Checks if domain is empty. (JAVA interface method)
    */
    public boolean util_empty_domain_p() {
        return isEmpty();
    }

    /**
    * Returns length of domain.
    */
    public int util_length() {
        return length();
    }

    /**
    * Push value to domain.
    * @param elt Value that is added to domain.
    * @return Domain with one more element.
    * @exception exc_illegal_type_arg Exception invalid value type.
    */
    public domain util_push(sequence_domain_element elt) throws exc_illegal_type_arg {
        // Rejects elements of the wrong kind for the concrete domain before they reach the
        // underlying ordered set.
        if (valid_value_p(elt)) {
            push(elt);
            return this;
        } else {
            throw new exc_illegal_type_arg("wrong type: " + elt);
        }
    }

    /**
    * Delete value from domain.
    * @param elt Value that is deleted from domain.
    * @return Domain with one element less.
    * @exception exc_illegal_type_arg Exception invalid value type.
    */
    public domain util_delete(sequence_domain_element elt) throws exc_illegal_type_arg { 
        if (valid_value_p(elt)) {
            delete(elt);
            return this;
        } else {
            throw new exc_illegal_type_arg("wrong type: " + elt);
        }
    }
    
    /**
    * Check if domain is unconstrained domain.
    * @return true if domain is unconstrained, false otherwise.
    */
    public boolean util_unconstrained_domain_p() {
        // A sequence domain always lists its values explicitly, so it is never unconstrained.
        return false;
    }
   
    /**
    * Utility function to create a domain with exactly one value.
    * @param val Value that is contained in the returned domain.
    * @return Domain containing the value "val".
    */
    public abstract sequence_domain util_singleton_from_value(sequence_domain_element val);
    
    /**
     * Generate simple string description of domain.
     */
    public String toString() {
        return toString(C_KOMMA, C_MAX_STRING_ITEMS);    
    }    
    
    /**
    * Generate string description of sequence-domain.
    * If the domain is to large, the description contains
    * only the beginning of the domain.
    *
    * @param string_sep  Character sequence separating domain elements.
    * @param max_items Maximum of domain items contained in output string.
    */
    public String toString(String string_sep, int max_items) {
      
        // A bound of zero or less would make the element counter never satisfy either branch, so
        // it is rejected up front.
        if (max_items <= 0) {
            throw new exc_internal_error("invalid bound: " + max_items);
        }      
    
        StringBuffer str_buf = new StringBuffer();

        int len = length();
        int icnt = 1;
        for (Enumeration e = elements() ; e.hasMoreElements() ;) {
            Object next_item = e.nextElement();
            
            // Elements before the bound are printed, and so is the last one when the whole domain
            // fits. With max_items 10 and length 10 all ten appear and no note is added; with
            // length 25, items 1 to 9 appear, then the note "skipped 16 entries", since 25 - 9
            // printed leaves 16.
            if ((icnt < max_items) || (icnt == len)) {
                if (icnt > 1) {
                    str_buf.append(string_sep);
                }
                str_buf.append(next_item.toString());
            } else if (icnt == max_items) {
                str_buf.append(string_sep);
                int n_skipped = len - max_items;
                str_buf.append(" ... (skipped " + n_skipped + " entries)");
            }
            icnt += 1;
        }
        return str_buf.toString();
    }

    protected abstract int get_persistent_tag();

    public void util_save(ObjectOutputStream out) throws IOException
    {
        // The tag is written first, but util_load expects the caller to have read it already and
        // pass it in, so read order must mirror this write order.
        out.writeInt(get_persistent_tag());
        // The count lets util_load know how many bindings to read back; every element must be a
        // binding or the cast below fails.
        out.writeInt(length());
        for (Enumeration e = elements(); e.hasMoreElements();) {
            ((binding)e.nextElement()).util_save(out);
        }
    }

    public static sequence_domain util_load(util_object_input_stream in, int tag)
        throws IOException, ClassNotFoundException
    {
        // The tag was consumed by the caller; the next int is the element count written by
        // util_save.
        int length = in.readInt();
        sequence_domain seq = get_sequence_domain(tag);
        for (int i=0; i < length; i++) {
            seq.push(in.load_binding());
        }
        return seq;
    }

    /**
     * Tags must match the values returned by get_persistent_tag in each subclass; an unknown tag
     * ends with exc_not_reached.
     */
    private static sequence_domain get_sequence_domain(int tag)
    {
        switch(tag) {
            case 12: return new boolean_domain();
            case 13: return new numeric_domain();
            case 14: return new xnumeric_interval_domain();
            case 16: return new symbol_domain();
            default: throw new exc_not_reached();
        }
    }

}
