/*
 * Abstract base for loaders that read a knowledge base from database tables into working-set
 * objects. Static factories pick a concrete loader from the client kind and whether the database
 * is local. load_kb runs kbrtx_init, then the fixed sequence in kbrtx_fully_load: notice steps,
 * mostly delegated to kbrtc_load_notice_kb_entities, then binary, class, table, text and docref
 * loading, and finally the loaded flag on each fiber kb. Query helpers build sys_query_pair arrays
 * with the KBID condition first and the client (MANDT) condition last. The type-info readers take
 * the current row of a shared result cursor, consume the contiguous run of matching domain rows
 * and leave both cursors positioned for the next characteristic.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.evcl.evcl_kb;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_cstic_value;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_factory;
import com.sap.sce.kbrt.kb_query_table_result_bypass_buffer;
import com.sap.sce.kbrt.kbrti_db_constants;
import com.sap.sce.kbrt.user.kb_user_extension_loader;
import com.sap.sxe.Environment;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.sxe.db.sys_variant;
import com.sap.sxe.sys.exc.exc_not_reached;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.imp.bdt_value_imp;
import com.sap.sxe.util.imp.boolean_type_imp;
import com.sap.sxe.util.imp.currency_type_imp;
import com.sap.sxe.util.imp.date_type_imp;
import com.sap.sxe.util.imp.fixed_type_imp;
import com.sap.sxe.util.imp.float_type_imp;
import com.sap.sxe.util.imp.int_type_imp;
import com.sap.sxe.util.imp.ordered_symbol_value_imp;
import com.sap.sxe.util.imp.symbol_type_imp;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.imp.time_type_imp;
import com.sap.sxe.util.imp.unit_imp;
import com.sap.sxe.util.numeric_value;
import com.sap.sxe.util.symbol_domain;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.unit;
import com.sap.sxe.util.util_api;
import com.sap.sxe.util.util_conversion_engine;
import com.sap.sxe.util.xnumeric_domain;
import com.sap.sxe.util.xnumeric_interval;
import com.sap.sxe.util.xnumeric_interval_domain;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Abstract class providing the fundamental interface for any kb loader.
 */

abstract public class kb_loader implements Serializable, kbrti_db_constants {
	/**
	 * Shared by all loader instances; used by kbrt_check_db_results to report missing or empty
	 * type rows.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory
		.getLoggingHandle(kb_loader.class.getName());

	/**
	 * Set only through get_sce_instance(String); the base class never reads it.
	 */
	protected String dataSourceName;

	/**
	 * constants which identify the different kinds of clients
	 */
	protected static final int c_sce_loader         = 0;
	protected static final int c_pme_loader         = 1;
	protected static final int c_pme_service_loader = 2;

	/**
	 * array of available client-type specific loaders
	 */
	private static kb_loader C_LOADER_BY_CLIENT[] = new kb_loader[3];
	
	/**
	 * returns an instance of the SCE loader
	 */
	public static kb_loader get_sce_instance() {
		// The no-argument form asks for a rich client.
		return get_sce_instance(Boolean.TRUE);
	}
	
	/**
	 * returns an instance of the SCE loader
	 * @param isRich flag if a rich client is used
	 * @return kb loader
	 */
	public static kb_loader get_sce_instance(Boolean isRich) {
		return get_instance(c_sce_loader, isRich);
	}
	
	/**
	 * returns an instance of the SCE loader
	 * @param dataSourceName name of the data source
	 * @return kb loader
	 */
	public static kb_loader get_sce_instance(String dataSourceName) {
		// The data source name is set on the instance that get_instance returns. A new loader is
		// built on each call unless C_LOADER_BY_CLIENT already holds one, so this name may not
		// reach other callers.
		kb_loader sceKBLoader = get_sce_instance();
		sceKBLoader.dataSourceName = dataSourceName;
		return sceKBLoader;
	}
	
	
	/**
	 * returns an instance of the SCE or PMS loader
	 */
	private static kb_loader get_instance(int application, Boolean isRich) {
		// A non-null slot in C_LOADER_BY_CLIENT is returned as is. Nothing here writes into the
		// array, so otherwise a new loader is built on every call.
		kb_loader loader = C_LOADER_BY_CLIENT[application];
		if (loader != null) {
			return loader;
		}

		// The service loader is chosen before the local-database check and does not receive
		// isRich.
		if (application == c_pme_service_loader) {
			loader = new kbrtc_crm_service_loader(application);
		
			return loader;
		}
		// For a remote database the loader gets isRich; the local (msa) loader is built without
		// it.
		if (Environment.is_local_db() == false) { // db is not local
			loader = new kbrtc_crm_loader(application, isRich);
		}
		else { // local db is accessed
			loader = new kbrtc_msa_loader(application);
		}
		return loader;
	}

	// ------- Utility methods -----------

	protected static sys_query_pair kbrtx_create_db_query(kb_cstic cstic, binding b, String operator) {
		// The query column is the characteristic's external form and the value comes from the
		// binding.
		sys_query_pair query = null;
		String name = cstic.kb_get_cstic_ext_form();

		// Only bdt_value_imp bindings can be turned into a sys_variant; any other binding type
		// ends in exc_not_reached.
		if (b instanceof bdt_value_imp) {
			sys_variant variant = ((bdt_value_imp)b).make_sys_variant();
			query = new sys_query_pair(name,variant,operator);
		} else {
			throw new exc_not_reached();
		}

		return(query);
	}

