/*
 * Pairs a task transfer object with the application and usage objects it belongs to. Identity is
 * that pair, while the scale flag and engine type come from the transfer object. The description
 * is fetched from the customizing engine of the usage, keyed by usage and application name, each
 * time it is requested.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IApplication;
import com.sap.spe.condmgnt.customizing.ITask;
import com.sap.spe.condmgnt.customizing.IUsage;
import com.sap.spe.condmgnt.customizing.impl.ConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.to.TaskTO;

import java.io.Serializable;

public class Task implements ITask, Serializable {
    private TaskTO taskTO;
    private IApplication application;
    private IUsage usage;

    public Task(TaskTO taskTO, IApplication application, IUsage usage) {
        this.taskTO = taskTO;
        this.application = application;
        this.usage = usage;
    }

    public IApplication getApplication() {
        return application;
    }

    public IUsage getUsage() {
        return usage;
    }

    public boolean isScaleAdditionalDataExisting() {
        return taskTO.scaleExists;
    }

    public String getDescription() {
        // Both usage and application must be set, because their names pick the engine and key the
        // text.
        return ((ConditionCustomizingEngine) ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(getUsage().getName())).getTaskDescription(
                getUsage().getName(), getApplication().getName());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }

        // object must be from this class
        ITask caller = (ITask) obj;

        // equal if application and usage match
        if (caller.getApplication().equals(this.getApplication()) && caller.getUsage().equals(this.getUsage())) {
            return true;
        }

        return false;
    }

    public int hashCode() {
        int hash = 7;
        // Null parts hash as 0; with both null the result is 7 * 31 * 31 = 6727.
        hash = 31 * hash + (null == application ? 0 : application.hashCode());
        hash = 31 * hash + (null == usage ? 0 : usage.hashCode());

        return hash;
    }

    public char getEngineType() {
        return taskTO.engineType;
    }
}
