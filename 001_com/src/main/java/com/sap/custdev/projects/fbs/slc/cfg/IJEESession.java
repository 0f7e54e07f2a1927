/*
 * Gives access to an ISPCSession and a language; setLanguage takes no argument.
 */
package com.sap.custdev.projects.fbs.slc.cfg;

import com.sap.spc.document.ISPCSession;
import com.sap.sxe.sys.language;

public interface IJEESession {

    ISPCSession getSpcSession();

    void setLanguage();

    language getLanguage();

}
