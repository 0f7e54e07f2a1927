/*
 * GUID delegate that GuidGenerator loads by class name for engine types TYPE_DW and TYPE_DWJ; ids
 * come from UUID.getId32().
 */
package com.sap.vmc.guid.impl.kernel;

import com.sap.vmc.guid.GuidGenerator;
import com.sap.vmc.krn.uuid.UUID;

public class GuidGeneratorImpl extends GuidGenerator {
    
    public static class DelegateImpl implements Delegate {
	    public String getGuid() {
		    return UUID.getId32();
	    }
    }
    
}
