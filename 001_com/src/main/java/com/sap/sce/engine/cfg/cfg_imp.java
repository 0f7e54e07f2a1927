/*
 * Holds one product configuration: a knowledge base, a profile, a table of context values and a
 * ddbc that stores the instances and does most of the work, with most public methods passing
 * straight through to that ddbc or its stat object. A new configuration is built by the main
 * constructor, which makes the root instance and, when no root id is given, pushes context values
 * into it and sets the first task. cfg_from_ext_format rebuilds one from external data: it checks
 * the profile and root type, constructs with the stored root id, loads instances, then context,
 * then runs the status check. Binary blobs are written as a requirements header (version, kb id,
 * task uid) followed by members, and the load methods read them back in that same order.
 */
package com.sap.sce.engine.cfg;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.exception.InvalidTaskException;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.api;
import com.sap.sce.engine.cfg_ext_load_error_handler;
import com.sap.sce.engine.cfg_ext_load_exception;
import com.sap.sce.engine.configuration;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sce.engine.evcl.evcl_service;
import com.sap.sce.engine.evcl_event;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.fact;
import com.sap.sce.engine.stat_config_listener;
import com.sap.sce.engine.stat_inst_conflicts;
import com.sap.sce.engine.stat_inst_incompls;
import com.sap.sce.engine.stat_instance_listener;
import com.sap.sce.front.base.Config;
import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_cstic_val_seq_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_inst_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_part_seq_imp;
import com.sap.sce.kbrt.imp.kb_abstract_imp;
import com.sap.sce.kbrt.imp.kb_loader;
import com.sap.sce.kbrt.imp.kb_object_input_stream;
import com.sap.sce.kbrt.imp.kb_table_access_imp;
import com.sap.sce.kbrt.imp.kb_table_imp;
import com.sap.sce.kbrt.imp.kbrtc_cstic_reference;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_merged_task;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_task;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_profile;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.configuration.engine_settings;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_aux_label;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trace;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.event.cleanable_with_listener_imp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Extends a cleanable base, so clean() releases every reference held here. After clean(), any
 * method that goes through m_ddb throws NullPointerException.
 */
