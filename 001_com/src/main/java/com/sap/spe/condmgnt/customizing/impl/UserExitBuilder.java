/*
 * Builds the cached user exit objects of a usage: a map of user exit types by name, a formula
 * container for one application and type, and F4 help lists of definition or formula descriptions.
 * create picks the object by key[2] and reads key[3] to key[5] according to that type. A new
 * UserExitDAOImpl is made for each call instead of one taken from DAOManager. The two formula
 * paths call back into the usage's UserExitObjectManager for the user exit type, the definition F4
 * help and the formula container, so they rely on those objects being available from it. A missing
 * user exit type is logged as a warning and yields null.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.util.F4Help;
import com.sap.spe.base.util.F4HelpEntry;
import com.sap.spe.base.util.IF4Help;
import com.sap.spe.base.util.IF4HelpEntry;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.customizing.IUserExitType;
import com.sap.spe.condmgnt.customizing.bo.UserExitFormula;
import com.sap.spe.condmgnt.customizing.bo.UserExitFormulaContainer;
import com.sap.spe.condmgnt.customizing.bo.UserExitType;
import com.sap.spe.condmgnt.customizing.dao.UserExitDAO;
import com.sap.spe.condmgnt.customizing.dao.advanced.UserExitDAOImpl;
import com.sap.spe.condmgnt.customizing.to.UserExitDefinitionTO;
import com.sap.spe.condmgnt.customizing.to.UserExitFormulaTO;
import com.sap.spe.condmgnt.customizing.to.UserExitTypeTO;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.vmc.logging.Location;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The user exit type builder
 */
public class UserExitBuilder extends BuilderAdapter {

  /** the location */
  private static final Location LOCATION = Location.getLocation(UserExitBuilder.class);

  /** builder id */
  protected static final String BUILDER_ID = "UE";

  /** the list of all user exit types */
  final static String TYPES = "TY";

  /** the list of all user exit formulas */
  final static String FORMULA = "FO";

  /** the user exit formula descriptions */
  final static String FORMULA_DESCRIPTIONS = "FD";

  /** the user exit definition descriptions */
  final static String DEFINITION_DESCRIPTIONS = "DD";

  /** factory method */
  @Override
  public Object create(String[] key) {
    // key[0] = builder ID
    // key[1] = usage ID
    // key[2] = object type (TYPES, FORMULA, FORMULA_DESCRIPTIONS or DEFINITION_DESCRIPTIONS)
    // key[3..5] = object type specific parameters

    String usage = key[1];
    String objectType = key[2];

    // A fresh DAO is created on each call and passed to whichever helper runs.
    UserExitDAO dao = new UserExitDAOImpl();

    // An object type that matches none of the four constants leaves null as the result.
    Object object = null;
    // For FORMULA, key[3] is the application and key[4] the type name; for FORMULA_DESCRIPTIONS,
    // key[3] to key[5] are application, type and language; for DEFINITION_DESCRIPTIONS, key[3] is
    // the type and key[4] the language.
    if (objectType.equals(TYPES))
      object = getUserExitTypes(dao, usage);
    else if (objectType.equals(FORMULA))
      object = getUserExitFormula(dao, key[3], usage, key[4]);
    else if (objectType.equals(FORMULA_DESCRIPTIONS))
      object = getUserExitFormulaDescriptions(dao, key[3], usage, key[4], key[5]);
    else if (objectType.equals(DEFINITION_DESCRIPTIONS))
      object = getUserExitDefinitionDescriptions(dao, usage, key[3], key[4]);

    return object;
  }

  /** get user exit types */
  private Map getUserExitTypes(UserExitDAO dao, String usage) {
    List typeTOs = dao.getUserExitTypes(usage);
    Map types = new HashMap(typeTOs.size());
    Iterator iter = typeTOs.iterator();
    while (iter.hasNext()) {
      UserExitTypeTO typeTO = (UserExitTypeTO) iter.next();
      UserExitType type = new UserExitType(typeTO);
      // Types are keyed by name, so if two transfer objects share a name, the later one replaces
      // the earlier.
      types.put(typeTO.name, type);
    }
    return types;
  }

  /** 
   * get user exit formula 
   * @param application
   * @param usage
   * @param typeName
   * @return the user exit formula container
   */
  private UserExitFormulaContainer getUserExitFormula(
    UserExitDAO dao,
    String application,
    String usage,
    String typeName)
  {
    Map formulas = null;
    
    // retrieve user exit type
    ConditionCustomizingEngine customizingEngine = (ConditionCustomizingEngine)
      ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);

