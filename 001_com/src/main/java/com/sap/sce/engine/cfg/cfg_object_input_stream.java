/*
 * Reads configuration objects back from a binary stream: each loader reads an int tag first, then
 * hands the stream to the static loader of the class the tag selects. Tags without a local
 * declaration are inherited from the parent stream type; an unknown tag raises exc_not_reached,
 * except for authors, which fall back to the parent's observable loading. Variable segments from a
 * blob and instance bindings resolve against the configuration set by cfgx_set_cfg_imp, so it must
 * be set before those are read. Instance bindings may also be resolved in another configuration
 * found through the KBO manager.
 */
package com.sap.sce.engine.cfg;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.engine.ddb.ddbc_segment;
import com.sap.sce.engine.ddb.ddbc_variable;
import com.sap.sce.engine.evcl.evcl_dependency;
import com.sap.sce.engine.evcl_event;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.front.base.Config;
import com.sap.sce.kbrt.imp.kb_object_input_stream;
import com.sap.sce.kbrt.imp.kb_type_imp;
import com.sap.sce.kbrt.imp.oo_class_generic;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_pattern;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_segment;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.tms.imp.tmsc_owner;
import com.sap.sxe.tms.tmsi_author;
import com.sap.sxe.tms.tmsi_knowledge_type;
import com.sap.sxe.tms.tmsi_segment;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.imp.boolean_value_imp;
import com.sap.sxe.util.imp.currency_value_imp;
import com.sap.sxe.util.imp.date_value_imp;
import com.sap.sxe.util.imp.fixed_value_imp;
import com.sap.sxe.util.imp.float_value_imp;
import com.sap.sxe.util.imp.int_value_imp;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.imp.time_value_imp;
import com.sap.sxe.util.sequence_domain;
import com.sap.sxe.util.unconstrained_domain;
import com.sap.sxe.util.xnumeric_interval;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;

public class cfg_object_input_stream extends kb_object_input_stream {

    /**
     * Used only to find the configuration named by an instance binding; when it is unset, the
     * lookup fails and the binding is resolved locally.
     */
    private KBOManager kboManager;

    public void setKboManager(KBOManager kboManager) {
		this.kboManager = kboManager;
	}


	/**
	 * Tag values read from the stream to pick a loader, so they are part of the stream format.
	 */
	public final static int C_DDB_SEGMENT_INT = 1;
    public final static int C_DDB_FACET_INT = 2;
    public final static int C_DDB_VARIABLE_INT = 3;
    public final static int C_EVCL_EVENT_INT = 4;
    public final static int C_EVCL_DEPENDENCY_INT = 5;

    /**
     * Supplies the ddb used by get_ddb, by blob variable segments and by local instance lookups.
     */
    private cfg_imp m_cfg_imp;

    /**
     * Store an instance of the trace class
     * for showing trace messages
     */
    private trcc m_trace;

    /**
     * Constructor
     * @param IS
     * @exception IOException
     * @exception StreamCorruptedException
     */
    public cfg_object_input_stream( InputStream IS )
            throws IOException, StreamCorruptedException {
        super(IS);
    }

    /**
     * Load a knowledge type from the open input stream.
     * @return a knowledge type
     * @exception IOException
     */
    public tmsi_knowledge_type tmsx_load_knowledge_type()
            throws IOException {
        return(ddbc_kntype.ddb_get_kntype(readUTF()));
    }

    /**
     * Load a segment from the open input stream.
     * @return a segment
     * @exception ClassNotFoundException
     * @exception IOException
     */
    public tmsi_segment tmsx_load_segment()
            throws IOException, ClassNotFoundException {
        // The tag decides which class reads the rest of the segment's data from this stream.
        int lr_class = readInt();
        tmsi_segment lr_segment;
        switch (lr_class) {
            case C_PMS_SEGMENT_INT:
                lr_segment = kbrtc_pms_segment.util_load(this);
                break;
            case C_DDB_SEGMENT_INT:
                lr_segment = ddbc_segment.util_load(this);
                break;
            case C_DDB_FACET_INT:
                lr_segment = ddbc_facet.util_load(this);
                break;
            case C_DDB_VARIABLE_INT:
                lr_segment = ddbc_variable.util_load(this);
                break;
            case C_EVCL_EVENT_INT:
                lr_segment = evcl_event.util_load(this);
                break;
            default:
                // This should never happen:
                throw(new exc_not_reached());
        }
        return(lr_segment);
    }

