package com.sap.sce.kbrt;

import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.cstic_value_set;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.po.po_binding;

import java.io.Serializable;

/**
 * Represents a type.
 */
public interface kb_type
    extends binding, po_binding, Serializable
{

    /**
     * Returns the sequence of types, this type inherits the characteristics from, starting with this one itself.
     * @return All ancestors of the receiver. Iterates from the receiving oo_class itself
     *          to the base.
     */
  	public oo_class_seq kb_expand_type();

    /**
     * Returns the list of direct superclasses of <code>this</code> class<br>
     *
     * If <code>this</code> class is the base class and has no superclass an empty finite sequence is returned.<br>
     *
     * @return An iterator over all direct superclasses.
     */
    public oo_class_seq kb_get_superclasses();

    /**
     * Returns the list of direct subclasses of <code>this</code> class<br>
     *
     * If <code>this</code> class has no subclass an empty sequence is returned.<br>
     *
     * @param queries The queries which limit the search for subclasses
     * @return An iterator over all direct subclasses.
     * @exception exc_access_error Raised if kb retrieve on demand fails.
     */
    public oo_class_seq kb_get_subclasses ( kb_class_query_seq queries )  throws exc_access_error;

    /**
     * Does this oo_class have the given type as subtype
     * @param type the possible subtype
     * @return true if the given type is a subtype
     */
    public boolean kb_has_subtype_p ( kb_type type );

    /**
     * Returns the sequence of characteristics of this type including the super classes.
     * @return the list containing all cstics
     */
	public kb_cstic_seq kb_get_cstics();

    /**
     * Gets the number of all cstics.
     * Optimized implementation of the <code>kb_get_cstics()</code> method.
     * @see #kb_get_cstics
     */
	public int kb_get_cstic_count();

	/**
	 * Gets cstic in this type.
	 * @param name the name of the cstic
     * @return the cstic or null
	 */
	public kb_cstic kb_has_cstic_p( String name );

    /**
     * Replies whether <code>cstic</code> is a cstic of <code>this</code>.
     */
	public boolean kb_has_cstic_p( kb_cstic cstic );

    /**
     * Gets the invisible value of the cstic in this type (unequivocal).
     * @param cstic the cstic
     * @return true, if the cstic is invisible
     * @exception exc_not_found Raised if kb_get_invisibility_p does not succeed.
     */
	public boolean kb_get_invisibility_p( kb_cstic cstic ) throws exc_not_found;

    /**
     * Gets the input forbidden value of the cstic in this type (unequivocal).
     * @param cstic the cstic
     * @return true, if the cstic forbidden to input
     * @exception exc_not_found Raised if kb_get_user_input_forbidden_p does not succeed.
     */
	public boolean kb_get_user_input_forbidden_p( kb_cstic cstic )
		throws exc_not_found;

    /**
     * Gets nosearch flag of the cstic in this type (unequivocal).
     * @param cstic the cstic
     * @return true, if the cstic can't be searched
     * @exception exc_not_found Raised if kb_get_nosearch_p does not succeed.
     */
	public boolean kb_get_nosearch_p( kb_cstic cstic ) throws exc_not_found;

	/**
     * Gets required_for_config flag of the cstic in this type (unequivocal).
     * @param cstic the cstic
     * @return true, if the cstic is required for configuration
     * @exception exc_not_found Raised if kb_get_required_for_config_p does not succeed.
     */
	public boolean kb_get_required_for_config_p( kb_cstic cstic ) throws exc_not_found;

	/**
     * Gets the relevant for classification flag of the cstic in this type (unequivocal).
     * @param cstic the cstic
     * @return true, if the cstic is relevant for classification
     * @exception exc_not_found Raised if kb_get_relevant_for_classification_p does not succeed.
     */
	public boolean kb_get_relevant_for_classification_p( kb_cstic cstic ) throws exc_not_found;
	
	/**
     * Gets the views of the cstic in this type.
     * @param cstic the cstic
     * @return the views of the cstic
     * @exception exc_not_found Raised if kb_get_views does not succeed.
     */
	public kb_view_seq kb_get_views( kb_cstic cstic ) throws exc_not_found;

    /**
     * Gets the position of the cstic in this type.
     * @param cstic the cstic
     * @return the position.
     * @exception exc_not_found Raised if kb_get_position does not succeed.
     */
	public int kb_get_position( kb_cstic cstic ) throws exc_not_found;

	/**
	 * Construct the shortest possible domain for the specified cstic based on the information
     * specific to this type.
	 * It may differ from 
	 * <code>kb_get_typical_domain(...)</code>
	 * @param cstic the characteristic whose values are queried
	 * @return the domain containing all values defined for this characteristic on this class level
	 * @see #kb_get_typical_domain
	 * @exception exc_not_found Fetch of domain failed.
	 * @exception exc_access_error Creation of new domain failed.
	 */
    public domain kb_get_domain( kb_cstic cstic )
    	throws exc_not_found, exc_access_error;

	/**
	 * Construct the default domain for the specified cstic based on the information
     * specific to this type.
	 * It may differ from 
	 * <code>kb_get_domain(...)</code>
	 * @param cstic the characteristic whose values are queried
	 * @return the domain containing all values defined for this characteristic on this class level
	 * @see #kb_get_domain
	 * @exception exc_not_found Fetch of domain failed.
	 * @exception exc_access_error Creation of new domain failed.
	 */
    public domain kb_get_typical_domain( kb_cstic cstic )
    	throws exc_not_found, exc_access_error;

	/**
	 * Gets the value of this type for a given cstic.
	 * @param cstic the characteristic
	 * @return the characteristic value
     * @exception exc_not_found Fetch of value failed.
     * @exception exc_access_error Creation of new value failed.
	 */
	public bdt_value kb_get_value ( kb_cstic cstic ) throws exc_not_found, exc_access_error;

	/**
	 * Gets all values of this type for a given cstic.
	 * @param cstic the characteristic
	 * @return the value set
     * @exception exc_not_found Fetch of value set failed.
     * @exception exc_access_error Creation of new value set failed.
	 */
 	public cstic_value_set kb_get_values ( kb_cstic cstic ) throws exc_not_found, exc_access_error;

	/**
	 * Get default value for characteristic.
	 * @param cstic the characteristic to be defaulted
	 * @return the default characteristic value
     * @exception exc_not_found Fetch of value failed.
     * @exception exc_access_error Creation of new value failed.
	 */
	public cstic_value kb_get_default ( kb_cstic cstic ) throws exc_not_found, exc_access_error;

	/**
	 * Loads the decomposition information relevant for the type.
	 * @return the decomp relevant for the type
	 */
	public kb_decomp kb_has_decomp_p ();

    /**
     * Replies if the receiving type object has a decomposition
     * component, without loading it.
     * @return true if there is a decomposition
     */
	public boolean kb_has_decomp_no_load_p ();

	/**
	 * Get invisibility for characteristic of local class
	 * @param cstic the characteristic
	 * @return the invisibility
     * @exception exc_not_found Fetch of local invisibility failed.
	 */
	public boolean kb_get_local_invisibility_p ( kb_cstic cstic ) throws exc_not_found;

	/**
	 * Get input forbidden flag for characteristic of local class
	 * @param cstic the characteristic
	 * @return true, if the characteristic is forbidden to input
     * @exception exc_not_found Fetch of local input forbidden failed.
	 */
	public boolean kb_get_local_user_input_forbidden_p ( kb_cstic cstic ) throws exc_not_found;

	/**
	 * Get required flag for characteristic of local class
	 * @param cstic the characteristic
	 * @return true if the cstic is required for configuration
     * @exception exc_not_found Fetch of local required flag failed.
	 */
	public boolean kb_get_local_required_for_config_p ( kb_cstic cstic ) throws exc_not_found;

	/**
	 * Get flag "relevant for classification" for characteristic of local class
	 * @param cstic the characteristic
	 * @return true, if the cstic is relevant for classification
     * @exception exc_not_found Fetch of local relevant for classification failed.
	 */
	public boolean kb_get_local_rel_for_class_p ( kb_cstic cstic ) throws exc_not_found;
	/**
	 * Get the shortest possible local domain for characteristic of local class
	 * @param cstic the characteristic
	 * @return the domain
     * @exception exc_not_found Fetch of local domain failed.
     * @exception exc_access_error Creation of new domain failed.
	 */
	public domain kb_get_local_domain ( kb_cstic cstic ) throws exc_not_found, exc_access_error;

	/**
	 * Get value of characteristic of local type
	 * @param cstic the characteristic
	 * @return the value
     * @exception exc_not_found Fetch of local value failed.
     * @exception exc_access_error Creation of new value failed.
	 */
	public bdt_value kb_get_local_value ( kb_cstic cstic ) throws exc_not_found, exc_access_error;

	/**
	 * Gets all local values of this type for a given cstic.
	 * @param cstic the characteristic
	 * @return the value set
     * @exception exc_not_found Fetch of value set failed.
     * @exception exc_access_error Creation of new value set failed.
	 */
 	public cstic_value_set kb_get_local_values ( kb_cstic cstic ) throws exc_not_found, exc_access_error;

	/**
	 * Get default value of characteristic of local type
	 * @param cstic the characteristic to be defaulted
	 * @return the default characteristic value
     * @exception exc_not_found Fetch of local default failed.
     * @exception exc_access_error Creation of new default value failed.
	 */
	public cstic_value kb_get_local_default ( kb_cstic cstic ) throws exc_not_found, exc_access_error;

	/**
	 * Loads the design information relevant for this type.
	 * @return the design relevant for the type
	 */
	public kb_design kb_get_design ();
	
	/**
	 * Get the design groups of the type.
	 * @return all design groups for the type
	 */
    public kb_design_group_seq kb_get_design_groups ();

	/**
	 * Gets the varcond for the given cstic and value.
	 * @param p_cstic the cstic
	 * @param cstic_value the cstic value
	 * @return the kb_varcond
	 */
	public kb_varcond kb_get_varcond( kb_cstic p_cstic, cstic_value cstic_value );
}
