/*
 * Parses a VM state record from a diagnostic buffer and exposes it through getters. The record
 * holds the index, state, type, three raw trace flag words and the process id. The flag words are
 * kept in raw form, and getTraceFlags merges them into one VmTraceFlagsSet on its first call and
 * caches the result. The program name is not part of the record and stays null until
 * setProgramName is called.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.VmStateInfo;
import com.sap.vmc.core.monitor.vm.VmTraceFlagsSet;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

////////////////////////////////////////////////////////////////////////////////

/**
 * Implementation of VmStateInfo data class
 */
public class VmStateInfoImpl implements VmStateInfo {
////////////////////////////////////////////////////////////////////////////////


//=============================================================================
// FIELDS
//=============================================================================

    private final int vmIndex;

    private final int state;

    private final int type;

    private final int traceFlags1;

    private final long traceFlags2;

    private final int jitTraceFlags;

    private final int pid;

    /**
     * set from outside
     *
     * @see #setProgramName(String)
     * @see #getProgramName()
     */
    private String programName;

    /** built lazily from the raw trace flag words in getTraceFlags() */
    private VmTraceFlagsSet traceFlags;


//=============================================================================
// CONSTRUCTORS
//=============================================================================

    /**
     * All fields must be initialized within this constructor
     */
    VmStateInfoImpl(DiagBufReader diagBuf) throws IOException {
        diagBuf.readNodeStart("VmStateInfo");
        // Field reads must follow the buffer layout exactly: four ints, one long, then two ints.
        // Each read advances the reader, so changing the order here shifts every later value.
        vmIndex = diagBuf.readInt();
        state = diagBuf.readInt();
        type = diagBuf.readInt();
        traceFlags1 = diagBuf.readInt();
        traceFlags2 = diagBuf.readLong();
        jitTraceFlags = diagBuf.readInt();
        pid = diagBuf.readInt();
        diagBuf.readNodeEnd("VmStateInfo");
    }


//=============================================================================
// PUBLIC METHODS
//=============================================================================

    public int getVmIndex() {
        return vmIndex;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    /**
     * The combined flag ids are laid out as 0..31 from traceFlags1, 32..95 from traceFlags2 and
     * 96..127 from jitTraceFlags. For example, traceFlags1 = 5 sets ids 0 and 2, bit 1 of
     * traceFlags2 sets id 33, and bit 0 of jitTraceFlags sets id 96. The set is built once and the
     * same instance is returned afterwards, so a caller's changes to it are seen by later callers.
     */
    public VmTraceFlagsSet getTraceFlags() {
        if (traceFlags == null) {
            traceFlags = new VmTraceFlagsSet();
            for (int i = 0; i < 32; i++) {
                if ((traceFlags1 & (1 << i)) != 0) {
                    traceFlags.setFlag(i);
                }
            }
            for (int i = 0; i < 64; i++) {
                // 1L is required for the 64-bit word. With an int 1, Java takes the shift count
                // mod 32, so bits 32..63 would be tested as bits 0..31 again.
                if ((traceFlags2 & (1L << i)) != 0) {
                    traceFlags.setFlag(i + 32);
                }
            }
            for (int i = 0; i < 32; i++) {
                if ((jitTraceFlags & (1 << i)) != 0) {
                    traceFlags.setFlag(i + 96);
                }
            }
        }
        return traceFlags;
    }

    public String getProgramName() {
        // Returns null unless setProgramName has been called, because the parsed record carries no
        // name.
        return programName;
    }

    public int getPid() {
        return pid;
    }

    /**
     * Sets program name associated with the current VM state info record.
     *
     * @param val   <CODE>String</CODE> representing program name for the current
     *              VM
     * @see #getProgramName()
     */
    public void setProgramName(String val) {
        programName = val;
    }

} // VmStateInfoImpl

////////////////////////////////////////////////////////////////////////////////
