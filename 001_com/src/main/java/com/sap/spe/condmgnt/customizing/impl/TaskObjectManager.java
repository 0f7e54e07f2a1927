package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.customizing.ITask;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to the tasks of the usage.
 */
public class TaskObjectManager extends ConditionObjectManager {

  /**
   * Create an object manager for tasks objects.
   * @param usage Usage name
   */
  public TaskObjectManager(String usage) {
    super(usage);
  }

  /**
   * Returns a task.
   * @param usageName Usage name
   * @param applicationName Application name
   * @return Task object if available, otherwise <code>null</code>
   */
  public ITask createTask(String usageName, String applicationName) {
    // The cache key has only builder id and usage; the usageName and applicationName arguments
    // select within the cached array.
    String key = Key.create(TaskBuilder.BUILDER_ID, usage);

    ITask[] alltasks = (ITask[]) cacheFacade.get(key, false);

    ITask task = null;

    // First match wins; null is returned when no task matches.
    for (int i = 0; i < alltasks.length; i++) {
      if (alltasks[i].getUsage().getName().equals(usageName)
        && alltasks[i].getApplication().getName().equals(applicationName)) {

        task = alltasks[i];
        break;
      }
    }

    return task;
  }

  /**
   * Returns all tasks for a usage.
   * @param usage Usage name
   * @return ITask[] Array including task objects (response) 
   */
  public ITask[] getAllTasks(String usage) {

    // Here the parameter, not the field, names the usage, so the key and the filter both use it.
    String key = Key.create(TaskBuilder.BUILDER_ID, usage);
    ITask[] alltasks = (ITask[]) cacheFacade.get(key, false);

    List tasks = new ArrayList();

    for (int i = 0; i < alltasks.length; i++) {
      // Keeps only tasks whose own usage equals the requested name, dropping tasks of other usages
      // stored under the same key.
      if (alltasks[i].getUsage().getName().equals(usage))
        tasks.add(alltasks[i]);
    }

    ITask[] rettasks = new ITask[tasks.size()];
    tasks.toArray(rettasks);

    return rettasks;
  }

  /**
   * Returns all tasks in the respective usage.
   * @return ITask[] Array including task objects (response) 
   */
  public ITask[] getAllTasks() {

    String key = Key.create(TaskBuilder.BUILDER_ID, usage);
    // Returns the cached array itself, unfiltered, so callers share it.
    return (ITask[]) cacheFacade.get(key, false);
  }

  /**
   * Task descriptions are not supported.
   * @param usageName Usage name
   * @param applicationName Application name
   * @return always <code>null</code>
   */
  public String getTaskDescription(String usageName, String applicationName) {

    return null;
  }

}
