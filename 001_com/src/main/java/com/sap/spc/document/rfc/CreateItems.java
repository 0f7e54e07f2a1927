/*
 * Extends the inherited item-creation RFC handler so a request can suppress BOM explosion through
 * IV_SUPPRESS_BOM_EXPLOSION, using a ChangeItemHandler installed by the constructor.
 */
package com.sap.spc.document.rfc;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;

public class CreateItems
    extends com.sap.spe.document.rfc.CreateItems {

    protected static ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(CreateItems.class.getName());
    private final static String IV_SUPPRESS_BOM_EXPLOSION = "IV_SUPPRESS_BOM_EXPLOSION";

    public CreateItems() {
        super();
        changeItemHandler = new ChangeItemHandler(this);
    }

    public void handleDocRequest() {
        // The flag is read before the inherited processing and set back to false afterwards; if
        // the parameter cannot be read, the error is logged and processing continues with the flag
        // as it stood.
        try {
            ((ChangeItemHandler)changeItemHandler).setSuppressBOMExplosion(getImportBoolean(IV_SUPPRESS_BOM_EXPLOSION));
        } catch(Throwable exc) {
            logging.errorT("Missing Parameter " + IV_SUPPRESS_BOM_EXPLOSION);
        }
        super.handleDocRequest();
        ((ChangeItemHandler)changeItemHandler).setSuppressBOMExplosion(false);
    }
}
