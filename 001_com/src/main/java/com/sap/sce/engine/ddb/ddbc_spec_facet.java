/*
 * A facet whose bindings are types: adding a binding casts it to kb_type and passes it, with
 * owner, trigger and jtype, to the ddbc_t_variable's ddbx_specialize_type.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.kb_type;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.binding;

import java.io.Serializable;

class ddbc_spec_facet extends ddbc_facet
implements Serializable
{
  ddbc_spec_facet(String name, int t100_index, int serialization_id)
  {
    super(name, t100_index,serialization_id);
  }
  
  
  
  
  
  
  
  protected ddbi_fact ddbx_add_binding(ddbc_variable variable,
    binding binding,
    explc_owner owner,
    tmsc_trigger trigger,
    int jtype)
  {
    // Both casts throw ClassCastException when the binding is not a kb_type or the variable is not
    // a ddbc_t_variable.
    kb_type itype = (kb_type) binding;
    return ((ddbc_t_variable) variable).ddbx_specialize_type(itype,
      owner,
      trigger,
      jtype,
      true); 
    
  }
  
  
  
  
  
  
  protected ddbi_fact ddbx_add_binding(ddbc_variable variable,
                                       binding binding,
                                       explc_owner owner,
                                       tmsc_trigger trigger,
                                       int jtype,
                                       boolean isReplaceVal)
  {
    // isReplaceVal is not passed on, so this overload behaves exactly like the five-argument one.
    return ddbx_add_binding(variable,
          binding,
          owner,
          trigger,
          jtype);
  }

}
