/*
 * Structure parameter tied to one characteristic, which it keeps as the internal characteristic
 * interface and shows in its toString header.
 */
package com.sap.sce.kbrt.imp.pms;

import com.sap.sce.kbrt.imp.kbrti_cstic_internal;
import com.sap.sce.kbrt.kb_cstic;

/*
    This is the productive implementation of a structure parameter.
 */
public class kbrtc_pms_sp_cstic
extends
kbrtc_pms_sp
implements
kbrti_pms_sp_cstic {
    private kbrti_cstic_internal m_cstic;

    public kbrtc_pms_sp_cstic(int sp_type, kb_cstic cstic) {
        super(sp_type);
        // The cast throws ClassCastException for a characteristic that does not implement
        // kbrti_cstic_internal.
        m_cstic = (kbrti_cstic_internal) cstic;
    }

    // Instance methods

    public kbrti_cstic_internal kbrt_pms_get_cstic() { return m_cstic; }

    // Override
    protected String kbrtx_pms_sp_string_header() {
        return "sp " + m_cstic;
    }

    /**
     * Equivalent only when the type matches and both refer to the same characteristic object,
     * compared by reference.
     */
    public boolean isEquivalent(Object obj) {
        if((null == obj)
            || !(obj instanceof kbrtc_pms_sp_cstic)) {
            return false;
        } else if(!super.isEquivalent(obj)) {
            return false;
        } else if(((kbrtc_pms_sp_cstic)obj).m_cstic != m_cstic) {
            return false;
        } else {
            return true;
        }
    }
}
