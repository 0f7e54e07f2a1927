/*
 * Hands out the procedures, procedure descriptions and procedure name lists of one usage from the
 * shared cache. Each method builds a key in the layout ProcedureBuilder.create reads, and a cache
 * miss is built by that builder.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Map;

/**
 * Provides access to the procedures of a usage.
 */
public class ProcedureObjectManager extends ConditionObjectManager {

  public ProcedureObjectManager(String usage) {
    super(usage);
  }

  public IProcedure createProcedure(String application, String procedure)
    throws ConditionInconsistentDBException
  {
    // The parts land in key[0] to key[4] as builder id, usage, object type, application and
    // procedure name.
    String key = Key.create(ProcedureBuilder.BUILDER_ID, usage, ProcedureBuilder.PROCEDURE,
      application, procedure);

    IProcedure procedureBO = null;
    try {
      procedureBO = (IProcedure) cacheFacade.get(key, false);
    }
    catch (ConditionCacheException ex) {
      // The builder can only throw the unchecked cache exception, so a nested database exception
      // is taken out and rethrown so callers get the checked exception this method declares. Other
      // cache failures pass through unchanged.
      if (ex.getNestedException() instanceof ConditionInconsistentDBException) {
        throw (ConditionInconsistentDBException) ex.getNestedException();
      }
      else {
        throw ex;
      }
    }

    return procedureBO;
  }

  public String createDescription(IProcedure procedure) {
    // Descriptions are cached per application and language, and the language comes from the
    // current user's locale settings.
    String language = RuntimeInformation.getInstance().
      getUserInfo().getLocaleSettings().getLanguage();

    String key = Key.create(ProcedureBuilder.BUILDER_ID,
      usage,
      ProcedureBuilder.DESCRIPTIONS,
      procedure.getApplication(),
      language);

    // The key passes the language as key[4], which is where the builder reads it for DESCRIPTIONS.
    Map descriptions = (Map) cacheFacade.get(key, false);

    // Returns null when the map holds no description for the procedure's name.
    return (String) descriptions.get(procedure.getName());
  }

  public String[] getAvailableProcedureNames(String application) {
    String key = Key.create(ProcedureBuilder.BUILDER_ID,
                            usage,
                            ProcedureBuilder.PROCEDURE_NAMES,
                            application);

    // The key has no fifth part because the builder does not read key[4] for PROCEDURE_NAMES.
    return (String[]) cacheFacade.get(key, false);
  }
}