	/**
	 * Conditions with a null binding are skipped, and the array is then trimmed to the filled
	 * length. For example, three class queries whose second binding is null give a result of
	 * length 2, holding the first and third conditions in their original order.
	 */
	protected static sys_query_pair[] kbrtx_create_sys_queries(kb_class_query_seq query_seq) {
		sys_query_pair[] query = new sys_query_pair[query_seq.length()];
		int i = 0;
		for (Enumeration e = query_seq.elements(); e.hasMoreElements();) {
			kb_class_query class_query = (kb_class_query)e.nextElement();
			kb_cstic  cstic = class_query.kb_get_cstic();
			binding   b     = class_query.kb_get_binding();
			String operator = null;
			operator = class_query.kb_get_operator();
			if (b != null) {
				query[i++] = kbrtx_create_db_query(cstic, b, operator);
			}
		}

		sys_query_pair result[] = new sys_query_pair[i];
		System.arraycopy(query,0,result,0,i);
		return(result);
	}

	/**
	 * Collects the internal ids (kb uid plus class uid) of every product whose decomposition
	 * exists but is not yet loaded, and marks each such decomposition loaded. A second call with
	 * the same classes therefore returns an empty set. The first pass only counts, so the set
	 * stays empty and no decomposition is touched when none qualifies.
	 */
	protected static hash_set kbrtx_create_class_with_decomp_id_seq(read_only_sequence classes) {
		
		int decomp_count = 0;
		hash_set oo_class_ids = new hash_set();
		Enumeration elements = classes.elements();
		while (elements.hasMoreElements()) {
			kbrti_gen_oo_class obj = (kbrti_gen_oo_class)elements.nextElement();
			if (obj instanceof kbrti_product) {
				kbrti_product product = (kbrti_product)obj;
				kb_decomp decomp = product.kbrtx_has_decomp_no_load_p();
				if (decomp != null) {
					if (!decomp.kbrtx_loaded_p()) {
						decomp_count ++;
					}
				}
			}
		}

		// only create query if there are products with decompositions
		if ( decomp_count != 0 ) {		
			Enumeration elements_1 = classes.elements();
			while (elements_1.hasMoreElements()) {
				kbrti_gen_oo_class obj = (kbrti_gen_oo_class)elements_1.nextElement();
				if (obj instanceof kbrti_product) {
					kbrti_product product = (kbrti_product)obj;
					kb_decomp decomp = product.kbrtx_has_decomp_no_load_p();
					if (decomp != null) {
						if (!decomp.kbrtx_loaded_p()) {
							// The decomposition is flagged loaded here, as its id is collected and
							// before any data is read for it.
							kbrtc_internal_id oo_class_id = new kbrtc_internal_id(obj.kbrtx_get_kb().get_uid(), obj.get_uid());
							oo_class_ids.push(oo_class_id);
							decomp.kbrtx_set_loaded_p();
						}
					}
				}				
			}
		}
		return(oo_class_ids);	
	}


	/**
	 * A value of 1 skips user extensions and makes boolean_type_info build ordered symbol values;
	 * any other value takes the default paths.
	 */
	protected int m_loading_mode = 0;
	
	
	
	/**
	 * Defaults to a rich client; get_instance passes its own flag to the remote loader.
	 */
	protected Boolean isRich = Boolean.TRUE;

	/**
     * Get the isRich of the kb Loader
	 * @return isRich
	 */
	public Boolean getIsRich() {
		return isRich;
	}

	/**
		 * Set the isRich of the kb Loader
		 * @param isRich the isRich to set
		 */
	public void setIsRich(Boolean isRich) {
		this.isRich = isRich;
	}

	/**
	 * Must be set by a subclass before require_kb or load_kb run, since both dereference it
	 * directly.
	 */
	protected kb_factory m_factory = null;

    /**
     * returns the KB with the ID which is inserted as parameter. The return value must be of type {@link kbrti_internal}.
     * An exception is thrown if the KB ID does not exist.
     * 
     * @param id KB ID
     * @return kb KB
     * 
     */
    protected kbrti_internal require_kb(Integer id) {
		// A kb id unknown to the factory is treated as unreachable and ends in exc_not_reached
		// instead of returning null.
		kbrti_internal kb = m_factory.kb_find_kb(id);
		if (kb == null) {
			throw new exc_not_reached();
		}
		return(kb);
	}

	/**
	 * A null raw_unit gives a null unit. Otherwise the conversion engine's physical unit of that
	 * name is preferred, and when there is no engine or no match a plain unit_imp carrying the raw
	 * name is created, so a non-null input always yields a unit.
	 */
	protected unit create_unit(String raw_unit) {
		unit u = null;
		if (raw_unit != null) {
			util_conversion_engine ce = util_api.util_create_conversion_engine();
			if (ce != null) {
				u = ce.find_physical_unit_by_name(raw_unit);
			}
			if (u == null) {
				u = new unit_imp(raw_unit);
			}
		}
		return(u);
	}

	// ------- Primary methods ------

	/**
	 * Loads a kb sheaf consisting of a kb and all the kbs it depends upon by loading counterpart for each kb.
	 * 
	 * @param kb_id ID of the KB
	 */
	public synchronized kbrti_internal load_kb(Integer kb_id) {
		// The steps must run in this order: kbrtx_init resolves the kb and its working set, the
		// full load fills that working set, and only then is the factory's state reset. The method
		// is synchronized so that concurrent loads through one loader do not interleave these
		// steps.
		kbrti_internal	subkb = kbrtx_init(kb_id);
		
		kbrtx_fully_load(subkb.kb_get_working_set());
		m_factory.reset();
		return(subkb);
	}

	/**
	 * Reads the restrictions a business object and category impose on the configuration of subkb.
	 */
	abstract public ext_configuration kb_get_external_restrictions(kbrti_internal subkb, String bo, String bo_cat);

	/**
	 * Loads the document specified in <code>docref</code>
	 */
	public abstract kb_document kbrt_load_document(kbrti_working_set kb, kb_docref docref);


	// ------- Worker methods ------

	protected void kbrtx_notice_user_extensions(kbrti_working_set kb) {
		// In loading mode 1 no user extension is loaded, so the working set keeps whatever
		// extension it already had.
		if (m_loading_mode == 1) {
			return;
		}

		cleanable kb_user_extension = kb_user_extension_loader.load_kb_user_extension(kb);
		kb.kb_set_user_extension(kb_user_extension);
	}

