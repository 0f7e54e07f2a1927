/*
 * Represents an instance that is not a part, so decomposition setup for it is refused. Deletion is
 * requested by asking the database to remove the instance's specialization facts for an owner. The
 * actual teardown traces, removes specializations and characteristics, and unregisters the
 * instance from the database. Unspecializing also queues the instance on the KBO agenda when a KBO
 * manager is present.
 */
package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KboAgendaEntry;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.trc.imp.trcc;

final class ddbc_np_inst
  extends ddbc_inst
{
  protected ddbc_np_inst(ddbc ddb, Integer uid)
  {
    super(ddb, uid, null);
  }
  
  @Override
  protected void ddbx_init_type_decomp(kb_decomp decomp, ddbi_fact ex_fact)
  {
    ddbx_signal_error("ddbx_init_type_decomp", "for non part inst ", this);
  }
  
  @Override
  public boolean ddb_del_inst(expl_owner owner)
  {
    if (owner == null) {
      throw new NullPointerException("expl_owner not specified");
    }
    ddbx_verify_inst_in();
    ddbi_fact_container facts = this.m_t_var.ddbx_get_facet_facts(ddbc_facet.C_SPEC);
    
    // The specialization facts are copied into a separate sequence before the delete request, so
    // the request does not depend on the live container.
    ddbc_fact_seq del_facts = ddbc_fact_seq.copy(facts.elements());
    
    return this.m_ddb.ddbx_request_facts_del(del_facts, 
      (explc_owner)owner);
  }
  
  @Override
  protected void ddbx_del_inst()
  {
    // Tracing runs first because it reads m_ddb. m_ddb is cleared only as the last step, after
    // both unregister calls have used it.
    ddbx_trc_msg_deleted();
    ddbx_del_specializations();
    ddbx_del_cstics();
    this.m_t_var = null;
    this.m_curr_type = null;
    this.m_ddb.ddbx_delete_non_part_inst(this);
    this.m_ddb.ddbx_del_inst_by_uid(this);
    this.m_ddb = null;
  }
  
  @Override
  protected void ddbx_unspecialize_inst(ddbi_fact fact, ddbc ddb)
  {
    KBOManager kboManager = ddb.getKBOManagerRef();
    if (kboManager != null)
    {
      // The agenda entry is added between interrupt and continue calls that use the same code, and
      // it carries this instance as its only argument.
      kboManager.kboInterrupt(9);
      
      KboAgendaEntry kboAgEntry = new KboAgendaEntry(9, new Object[] { this }, kboManager);
      
      kboManager.addToKboAgenda(kboAgEntry);
      
      kboManager.kboContinue(9);
    }
    ddbx_unspecialize_cstics(fact);
  }
  
  protected void ddbx_trc_msg_new(oo_class oo_class)
  {
    trcc trc = this.m_ddb.ddb_get_trc();
    // Tracing is skipped when no tracer exists or when the tracer reports that the level-1 DDB
    // message is not needed.
    if (trc == null) {
      return;
    }
    if (!trc.trc_msg_is_needed_p(1, "DDB", this)) {
      return;
    }
    // Builds the trace argument as "$", the uid, then the class trace string in parentheses; for
    // example, uid 7 gives "$7(" followed by the class string and ")".
    String arg0 = "$" + ddb_get_inst_uid() + "(" + ddbc_trc.ddbx_get_trc_string(oo_class) + ")";
    
    ddbc_trc.ddbxx_trc_msg(trc, 1, 221, this, arg0);
  }
  
  protected void ddbx_trc_msg_deleted()
  {
    trcc trc = this.m_ddb.ddb_get_trc();
    if (trc == null) {
      return;
    }
    if (!trc.trc_msg_is_needed_p(1, "DDB", this)) {
      return;
    }
    String arg0 = toString();
    
    ddbc_trc.ddbxx_trc_msg(trc, 1, 223, this, arg0);
  }
}
