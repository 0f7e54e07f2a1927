/*
 * Counts the facts and triggers of one TMS and the cons cells of the lists hanging off them, for
 * printCounts to report. collectCounts must run before printCounts, which only reads the fields.
 */
package com.sap.sxe.tms.imp;

import com.sap.sce.engine.ddb.ddbc;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Counts the cons cells the lists of a TMS hold: of the facts (users, justifications), the
 * triggers (facts, users, lower triggers) and the owners (justifications).
 */
public class cons_cell_analyzer
{
    private final tmsc m_tms;
    private int m_facts, m_fact_users, m_fact_jsts, m_triggers, m_trigger_facts, m_trigger_users, m_trigger_lowers, m_owner_jsts;

    /**
     * Package-private, so it is made from this package, as tmsc.initConsCellAnalyzer does.
     */
    cons_cell_analyzer(tmsc tms)
    {
        m_tms = tms;
    }

    public void collectCounts()
    {
        List facts = new ArrayList(), triggers = new ArrayList();
        // Fills the lists with the reachable facts and triggers, leaving out the false fact and
        // the true and nil triggers.
        m_tms.tmsx_collect(facts, triggers);
        m_facts = facts.size();
        // Resets the sums so that a second call counts afresh instead of adding to the last
        // result.
        m_fact_users = m_fact_jsts = m_trigger_facts = m_trigger_users = m_trigger_lowers = m_owner_jsts = 0;
        for (Iterator it = facts.iterator(); it.hasNext();) {
            tmsi_fact f = (tmsi_fact) it.next();
            m_fact_users += cons_cell_ImprovementUtil.length(f.tms_get_fact_users());
            m_fact_jsts += cons_cell_ImprovementUtil.length(f.tms_get_fact_justifications());
        }
        m_triggers = triggers.size();
        for (Iterator it = triggers.iterator(); it.hasNext();) {
            tmsc_trigger_int t = (tmsc_trigger_int) it.next();
            // A trigger's own length is the number of facts in its conjunction.
            m_trigger_facts += t.length();
            m_trigger_lowers += cons_cell_ImprovementUtil.length(t.m_trigger_direct_lowers);
            // Only a tmsc_trigger has a user list, so other triggers add nothing here.
            if (t instanceof tmsc_trigger)
                m_trigger_users += cons_cell_ImprovementUtil.length(((tmsc_trigger) t).m_users);
        }
        for (Iterator it = m_tms.m_owners.values().iterator(); it.hasNext();)
            m_owner_jsts += ((tmsc_owner) it.next()).m_justifications.length();
    }

    public void printCounts(PrintWriter out, ddbc ddb)
    {
        out.println("Cons cells of the TMS of " + ddb);
        out.println("  facts: " + m_facts + ", cells of their users: " + m_fact_users + ", of their justifications: " + m_fact_jsts);
        out.println("  triggers: " + m_triggers + ", cells of their facts: " + m_trigger_facts + ", of their users: "
                    + m_trigger_users + ", of their lower triggers: " + m_trigger_lowers);
        out.println("  cells of the owners' justifications: " + m_owner_jsts);
        // The total sums cells only, leaving out the fact and trigger counts themselves.
        out.println("  total: " + (m_fact_users + m_fact_jsts + m_trigger_facts + m_trigger_users + m_trigger_lowers + m_owner_jsts));
    }
}
