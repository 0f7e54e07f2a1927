package com.sap.sce.engine.cfg;

import com.sap.sce.engine.cfg_ext_load_exception;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_type;

/**
 * Handler that drops unknown characteristics and decomposition parts silently. Other problems
 * still count as errors and are recorded as in the base class.
 */
public class cfg_ext_load_error_handler_tolerant
    extends cfg_ext_load_error_handler_imp
{
  public cfg_ext_load_error_handler_tolerant ()
  {
     super();
  }

  /**
   *
   * <p>Ignores an unknown characteristic without counting an error or recording a message.</p>
   * <p>The default behaviour is implemented in the <em>cfg_ext_load_error_handler_imp</em>
   * class</p>
   * @param inst_id the id of the instance within which the <em>characteristic</em> does not exist
   * @param itype the type of the instance
   * @param cstic_name the external name of the <em>characteristic</em>
   * @return always <em>null</em>
   */
  public kb_cstic cfg_ext_handle_unknown_cstic(Integer inst_id, kb_type itype, String cstic_name)
          throws cfg_ext_load_exception
  {
     // lenient behaviour
  	return null;
  }

  /**
   *
   * <p>Ignores an unknown <em>decomposable part</em> without counting an error or recording a message.</p>
   * <p>The default behaviour is implemented in the <em>cfg_ext_load_error_handler_imp</em>
   * class</p>
   *
   * @return always <em>null</em>
   */
  public kb_decomp_item cfg_ext_handle_unknown_decomp_item(kb_decomp decomp, kb_type item_type, cfg_ext_part ext_part)
          throws cfg_ext_load_exception
  {
    // lenient behaviour
	return null;
  }
}
