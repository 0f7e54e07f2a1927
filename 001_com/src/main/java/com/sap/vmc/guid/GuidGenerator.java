package com.sap.vmc.guid;

import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.core.TracerFactory;

/**
 * Utility class for generating global unique IDs.
 * The common super class dispatches to an implementation specific worker class.
 * 
 * @note There is one worker class per backend.
 */
public class GuidGenerator {

    /**
     * The delegate interface
     */
    protected interface Delegate{
	    String getGuid();
    };

    private static final String KERNEL_GUID = "com.sap.vmc.guid.impl.kernel.GuidGeneratorImpl$DelegateImpl";
    private static final String GENERIC_GUID = "com.sap.vmc.guid.impl.generic.GuidGeneratorImpl$DelegateImpl";
    
    private static Delegate delegate;

    static {
	    // Chosen once when the class loads; the choice holds for the whole life of the class.
	    String delegateName = null;
	    // engine types 1 and 2 use the kernel based generator
	    if (SystemInfo.getEngineType() == SystemInfo.TYPE_DW ||
		SystemInfo.getEngineType() == SystemInfo.TYPE_DWJ) {
		delegateName = KERNEL_GUID;
	    } else {
		delegateName = GENERIC_GUID;
	    }
	    // A failed load is only traced, leaving delegate null, so each later getGuid call throws a
	    // NullPointerException.
	    try {
		Class delegateClass = Class.forName(delegateName);
		delegate = (Delegate) delegateClass.newInstance();
	    } catch (ClassNotFoundException cnfe) {
		TracerFactory.getTracer( GuidGenerator.class ).error( "Cannot find the guid generator implementation class \""
								      + delegateName + "\".", cnfe );
	    } catch (InstantiationException ie) {
		TracerFactory.getTracer( GuidGenerator.class ).error( "Cannot instantiate the guid generator implementation class \"" 
								      + delegateName + "\".", ie );
	    } catch (IllegalAccessException iae) { 
		TracerFactory.getTracer( GuidGenerator.class ).error( "Cannot access the guid generator implementation class \""
								      + delegateName + "\".", iae );
	    }
    }
    
    /** 
     * The only (static) public method
     */
    public static String getGuid() {
	    // Needs the static initializer to have found a delegate.
	    return delegate.getGuid();
    }
}