	// interface to knowledge-base

	public abstract vector kb_get_sheaf(kbrti_internal subkb, boolean classical, boolean facet);
	/**
	 * Must return the kb for kb_id with a working set attached, because load_kb immediately calls
	 * kb_get_working_set on the result.
	 */
	protected abstract kbrti_internal kbrtx_init(Integer kb_id);

	// access methods
	abstract void kbrtx_load_table_column_positions(kbrti_internal kb, Integer table_id, hashtable table_col_pos, hashtable col_names);
	/**
	 * Returns the value texts of one characteristic in the given language.
	 */
	abstract hashtable kbrtx_get_cstic_val_text(kbrti_internal kb, Integer cstic_id, language lang);
	public abstract String kbrtx_get_design_group_text(kbrti_internal kb, Integer dg_id, Integer cstic_key, language lang);
	// bulkloading interface

	public abstract hashtable kbrtx_get_design_group_text(kbrti_internal kb, Integer dg_id, Integer cstic_key);

	/**
	 * The kbrtx_get_local_* methods below fill the passed set or vector for the working set's kbs
	 * instead of returning a result.
	 */
	public abstract void kbrtx_load_design_group_text(kbrti_working_set kb);

	public abstract void kbrtx_get_local_decompositions(kbrti_working_set kb, vector comp_set);
	public abstract void kbrtx_get_local_characteristics(kbrti_working_set kb, read_only_sequence oo_classes, hash_set cstic_set);
	public abstract void kbrtx_get_local_views(kbrti_working_set kb,  hash_set cstic_set);
	public abstract void kbrtx_get_local_facets(kbrti_working_set kb,  hash_set fct_set);
	public abstract void kbrtx_get_local_user_input_forbidden(kbrti_working_set kb, hash_set uf_set);
	public abstract void kbrtx_get_local_visibilities(kbrti_working_set kb,  hash_set vl_set);
	public abstract void kbrtx_get_local_domains(kbrti_working_set kb,  hash_set domain_set);
	public abstract void kbrtx_get_table_and_function_keys(kbrti_working_set kb,  hash_set key_set);
	public abstract void kbrtx_get_table_and_function_cstics(kbrti_working_set kb, hash_set table_and_function_cstic_set);
	public abstract void kbrtx_cstic_load_val_text(kbrti_working_set kb);
	public abstract void kbrtx_get_cstic_text(kbrti_working_set kb);
	public abstract void kbrtx_get_profile_text(kbrti_working_set kb);
	public abstract void kbrtx_get_oo_class_text(kbrti_working_set kb);
	public abstract void kbrtx_get_dep_text(kbrti_working_set kb);
	public abstract void kbrtx_get_unit_text(kbrti_working_set kb);
	public abstract void kbrtx_load_binary(kbrti_working_set kb);
	/**
	 * Reads characteristic rows from table using query and passes each one to f, collecting into
	 * cstic_set.
	 */
	abstract void kbrtx_handle_cstic_data(kbrti_working_set kb, String table, sys_query_pair[] query, String[] cstic_names, String[] array_cstic_names, cstic_data_fn f, hash_set cstic_set);
	public abstract void kbrtx_get_local_defaults(kbrti_working_set kb, hash_set cstic_set);
	public abstract void kbrtx_load_longtxt(kbrti_working_set kb);
	public abstract void kbrtx_load_docrefs(kbrti_working_set kb);

	/**
	 * Returns the name of the knowledge base which can be used as a model for the configuration of 'product_name'.
	 */
	public abstract String kb_find_model_for_product(String product_name, int ext_conf_id);
	
    /**
     * Returns the ordered hierarchy array for the handed over knowledge base.
     * 
     * @param kb_id Id of the knowledge base
     * @return hierarchy
     * @see #kb_get_sheaf(kbrti_internal, boolean, boolean)
     */
	public abstract String[] kb_get_hierarchy(Integer kb_id);

	// access methods for table data

	public abstract String kbrtx_get_phys_table_name(kbrti_table_internal table);
	/**
	 * Fills the two caller-supplied arrays with physical column names for the table and the given
	 * query pairs.
	 */
	public abstract void kbrtx_get_phys_column_names(kbrti_table_internal table,
	                                 sys_query_pair[] query_pairs,
	                                 String[] container_class_column_names,
	                                 String[] variant_table_column_names);

	/**
	 * Answers a table query from the database instead of from loaded rows; the bypass variant
	 * returns its rows directly.
	 */
	public abstract void kb_execute_on_disk_query(kbrti_table_internal tab, kb_class_query_seq oo_class_queries, kbrti_cstic_internal[] cstics);
	public abstract kb_query_table_result_bypass_buffer kb_execute_on_disk_query_bypass_buffer(kbrti_table_internal tab, kb_class_query_seq oo_class_queries, kb_cstic_seq in_cstics, kb_cstic_seq out_cstics);
	public abstract void kbrtx_load_table_data(kbrti_table_internal table);
	public abstract int kb_get_full_row_count(String table_name);

	// access methods for tasks and events
	public abstract void pms_fully_read_segment_to_control(kbrti_internal kb, kbrti_pms_control control,
														   kbrti_pms_segment segment);

	/**
	 * Loads the source code of the dependency with id <code>dep_id</code> from the KB <code>kb</code>.
	 *
	 * @param kb the kb to read data from
	 * @param dep_id the id of the dep to load
	 */
	public abstract vector kbrtx_load_dep_source_code(kbrti_internal kb, int dep_id);

	// sequence loader

	public vector evclx_load_dependencies(kbrti_internal kb) {
		// The evclx_* loaders delegate to kbrtc_load_compilate and pass this loader as the data
		// source.
		return(kbrtc_load_compilate.evclx_load_dependencies(this, kb));
	}

