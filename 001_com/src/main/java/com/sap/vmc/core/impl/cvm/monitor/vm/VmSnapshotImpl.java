/*
 * Reads one VM snapshot record from a diagnostic buffer and keeps its memory, time, state and
 * debug parts for read-only access. The constructor opens a "VmSnapshot" node and passes the same
 * reader to the four part constructors. Each part consumes its own nested section, in a fixed
 * order, and then the node is closed. The getters return the parts parsed at construction, and
 * nothing is read again afterwards.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.VmDebugInfo;
import com.sap.vmc.core.monitor.vm.VmMemoryInfo;
import com.sap.vmc.core.monitor.vm.VmSnapshot;
import com.sap.vmc.core.monitor.vm.VmStateInfo;
import com.sap.vmc.core.monitor.vm.VmTimeInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

////////////////////////////////////////////////////////////////////////////////

/**
 * Implementation of VM snapshot data class
 */
public class VmSnapshotImpl implements VmSnapshot {
////////////////////////////////////////////////////////////////////////////////


//=============================================================================
// FIELDS
//=============================================================================

    private final VmMemoryInfo memoryInfo;

    private final VmTimeInfo timeInfo;

    private final VmStateInfo stateInfo;

    private final VmDebugInfo debugInfo;


//=============================================================================
// CONSTRUCTORS
//=============================================================================

    /**
     * All fields must be initialized within this constructor
     */
    VmSnapshotImpl(DiagBufReader diagBuf) throws IOException {
        // The reader is sequential, so the parts must be built in exactly this order. Swapping two
        // of them would make each constructor meet the other one's section, and its node name or
        // field values would not match.
        diagBuf.readNodeStart("VmSnapshot");
        memoryInfo = new VmMemoryInfoImpl(diagBuf);
        timeInfo = new VmTimeInfoImpl(diagBuf);
        stateInfo = new VmStateInfoImpl(diagBuf);
        debugInfo = new VmDebugInfoImpl(diagBuf);
        diagBuf.readNodeEnd("VmSnapshot");
    }



//=============================================================================
// PUBLIC METHODS
//=============================================================================

    public VmMemoryInfo getMemoryInfo() {
        // Each getter returns the same part object on every call. The part classes may still
        // expose setters, such as the program name on the state info or the last used time on the
        // time info.
        return memoryInfo;
    }

    public VmTimeInfo getTimeInfo() {
        return timeInfo;
    }

    public VmStateInfo getStateInfo() {
        return stateInfo;
    }

    public VmDebugInfo getDebugInfo() {
        return debugInfo;
    }

} // VmSnapshotImpl

////////////////////////////////////////////////////////////////////////////////
