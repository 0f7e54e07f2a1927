/*
 * Serves as the single entry point to condition customizing for one usage. The constructor creates
 * one object manager per kind of customizing object, each bound to the same usage string. Almost
 * every public method forwards its arguments to one of these managers and returns the result
 * unchanged, so lookups, caching and error handling live in the managers. Managers derived from
 * ConditionObjectManager open the customizing cache in their constructors, so an engine can only
 * be created once that cache region is available. Local logic is limited to the usage fallback in
 * getUsageField and the fixed use of the engine's own usage for condition technique fields.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.util.IF4Help;
import com.sap.spe.condmgnt.customizing.IAccessSequence;
import com.sap.spe.condmgnt.customizing.IApplication;
import com.sap.spe.condmgnt.customizing.IApplicationField;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IConditionGroup;
import com.sap.spe.condmgnt.customizing.IConditionMaintenanceGroup;
import com.sap.spe.condmgnt.customizing.IConditionTable;
import com.sap.spe.condmgnt.customizing.IConditionTechniqueField;
import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler;
import com.sap.spe.condmgnt.customizing.IProcedure;
import com.sap.spe.condmgnt.customizing.ITableField;
import com.sap.spe.condmgnt.customizing.ITask;
import com.sap.spe.condmgnt.customizing.IUsage;
import com.sap.spe.condmgnt.customizing.IUsageField;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.customizing.IUserExitType;
import com.sap.spe.condmgnt.exception.ConditionInconsistentDBException;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;

/**
 * <p>Title: ConditionCustomizingEngine</p>
 */
public class ConditionCustomizingEngine implements IConditionCustomizingEngine {
  /**
   * Usage this engine was built for. It is passed to every manager at construction, and it is used
   * when a caller gives no usable usage or has no way to choose one.
   */
  private String usage;

  /**
   * Each manager is created once in the constructor and no method here replaces it, so the engine
   * keeps the same manager instances for its whole life.
   */
  private AccessSequenceObjectManager accessSequenceObjectManager;
  private ApplicationObjectManager applicationObjectManager;
  private ConditionGroupObjectManager conditionGroupObjectManager;
  private ConditionMaintenanceGroupObjectManager conditionMaintenanceGroupObjectManager;
  private ConditionTableObjectManager conditionTableObjectManager;
  private ConditionTypeObjectManager conditionTypeObjectManager;
  private FieldCatalogueObjectManager fieldCatalogueObjectManager;
  private ProcedureObjectManager procedureObjectManager;
  private TaskObjectManager taskObjectManager;
  private UsageObjectManager usageObjectManager;
  private ConditionGroupContextObjectManager cgcObjectManager;

  /**
   * Protected, unlike the other managers. It is also handed out by
   * getUserExitFormulaObjectManager, so code outside the engine can reach the user-exit manager
   * directly.
   */
  protected UserExitObjectManager userExitFormulaObjectManager;