	public vector evclx_load_mat_deps(kbrti_internal kb) {
		return(kbrtc_load_compilate.evclx_load_mat_deps(this, kb));
	}


	public vector evclx_load_item_deps(kbrti_internal kb, kb_decomp decomp) {
		return(kbrtc_load_compilate.evclx_load_item_deps(this, kb, decomp));
	}

	public vector evclx_load_cstic_deps(kbrti_internal kb) {
		return(kbrtc_load_compilate.evclx_load_cstic_deps(this, kb));
	}

	public vector evclx_load_value_deps(kbrti_internal kb) {
		return(kbrtc_load_compilate.evclx_load_value_deps(this, kb));
	}

	public vector evclx_load_decomps(kbrti_internal kb) {
		return(kbrtc_load_compilate.evclx_load_decomps(this, kb));
	}

	// net data

	public boolean kbrt_load_net_blob(kbrti_internal kb, kbrti_pms_control control, kbrti_pms_segment segment) {
		// The base loader provides no net blob and reports false; a subclass can override this.
		return(false);
	}

	// -----------------------

	protected abstract String kbrtx_build_class_name(String base_name, int kb_id);

	// -----------------------

	private void kbrtx_fully_load(kbrti_working_set kb) {
		// The order matters. Entities are noticed first, binary data and the class set are loaded
		// after the notices have registered them, and the classical engine is initialised only
		// when the kb has classical dependencies. Table content, texts and docrefs follow. The
		// fiber kbs are flagged loaded last, so an exception in any earlier step leaves them
		// unflagged.
		kb.kbrtx_init_for_load();
		kbrtx_notice_classes_and_products(kb);
		kbrtx_load_class_order(kb);
		kbrtx_create_hierarchy(kb);
		kbrtx_notice_dependencies(kb);
		kbrtx_notice_symbol_table(kb);
		kbrtx_notice_unit_defs(kb);
		kbrtx_notice_global_characteristics(kb);
		kbrtx_notice_cstics_table_references(kb);
		kbrtx_notice_founding_classes(kb);
		kbrtx_handle_unattached_cstics(kb);
		kbrtx_notice_decompositions(kb);
		kbrtx_notice_designs(kb);
		kbrtx_notice_profiles(kb);
		kbrtx_notice_design_groups(kb);
		kbrtx_notice_design_group_refs(kb);
		kbrtx_notice_conf_profiles(kb);
		kbrtx_notice_varconds(kb);
		kbrtx_notice_tasks_and_events(kb);
		kbrtx_notice_cnt_dep(kb);
		kbrtx_notice_user_extensions(kb);
		

		kb.kbrtx_load_binary();
		kb.kbrtx_load_class_set(kb.kb_get_oo_classes(), this);
		kb.kbrtx_load_table_and_function_set();

		kbrtx_notice_supported_languages(kb);

		kbrtx_notice_dep_sources(kb);
		kbrtx_notice_mapped_dependencies(kb);
		kbrtx_notice_xrefs(kb);

		kbrtx_fully_load_tasks_and_events(kb);
		if (kb.kb_has_classical_dep_p()) {
			evcl_kb.evcl_init(kb.kb_get_root_kb(), this);
		}

		kbrtx_load_table_content(kb);
		kb.kbrtx_load_text(this);
		kb.kbrtx_load_docrefs(this);
		kbrtx_set_loaded_flag(kb);
	}

	// notice methods

	protected void kbrtx_notice_supported_languages(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_supported_languages(this, kb);
	}

	protected void kbrtx_notice_cnt_dep(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_cnt_dep(this, kb);
	}

	protected void kbrtx_notice_tasks_and_events(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_tasks_and_events(this,kb);
	}

	protected void kbrtx_notice_varconds(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_varconds(this, kb);
	}

	protected void kbrtx_notice_conf_profiles(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_conf_profiles(this, kb);
	}

	protected void kbrtx_notice_design_group_refs(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_design_group_refs(this, kb);
	}

	protected void kbrtx_notice_design_groups(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_design_groups(this, kb);
	}

	protected void kbrtx_notice_profiles(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_profiles(this, kb);
	}

	protected void kbrtx_notice_designs(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_designs(this, kb);
	}

	/**
	 * No-op in the base class. This and the next two hooks mark points in kbrtx_fully_load where a
	 * subclass can add a step.
	 */
	protected void kbrtx_notice_dep_sources(kbrti_working_set kb) {
	}

	protected void kbrtx_notice_mapped_dependencies(kbrti_working_set kb) {
	}

	protected void kbrtx_notice_xrefs(kbrti_working_set kb) {
	}

	protected void kbrtx_notice_decompositions(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_decompositions(this, kb);
	}

	protected void kbrtx_notice_founding_classes(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_founding_classes(this, kb);
	}
	protected void kbrtx_notice_cstics_table_references(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_cstics_table_references(this, kb);
	}

	protected void kbrtx_notice_global_characteristics(kbrti_working_set kb) {
		// The true flag is passed through unchanged to kbrtc_load_notice_kb_entities.
		kbrtc_load_notice_kb_entities.kbrtx_notice_global_characteristics(this, kb, true);
	}

	protected void kbrtx_notice_unit_defs(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_unit_defs(this, kb);
	}

	protected void kbrtx_notice_symbol_table(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_symbol_table(this, kb);
	}

	protected void kbrtx_notice_dependencies(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_dependencies(this, kb);
	}


	protected void kbrtx_notice_classes_and_products(kbrti_working_set kb) {
		kbrtc_load_notice_kb_entities.kbrtx_notice_classes_and_products(this, kb);
	}

	protected abstract void kbrtx_load_class_order(kbrti_working_set kb);

	protected abstract void kbrtx_create_hierarchy(kbrti_working_set kb);

	protected abstract void kbrtx_handle_unattached_cstics(kbrti_working_set kb);

