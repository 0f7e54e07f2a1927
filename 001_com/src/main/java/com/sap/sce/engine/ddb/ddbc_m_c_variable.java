package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_facet;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.language;

import java.util.Enumeration;

/**
 * A multi valued decision variable. A multi valued decision variable is a
 * decision variable which belongs to a multi valued cstic.
 *
 */
abstract class ddbc_m_c_variable
  extends ddbc_norm_c_variable
{

  
  /**
   * The values of the variable
   */
  protected ddbc_s_facts m_val = null;


  // //////////////////////////////////////////////////////////
  // protected 
  // //////////////////////////////////////////////////////////

  /**
   * Constructs a new variable. Do nothing special.
   * @param inst intance the variable belongs to
   * @param cstic the decision variable corresponds to this cstic
   * @param ex_fact the explicit fact if there is one
   */
  protected ddbc_m_c_variable (ddbc_inst inst,
				  kb_cstic cstic,
				  ddbi_fact ex_fact)
  {
    super (inst, cstic, ex_fact);
  }
  
  /**
   * Multivalued variable.
   */
  protected boolean ddb_multi_valued_p ()
  {
    return true;
  }
  
  /**
   * Insert variable's values into c_ext_cfg_imp which is given as paramter
   */
  protected void ddbx_add_cstic_vals_to_cfg_ext (Integer inst_id,
						 c_ext_cfg_imp cfg_ext,
						 language lang)
  {
    // A variable without values adds nothing to the configuration.
    if (m_val == null) {
      return;                     // nothing to do
    }
    
    Enumeration e = m_val.elements ();
    while (e.hasMoreElements ()) {
      ddb_fact cfact = (ddb_fact) e.nextElement ();
      // Only facts that hold are written out; other facts in the set are skipped.
      if (cfact.ddb_fact_in_p ())
	ddbx_add_cstic_val_to_cfg_ext (inst_id, cfact, cfg_ext, lang);
    }
  }

  /**
   * Translates a facet into the static problem type.
   * @param facet the facet to be translated
   * @return the translated facet
   */
  protected int ddbx_get_sp_type (ddb_facet facet)
  {
    int sp_type = 0;
    // Only value, domain and the required, nil and invalid flags map to a nonzero static problem
    // type; the no-input, excluded, allowed, allowed-type and default facets map to 0.
    if (facet.equals (ddbc_facet.C_VAL)) {
      sp_type = 12;
    } else if (facet.equals (ddbc_facet.C_DOM)) {
      sp_type = 6;
    } else if (facet.equals (ddbc_facet.C_REQ_P)) {
      sp_type = 7;
    } else if (facet.equals (ddbc_facet.C_NIL_P)) {
      sp_type = 9;
    } else if (facet.equals (ddbc_facet.C_INV_P)) {
      sp_type = 8;
    } else if (facet.equals (ddbc_facet.C_NOINP_P)) {
       return 0;
    } else if (facet.equals (ddbc_facet.C_EXCLUDED_VAL)) {
      return 0;
    } else if (facet.equals (ddbc_facet.C_ALLOWED_VAL)) {
      return 0;
    } else if (facet.equals (ddbc_facet.C_ALLOWED_TYPE)) {
      return 0;
    } else if (facet == ddbc_facet.C_DEFAULT) {
    return 0;
    } else {
      // After an unknown facet is signalled, 0 is returned unless the signal call throws.
      ddbx_signal_error ("ddbx_get_sp_type", "invalid facet " + facet);
    }
    return sp_type;
  }


}