    UserExitObjectManager formulaObjectManager =
      customizingEngine.getUserExitFormulaObjectManager();
    
    try {
      // The type is resolved first, so a missing type throws FormulaIsMissingException before any
      // formula or definition is read.
      IUserExitType userExitType = formulaObjectManager.getUserExitType(typeName);
      
      // retrieve user exit formula
      List formulaTOs = dao.getUserExitFormulas(application, usage, typeName);
      formulas = new HashMap(formulaTOs.size());
      
      // retrieve user exit definition
      Map definitionTOs = dao.getUserExitDefinitions(usage, typeName);
      
      Iterator iter = formulaTOs.iterator();
      while (iter.hasNext()) {
        UserExitFormulaTO formulaTO = (UserExitFormulaTO) iter.next();
        // Definitions are keyed by definition name, and each formula points to its definition
        // through formulaTO.definitionName.
        UserExitDefinitionTO definitionTO = (UserExitDefinitionTO) definitionTOs.get(formulaTO.definitionName);
  
        // A formula whose definition is missing is left out of the container.
        if (definitionTO != null) {
          UserExitFormula formula =  new UserExitFormula(definitionTO, formulaTO, userExitType);
          // Formulas are keyed by their number as a string, so number 5 becomes key "5", and a
          // repeated number keeps only the last formula.
          formulas.put(String.valueOf(formulaTO.number), formula);
        }
      }
      
      return new UserExitFormulaContainer(application, userExitType, formulas);
    }
    catch (FormulaIsMissingException ex) {
      // The type name fills &1 and the usage fills &2 in the warning text.
      Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET",
        40, "Userexit type &1 (usage &2) is not defined", typeName, usage);
    }
    
    // Reached only after the warning, so a missing type gives a null container.
    return null;
  }

  /** 
   * get user exit definition descriptions  
   * @param usage
   * @param type
   * @param language
   * @return the descriptions f4 help  
   */
  private F4Help getUserExitDefinitionDescriptions(
    UserExitDAO dao, String usage, String type, String language)
  {
    Map descriptions = dao.getUserExitDescriptions(usage, type, language);
    F4Help f4Help = new F4Help();

    // Each map entry becomes one F4 entry, with the map key as entry key and the map value as
    // description, added in the map's iteration order.
    Iterator iter = descriptions.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();
      F4HelpEntry f4HelpEntry = new F4HelpEntry((String) entry.getKey(), (String) entry.getValue());
      f4Help.addEntry(f4HelpEntry);
    }

    return f4Help;
  }

  /** get user exit formula descriptions */
  private F4Help getUserExitFormulaDescriptions(
    UserExitDAO dao,
    String application,
    String usage,
    String type,
    String language)
  {
    F4Help formulaF4Help = new F4Help();
    // The integer comparator is set before any entry is added, because the keys added below are
    // formula numbers held as strings.
    formulaF4Help.useIntComparator();

    ConditionCustomizingEngine customizingEngine = (ConditionCustomizingEngine)
      ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);

    UserExitObjectManager formulaObjectManager =
      customizingEngine.getUserExitFormulaObjectManager();

    try {
      // The definition descriptions and the formula container both come through the object
      // manager, so this path may trigger their own cache builds.
      IF4Help definitionF4Help = formulaObjectManager.getF4HelpUserExits(type);
      IUserExitFormulaContainer formulaContainer =
        formulaObjectManager.getUserExitFormulas(application, type);
      IUserExitFormula[] formulas = formulaContainer.getFormulas();
      
      for (int i = 0; i < formulas.length; i++) {
        // A formula's name is looked up among the definition entries to find its description.
        IF4HelpEntry helpEntry = definitionF4Help.getEntry(formulas[i].getName());
        String description;
        
        if (helpEntry != null) {
          description = helpEntry.getDescription();
        }
        else {
          // A formula with no matching definition entry still gets an entry, with an empty
          // description.
          description = "";
        }
        
        // The entry key is the formula number as a string, for example 12 becomes "12", which
        // matches the keys of the formula container.
        F4HelpEntry formulaEntry = new F4HelpEntry(
          String.valueOf(formulas[i].getNumber()), description);
         
        formulaF4Help.addEntry(formulaEntry);
      }
       
      return formulaF4Help;
    }
    catch (FormulaIsMissingException ex) {
      Configuration.CATEGORY.warning(LOCATION, "/SAPCND/DET",
        40, "Userexit type &1 (usage &2) is not defined", type, usage);
    }
    
    // Reached only after the warning for a missing type, so the caller receives null instead of an
    // F4 help.
    return null;
  }
}
