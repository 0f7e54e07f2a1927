/*
 * Read access to the condition customizing of one usage. It covers procedures, condition types,
 * condition tables, applications, usage fields and user exit formulas with their input help.
 * Procedure and condition type lookups can throw ConditionInconsistentDBException. Formula lookups
 * throw FormulaIsMissingException.
 */
package com.sap.spe.condmgnt.customizing;

import com.sap.spe.base.cache.Engine;
import com.sap.spe.base.util.IF4Help;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;

public interface IConditionCustomizingEngine extends Engine {
    IUserExitFormulaContainer getUserExitFormulas(String application, String typeName) throws FormulaIsMissingException;

    IUsage getUsage(String usage);

    IApplicationField getApplicationField(String application, String fieldName);

    IApplication getApplication(String application);

    IUserExitType[] getUserExitTypes();

    IProcedure getProcedure(String application, String name) throws ConditionInconsistentDBException;

    IUsageField[] getUsageFields(String usage);

    IConditionTable getConditionTableByName(String application, String tableNamePart);

    IConditionType getConditionType(String application, String conditionTypeName) throws ConditionInconsistentDBException;

    IF4Help getF4HelpUserExits(String application, String typeName) throws FormulaIsMissingException;

    /**
     * Gives names only, so a caller can list procedures before loading one through getProcedure.
     */
    String[] getAvailableProcedureNames(String application);
}