	/**
	 * Marks every fiber kb that was still unloaded when this step runs, looking each proxy up by
	 * id in the working set.
	 */
	private void kbrtx_set_loaded_flag(kbrti_working_set kb) {
		int[] kbids = kb.kb_get_unloaded_fiber_kbids();
		for ( int i=0; i< kbids.length; i++ ) {
	        kbrti_internal current_kb_proxy = kb.kb_find_kb(new Integer(kbids[i]));
	        // Flag current fiber kb as being loaded
			current_kb_proxy.set_loaded_p(true);
		}
	}

	public abstract String kbrtx_get_mapped_db_table_name( String table_name );

	public void kbrtx_load_table_content(kbrti_working_set kb) {
		boolean loaded = true;
		// Every table gets its loading initialised; the fully loaded flag is cleared if any
		// table fails. With no tables the flag is left untouched.
		for (Enumeration e = kb.kb_get_tables().elements(); e.hasMoreElements();) {
			// The init call is placed left of && so that short-circuiting never skips it once an
			// earlier table has failed.
			loaded = ((kbrti_table_internal)e.nextElement()).kbrtx_init_loading(this) && loaded;
		}
		if (!loaded) {
			kb.kbrtx_set_fully_loaded(false);
		}
	}

	// PMS

	private void kbrtx_fully_load_tasks_and_events(kbrti_working_set kb) {
		// Each task control is fully loaded through this loader; kbrtx_fully_load calls this
		// before the classical engine is initialised.
		for (Enumeration e = kb.kbrtx_get_tasks().elements(); e.hasMoreElements();) {
			kbrti_pms_control control = (kbrti_pms_control)e.nextElement();
			control.kbrt_pms_fully_load_control(this);
		}
	}

	// query creation

	protected sys_query_pair[] kbrtx_create_client_query() {
		// Gives a one-element array holding only the MANDT condition.
		return(kbrtx_create_client_query(1));
	}

	/**
	 * Only the last slot is filled, with the client condition; the caller fills slots 0 to
	 * query_count-2. For query_count 3 the result is [null, null, MANDT]. A query_count of 0 fails
	 * on index -1.
	 */
	public sys_query_pair[] kbrtx_create_client_query(int query_count) {
		sys_query_pair[] query = new sys_query_pair[query_count];
		query[query_count - 1] = new sys_query_pair("MANDT", kb_get_client());
		return(query);
	}

	protected sys_query_pair[] kbrtx_create_kbid_query(kbrti_working_set kb) {
		return(kbrtx_create_kbid_query(kb, 1));
	}

	/**
	 * The array has query_count+1 slots: slot 0 holds the fiber KBID condition and slot
	 * query_count holds MANDT, leaving slots 1 to query_count-1 for the caller. For query_count 1
	 * the result is [KBID, MANDT]; for 3 it is [KBID, null, null, MANDT].
	 */
	protected sys_query_pair[] kbrtx_create_kbid_query(kbrti_working_set kb, int query_count) {
		if (query_count < 1) {
			throw new exc_not_reached();
		}
		sys_query_pair[] query = new sys_query_pair[query_count + 1];
		query[0] = kbrtx_create_fiber_query(kb);
		query[query_count] = new sys_query_pair("MANDT", kb_get_client());
		return(query);
	}

	/**
	 * Same layout as kbrtx_create_kbid_query, but the KBID condition matches only this kb's uid
	 * rather than all unloaded fibers.
	 */
	protected sys_query_pair[] kbrtx_create_subkb_query(kbrti_internal kb, int query_count) {
		if (query_count < 1) {
			throw new exc_not_reached();
		}
		sys_query_pair[] query = new sys_query_pair[query_count + 1];
		query[0] = new sys_query_pair("KBID", kb.get_uid().intValue());
		query[query_count] = new sys_query_pair("MANDT", kb_get_client());
		return(query);
	}

	/**
	 * Builds the same array as kbrtx_create_subkb_query, for callers that hold a kbrti_internal.
	 */
	protected sys_query_pair[] kbrtx_create_kbid_query(kbrti_internal kb, int query_count) {
		if (query_count < 1) {
			throw new exc_not_reached();
		}
		sys_query_pair[] query = new sys_query_pair[query_count + 1];
		query[0] = new sys_query_pair("KBID", kb.get_uid().intValue());
		query[query_count] = new sys_query_pair("MANDT", kb_get_client());
		return(query);
	}

	/**
	 * Matches KBID against the whole array of fiber kbs not yet loaded. The same array decides
	 * which kbs kbrtx_set_loaded_flag later flags.
	 */
	protected sys_query_pair kbrtx_create_fiber_query(kbrti_working_set kb) {
		int[] kbids = kb.kb_get_unloaded_fiber_kbids();
		return(new sys_query_pair("KBID", kbids));
	}

	/**
	 * Takes effect for later loads; see m_loading_mode for the one value that changes behaviour.
	 */
	public void set_loading_mode(int loading_mode) {
		m_loading_mode = loading_mode;
	}

	// service methods to part with SCE context

	/**
	 * Returns the client id for the external data base.
	 */
	public String kb_get_client() {
		// Used as the MANDT value in every client condition built above.
		return Environment.get_client();
	}

	// -------------------------------------------
	//
	// Data base helper methods
	//
	// -------------------------------------------

	protected res kbrtx_read_table(String itable, sys_query_pair[] query_pair, String[] projection) {
		// Each read_table variant first maps the logical table name to the physical name through
		// kbrtx_get_mapped_db_table_name, then reads from kb_db() or from the given database.
		String table = kbrtx_get_mapped_db_table_name(itable);
		return kb_db().db_read_table(table, query_pair, projection);
	}

	protected res kbrtx_read_table( db database, String itable, sys_query_pair[] query_pair, String[] projection ) {
		String table = kbrtx_get_mapped_db_table_name(itable);
		return database.db_read_table(table, query_pair, projection);
	}

