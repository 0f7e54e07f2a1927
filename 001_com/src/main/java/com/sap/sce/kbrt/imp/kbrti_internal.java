/*
 * Declares the internal operations of a KBRT knowledge base on top of kb and object_with_uid. It
 * groups lookups that turn uids, ids and keys into entities, creation methods for each kind of
 * entity, a chain of sub and super knowledge bases, task iteration, and a loaded flag. The same
 * object serves as the factory that create_ methods use and as the registry that the _from_uid and
 * _from_id lookups read, so an entity created or added here can later be found by its id.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sce.kbrt.imp.pms.kbrti_pms_control;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_event;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_task;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_conf_profile;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_cstic_value;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_dependency_net;
import com.sap.sce.kbrt.kb_design;
import com.sap.sce.kbrt.kb_design_group;
import com.sap.sce.kbrt.kb_docref;
import com.sap.sce.kbrt.kb_docref_seq;
import com.sap.sce.kbrt.kb_document;
import com.sap.sce.kbrt.kb_documentable;
import com.sap.sce.kbrt.kb_longtxt_seq;
import com.sap.sce.kbrt.kb_profile;
import com.sap.sce.kbrt.kb_status;
import com.sap.sce.kbrt.kb_table;
import com.sap.sce.kbrt.kb_varcond;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.imp.po.poc_ppo_435_t;
import com.sap.sxe.util.unit;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This interface provides internal methods
 * for an instance of the kbrt knowledge base.
 */
public interface kbrti_internal extends kb, object_with_uid 
{
	/**
	 * The knowledge base source is held as a plain string with a getter and a setter.
	 */
	public String getKbSource();
	public void setKbSource(String source);

	public kbrti_working_set kb_get_working_set();

	public kbrti_eval_loader kb_get_eval_loader();

	/**
	 * Lookups by Integer uid or id return the internal interface of the entity, so callers get
	 * kbrtx_ methods without a cast.
	 */
	public kbrti_cstic_internal kbrtx_cstic_from_uid(Integer cstic_guid);

	public kbrti_gen_oo_class kbrtx_object_from_id(Integer type_guid);

	public Object kbrtx_generic_from_id(Integer gen_guid);

	public kb_decomp kbrtx_decomposition_from_uid(String decomp_id);

	public kbrti_unit_internal kbrtx_unit_from_id(Integer kb_unit_id);

	public Object kbrtx_generic_dep_from_id(Integer guid);

	public kbrti_dependency_internal kbrtx_dependency_from_id(Integer guid);

	public kb_cstic_value kbrtx_cstic_val_from_uid(Integer intvalue_guid);

	/**
	 * Registers a value under a uid so that kbrtx_cstic_val_from_uid can return it for the same
	 * uid.
	 */
	public void kbrtx_add_cstic_value_by_uid(Integer guid, kb_cstic_value cstic_value);

	/**
	 * Symbols are enumerated with java.util.Enumeration, and each symbol's id is read with
	 * kbrtx_get_symbol_id.
	 */
	public Enumeration kbrtx_get_symbols();
	public Integer kbrtx_get_symbol_id(bdt_value symbol);
        
	public kb_longtxt_seq kbrtx_get_longtxt(kb_documentable longtext_klass, language lang);

	public kb_docref_seq kbrtx_get_docrefs(kb_obj_with_key obj);

	public kb_document kbrt_get_document(kb_docref docref);

	public kb_varcond kbrtx_varcond_from_key(kb_varcond_key varcond_key);
        
	/**
	 * The info object is untyped, so a caller must cast it to whatever type it passed to
	 * kbrtx_set_evcl_info.
	 */
	public Object kbrtx_get_evcl_info();
        
        public void kbrtx_set_evcl_info(Object evcl_info);
        
        public poc_ppo_435_t kbrtx_get_ppo();
        
        public boolean kbrtx_is_pricing_cstic_p(kb_cstic cstic);
        
    /**
     * Get table name and field name associated with cstic if there is a table associated with this
     * KB and the cstic is found in this table otherwise return <code>null</code>
     * 
     * @param cstic  characteristic, for which table information is requested
     * @return if there is a table associated and the cstic is found in the table reference to the
     *   cstic (format: tablename.fieldname) is returned, otherwise <code>null</code>
     */
    public String[] kbrt_get_table_ref(kb_cstic cstic);

    /**
     * Get cstic for the given cstic reference
     * 
     * @param table_ref reference consisting of table and field name, e.g. "LLVC.ATINN"
     * @return characteristic if reference consisting of table and field name could be found,
     *   otherwise <code>null</code>
     */
    public kb_cstic kbrt_get_cstic_by_table_ref(String table_ref);

    
	/**
	 * Unlike kbrt_get_cstic_by_table_ref, this returns a kb_cstic_seq, so several characteristics
	 * can share one table field.
	 */
	public kb_cstic_seq kbrt_get_cstics_by_table_ref(String table_field_name);

	public boolean kbrtx_has_varconds();

	public kbrti_oo_class_internal kb_get_any();

	public oo_class kbrtx_find_oo_class(oo_class_key key);
        
	/**
	 * Tasks can be walked by starting at kbrtx_get_first_task and passing each task to
	 * kbrtx_get_next_task.
	 */
	public kbrti_pms_task kbrtx_get_first_task();

