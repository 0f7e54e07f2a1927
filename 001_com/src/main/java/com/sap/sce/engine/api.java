package com.sap.sce.engine;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.sce.engine.cfg.cfg_ext_load_error_handler_imp;
import com.sap.sce.engine.cfg.cfg_ext_load_error_handler_tolerant;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.ddb.ddbc_fact_trc_filter;
import com.sap.sce.front.base.Config;
import com.sap.sce.kbrt.ext_config_writable;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_profile;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.trc.trace;
import com.sap.sxe.trc.trc_filter_obj;
import com.sap.sxe.util.binding;

import java.io.FileNotFoundException;
import java.util.Hashtable;

/**
 * This is the singular entrance to the SCE engine. It provides some
 * static methods for creating configurations.
 * 
 * 
 */
public class api
{
	/**
	 * Creates an empty configuration
	 * @param kb the knowledge base that is used as a basis
	 * @param profile a (possibly null) kb profile
	 * @param context the initial configuration context
	 * @param trc a trace output channel
	 */
	public static configuration cfg_new(kb kb, kb_profile profile, Hashtable context, trace trc)
	{
		// The profile may be null.
		return new cfg_imp(kb, profile, context, trc);
	}

	/**
	 * Creates an empty configuration using the specified Config for some parameters.
	 * @param kb the knowledge base that is used as a basis
	 * @param profile a (possibly null) kb profile
	 * @param config the config to get the parameters from
	 * @param context the initial configuration context
	 * @param trc a trace output channel
	 */
	public static configuration cfg_new(
		kb kb,
		kb_profile profile,
		Config config,
		Hashtable context,
		trace trc,
		KBOManager kboManager)
	{
		// The casts need a kb that is a kbrti_internal and a trace that is a trcc; any other
		// implementation fails with ClassCastException.
		return new cfg_imp((kbrti_internal)kb, profile, config, context, (trcc)trc, kboManager);
	}

	/**
	 * Loads a configuration from disk
	 * @param cfg_file_name disk location
	 * @param context the new config context
	 * @param config config
	 * @param trc trace
	 */
	public static configuration cfg_load(String cfg_file_name, Hashtable context, Config config, trace trc)
		throws FileNotFoundException, cfg_ext_load_exception
	{
		// Uses the default error handler cfg_ext_load_error_handler_imp.
		return cfg_imp.cfg_load(cfg_file_name, context, config, trc, new cfg_ext_load_error_handler_imp());
	}

	/**
	 * loads a configuration from disk using a given error handler
	 * @param cfg_file_name
	 * @param context
	 * @param config
	 * @param trc
	 * @param errh custom error handler
	 * @return the new configuration
	 * @throws FileNotFoundException loading from disk did not work
	 */
	public static configuration cfg_load(
		String cfg_file_name,
		Hashtable context,
		Config config,
		trace trc,
		cfg_ext_load_error_handler errh)
		throws FileNotFoundException
	{
		return cfg_imp.cfg_load(cfg_file_name, context, config, trc, errh);
	}

	/**
	 * Creates a configuration from external format and the specified config.
	 * @param kb
	 * @param cfg_ext
	 * @param config
	 * @param context
	 * @param trc
	 * @param strategy id for the error handling (0=cfg_ext_load_error_handler_imp,
	 *        1=cfg_ext_load_error_handler_tolerant)
	 */
	public static configuration cfg_from_ext_format(kb kb,
	            							ext_configuration cfg_ext,
	                                        Config config,
	                                        Hashtable context,
	                                        trace trc,
	                                        int strategy,
	                                        KBOManager kboManager)
	throws cfg_ext_load_exception
	{
		cfg_ext_load_error_handler errh = null;
		// Strategy 0 selects cfg_ext_load_error_handler_imp, 1 selects
		// cfg_ext_load_error_handler_tolerant; any other value throws exc_internal_error.
		switch (strategy)
		{
			case 0 :
				errh = new cfg_ext_load_error_handler_imp();
				break;
			case 1 :
				errh = new cfg_ext_load_error_handler_tolerant();
				break;
			default :
				throw new exc_internal_error("Illegal load error handler id (strategy): "+strategy);
		}
		return cfg_imp.cfg_from_ext_format(kb,cfg_ext, config, context, trc, errh,kboManager);
	}