	protected res kbrtx_read_table(String itable, sys_query_pair[] query_pair, String[] projection, String[] sort) {
		String table = kbrtx_get_mapped_db_table_name(itable);
		return kb_db().db_read_table(table, query_pair, projection, sort);
	}

	protected res kbrtx_read_table(String iTable, sys_query_pair[] query_pair, String[] projection, String[] sort, boolean NOT_IN_USE) {
		String Table = kbrtx_get_mapped_db_table_name(iTable);
		return kb_db().db_read_table(Table, query_pair, projection, sort, NOT_IN_USE);
	}

	/**
	 * Supplies the database that the read_table helpers use when none is passed.
	 */
	protected abstract db kb_db();
	protected abstract void kbrtx_warning(kbrti_working_set kb, String msg);

	// -------------------------------------------
	//
	// data type loader
	//
	// -------------------------------------------

	protected kb_cstic_type_info string_type_info(kbrti_internal kb, Integer cstic_uid, res string_result, res string_domain_result) {
		// The current row of string_result is used only if column 1 equals cstic_uid. Otherwise
		// the type falls back to a case-insensitive symbol type of length 15 with an empty
		// template. Either way string_result is then moved one row on.
		kbrt_check_db_results(kb, string_result, "COMM_CFGSTRING", cstic_uid);
		Integer kb_uid = kb.get_uid();
		cstic_type_descriptor data_type = null;
		String  template = "";

		Integer uid = string_result.db_get_row_element_int(1);
		if (!uid.equals(cstic_uid)) {
			data_type = symbol_type_imp.get_symbol_type(new Integer(15), false);
		} else {
			Integer length = string_result.db_get_row_element_int(2);
			template = string_result.db_get_row_element_string(3);
			boolean case_sensitive_p = string_result.db_get_row_element_bool(4);
			data_type = symbol_type_imp.get_symbol_type(length, case_sensitive_p);
		}
		vector mnt_domain = null;
		symbol_domain sym_domain = null;
		hashtable val_lngtxt_refs = null;

		kbrti_cstic_internal cstic = kb.kbrtx_cstic_from_uid(cstic_uid);

		// The domain loop starts at the current row of string_domain_result and stops at the first
		// row of another characteristic or kb. That row stays current for the next call, so the
		// domain rows must come grouped by kb and characteristic.
		string_result.db_next_row_p();
		if ( res.db_empty_results_p(string_domain_result) || string_domain_result.db_eof_p() ) {
			// no constraints available
		} else {
			do {
				Integer new_kb_uid = string_domain_result.db_get_row_element_int(0);
				Integer new_cstic_uid = string_domain_result.db_get_row_element_int(1);

				if (!cstic_uid.equals(new_cstic_uid)) {
					break;
				}
				if (!kb_uid.equals(new_kb_uid)) {
					break;
				}
				if (mnt_domain == null) {
					mnt_domain = new vector();
				}
				if (val_lngtxt_refs == null) {
					val_lngtxt_refs = new hashtable();
				}
				Integer sym_id = string_domain_result.db_get_row_element_int(2);
				Integer cstic_val_id = string_domain_result.db_get_row_element_int(3);
				// Column 4 is read but its value is not used.
				string_domain_result.db_get_row_element_int(4);

				symbol_value_imp temp_val = (symbol_value_imp)((kbrti_symbol_mapper)kb).kbrtx_get_symbol(sym_id);
				
				// A symbol id the kb cannot resolve is reported and its row skipped, so the domain
				// may end up shorter than the row count.
				if (temp_val == null) {
					kbrtx_warning(kb.kb_get_working_set(), "symbol ID " + sym_id + "in table " + "COMM_CFGSTRING" + "does not exist in kb " + kb);
				} else {
					if (null == sym_domain) {
						sym_domain = new symbol_domain();
					}
					symbol_value element = temp_val;
					sym_domain.util_push(element);

					mnt_domain.pushz(element);

					// A characteristic value is created only for ids above 0. It is stored under
					// its symbol value in val_lngtxt_refs. With no matching rows, the domain, the
					// value map and sym_domain all stay null.
					if (cstic_val_id != null && cstic_val_id.intValue() > 0) {
						kb_cstic_value cstic_value = cstic.kbrtx_add_cstic_value(cstic_val_id, element);
						val_lngtxt_refs.push(element, cstic_value);
					}
				}
			} while (string_domain_result.db_next_row_p());
		}
		string_type_info sti = new string_type_info(data_type, template, val_lngtxt_refs, mnt_domain);
		if ( sti != null) {
			sti.kbrtx_set_domain(sym_domain);
		}
		return(sti);
	}

	/**
	 * Columns read are unit 2, length 3 and template 4. The result carries no domain and advances
	 * num_result by one row.
	 */
	protected kb_cstic_type_info integer_type_info(kbrti_internal kb, Integer uid, res num_result) {
		kbrt_check_db_results(kb, num_result, "COMM_CFGNUM", uid);

		String raw_unit = num_result.db_get_row_element_string(2);
		Integer length = num_result.db_get_row_element_int(3);
		String template = num_result.db_get_row_element_string(4);
		unit u = create_unit(raw_unit);

		num_result.db_next_row_p();
		cstic_type_descriptor data_type = int_type_imp.get_int_type(length, u);
		return(new numeric_type_info(data_type, template, null));
	}

	/**
	 * When the current COMM_CFGNUM row belongs to another characteristic, the type falls back to
	 * length 6, scale 2, no unit and an empty template. num_result still advances one row, and the
	 * numeric domain is read from num_domain_result in either case.
	 */
	protected kb_cstic_type_info float_type_info(kbrti_internal kb, Integer cstic_uid, res num_result, res num_domain_result) {
		kbrt_check_db_results(kb, num_result, "COMM_CFGNUM", cstic_uid);

		Integer length = null;
		Integer scale = null;
		String  template = "";
		unit u = null;
		Integer uid = num_result.db_get_row_element_int(1);
		if (!uid.equals(cstic_uid)) {
			length = new Integer(6);
			scale  = new Integer(2);
		} else {
			String raw_unit = num_result.db_get_row_element_string(2);
			length = num_result.db_get_row_element_int(3);
			scale = num_result.db_get_row_element_int(4);
			template = num_result.db_get_row_element_string(5);
			u = create_unit(raw_unit);
		}
		num_result.db_next_row_p();

		xnumeric_domain num_domain = kbrtx_get_global_numeric_domain((kbrti_symbol_mapper)kb, cstic_uid, num_domain_result);
		return(new numeric_type_info(float_type_imp.get_float_type(length, scale, u), template, num_domain));
	}

