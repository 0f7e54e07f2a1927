package com.sap.vmc.core.impl.dwj.monitor.vm;

import com.sap.vmc.core.impl.cvm.monitor.vm.VmStateInfoImpl;
import com.sap.vmc.core.impl.cvm.monitor.vm.VmTimeInfoImpl;
import com.sap.vmc.core.monitor.vm.InvalidVmException;
import com.sap.vmc.core.monitor.vm.VmStateInfo;
import com.sap.vmc.core.monitor.vm.VmTimeInfo;

/** The &lt;sapjvm&gt; version of the <code>VmImpl</code> class. */
public class VmImpl extends com.sap.vmc.core.impl.cvm.monitor.vm.VmImpl {

    /**
     * Constructs a <code>VmImpl</code> with the given local VM index.
     *
     * @param vmIndex a unique VM index (unique within one VMC)
     * @param vmUuid a unique VM UUID (unique within the universe of "all"
     *     VMs)
     */
    protected VmImpl(int vmIndex, byte[] vmUuid) {
       super(vmIndex, vmUuid);
    }

    /**
     * {@inheritDoc} Its &lt;sapjvm&gt; equivalent additionally sets the
     * value for {@link VmTimeInfo#getLastUsedTime()}, converted to
     * microseconds.
     */
     @Override
     public VmTimeInfo getTimeInfo() throws InvalidVmException {
        // The cast relies on the superclass always returning a VmTimeInfoImpl; any other type
        // fails with ClassCastException.
        VmTimeInfoImpl ti =
        (VmTimeInfoImpl) super.getTimeInfo();

        // The native value is scaled by 1000, so it is taken to be in milliseconds; 5 ms becomes
        // 5000 microseconds.
        ti.setLastUsedTime(VmInfo.getLastUsedTime0(getVmIndex()) * 1000);

        return ti;
     }


    /**
     * {@inheritDoc} Its &lt;sapjvm&gt; equivalent additionally sets the
     * value for {@link VmStateInfo#getProgramName()}.
     */
    @Override
    public VmStateInfo getStateInfo() throws InvalidVmException {
       VmStateInfoImpl si =
       (VmStateInfoImpl) super.getStateInfo();

       // The program name is looked up by this object's VM index, not the current VM, so it works
       // for any monitored VM.
       si.setProgramName(VmInfo.getProgramName0(getVmIndex()));

       return si;
    }

}
