package com.sap.sce.engine;

import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_seq;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.xnumeric_interval;

/**
 * <p>Instances and characteristics instances with observables and values.</p>
 *
Instances
 * describe the current configuration and the course of the configuration.
 * <p>ddb_inst and ddb_cstic represents the same information from different views: as an instance or as a cstic (a value of an instance). Whenever the configuration state is changed the methods
 * of both interfaces can be used in a consistent way, e.g. the assignment of
 * a value to a particular characteristic instance of a particular instance
 * can also be done by assigning the same value to the instance and a
 * characteristic instance of that instance representing the same characteristic.
 * But then the conflict messages, announced by kbc_conflict_inst_local are not the same: conflicts assigned to instance
 * relate from the context of the parent configuration, whereas
 * messages related to the cstic are derived from the views of the cstic.</p>
 *
 */

public interface ddb_inst extends cstic_value, trc_traceable_obj
{
    /**
     * Returns the configuration of the ddb_inst (configuration instance) (not parts).
     * @exc_unknown_inst
     */
    public configuration ddb_get_cfg()throws exc_unknown_inst;

    /**
     * Creates an instance and adds it as a part to an owner instance.
     * @param decomp_item The decomposition item for which the part is to be created.
     * @param owner The explanation owner.
     * @return the part just created or, if the part already exists, the existing part
     * @exc_unknown_inst
     * @exc_access_error
     * @exc_not_found
     */
    public ddb_inst ddb_make_part_inst(kb_decomp_item decomp_item,expl_owner owner)
    	throws exc_unknown_inst,exc_access_error,exc_not_found;

    /**
     * Recursively deletes the instance owned by owner from the
     * configuration. If an instance is only created by explicit instantiation
     * the return value is always true. But if r or sync rules, selection conditions, specification conditions or precondition rules are involved,
     * instances might have been created implicitly. In this case,
     * ddb_del_inst sometimes doesn't delete instances.
     * Then the return value is false.
     * @exc_unknown_inst
     */
    public boolean ddb_del_inst(expl_owner owner)throws exc_unknown_inst;

    /**
     * Returns whether the instance is a part instance.
     * @exc_unknown_inst
     */
    public boolean ddb_is_part_inst_p()throws exc_unknown_inst;

    /**
     * Returns whether or not this instance is a part of the instance
     * containerInst by decomposition item. If one or both parameters
     * are null, no check is performed and there will be no exception.
     * @exc_unknown_inst
     */
    public boolean ddb_part_of_p(kb_decomp_item di,ddb_inst containerInst)throws exc_unknown_inst;

    /**
     * Returns whether or not this instance is (directly or indirectly) a part of containerInst.
     * @exc_unknown_inst
     */
    public boolean ddb_subpart_of_p(ddb_inst containerInst)throws exc_unknown_inst;

    /**
     * Returns all parts of the receiver.
     * @exc_unknown_inst
     */
    public ddb_inst_seq ddb_get_parts()throws exc_unknown_inst;

    /**
     * Return the parts of the receiver, which decomposition items
     * match the specified decomposition item.
     * @exc_unknown_inst
     */
    public ddb_inst_seq ddb_get_parts(kb_decomp_item decomp_item)throws exc_unknown_inst;

    /**
     * Returns the parts of the instance that are of type instOrclass
     * or are instances of the class instOrclass.
     * @exc_unknown_inst
     */
    public ddb_inst_seq ddb_get_parts(oo_class instOrClass)throws exc_unknown_inst;

    /**
     * Returns all subparts of this instance.
     * @exc_unknown_inst
     */
    public ddb_inst_seq ddb_get_subparts()throws exc_unknown_inst;

    /**
     * Returns all subparts of this instance with type class or being an instance of this class.
     * @exc_unknown_inst
     */
    public ddb_inst_seq ddb_get_subparts(oo_class instOrClass)throws exc_unknown_inst;

    /**
     * Returns the parent instance, i.e.
     * the instance for whose decomposition the receiver was made.
     * @exc_unknown_inst
     */
    public ddb_inst ddb_get_parent()throws exc_unknown_inst;

    /**
     * Returns the decomposition item responsible for the creation of this
     * instance.
     * @exc_unknown_inst
     */
    public kb_decomp_item ddb_get_decomp_item()throws exc_unknown_inst;

    /**
     * Returns the decomposition for this instance
     * respectively the decomposition within which the part was made.
     * @exc_unknown_inst
     */
    public kb_decomp ddb_get_decomp()throws exc_unknown_inst;

    /**
     * Specializes the current type of the instance to newType.
     * @exc_unknown_inst
     */
    public void ddb_specialize_inst(oo_class newType, expl_owner owner) throws exc_unknown_inst;

