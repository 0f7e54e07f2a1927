package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.cfg_ext_load_error_handler;
import com.sap.sce.engine.cfg_ext_load_exception;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.ddb_inst_seq;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.kbrt.cfg_ext_cstic_dom_element;
import com.sap.sce.kbrt.cfg_ext_cstic_dom_element_seq;
import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.c_ext_cfg_cstic_val_seq_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sce.kbrt.imp.c_ext_cfg_inst_imp;
import com.sap.sce.kbrt.imp.kbrtc_cstic_reference;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_product;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.sys.seq.linked_list;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.imp.bdt_type_imp;
import com.sap.sxe.util.sequence_domain_element;
import com.sap.sxe.util.symbol_value;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

public abstract class ddbc_inst implements ddb_inst, cleanable, trc_traceable_obj, comparable,
        sequence_domain_element, Serializable
{
  private static final ILoggingHandle logging						  = LoggingServiceFactory.getLoggingHandle(ddbc_inst.class.getName());

  protected ddbc 	m_ddb;
  protected Integer	m_uid;
  protected kb_type m_curr_type;
  protected ddbc_t_variable m_t_var;
  protected hashtable m_c_vars;

  // this property keeps all the price condition variables for
  // this instance.
  protected linked_list m_pricing_variables = new linked_list();

  @Override
  public float_value ddb_get_inst_qty() throws exc_unknown_inst
  {
    // When the knowledge base defines no quantity cstic, the quantity comes from master data. A
    // missing or unset quantity value also falls back to master data.
    kb_cstic inst_qty = m_ddb.ddbx_get_kb().kb_get_inst_qty_cstic();
    if (inst_qty == null)
    {
        return ddbx_get_inst_qty_mdata();
    }
    float_value result = null;
    try
    {
      result = (float_value) ddb_get_val(inst_qty);
    }
    catch ( exc_not_found k )
    {
    }
    if ( result != null )
      return result;
    else
      return ddbx_get_inst_qty_mdata();
  }

  @Override
  public String ddb_get_inst_qty_unit()
  {
    oo_class_seq ocs = m_curr_type.kb_expand_type();
    oo_class eff_type = (oo_class) ocs.first();
    // Only product types carry a unit. Other types yield a single blank.
    String qty_unit = (eff_type instanceof kb_product ? ((kb_product) eff_type).kb_get_unit().toString() : " ");
    return qty_unit;
  }

  public void ddb_set_inst_qty (float_value val, expl_owner owner)
  throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found
  {
    kb_cstic inst_qty = m_ddb.ddbx_get_kb().kb_get_inst_qty_cstic();
    if ( inst_qty == null )
      throw new exc_not_found("inst_qty cstic not defined in kb " + m_ddb.ddbx_get_kb());
    ddb_set_val (inst_qty, val, owner);
  }


  @Override
  public void ddb_ensure_inst_type (kb_type itype)
       throws exc_unknown_inst, exc_not_found
  {
    if (itype == null)
      throw new NullPointerException("kb_type not specified");

    ddbx_verify_inst_in();

    // The requested type must already exist as a spec fact on the type variable. ensuring only
    // justifies that fact and never creates one.
    ddbi_fact to_fact = (ddbi_fact) m_t_var.ddbx_find_fact (ddbc_facet.C_SPEC , itype);
    if (to_fact == null)
      throw new exc_not_found(itype.toString());

	// Find or create owner (for the ensured itype).
	explc_owner ensure_owner =
		(explc_owner) m_ddb.ddb_get_tms().tms_find_or_create_owner(ddbc_kntype.C_USER, ddbc_segment.C_ENSURANCE, null, explc_owner.C_FACTORY);

	// Justify fact with the owner.
    to_fact.ddbx_justify (m_ddb, ensure_owner, m_ddb.ddb_get_tms().tms_get_true_trigger(), 32);

    // If parts ensurance, do so for ancestors.
    if ( this instanceof ddbc_p_inst )
      ((ddbc_p_inst) this).ddbx_ensure_ancestors(ensure_owner);
  }

  @Override
  public void ddb_unensure_inst()
    throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst, exc_not_found
  {
    ddbx_verify_inst_in();

    // Find spec facts to delete.
    ddbi_fact_container facts = m_t_var.ddbx_get_facet_facts (ddbc_facet.C_SPEC);
    // Copies the facts first, because deleting them changes the container being read.
    ddbc_fact_seq del_facts = ddbc_fact_seq.copy(facts.elements());

	// Find or create owner (for the unensured itype).
	explc_owner ensure_owner =
		(explc_owner) m_ddb.ddb_get_tms().tms_find_or_create_owner(ddbc_kntype.C_USER, ddbc_segment.C_ENSURANCE, null, explc_owner.C_FACTORY);

    // Delete spec facts.
    m_ddb.ddbx_request_facts_del (del_facts, ensure_owner);

    // Unensure parts.
    ddb_inst_seq parts = ddb_get_parts();
    Enumeration e = parts.elements();
    while (e.hasMoreElements()) {
        ddbc_inst part = (ddbc_inst) e.nextElement();
        try {
        	part.ddb_unensure_inst();
        } catch (exc_unknown_inst ex) {
        	// Expected when there are lazy parts (only error that could appear).
        }
    }
  }

  public void ddb_add_to_cfg_ext (c_ext_cfg_imp cfg_ext, language lang)
       throws exc_unknown_inst
  {
    ddbx_verify_inst_in();

    // Get instance-type-specific data.
    oo_class_seq ocs = m_curr_type.kb_expand_type();
    oo_class eff_type = (oo_class) ocs.first();
    oo_class_key type_key = eff_type.kb_get_external_form();
    String obj_txt = (lang==null ? " " : eff_type.expl_get_text(lang));
    String qty_unit = (eff_type instanceof kb_product ? ((kb_product) eff_type).kb_get_unit().toString() : " ");

	// Add instance to external configuration.
    cfg_ext.add_inst(
 		m_uid,
        type_key.kb_get_object_type().kbrtx_get_table_name(),
 		type_key.kb_get_class_type(),
        type_key.kb_get_class_name(),
 		obj_txt,
        ddb_get_eff_knowledge_type(kb_type_observable.C_TYPE, ddbc_facet.C_SPEC, eff_type).ddb_get_db_value(),
        ddb_get_inst_qty().to_ext_string(),
 		qty_unit,
        ddb_get_cfg().stat_inst_conflicts_empty_p(this),
        ddb_get_cfg().stat_inst_incompls_empty_p(this));

       // specializations
       List specFactsData = getSpecFactsData();
       // For each non-empty entry, the whole specFactsData list is passed to add_spec, not just
       // that entry. So N non-empty entries add the full list N times.
       if ( !DataUtil.isNullorEmpty( specFactsData) ) {
     	  for ( int i = 0; i < specFactsData.size(); i++ ) {
     		  ArrayList<String> currFactData = (ArrayList <String> ) specFactsData.get(i);
     		  if ( !DataUtil.isNullorEmpty (currFactData) )
     	          cfg_ext.add_spec(m_uid, specFactsData);
     	  }
       }

    // Add cstic values and property values to external configuration.
    ddbx_add_cstic_vals_to_cfg_ext(cfg_ext, lang);

    // Add specializable cstics to external configuration
    HashMap typeCstics = getSpecCstics(cfg_ext);
    // Expects add_inst above to have registered m_uid, so the instance lookup finds it.
    c_ext_cfg_inst_imp ext_inst = (c_ext_cfg_inst_imp) cfg_ext.get_inst(m_uid);
    ext_inst.add_cstic_type_data(typeCstics);

    // the user might not have run a pricing strategy for
    // this instance. Hence the property may not be filled.
    if ( m_pricing_variables.length() > 0 )
    {
	// store the pricing factors, if any, in the external
	// configuration
	ddbx_add_price_keys_to_cfg_ext(cfg_ext);
    }

    // Add parts instances to external configuration.
    ddbx_add_parts_to_cfg_ext(cfg_ext, lang);
  }


  void ddbx_add_cstic_vals_to_cfg_ext (c_ext_cfg_imp cfg_ext, language lang)
  {
    // Iterate through cstics.
    Enumeration e = m_curr_type.kb_get_cstics().elements();
    while (e.hasMoreElements())
    {
      // Get enclosing variable.
      ddbc_c_variable c_var = (ddbc_c_variable) m_c_vars.find (e.nextElement());
      // Cstics with no variable, or whose variable is not in, are left out of the external
      // configuration.
      if (    c_var != null
	   && c_var.ddb_variable_in_p() )
      {
 	// Add cstic values to external configuration.
	c_var.ddbx_add_cstic_vals_to_cfg_ext (m_uid, cfg_ext, lang);
      }
    }
  }


  void ddbx_add_price_keys_to_cfg_ext (c_ext_cfg_imp cfg_ext)
  {
	// iterate over all the pricing condition keys
	Enumeration e = (ddb_get_pricing_condition_keys()).elements();
	while(e.hasMoreElements())
	{
		symbol_value key = ((symbol_value) e.nextElement());
        // Every condition key is expected to have a factor, since the factor is read without a
        // null check.
        float_value factor = ddb_get_pricing_factor(key);
        cfg_ext.add_price_key(m_uid, key.toString() , factor.get_value());
	}
  }


  /**
   * Parts instances override this. Other instances write nothing here.
   */
  void ddbx_add_parts_to_cfg_ext (c_ext_cfg_imp cfg_ext, language lang)
  {
    // Only relevant for parts instances.
  }


  public void ddb_load_from_cfg_ext (Integer inst_id, ext_configuration cfg_ext,
				     boolean force_load,
                                     c_ext_cfg_cstic_val_seq_imp adt_vals,
                                     cfg_ext_load_error_handler errh)
         throws cfg_ext_load_exception, exc_access_error, exc_illegal_type_arg,
	        exc_unknown_inst, exc_not_found
  {

    // Get instance data from external configuration.
    cfg_ext_inst ext_inst = cfg_ext.get_inst(inst_id);

    // Load matching currently effective type.
    ddbx_load_current_type (ext_inst, errh);

    // Load cstic values (from instance corresponding to given instance id).
    ddbx_load_cstics_vals (cfg_ext.get_cstics_values (inst_id),
                           force_load,
                           adt_vals,
                           errh);

    // Load parts instances.
    ddbx_load_parts (inst_id, cfg_ext, adt_vals, errh);

    // Load specializations (if any).
    List specs = cfg_ext.get_specs(inst_id);
    ddbx_load_specializations(specs, force_load);

  }


  void ddbx_load_current_type (cfg_ext_inst ext_inst,
                               cfg_ext_load_error_handler errh)
    throws cfg_ext_load_exception, exc_access_error, exc_unknown_inst,
    exc_not_found
  {
    kb_type curr_type = null;
    try
    {
      object_type obj_type = object_type.kbrtx_get_object_type
        (ext_inst.get_obj_type());
      oo_class_key key = m_ddb.ddb_get_kb().kb_make_class_key
        (obj_type, ext_inst.get_class_type(), ext_inst.get_obj_key());

      // Load matching currently effective type.
      curr_type = key.kb_find_oo_class();
    }
    catch (Throwable t)
    {
      logging.catching("ddbx_load_current_type", t);
    }

    // Any failure while resolving the stored type is logged and treated like an unknown type,
    // which the error handler may replace.
    if (curr_type == null)
    {
      curr_type = errh.cfg_ext_handle_unknown_type (m_curr_type, ext_inst);
    }

    // The message always reads "Unknown type null" here, because curr_type is null in this branch.
    if (curr_type == null)
    {
      throw new cfg_ext_load_exception
        (12, "Unknown type " + curr_type);
    }
    // The loaded type must be an oo_class and a subtype of the current type. The instance can only
    // be specialized further, never generalized.
    if (!(    (curr_type instanceof oo_class)
           && m_curr_type.kb_has_subtype_p (curr_type)  )  )
    {
      throw new cfg_ext_load_exception
        (13,
         "Invalid subtype " + curr_type);
    }

    // Specialize to currently effective type.
    if (curr_type != m_curr_type)
      ddb_specialize_inst ((oo_class) curr_type,
			   ddbx_load_owner (ext_inst.get_author()));
  }


  expl_owner ddbx_load_owner (String db_kntype)
  {
    ddbc_kntype kntype = ddbc_kntype.ddb_get_kntype(db_kntype);
    if (kntype.equals(ddbc_kntype.C_USER))
      return m_ddb.ddb_get_user_owner();
    if (kntype.equals(ddbc_kntype.C_DEFAULT))
      return m_ddb.ddbx_get_generic_default_owner();
    if (kntype.equals(ddbc_kntype.C_EXTERNAL_SYSTEM))
      return m_ddb.ddb_get_external_system_owner();
    if (kntype.equals(ddbc_kntype.C_SYNC))
      return m_ddb.getSyncOwner();
    if (kntype.equals(ddbc_kntype.C_SOFT_SYNC))
      return m_ddb.getSoftSyncOwner();

    // Any knowledge type not matched above, including constraint and rule types, maps to the load
    // owner. ddbx_load_cstics_vals drops load-owner values unless loading is forced.
    return m_ddb.ddbx_get_load_owner();
  }


  /**
   * True for constraint, restriction-rule and m-rule knowledge types. Values derived by these are
   * normally dropped on load and only kept when loading is forced.
   */
  static boolean ddbx_force_load_p (String db_kntype)
  {
    ddbc_kntype kntype = ddbc_kntype.ddb_get_kntype(db_kntype);
    return (    kntype.equals(ddbc_kntype.C_CSTR)
             || kntype.equals(ddbc_kntype.C_RRULE)
             || kntype.equals(ddbc_kntype.C_MRULE) );
  }


  void ddbx_load_cstics_vals
    (cfg_ext_cstic_val_seq cstics_vals,
     boolean force_load,
     c_ext_cfg_cstic_val_seq_imp adt_vals,
     cfg_ext_load_error_handler errh)
    throws cfg_ext_load_exception, exc_access_error, exc_illegal_type_arg,
      exc_unknown_inst, exc_not_found
  {
    // Load cstic values.
    Enumeration e = cstics_vals.elements();
    while (e.hasMoreElements())
    {
      cfg_ext_cstic_val ext_cv = (cfg_ext_cstic_val) e.nextElement();
      expl_owner owner = ddbx_load_owner (ext_cv.get_author());

      // Check if there are replacements for the owner.
      kb_cstic cstic = m_curr_type.kb_has_cstic_p (ext_cv.get_charc());
      if (cstic != null)
      {
        expl_owner subst_owner = ddbx_has_subst_owner(cstic, owner);
        if (subst_owner != null)
          owner = subst_owner;
      }
      // Drop value if load owner, unless loading is forced.
      if ( owner.equals(m_ddb.ddbx_get_load_owner()) && !force_load )
        continue;

      // Unknown cstics go to the error handler only after the drop check, so dropped values never
      // reach the handler.
      if (cstic == null)
      {
        cstic = errh.cfg_ext_handle_unknown_cstic
          (ext_cv.get_inst_id(), m_curr_type, ext_cv.get_charc());
      }
      if (cstic != null)
      {
        // Set cstic value.
        if (cstic.kb_has_bdt_type_descriptor_p())
        {
          // Create value.
          bdt_type descr = (bdt_type) cstic.kb_get_type_descriptor();
          bdt_value val = null;
          try
          {
            val = descr.bdt_value_from_string (ext_cv.get_value());
          }
          catch (Throwable t)
          {
            // A value that cannot be parsed is handed to the error handler. A null result skips
            // the value without failing the load.
            val = (bdt_value) errh.cfg_ext_handle_invalid_value(cstic, ext_cv);
          }
          if (val != null)
          {
            ddb_set_val (cstic, val, owner);
          }
        }
        else
        {
          // Put aside instance-reference value.
          adt_vals.push(ext_cv);
        }
      }
    }
  }



  /*
    Returns the substitution owner for the given owner and cstic,
    to be used by methods loading external configurations.
    Returns null, if no substituted owner exists.
  */
  private expl_owner ddbx_has_subst_owner(kb_cstic cstic, expl_owner owner)
  {
    // A cstic without a table reference never gets a substitute owner. A reference is expected to
    // have at least two elements, table then field.
    String[] table_ref = cstic.kb_get_table_ref();
    if ( table_ref == null )
      return null;
    // For SDCOM-VKOND, default values are reassigned to the load owner, so they are dropped unless
    // loading is forced. IBIN-INSTANCE values always go to the root owner.
    if ( table_ref[0].equals("SDCOM") && table_ref[1].equals("VKOND") )
      return ddbx_vkond_load_owner(owner);
    if ( table_ref[0].equals("IBIN") && table_ref[1].equals("INSTANCE") )
      return m_ddb.ddbx_get_root_owner();
    return null;
  }

  /*
    Returns the load owner for an owner of default knowledge type
    and the passed owner for any other owner.
  */
  private expl_owner ddbx_vkond_load_owner(expl_owner owner)
  {
    // Only owners of default knowledge type are replaced. Any other owner is returned unchanged.
    if ( owner.expl_get_knowledge_type().equals(knowledge_type.C_DEFAULT) )
      return m_ddb.ddbx_get_load_owner();
    return owner;
  }


  public void ddb_load_adt_cstic_val
    (cfg_ext_cstic_val ext_cv,
     cfg_ext_load_error_handler errh)
    throws cfg_ext_load_exception, exc_access_error, exc_illegal_type_arg,
      exc_unknown_inst, exc_not_found
  {
    expl_owner owner = ddbx_load_owner (ext_cv.get_author());
    kb_cstic cstic = m_curr_type.kb_has_cstic_p (ext_cv.get_charc());
    if (cstic == null)
    {
      cstic = errh.cfg_ext_handle_unknown_cstic
        (ext_cv.get_inst_id(), m_curr_type, ext_cv.get_charc());
    }
    if (cstic != null)
    {
      ddb_inst val = null;
      try
      {
	// The stored value is the referenced instance's uid. A non-numeric value or an unknown uid is
	// logged and passed to the error handler.
	val = m_ddb.ddb_get_inst_by_uid (new Integer(ext_cv.get_value()));
      }
      catch (Throwable t)
      {
        logging.catching("ddb_load_adt_cstic_val", t);
      }
      if (val == null)
      {
        val = (ddb_inst) errh.cfg_ext_handle_invalid_value(cstic, ext_cv);
      }
      if (val != null)
	ddb_set_val (cstic, val, owner);
    }
  }


  void ddbx_load_parts (Integer inst_id, ext_configuration cfg_ext,
                        c_ext_cfg_cstic_val_seq_imp adt_vals,
                        cfg_ext_load_error_handler errh)
    throws cfg_ext_load_exception
  {
    // Only relevant for parts instances.
  }


  void ddbx_load_non_parts (ext_configuration cfg_ext,
                            c_ext_cfg_cstic_val_seq_imp adt_vals,
                            cfg_ext_load_error_handler errh)
    throws cfg_ext_load_exception
  {
    // Only relevant for parts instances.
  }

  public void ddb_load_external_restrictions (cfg_ext_inst ext_inst,
			expl_owner owner)
        throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
               exc_not_found
  {
	// Compute soft owner.
    expl_owner soft_owner =
        (expl_owner) m_ddb.ddb_get_tms().tms_find_or_create_owner(ddbc_kntype.C_DEFAULT, owner.expl_get_segm(),
            owner.expl_get_author(), explc_owner.C_FACTORY);

	cfg_ext_cstic_val_seq ext_vals = ext_inst.get_cstics_values();
	ddbx_load_external_vals(ext_vals, owner, soft_owner);

	cfg_ext_cstic_dom_element_seq ext_domains = ext_inst.get_cstics_domains();
	ddbx_load_external_domains(ext_domains, owner);
  }

  private void ddbx_load_external_vals(cfg_ext_cstic_val_seq ext_vals, expl_owner hard_owner, expl_owner soft_owner)
        throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
               exc_not_found
  {
    Enumeration e = ext_vals.elements();
    while (e.hasMoreElements()) {
      cfg_ext_cstic_val ext_cv = (cfg_ext_cstic_val) e.nextElement();
      ddbc_kntype kntype = ddbc_kntype.ddb_get_kntype(ext_cv.get_author());

      // Get corresponding cstic.
      kb_cstic cstic = m_curr_type.kb_has_cstic_p(ext_cv.get_charc());
      if (cstic == null)
        continue;

      // Create value.
      bdt_type descr = (bdt_type) cstic.kb_get_type_descriptor();
      // Unlike the normal load path, a value that fails to parse is not caught here, so it aborts
      // the restriction load.
      bdt_value val = descr.bdt_value_from_string(ext_cv.get_value());

      // Determine owner for instance ensurance.
      expl_owner i_owner = (kntype.equals(ddbc_kntype.C_DEFAULT) ? soft_owner : hard_owner);

      // Set cstic value on instance.
      ddb_set_val(cstic, val, i_owner);
    }
  }

  private void ddbx_load_external_domains(cfg_ext_cstic_dom_element_seq ext_domains, expl_owner owner)
        throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
               exc_not_found {
	    kb_cstic old_cstic = null;
	    bdt_type_imp descr = null;
	    domain dom = null;
	    Enumeration e = ext_domains.elements();
	    while (e.hasMoreElements()) {
	      cfg_ext_cstic_dom_element ext_cd = (cfg_ext_cstic_dom_element) e.nextElement();
	      kb_cstic cstic = m_curr_type.kb_has_cstic_p(ext_cd.get_charc());
	      if (cstic == null)
	        continue;
	      // External domain elements must arrive grouped by cstic. Each time the cstic changes,
	      // the domain built so far is applied to the previous cstic and a new empty domain is
	      // started. If elements of one cstic are split into two groups, only the last group's
	      // domain is the last restriction applied.
	      if (cstic != old_cstic) {
	        if (old_cstic != null)
	          ddb_restrict_dom(old_cstic, dom, owner);
	        old_cstic = cstic;
	        descr = (bdt_type_imp) cstic.kb_get_type_descriptor();
	        dom = descr.make_empty_domain();
	      }
	      // A valcode of 0 adds no element, but it still opens the cstic's group. A cstic with
	      // only such entries is restricted to the empty domain.
	      if (ext_cd.get_valcode() == 0)
	        continue;
	      sequence_domain_element el =
	        descr.bdt_domain_element_from_string( ext_cd.get_value(),
	                                              ext_cd.get_value_to(),
	                                              ext_cd.get_valcode());
	      dom.util_push(el);
	    }
	    // Applies the domain of the last group, which the loop never reaches. With no known cstic
	    // in the input, nothing is restricted.
	    if (old_cstic != null)
	      ddb_restrict_dom(old_cstic, dom, owner);
  }


  /**
   * Sets the value for the given context variable.
   * The cstic must be single valued and of a basic datatype.
   * Any different current value is deleted before the new value
   * is added under the context value owner.
   *
   * @param cstic kb_cstic
   * @param value_str String
   * @exception exc_access_error
   * @exception exc_illegal_type_arg
   * @exception exc_unknown_inst
   * @exception exc_not_found
   */
  public void ddb_set_context_val (kb_cstic cstic, String value_str)
           throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
                  exc_not_found
  {
    // Context values are replaced as a single value, so multi-valued or non-basic cstics are
    // refused before anything is changed.
    if ( !cstic.kb_single_valued_p())
      throw new exc_access_error ("cstic not single valued: " + cstic);
    cstic_type_descriptor descr = cstic.kb_get_type_descriptor();
    if ( !(descr instanceof bdt_type))
      throw new exc_access_error ("cstic not of basic datatype: " + cstic);
    bdt_value value = ((bdt_type)descr).bdt_value_from_string(value_str);
    explc_owner owner = ddbx_get_context_val_owner(cstic);
    ddbc_c_variable c_var = (ddbc_c_variable) ddb_find_or_create_in_c_variable (cstic);

	cstic_value curr_value = (cstic_value) c_var.ddb_get_property (ddbc_facet.C_VAL);

    // The engine is interrupted with level 32 before the delete and add and resumed after both, so
    // the two changes are seen as one step. Every path between here and pms_continue must reach
    // pms_continue, or the engine stays interrupted.
    m_ddb.pms_interrupt(32);
    // Delete current value (if necessary).
	if ( curr_value != null && !curr_value.equals(value) )
	  c_var.ddb_del_properties(ddbc_facet.C_VAL, null);

    // Add cstic value property.
	c_var.ddb_add_property (ddbc_facet.C_VAL,
                            value,
                            owner,
                            m_ddb.ddb_get_tms().tms_get_true_trigger(),
                            32);

    m_ddb.pms_continue(32);
  }

  /**
   * Returns the generic default owner or the root owner depending
   * on whether the cstic's table reference is writable.
   *
   * @param cstic kb_cstic
   * @return explc_owner
   */
  private explc_owner ddbx_get_context_val_owner (kb_cstic cstic)
  {
    String[] table_ref = cstic.kb_get_table_ref();
    // Builds the key as "table-field", for example "SDCOM-VKOND". This assumes a table reference
    // is present; with none, this line fails.
    String name = table_ref[0] + "-" + table_ref[1];
    if	( kbrtc_cstic_reference.is_writable(name)	)
      return m_ddb.ddbx_get_generic_default_owner();
    else
      return m_ddb.ddbx_get_root_owner();
  }

}