	/**
	 * Creates a configuration from external format and the specified config.
	 * @param cfg_ext
	 * @param context
	 * @param config
	 * @param trc
	 * @param strategy id for the error handling (0=cfg_ext_load_error_handler_imp,
	 *        1=cfg_ext_load_error_handler_tolerant)
	 */
	public static configuration cfg_from_ext_format(ext_configuration cfg_ext,
											Hashtable context,
											Config config,
											trace trc,
											int strategy,
											KBOManager kboManager)
	throws cfg_ext_load_exception
	{
		return cfg_from_ext_format(config.getKnowledgeBase().getKb(), cfg_ext, config, context, trc, strategy,kboManager);
	}
	/**
	 * Creates a configuration from external format and the specified config and error handler.
	 * @param kb
	 * @param cfg_ext
	 * @param config the new configuration's config
	 * @param context new configuration context
	 * @param trc trace
	 * @param errh error handler
	 * @return a new configuration
	 */
	public static configuration cfg_from_ext_format(kb kb,ext_configuration cfg_ext, Config config, Hashtable context, trace trc, cfg_ext_load_error_handler errh, KBOManager kboManager)
	{
		return cfg_imp.cfg_from_ext_format(kb,cfg_ext, config, context, trc, errh, kboManager);
	}

	/**
	 * Creates a configuration from external format and the specified config and error handler.
	 * @param cfg_ext
	 * @param context
	 * @param config
	 * @param trc
	 * @param errh custom error handler
	 */
	public static configuration cfg_from_ext_format(ext_configuration cfg_ext,
	        										Hashtable context,
	        										Config config,
	        										trace trc,
	        										cfg_ext_load_error_handler errh,
	        										KBOManager kboManager)
	throws cfg_ext_load_exception
	{
		// Same as the overload with a kb, with the config's kb.
		return cfg_imp.cfg_from_ext_format(config.getKnowledgeBase().getKb(), cfg_ext, config, context, trc, errh, kboManager);
	}

	/**
	 * Creates a configuration from external format and the specified config and error handler.
	 * The strategy is ignored; the given error handler is used.
	 * @param cfg_ext
	 * @param context
	 * @param config
	 * @param trc
	 * @param errh custom error handler
	 */
	public static configuration cfg_from_ext_format(ext_configuration cfg_ext,
        										Hashtable context,
        										Config config,
        										trace trc,
        										int strategy,
        										cfg_ext_load_error_handler errh,
										        KBOManager kboManager)
		throws cfg_ext_load_exception
	{
		// The strategy argument is never read; only errh reaches the loader.
		return cfg_imp.cfg_from_ext_format(config.getKnowledgeBase().getKb(), cfg_ext, config, context, trc, errh, kboManager);
	}

	/**
	 * Creates an external configuration format from a newly created object
	 * @param config_name 				name to be given to saved configuration
	 * @param sce_version 				number of current engine version
	 * @param entry_system 				name of the "source" system
	 * @param kb_name 					name of knowledge base
	 * @param kb_version 				version of knowledge base
	 * @param kb_build 					build of knowledge base
	 * @param kb_profile 				name of knowledge base profile
	 * @param language 					language, in which the values are returned
	 * @param rootid					The (internal) id of the root instance
	 * @param consistent 				internal consistency state when saved
	 * @param complete 					internal completeness state when saved
	 */
	public static ext_config_writable cfg_ext_new(
	String config_name, 				// Config's name
	String sce_version, 				// SCE version id
	String entry_system, 				// entry system
	String kb_name, 					// KB's name
	String kb_version, 					// KB's version
	int kb_build, 						// KB's build version
	String kb_profile, 					// KB's profile
	String language, 					// (cstic)-value's language
	Integer rootid,						// The id of the root instance 
	boolean consistent, 				// Config's consistency
	boolean complete) 					// Config's completeness
	{
		return new c_ext_cfg_imp(
			config_name,
			sce_version,
			entry_system,
			kb_name,
			kb_version,
			kb_build,
			kb_profile,
			language,
			rootid,
			consistent,
			complete);
	}

	/**
	 * Reads an external configuration file
	 * @param cfg_ext_file_name the name of a valid sce config file
	 * @return the read sce config file
	 * @throws FileNotFoundException could not find file
	 */
	public static ext_configuration cfg_ext_read_data(String cfg_ext_file_name) throws FileNotFoundException
	{
		return c_ext_cfg_imp.cfg_ext_read_data(cfg_ext_file_name);
	}

	/**
	 * Creates a trace filter for facts
	 * @param what instances of interest
	 * @param obs a kb_observable
	 * @param facet a ddb facet
	 * @param bind a binding
	 * @return class for selecting facts by instances, observables, facets and values
	 */
	public static trc_filter_obj ddb_make_fact_trc_filter(
		oo_class what,
		kb_observable obs,
		ddb_facet facet,
		binding bind)
	{
		return new ddbc_fact_trc_filter(what, obs, facet, bind);
	}

	/**
	 * Returns the current version of the engine interface.
	 * @return the version
	 */
	public static String sce_get_version()
	{
		// A fixed string; any change must be made by hand.
		return "SCE 5.0";
	}
}
