/*
 * Unit that adds the kbrt unit interface to unit_imp, built from a language-neutral name;
 * kbrtx_set_text discards any text passed to it.
 */
package com.sap.sce.kbrt.imp;

import com.sap.sxe.sys.language;
import com.sap.sxe.util.imp.unit_imp;

//Enkapsuliert unit_imp

class kb_unit_imp extends unit_imp implements kbrti_unit_internal 
{

  kb_unit_imp(String lang_neut_name) 
  {
    super(lang_neut_name);
  }
  

  @Override
  public void kbrtx_set_text(String lang_dep_text, language lang) 
  {
    //dummy
  }

}