    /**
     * Resets the current type of the instance to the declared type.
     * If the instance is the configuration root
     * of a configuration or a part, the type can no longer be changed.
     * @exc_unknown_inst
     * @exc_access_error
     * @exc_not_found
     */
    public boolean ddb_unspecialize_inst(oo_class oldType, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns the current type of the instance,
     * which might be a specialization of the declared type.
     * @exc_unknown_inst
     */
    public kb_type ddb_get_inst_type()throws exc_unknown_inst;

    /**
     * Tests, whether the current type of the instance is or is derived from
     * instOrClass.
     * @exc_unknown_inst
     */
    public boolean ddb_inst_type_p(oo_class instOrClass)throws exc_unknown_inst;

    /**
     * Returns all characteristics of this instance.
     * @exc_unknown_inst
     */
    public kb_cstic_seq ddb_get_inst_cstics()throws exc_unknown_inst;

    /**
     * Returns all valid subclasses of the instance that comply with
     * the given class_query.
     * @exc_unknown_inst
     * @exc_access_error
     */
    public oo_class_seq ddb_get_inst_valid_subclasses(kb_class_query_seq class_query)throws exc_unknown_inst,exc_access_error;

    /**
     * Returns the UID of the receiver.
     */
    public Integer ddb_get_inst_uid();

    /**
     * Returns the externally valid ID of the instance.
     * @exc_unknown_inst
     */
    public String ddb_get_inst_external_form()throws exc_unknown_inst;

    /**
     * Returns the characteristic value a characteristic instance is currently
     * assigned with (i.e. the inferenced value if not yet assigned).
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public cstic_value ddb_get_val(kb_cstic cstic)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns the values the characteristic is assigned with.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public read_only_sequence ddb_get_values(kb_cstic cstic)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns the current domain of a characteristic instance.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public domain ddb_get_dom(kb_cstic cstic)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns the typical domain of a characteristic instance for the application.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public domain ddb_get_typical_dom(kb_cstic cstic)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns the domain currently restricted by the dialogue.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public domain ddb_get_user_dom(kb_cstic cstic)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns whether the characteristic instance is required.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public boolean ddb_cstic_req_p(kb_cstic cstic)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns whether the characteristic instance is invisible.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public boolean ddb_cstic_invisible_p(kb_cstic cstic)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns whether the content of the characteristic instance may be NIL.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public boolean ddb_cstic_nil_p(kb_cstic cstic)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns whether the characteristic instance can only be changed
     * by a constraint or a rule.
     * @exc_unknown_inst
     * @exc_not_found
     */
    public boolean ddb_cstic_noinput_p(kb_cstic cstic)throws exc_unknown_inst,exc_not_found;

    /**
     * Returns a float_value with all purchasable goods and their factors from
     * offer rules of the cstic.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public float_value ddb_get_all_offers(kb_cstic cstic)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns a float_value with all surchargeable or purchasable goods and their factors from offer and bill of material rules of the cstic.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public float_value ddb_get_all_requires(kb_cstic cstic)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Adds value to the values of the characteristic instance. value is
     * not yet the current value.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     * @exc_illegal_type_arg
     */
    public void ddb_set_val(kb_cstic cstic, cstic_value value, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error,exc_illegal_type_arg;

    /**
     * Replaces all values of the characteristic instance with value.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     * @exc_illegal_type_arg
     */
    public void ddb_set_or_replace_val(kb_cstic cstic, cstic_value value, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error,exc_illegal_type_arg;

    /**
     * Assigns the characteristic instance with dom as typical value. If a previous restriction has been made, the new dom gets intersected with this restriction.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     * @exc_illegal_type_arg
     */
    public void ddb_restrict_dom(kb_cstic cstic,domain dom, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error,exc_illegal_type_arg;

    /**
     * Manually sets the nil attribute of the characteristic instance.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public void ddb_set_cstic_nil(kb_cstic cstic, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Manually sets the required attribute of the characteristic instance.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public void ddb_set_cstic_req(kb_cstic cstic, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Manually sets the invisible attribute of the characteristic instance.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public void ddb_set_cstic_invisible(kb_cstic cstic, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Manually sets the noinput attribute of the characteristic instance.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public void ddb_set_cstic_noinput(kb_cstic cstic, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Deletes an assumed value for a specific characteristic instance in the instance given.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public boolean ddb_del_val(kb_cstic cstic, cstic_value value, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Removes an assumed current value of a characteristic instance.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public boolean ddb_del_current_val(kb_cstic cstic, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Deletes the domain explicitly assigned to a characteristic instance.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public boolean ddb_del_dom(kb_cstic cstic, domain dom, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Deletes a manually set nil for a characteristic instance.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public boolean ddb_del_cstic_nil(kb_cstic cstic, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Deletes a manually set required flag for a characteristic instance.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public boolean ddb_del_cstic_req(kb_cstic cstic, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Deletes a manually set invisible flag for a characteristic instance.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public boolean ddb_del_cstic_invisible(kb_cstic cstic, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

     /**
     * Deletes a manually set noinput flag for a characteristic instance.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public boolean ddb_del_cstic_noinput(kb_cstic cstic, expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Delete all cstics values of this instance.
     * @exc_unknown_inst
     */
    public boolean ddb_del_cstics_values(expl_owner explOwner) throws exc_unknown_inst;

     /**
     * Returns the actual number of parts of a decomposition item.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public int_value ddb_get_decomp_item_qty(kb_decomp_item decomp_item)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns the quantity domain of a decomposition item.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public domain ddb_get_decomp_item_dom(kb_decomp_item decomp_item)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Assigns the quantity interval of the decomposition item with interval.
     * If there was a previous restriction, the new interval gets intersected
     * with the old restriction.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public void ddb_restrict_decomp_item_dom(kb_decomp_item decomp_item,xnumeric_interval interval,expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Removes an assumed quantityrestriction for a decomposition item.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public boolean ddb_del_decomp_item_dom(kb_decomp_item decomp_item,xnumeric_interval interval,expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Assigns the default value value to the cstic
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public void ddb_set_default(kb_cstic cstic,cstic_value value)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Deletes the default value value of the cstic.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public boolean ddb_del_default(kb_cstic cstic,cstic_value value)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Sets the static default values of the instance.
     * @exc_unknown_inst
     */
    public void ddb_set_static_defaults()throws exc_unknown_inst;

    /**
     * Sets a pricing factor for the constraint value symbol.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public void ddb_set_pricing_factor(kb_cstic cstic,symbol_value symbol,float_value factor,expl_owner owner)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns the pricing factors of the cstic.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public ddb_pricing_factors ddb_get_pricing_factors(kb_cstic cstic)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns the pricing cstic like dominant_price,
     * fixed_price, fixed_price_inclusive and fixed_price_overall if it exists, otherwise null.
     */
    public kb_cstic ddb_has_unique_pricing_cstic();

    /**
     * Returns a read_only_sequence to iterate the characteristics of the instance which have pricing conditions.
     * @exc_unknown_inst
     */
    public read_only_sequence ddb_get_pricing_condition_keys()throws exc_unknown_inst;

    /**
     * Returns the pricing factor for the given symbol.
     */
    public float_value ddb_get_pricing_factor(symbol_value symbol);

    /**
     * This method ensures that an instance of type_or_class will be created
     * once configuration consistency is established.
     * @exc_unknown_inst
     * @exc_not_found
     */
    public void ddb_ensure_inst_type(kb_type type_or_class)throws exc_unknown_inst,exc_not_found;

    /**
     * This method stops that an instance is created once configuration consistency is established.
     * @exc_unknown_inst
     */
    public void ddb_unensure_inst()throws exc_unknown_inst;

    /**
     * Returns the effective knowledge type of the fact
     * (observable,type,value) for the instance.
     * Only one or no observable is allowed
     * If two observables are given or an observable and a cstic value then an exception is thrown.
     * @exc_unknown_inst
     * @exc_not_found
     */
    public knowledge_type ddb_get_eff_knowledge_type(kb_observable obs,ddb_facet facet,binding bind)throws exc_unknown_inst,exc_not_found;

    /**
     * Returns the single value of the cstic if it has one.
     * @exc_unknown_inst
     * @exc_not_found
     * @exc_access_error
     */
    public cstic_single_value ddb_get_mdata_val(kb_cstic cstic)throws exc_unknown_inst,exc_not_found,exc_access_error;

    /**
     * Returns the actual quantity assigned to the instance.
     * @exc_unknown_inst
     */
    public float_value ddb_get_inst_qty()throws exc_unknown_inst;

    /**
     * Returns the quantity unit from KBMS or null if no quantity unit is defined.
     */
    public String ddb_get_inst_qty_unit();

    /**
     * Sum up all the values of the cstic of all parts with the given class. The sum
     * is returned as a double.
     * An access Error is thrown if it is not a numeric characteristic.
     * @exc_access_error
     */
    public double ddb_sum_parts(oo_class oclass,kb_cstic cstic)throws exc_access_error;

    /**
     * Returns whether the given characteristic of this instance has preconditions.
     */
    public boolean ddb_cstic_has_preconditions_p(kb_cstic cstic)throws exc_unknown_inst;

    /**
     * Returns whether the given characteristic of this instance has selection conditions.
     */
    public boolean ddb_cstic_has_selection_conditions_p(kb_cstic cstic)throws exc_unknown_inst;

    /**
     * Returns whether the given characteristic of this instance has value preconditions.
     */
    public boolean ddb_cstic_has_value_preconditions_p(kb_cstic cstic)throws exc_unknown_inst;

    /**
     * Returns the aggregation for the given characteristic of this instance.
     */
    public aggregation ddb_get_aggregation(kb_cstic cstic)throws exc_unknown_inst;
    
    /**
	 * set the orchestration instance
	 */
	public void ddb_set_orch_inst(OrchestratedInstance orch_inst);

	/**
	 * Returns the orchestration instance of this instance
	 */
	public OrchestratedInstance ddb_get_orch_inst();
}
