package com.sap.sce.engine.ddb;

import com.sap.sce.engine.aggregation;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.tms.imp.tmsc_object_input_stream;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * ddbc_agg_c_variable is base class for aggregating c_variables.
 * <p>
 * Aggregating c_variables cannot be restricted. The "aggregated facet" values are 
 * not stored as <code>ddbc_s_fact</code>s (like for normal cstics where the values of the 
 * VAL, INF facets are stored as <code>ddbc_s_facts</code>), but they are stored 
 * as properties with the cstic variable. 
 * <p>
 * Currently, there are two different aggregators:
 * <ul>
 * <li><code>ddbc_sagg_c_variable</code> which aggregates for some domain
 * <li><code>ddbc_bal_c_variable</code> which aggregates on some balance
 * </ul>
 * 
 * @see ddbc_sagg_c_variable
 * @see ddbc_bal_c_variable
 */
abstract class ddbc_agg_c_variable extends ddbc_c_variable implements aggregation {


    protected ddbc_agg_c_variable(ddbc_inst     inst,
                                  kb_cstic   cstic,
                                  ddbi_fact     ex_fact) {
        super(inst, cstic, ex_fact);
        }

    ///////////////////////////////////////////////////////////////////////////////////
    // Auxiliary functions to transfer the (Serializable) hashtables to/from a byte stream. 
    // Since these functions are needed by subtypes, we define them
    // as static functions in the basic aggregator class.
    
    protected static void ddbx_save_aggr_hash(hashtable hash, ObjectOutputStream out) throws IOException {
        // The count is written first so the loader knows how many owner/value pairs follow; each
        // pair is the owner in its own format followed by the value as a serialized object.
        int length = hash.length();
        out.writeInt(length);
        Enumeration e = hash.keys();
        while (e.hasMoreElements()) {
            explc_owner owner = (explc_owner)e.nextElement();
            // Save owner to stream (use owner's util_save function) ...
            owner.util_save(out);
            // and write object to stream (we assume that the contents are all serializable)
            out.writeObject(hash.find(owner));
            }
        }

    // This function restores a hashtable from the given stream - note that the owners
    // must be restored also then.
    protected static hashtable ddbx_load_aggr_hash(ObjectInputStream in) 
            throws IOException, ClassNotFoundException {
        int length = in.readInt();
        // The cast needs the stream to be a tmsc_object_input_stream, because owners are read back
        // through its tmsc rather than by readObject; any other stream type fails with a
        // ClassCastException.
        tmsc_object_input_stream tms_in = (tmsc_object_input_stream)in;
        // The initial capacity is at least 4, and otherwise one and a half times the count, so for
        // example 10 entries give a capacity of 15.
        hashtable hash = new hashtable(length < 2
                                       ? 4
                                       : (int)(length * 1.5)); // length as initial capacity
        for (int i = 0; i < length; i++) {
            // Owners must be read in the same order and format that util_save wrote them, because
            // each value follows its owner directly in the stream.
            explc_owner owner = (explc_owner)tms_in.tmsx_get_tmsc().tmsx_load_owner(in);
            Object value = in.readObject();
            hash.push(owner, value);    // key, value 
            }
        return hash;
        }

    ///////////////////////////////////////////////////////////////////////////////////

    protected boolean ddb_multi_valued_p() { return false; }
    /**
     * Aggregating cstics are never restricted, so the restricting operations below throw instead
     * of doing anything.
     */
    protected boolean ddb_restrictable_p() { return false; }
    protected boolean ddb_aggregating_p() { return true; }

    protected abstract void ddbx_init_aggregator();

    /**
     * This does nothing, so aggregated values are never added to the C extension config.
     */
    protected void ddbx_add_cstic_vals_to_cfg_ext(Integer inst_id, c_ext_cfg_imp cfg_ext, language lang) {
        }

    /**
     * Both overloads throw unconditionally, because an aggregating cstic has no domain that can be
     * narrowed.
     */
    protected void ddbx_restrict_dom(domain dom, explc_owner owner, tmsc_trigger trigger, int jtype) {
        throw new exc_access_error("ddbx_restrict_dom: not allowed for aggregating cstics");
        }

    protected ddbi_fact ddbx_restrict_dom(domain dom, 
                                       explc_owner owner,
                                       tmsc_trigger trigger,
                                       int jtype, boolean isConfirmation) {
        throw new exc_access_error("ddbx_restrict_dom: not allowed for aggregating cstics");
        }

    /**
     * Possible-value facts are likewise refused for aggregating cstics.
     */
    protected void ddbx_enter_po_facts(ddbi_fact_container fs) {
        throw new exc_access_error("ddbx_enter_po_facts: not allowed for aggregating cstics");
        }

    
    }
