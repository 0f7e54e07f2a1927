package com.sap.sce.engine;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.exception.InvalidTaskException;
import com.sap.sce.front.base.Config;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_merged_task;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_task;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_profile;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.trc.trace;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.event.cleanable_with_listener;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Interface to an internal representation of (possibly unfinished)
 * configs. A configuration holds a single instance tree.
 * 
 */
public interface configuration extends cleanable_with_listener
{
	/*********** Basic Management ***********/

	public static final int C_BREADTH_FIRST_ORDER = 0;
	/**
	 * Order constants for walking the instance tree: 0 is breadth first, 1 is depth first.
	 */
	public static final int C_DEPTH_FIRST_ORDER = 1;

	public abstract String cfg_get_name();

	public abstract void cfg_set_name(String name);

	/**
	 * Returns the knowledge base this config is build upon
	 * @return the base
	 */
	public abstract kb cfg_get_kb();

	public abstract kb_profile cfg_get_kb_profile();

	public abstract Hashtable cfg_get_context();

	/**
	 * Returns all tasks of the configuration.
	 */
	public abstract ArrayList<kbrti_pms_task> cfg_get_all_tasks();

	/**
	 * Returns only the tasks currently loaded.
	 */
	public abstract ArrayList<kbrti_pms_task> cfg_get_loaded_tasks();

	public abstract kbrtc_pms_merged_task cfg_get_merged_task();

	/**
	 * May throw InvalidTaskException for the given task names.
	 */
	public abstract kbrtc_pms_merged_task cfg_set_loaded_tasks(String[] taskNames) throws InvalidTaskException;

	/**
	 * Returns a context value.
	 * @param context_index index of the context
	 * @param key context key for which the context value should be retrieved
	 */
	public abstract String cfg_get_context_val(String context_index, String key);

	public abstract void cfg_set_context(Hashtable context);

	/**
	 * Sets context value for a given index / attribute
	 */
	public abstract void cfg_set_context_val(String context_index, String key, String value);

	public abstract trace cfg_get_trace();

	public abstract void cfg_set_trace(trace trc);

	/**
	 * Saves the configuration to a file.
	 * @param path path for file saved to 
	 */
	public abstract boolean cfg_fast_save(String path);

	/**
	 * Saves the configuration to a stream.
	 * @param ostream 
	 */
	public abstract boolean cfg_fast_save(OutputStream ostream);

	/**
	 * Initially intended for JUnit-test-cases for the
	 * fast-save-mechanism. Use with great care and attention
	 */
	public abstract boolean cfg_init_save(OutputStream ostream) throws IOException;

	/**
	 * Writes a binary representation of the complete configuration.
	 * @param ostream
	 * @throws IOException
	 */
	public abstract boolean cfg_full_save(OutputStream ostream) throws IOException;

	/**
	 * Writes the configuration in external format as XML to the file path.
	 */
	public abstract boolean cfg_save(String path);

	/**
	 * Reads an object representation from InputStream and initializes
	 * the current configuration with the values that were read.
	 * Use with care and attention
	 */
	public abstract void cfg_load_full(InputStream is, KBOManager pKBOManager) throws IOException, ClassNotFoundException;

	/**
	 * Transforms a configuration into an external format
	 * using a specific language
	 * @param lang The language to be used when transforming the config
	 * @return The external representation of the configuration as an object graph
	 */
	public abstract ext_configuration cfg_to_ext_format(language lang);

	/*********** Instances ***********/

	public abstract ddb_inst ddb_get_root_inst();

	/**
	 * Looks up an instance by its unique id.
	 */
	public abstract ddb_inst ddb_get_inst_by_uid(Integer pUid);

	/**
	 * Return the instances of <param>type</param> selected by the
	 * class query <param>op</param>.
	 * @param type 
	 * @param op 
	 */
	    public abstract ddb_inst_seq
		ddb_get_insts_by_type(oo_class type, kb_class_query_seq op)
		throws exc_not_found;

	public abstract ddb_inst_seq ddb_get_non_part_insts();

