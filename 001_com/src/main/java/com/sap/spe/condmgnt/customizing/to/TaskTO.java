package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;

/**
 * Typed object for a task, which configures the task with type method.
 * Also source and target structures belong to configure task type. 
 */
public class TaskTO implements Serializable {

    /**
     * The name of the usage, to which the task belongs.
     */
    public java.lang.String usage;

    /**
     *  The application of the task.
     */
    public java.lang.String application;

    /**
     *  The mark, if the task has an algorithm scale or not.
     */
    public boolean scaleExists;
    /**
     * The type of the task<br> 
     * 	<ul><li>'P' - Rate management according to ECO usage (Pricing type 
     *              pricing procedure) methods are executed by the engine.
     *          The conditions of this task are results from ECO usage condition engine
     *    	</li> 
     *     	<li>'T' - Rate management according to ECO usage (Pricing type 
     *              tax procedure) methods are executed by the engine.
     *          The conditions of this task are results from ECO usage condition engine
     *    	</li> 
     *   	<li>'D' - Rate management according to SRV usage (Pricing type 
     *           surcharge procedure and pricing type discount procedure) methods are executed by the engine.
     *          The conditions of this task are results from SRV usage condition engine
     *    	</li> 
     *      <li>'1' - Method 1 is executed</li>
     *      <li>'2' - Method 2 is executed</li>
     *      <li>'3' - Method 3 is executed</li>
     *      <li>'4' - Method 4 is executed</li>
     *      <li>'5' - Method 5 is executed</li>
     *      <li>'6' - Method 6 is executed</li>
     *      <li>'7' - Method 7 is executed</li>
     *  </ul>
     */
    public char engineType;

}
