/*
 * Reads a single long, the I/O transferred by a thread, from a ThreadIOInfo node of a diagnostic
 * buffer and returns it unchanged.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.ThreadIOInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

public class ThreadIOInfoImpl implements ThreadIOInfo {
    private final long transferedIO;

    ThreadIOInfoImpl(DiagBufReader reader) throws IOException {
        reader.readNodeStart("ThreadIOInfo");
        // Only this one value is read between the node's start and end, so the layout must hold
        // just one long here.
        transferedIO = reader.readLong();
        reader.readNodeEnd("ThreadIOInfo");
    }

    // ---------------------------------------------------------------------------------
    // impl of ThreadIOInfo
    // ---------------------------------------------------------------------------------

    @Override
    public long getTransferedIO() {
        return transferedIO;
    }
}
