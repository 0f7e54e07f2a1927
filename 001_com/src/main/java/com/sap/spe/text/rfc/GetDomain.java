/*
 * Answers a remote function call that lists a domain's fixed values. The domain name is read from
 * the import parameters and the text engine singleton looks up the domain. Each value and its text
 * are written as one row of the export table. Nothing is kept between requests.
 */
package com.sap.spe.text.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.spe.text.IDomain;
import com.sap.spe.text.TextEngineFactory;
import com.sap.vmc.RFCContainer.Call;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerAbortException;
import com.sap.vmc.RFCContainer.HandlerContext;

public class GetDomain implements Handler {

	public void init(HandlerContext context) throws HandlerAbortException {

	}

	public void destroy() {

	}

	public void handleRequest(Call call) throws AbapException,
			HandlerAbortException {
		JCoFunction functionCall = call.getCallDescription();
		JCoParameterList im = functionCall.getImportParameterList();
		JCoParameterList ex = functionCall.getExportParameterList();

		String domainName = im.getString("IV_DOMAIN_NAME");
		IDomain domain = TextEngineFactory.getFactory().getTextEngine()
				.getDomain(domainName);

		// An unknown domain gives null, and the export table is left without rows.
		if (domain != null) {
			String[] fixedValue = domain.getValues();
			String[] textValue = domain.getTexts();

			JCoTable domFixed = ex.getTable("ET_DOMAIN_FIXED_VALUE");
			// All rows are appended in one call, so the loop only moves the row cursor with setRow
			// and fills the fields.
			domFixed.appendRows(fixedValue.length);

			for (int i = 0; i < fixedValue.length; i++) {
				domFixed.setRow(i);
				domFixed.setValue("FIXED_VALUE", fixedValue[i]);
				// The texts are read with the same index, so getTexts must be at least as long as
				// getValues or this throws ArrayIndexOutOfBoundsException.
				domFixed.setValue("TEXT", textValue[i]);
			}			
		}
	}

}
