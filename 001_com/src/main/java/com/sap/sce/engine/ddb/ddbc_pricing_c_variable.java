/*
 * Adds pricing factors to a multi-valued characteristic variable of an instance. Factors are
 * stored per value condition in a ddbc_pricing_factors table, and all factors must come from
 * events with the same code as the first one, whose event is kept. The factors can be cleared by
 * the owner of that event, and together with the event they can be written to and read from an
 * object stream.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.evcl_event;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.imp.float_value_imp;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.symbol_value;

import java.io.Serializable;
import java.util.Enumeration;

final class ddbc_pricing_c_variable
    extends ddbc_mv_c_variable
    implements Serializable
{
  private ddbc_pricing_factors m_pricing_factors = null;
  private evcl_event m_event = null;
  
  /**
   * Registers itself as the instance's pricing variable.
   */
  protected
    ddbc_pricing_c_variable
    ( ddbc_inst i,
      kb_cstic cstic,
      ddbi_fact ex_fact
      ) 
  {
    super(i, cstic, ex_fact) ;
    m_pricing_factors = new ddbc_pricing_factors();
    i.ddbx_set_pricing_c_variable(this);
  }

  protected void
  ddbx_set_pricing_factor(symbol_value var_cond,
			  float_value factor,
			  expl_owner owner)
    {
      // The first factor fixes the event from the owner's segment; later factors must come from an
      // event with the same code, or an inconsistent-database exception is thrown.
      if (m_event == null) {
	m_event = (evcl_event) owner.expl_get_segm();
      } else {
	evcl_event new_event = (evcl_event) owner.expl_get_segm();
	if (m_event.evcl_get_code() != new_event.evcl_get_code()) {
	  throw new exc_inconsistent_database("Pricing factor for " +
					      ddb_get_inst() + ddb_get_observable() + " assigned at different events");
	}
      }
      m_pricing_factors.push(var_cond, factor);
      // trace
      ddbc ddb = ddb_get_ddb();
      trcc trc = ddb.ddb_get_trc();
      if(null != trc){
	// The trace message is only built when a tracer exists and needs level 4 messages of the DDB
	// area.
	if (trc.trc_msg_is_needed_p (4, "DDB", null)) {
	  language lang = trc.trc_get_language();
	  ddbc_trc.ddbxx_trc_msg
	    (trc, 4, 234, null, var_cond.toString(), factor.toString(), owner.expl_get_text(lang), null, 212, ddb_get_inst().toString(), null, null, null);
	}
      }
    }
  
  protected  boolean
  ddbx_del_pricing_factors(expl_owner owner)
    {
      // Only the owner of the stored event can clear, and only when factors exist; the table is
      // swapped for a new empty one while m_event stays set, and true tells the caller something
      // was removed.
      if(m_event != null && m_event.equals(owner.expl_get_segm()) &&
	 m_pricing_factors.length() > 0){

	// delete the factors
	m_pricing_factors = new ddbc_pricing_factors();
	// trace
	ddbc ddb = ddb_get_ddb();
	trcc trc = ddb.ddb_get_trc();
	if(null != trc){
	  if (trc.trc_msg_is_needed_p (4, "DDB", null)) {
	    ddbc_trc.ddbxx_trc_msg
	      (trc, 4, 235, null, ddb_get_inst().toString(), ddb_get_observable().expl_get_text(), null, null);
	  }
	}
	return true;
      }
      return false;
    }


  protected ddbc_pricing_factors
    ddbx_get_pricing_factors()
    {
      return m_pricing_factors;
    }

  // serialization support
  public void
    util_load_from_blob(java.io.ObjectInputStream in) throws java.io.IOException
    {
      int len = in.readInt();
      for(int i = 0; i < len; i++){
	String key = in.readUTF();
	double factorValue = in.readDouble();

	symbol_value symbolValue = symbol_value_imp.get_symbol_value(key);
	float_value factor = float_value_imp.get_float_value(factorValue);
	m_pricing_factors.push(symbolValue, factor);
      }
      // read the 4 byte marker; the event follows only if it is set
      if(in.readInt() == 4){
	m_event = evcl_event.util_load(in);
      }
    }

  /**
   * Writes one entry per current value condition, so a condition without a factor is written with
   * 0.0 and comes back on load as a factor of 0.0.
   */
  public void
    util_save_to_blob(java.io.ObjectOutputStream out) throws java.io.IOException
    {
      if(null != m_pricing_factors){
	read_only_sequence vconds = ddb_get_properties(ddbc_facet.C_VAL);
	int len = vconds.length();
	out.writeInt(len);
	Enumeration ee = vconds.elements();
	while(ee.hasMoreElements()){
	  symbol_value vcond = (symbol_value)ee.nextElement();
	  float_value factor = m_pricing_factors.get_factor(vcond);
	  out.writeUTF(vcond.toString());
	  out.writeDouble(factor==null?0d:factor.get_value());
	}
	if(null != m_event){
	  m_event.util_save(out);
	}
	else{
	  // write 'zero', to get a 4 byte field in the stream
	  out.writeInt(0);
	}
      }
      else{
	// write 'zero', to get a 4 byte field in the stream
	out.writeInt(0);
      }
      out.flush();
    }
}

// end of ddbc_pricing_c_variable.java
