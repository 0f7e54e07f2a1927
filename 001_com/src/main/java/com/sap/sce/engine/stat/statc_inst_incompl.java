/*
 * Holds one incompleteness found for a configuration instance (the instance, its kind and the
 * affected knowledge-base object) and turns it into a readable message. expl_get_text picks up to
 * four message arguments according to the kind. It casts the stored object to a decomposition item
 * or a characteristic as that kind requires, then passes the arguments with the kind's T100 index
 * to the message lookup. The resulting text is stored and reused by later calls.
 */
package com.sap.sce.engine.stat;

import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.stat_inst_incompl;
import com.sap.sce.engine.stat_inst_incompl_type;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.ResourceAccessor_T100_ARBG34;
import com.sap.sxe.sys.language;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.xnumeric_interval;

import java.io.Serializable;

/**
 class statc_inst_incompl
 <br><br>
 <i>	An incompleteness of an instance: the instance, 
 the kind of incompleteness and the affected observable.

 Implements		: stat_inst_incompl	</i>
 **/

public class statc_inst_incompl
		implements 	stat_inst_incompl,
		Serializable
{
	/**
	 * Message text built by expl_get_text; the lookup runs only while this is null, and once set
	 * it is returned unchanged whatever language a later call passes.
	 */
	protected String				                    m_text;
	protected ddb_inst			                        m_inst;
	protected statc_inst_incompl_type 		            m_type;
	/**
	 * Read as a kb_decomp_item for C_PART_INST_REQ and as a kb_cstic for C_UNBALANCED and
	 * C_CSTIC_REQ; not read at all for C_CLASS_INST.
	 */
	protected kb_observable			                    m_obj;

	/**
	 remember the observable, the type and the instance
	 **/
	public statc_inst_incompl (
			         ddb_inst            inst,
			         statc_inst_incompl_type type,
			         kb_observable       obj )
	{
		m_inst = inst;
		m_type = type;
		m_obj = obj;
	}

	public ddb_inst get_inst ()
	{
		return m_inst;
	}

	public stat_inst_incompl_type get_incompl_type ()
	{
		return m_type;
	}

	public kb_observable get_incompl_obj ()
	{
		return m_obj;
	}

	public String expl_get_text (language lng)
	{
		// Arguments not set by the matching branch stay null; a kind matching no branch passes all
		// four as null.
		String        arg1=null,arg2=null,arg3=null,arg4=null;
		int           t100_index=m_type.get_t100_index ();

		if (m_type.equals (statc_inst_incompl_type.C_CLASS_INST))
		{
			String 		inst_form, type_text;
			inst_form = m_inst.ddb_get_inst_external_form();
			if (lng!=null)
				type_text = ((oo_class) m_inst.ddb_get_inst_type ()).expl_get_text (lng); 
			else
				type_text = ((oo_class) m_inst.ddb_get_inst_type ()).expl_get_text (); 
			arg1 = inst_form + " " + type_text;
		} 
		else if (m_type.equals (statc_inst_incompl_type.C_PART_INST_REQ))
			{
                int        xmin_i;
                int        xqty_i;

                arg1 = ((kb_decomp_item) m_obj).kb_get_pos_number ();
				if (lng!=null)
					arg2 =
					((kb_decomp_item) m_obj).kb_get_type ()
					.expl_get_text (lng);
				else
					arg2 =
					((kb_decomp_item) m_obj).kb_get_type ()
					.expl_get_text ();
				// arg3 is the lower bound of the item's domain and arg4 the quantity now present,
				// e.g. a domain of 2 to 5 with 1 part gives arg3 "2" and arg4 "1"; the domain must
				// be a numeric interval with an integer lower bound or the casts fail.
				domain                 xdomain =
			            m_inst.ddb_get_decomp_item_dom ((kb_decomp_item) m_obj);
 				xmin_i =
			            ((int_value) ((xnumeric_interval) xdomain)
			             .get_lower_bound ().get_bound_value ()).get_value ();
				arg3=String.valueOf(xmin_i);
				xqty_i =
			            	m_inst.ddb_get_decomp_item_qty ((kb_decomp_item) m_obj).get_value ();
				arg4=String.valueOf(xqty_i);
			}
		else if (m_type.equals (statc_inst_incompl_type.C_UNBALANCED))
			{

				kb_cstic     cstic=null;

				cstic = (kb_cstic) m_obj;
				// arg1 gets all offers of the characteristic, arg3 all its requires.
				arg1 =
		            m_inst.ddb_get_all_offers (cstic).toString ();
				if (lng!=null)
					arg2 = cstic.expl_get_text (lng);
				else
					arg2 = cstic.expl_get_text ();
				arg3 =
				        m_inst.ddb_get_all_requires (cstic).toString ();
		    }
		 else if (m_type.equals (statc_inst_incompl_type.C_CSTIC_REQ))
		 	{

				kb_cstic     cstic;

				cstic = (kb_cstic) m_obj;
				if (lng!=null)
					arg1 = cstic.expl_get_text (lng);
				else
					arg1 = cstic.expl_get_text ();
			}
		 if (m_text==null)
				m_text = ResourceAccessor_T100_ARBG34.get_msg_from_t100 (lng,t100_index,arg1,arg2,arg3,arg4);
		return m_text;
	}

	public String expl_get_text ()
	{
		// A null language makes each branch use the language-free expl_get_text of the type or
		// characteristic.
		return expl_get_text (null); 
	}

}
