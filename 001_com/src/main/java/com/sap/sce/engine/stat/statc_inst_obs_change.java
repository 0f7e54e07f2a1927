/*
 * Collects the propagation messages reported for one observable of an instance since the last
 * reset, and turns them into events. statx_add_obs_pr_msg files each message under its facet.
 * Value, all-offers and all-requires messages go to a list keyed by facet and binding, and all
 * other facets go to a list holding one message per facet; a message whose stored counterpart has
 * a different change type cancels it. statx_incr_obs_events then pushes the observable and a
 * facet-dependent value into slots of a shared result array.
 */
package com.sap.sce.engine.stat;

import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.boolean_value_imp;

import java.io.Serializable;
import java.util.Enumeration;

class statc_inst_obs_change implements Serializable
{
// ----------------------------------------------------------------------------
// INTERNAL TYPES / CONSTANTS

private static final cstic_value[]
    C_EMPTY_CSTIC_VALUE_ARRAY= new cstic_value[0];

// ----------------------------------------------------------------------------

private kb_observable		m_obs;
/**
 * Null until statx_set_change_type is called; C_DELETED suppresses event output in
 * statx_incr_obs_events.
 */
private statc_pr_chgtype	m_change_type;
/**
 * Messages for facets other than C_VAL, C_ALL_OFF and C_ALL_REQ; statx_add_obs_pr_msg keeps at
 * most one per facet.
 */
private cons_cell		    m_single_msgs;
/**
 * Messages for C_VAL, C_ALL_OFF and C_ALL_REQ, at most one per facet and binding pair, newest
 * first since pushes go to the front.
 */
private cons_cell		    m_mult_msgs;

protected statc_inst_obs_change (kb_observable obs)
{
    m_obs= obs;
    m_change_type= null;
    m_single_msgs= cons_cell.C_NIL;
    m_mult_msgs= cons_cell.C_NIL;
}

protected kb_observable statx_get_obs ()
{
    return m_obs;
}

protected statc_pr_chgtype statx_get_change_type ()
{
    return m_change_type;
}

/**
 * tmp_result is indexed by event slot and must have at least 11 entries, since single messages can
 * write slot 10; each used slot holds two parallel vectors, observables in [0] and matching values
 * in [1].
 */
protected void statx_incr_obs_events
    (ddb_inst	            inst,
     vector[][]	       tmp_result)
{
    // The condition holds whenever the change type is null, C_NEW or anything not equal to
    // C_DELETED, so events for a C_DELETED observable are skipped.
    if ((m_change_type!=null &&
         m_change_type.equals (statc_pr_chgtype.C_NEW))
	|| m_change_type==null ||
	!m_change_type.equals (statc_pr_chgtype.C_DELETED))
    {
	statx_incr_mult_msgs (inst,tmp_result);
	statx_incr_single_msgs (inst,tmp_result);
    }
}

private void statx_incr_mult_msgs
    (ddb_inst	            inst,
     vector[][]	       tmp_result)
{
    cons_cell		c=m_mult_msgs;
    // Only the first multi message is inspected: however many value, offer or require messages are
    // stored, the observable yields one slot-2 event whose values come from
    // statx_get_cstic_values.
    if (!c.nilp ())			   
    {
	statc_obs_pr_msg  msg=(statc_obs_pr_msg)c.first ();
	ddb_facet      facet=msg.get_facet ();
	if (facet.equals (ddbc_facet.C_VAL) ||
	    facet.equals (ddbc_facet.C_ALL_OFF) ||
	    facet.equals (ddbc_facet.C_ALL_REQ))
	{
	    int	evnt_idx=2;
	    statx_ensure_tmp_result_entry_2 (tmp_result,evnt_idx);
	    cstic_value[] values_ev=statx_get_cstic_values
		(inst,(kb_cstic)m_obs);
	    tmp_result[evnt_idx][0].push (m_obs);
	    tmp_result[evnt_idx][1].push (values_ev);
	}
	else
	    throw new exc_internal_error ("statx_incr_mult_msgs"+": invalid facet "+facet);
    }
    }

private cstic_value[] statx_get_cstic_values
	(ddb_inst		inst,
	 kb_cstic		cstic)
{
	// The shared empty array is returned when nothing is found, e.g. kind 1 with no C_VAL message
	// of type C_NEW, or kind 2 with no values on the instance.
	cstic_value[] result=C_EMPTY_CSTIC_VALUE_ARRAY;
	int		kind=cstic.kb_get_kind ();
	// kinds whose new value is taken from the C_VAL message
	if (kind==1 ||
	    kind==3 ||
	    kind==6)
	{
	    statc_obs_pr_msg	msg=statx_find_by_facet_and_change_type
		(ddbc_facet.C_VAL,statc_pr_chgtype.C_NEW);
	    if (msg!=null)
	    {
		result= new cstic_value[1];
		result[0]= (cstic_value)msg.get_binding ();
	    }
	}
	// kinds whose values are read from the instance
	else if (kind==2 ||
		 kind==4)
	{
	    // For a characteristic holding three values the array has length 3, filled in the
	    // sequence's enumeration order.
	    read_only_sequence	values=inst.ddb_get_values (cstic);
	    int		val_cnt=values.length ();
	    if (val_cnt>0)
	    {
		result= new cstic_value[val_cnt];
		int		i=0;
		for (Enumeration e=values.elements (); e.hasMoreElements (); )
		{
		    result[i]=(cstic_value) e.nextElement ();
		    i++;
		}
	    }
	}
	// offers and requires
	else if (kind==5)
	{
	    // Slot 0 holds the offers and slot 1 the requires, each taken from a pending C_NEW message
	    // when one exists and read from the instance otherwise.
	    result= new cstic_value[2];
	    statc_obs_pr_msg	o_msg=statx_find_by_facet_and_change_type
		(ddbc_facet.C_ALL_OFF,statc_pr_chgtype.C_NEW);
	    if (o_msg!=null)
		result[0]= (cstic_value)o_msg.get_binding ();
	    else
		result[0]=inst.ddb_get_all_offers (cstic);
	    statc_obs_pr_msg  r_msg=statx_find_by_facet_and_change_type 
				(ddbc_facet.C_ALL_REQ,statc_pr_chgtype.C_NEW);
	    if (r_msg!=null)
		result[1]= (cstic_value)r_msg.get_binding ();
	    else
		result[1]=inst.ddb_get_all_requires (cstic);
	}
	else
	    throw new exc_internal_error ("statx_get_cstic_values"+": illegal cstic kind "+kind);
	return result;
}

private void statx_incr_single_msgs
    (ddb_inst	            inst,
     vector[][]	       tmp_result)
{
    // Each single message adds one event whose slot and value depend on the facet; facets matching
    // no branch, such as C_EXCLUDED_VAL, add nothing here, their effect being carried by the C_DOM
    // message added alongside them.
    for (cons_cell c=m_single_msgs; !c.nilp (); c=c.rest ())
    {
	statc_obs_pr_msg		msg=(statc_obs_pr_msg)c.first ();
	ddb_facet		facet=msg.get_facet ();
	if (facet.equals (ddbc_facet.C_DOM))
	{
	    int				evnt_idx=1;
	    statx_ensure_tmp_result_entry_2 (tmp_result,evnt_idx);
	    // Slot 1 takes the characteristic's current domain read from the instance, not a value
	    // carried by the message.
	    domain		dom=inst.ddb_get_dom ((kb_cstic)m_obs);
	    tmp_result[evnt_idx][0].push (m_obs);
	    tmp_result[evnt_idx][1].push (dom);
	}
	else if (facet.equals (ddbc_facet.C_REQ_P))
		{
	    // Slot 4, like slots 3 and 10 below, records true for a C_NEW message and false for any
	    // other change type.
	    int		evnt_idx=4;
	    statx_ensure_tmp_result_entry_2 (tmp_result,evnt_idx);
	    tmp_result[evnt_idx][0].push (m_obs);
	    if (msg.get_change_type ().equals (statc_pr_chgtype.C_NEW))
		tmp_result[evnt_idx][1].push (boolean_value_imp.get_boolean_value (true));
	    else
		tmp_result[evnt_idx][1].push (boolean_value_imp.get_boolean_value (false));
	}
	else if (facet.equals (ddbc_facet.C_INV_P))
		{
	    int		evnt_idx=5;
	    statx_ensure_tmp_result_entry_2 (tmp_result,evnt_idx);
	    tmp_result[evnt_idx][0].push (m_obs);
	    // Slot 5 is inverted: a C_NEW message records false and any other change type true.
	    if (msg.get_change_type ().equals (statc_pr_chgtype.C_NEW))
		tmp_result[evnt_idx][1].push (boolean_value_imp.get_boolean_value (false));
	    else
		tmp_result[evnt_idx][1].push (boolean_value_imp.get_boolean_value (true));
	}
	else if (facet.equals (ddbc_facet.C_NIL_P))
		{
	    int		evnt_idx=3;
	    statx_ensure_tmp_result_entry_2 (tmp_result,evnt_idx);
	    tmp_result[evnt_idx][0].push (m_obs);
	    if (msg.get_change_type ().equals (statc_pr_chgtype.C_NEW))
		tmp_result[evnt_idx][1].push (boolean_value_imp.get_boolean_value (true));
	    else
		tmp_result[evnt_idx][1].push (boolean_value_imp.get_boolean_value (false));
	}
	else if (facet.equals (ddbc_facet.C_NOINP_P))
		{
	    int		evnt_idx=10;
	    statx_ensure_tmp_result_entry_2 (tmp_result,evnt_idx);
	    tmp_result[evnt_idx][0].push (m_obs);
	    if (msg.get_change_type ().equals (statc_pr_chgtype.C_NEW))
		tmp_result[evnt_idx][1].push (boolean_value_imp.get_boolean_value (true));
	    else
		tmp_result[evnt_idx][1].push (boolean_value_imp.get_boolean_value (false));
	}
	else if (facet.equals (ddbc_facet.C_QTY_DOM))
		{
	    int			  evnt_idx=8;
	    statx_ensure_tmp_result_entry_2 (tmp_result,evnt_idx);
	    // Slot 8 takes the decomposition item's current domain, so m_obs must be a kb_decomp_item
	    // for this facet.
	    domain		dom=inst.ddb_get_decomp_item_dom
		((kb_decomp_item)m_obs);
	    tmp_result[evnt_idx][0].push (m_obs);
	    tmp_result[evnt_idx][1].push (dom);
	}
    }
}

/**
 * Creates the pair of vectors for a slot on first use and leaves existing ones, so events from
 * several observables accumulate in one slot with [0] and [1] staying aligned.
 */
private void statx_ensure_tmp_result_entry_2
    (vector[][]	    tmp_result,
     int		    evnt_idx)
{
    if (tmp_result[evnt_idx] == null)
    {
	tmp_result[evnt_idx] = new vector[2];
	tmp_result[evnt_idx][0] = new vector ();
	tmp_result[evnt_idx][1] = new vector ();
    }
}

protected void statx_set_change_type
    (statc_pr_chgtype	    chgtype)
{
    // Setting a change type also discards every pending message in both lists.
    m_change_type = chgtype; 
    m_single_msgs = cons_cell.C_NIL;
    m_mult_msgs = cons_cell.C_NIL;
}


/**
 * A repeat with the same change type is ignored; one with a different change type removes the
 * stored message and stores nothing, e.g. C_VAL with binding b as C_NEW followed by C_VAL with b
 * as C_DELETED leaves no C_VAL message for b.
 */
protected void statx_add_obs_pr_msg
    (ddb_facet				    facet,
     binding				    binding,
     statc_pr_chgtype			    change_type)
{
		// Ueber mehrere Bindings
    if (facet.equals (ddbc_facet.C_VAL) ||
                                        facet.equals (ddbc_facet.C_ALL_OFF) ||
                                        facet.equals (ddbc_facet.C_ALL_REQ))
	{
	    statc_obs_pr_msg  old_msg=statx_find_by_facet_and_binding
		(facet,binding);
	    if (old_msg==null)
	    {
		statc_obs_pr_msg  new_msg=new statc_obs_pr_msg
		    (facet,binding,change_type);
		statxx_push_mult_msg (new_msg);
	    }
	    else if (!old_msg.get_change_type ().equals (change_type))
		statxx_delete_mult_msg (old_msg);
	}
	               	 // Kommt nur bei einer Observable vor
	              	 else
		          	{
			    	// An excluded value first records a C_DOM update through a recursive call, so
			    	// slot 1 later reports the new domain; if a C_DOM message with another change
			    	// type is stored, that call cancels it instead.
			    	if (facet.equals (ddbc_facet.C_EXCLUDED_VAL))
				{
			    		// Statx_add_obs_pr_msg wird wieder aufgerufen
				    statx_add_obs_pr_msg
					(ddbc_facet.C_DOM,null,statc_pr_chgtype.C_UPDATED);
				}
			    statc_obs_pr_msg  old_msg=statx_find_by_facet (facet);
	
			    if (old_msg==null)
				{
				    statc_obs_pr_msg  new_msg=new statc_obs_pr_msg(facet,binding,change_type);
				    statxx_push_single_msg (new_msg);
				}
		
			    else if (!old_msg.get_change_type ().equals (change_type))
				statxx_delete_single_msg (old_msg); 
		}
}

private statc_obs_pr_msg statx_find_by_facet_and_binding
    (ddb_facet				    facet,
     binding				    binding)
{
    for (cons_cell c=m_mult_msgs; !c.nilp (); c=c.rest ())
    {
	statc_obs_pr_msg  msg=(statc_obs_pr_msg)c.first ();
	if (msg.get_facet ().equals (facet) &&
	    msg.get_binding ().equals (binding))
		return msg;
    }
    return null;
}

private statc_obs_pr_msg statx_find_by_facet_and_change_type
    (ddb_facet				    facet,
     statc_pr_chgtype			    chgtype)
{
    for (cons_cell c=m_mult_msgs; !c.nilp (); c=c.rest ())
    {
	statc_obs_pr_msg  msg=(statc_obs_pr_msg)c.first ();
	// Returns the first match, which is the most recently pushed one.
	if (msg.get_facet ().equals (facet) &&
	    msg.get_change_type ().equals (chgtype))
		return msg;
    }
    return null;
}

private void statxx_push_mult_msg
    (statc_obs_pr_msg			    msg)
{
    m_mult_msgs= new cons_cell (msg,m_mult_msgs);
}

private void statxx_delete_mult_msg
    (statc_obs_pr_msg			    msg)
{
    // Both callers pass the very object a lookup returned from this list; statc_obs_pr_msg keeps
    // Object's identity equals.
    m_mult_msgs= m_mult_msgs.delete (msg);
}

private statc_obs_pr_msg statx_find_by_facet
    (ddb_facet				    facet)
{
    for (cons_cell c=m_single_msgs; !c.nilp (); c=c.rest ())
    {
	statc_obs_pr_msg  msg=(statc_obs_pr_msg)c.first ();
	if (msg.get_facet ().equals (facet))
		return msg;
    }
    return null;
}

private void statxx_push_single_msg
    (statc_obs_pr_msg			    msg)
{
    m_single_msgs= new cons_cell (msg,m_single_msgs);
}

private void statxx_delete_single_msg
    (statc_obs_pr_msg			    msg)
{
    m_single_msgs= m_single_msgs.delete (msg);
}

public String toString ()
{
    if (m_obs==null)
	return "statc_inst_obs_change for unknown observable";
    else
	return "statc_inst_obs_change: "+m_obs.toString ();
}



}
