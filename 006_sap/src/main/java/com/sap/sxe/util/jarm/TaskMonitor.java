/*
 * Holds one current request monitor in a static field shared by all callers.
 * setCurrentRequestMonitor creates it for the runtime's current user, getCurrentRequestMonitor
 * returns it or else an unwrapped monitor, and endCurrentRequest closes it and clears the field.
 */
package com.sap.sxe.util.jarm;

import com.sap.util.monitor.jarm.IMonitor;
import com.sap.vmc.runtime.RuntimeInformation;

public class TaskMonitor {

    private static CurrentRequestMonitor currentRequestMonitor = null;

    public static IMonitor getCurrentRequestMonitor(String requestName){
        if(currentRequestMonitor != null){
            return currentRequestMonitor;
        }else{
            // With no current monitor set, the monitor returned here is not stored in the field.
            return getRequestMonitor(requestName);
        }
    }

    public  static IMonitor setCurrentRequestMonitor(String requestName){
        currentRequestMonitor = new CurrentRequestMonitor(getRequestMonitor(requestName));
        return currentRequestMonitor;
    }

    /**
     * Must follow setCurrentRequestMonitor. If no current monitor is set, the field is null and
     * this call throws NullPointerException.
     */
    public static void endCurrentRequest(){
        currentRequestMonitor.endRequest();
        currentRequestMonitor = null;
    }


    private static IMonitor getRequestMonitor(String requestName){
        String user = RuntimeInformation.getInstance().getUserInfo().getUsername();
        return com.sap.util.monitor.jarm.TaskMonitor.getRequestMonitor(user, requestName);
    }
}
