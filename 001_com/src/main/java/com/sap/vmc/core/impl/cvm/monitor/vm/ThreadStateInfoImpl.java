/*
 * Reads a thread's state from a diagnostic buffer: its name, numeric state, suspension flag,
 * schedule count and an extended stack trace. The stack trace reader is public and static, so it
 * can also be called on its own for any StackTrace node.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.ExtendedStackTraceElement;
import com.sap.vmc.core.monitor.vm.ThreadStateInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

public final class ThreadStateInfoImpl implements ThreadStateInfo {
    private final String threadName;
    private final int threadState;
    private final boolean suspended;
    private final int scheduleCount;
    private final ExtendedStackTraceElement[] stackTrace;

    ThreadStateInfoImpl(DiagBufReader reader) throws IOException {
        reader.readNodeStart("ThreadStateInfo");
        threadName = reader.readString();
        threadState = reader.readInt();
        suspended = reader.readBoolean();
        scheduleCount = reader.readInt();
        stackTrace = readStackTrace(reader);
        reader.readNodeEnd("ThreadStateInfo");
    }

    // ---------------------------------------------------------------------------------
    // impl of ThreadStateInfo
    // ---------------------------------------------------------------------------------

    @Override
    public String getThreadName() {
        return threadName;
    }

    @Override
    public int getThreadState() {
        return threadState;
    }

    @Override
    public boolean isSuspended() {
        return suspended;
    }

    @Override
    public int getScheduleCount() {
        return scheduleCount;
    }

    @Override
    public ExtendedStackTraceElement[] getStackTrace() {
        // Returns the stored array itself, not a copy, so any change a caller makes is seen by
        // every later caller.
        return stackTrace;
    }

    public static ExtendedStackTraceElement[] readStackTrace(DiagBufReader reader) throws IOException {
        // The node start value is divided by 8, and the loop reads eight values per frame; for
        // example, 24 gives 3 frames. Integer division drops any remainder.
        int nrOfElements = reader.readNodeStart("StackTrace") / 8;
        ExtendedStackTraceElement[] returnVal = new ExtendedStackTraceElement[nrOfElements];

        for (int i = 0; i < nrOfElements; i++) {
            // Each frame is four strings, then two ints, then two booleans, in this order.
            String className = reader.readString();
            String methodName = reader.readString();
            String methodSig = reader.readString();
            String fileName = reader.readString();
            int lineNr = reader.readInt();
            int pcOffset = reader.readInt();
            boolean isNative = reader.readBoolean();
            boolean isCompiled = reader.readBoolean();

            returnVal[i] = new ExtendedStackTraceElement(className, methodName, methodSig, fileName,
                    lineNr, pcOffset, isNative, isCompiled);
        }

        reader.readNodeEnd("StackTrace");
        return returnVal;
    }
}
