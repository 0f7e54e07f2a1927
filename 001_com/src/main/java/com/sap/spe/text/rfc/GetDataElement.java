/*
 * Answers a remote function call that asks for a data element's texts. The element name comes from
 * the import parameters, the text engine singleton looks it up, and its four texts are copied into
 * the export parameters. init and destroy keep no state, so each request stands alone.
 */
package com.sap.spe.text.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.spe.text.IDataElement;
import com.sap.spe.text.TextEngineFactory;
import com.sap.vmc.RFCContainer.Call;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;

public class GetDataElement implements Handler {

	public void init(HandlerContext context) throws HandlerAbortException {

	}

	public void destroy() {

	}

	public void handleRequest(Call call) throws AbapException,
			HandlerAbortException {
		JCoFunction functionCall = call.getCallDescription();
 		JCoParameterList im = functionCall.getImportParameterList();
		JCoParameterList ex = functionCall.getExportParameterList();

		String dtelName = im.getString("IV_DATA_ELEMENT_NAME");
		IDataElement dtel = TextEngineFactory.getFactory().getTextEngine()
				.getDataElement(dtelName);
		
		// An unknown name gives null; the export parameters are then left as they came, with no
		// error raised.
		if (dtel != null) {
			// The heading text is filled from the extra-short text, not from a separately named
			// heading.
			ex.setValue("EV_HEADING_TEXT", dtel.getTextExtraShort());
			ex.setValue("EV_SHORT_TEXT", dtel.getTextShort());
			ex.setValue("EV_MEDIUM_TEXT", dtel.getTextMedium());
			ex.setValue("EV_LONG_TEXT", dtel.getTextLong());
		}
	}

}
