/*
 * Parses the CPU, system, user and processing times of a VM from a diagnostic buffer section and
 * offers them as read-only values. The last used time is not read from the buffer. It starts at -1
 * and changes only through setLastUsedTime.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.VmTimeInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

////////////////////////////////////////////////////////////////////////////////

/**
 * Implementation of VmTimeInfo data class
 */
public class VmTimeInfoImpl implements VmTimeInfo {
////////////////////////////////////////////////////////////////////////////////


//=============================================================================
// FIELDS
//=============================================================================

    /** default: -1L (not used) */
    private long lastUsedTime = -1L;

    private final long cpuTime;

    private final long systemTime;

    private final long userTime;

    private final long processingTime;


//=============================================================================
// CONSTRUCTORS
//=============================================================================

    /**
     * All fields must be initialized within this constructor
     */
    VmTimeInfoImpl(DiagBufReader diagBuf) throws IOException {
        diagBuf.readNodeStart("VmTimeInfo");
        // The section starts with an int that this class does not keep. It must still be read so
        // that the four long values that follow are taken from the right place; dropping this read
        // would shift every later read.
        diagBuf.readInt();
        // The four longs come in the order cpu, system, user, processing, and the assignments must
        // keep that order.
        cpuTime = diagBuf.readLong();
        systemTime = diagBuf.readLong();
        userTime = diagBuf.readLong();
        processingTime = diagBuf.readLong();
        diagBuf.readNodeEnd("VmTimeInfo");
    }


//=============================================================================
// PUBLIC METHODS
//=============================================================================

    public long getLastUsedTime() {
        // Returns -1 if setLastUsedTime has never been called on this instance.
        return lastUsedTime;
    }

    public long getCpuTime() {
        return cpuTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public long getUserTime() {
        return userTime;
    }

    public long getProcessingTime() {
        return processingTime;
    }

    /**
     * Sets last used time.
     *
     * @param val            new last used time
     * @see #getLastUsedTime()
     */
    public void setLastUsedTime(long val) {
        lastUsedTime = val;
    }

} // VmTimeInfoImpl

////////////////////////////////////////////////////////////////////////////////