    /**
     * Load a segment from the open input stream.
     * @return a segment
     * @exception ClassNotFoundException
     * @exception IOException
     */
    public tmsi_segment tmsx_load_segment_from_blob()
            throws IOException, ClassNotFoundException {
        // Matches tmsx_load_segment except for variables, which are loaded against the ddb of the
        // configuration set on this stream.
        int lr_class = readInt();
        tmsi_segment lr_segment;
        switch (lr_class) {
            case C_PMS_SEGMENT_INT:
                lr_segment = kbrtc_pms_segment.util_load(this);
                break;
            case C_DDB_SEGMENT_INT:
                lr_segment = ddbc_segment.util_load(this);
                break;
            case C_DDB_FACET_INT:
                lr_segment = ddbc_facet.util_load(this);
                break;
            case C_DDB_VARIABLE_INT:
                lr_segment = ddbc_variable.tms_util_load(this, cfgx_get_cfg_imp().cfg_get_ddb());
                break;
            case C_EVCL_EVENT_INT:
                lr_segment = evcl_event.util_load(this);
                break;
            default:
                // This should never happen:
                throw(new exc_not_reached());
        }
        return(lr_segment);
    }

    /**
     * Load an author from the open input stream.
     * @return an author
     * @exception ClassNotFoundException
     * @exception IOException
     */
    public tmsi_author tmsx_load_author()
            throws IOException, ClassNotFoundException {
        // The null-author tag reads no further data and yields the shared null author.
        int lr_class = readInt();
        tmsi_author lr_author;
        switch (lr_class) {
            case C_TMS_AUTHOR_INT:
                lr_author = tmsc_owner.C_NULL_AUTHOR;
                break;
            case C_PMS_PATTERN_INT:
                lr_author = kbrtc_pms_pattern.util_load(this);
                break;
            case C_EVCL_DEPENDENCY_INT:
                lr_author = evcl_dependency.util_load(this);
                break;
            default:
                // The tag already read is passed on, so the parent does not read it again.
                lr_author = kb_load_observable(lr_class);
        }
        return(lr_author);
    }

    /**
     * Load an owner factory from the open input stream.
     * @return an owner factory
     * @exception IOException
     */
    public tmsc_owner tmsx_load_owner_factory()
            throws IOException {
        // Only the two factory tags are accepted; each yields a shared factory instance, and no
        // further data is read.
        int lr_class = readInt();
        tmsc_owner lr_factory;
        switch (lr_class) {
            case tmsc_owner.C_TMS_FACTORY_ID:
                lr_factory = tmsc_owner.C_FACTORY;
                break;
            case explc_owner.C_EXPL_FACTORY_ID:
                lr_factory = explc_owner.C_FACTORY;
                break;
            default:
                throw(new exc_not_reached());
        }
        return(lr_factory);
    }

