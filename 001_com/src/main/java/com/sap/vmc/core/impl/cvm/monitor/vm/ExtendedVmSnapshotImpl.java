/*
 * Holds one complete VM snapshot parsed from a diagnostic buffer: thread snapshots, monitor infos,
 * and memory, time, state and debug info. The constructor reads these in a fixed order between the
 * start and end of an ExtendedVmSnapshot node, so that order must match the buffer layout. After
 * construction the fields never change, and the array getters hand out copies.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.ExtendedVmSnapshot;
import com.sap.vmc.core.monitor.vm.MonitorInfo;
import com.sap.vmc.core.monitor.vm.ThreadSnapshot;
import com.sap.vmc.core.monitor.vm.VmDebugInfo;
import com.sap.vmc.core.monitor.vm.VmMemoryInfo;
import com.sap.vmc.core.monitor.vm.VmStateInfo;
import com.sap.vmc.core.monitor.vm.VmTimeInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

public class ExtendedVmSnapshotImpl implements ExtendedVmSnapshot {
    private final ThreadSnapshot[] threadSnapshots;
    private final MonitorInfo[] monitorInfos;
    private final VmMemoryInfo memoryInfo;
    private final VmTimeInfo timeInfo;
    private final VmStateInfo stateInfo;
    private final VmDebugInfo debugInfo;

    ExtendedVmSnapshotImpl(DiagBufReader reader) throws IOException {
        reader.readNodeStart("ExtendedVmSnapshot");

        // Order matters: each reader consumes the next part of the same stream, so moving any of
        // these lines would make the later readers misread the buffer.
        threadSnapshots = ThreadSnapshotImpl.readThreadSnapshots(reader);
        monitorInfos = MonitorInfoImpl.readMonitorInfos(reader);
        memoryInfo = new VmMemoryInfoImpl(reader);
        timeInfo = new VmTimeInfoImpl(reader);
        stateInfo = new VmStateInfoImpl(reader);
        debugInfo = new VmDebugInfoImpl(reader);

        reader.readNodeEnd("ExtendedVmSnapshot");
    }

    // ---------------------------------------------------------------------------------
    // impl of ExtendedVmSnapshot
    // ---------------------------------------------------------------------------------

    @Override
    public ThreadSnapshot[] getAllThreadSnapshots() {
        // clone gives callers their own array, so replacing its elements leaves the snapshot
        // unchanged; the element objects themselves are shared.
        return threadSnapshots.clone();
    }

    @Override
    public MonitorInfo[] getMonitorInfo() {
        return monitorInfos.clone();
    }

    @Override
    public VmMemoryInfo getMemoryInfo() {
        return memoryInfo;
    }

    @Override
    public VmTimeInfo getTimeInfo() {
        return timeInfo;
    }

    @Override
    public VmStateInfo getStateInfo() {
        return stateInfo;
    }

    @Override
    public VmDebugInfo getDebugInfo() {
        return debugInfo;
    }
}
