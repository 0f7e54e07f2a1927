/*
 * Holds one loaded knowledge base in memory: classes, characteristics, profiles, tables,
 * functions, variant conditions, tasks, events, long texts, document references and sub knowledge
 * bases, each in its own keyed collection. A loader fills these collections through the push and
 * add methods, and readers look entries up by key, with string names first turned into
 * symbol_value keys. Loading a set of classes puts superclasses ahead of their subclasses and then
 * asks the loader for each kind of local data. Inheritance runs only after all local data is in,
 * then decompositions load, and the super and sub class links are read last. One eval loader is
 * shared by all instances: kb_init sets it and kb_exit clears it.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_event_seq_imp;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_event;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_task;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_docref_seq;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_documentable;
import com.sap.sce.kbrt.kb_function_seq;
import com.sap.sce.kbrt.kb_key;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sce.kbrt.kb_model_view;
import com.sap.sce.kbrt.kb_profile;
import com.sap.sce.kbrt.kb_profile_seq;
import com.sap.sce.kbrt.kb_status;
import com.sap.sce.kbrt.kb_table;
import com.sap.sce.kbrt.kb_table_seq;
import com.sap.sce.kbrt.kb_varcond;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.imp.po.poc_ppo_435_t;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.symbol_value;

import java.io.Serializable;
import java.util.Enumeration;

public final class kb_imp extends kb_abstract_imp {

	/**
	 * Used only to log entry into the two class-set load methods.
	 */
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(kb_imp.class.getName());

	/**
	 * Starting capacity for both m_characteristics_by_name and m_objects_by_key.
	 */
	private static final int C_INITIAL_OBJECT_HASH_SIZE = 128;

	private static final int C_INITIAL_PROFILE_HASH_SIZE = 16;

	private static final int C_INITIAL_TABLE_HASH_SIZE = 4;

	private static final int C_INITIAL_FUNCTION_HASH_SIZE = 4;

	private static final int C_INITIAL_CSTIC_TABLE_REF_HASH_SIZE = 2;

	private static final int C_INITIAL_VARCOND_HASH_SIZE = 32;

	private static final int C_INITIAL_TASK_VECTOR_SIZE = 1;

	/**
	 * Public, and also the starting capacity of m_text.
	 */
	public static final int C_INITIAL_LANG_HASH_SIZE = 4;

	/**
	 * Static, so kb_init replaces it for every instance; kb_get_eval_loader returns null before
	 * kb_init or after kb_exit.
	 */
	private static kbrti_eval_loader c_eval_loader;

	/**
	 * Maps a language to its explanation text; expl_get_text reads it under a lock on this table.
	 */
	private hashtable m_text = new hashtable(C_INITIAL_LANG_HASH_SIZE);

	/**
	 * Maps a kb_lang_dependent_key (documentable object plus language) to that object's long text;
	 * kbrtx_set_longtxt writes it and kbrtx_get_longtxt reads it.
	 */
	private hashtable m_longtext_buffer = new hashtable();

	/**
	 * Maps each documentable object to the kb_docref_seq_imp that kbrtx_add_docref builds up.
	 */
	private hashtable m_dockeys = new hashtable();

	/**
	 * Set in kbrtx_init; its base node is the SCE_ANY top class that kb_get_any returns.
	 */
	private poc_ppo_435_t m_ppo;

    private cleanable m_kb_user_extension;

	/**
	 * Keyed by the symbol name taken from a kb_cstic_key, see kbrtx_add_cstic_by_key.
	 */
	private final kb_cstic_seq_imp m_characteristics_by_name = new kb_cstic_seq_imp(C_INITIAL_OBJECT_HASH_SIZE);

	private final oo_class_seq_hash_imp m_objects_by_key = new oo_class_seq_hash_imp(C_INITIAL_OBJECT_HASH_SIZE);

	private final kb_profile_seq_imp m_profiles_by_name = new kb_profile_seq_imp(C_INITIAL_PROFILE_HASH_SIZE);

	private final kb_varcond_seq_imp m_varconds_by_key = new kb_varcond_seq_imp(C_INITIAL_VARCOND_HASH_SIZE);

	private final kb_table_seq_imp m_tables_by_name = new kb_table_seq_imp(C_INITIAL_TABLE_HASH_SIZE);

	private final kb_function_seq_imp m_functions_by_name = new kb_function_seq_imp(C_INITIAL_FUNCTION_HASH_SIZE);

	/**
	 * Tasks sit at the index given by their sequence number, so kbrtx_get_next_task can step by
	 * one; padding in kbrtx_add_task can leave empty slots.
	 */
	private vector m_tasks = new vector(C_INITIAL_TASK_VECTOR_SIZE);

	private kbrtc_pms_event_seq_imp m_events = new kbrtc_pms_event_seq_imp();

	/**
	 * Maps a characteristic to its reference array, where index 0 is the table name and index 1 is
	 * the field name.
	 */
	private final hashtable m_table_refs = new hashtable(C_INITIAL_CSTIC_TABLE_REF_HASH_SIZE);

	/**
	 * Maps a "TABLE-FIELD" string to every characteristic that references that field, in the order
	 * they were added.
	 */
	private final hashtable m_cstics_by_table_ref = new hashtable(C_INITIAL_CSTIC_TABLE_REF_HASH_SIZE);

	/**
	 * Stays null until kbrtx_set_unloaded_fiber_kbids is called.
	 */
	private int m_unloaded_fiber_kbids[] = null;

	/**
	 * Sub knowledge bases by kb_key; m_all_kbs_by_uid holds the same objects by uid, and each map
	 * is updated on its own.
	 */
	private hashtable m_all_kbs = new hashtable();

	private hashtable m_all_kbs_by_uid = new hashtable();

	/**
	 * Null or empty raw_lang leaves m_language_downloaded untouched. kbrtx_init_for_load runs
	 * last, so it sees every field set above.
	 */
	kb_imp(String kb_logsys, String kb_name, String version, Integer kbid, int build, SAPDate from_date, String creator, SAPDate create_date, String modifier, SAPDate modified_date, SAPDate to_date, String orgid, String raw_lang, String product_inheritance_class_type, boolean has_classical_dep_p, boolean actions_downloaded_p, String external_guid) {
		super(kbid, kb_logsys, kb_name, version, kb_model_view.C_USAGE_BASE, "", external_guid);
		m_build = build;
		m_from_date = from_date;
		m_creator = creator;
		m_create_date = create_date;
		m_modifier = modifier;
		m_modified_date = modified_date;
		if (raw_lang != null && !raw_lang.equals("")) {
			m_language_downloaded = language.find_language_for_id(raw_lang);
		}
		m_product_inheritance_class_type = product_inheritance_class_type;
		m_has_classical_dep_p = has_classical_dep_p;
		m_actions_downloaded_p = actions_downloaded_p;
		kbrtx_init_for_load();
	}

	/**
	 * Builds the SCE_ANY top class with uid Integer.MAX_VALUE, wraps it as the base node of a new
	 * poc_ppo_435_t and registers it with the root knowledge base under that uid and key. When the
	 * KB has classical dependencies, the top node is marked as already having them loaded.
	 */
	protected void kbrtx_init() {
		oo_class_key_imp top_node_key = kbrtx_get_sce_any_key();
		Integer top_node_uid = new Integer(Integer.MAX_VALUE);
		oo_class_imp top_node = new oo_class_imp(top_node_key, top_node_uid);
		m_ppo = new poc_ppo_435_t(kb_type_factory.C_KB_TYPE_FACTORY, new kb_author(kb_name()), top_node, false);
		kb_get_root_kb().kbrtx_add_oo_class(top_node, top_node_uid, top_node_key);
		if (m_has_classical_dep_p) {
			top_node.kbrtx_set_classical_dep_loaded_p();
		}
	}

	/**
	 * Synchronized on the class. Only eval_loader is kept; loader is not stored, and kb_get_loader
	 * always returns kb_loader.get_sce_instance().
	 */
	public static synchronized void kb_init(kb_loader loader, kbrti_eval_loader eval_loader) {
		c_eval_loader = eval_loader;
	}

	public static void kb_exit() {
		c_eval_loader = null;
	}

	public kbrti_eval_loader kb_get_eval_loader() {
		return c_eval_loader;
	}

	/**
	 * Requires kbrtx_init to have set m_ppo; the base node is cast to oo_class_imp.
	 */
	public kbrti_oo_class_internal kb_get_any() {
		return (oo_class_imp) m_ppo.po_get_base_node();
	}

	@Override
	public String toString() {
		return "";
	}

	@Override
	public oo_class_seq kb_get_oo_classes() {
		return m_objects_by_key;
	}

	@Override
	public kb_cstic_seq kb_get_cstics() {
		return m_characteristics_by_name;
	}

	@Override
	public poc_ppo_435_t kb_get_ppo() {
		return m_ppo;
	}

	@Override
	public kb_profile_seq kb_get_profiles() {
		return m_profiles_by_name;
	}

	/**
	 * Scans every profile and keeps those whose class external key matches both class_name and
	 * obj_type; each call returns a new sequence.
	 */
	@Override
	public kb_profile_seq kb_get_profiles(object_type obj_type, String class_name) {
		// XXX Better store profiles per oo_class in a seq
		kb_profile_seq_imp result = new kb_profile_seq_imp(10);
		Enumeration e = m_profiles_by_name.elements();
		while (e.hasMoreElements()) {
			kb_profile prof = (kb_profile) e.nextElement();
			oo_class_key class_key = prof.kb_get_class().kb_get_external_form();
			if (class_key.kb_get_class_name().equals(class_name) && class_key.kb_get_object_type().equals(obj_type)) {
				//XXX handle changed types
				result.put(prof, prof);
			}
		}
		return result;
	}

	@Override
	public kb_profile kb_get_profile(String profile_name) {
		// Turns the plain name into the symbol_value key the profile was pushed under.
		symbol_value key = symbol_value_imp.get_symbol_value(profile_name);
		return (kb_profile) m_profiles_by_name.find(key);
	}

	@Override
	public kb_table kb_get_table(String table_name) {
		symbol_value key = symbol_value_imp.get_symbol_value(table_name);
		return (kb_table) m_tables_by_name.get(key);
	}

	@Override
	public kbrti_function_internal kb_get_function(String function_name) {
		symbol_value key = symbol_value_imp.get_symbol_value(function_name);
		return (kbrti_function_internal) m_functions_by_name.get(key);
	}

	@Override
	public kb_table_seq kb_get_tables() {
		return m_tables_by_name;
	}

	@Override
	public kb_function_seq kb_get_functions() {
		return m_functions_by_name;
	}

	@Override
	public String expl_get_text(language lang) {
		String text;
		// Locks m_text so the read does not overlap another thread working on the same table.
		synchronized (m_text) {
			text = (String) m_text.find(lang);
		}
		return text;
	}

	@Override
	public String expl_get_text() {
		// For logsys "LS", name "KB1" and version "2" this gives "LS:KB1:2".
		return kb_logsys() + ":" + kb_name() + ":" + kb_version();
	}

	public kbrti_pms_task kbrtx_get_first_task() {
		// The exception uses toString, which returns "", so the message names no KB.
		if (m_tasks != null && m_tasks.length() > 0) {
			return (kbrti_pms_task) m_tasks.first();
		} else {
			throw new exc_inconsistent_database("No task defined for kb: " + toString());
		}
	}

	public void kb_push_table(symbol_value key, kb_table table) {
		m_tables_by_name.push(key, table);
	}

	public void kb_push_function(symbol_value key, kbrti_function_internal function) {
		m_functions_by_name.push(key, function);
	}

	@Override
	public read_only_sequence kbrtx_get_tasks() {
		return m_tasks;
	}

	/**
	 * The next task lives one index further on. For a task with seq_no 2 in a vector of length 3,
	 * index 3 is past the end and null is returned; a padded slot also yields null.
	 */
	public kbrti_pms_task kbrtx_get_next_task(kbrti_pms_task task) {
		int seq_no = task.kbrtx_seq_no() + 1;
		if (m_tasks.length() <= seq_no) {
			return null;
		}
		return (kbrti_pms_task) m_tasks.nth_element_p(seq_no);
	}

	/**
	 * Searches tasks first and then events, linearly, and returns the first element whose uid
	 * equals control_id; every element is treated as a kbrti_pms_control.
	 */
	public kbrti_pms_control kbrt_find_control(Integer control_id) {
		Enumeration e = m_tasks.elements();
		while (e.hasMoreElements()) {
			kbrti_pms_control task = (kbrti_pms_control) e.nextElement();
			if (task.get_uid().equals(control_id)) {
				return task;
			}
		}
		Enumeration e1 = m_events.elements();
		while (e1.hasMoreElements()) {
			kbrti_pms_control event = (kbrti_pms_control) e1.nextElement();
			if (event.get_uid().equals(control_id)) {
				return event;
			}
		}
		return null;
	}

	@Override
	public read_only_sequence kbrtx_get_events() {
		return m_events;
	}

	public String[] kbrt_get_table_ref(kb_cstic cstic) {
		return (String[]) m_table_refs.find(cstic);
	}

	/**
	 * Returns only the first characteristic registered for the reference, or null when none is.
	 */
	public kb_cstic kbrt_get_cstic_by_table_ref(String table_ref) {
		kb_cstic_seq ref_cstics = (kb_cstic_seq) m_cstics_by_table_ref.find(table_ref);
		return ref_cstics == null ? null : (kb_cstic) ref_cstics.first();
	}

	public kb_cstic_seq kbrt_get_cstics_by_table_ref(String table_ref) {
		return (kb_cstic_seq) m_cstics_by_table_ref.find(table_ref);
	}

	@Override
	public read_only_sequence kb_get_table_refs() {
		return m_table_refs;
	}

	public kbrti_cstic_internal kbrtx_cstic_from_key(kb_cstic_key key) {
		return kbrtx_cstic_from_key(key.kbrtx_get_symbol_name());
	}

	public oo_class kbrtx_find_oo_class(oo_class_key key) {
		return (oo_class) m_objects_by_key.find(key);
	}

	@Override
	public kbrti_cstic_internal kbrtx_cstic_from_key(symbol_value key) {
		return (kbrti_cstic_internal) m_characteristics_by_name.find(key);
	}

	/**
	 * kb_proxy is not used. When nothing is buffered for this object and language, the shared
	 * kb_longtxt_seq_imp.C_EMPTY is returned instead of null.
	 */
	public kb_longtxt_seq kbrtx_get_longtxt(kb_documentable obj, language lang, kbrti_internal kb_proxy) {
		kb_lang_dependent_key lang_dep_key = new kb_lang_dependent_key(obj, lang);
		Object buffered_lngtxt = m_longtext_buffer.find(lang_dep_key);
		if (buffered_lngtxt != null) {
			return (kb_longtxt_seq) buffered_lngtxt;
		} else {
			return kb_longtxt_seq_imp.C_EMPTY;
		}
	}

	private kb_loader kb_get_loader() {
		return kb_loader.get_sce_instance();
	}

	/**
	 * Returns the shared kb_docref_seq_imp.C_EMPTY when the object has no buffered references.
	 */
	public kb_docref_seq kbrtx_get_docrefs(kb_obj_with_key obj) {
		Object buffered_docref = m_dockeys.find(obj);
		if (buffered_docref != null) {
			return (kb_docref_seq) buffered_docref;
		} else {
			return kb_docref_seq_imp.C_EMPTY;
		}
	}

	/**
	 * Goes to the SCE loader on each call and passes this KB as the owner.
	 */
	public kb_document kbrt_get_document(kb_docref document_reference) {
		return kb_get_loader().kbrt_load_document(this, document_reference);
	}

	@Override
	public kb_status kbrtx_get_status(Integer status_id) {
		//XXX Not supported
		return null;
	}

	/**
	 * Grows the vector so index seq_no exists. With length 2 and seq_no 4 the size becomes 5,
	 * slots 2 and 3 stay empty and the task goes to slot 4; a task already at that index is
	 * replaced.
	 */
	public void kbrtx_add_task(kbrti_pms_task task, int seq_no) {
		if (m_tasks.length() <= seq_no) {
			m_tasks.setSize(seq_no + 1);
		}
		m_tasks.set_nth_element(task, seq_no);
	}

	public void kbrtx_add_event(String name, kbrti_pms_event event) {
		m_events.push(name, event);
	}

	public void kbrtx_add_varcond(kb_varcond_key varcond_key, kb_varcond vc) {
		m_varconds_by_key.push(varcond_key, vc);
	}

	/**
	 * The load order matters. Superclasses are queued before subclasses, marks are cleared, and
	 * local data of every kind is fetched for the uid set. Inheritance runs only after that,
	 * decompositions after inheritance, and super and sub links are read last. An empty filtered
	 * set loads nothing.
	 */
	@Override
	public void kbrtx_load_class_set(read_only_sequence oo_classes) {
		Object args[] = new Object[1];
		args[0] = oo_classes;
		logging.entering("loading class set ...", args);
		vector classes_to_load = new vector();
		kbrtx_filter_and_sort_load_set(oo_classes, classes_to_load);
		kb_type_imp.kbrtx_clear_all_marks(classes_to_load);
		if (classes_to_load.length() != 0) {
			hash_set uids_to_load = kbrtx_create_class_id_set(classes_to_load);
			kb_get_loader().kbrtx_get_local_characteristics(this, classes_to_load, uids_to_load);
			kb_get_loader().kbrtx_get_local_views(this, uids_to_load);
			kb_get_loader().kbrtx_get_local_facets(this, uids_to_load);
			kb_get_loader().kbrtx_get_local_user_input_forbidden(this, uids_to_load);
			kb_get_loader().kbrtx_get_local_visibilities(this, uids_to_load);
			kb_get_loader().kbrtx_get_local_domains(this, uids_to_load);
			kb_get_loader().kbrtx_get_local_defaults(this, uids_to_load);
			kbrtx_inherit_data(classes_to_load);
			kb_get_loader().kbrtx_get_local_decompositions(this, classes_to_load);
			kbrtx_cash_super_and_subs(classes_to_load);
		}

	}

	@Override
	public void kbrtx_load_class_set(read_only_sequence oo_classes, kb_loader kb_loader_instance) {
		Object args[] = new Object[1];
		args[0] = oo_classes;
		logging.entering("loading class set ...", args);
		vector classes_to_load = new vector();
		kbrtx_filter_and_sort_load_set(oo_classes, classes_to_load);
		kb_type_imp.kbrtx_clear_all_marks(classes_to_load);
		if (classes_to_load.length() != 0) {
			hash_set uids_to_load = kbrtx_create_class_id_set(classes_to_load);
			kb_loader_instance.kbrtx_get_local_characteristics(this, classes_to_load, uids_to_load);
			kb_loader_instance.kbrtx_get_local_views(this, uids_to_load);
			kb_loader_instance.kbrtx_get_local_facets(this, uids_to_load);
			kb_loader_instance.kbrtx_get_local_user_input_forbidden(this, uids_to_load);
			kb_loader_instance.kbrtx_get_local_visibilities(this, uids_to_load);
			kb_loader_instance.kbrtx_get_local_domains(this, uids_to_load);
			kb_loader_instance.kbrtx_get_local_defaults(this, uids_to_load);
			kbrtx_inherit_data(classes_to_load);
			kb_loader_instance.kbrtx_get_local_decompositions(this, classes_to_load);
			kbrtx_cash_super_and_subs(classes_to_load);
		}

	}

	/**
	 * The results of both getters are discarded; they are called only so that each newly loaded
	 * class works out its sub- and superclass lists now.
	 */
	private void kbrtx_cash_super_and_subs(vector classes_to_load) {
		for (int i = 0; i < classes_to_load.length(); i++) {
			oo_class oclass = (oo_class) classes_to_load.elementAt(i);
			oclass.kb_get_subclasses(null);
			oclass.kb_get_superclasses();
		}
	}

	@Override
	public void kbrtx_load_text() { //XXX: Do individually for each obj
		kb_get_loader().kbrtx_cstic_load_val_text(this);
		kb_get_loader().kbrtx_get_cstic_text(this);
		kb_get_loader().kbrtx_get_oo_class_text(this);
		kb_get_loader().kbrtx_get_profile_text(this);
		kb_get_loader().kbrtx_get_dep_text(this);
		kb_get_loader().kbrtx_load_design_group_text(this);
		kb_get_loader().kbrtx_load_longtxt(this);
	}

	@Override
	public void kbrtx_load_text(kb_loader kb_loader_instance) { //XXX: Do individually for each obj
		kb_loader_instance.kbrtx_cstic_load_val_text(this);
		kb_loader_instance.kbrtx_get_cstic_text(this);
		kb_loader_instance.kbrtx_get_oo_class_text(this);
		kb_loader_instance.kbrtx_get_profile_text(this);
		kb_loader_instance.kbrtx_get_dep_text(this);
		kb_loader_instance.kbrtx_load_design_group_text(this);
		kb_loader_instance.kbrtx_load_longtxt(this);
	}

	@Override
	public void kbrtx_fully_load_dependencies() {
	}

	public void create_serializable_server(hashtable class_hash, hashtable cstic_hash, hashtable value_hash) {

	}

	@Override
	public void kbrtx_load_binary() {

	}

	/**
	 * True as soon as at least one variant condition has been added.
	 */
	public boolean kbrtx_has_varconds() {
		return m_varconds_by_key.length() > 0;
	}

	/**
	 * A null key returns null without a lookup.
	 */
	public kb_varcond kbrtx_varcond_from_key(kb_varcond_key key) {
		kb_varcond result = null;
		if (key != null) {
			result = (kb_varcond) m_varconds_by_key.find(key);
		}
		return result;
	}

	void kbrtx_get_local_decompositions(int[] decomp_ids_to_load) {

	}

	@Override
	public void kbrtx_filter_and_sort_load_set(read_only_sequence oo_classes, vector classes_to_load) {
		Enumeration class_elements = oo_classes.elements();
		while (class_elements.hasMoreElements()) {
			oo_class_generic c = (oo_class_generic) class_elements.nextElement();
			if (c.get_load_level() != 2 && !classes_to_load.memberp(c)) {
				// superclasses are queued before the class itself
				kbrtx_filter_and_sort_load_set(c.po_get_min_data_uppers(), classes_to_load);
				classes_to_load.pushz(c);
			}
		}
	}

	@Override
	public Enumeration kbrtx_cstic_enumeration() {
		return m_characteristics_by_name.elements();
	}

	public poc_ppo_435_t kbrtx_get_ppo() {
		return m_ppo;
	}

	/**
	 * Key of the top class: object type "KLAH", class type "000", name "SCE_ANY", owned by the
	 * root knowledge base.
	 */
	private oo_class_key_imp kbrtx_get_sce_any_key() {
		object_type otype = object_type.kbrtx_get_object_type("KLAH");
		return new oo_class_key_imp(kb_get_root_kb(), otype, "000", "SCE_ANY");
	}

	public void kbrtx_add_cstic_by_key(kb_cstic_key key, kb_cstic cstic) {
		m_characteristics_by_name.push(key.kbrtx_get_symbol_name(), cstic);
	}

	public void kbrtx_add_profile(symbol_value_imp symbol, kb_profile profile) {
		m_profiles_by_name.push(symbol, profile);
	}

	@Override
	public void kbrtx_add_table_refs(kbrti_cstic_internal cstic, String[] refs) {

		m_table_refs.push(cstic, refs);

		String table_name = refs[0];
		String field_name = refs[1];
		String table_ref = table_name + "-" + field_name;

		kb_cstic_seq_vec_imp ref_cstics = (kb_cstic_seq_vec_imp) m_cstics_by_table_ref.find(table_ref);
		if (ref_cstics != null) {
			ref_cstics.pushz(cstic);
		} else {
			ref_cstics = new kb_cstic_seq_vec_imp();
			ref_cstics.push(cstic);
			m_cstics_by_table_ref.push(table_ref, ref_cstics);
		}
	}

	@Override
	public read_only_sequence kb_get_supported_languages() {
		return null;
	}

	@Override
	public void kbrtx_set_supported_languages(read_only_sequence lang_seq) {
	}

    /**
     * An opaque object that callers attach to this KB; it is stored and returned unchanged.
     */
    @Override
    public void kb_set_user_extension(cleanable kb_user_extension) {
	    m_kb_user_extension = kb_user_extension;
	}

    @Override
    public cleanable kb_get_user_extension() {
	    return m_kb_user_extension;
	}

	/**
	 * Hash key for long texts: two keys match only when both the object and the language are
	 * equal. Neither part may be null, because hashCode and equals call methods on both.
	 */
	private static class kb_lang_dependent_key implements Serializable {
		private kb_documentable m_obj_key;
		private language m_lang;

		kb_lang_dependent_key(kb_documentable obj_key, language lang) {
			m_obj_key = obj_key;
			m_lang = lang;
		}

		@Override
		public int hashCode() {
			// XOR of the two hashes, which matches equals because equal parts give equal hashes.
			return m_obj_key.hashCode() ^ m_lang.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof kb_lang_dependent_key) {
				kb_lang_dependent_key other_key = (kb_lang_dependent_key) obj;
				return m_obj_key.equals(other_key.m_obj_key) && m_lang.equals(other_key.m_lang);
			}
			return false;
		}
	}

	@Override
	public int[] kb_get_unloaded_fiber_kbids() {
		return m_unloaded_fiber_kbids;
	}

	@Override
	public void kbrtx_set_unloaded_fiber_kbids(int[] kbids) {
		m_unloaded_fiber_kbids = kbids;
	}

	@Override
	public void kbrtx_load_table_and_function_set() {
	}

	@Override
	public kb_document create_document(kb_docref document_reference, int length, byte[] data) {
		return new kb_document_imp(document_reference, length, data);
	}

	@Override
	public void kbrtx_notice_table_loading(String table) {
		//XXX Not supported
	}

	/**
	 * Looks only in the uid map that kbrtx_add_subkb fills.
	 */
	@Override
	public kbrti_internal kb_find_kb(Integer kb_id) {
		return (kbrti_internal) m_all_kbs_by_uid.find(kb_id);
	}

	@Override
	public kbrti_internal kb_find_kb(kb_key key) {
		return (kbrti_internal) m_all_kbs.find(key);
	}

	/**
	 * Returns the uid map itself as the sequence of all sub knowledge bases.
	 */
	@Override
	public read_only_sequence kb_get_all_kbs() {
		return m_all_kbs_by_uid;
	}

	@Override
	public oo_class_key kb_make_class_key(object_type obj_type, String class_type, String class_name) {
		//XXX Check if implemented
		return null;
	}

	/**
	 * Registers the sub knowledge base in both maps; each kb_remove_key overload removes it from
	 * only one of them, so both must be called to drop it fully.
	 */
	@Override
	public void kbrtx_add_subkb(kbrti_internal sub_kb) {
		m_all_kbs.push(sub_kb.kb_get_key(), sub_kb);
		m_all_kbs_by_uid.push(sub_kb.get_uid(), sub_kb);
	}

	@Override
	public void kb_remove_key(Integer kb_id) {
		m_all_kbs_by_uid.delete(kb_id);
	}

	@Override
	public void kb_remove_key(kb_key key) {
		m_all_kbs.delete(key);
	}

	@Override
	public void kbrtx_add_warning(String warning) {
		//XXX Not supported
	}

	@Override
	public vector kbrtx_get_warnings() {
		//XXX Not supported
		return null;
	}

	@Override
	public String kb_hierarchy_name() {
		return kb_name();
	}

	@Override
	public void kbrtx_set_longtxt(kb_documentable documentable, language lang, kb_longtxt_seq lngtxt) {
		kb_lang_dependent_key lang_dep_key = new kb_lang_dependent_key(documentable, lang);
		m_longtext_buffer.put(lang_dep_key, lngtxt);
	}

	@Override
	public void kbrtx_add_docref(kb_documentable documentable, kb_docref docref) {
		kb_docref_seq_imp docrefs = (kb_docref_seq_imp) m_dockeys.get(documentable);
		if (docrefs == null) {
			docrefs = new kb_docref_seq_imp();
			m_dockeys.put(documentable, docrefs);
		}
		docrefs.push(docref);
	}

	@Override
	public void kbrtx_load_docrefs() {
		kb_get_loader().kbrtx_load_docrefs(this);
	}

	@Override
	public void kbrtx_load_docrefs(kb_loader kb_loader_instance) {
		kb_loader_instance.kbrtx_load_docrefs(this);
	}
}
