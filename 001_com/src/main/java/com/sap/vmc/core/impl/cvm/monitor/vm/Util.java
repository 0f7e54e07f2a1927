/*
 * Joins a VM index and a VM UUID into one identifier string: the index formatted by Utility.itoa
 * with the arguments 16 and 8, then a dash, then the hex form of the UUID bytes.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.util.Utility;

public class Util {
    private Util() {
    }

    public static String encode(int vmIndex, byte[] vmUuid) {
        String vmIdxPart = Utility.itoa(vmIndex, 16, 8);
        String uuidPart = Utility.getHexRepresentation(vmUuid);
        return new StringBuffer().append(vmIdxPart).append("-").append(uuidPart).toString();
    }
}
