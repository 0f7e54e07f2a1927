/*
 * Mutable bean behind ICnvtProfile that pairs one ICnvtConversionMessage with five int memory
 * figures: runtime memory, plus total and free memory before and after. Each has a plain getter
 * and setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICnvtConversionMessage;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICnvtProfile;

public class CnvtProfile implements ICnvtProfile {

    /**
     * Only one message reference is held. Setting another replaces it, and the object is shared
     * with the caller, not copied.
     */
    private ICnvtConversionMessage cnvtConversioMessage;
    /**
     * The memory figures are int, so values above 2,147,483,647 cannot be held, and a long byte
     * count must be narrowed before it is passed to a setter.
     */
    private int                    runtimeMemory;
    private int                    totalMemoryBefore;
    private int                    totalMemoryAfter;
    private int                    freeMemoryBefore;
    private int                    freeMemoryAfter;

    @Override
    public ICnvtConversionMessage getCnvtConversioMessage() {
        return cnvtConversioMessage;
    }

    @Override
    public int getFreeMemoryAfter() {
        return freeMemoryAfter;
    }

    @Override
    public int getFreeMemoryBefore() {
        return freeMemoryBefore;
    }

    @Override
    public int getRuntimeMemory() {
        return runtimeMemory;
    }

    @Override
    public int getTotalMemoryAfter() {
        return totalMemoryAfter;
    }

    @Override
    public int getTotalMemoryBefore() {
        return totalMemoryBefore;
    }

    @Override
    public void setCnvtConversioMessage(ICnvtConversionMessage cnvtConvMessage) {
        this.cnvtConversioMessage = cnvtConvMessage;
    }

    @Override
    public void setFreeMemoryAfter(int freeMemoryAfter) {
        this.freeMemoryAfter = freeMemoryAfter;
    }

    @Override
    public void setFreeMemoryBefore(int freeMemoryBefore) {
        this.freeMemoryBefore = freeMemoryBefore;
    }

    /**
     * Nothing here checks that the before and after figures agree, or derives runtime memory from
     * them. Each value is whatever the caller set, or 0 by default.
     */
    @Override
    public void setRuntimeMemory(int runTimeMemory) {
        this.runtimeMemory = runTimeMemory;
    }

    @Override
    public void setTotalMemoryAfter(int totalMemoryAfter) {
        this.totalMemoryAfter = totalMemoryAfter;
    }

    @Override
    public void setTotalMemoryBefore(int totalMemoryBefore) {
        this.totalMemoryBefore = totalMemoryBefore;
    }

}