	/**
	 * Creates an instance that is not a part, with the given owner.
	 */
	public abstract ddb_inst ddb_make_non_part_inst(oo_class type, expl_owner owner);

	/**
	 * Looks up the fact for inst/obs/facet/binding in the configuration.
	 */
	public abstract fact ddb_find_fact(ddb_inst inst, kb_observable obs, ddb_facet facet, binding binding)
		throws exc_unknown_inst, exc_not_found;

	/**
	 * requests ddb to delete <param>fact</param>. 
	 * @param fact the fact to delete
	 * @param owner the owner responsible for the fact
	 * @return true, if the fact can actually be retracted
	 */
	public abstract boolean ddb_request_fact_del(fact fact, expl_owner owner) throws exc_not_found;

	/**
	 * Sets the static defaults.
	 */
	public abstract void ddb_set_static_defaults();

	/*********** Incremental Compilation ***********/

	/**
	 * @param r
	 */
	public abstract void evcl_configure_result(int r);

	/**
	 * Passes an event on an instance to incremental compilation.
	 */
	public abstract void evcl_signal_inst_event(ddb_inst inst, evcl_event ev);

	/*********** Consistency ***********/
	/**
	 * Tests whether inst has no conflicts.
	 */
	public abstract boolean stat_inst_conflicts_empty_p(ddb_inst inst);

	/**
	 * returns the conflicts of inst
	 */
	public abstract stat_inst_conflicts stat_get_inst_conflicts(ddb_inst inst);

	public abstract ddb_inst_seq stat_get_inconsistent_insts();

	/*********** Completeness  ***********/
	/**
	 * returns true if inst has no incompletenesses
	 */
	public abstract boolean stat_inst_incompls_empty_p(ddb_inst inst);

	/**
	 * returns incompletenesses for inst
	 */
	public abstract stat_inst_incompls stat_get_inst_incompls(ddb_inst inst);

	public abstract ddb_inst_seq stat_get_incomplete_insts();

	/*********** Checkup ***********/

	/**
	 * performs a checkup on the internal configuration state.
	 */
	public abstract boolean stat_check_cfg();

	public abstract boolean stat_check_is_current_p();

	/*********** Observers  ***********/

	public abstract void stat_add_config_listener(stat_config_listener cl);

	public abstract void stat_remove_config_listener(stat_config_listener cl);

	public abstract void stat_add_instance_listener(ddb_inst inst, stat_instance_listener il) throws exc_unknown_inst;

	public abstract void stat_remove_instance_listener(ddb_inst inst, stat_instance_listener il);

	/**
	 * Returns the user owner for this configuration.
	 * @return expl_owner representing the user
	 */
	public abstract expl_owner tms_get_user_owner();

	/**
	 * Returns the external system owner for this configuration.
	 * @return expl_owner representing the external system
	 */
	public abstract expl_owner tms_get_external_system_owner();

	/**
	 * Returns the owner for default expl when no context information can be retrieved.
	 * @return an expl_owner for a defined generic default
	 */
	public abstract expl_owner tms_get_generic_default_owner();

	/**
	 * @return Nogoods of this configuration
	 */
	public abstract read_only_sequence expl_get_nogoods();

	public abstract void cfg_set_load_error_handler(cfg_ext_load_error_handler load_error_handler);

	public abstract cfg_ext_load_error_handler cfg_get_load_error_handler();

	/**
	 * Interrupts and later resumes PMS processing; calls are expected in pairs.
	 */
	public void pms_interrupt();

	public void pms_continue();

	public abstract void maintainConfigMapping(KBOManager pKBOManager);

	public abstract void setEalConfig(Config pConfig);

	public abstract Config getEALConfig();

	/**
	 * Saves and loads a full configuration together with its external justification data, using
	 * object streams.
	 */
	public abstract boolean cfg_full_extJusti_save(ObjectOutputStream pOos) throws IOException;
	public abstract void cfg_load_full_ExtJustification(ObjectInputStream pOos, KBOManager pKBOManager) throws IOException, ClassNotFoundException;
}
