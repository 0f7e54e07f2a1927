/*
 * Defines two fixed job kinds, event and time, told apart by an int code that sets their text,
 * equality and hash.
 */
package com.sap.vmc.background;

public class JobType {
    
    /**
     * EVENT_JOB_ID is a compile-time constant, so its value is inlined here even though it is
     * declared further down.
     */
    public static final JobType EVENT_JOB 
        = new JobType(JobType.EVENT_JOB_ID);
    
    public static final JobType TIME_JOB 
        = new JobType(1);
    
    public static final String EVENT_JOB_DESCRIPTION = "Event Job Type";
    public static final String TIME_JOB_DESCRIPTION = "Time Job Type";
        
    private int type;    
    private static final int EVENT_JOB_ID = 0; 
    
    private JobType(int type) {
        this.type = type;
    }
    
    public String toString() {
        
        // Any code other than 0, such as TIME_JOB's 1, gives the time description.
        if (type == EVENT_JOB_ID)
          return JobType.EVENT_JOB_DESCRIPTION;   
        
        return JobType.TIME_JOB_DESCRIPTION;
    }
    
    public boolean equals(Object obj) {
        
        if (obj != null && obj.getClass().equals(getClass())) {
            JobType rhs = (JobType) obj; 
            
            return rhs.type == this.type;
        }
        
        return false;
    }

    public int hashCode() {
        return type;
    }
}
