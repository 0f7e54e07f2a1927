package com.sap.vmc.background;

import java.util.Properties;

/**
 * Immutable holder naming the executable of one job step and its optional parameters; the
 * className is never null after construction.
 */
public class JobStepInfoImpl implements JobStepInfo {
    
    private String className; 
    private Properties props;   
    
    /**
     * Create a new <code>JobStepInfoImpl</code> instance 
     * using the name of the class dynamically created by the abap job step
     * 
     * @param className Class name of the abap executable for the JobStep 
     * 
     * @throws NullPointerException if className is null
     */
    public JobStepInfoImpl(String className) {
        // The cast-free null picks the String overload, so a null className reaches the check
        // below rather than an ambiguous call.
        this(className, null);
    }
    
    /**
     * Create a new <code>JobStepInfoImpl</code> instance 
     * by specifying the abap executable for the JobStep
     * 
     * @param clazz Class of the abap executable for the JobStep
     * 
     * @throws NullPointerException if clazz is null
     */
     public JobStepInfoImpl(Class clazz) {
        // Delegates so the null check and name extraction live in one place.
        this(clazz, null);
    }
    
    /**
     * Create a new <code>JobStepInfoImpl</code> instance 
     * by specifying the job parameters.
     * 
     * @param className Class name of the abap executable for the JobStep 
     * @param props Job step parameters
     * 
     * @throws NullPointerException if className is null
     */
    public JobStepInfoImpl(String className, Properties props) {
        
        // Checked before assignment so no instance with a null class name can exist.
        if (className == null) {
           throw new NullPointerException("The parameter \"className\" is null"); 
        }
            
        this.className = className;
        // The caller's Properties object is kept as given; later changes by the caller show
        // through getProperties.
        this.props = props;
    }
    
    /**
     * Create a new <code>JobStepInfoImpl</code> instance 
     * by specifying the abap executable for the JobStep  
     * and the job parameters.
     * 
     * @param clazz Class of the abap executable for the JobStep 
     * @param props Job step parameters
     * 
     * @throws NullPointerException if clazz is null
     */
    public JobStepInfoImpl(Class clazz, Properties props) {
        
        if (clazz == null) {
           throw new NullPointerException("The parameter \"clazz\" is null");
        }
        
        // Only the binary name is kept, so a Class and a String of the same name give equal class
        // names.
        this.className = clazz.getName();
        this.props = props;
    }
    
     /**
      * Return the class name of the abap executable for this JobStep     
      * 
      * @return Class name string
      */
     public String getClassName() {
        return className;
     }
     
     /**
      * Return the parameters passed to this JobStep
      * 
      * @return Properties object which contains the jobstep parameters. 
      * null is returned when job is created with no parameters  
      */
     public Properties getProperties() {
        // May be null, so callers must check before reading parameters.
        return props;
     }
     
     public String toString() {
        
         StringBuffer buffer = new StringBuffer();
        buffer.append("JobStepInfoImpl [");        
        buffer.append("className=").append(getClassName());
        
        // Properties are left out entirely when null, giving "JobStepInfoImpl [className=X]"
        // instead of printing "properties=null".
        if (getProperties() != null) 
            buffer.append(", properties=").append(getProperties().toString());    
            
        buffer.append("]"); 
        
        return buffer.toString();
     }
}