	/**
	 * Fixed-point and currency types read unit 2, length 3, scale 4 and template 5, and carry no
	 * domain.
	 */
	protected kb_cstic_type_info fixed_point_type_info(kbrti_internal kb, Integer uid, res num_result) {
		kbrt_check_db_results(kb, num_result, "COMM_CFGNUM", uid);

		String raw_unit = num_result.db_get_row_element_string(2);
		Integer length = num_result.db_get_row_element_int(3);
		Integer scale = num_result.db_get_row_element_int(4);
		String template = num_result.db_get_row_element_string(5);
		unit u = create_unit(raw_unit);

		num_result.db_next_row_p();
		return(new numeric_type_info(fixed_type_imp.get_fixed_type(length, scale, u), template, null));
	}

	protected kb_cstic_type_info currency_type_info(kbrti_internal kb, Integer uid, res num_result) {
		kbrt_check_db_results(kb, num_result, "COMM_CFGNUM", uid);

		String raw_unit = num_result.db_get_row_element_string(2);
		Integer length = num_result.db_get_row_element_int(3);
		Integer scale = num_result.db_get_row_element_int(4);
		String template = num_result.db_get_row_element_string(5);
		unit u = create_unit(raw_unit);

		num_result.db_next_row_p();
		return(new numeric_type_info(currency_type_imp.get_currency_type(length, scale, u), template, null));
	}

	/**
	 * Dates read length 3 and template 5, take no unit or scale, and do get a numeric domain from
	 * num_domain_result.
	 */
	protected kb_cstic_type_info date_type_info(kbrti_internal kb, Integer cstic_uid, res num_result, res num_domain_result) {
		kbrt_check_db_results(kb, num_result, "COMM_CFGNUM", cstic_uid);
		Integer length = num_result.db_get_row_element_int(3);
		String template = num_result.db_get_row_element_string(5);
		num_result.db_next_row_p();

		xnumeric_domain num_domain = kbrtx_get_global_numeric_domain((kbrti_symbol_mapper)kb, cstic_uid, num_domain_result);
		return(new numeric_type_info(date_type_imp.get_date_type(length), template, num_domain));
	}

	/**
	 * Times read the same columns as dates but carry no domain.
	 */
	protected kb_cstic_type_info time_type_info(kbrti_internal kb, Integer uid, res num_result) {
		kbrt_check_db_results(kb, num_result, "COMM_CFGNUM", uid);
		Integer length = num_result.db_get_row_element_int(3);
		String template = num_result.db_get_row_element_string(5);
		num_result.db_next_row_p();
		return(new numeric_type_info(time_type_imp.get_time_type(length), template, null));
	}

	/**
	 * Unlike string_type_info, length comes from column 3 and template from column 5. The domain
	 * collections start non-empty-capable objects rather than null, and the loop is entered
	 * whenever the result is not empty.
	 */
	protected kb_cstic_type_info boolean_type_info(kbrti_internal kb, Integer cstic_uid, res string_result, res string_domain_result) {
		kbrt_check_db_results(kb, string_result, "COMM_CFGSTRING", cstic_uid);
		Integer kb_uid = kb.get_uid();

		// get field length of string
		Integer length = string_result.db_get_row_element_int(3);
		String  template = string_result.db_get_row_element_string(5);

		cstic_type_descriptor data_type = boolean_type_imp.get_boolean_type(length);
		vector mnt_domain = new vector();
		symbol_domain sym_domain = new symbol_domain();
		hashtable val_lngtxt_refs = new hashtable();

		kbrti_cstic_internal cstic = kb.kbrtx_cstic_from_uid(cstic_uid);

		string_result.db_next_row_p();
		if ( res.db_empty_results_p(string_domain_result) ) {
			// no constraints available
		} else {
			do {
				Integer new_kb_uid = string_domain_result.db_get_row_element_int(0);
				Integer new_cstic_uid = string_domain_result.db_get_row_element_int(1);

				if (!cstic_uid.equals(new_cstic_uid)) {
					break;
				}
				if (!kb_uid.equals(new_kb_uid)) {
					break;
				}

				if (mnt_domain == null) {
					mnt_domain = new vector();
				}
				if (val_lngtxt_refs == null) {
					val_lngtxt_refs = new hashtable();
				}

				Integer sym_id = string_domain_result.db_get_row_element_int(2);
				Integer cstic_val_id = string_domain_result.db_get_row_element_int(3);
				Integer pos_nr = string_domain_result.db_get_row_element_int(4);

				// In loading mode 1 each symbol is wrapped in an ordered_symbol_value_imp carrying
				// its position (column 4), and that wrapper goes into both domains. Otherwise only
				// mnt_domain receives the plain symbol and sym_domain stays empty.
				if (m_loading_mode == 1) {
					symbol_value_imp element = (symbol_value_imp)((kbrti_symbol_mapper)kb).kbrtx_get_symbol(sym_id);
					if (element == null) {
						kbrtx_warning(kb.kb_get_working_set(), "symbol ID " + sym_id + "in table " + "COMM_CFGSTRING" + "does not exist in kb " + kb);
					} else {
						if (null == sym_domain) {
							sym_domain = new symbol_domain();
						}

						ordered_symbol_value_imp ordered_sym = new ordered_symbol_value_imp(element, pos_nr.intValue());

						sym_domain.util_push(ordered_sym);

						mnt_domain.pushz(ordered_sym);

						// Here any non-null value id creates a characteristic value, including 0,
						// whereas string_type_info requires an id above 0.
						if (cstic_val_id != null ) {
							kb_cstic_value cstic_value = cstic.kbrtx_add_cstic_value(cstic_val_id, element);
							val_lngtxt_refs.push(element, cstic_value);
						}
					}
				} else {
					symbol_value_imp element = (symbol_value_imp)((kbrti_symbol_mapper)kb).kbrtx_get_symbol(sym_id);
					if (element == null) {
						kbrtx_warning(kb.kb_get_working_set(), "symbol ID " + sym_id + "in table " + "COMM_CFGSTRING" + "does not exist in kb " + kb);
					} else {

						mnt_domain.pushz(element);

						if (cstic_val_id != null ) {
							kb_cstic_value cstic_value = cstic.kbrtx_add_cstic_value(cstic_val_id, element);
							val_lngtxt_refs.push(element, cstic_value);
						}
					}
				}

			} while (string_domain_result.db_next_row_p());
		}

		string_type_info sti = new string_type_info(data_type, template, val_lngtxt_refs, mnt_domain);
		if ( sti != null) {
			sti.kbrtx_set_domain(sym_domain);
		}

		return(sti);

	}


