/*
 * A task tied to one application and one usage.
 */
package com.sap.spe.condmgnt.customizing;

public interface ITask {
    IApplication getApplication();

    IUsage getUsage();
}
