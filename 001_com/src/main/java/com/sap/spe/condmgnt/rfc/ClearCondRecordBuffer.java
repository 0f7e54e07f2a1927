/*
 * Remote-call handler that invalidates buffered condition records in the master data engine. With
 * an empty I_COND_RECORDS table the whole buffer of the engine for I_USAGE is cleared through
 * updateBuffer(null); otherwise each row becomes a buffer entry built by the engine, and all
 * entries are passed to updateBuffer in one call.
 */
package com.sap.spe.condmgnt.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.condmgnt.exception.ConditionIllegalArgumentException;
import com.sap.spe.condmgnt.masterdata.ConditionMasterDataEngineFactory;
import com.sap.spe.condmgnt.masterdata.IConditionRecordBufferEntry;
import com.sap.spe.condmgnt.masterdata.impl.ConditionMasterDataEngine;

public class ClearCondRecordBuffer extends HandlerAdapter {

	@Override
	public void handleRequest() {

		String application = getImportString("I_APPLICATION");
		String usage = getImportString("I_USAGE");
		JCoTable condRecords = getImportTable("I_COND_RECORDS");

		// A null usage is accepted only when specific records are given; with neither, a protocol
		// line with code 23 is logged and nothing is cleared.
		if (usage == null && condRecords.isEmpty()) {
			appendProtocolLine(new ConditionIllegalArgumentException(23, null,
					null));
			return;
		}
		// Clear all
		if (condRecords.isEmpty()) {

			((ConditionMasterDataEngine) ConditionMasterDataEngineFactory
					.getFactory().getMasterDataEngine(usage))
					.updateBuffer(null);

		}
		// Remove selected entries from the buffer
		else {
			// The do-while needs at least one row, which this branch guarantees. APPLICATION and
			// USAGE from each row override the import parameters.
			condRecords.firstRow();

			ConditionMasterDataEngine masterdataEngine = null;
			IConditionRecordBufferEntry[] conditionRecords = new IConditionRecordBufferEntry[condRecords
					.getNumRows()];
			int counter = 0;
			do {

				application = condRecords.getString("APPLICATION");
				usage = condRecords.getString("USAGE");
				final String condType = condRecords.getString("CONDITION_TYPE");
				final String condTable = condRecords
						.getString("CONDITION_TABLE");
				final String recordID = condRecords.getString("VARNUMH");

				// Variable key values come from column 0 of the nested VAR_KEYS rows, in row
				// order.
				final JCoTable varKeys = condRecords.getTable("VAR_KEYS");
				int length = varKeys.getNumRows();
				final String[] varKeyValues = new String[length];
				for (int c = 0; c < length; c++) {
					varKeys.setRow(c);
					varKeyValues[c] = varKeys.getString(0);
				}

				masterdataEngine = (ConditionMasterDataEngine) ConditionMasterDataEngineFactory
						.getFactory().getMasterDataEngine(usage);
				final IConditionRecordBufferEntry entry = masterdataEngine
						.createConditionRecordBufferEntry(recordID, condType,
								condTable, varKeyValues, application);
				conditionRecords[counter++] = entry;

			} while (condRecords.nextRow());

			// Only the engine fetched for the last row's usage receives the array, which holds the
			// entries of all rows.
			masterdataEngine.updateBuffer(conditionRecords);
		}
	}
}
