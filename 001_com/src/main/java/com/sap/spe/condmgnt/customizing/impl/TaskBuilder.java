/*
 * Builds the cached array of every task that TaskDAO returns for a usage. Each task transfer
 * object is joined with its application and usage objects, which are resolved through the
 * customizing engine of the usage in the key. The key carries only the builder id and the usage,
 * so there is one array per usage, and TaskObjectManager filters it by usage and application
 * names.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IApplication;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.ITask;
import com.sap.spe.condmgnt.customizing.IUsage;
import com.sap.spe.condmgnt.customizing.bo.Task;
import com.sap.spe.condmgnt.customizing.dao.TaskDAO;
import com.sap.spe.condmgnt.customizing.to.TaskTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The task builder
 */
public class TaskBuilder extends BuilderAdapter {

  /** builder id */
  protected final static String BUILDER_ID = "TA";

  /**
   * Factory method.
   * 
   * @param key Array of String having the following structure:<BR> 
   * key[0] = builder ID <BR>
   * key[1] = Usage ID <BR>
   * 
   * @see com.sap.spe.base.cache.BuilderAdapter#create(java.lang.String[])
   */
  @Override
  public Object create(String[] key) {
    // Only key[1] is read; key[0] is the builder id that routed the call here.
    String usage = key[1];

    TaskDAO taskDAO = (TaskDAO) DAOManager.get().getDAO(usage, this);
    List taskTOs = taskDAO.getTasks();
    List tasks = new ArrayList(taskTOs.size());

    Iterator iter = taskTOs.iterator();
    while (iter.hasNext()) {
      TaskTO taskTO = (TaskTO) iter.next();

      // The engine belongs to the key's usage, while the lookups below use each task's own
      // application and usage names.
      IConditionCustomizingEngine customizingEngine =
        ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);

      IApplication app = customizingEngine.getApplication(taskTO.application);
      IUsage usageObject = customizingEngine.getUsage(taskTO.usage);
      // The task's usage object may differ from the key's usage, since it comes from taskTO.usage.
      Task task = new Task(taskTO, app, usageObject);
      tasks.add(task);
    }

    // The array is created as Task[] and typed as ITask[]; an empty DAO list gives an empty array
    // rather than null.
    ITask[] taskArray = new Task[tasks.size()];
    tasks.toArray(taskArray);

    return taskArray;
  }
}