	/**
	 * Only logs warnings and never stops the caller, which then reads the current row as it is.
	 * One warning is logged for an empty result, and another unless the current row's column 1
	 * equals uid.
	 */
	private void kbrt_check_db_results(kbrti_internal kb, res result, String table_name, Integer uid) {
		if (res.db_empty_results_p(result)) {
			logging.warningT(table_name + " is empty; expected row with uid " + uid + " while loading kb " + kb);
		}
		if (!result.db_eof_p()) {
			Integer new_uid = result.db_get_row_element_int(1);
			if (uid.equals(new_uid)) {
				return;
			}
		}
		logging.warningT(table_name + " is missing expected row with uid " + uid + " while loading kb " + kb);
	}

	/**
	 * Uses the same contiguous-run rule as the string domain loop and returns null when no row
	 * matches. Each row gives an interval from the from symbol (column 2) to the to symbol (column
	 * 4), with the code taken from column 3.
	 */
	private xnumeric_domain kbrtx_get_global_numeric_domain(kbrti_symbol_mapper sym_mapper, Integer cstic_uid, res num_domain_result) {

		Integer kb_uid = ((kbrti_internal)sym_mapper).get_uid();
		xnumeric_domain domain = null;

		if ( res.db_empty_results_p(num_domain_result) || num_domain_result.db_eof_p() ) {
			// no constraints available

		} else {

			do {
				Integer new_kb_uid = num_domain_result.db_get_row_element_int(0);
				Integer new_cstic_uid = num_domain_result.db_get_row_element_int(1);

				if (!cstic_uid.equals(new_cstic_uid)) {
					break;
				}
				if (!kb_uid.equals(new_kb_uid)) {
					break;
				}

				if (null == domain) {
					domain = new xnumeric_interval_domain();
				}

				Integer raw_sym_from = num_domain_result.db_get_row_element_int(2);	
				Integer raw_sym_to   = num_domain_result.db_get_row_element_int(4);		
				Integer code         = num_domain_result.db_get_row_element_int(3);

				// With code 1, a missing or zero to-symbol is replaced by the from-symbol. For
				// example, from 17, code 1 and to 0 give an interval from symbol 17 to symbol 17.
				if (code.intValue() == 1 ) {
					// check for non initial values of db
					if ( null == raw_sym_to) {
						raw_sym_to = raw_sym_from;
					} else if ( 0 == raw_sym_to.intValue() ) {
						raw_sym_to = raw_sym_from;
					}
				}

				numeric_value value_from = null;
				numeric_value value_to   = null;

				if ( raw_sym_from != null ) {
				   // The mapped symbols are cast to numeric_value, so the numeric domain rows must
				   // reference numeric symbols.
				   value_from = (numeric_value)sym_mapper.kbrtx_get_symbol(raw_sym_from);
				}
				if ( raw_sym_to != null ) {
					value_to   = (numeric_value)sym_mapper.kbrtx_get_symbol(raw_sym_to);
				}

				xnumeric_interval element  = numeric_domain_fn.kbrtx_create_domain(value_from, value_to, code);

				domain.util_push(element);
			} while (num_domain_result.db_next_row_p());

		}
		return(domain);
	}

	/**
	 * Key for a profile entry: kb id, object id and profile name, plus an object name and type.
	 * The three-argument constructor leaves name and type null until the setters fill them. As a
	 * non-static inner class, each instance keeps a reference to its enclosing loader, which is
	 * serialized along with it.
	 */
	public class mntx_prof_key implements Serializable {
		String m_prof_name;
		Integer m_kbid;
		Integer m_objid;
		String m_obj_name;
		String m_obj_type;

		public mntx_prof_key(String prof_name, Integer kbid, Integer objid ) {
			m_prof_name = prof_name;
			m_objid     = objid;
			m_kbid      = kbid;
		}

		public mntx_prof_key(Integer kbId, Integer objId, String profileName, String className,
				String classType ) {
			m_kbid = kbId;
			m_objid = objId;
			m_prof_name = profileName;
			m_obj_name = className;
			m_obj_type = classType;
		}

		public Integer get_obj_id() {
			return(m_objid);
		}
		public Integer get_kb_id() {
			return(m_kbid);
		}
		public void set_obj_name( String obj_name ) {
			m_obj_name = obj_name;
		}
		public String get_obj_name() {
			return(m_obj_name);
		}
		public void set_obj_type( String obj_type ) {
			m_obj_type = obj_type;
		}
		public String get_obj_type() {
			return(m_obj_type);
		}
		public String get_prof_name() {
			return(m_prof_name);
		}
	}
}