  /**
   * Construction fails with ConditionCacheException if the customizing cache region is missing or
   * its reader cannot be set up. At least the group, group-context and maintenance-group managers
   * run this check in the ConditionObjectManager constructor.
   */
  public ConditionCustomizingEngine(String usage) {
    this.usage = usage;

    // Every manager gets the same usage. In the managers shown, the usage becomes part of the
    // cache key, so all lookups through this engine see this usage's data.
    this.accessSequenceObjectManager = new AccessSequenceObjectManager(usage);
    this.applicationObjectManager = new ApplicationObjectManager(usage);
    this.conditionGroupObjectManager = new ConditionGroupObjectManager(usage);
    this.conditionMaintenanceGroupObjectManager = new ConditionMaintenanceGroupObjectManager(usage);
    this.conditionTableObjectManager = new ConditionTableObjectManager(usage);
    this.conditionTypeObjectManager = new ConditionTypeObjectManager(usage);
    this.fieldCatalogueObjectManager = new FieldCatalogueObjectManager(usage);
    this.procedureObjectManager = new ProcedureObjectManager(usage);
    this.taskObjectManager = new TaskObjectManager(usage);
    this.usageObjectManager = new UsageObjectManager(usage);

    this.userExitFormulaObjectManager = new UserExitObjectManager(usage);
    this.cgcObjectManager = new ConditionGroupContextObjectManager(usage);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getUsage()
   */
  public String getUsage() {
    return usage;
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getProcedure(java.lang.String, java.lang.String)
   */
  public IProcedure getProcedure(String application, String name) throws
    ConditionInconsistentDBException {
    // Delegates to the procedure manager, and ConditionInconsistentDBException from it reaches the
    // caller unchanged.
    return this.procedureObjectManager.createProcedure(application, name);
  }

 /**
  * Expects an IProcedure, such as one returned by getProcedure, rather than a procedure name.
  */
 public String getProcedureDescription(IProcedure procedure){
   return procedureObjectManager.createDescription(procedure);
 }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getAvailableProcedureNames(java.lang.String)
   */
  public String[] getAvailableProcedureNames(String application) {
    return this.procedureObjectManager.getAvailableProcedureNames(application);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getConditionType(java.lang.String, java.lang.String)
   */
  public IConditionType getConditionType(String application,
                                         String conditionTypeName) throws
    ConditionInconsistentDBException {
    return conditionTypeObjectManager.createConditionType(application,
      conditionTypeName);
  }

  /**
   * Unlike getConditionType, this declares no checked exception and returns only the description
   * text.
   */
  public String getConditionTypeDescription(String application,
                                            String conditionTypeName) {
    return conditionTypeObjectManager.getDescription(application,
      conditionTypeName);
  }

  public IConditionType[] getAllConditionTypes(String application) throws
      ConditionInconsistentDBException {
    return conditionTypeObjectManager.getAllConditionTypes(application);
  }
  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getAccessSequence(java.lang.String, java.lang.String)
   */
  public IAccessSequence getAccessSequence(String application,
                                           String accessSequence) throws
    ConditionInconsistentDBException {
    return accessSequenceObjectManager.createAccessSequence(application,
      accessSequence);
  }

  public String getAccessSequenceDescription(IAccessSequence accessSequence) {
    return accessSequenceObjectManager.getDescription(accessSequence);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getConditionTableByName(java.lang.String, java.lang.String)
   */
  public IConditionTable getConditionTableByName(String application,
                                                 String tableNamePart) {
    // The manager decides how the name part is matched. ConditionGroupBuilder calls this for each
    // group entry and skips the entry when it returns null.
    return conditionTableObjectManager.getConditionTableByName(application,
        tableNamePart);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getConditionTableByVarnumh(java.lang.String, java.lang.String)
   */
  public IConditionTable getConditionTableByVarnumh(String application,
      String varnumh) {
    // Alternative table lookup keyed by varnumh instead of by name, also delegated unchanged.
    return conditionTableObjectManager.getConditionTableByVarnumh(application,
        varnumh);
  }


  public String getConditionTableDescription(IConditionTable conditionTable) {
    return conditionTableObjectManager.getConditionTableDescription(
        conditionTable);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getApplicationField(java.lang.String, java.lang.String)
   */
  public IApplicationField getApplicationField(String application,
                                               String fieldName) {
    // The lookup is keyed by application and field name only; the engine's usage takes no part.
    return fieldCatalogueObjectManager.createApplicationField(application,
      fieldName);
  }

  public IApplicationField[] getApplicationFields(String application) {
    return fieldCatalogueObjectManager.createApplicationFields(application);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getUsageField(java.lang.String, java.lang.String)
   */
  public IUsageField getUsageField(String usage, String fieldName) {
    // A null, empty or blank usage falls back to the engine's usage. For example, "  " trims to
    // length 0, so the field is looked up for this.usage. Any other value is passed on as given,
    // including one that differs only in case.
    if (usage == null || usage.trim().length() == 0)
      usage = this.usage;
    return fieldCatalogueObjectManager.createUsageField(usage, fieldName);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getUsageFields(java.lang.String)
   */
  public IUsageField[] getUsageFields(String usage) {
    // Passes usage on as given, without the blank fallback that getUsageField applies.
    return fieldCatalogueObjectManager.createUsageFields(usage);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getConditionTechniqueField(java.lang.String)
   */
  public IConditionTechniqueField getConditionTechniqueField(String fieldname) {
    // Always uses the engine's own usage, because the method has no parameter for choosing
    // another.
    return fieldCatalogueObjectManager.createConditionTechniqueField(this.usage,
      fieldname);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getConditionTechniqueFields()
   */
  public com.sap.spe.condmgnt.customizing.IConditionTechniqueField[] getConditionTechniqueFields(){
    // Returns all condition technique fields of the engine's own usage.
    return fieldCatalogueObjectManager.createConditionTechniqueFields(this.usage);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getApplication(java.lang.String)
   */
  public IApplication getApplication(String application) {
    return applicationObjectManager.createApplication(application);
  }

  public String getApplicationDescription(String application) {
    return applicationObjectManager.createDescription(application);
  }

  public IApplication[] getAllApplications() {
    return applicationObjectManager.getAllApplications();
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getUsage(java.lang.String)
   */
  public IUsage getUsage(String usage) {
    // Looks up the usage named by the argument, which need not be the usage this engine was built
    // for.
    return usageObjectManager.createUsage(usage);
  }

  public IUsage[] getAllUsages() {
    return usageObjectManager.createAllUsages();
  }

  public String getUsageDescription(String usage) {
    return usageObjectManager.createUsageDescription(usage);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getAllTasks()
   */
  public ITask[] getAllTasks() {
    return taskObjectManager.getAllTasks();
  }

  /**
   * This overload passes an explicit usage to the task manager. The no-argument version leaves the
   * choice of usage to the manager.
   */
  public ITask[] getAllTasks(String usage) {
    return taskObjectManager.getAllTasks(usage);
  }



  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getTask(java.lang.String, java.lang.String)
   */
  public ITask getTask(String usage, String application) {
    // A task is identified by both usage and application, in that order.
    return taskObjectManager.createTask(usage, application);
  }

  public String getTaskDescription(String usage, String application) {
    return taskObjectManager.getTaskDescription(usage, application);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getConditionGroups()
   */
  public IConditionGroup[] getConditionGroups() throws ConditionInconsistentDBException {
    // Reads the condition groups cached under the group builder's id and this engine's usage. The
    // unwrapping of cache errors is done in ConditionGroupObjectManager.
    return this.conditionGroupObjectManager.getConditionGroups();
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getConditionGroup(java.lang.String)
   */
  public IConditionGroup getConditionGroup(String conditionGroupName) throws
    ConditionInconsistentDBException {
    // Returns null, not an exception, when no group has exactly this name.
    return this.conditionGroupObjectManager.getConditionGroup(
      conditionGroupName);
  }

  /**
   * An unknown group name yields an empty array rather than null.
   */
  public IConditionType[] getAllowedTypes(String groupName) throws
      ConditionInconsistentDBException {
    return conditionGroupObjectManager.getAllowedTypes(groupName);
  }

  /**
   * An unknown group name yields an empty array; a known group supplies its own relevant
   * attributes.
   */
  public ITableField[] getRelevantAttributes(String groupName) throws
      ConditionInconsistentDBException {
    return conditionGroupObjectManager.getRelevantAttributes(groupName);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getConditionMaintenanceGroup(java.lang.String)
   */
  public IConditionMaintenanceGroup getConditionMaintenanceGroup(String contextGroupName) throws
    ConditionInconsistentDBException {
    // The argument is compared with each maintenance group's getName(), and null is returned when
    // none matches.
    return this.conditionMaintenanceGroupObjectManager.
      getConditionMaintenanceGroup(contextGroupName);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getConditionMaintenanceGroups()
   */
  public IConditionMaintenanceGroup[] getConditionMaintenanceGroups() throws
    ConditionInconsistentDBException {
    return this.conditionMaintenanceGroupObjectManager.
      getConditionMaintenanceGroups();
  }

  /**
   * Clear all buffers
   */

  public void clearBuffer()
  {
    this.accessSequenceObjectManager.clearBuffer();
  }

  /**
   * Delegates to the user-exit manager, and FormulaIsMissingException from it reaches the caller
   * unchanged.
   */
  public IUserExitFormulaContainer getUserExitFormulas(String application, String typeName) throws FormulaIsMissingException{
  	return this.userExitFormulaObjectManager.getUserExitFormulas(application,typeName);
  }

  public IUserExitType[] getUserExitTypes() {
    return this.userExitFormulaObjectManager.getUserExitTypes();
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getF4HelpUserExits(java.lang.String, java.lang.String)
   */
  public IF4Help getF4HelpUserExits(String application, String typeName) throws FormulaIsMissingException {
    // Value help for the user exits of one type within one application.
    return this.userExitFormulaObjectManager.getF4HelpUserExits(application, typeName);
  }

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getF4HelpUserExits(java.lang.String)
   */
  public IF4Help getF4HelpUserExits(String typeName) throws FormulaIsMissingException {
    // Overload taking only the type name. The user-exit manager decides how the result differs
    // from the application-specific version.
    return this.userExitFormulaObjectManager.getF4HelpUserExits(typeName);
  }

	public UserExitObjectManager getUserExitFormulaObjectManager() {
		return userExitFormulaObjectManager;
	}

  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getGroupname(java.lang.String)
   */
  public String[] getGroupname(String contextName) throws ConditionInconsistentDBException {
    // The group names come from ConditionGroupContextObjectManager. It keys the cache by this
    // engine's usage and the context name, and it unwraps a nested
    // ConditionInconsistentDBException.
    return this.cgcObjectManager.getGroupname(contextName);
  }
  
  /* (non-Javadoc)
   * @see com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine#getCustomDataBufferHandler()
   */
  public ICustomDataBufferHandler getCustomDataBufferHandler(){
	  // Obtained from CustomDataBufferHandler.getInstance() rather than from a manager field. The
	  // call takes no usage, so the handler is not tied to this engine's usage.
	  return CustomDataBufferHandler.getInstance();
  }
}
