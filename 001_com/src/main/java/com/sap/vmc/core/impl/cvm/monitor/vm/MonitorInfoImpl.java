/*
 * Parses monitor records from a diagnostic buffer: the monitor's name, address, owner thread id,
 * and the ids of threads locking or waiting on it. Thread ids are turned into thread names through
 * VmInfo at call time, not from names stored in the record.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.MonitorInfo;
import com.sap.vmc.core.monitor.vm.VmInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

public class MonitorInfoImpl implements MonitorInfo {
    private final String monitorName;
    private final long address;
    private final int owner;
    private final int[] lockingThreads;
    private final int[] waitingThreads;

    public static MonitorInfoImpl[] readMonitorInfos(DiagBufReader reader) throws IOException {
        // The outer node is also named MonitorInfo; its start value sizes the array, and each
        // element then reads its own nested MonitorInfo node. A start value of zero yields an
        // empty array.
        int nrOfMonitors = reader.readNodeStart("MonitorInfo");

        MonitorInfoImpl[] returnVal = new MonitorInfoImpl[nrOfMonitors];
        for (int i = 0; i < nrOfMonitors; i++) {
            returnVal[i] = new MonitorInfoImpl(reader);
        }

        reader.readNodeEnd("MonitorInfo");
        return returnVal;
    }

    MonitorInfoImpl(DiagBufReader reader) throws IOException {
        reader.readNodeStart("MonitorInfo");

        monitorName = reader.readString();
        address = reader.readLong();
        owner = reader.readInt();

        // Each thread list is a count followed by that many ints; for example, a count of 2
        // followed by 7 and 9 gives {7, 9}.
        int nrOfLockingThreads = reader.readInt();
        lockingThreads = new int[nrOfLockingThreads];
        for (int i = 0; i < nrOfLockingThreads; i++) {
            lockingThreads[i] = reader.readInt();
        }

        int nrOfWaitingThreads = reader.readInt();
        waitingThreads = new int[nrOfWaitingThreads];
        for (int i = 0; i < nrOfWaitingThreads; i++) {
            waitingThreads[i] = reader.readInt();
        }

        reader.readNodeEnd("MonitorInfo");
    }

    // ---------------------------------------------------------------------------------
    // impl of MonitorInfo
    // ---------------------------------------------------------------------------------

    @Override
    public String getMonitorName() {
        return monitorName;
    }

    @Override
    public long getAddress() {
        return address;
    }

    @Override
    public int getOwner() {
        return owner;
    }

    @Override
    public String getOwnerAsString() {
        // An owner of -1 marks a monitor that nobody owns, and then null is returned instead of a
        // name.
        if (owner == -1)
            return null;

        // The name comes from a VmInfo lookup made now, not from the buffer the record was read
        // from.
        return VmInfo.getThreadStateInfo(owner).getThreadName();
    }

    @Override
    public int[] getWaitingThreads() {
        // Hands out a copy so that callers cannot alter the stored ids.
        return waitingThreads.clone();
    }

    @Override
    public String[] getWaitingThreadsAsString() {
        return getIdsAsStrings(waitingThreads);
    }

    @Override
    public int[] getLockingThreads() {
        return lockingThreads.clone();
    }

    @Override
    public String[] getLockingThreadsAsString() {
        return getIdsAsStrings(lockingThreads);
    }

    /**
     * Looks up each id through VmInfo at call time; the result has the same length and order as
     * ids, and an empty array gives an empty result.
     */
    private static String[] getIdsAsStrings(int[] ids) {
        String[] returnVal = new String[ids.length];
        for (int i = 0; i < ids.length; i++)
            returnVal[i] = VmInfo.getThreadStateInfo(ids[i]).getThreadName();

        return returnVal;
    }
}