	/**
	 * Returns java.util.Vector typed with kbrti_pms_task, while the kb list methods below return
	 * the library's own vector type.
	 */
	public Vector<kbrti_pms_task> kb_get_tasks();

	public kbrti_pms_control kbrt_find_control(Integer id);

	public kbrti_pms_task kbrtx_get_next_task(kbrti_pms_task task);

	/**
	 * Writes the unique id to an ObjectOutputStream and passes any IOException on to the caller.
	 */
	public void kbrtx_save_unique_id(ObjectOutputStream stream)
		throws IOException;

	public void kbrtx_add_oo_class(oo_class oo_class, Integer type_id, oo_class_key ctype_pred_key);

	public kb_conf_profile kbrtx_conf_profile_from_object(Object obj, String profile_name);

	public kb_design kbrtx_design_from_id(Integer design_id, String design_name);

	/**
	 * Related knowledge bases are returned as com.sap.sxe.sys.seq.vector, not java.util.Vector;
	 * the boolean arguments of the sheaf and fiber lists are named in opposite senses.
	 */
	public vector kb_get_superkbs();

	public vector kb_get_sheafkbs(boolean indirectly_p);

	public vector kb_get_fiberkbs(boolean not_indirectly_p);

	public vector kb_get_subkbs();

	/**
	 * Adds or removes a subordinate knowledge base by its internal interface.
	 */
	public void kb_add_subkb(kbrti_internal subKb);

	public void kb_remove_subkb(kbrti_internal subKb);

	/**
	 * Each create_ method takes the ids and names of the new entity, often with a kb_status, and
	 * returns it, typed as an internal interface where one exists.
	 */
	public kbrti_pms_task create_pms_task(
		Integer task_id, String task_name, int task_type, kb_status editor_data);

	public kbrti_pms_event create_pms_event(
		Integer event_id, String event_name, kb_status editor_data);

	public kb_decomp create_kb_decomp(
		String decomp_id, boolean isslot, kb_status editor_data);

	public kb_profile create_kb_profile(
		oo_class oo_class, String profile, String textual_name);

	public kb_conf_profile create_kb_conf_profile(
		oo_class oo_class, String object, String profile, Integer imp_profile_uid,
		Boolean editable_p, Boolean editable_cut_down_p, kb_design design);

	public kb_table create_kb_table(Integer table_uid, String table_name, kb_status editor_data);
	
        public kbrti_function_internal create_function(Integer function_id, String function_name, kb_status editor_data);

        public kbrti_gen_oo_class create_oo_class(Integer guid, oo_class_key ctype_pred_key,
                                            kb_status editor_data);

        public kbrti_gen_oo_class create_kb_product(
		Integer guid, oo_class_key ctype_pred_key, unit pms_unit,
		kb_status editor_data, String prod_native_id);

	/**
	 * The cstic factory takes the type info, position, local entry flag, decimal point character
	 * and kb_status along with the uid and name.
	 */
	public kbrti_cstic_internal create_kb_cstic(Integer guid, String name, int domain_type, 
			kb_cstic_type_info ctype, int position, boolean local_entry_p, 
                                              char decimals_point, kb_status editor_data);
	
	public kb_decomp_item create_kb_decomp_item(
		Integer product_id, oo_class product_oo_class,
		Integer quantity_guid, Integer qty_unit_guid,
		String item_id, boolean fixed_qty,
		kb_decomp cctr, kb_status editor_data);

	/**
	 * Takes a numerator as a double along with the unit key and the pms_imp_unit.
	 */
	public unit create_kb_unit(Integer kb_unit_id, 
		String unit_key, unit pms_imp_unit, double numerator);

	public kb_design create_design(
		Integer design_id, String design_name);

	public kb_design_group create_design_group(
		Integer design_id, Integer design_guid, String design_group_name,
		Integer position_tag, Boolean editable_p, Boolean editable_cut_down_p,
		Boolean adhoc_groups_enabled_p, Boolean adhoc_group_p, Boolean cstics_closed_p, Boolean closed_interract_p);

	public kb_varcond create_varcond(kb_varcond_key key, String name);

	public kb_dependency_net create_dependency_net(
			Integer net_guid, String net_name, kb_status kbreg, int dep_net_title);

	public kbrti_dependency_internal create_prod_dependency(
			Integer dep_guid, String dep_name, oo_class dep_ctype,
			Integer prod_dep_type, kb_status editor_data, int dep_type);

	public kbrti_dependency_internal create_dependency_in_net(
		Integer dep_guid, String dep_name,
		Integer dep_net_guid, kb_status editor_data, int dep_type);

	public kb_docref create_docref(Integer guid, String short_text, 
                                       String mime_type, String embedded_uri, 
                                       String text, Object url);

	/**
	 * Redeclares the key factory of kb; object_type and the two strings form the key.
	 */
	@Override
	public oo_class_key kb_make_class_key(object_type type, String a, String b);
	public void kbrtx_add_cstic_by_uid(Integer cstic_uid, kbrti_cstic_internal cstic);
	/**
	 * The loaded flag is set and read through this pair of methods.
	 */
	public void set_loaded_p(boolean loaded_p);
	public boolean is_loaded_p();
        
        /**
         * Takes a task and returns a kbrti_pms_task, the merged task for it.
         */
        public kbrti_pms_task getMergedTask(kbrti_pms_task task);
        
}
