package com.sap.sce.engine;

import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.kb;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_profile;
import com.sap.sce.kbrt.kb_type;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.cstic_value;

/**
 * Callback interface dealing with all variants of kb/config incompatibilities.
 * Upon encountering such an incompatibility during cfg_imp.cfg_from_ext_format,
 * these methods will be called. It is the task of the implementation to
 * decide whether the particular problem should be treated as an error or
 * not. If there are too many errors, the implementation may decide to just
 * quit (e.g. raise an exception).
 *
 */

public interface cfg_ext_load_error_handler extends cleanable
{
	/**
	 * Returns the current number of errors encountered during the load process.
	 * Which problems count as an error is defined by the individual
	 * implementation of this interface.
	 * @return the number of errors as recognised by this implementation so far
	 */
	public abstract int get_err_count();

	/**
	 * Returns the configuration being loaded.
	 */
	public abstract configuration get_cfg();

	/**
	 * Returns the external configuration being loaded.
	 */
	public abstract ext_configuration get_ext_cfg();

	/**
	 * Sets the configuration
	 * @param cfg 
	 */
	public abstract void set_cfg(configuration cfg);

	/**
	 * Sets the external configuration being loaded.
	 */
	public abstract void set_ext_cfg(ext_configuration cfg_ext);

	/**
	 * Gets the messages collected during loading.
	 * @return sequence of messages of the current load process
	 */
	public abstract read_only_sequence get_messages();

	/**
	 * Gets the message type of the most severe message in get_messages(),
	 * may be null.
	 */
	public abstract String get_max_message_type();

	/**
	 * Checks whether the kb version of the external configuration differs
	 * from the kb it is loaded into.
	 */
	public abstract boolean kb_version_changed();

	/**
	 * Looks for differences between the kb and the external configuration
	 */
	public abstract void check_kb_version_changed(kb kb, ext_configuration cfg_ext);

	//////////////////////////////////
	// Methods from now on called internally

	/**
	 * Called if the kb profile of the external configuration is invalid.
	 * @param kb the target knowledge base
	 * @param cfg_ext the external configuration
	 * @return profile to use instead, may be null
	 */
	public abstract kb_profile cfg_ext_handle_invalid_kb_profile(kb kb, ext_configuration cfg_ext) throws cfg_ext_load_exception;

	/**
	 * A (sub)type of an instance is not found for this configuration.
	 * The implementation may throw an exception or return a replacement type.
	 * @param typeToBeReplaced the type in question
	 * @param cfg_ext the external instance
	 * @return a type substituting the unknown one
	 * @throws cfg_ext_load_exception if no replacement is offered
	 */
	public abstract kb_type cfg_ext_handle_unknown_type(kb_type typeToBeReplaced, cfg_ext_inst cfg_ext) throws cfg_ext_load_exception;

	/**
	 * A cstic of the external configuration is unknown for its type.
	 * @param cstic the cstic causing trouble; may be null
	 * @param type the type of the instance
	 * @param name cstic name we couldn't find anything about
	 * @return cstic to replace name.
	 */
	public abstract kb_cstic cfg_ext_handle_unknown_cstic(Integer cstic, kb_type type, String name) throws cfg_ext_load_exception;

	/**
	 * The stored value of a cstic does not belong to its domain.
	 * @param cstic cstic whose value is invalid; may be null
	 * @param cfg_ext_cstic value to be replaced
	 * @return the value to be used instead
	 */
	public abstract cstic_value cfg_ext_handle_invalid_value(kb_cstic cstic, cfg_ext_cstic_val cfg_ext_cstic) throws cfg_ext_load_exception;

	/**
	 * One part does not match the given decomposition.
	 * @param decomp invalid decomposition
	 * @param type the type of the part
	 * @param cfg_ext_item the external part
	 * @return the decomposition item to be used instead
	 */
	public abstract kb_decomp_item cfg_ext_handle_unknown_decomp_item(kb_decomp decomp, kb_type type, cfg_ext_part cfg_ext_item) throws cfg_ext_load_exception;
}
