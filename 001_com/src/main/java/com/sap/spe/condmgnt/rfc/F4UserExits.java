package com.sap.spe.condmgnt.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.util.IF4Help;
import com.sap.spe.base.util.IF4HelpEntry;
import com.sap.spe.base.util.jco.HandlerAdapter;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IUserExitType;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.vmc.logging.Location;

/**
 * Provides a list of available f4 helps for pricing.
 *
 */
public class F4UserExits extends HandlerAdapter
  {
  private static final Location LOCATION =
    Location.getLocation(F4UserExits.class);

  /**
   * Constants
   */
  private static final String IV_APPLICATION     = "IV_APPLICATION";
  private static final String IV_USAGE           = "IV_USAGE";
  private static final String ET_USEREXIT        = "ET_USEREXIT";
  private static final String TYPE               = "TYPE";
  private static final String FORMULA            = "FORMULA";
  private static final String FORMULA_NUMBER     = "FORMULA_NUMBER";
  private static final String DESCRIPTION        = "DESCRIPTION";

  @Override
  public void handleRequest()
    {
    String usage = getImportString(IV_USAGE);
    String application = getImportString(IV_APPLICATION);
    JCoTable userexitTable = getExportTable(ET_USEREXIT);
    IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory
      .getFactory()
      .getCustomizingEngine(usage);
    IUserExitType[] userExitTypes = customizingEngine.getUserExitTypes();
    // All type rows are appended before the loop, so each type lands at row index i; a type whose
    // formulas fail still keeps its row with only TYPE set.
    userexitTable.appendRows(userExitTypes.length);
    // A FormulaIsMissingException skips only the failing type, whose row keeps an empty formula
    // table; it is logged as a warning, not returned as an error.
    // for each userexit type
    for (int i = 0; i < userExitTypes.length; i++)
      {
      try
        {
        String typeName = userExitTypes[i].getName();
        userexitTable.setRow(i);
        userexitTable.setValue(TYPE,typeName);
        // get the f4 help
        IF4Help f4Help = customizingEngine.getF4HelpUserExits(application,typeName);
        // add each formula to the current type
        IF4HelpEntry[] entries = f4Help.getEntries();
        // The nested table belongs to the current row, so setRow(i) must come before this call.
        JCoTable formulaTable = userexitTable.getTable(FORMULA);
        // Appending entries.length rows up front lets setRow(j) address them; with no entries the
        // nested table stays empty.
        formulaTable.appendRows(entries.length);
        for (int j = 0; j < entries.length; j++)
          {
          formulaTable.setRow(j);
          formulaTable.setValue(FORMULA_NUMBER,entries[j].getInternalName());
          formulaTable.setValue(DESCRIPTION,entries[j].getDescription());
          }
        }
      // if we dont find any formula, this is just a message.
      catch (FormulaIsMissingException ex)
        {
        Configuration.CATEGORY.warning(
          LOCATION,
          ex.getMessageClass(),
          ex.getMessageNr(),
          ex.getNumberedArguments());
        }
      }
    }
  }
