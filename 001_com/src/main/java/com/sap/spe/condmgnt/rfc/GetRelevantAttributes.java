package com.sap.spe.condmgnt.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.finding.ConditionFindingEngineFactory;
import com.sap.spe.condmgnt.finding.IConditionFindingEngine;
import com.sap.spe.condmgnt.finding.IRelevantAttributes;

/**
 * Provides the additional fields for pricing index.
 */
public class GetRelevantAttributes extends HandlerAdapter
  {

  /**
   * Returns the relevant attributes and access timestamp names for a procedure of an usage
   */
  @Override
  public void handleRequest()
    {
    String usage = getImportString("IV_USAGE");
    String application = getImportString("IV_APPLICATION");
    String procedureName = getImportString("IV_PROCEDURE_NAME");
    // Without a procedure name nothing is exported and no protocol line is written.
    if (procedureName != null)
      {
      IConditionFindingEngine cfEngine = ConditionFindingEngineFactory.getFactory().getConditionFindingEngine(usage);
      IRelevantAttributes relAttr = null;
      try
        {
        relAttr = cfEngine.getRelevantAttributes(application, procedureName);
        }
      catch (ConditionInconsistentDBException e)
        {
        appendProtocolLine(e);
        return;
        }
      JCoTable result = getExportTable("ET_ATTRIBUTES");
      fillReturnTable(result, relAttr.getRelevantAttributes());

      result = getExportTable("ET_ACCESS_TIMESTAMP_NAMES");
      fillReturnTable(result, relAttr.getConditionAccessTimestampNames());
      }

    }

  /**
   * fill the values in the table and column 0
   * @param result table to fill
   * @param values values to fill to the table
   */
  private void fillReturnTable(JCoTable result, String[] values)
    {
    // Writes each value into column 0 of a new row; an empty array adds no rows.
    for (int c = 0; c < values.length; c++)
      {
      result.appendRow();
      result.setValue(0, values[c]);
      }
    }

  }
