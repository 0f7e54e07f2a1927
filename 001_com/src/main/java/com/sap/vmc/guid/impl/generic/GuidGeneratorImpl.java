/*
 * Fallback GUID delegate that GuidGenerator loads by class name for engine types other than
 * TYPE_DW and TYPE_DWJ.
 */
package com.sap.vmc.guid.impl.generic;

import com.sap.vmc.guid.GuidGenerator;
import com.sap.vmc.util.Utility;

public class GuidGeneratorImpl extends GuidGenerator {
    
    public static class DelegateImpl implements GuidGenerator.Delegate {
	    public String getGuid() {
		    return Utility.generateGuid();
	    }
    }
    
}