    /**
     * Load a binding from the open input stream.
     * @return a binding
     * @exception ClassNotFoundException
     * @exception IOException
     */
    public binding load_binding()
            throws IOException, ClassNotFoundException {
        // Value and class bindings are read by their own loaders; instance bindings are looked up
        // by uid; unconstrained domains read nothing after the tag.
        int lr_class = readInt();
        binding lr_binding;
        switch (lr_class) {
            case C_BINDING_BOOL_VALUE_INT:
                lr_binding = boolean_value_imp.util_load(this);
                break;
            case C_BINDING_FIXED_VALUE_INT:
                lr_binding = fixed_value_imp.util_load(this);
                break;
            case C_BINDING_FLOAT_VALUE_INT:
                lr_binding = float_value_imp.util_load(this);
                break;
            case C_BINDING_CURRENCY_VALUE_INT:
                lr_binding = currency_value_imp.util_load_currency(this);
                break;
            case C_BINDING_INT_VALUE_INT:
                lr_binding = int_value_imp.util_load(this);
                break;
            case C_BINDING_DATE_VALUE_INT:
                lr_binding = date_value_imp.util_load_date(this);
                break;
            case C_BINDING_TIME_VALUE_INT:
                lr_binding = time_value_imp.util_load_time(this);
                break;
            case C_BINDING_SYMBOL_VALUE_INT:
                lr_binding = symbol_value_imp.util_load(this);
                break;
            case C_BINDING_MULTI_VALUE_INT:
                lr_binding = cstic_value_set.util_load(this);
                break;
            case C_BINDING_KB_TYPE_INT:
                lr_binding = kb_type_imp.util_load(this);
                break;
            case C_BINDING_OO_CLASS_INT:
                lr_binding = oo_class_generic.util_load(this);
                break;
            case C_BINDING_INSTANCE_VALUE_INT:
            {
                // The uid is read before the full instance name, which is the order this case
                // expects the two values in the stream.
                Integer key = new Integer(readInt());
                // resolve the instance in the configuration named by the stream, else in this one
                try{
                	String fullInstName = readUTF();
                	// The configuration name is parsed from the full instance name; when that
                	// configuration exists and has a configuration object, the instance is taken
                	// from its ddb, otherwise from this stream's ddb.
                	String configName = kboManager.parseConfigId(fullInstName);
                	Config config = kboManager.getConfig(configName);
                	if(null != config && null != config.getSceConfig() ) {
                		cfg_imp config_imp = (cfg_imp)config.getSceConfig();
                		lr_binding = config_imp.cfg_get_ddb().ddb_get_inst_by_uid(key);
                	}else{
                		lr_binding = get_ddb().ddb_get_inst_by_uid(key);
                	}
                }catch (Exception e){
                	lr_binding = get_ddb().ddb_get_inst_by_uid(key);
                }

                break;
            }
            // The four domain tags share one loader, which receives the tag to know which kind of
            // domain to build.
            case C_BINDING_BOOLEAN_DOMAIN_INT:
            case C_BINDING_NUMERIC_DOMAIN_INT:
            case C_BINDING_XNUMERIC_INTERVAL_DOMAIN_INT:
            case C_BINDING_SYMBOL_DOMAIN_INT:
                lr_binding = sequence_domain.util_load(this, lr_class);
                break;
            case C_BINDING_XNUMERIC_INTERVAL_INT:
                lr_binding = xnumeric_interval.util_load(this);
                break;
            // Each unconstrained tag maps to a shared constant instead of a newly read object.
            case C_BINDING_UNCONSTRAINED_BOOLEAN_DOMAIN_INT:
                lr_binding = unconstrained_domain.C_UNCONSTRAINED_BOOLEAN_DOMAIN;
                break;
            case C_BINDING_UNCONSTRAINED_SYMBOL_DOMAIN_INT:
                lr_binding = unconstrained_domain.C_UNCONSTRAINED_SYMBOL_DOMAIN;
                break;
            case C_BINDING_UNCONSTRAINED_NUMERIC_DOMAIN_INT:
                lr_binding = unconstrained_domain.C_UNCONSTRAINED_NUMERIC_DOMAIN;
                break;
            case C_BINDING_UNCONSTRAINED_XNUMERIC_INTERVAL_DOMAIN_INT:
                lr_binding = unconstrained_domain.C_UNCONSTRAINED_XNUMERIC_INTERVAL_DOMAIN;
                break;
            case C_BINDING_UNCONSTRAINED_XNUMERIC_INTERVAL_INT:
                lr_binding = unconstrained_domain.C_UNCONSTRAINED_XNUMERIC_INTERVAL;
                break;
            default:
                throw(new exc_not_reached());
        }
        return(lr_binding);
    }

    /**
     * @return Returns the cfg_imp.
     */
    public cfg_imp cfgx_get_cfg_imp() {
        return m_cfg_imp;
    }

    /**
     * @param cfgc The cfg_imp to set.
     */
    void cfgx_set_cfg_imp(cfg_imp cfgc) {
        m_cfg_imp = cfgc;
    }

    /**
     * get method for the ddb
     * @return ddb
     */
    public ddbc get_ddb() {
        // Requires cfgx_set_cfg_imp to have been called.
        return m_cfg_imp.cfg_get_ddb();
    }
    
    /**
     * get method for the trace
     * @return trace 
     */
    public trcc get_trace() {
    	return m_trace;	
    }
    
    /**
     * set method for the trace
     * @param trc 
     */
    void set_trace(trcc trc) {
    	m_trace = trc;
    }
}
