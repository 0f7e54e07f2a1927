/*
 * Builds the cached procedure objects of one usage from a string key: one procedure with its
 * steps, the list of procedure names, or a description map, each read through the ProcedureDAO
 * that DAOManager returns for the usage. create picks the object by key[2]. getProcedure turns the
 * procedure's step transfer objects into Step objects through getStep, which resolves each step's
 * condition type with the usage's customizing engine and drops steps whose condition type is not
 * found. A missing procedure or a failed condition type lookup is logged and raised as
 * ConditionInconsistentDBException, and create wraps that into a ConditionCacheException.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.bo.Procedure;
import com.sap.spe.condmgnt.customizing.bo.Step;
import com.sap.spe.condmgnt.customizing.dao.ProcedureDAO;
import com.sap.spe.condmgnt.customizing.to.ProcedureTO;
import com.sap.spe.condmgnt.customizing.to.StepTO;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.vmc.logging.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The procedure builder
 */
public class ProcedureBuilder extends BuilderAdapter {

  /** the location */
  private static final Location LOCATION = Location.getLocation(ProcedureBuilder.class);

  /** builder id */
  public static final String BUILDER_ID = "PR";

  /** single procedure */
  protected final static String PROCEDURE = "P";

  /** list of procedure descriptions */
  protected final static String DESCRIPTIONS = "DE";

  /** list of all procedure names */
  protected final static String PROCEDURE_NAMES = "PN";

  /** factory method */
  @Override
  public Object create(String[] key) {
    // key[0] = builder ID
    // key[1] = usage ID
    // key[2] = object type (PROCEDURE, PROCEDURE_NAMES or DESCRIPTIONS)
    // key[3] = application ID
    // key[4] = procedure name (PROCEDURE) or language (DESCRIPTIONS)

    String usage = key[1];
    // The object type decides how key[4] is read: it is the procedure name for PROCEDURE and the
    // language for DESCRIPTIONS, and it is not read for PROCEDURE_NAMES.
    String objectType = key[2];
    String application = key[3];

    // The DAO is looked up for the usage from key[1], so every object type reads from the same
    // usage-specific source.
    ProcedureDAO procedureDAO = (ProcedureDAO) DAOManager.get().getDAO(usage, this);

    // Any object type other than the three constants leaves object null, and that null is what
    // create returns.
    Object object = null;
    try {
      if (objectType.equals(PROCEDURE))
        object = getProcedure(procedureDAO, application, usage, key[4]);
      else if (objectType.equals(PROCEDURE_NAMES))
        object = procedureDAO.getAllProcedureNames(application, usage);
      else if (objectType.equals(DESCRIPTIONS))
        object = procedureDAO.getDescriptions(application, usage, key[4]);
    }
    catch (ConditionInconsistentDBException ex) {
      // create declares no checked exceptions, so the database exception is nested in the
      // unchecked cache exception; ProcedureObjectManager.createProcedure unwraps it again. The
      // arguments always name PROCEDURE, whatever object type failed.
      throw new ConditionCacheException(
        203, new Object[] { PROCEDURE, usage }, ex);
    }

    return object;
  }

  /** create procedure */
  private Procedure getProcedure(ProcedureDAO dao, String application, String usage, String name)
    throws ConditionInconsistentDBException
  {
    Procedure procedure = null;

    // The DAO returns null when no procedure exists for this application, usage and name, and that
    // case takes the else branch below.
    ProcedureTO procedureTO = dao.getProcedure(application, usage, name);
    if (procedureTO != null) {
      // The list is sized for every step, but it can end up shorter because steps whose condition
      // type is not found are left out.
      List steps = new ArrayList(procedureTO.steps.size());
      Step step;
      Iterator iter = procedureTO.steps.iterator();
      while (iter.hasNext()) {
        StepTO stepTO = (StepTO) iter.next();
        step = getStep(procedureTO, stepTO);
        // getStep returns null only when a step names a condition type that the customizing engine
        // does not know, so such steps are silently dropped from the procedure.
        if (step != null) {
          steps.add(step);
        }
      }

      Step[] stepArray = new Step[steps.size()];
      steps.toArray(stepArray);

      procedure = new Procedure(procedureTO, stepArray);
    }
    else {
      // The argument order name, usage, application fills the placeholders &1, &2, &3 in the log
      // text, and the same array is reused for the exception.
      Object[] args = new String[] { name, usage, application };
      Configuration.CATEGORY.log(
        500,
        LOCATION,
        "/SAPCND/DET",
        29,
        "Unable t retrieve procedure &1 for usage &2, application &3",
        args);

      // The exception carries message number 29, the same number that was just logged.
      throw new ConditionInconsistentDBException(
        29,
        args);
    }

    return procedure;
  }

  /** create step */
  private Step getStep(ProcedureTO procedureTO, StepTO stepTO)
    throws ConditionInconsistentDBException
  {
    IConditionType conditionType = null;

    // A step with no condition type is still built, with a null condition type passed to Step.
    if (stepTO.conditionType != null) {
      // The engine is chosen by the usage stored on the procedure, and the cast to the
      // implementation class is needed to reach getConditionType.
      ConditionCustomizingEngine customizingEngine = (ConditionCustomizingEngine)
        ConditionCustomizingEngineFactory.getFactory().
        getCustomizingEngine(procedureTO.usage);

      try {
        conditionType = customizingEngine.
          getConditionType(procedureTO.application, stepTO.conditionType);
        // An unknown condition type is not an error here: null tells getProcedure to skip this
        // step.
        if (conditionType == null) {
          return null;
        }
      }
      catch (ConditionInconsistentDBException e) {
        // The arguments are condition type, application, usage, and they go both to the log and to
        // the new exception.
        Object[] args = new String[] { stepTO.conditionType, procedureTO.application, procedureTO.usage };
        Configuration.CATEGORY.logThrowable(
          500,
          LOCATION,
          "/SAPCND/DET",
          15,
          "", // additional info
          args,
          e);

        // A new exception with message number 15 is thrown; the caught exception is passed only to
        // the log call above.
        throw new ConditionInconsistentDBException(
          15,
          args);
      }
    }

    return new Step(stepTO, conditionType);
  }
}
