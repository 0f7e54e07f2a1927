package com.sap.vmc.core.impl.dwj.monitor.vm;

import com.sap.vmc.core.impl.cvm.monitor.vm.VmStateInfoImpl;
import com.sap.vmc.core.impl.cvm.monitor.vm.VmTimeInfoImpl;
import com.sap.vmc.core.impl.cvm.monitor.vm.natives.VmNatives;
import com.sap.vmc.core.monitor.vm.VmStateInfo;
import com.sap.vmc.core.monitor.vm.VmTimeInfo;

/**
 * Only the native declarations are shared; the delegate below routes setters and getters to them.
 */
public class VmInfo extends com.sap.vmc.core.monitor.vm.VmInfo {

    /**
     * Private because only the delegate may set the name, and only for the current VM.
     */
    private static native void setProgramName0(String programName);

    static native String getProgramName0(int vmIndex);

    public static native long getLastUsedTime0(int vmIndex);

    public static class VmInfoDelegateImpl extends
            com.sap.vmc.core.impl.cvm.monitor.vm.VmInfo.VmInfoDelegateImpl {

        /**
         * Sets the program name of the current VM.
         *
         * @param programName the program name.
         *
         */
        @Override
        public void setProgramName(String programName) {
            setProgramName0(programName);
        }

        /**
         * {@inheritDoc} Its &lt;sapjvm&gt; equivalent additionally sets the
         * value for {@link VmStateInfo#getProgramName()}. The method forwards
         * to the superclass implementation and sets the program name
         * afterwards.
         *
         */
        @Override
         public VmStateInfo getStateInfo() {
            VmStateInfoImpl si =
            (VmStateInfoImpl) super.getStateInfo();

            // The index comes from the returned info, so the name matches the VM the superclass
            // described.
            si.setProgramName(getProgramName0(si.getVmIndex()));

            return si;
        }

        /**
         * {@inheritDoc} Its &lt;sapjvm&gt; equivalent additionally sets the
         * value for {@link VmTimeInfo#getLastUsedTime()} of the current VM,
         * converted to microseconds. The method forwards to the superclass
         * implementation and sets the last used time afterwards.
         *
         */
         public VmTimeInfo getTimeInfo() {

            // The index is read before the superclass call, so the last used time belongs to the
            // current VM at entry.
            int currentVmIndex = VmNatives.getCurrentVmIndex0();

            VmTimeInfoImpl ti =
            (VmTimeInfoImpl) super.getTimeInfo();

            // Scaled by 1000 from milliseconds to microseconds, as in VmImpl.getTimeInfo.
            ti.setLastUsedTime(getLastUsedTime0(currentVmIndex) * 1000);

            return ti;
         }


    }

}
