/*
 * Checks truth maintenance on two facts: a premise justified by the true trigger, and a conclusion
 * justified by the premise's singleton trigger. After justifying, both facts are IN, and the
 * message queue yields the premise, then the conclusion, then null. Retracting the premise's
 * justifications under the same owner makes both facts UNFOUNDED, with messages again in that
 * order.
 */
package com.sap.sxe.tms.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.engine.ddb.ddbc_segment;
import com.sap.sce.engine.expl.explc_owner;

import org.junit.Test;

/**
 * A fact justified through the TMS is in, and so is a fact justified by it; retracting the
 * justification takes both out again, and each change leaves a message.
 */
public class tmscJustificationTest {

    @Test
    public void justifyAndRetract() {
        tmsc tms = new tmsc();
        tms.tms_init(0, 0);
        tmsc_owner owner = tms.tms_find_or_create_owner(ddbc_kntype.C_DDB, ddbc_segment.C_EMPTY, null, explc_owner.C_FACTORY);
        tmsc_s_fact premise = new tmsc_s_fact(tms, false);
        tmsc_s_fact conclusion = new tmsc_s_fact(tms, false);

        premise.tms_justify(tms, owner, tms.tms_get_true_trigger(), tmse_jtype.C_STRONG);
        // The conclusion rests only on the premise's singleton trigger, so its status follows the
        // premise's.
        conclusion.tms_justify(tms, owner, premise.tms_get_singleton_trigger(tms), tmse_jtype.C_STRONG);
        assertEquals(tmse_status.C_IN, premise.tms_get_fact_status());
        assertEquals(tmse_status.C_IN, conclusion.tms_get_fact_status());
        assertEquals(premise, tms.tms_pop_fact_msg());
        assertEquals(conclusion, tms.tms_pop_fact_msg());
        // Null means the queue is empty: each of the two justifications left exactly one message.
        assertNull(tms.tms_pop_fact_msg());

        // Only the premise's justification is retracted; the conclusion goes out because its one
        // support did.
        premise.tms_retract_justifications(tms, owner);
        assertEquals(tmse_status.C_UNFOUNDED, premise.tms_get_fact_status());
        assertEquals(tmse_status.C_UNFOUNDED, conclusion.tms_get_fact_status());
        assertEquals(premise, tms.tms_pop_fact_msg());
        assertEquals(conclusion, tms.tms_pop_fact_msg());
    }
}