final public class cfg_imp 
	extends cleanable_with_listener_imp 
	implements configuration, Serializable
{
    /**
     * Front-end Config tied to this configuration. It is set by the constructors that take one or
     * by setEalConfig, and is null otherwise.
     */
    private com.sap.sce.front.base.Config ealConfig = null;
	//eal log category is defined here
  private final static ILoggingHandle logging =
      LoggingServiceFactory.getLoggingHandle(cfg_imp.class.getName());
  /**
   * Read by both cfg_get_blob_output_stream and cfg_get_blob_input_stream, so a blob written and
   * read in one process uses the same gzip choice.
   */
  private static boolean c_fast_save_zipped = true;


    /**
     * Used only by cfg_fast_load and cfg_init_load. All fields stay null until those methods fill
     * them from the stream.
     */
    private  cfg_imp()
        {}

    
    /**
     * Builds a new configuration with no front-end Config, root id or KBOManager. The casts mean a
     * kb or trace of another implementation throws ClassCastException.
     */
    public cfg_imp( kb kb, kb_profile profile, 
                    Hashtable context, trace trc)
        {
        this( (kbrti_internal)kb, profile, null, context, (trcc)trc, null, null );
        }

    /**
     * Same as the constructor above, but links the given front-end Config, which then gets this
     * object as its SCE config and is registered as a stat listener.
     */
    public cfg_imp( kb kb,
    				kb_profile profile, 
                    com.sap.sce.front.base.Config config, 
                    Hashtable context, 
                    trace trc)
        {
        this( (kbrti_internal)kb, profile, config, context, (trcc)trc, null, null );
        }


    /**
     * A non-null root_id makes construction take the restore path: fix-part creation is
     * interrupted, and neither the context nor the first task is set.
     */
    public cfg_imp( kb kb, kb_profile profile, 
                    Hashtable context, trace trc,
                    Integer root_id)
        {this( (kbrti_internal)kb, profile, null, context, (trcc)trc, root_id, null );}


    /**
     * Checks kb and profile, builds the ddbc, makes the root instance of the profile's class and,
     * for a new configuration, applies context values and the first task. If anything in the try
     * block throws, clean() runs before the exception leaves, so a half-built object keeps no
     * references.
     */
    public cfg_imp( 
                    kbrti_internal kb,
                    kb_profile profile, 
                    com.sap.sce.front.base.Config config, 
                    Hashtable context, 
                    trcc trc,
                    Integer root_id, KBOManager kbom)
        {
        ///////////////////////
        // check parameters: kb and profile are required,
        // context may be null
        if( kb == null )
            throw new NullPointerException("cfg_imp construction: kb not specified");
        m_kb = kb;
        if( profile == null )
            throw new NullPointerException("cfg_imp construction: profile not specified");
        m_profile = profile;
		// A null context becomes an empty table, so later enumerations over m_context never meet
		// null.
		m_context = (context == null) ? new Hashtable() : context;
		// The back-reference is set before the ddbc exists, so the Config already points at this
		// object while the ddbc is built.
		if (config != null)
			config.setSceConfig(this);
        m_trc = trc;
		mKboManager = kbom;
        ealConfig = config;
        
        ///////////////////////
        // create ddb
        if (null == ddbc_facet.C_DOM)
        	logging.errorT("ddb_facet: initialization bug");
        // Placeholder name until cfg_set_name is called; the restore path sets it from the
        // external data.
        m_name = " ";
        boolean success = false;
        try 
			{
            // The ddbc gets this object, the trace and the kb. Every stat, tms and pms call in
            // this class goes through it.
            m_ddb = new ddbc( this, m_trc, m_kb );
            if (config != null) {
                // The Config is registered as a listener before the root instance is made below.
                stat_add_config_listener(config);
            }
            if (config != null) {
            	config.getSession().fireEvent(config);
            }
			// Runs before the root instance is created, and in both the new and the restore case.
			m_ddb.ddbx_finish_evcl_and_owners();       
			// The restore path stops fix-part creation here; cfg_from_ext_format resumes it with
			// ddb_continue_fix_part_creation once all stored instances are loaded.
			if( root_id != null )
				m_ddb.ddb_interrupt_fix_part_creation();

			////////////////////////
			// set root instance of design
	        oo_class rclass = profile.kb_get_class();
            m_ddb.ddb_make_root_inst( rclass, root_id );
            if (config != null) {
                // The root instance is mirrored into the front-end Config with its class; the two
                // extra arguments are passed as null.
                config._localCreateInstance(m_ddb.ddb_get_root_inst(), rclass, null, null);
            }
            ////////////////////////
            // set context and task for a new configuration
            if( root_id == null ) 
                {
				// Only a new configuration gets context values and a task here. A restored one
				// gets its context later in cfg_from_ext_format, after its instances exist.
				cfgx_set_context_values_in_ddb();
                kbrti_pms_task task = m_kb.kbrtx_get_first_task();
                // With merging on, the first task is swapped for the merged task built from it
                // before the ddbc receives it.
                if( engine_settings.isDnnMergeEnabled() )
                	task = m_kb.getMergedTask( task );
                m_ddb.ddb_set_task( task );

				// The event is sent only when an evcl service exists, because
				// evcl_signal_inst_event throws exc_access_error without one.
				if( m_ddb.ddb_get_evcl_service() != null )
					evcl_signal_inst_event( ddb_get_root_inst(), evcl_event.C_ENTER );
				}
			success = true;
			}
		finally
			{
			// success is still false only if an exception is propagating. The cleanup does not
			// swallow it.
			if (!success) 
				{
				clean();
				}
			}
		}

	public cfg_imp( kb kb, 
	                kb_profile p, 
		              Config config, 
			 				Hashtable context, 
			 				trace t, 
			 				KBOManager kboManager)
		{
        this( (kbrti_internal)kb, p, config, context, (trcc)t, null, kboManager);		
		}
    
    /**
     * Null for every constructor that passes no KBOManager.
     */
    public KBOManager getKboManager()
    	{
			return mKboManager;
			}

	/**
	 * Calls the base cleanup first, then drops the references. The null checks cover an object
	 * whose ddbc or error handler was never set, for example when the ddbc constructor itself
	 * failed.
	 */
	public void clean()
		{
		super.clean();

        m_kb = null;
		m_profile = null;
		m_context = null;
        m_trc = null;
        if( null != m_ddb )
        	m_ddb.clean();
        m_ddb = null;
        if( m_errh != null )
        	m_errh.clean();
        m_errh = null;

		return;
		}

    public String cfg_get_name(){return m_name;}
    /**
     * Null is refused, so m_name can always be written by writeUTF in cfgx_save_members and
     * cfgx_save_inst.
     */
    public void cfg_set_name( String name )
        {
        if( name == null )
            throw new NullPointerException("cfg_set_name: name not specified");
        else 
            m_name = name;
        }


    public kb cfg_get_kb(){return m_kb;}
    public kb_profile cfg_get_kb_profile(){return m_profile;}

    public Hashtable cfg_get_context(){return m_context;}

    /**
     * Replaces the whole context table. Each key in the old table that is missing from the new one
     * has its old value deleted from the root instance; the new table is then pushed in full.
     * Example: old {T-F=A, X-Y=B}, new {T-F=C}: X-Y is absent, so B is deleted for X-Y, then T-F
     * is set to C. Keys kept with a changed value are not deleted first, only set again.
     */
    public void cfg_set_context( Hashtable context )
    	{
		if( context == null )
			throw new NullPointerException("cfg_set_context: context not specified");

        if (m_context != null && !m_context.isEmpty())
            { 

			////////////////////////
			// check for deleted entries
			Enumeration e = m_context.keys();
			String ref_name;
			while (e.hasMoreElements())
				{
				ref_name = (String)e.nextElement();
				// Only keys missing from the new table reach this branch, so value_new is null
				// here and the old value is always passed on for deletion.
				if (context.get(ref_name) == null)
					{
					String value_str = (String)m_context.get(ref_name);
					String value_new = (String)context.get(ref_name);
					
					if (!value_str.equals(value_new))
                        cfgx_del_context_value_from_ddb(cfgx_get_table_ref_for_name(ref_name),
								value_str);
					}
				}
            }

			////////////////////////
			// set entries in ddb
         m_context = context;
		 cfgx_set_context_values_in_ddb();
		}

	/**
	 * Looks the value up under the key "table-field", for example T and F give "T-F". If nothing
	 * is stored there, the reference of that name is found and its alias is tried, so values
	 * stored under an alias are still returned. Returns null when neither key has a value.
	 */
	public String cfg_get_context_val( String table_name, String field_name )
		{
		String internal_key = cfgx_context_key(table_name, field_name);
        String result  = (String)m_context.get(internal_key);
        if (result == null)
            { 
            kbrtc_cstic_reference ref = kbrtc_cstic_reference.kbrt_find_ref_by_name(internal_key);
            if (ref != null)
                result = (String)m_context.get(ref.get_alias());
            }
		return result;
		}

	/**
	 * Stores the value under "table-field" and pushes it into the root instance. A null value
	 * makes Hashtable.put throw NullPointerException before anything reaches the ddbc.
	 */
	public void cfg_set_context_val( String table_name, String field_name, String value )
		{
        String table_ref = cfgx_context_key(table_name, field_name);
        m_context.put(table_ref, value);
        cfgx_set_context_value_in_ddb(table_ref, value);
		}

	/**
	 * The '-' joiner is what cfgx_get_table_ref_for_name uses to tell full reference names from
	 * aliases.
	 */
	private static String cfgx_context_key(String table_name, String field_name)
		{
		return table_name + "-" + field_name;
		}
    public trace cfg_get_trace(){return m_trc;}

    /**
     * The new trace is also handed to the ddbc so both log to the same place. This needs m_ddb to
     * be set.
     */
    public void cfg_set_trace(trace trc) 
    	{	
    	m_trc = (trcc) trc;
    	m_ddb.ddb_set_trc(m_trc);
    	}

    /**
     * Also set by cfg_from_ext_format during a restore. clean() cleans whatever handler is stored
     * here.
     */
    public void cfg_set_load_error_handler( cfg_ext_load_error_handler errh)
		{
		m_errh = errh;
		}

    public cfg_ext_load_error_handler cfg_get_load_error_handler(){return m_errh;}

    public kbrti_pms_task cfg_get_task()
    	{return m_ddb.ddb_get_task();}

    public void cfg_start_next_task()
    	{m_ddb.ddb_start_next_task();}

	public kbrtc_pms_merged_task cfg_get_merged_task()
		{
		return m_ddb.ddb_get_merged_task();
		}
	
	/**
	 * Applies a new set of loaded task names to the merged task and brings the pms up to date. If
	 * re-indexing is pending before the change, the pms is initialised from the merged task first;
	 * after the names are set, a pending re-index runs merged init and a pending fact match runs
	 * pms_match_facts. Each flag is cleared only after its work has run, so a later call does not
	 * repeat it.
	 */
	public kbrtc_pms_merged_task cfg_set_loaded_tasks(String[] task_names)
		throws InvalidTaskException
		{
		kbrtc_pms_merged_task merged_task = cfg_get_merged_task();
		if( merged_task.isReIndexNodesRequired() )
    		m_ddb.ddb_get_pmsw().pms_init(merged_task);
    		
		merged_task.kbrt_set_loaded_tasks(task_names);
		if( merged_task.isReIndexNodesRequired() )
		{
			m_ddb.ddb_get_pmsw().pms_merged_init(merged_task);
			merged_task.setReIndexNodes(false);
		}
		if( merged_task.isMatchFactsRequired() )
		{
			m_ddb.ddb_get_pmsw().pms_match_facts();
			merged_task.setReMatchFacts(false);
		}
		return merged_task;
		}
	
	/**
	 * Both task lists come from the merged task held by the ddbc.
	 */
	public ArrayList<kbrti_pms_task> cfg_get_all_tasks()
		{
		return cfg_get_merged_task().kbrt_get_all_tasks();
		}
	
	public ArrayList<kbrti_pms_task> cfg_get_loaded_tasks()
		{
		return cfg_get_merged_task().kbrt_get_loaded_tasks();
		}

    public ddb_inst ddb_get_root_inst()
    	{return m_ddb.ddb_get_root_inst();}

    public ddb_inst ddb_get_inst_by_uid(Integer id)
    	{return m_ddb.ddb_get_inst_by_uid(id);}

    public ddb_inst_seq ddb_get_insts_by_type(
    					oo_class oo_class, kb_class_query_seq query)
    								throws exc_not_found
    	{return m_ddb.ddb_get_insts_by_type(oo_class, query);}

    public ddb_inst_seq ddb_get_non_part_insts()
    	{return m_ddb.ddb_get_non_part_insts();}

    public ddb_inst ddb_make_non_part_inst(oo_class oo_class, expl_owner owner)
    	{return m_ddb.ddb_make_non_part_inst(oo_class, owner);}

    /**
     * A static ddbc lookup: the fact is searched from the given instance, not through this
     * configuration's ddbc.
     */
    public fact ddb_find_fact(ddb_inst inst, kb_observable obs,
    		ddb_facet facet, binding binding)
		throws exc_unknown_inst, exc_not_found
   		{return ddbc.ddb_find_fact(inst, obs, facet, binding );}

    public boolean ddb_request_fact_del(fact efact, expl_owner owner)
    	{return m_ddb.ddb_request_fact_del(efact, owner);}

    /**
     * Needs an evcl service in the ddbc; without one, exc_access_error is thrown.
     */
    public void evcl_configure_result( int traversation_order )
    	{
    	evcl_service evs = m_ddb.ddb_get_evcl_service();
    	if (evs == null) 
    		throw new exc_access_error("evcl_configure_result:"+
    					" classical dependencies not supported for this config");
		evs.evcl_configure_result(traversation_order);
    	}

    /**
     * Same precondition as evcl_configure_result. The constructor checks for the service before
     * calling this.
     */
    public void evcl_signal_inst_event( ddb_inst inst, evcl_event event )
    	{
    	evcl_service evs = m_ddb.ddb_get_evcl_service();
    	if (evs == null) 
    		throw new exc_access_error("evcl_signal_inst_event:"+
					" classical dependencies not supported for this config");
    	evs.evcl_signal_inst_event(inst, event);
    	}

    public boolean stat_inst_conflicts_empty_p(ddb_inst inst)
    	{return m_ddb.ddb_get_stat().stat_inst_conflicts_empty_p(inst);}

    public stat_inst_conflicts stat_get_inst_conflicts( ddb_inst inst)
    	{return m_ddb.ddb_get_stat().stat_get_inst_conflicts( inst);}

    public ddb_inst_seq stat_get_inconsistent_insts()
    	{return m_ddb.ddb_get_stat().stat_get_inconsistent_insts();}

    public boolean stat_inst_incompls_empty_p(ddb_inst inst)
    	{return m_ddb.ddb_get_stat().stat_inst_incompls_empty_p(inst);}

    public stat_inst_incompls stat_get_inst_incompls( ddb_inst inst)
    	{return m_ddb.ddb_get_stat().stat_get_inst_incompls( inst);}

    public ddb_inst_seq stat_get_incomplete_insts()
    	{return m_ddb.ddb_get_stat().stat_get_incomplete_insts();}

    public boolean stat_check_cfg()
    	{return m_ddb.ddb_get_stat().stat_check_cfg();}

    public boolean stat_check_is_current_p()
    	{return m_ddb.ddb_get_stat().stat_check_is_current_p();}

    public void stat_add_config_listener(stat_config_listener l)
    	{m_ddb.ddb_get_stat().stat_add_config_listener(l);}

    public void stat_remove_config_listener(stat_config_listener l)
    	{m_ddb.ddb_get_stat().stat_remove_config_listener(l);}

    public void stat_add_instance_listener(
    				ddb_inst inst, stat_instance_listener l)
    					throws exc_unknown_inst
    	{m_ddb.ddb_get_stat().stat_add_instance_listener(inst, l);}

    public stat_config_listener stat_get_config_listener(stat_config_listener l) {
        return m_ddb.ddb_get_stat().stat_get_config_listener(l);
    }
    
    public void stat_remove_instance_listener(
    				ddb_inst inst, stat_instance_listener l)
    	{m_ddb.ddb_get_stat().stat_remove_instance_listener(inst, l);}

	public void stat_interrupt_pr()
		{m_ddb.ddb_get_stat().stat_interrupt_pr();}
        
	public void stat_continue_pr()
		{m_ddb.ddb_get_stat().stat_continue_pr();}

    public expl_owner tms_get_user_owner()
    	{return m_ddb.ddb_get_user_owner();}

    public expl_owner tms_get_external_system_owner()
    	{return m_ddb.ddb_get_external_system_owner();}

    public expl_owner tms_get_generic_default_owner()
    	{return m_ddb.ddbx_get_generic_default_owner();}

    public ddbc cfg_get_ddb()
    	{return m_ddb;}

	/**
	 * Sets static defaults on the root, then on each of the root's subparts, then on every
	 * non-part instance. Each subpart and non-part instance is skipped when its ddb_inst_in_p test
	 * is false. The elements are cast to ddbc_inst, so the sequences must hold that type.
	 */
	public void ddb_set_static_defaults()
		{
        ddb_inst root = ddb_get_root_inst();
        root.ddb_set_static_defaults();
        ddb_inst_seq sparts = root.ddb_get_subparts();
        Enumeration e = sparts.elements();
        while( e.hasMoreElements() )
        	{
        	ddbc_inst inst = (ddbc_inst)e.nextElement();
        	if( inst.ddb_inst_in_p() )
	            inst.ddb_set_static_defaults();
        	}

        ddb_inst_seq np_insts = m_ddb.ddb_get_non_part_insts();
        Enumeration e1 = np_insts.elements();
        while( e1.hasMoreElements() )
        	{
        	ddbc_inst inst = (ddbc_inst)e1.nextElement();
        	if( inst.ddb_inst_in_p() )
	            inst.ddb_set_static_defaults();
        	}
        }

    /**
     * Loads restriction data for config_id through the kb loader and applies it to the root
     * instance under the external system owner. A null config_id throws NullPointerException; data
     * not found throws exc_not_found.
     */
    public void cfg_add_external_restrictions( String owner_type, 
					String owner_id, 
					String repository_type, 
					String config_id)
		{
		////////////////////////
		// read data 
		if( config_id == null )
			throw new NullPointerException( "Config id for external restrictions unspecified");
		kb_loader loader = kb_loader.get_sce_instance();
		ext_configuration ext_restr = null;
		ext_restr = loader.kb_get_external_restrictions( m_kb, 
						repository_type, 
						config_id);
			
        if (ext_restr == null)	
			throw new exc_not_found(
				"Restriction data not found for config_id = " + config_id );

		////////////////////////
		// transform to config format
		cfg_ext_inst ext_root = ext_restr.get_inst( new Integer(1) );
		expl_owner owner = m_ddb.ddb_get_external_system_owner();
		ddbc_inst root = m_ddb.ddb_get_root_inst();
        root.ddb_load_external_restrictions( ext_root, owner );
		}

	
    /**
     * Builds the external form: a header with name, SCE version, client, kb name, version and
     * build, profile name, language id and root uid, plus two flags from the status checks with a
     * null instance. It then adds cfg info and all instances. A null language gives an empty
     * language id.
     */
    public ext_configuration cfg_to_ext_format(language lang)
        {
        String lang_id = (lang == null)? "": lang.get_id();
        c_ext_cfg_imp result = new c_ext_cfg_imp( 
										m_name,
										api.sce_get_version(),
										kb_loader.get_sce_instance().kb_get_client(),
										m_kb.kb_name(),
										m_kb.kb_version(),
										m_kb.kb_build(),
										m_profile.kb_get_name(),
										lang_id,
										m_ddb.ddb_get_root_inst().ddb_get_inst_uid(),
										stat_inst_conflicts_empty_p(null),
										stat_inst_incompls_empty_p(null));

		cfgx_add_cfg_info(result);
		cfgx_add_ext_insts(result, lang);

		return result;
        }

    /**
     * Adds "VCOND=" plus the text of the kb's pricing characteristic, for example "VCOND=P" when
     * that text is P. With no pricing characteristic the cfg info is left unset.
     */
    void cfgx_add_cfg_info( c_ext_cfg_imp cfg_ext )
        {
        kb_cstic pricing_cstic = m_kb.kb_get_pricing_cstic();
        if( pricing_cstic == null )
            return;
        StringBuffer info = new StringBuffer();
        info.append("VCOND=");
        info.append( pricing_cstic.expl_get_text() );
        cfg_ext.set_cfg_info( info.toString() );
		}

    /**
     * The root instance adds itself first, then each non-part instance in sequence order.
     */
    void cfgx_add_ext_insts( c_ext_cfg_imp cfg_ext, language lang )
    	{
		m_ddb.ddb_get_root_inst().ddb_add_to_cfg_ext(cfg_ext, lang );
		ddb_inst_seq np_insts = ddb_get_non_part_insts();
		Enumeration e = np_insts.elements();
		while( e.hasMoreElements() )
			((ddbc_inst)e.nextElement()).ddb_add_to_cfg_ext(cfg_ext, lang);
		}

    /**
     * Rebuilds a configuration from external data. It checks the kb version through the handler
     * and finds the profile by name or through the handler. It verifies the root type, then
     * constructs with the stored root id, so the constructor skips the context and task setup.
     * Instances are loaded, part creation is resumed, context is applied and the status is
     * checked. Null cfg_ext, errh or kb throw NullPointerException; any failure after construction
     * cleans the result before the exception leaves.
     */
    static public configuration cfg_from_ext_format(
										kb kb, 
										ext_configuration cfg_ext, 
										com.sap.sce.front.base.Config config, 
										Hashtable context, 
										trace trc,
										cfg_ext_load_error_handler errh, KBOManager kbom)
		{
		if( cfg_ext == null )
			throw new NullPointerException("cfg_from_ext_format: cfg_ext unspecified");
        if( errh == null )
            throw new NullPointerException("cfg_from_ext_format: error handler unspecified");
		if( kb == null )
			throw new NullPointerException("cfg_from_ext_format: kb unspecified");

        ///////////////////////
        // check kb version
        errh.check_kb_version_changed(kb, cfg_ext);
        ///////////////////////
        // get and check profile
		String extProfile = cfg_ext.get_kb_profile_name();
		kb_profile profile =  null;
        if (extProfile != null)
        	profile = kb.kb_get_profile(extProfile);
        // A missing or unknown profile name goes to the handler, which may return a substitute
        // profile.
        if (profile == null) {
			profile = errh.cfg_ext_handle_invalid_kb_profile(kb, cfg_ext);
        }
        // Code 8 is also used by cfgx_verify_root_type for a root that does not fit the profile.
        if( profile == null )
			throw new cfg_ext_load_exception( 8,
															"Invalid profile: " + cfg_ext.get_kb_profile_name());
        // The root type is checked before any ddbc is built, so bad data fails without creating a
        // configuration.
        cfgx_verify_root_type(kb,profile,cfg_ext);
        
        ///////////////////////
        // create configuration
        cfg_imp result = new cfg_imp(
                                    (kbrti_internal)kb, 
                                    profile,
                                    config, 
                                    context,
                                    (trcc)trc, 
                                    cfg_ext.get_root_id(), 
                                    kbom);
        boolean success = false;
        try 
			{
        	///////////////////////
        	// load instances and set context values
			errh.set_cfg(result);
			errh.set_ext_cfg(cfg_ext);
			result.cfg_set_load_error_handler(errh);
			result.cfg_set_name(cfg_ext.get_name());
			result.cfgx_load_ext_insts(cfg_ext, errh);
			// Resumes the fix-part creation interrupted in the constructor. It has to come after
			// cfgx_load_ext_insts so the loaded instances are in place first.
			result.cfg_get_ddb().ddb_continue_fix_part_creation();
            // Context is applied here because the constructor skipped it when a root id was given.
            result.cfgx_set_context_values_in_ddb();
			result.stat_check_cfg();
           	// If the first check does not leave the status current, the check runs exactly once
           	// more.
           	if (!result.stat_check_is_current_p())
				result.stat_check_cfg();
           	success = true;
           	}
        finally
        	{
            if (!success) 
            	{
            	result.clean();
            	}
		}
        return result;
		}

    /**
     * Checks that the stored root instance has a class the kb knows, and that the profile class
     * has it as a subtype. A missing root id or root instance throws NullPointerException; an
     * unknown class gives code 12; an incompatible class gives code 8.
     */
    static void cfgx_verify_root_type(
        kb kb,
        kb_profile profile,
        ext_configuration cfg_ext)
        {
    	oo_class profile_type = profile.kb_get_class();
        Integer root_id = cfg_ext.get_root_id();
        if (root_id == null)
			throw new NullPointerException("cfgx_verify_root_type: root_id undefined");
        cfg_ext_inst ext_inst = cfg_ext.get_inst( root_id );
        if( ext_inst == null )
			throw new NullPointerException("cfgx_verify_root_type: root type unspecified");
        // The class key is built from the stored object type, class type and object key of the
        // root instance.
        object_type obj_type = object_type.kbrtx_get_object_type(ext_inst.get_obj_type());
        oo_class_key key = kb.kb_make_class_key( obj_type,
								  ext_inst.get_class_type(),
								  ext_inst.get_obj_key());
		oo_class root_type = key.kb_find_oo_class();
        if (root_type == null)
			throw new cfg_ext_load_exception( 12,
											"cfgx_verify_root_type: root type unknown" );

        if (profile_type.kb_has_subtype_p(root_type) == false)
			throw new cfg_ext_load_exception( 8,
											"cfgx_verify_root_type: root not compatible with profile" );
        }

	/**
	 * Loads the stored root instance into the existing root, then makes every non-part instance
	 * from the external data. The same adt_vals collection is passed to the root load and to each
	 * non-part load. Non-parts are found relative to the root instance and the parts sequence.
	 */
	void cfgx_load_ext_insts( ext_configuration cfg_ext, 
							  cfg_ext_load_error_handler errh)
        {
        ////////////////////////
        // load root instance
		ddbc_inst root = m_ddb.ddb_get_root_inst();
		Integer root_id = cfg_ext.get_root_id();
		c_ext_cfg_cstic_val_seq_imp adt_vals = new c_ext_cfg_cstic_val_seq_imp();
        root.ddb_load_from_cfg_ext( root_id, 
									cfg_ext, 
									true,
									adt_vals,
									errh );

        ////////////////////////
        // load np-instances
        c_ext_cfg_inst_imp root_inst = (c_ext_cfg_inst_imp)cfg_ext.get_inst(root_id);
        c_ext_cfg_part_seq_imp parts_seq = (c_ext_cfg_part_seq_imp)cfg_ext.get_parts();
        
        ArrayList non_part_seq = cfg_ext.get_non_parts(root_inst,parts_seq);
        Iterator it = non_part_seq.iterator();
 
        c_ext_cfg_inst_imp ext_np_inst;
        while( it.hasNext() )
            {
            ext_np_inst = (c_ext_cfg_inst_imp)it.next();
			m_ddb.ddbx_make_np_insts(cfg_ext, errh, ext_np_inst, 
                                     true, adt_vals );
            }
        }

	/**
	 * Loads each collected value into the instance with its instance id. Every such instance must
	 * already exist, because the looked-up instance is used directly.
	 */
	void cfgx_load_adt_cstic_vals(cfg_ext_cstic_val_seq adt_vals, 
                                  cfg_ext_load_error_handler errh) 
		{
		Enumeration e = adt_vals.elements();
		while (e.hasMoreElements()) 
			{
			cfg_ext_cstic_val ev = (cfg_ext_cstic_val)e.nextElement();
			ddbc_inst inst = m_ddb.ddb_get_inst_by_uid(ev.get_inst_id());
			inst.ddb_load_adt_cstic_val(ev, errh);
         }
     }	

	
	/**
	 * Removes, through the ddbc, the facts it treats as unsupported.
	 */
	void cfgx_handle_unsupported_facts(cfg_ext_load_error_handler errh) 
		{
		m_ddb.ddb_delete_unsupported_facts();
		}

	/**
	 * Pushes every context entry into the root instance. Alias keys are first turned into full
	 * table references, so an alias and its full name reach the same characteristics.
	 */
	void cfgx_set_context_values_in_ddb() 
		{
		Enumeration e = m_context.keys();
		while (e.hasMoreElements()) 
			{
			String ref_name = (String)e.nextElement();
			String value_str = (String)m_context.get(ref_name);
			cfgx_set_context_value_in_ddb(
										cfgx_get_table_ref_for_name(ref_name), 
										value_str);
			}
		}

    /**
     * Fetches the table name for keys/references in context and 
     * returns it.
     */
	String cfgx_get_table_ref_for_name( String ref_name )
		{
		// A '-' after the first character marks a full "table-field" name, which is returned as
		// is. Example: "T-F" returns "T-F"; "A" or "-X" go to alias lookup, and the key itself is
		// returned when no name is found for it.
		if (ref_name.indexOf('-') > 0)
			return ref_name;

        // the key is an alias: resolve it to the full reference name

        String ref = kbrtc_cstic_reference.kbrt_find_name_for_alias(ref_name);
        return ref != null ? ref : ref_name;
		}

	/**
	 * Finds all kb characteristics tied to the table reference and sets the value only on those
	 * that the root instance's type has. Other instances are not touched. No characteristics means
	 * nothing is done.
	 */
	void cfgx_set_context_value_in_ddb( String table_ref, String value_str) 
		{
		ddbc_inst root = m_ddb.ddb_get_root_inst();
		kb_cstic_seq cstics = m_kb.kbrt_get_cstics_by_table_ref( table_ref );
        if (cstics == null)
            return;
		Enumeration e = cstics.elements();
		while (e.hasMoreElements()) 
			{
			kb_cstic cstic = (kb_cstic)e.nextElement();

			if (root.ddb_get_inst_type().kb_has_cstic_p(cstic) )
				root.ddb_set_context_val(cstic, value_str);
			}
		}

	/**
	 * Mirror of cfgx_set_context_value_in_ddb that removes the value instead. It affects only the
	 * root instance's characteristics.
	 */
	void cfgx_del_context_value_from_ddb( String table_ref, 
							String value_str) 
		{
		ddbc_inst root = m_ddb.ddb_get_root_inst();
		kb_cstic_seq cstics = m_kb.kbrt_get_cstics_by_table_ref( table_ref );
        if (cstics == null)
            return;
		Enumeration e = cstics.elements();
		while (e.hasMoreElements()) 
			{
			kb_cstic cstic = (kb_cstic)e.nextElement();

			if (root.ddb_get_inst_type().kb_has_cstic_p(cstic) )
				root.ddb_del_context_val(cstic, value_str);
			}
		}

	/**
	 * Brings the status up to date before export, so the conflict and incompleteness flags in the
	 * header match the current state. Exports with no language (empty language id) and returns the
	 * writer's result. A null path throws NullPointerException.
	 */
	public boolean cfg_save(String path) 
		{
		if( path == null )
			throw new NullPointerException("cfg_save: path not specified");
		if( !stat_check_is_current_p() )
			stat_check_cfg();
		c_ext_cfg_imp cfg_ext = 
				(c_ext_cfg_imp)cfg_to_ext_format(null); 
		return cfg_ext.cfg_ext_write_data(path);
		}

	/**
	 * The kb comes from the front-end Config's knowledge base, so config must not be null. No
	 * KBOManager is passed. Unreadable data gives cfg_ext_load_exception.
	 */
	public static configuration cfg_load( String path, 
						Hashtable context, 
						com.sap.sce.front.base.Config config, 
						trace trc, 
						cfg_ext_load_error_handler errh) 
						    throws FileNotFoundException, cfg_ext_load_exception
		{
		ext_configuration cfg_ext = c_ext_cfg_imp.cfg_ext_read_data(path);
		if( cfg_ext == null )
			throw new cfg_ext_load_exception("Could not read external configuration from " + path );
		return cfg_from_ext_format( config.getKnowledgeBase().getKb(), cfg_ext, config, context, 
												(trcc)trc, errh, null );
		}



	/**
	 * Any failure, including opening the file, is logged and reported as false rather than thrown.
	 */
	public boolean cfg_fast_save(String path) 
		{
		try {
			OutputStream out = cfg_get_blob_output_stream(path);
			return cfg_fast_save(out);
			}
		catch (Exception e) {
			logging.errorT("cfg_fast_save",e.getMessage());
			return false;
			}
		}

	/**
	 * Writes the requirements header, then name, profile, context and the ddbc's init data;
	 * cfg_init_load reads them back in that order. The stream is flushed but not closed, so the
	 * caller can go on writing to it.
	 */
	public boolean cfg_init_save(OutputStream fout) 
		{
		try {
			ObjectOutputStream out = new ObjectOutputStream(fout);
			cfgx_save_requirements( out );
			cfgx_save_inst( out );
			out.flush();
			return true;
			}
		catch (Exception e) {
			logging.errorT("cfg_inst_save",e.getMessage());
			return false;
			}
		}

	/**
	 * Writes the current task uid, then tms state, then pms state. cfg_load_full reads the int
	 * back and looks it up as a control id before reading tms and pms in the same order.
	 * Exceptions are logged and give false; no task throws exc_not_reached, which is caught the
	 * same way.
	 */
	public boolean cfg_full_save(OutputStream fout) throws IOException 
		{
		try {
			ObjectOutputStream out = new ObjectOutputStream(fout);
			kbrti_pms_task task = m_ddb.ddb_get_task();
			if( null == task )
				throw new exc_not_reached();
			out.writeInt(task.get_uid());
			out.flush();
			cfgx_save_tms( out );
			cfgx_save_pms( out );
			out.flush();
			return true;
			}
		catch (Exception e) {
		    logging.errorT("cfg_tms_save", e.getMessage());
			return false;
			}
		}

	/**
	 * Wraps the given stream in a new object stream, then writes a start marker, the task uid and
	 * the external justification tms data. cfg_load_full_ExtJustification checks the marker and
	 * reads the rest in that order. Failures are logged and give false.
	 */
	public boolean cfg_full_extJusti_save(ObjectOutputStream fout) throws IOException 
		{
		try {
			ObjectOutputStream out = new ObjectOutputStream(fout);
			out.writeUTF("START_EXTERNAL_JUSTIFICATION");

      kbrti_pms_task task = m_ddb.ddb_get_task();
      if( null == task )
				throw new exc_not_reached();
      out.writeInt(task.get_uid());
			out.flush();
        	
      cfgx_save_extJustification_tms( m_ddb, out );
			out.flush();
			return true;
			}
		catch (Exception e) 
			{
		    logging.errorT("cfg_tms_save",e.getMessage());
			return false;
			}
		}
	
	private void cfgx_save_extJustification_tms(ddbc mDdb, ObjectOutputStream out) throws IOException 
		{
	    m_ddb.ddb_save_extJustification_tms(out );
		out.flush();       
		}

    /**
     * Reads back what cfg_full_extJusti_save wrote. A different marker throws exc_internal_error.
     * The stream is given this configuration, the KBOManager, the trace and the kb before the
     * control id is read; an unknown control id throws exc_illegal_type_arg.
     */
    public void cfg_load_full_ExtJustification(ObjectInputStream in, KBOManager kboMgr) throws IOException, ClassNotFoundException 
    	{
		cfg_object_input_stream cin = new cfg_object_input_stream(in);
		String ext=cin.readUTF();
		if (ext==null || !ext.equals("START_EXTERNAL_JUSTIFICATION")) 
			{
			throw new exc_internal_error("START_EXTERNAL_JUSTIFICATION - ext",ext);
			}
        cin.cfgx_set_cfg_imp(this);
		cin.setKboManager(kboMgr);
		cin.set_trace(m_trc);
		cin.set_kb(m_kb);
		int control_id = cin.readInt();
		kbrti_pms_control control =  
						m_kb.kbrt_find_control( new Integer(control_id) );
			if( null == control )
				throw new exc_illegal_type_arg(
							"cfg_fast_load: unknown control id " + control_id );
		cin.set_control( control );
		m_ddb.ddb_load_extJustification_tms(cin,kboMgr);
		}
		
	/**
	 * Writes the requirements header then all members, and closes both the object stream and the
	 * given stream on success. With a gzip stream, closing is what finishes the compressed data.
	 * Failures are logged and give false.
	 */
	public boolean cfg_fast_save (OutputStream fout) 
		{

		try {
			ObjectOutputStream out = new ObjectOutputStream(fout);
			cfgx_save_requirements( out );
			cfgx_save_members( out );
			out.close();
			out = null;
			fout.close();
			return true;
			}
		catch (Exception e) 
			{
			logging.errorT("cfg_fast_save",e.getMessage());
			return false;
			}
		}

	public static OutputStream cfg_get_blob_output_stream(String path) 
    									throws IOException
		{
		OutputStream result = new FileOutputStream(path);
		// Wraps the file in gzip when the static flag is set; cfg_get_blob_input_stream uses the
		// same flag to read it back.
		return c_fast_save_zipped? new GZIPOutputStream(result) : result;
		}

	/**
	 * Errors while opening the file propagate as IOException; errors while reading are logged, and
	 * null is returned by the stream variant below.
	 */
	public static cfg_imp cfg_fast_load( String path, trace trc ) throws IOException
		{
		InputStream fin = cfg_get_blob_input_stream(path);
		return cfg_fast_load(fin, trc);
		}

	/**
	 * Any exception during loading is logged and null is returned, so callers must check for null.
	 */
	public static cfg_imp cfg_fast_load( InputStream fin, trace trc )
		{
		cfg_imp result = null;
		try {
			cfg_object_input_stream in = new cfg_object_input_stream(fin);
			result = cfg_fast_load(in, trc);
			return result;
			}
		catch (Exception e) 
			{
			String blobInfo = null;
			if (result != null) 
				{
				blobInfo = "kb: " + result.cfg_get_kb() 
							+ " / kb profile: " + result.cfg_get_kb_profile();
				}
			logging.errorT("cfg_fast_load (" + blobInfo + ")",e.getMessage());
			return null;
			}
		}

	public static InputStream cfg_get_blob_input_stream (String path) 
    								throws IOException
		{
		InputStream result = new FileInputStream(path);
		return c_fast_save_zipped? new GZIPInputStream(result) : result;
		}



	/**
	 * Creates an empty configuration, then reads the requirements header, which may load the kb
	 * and fixes the control, then the members. The order must match cfg_fast_save: requirements,
	 * then members.
	 */
	public static cfg_imp cfg_fast_load(
								cfg_object_input_stream in, trace trc ) 
												throws IOException, 
															 ClassNotFoundException
		{
        in.set_trace( (trcc)trc );
        cfg_imp result = new cfg_imp();
		cfgx_load_requirements( in );
		result.cfgx_load_members( in );
		return result;
		}

	/**
	 * Writes name, profile name and context, then flushes before the ddbc writes its init data to
	 * the same stream. cfgx_load_init reads them in this order.
	 */
	private void cfgx_save_inst( ObjectOutputStream out ) throws IOException
		{
		out.writeUTF( m_name );
		out.writeUTF( m_profile.kb_get_name() );
		out.writeObject(m_context);
		out.flush();

		m_ddb.ddb_save_init( out );
		}


	/**
	 * Counterpart of cfg_init_save. The full tms and pms state can be added to the result
	 * afterwards with cfg_load_full.
	 */
	public static cfg_imp cfg_init_load(
								cfg_object_input_stream in, trace trc ) 
												throws IOException, 
															 ClassNotFoundException
		{
        in.set_trace( (trcc)trc );
        cfg_imp result = new cfg_imp();
		cfgx_load_requirements( in );
		result.cfgx_load_init( in );
		return result;
		}

	private void cfgx_save_tms( ObjectOutputStream out ) throws IOException
		{
		m_ddb.ddb_save_tms( out );
		out.flush();
		}

	private void cfgx_save_pms( ObjectOutputStream out ) throws IOException
		{
		m_ddb.ddb_save_pms( out );
		out.flush();
		}

	/**
	 * Writes the same three fields as cfgx_save_inst, followed by the ddbc's full state instead of
	 * its init data.
	 */
	private void cfgx_save_members( ObjectOutputStream out ) throws IOException
		{
		out.writeUTF( m_name );
		out.writeUTF( m_profile.kb_get_name() );
		out.writeObject(m_context);

		m_ddb.ddb_save( out );
		}

	/**
	 * Takes the trace and the kb that the requirements step left in the stream, and registers this
	 * object with the stream before any data is read. It then reads name, profile name and context
	 * in the order cfgx_save_members wrote them. A profile name the kb does not know throws
	 * exc_inconsistent_database.
	 */
	private void cfgx_load_members( cfg_object_input_stream in )
								throws 	IOException, ClassNotFoundException
		{
        m_trc = in.get_trace();
        m_kb = in.get_kb();
        in.cfgx_set_cfg_imp(this);
		m_name = in.readUTF();
		String profile_name = in.readUTF();
		m_profile = m_kb.kb_get_profile( profile_name );
		if( m_profile == null )
			throw new exc_inconsistent_database("cfgx_load_members: profile = " + profile_name );
		m_context = (Hashtable)in.readObject();

		// The ddbc is made only after kb and trace are set, because it is built from them.
		m_ddb = new ddbc( this, m_trc, m_kb );
		m_ddb.ddb_load( in );
		}

	private void cfgx_load_init( cfg_object_input_stream in )
								throws 	IOException, ClassNotFoundException
		{
        m_trc = in.get_trace();
        m_kb = in.get_kb();
        in.cfgx_set_cfg_imp( this );
		m_name = in.readUTF();
		String profile_name = in.readUTF();
		m_profile = m_kb.kb_get_profile( profile_name );
		if( m_profile == null )
			throw new exc_inconsistent_database(
					"cfgx_load_members: profile = " + profile_name );
		m_context = (Hashtable)in.readObject();

		m_ddb = new ddbc( this, m_trc, m_kb );
		m_ddb.ddb_load_init( in );
		}

	/**
	 * Loads tms and pms state onto a configuration whose kb and ddbc are already set. The stream
	 * is first given this object, the KBOManager, the trace and the kb, then the control id
	 * written by cfg_full_save is looked up. An unknown id throws exc_illegal_type_arg.
	 */
	public void cfg_load_full( InputStream fin, KBOManager kboManager  )
									throws IOException, ClassNotFoundException
		{
		cfg_object_input_stream in = new cfg_object_input_stream(fin);
		in.cfgx_set_cfg_imp( this );
		in.setKboManager(kboManager);
		in.set_trace( m_trc );
		in.set_kb( m_kb );
		int control_id = in.readInt();
		kbrti_pms_control control =  m_kb.kbrt_find_control( new Integer(control_id) );
		if( null == control )
			throw new exc_illegal_type_arg(
						"cfg_fast_load: unknown control id " + control_id );
		in.set_control( control );

		m_ddb.ddb_load_tms( in );
		m_ddb.ddb_load_pms( in );
		}

	/**
	 * Writes the SCE version, the kb's unique id and the task uid; cfgx_load_requirements reads
	 * them in this order. No current task throws exc_not_reached.
	 */
	private void cfgx_save_requirements( ObjectOutputStream out ) throws IOException
		{
		kbrti_pms_task task = m_ddb.ddb_get_task();
		if( null == task )
			throw new exc_not_reached();
		out.writeUTF(api.sce_get_version());
		m_kb.kbrtx_save_unique_id(out );
		out.writeInt(task.get_uid());
		}

	/**
	 * Version and kb id are read only when the stream has no kb yet. Versions pass when their
	 * first three characters match; a version string shorter than three characters throws
	 * StringIndexOutOfBoundsException. The kb is then loaded from the saved id and stored in the
	 * stream. The control is found by the saved int and fully loaded before any members are read.
	 */
	private static void cfgx_load_requirements( kb_object_input_stream in ) throws IOException
		{
		kbrti_internal kb = in.get_kb();
		if( kb == null )
			{
			String version = in.readUTF();
			if( ! api.sce_get_version().substring(0,3).equals(version.substring(0,3)) )
				throw new exc_illegal_type_arg(
							"cfg_fast_load: version mismatch - blob was created with SCE " + version );
			kb = kb_abstract_imp.kbrtx_load_by_saved_id( in );		
			in.set_kb( kb );
			}

		int control_id = in.readInt();
		kbrti_pms_control control =  kb.kbrt_find_control( new Integer(control_id) );
		if( null == control )
			throw new exc_illegal_type_arg(
						"cfg_fast_load: unknown control id " + control_id );
		in.set_control( control );
		control.kbrt_pms_fully_load_control();
		}

	/**
	 * Computes the nogoods from the ddbc's tms on each call.
	 */
	public read_only_sequence expl_get_nogoods()
		{
		tmsc tms = m_ddb.ddb_get_tms();
		return tmsc_aux_label.tms_calc_nogoods(tms);
		}

	//////////////////////////////////////////////////////////////////
	// implementation of --- kb_table_access ---
	
	public kb_table_access_imp cfgx_get_table_access( kb_table_imp table )
		{
		// The map is created on first use. Accesses are keyed by the table's text, so there is one
		// access per table text, and adding a second with the same text replaces the first.
		if( m_table_accesses == null )
			m_table_accesses = new HashMap();
		return (kb_table_access_imp)m_table_accesses.get(table.expl_get_text());
		}

	public void cfgx_add_table_access( kb_table_access_imp table )
		{
		if( m_table_accesses == null )
			m_table_accesses = new HashMap();
		m_table_accesses.put(table.expl_get_text(), table);
		}

	/**
	 * pms_interrupt and pms_continue pass the same argument to the ddbc.
	 */
	public void pms_interrupt()
		{
		cfg_get_ddb().pms_interrupt( 900 );
		}

	public void pms_continue()
		{
		cfg_get_ddb().pms_continue( 900 );
		}

    /**
     * Hands the KBOManager to the ddbc only; mKboManager and getKboManager keep the one from
     * construction.
     */
    public void maintainConfigMapping (KBOManager kbManager) {
        m_ddb.setKboManager(kbManager);
    }
    
    /**
     * Only the field changes. The new Config is not registered as a listener and does not get this
     * object as its SCE config.
     */
    public void setEalConfig(com.sap.sce.front.base.Config subConfig) {
        ealConfig = subConfig;
    }
    
    public com.sap.sce.front.base.Config getEALConfig() {
        return ealConfig;
    }
    
	//////////////////////////////////////////////////////////////////
	// member data
	
    private String m_name;
	/**
	 * Internal kb type. It is set at construction or read back from a blob stream, and nulled by
	 * clean().
	 */
	private kbrti_internal m_kb;
	private kb_profile m_profile;
	/**
	 * Keys are "table-field" names or aliases; values are read back as Strings.
	 */
	private Hashtable m_context;
	private ddbc m_ddb;
    private trcc m_trc;
    /**
     * Set during cfg_from_ext_format; clean() cleans it.
     */
    private cfg_ext_load_error_handler m_errh;
	/**
	 * Null until the first table access call.
	 */
	private Map m_table_accesses;
    /**
     * Set only by the main constructor.
     */
    private KBOManager mKboManager;
}
