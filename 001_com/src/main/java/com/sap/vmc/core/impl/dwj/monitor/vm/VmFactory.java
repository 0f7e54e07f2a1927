package com.sap.vmc.core.impl.dwj.monitor.vm;

import com.sap.vmc.core.monitor.vm.Vm;

/**
 * The &lt;sapjvm&gt; version of the default factory for obtaining
 * <code>Vm</code> objects.
 *
 */
public class VmFactory extends com.sap.vmc.core.monitor.vm.VmFactory {

    /**
     * The &lt;sapjvm&gt; version of the
     * <code>com.sap.vmc.core.impl.cvm.monitor.vm.VmFactory
     *  .VmFactoryDelegateImpl</code> class.
     *
     */
    public static class VmFactoryDelegateImpl extends
            com.sap.vmc.core.impl.cvm.monitor.vm.VmFactory.VmFactoryDelegateImpl {

        /**
         * Returns a newly constructed <code>Vm</code> object.
         *
         * @param vmIndex the unique VM index (scoped to one VMC)
         * @param vmUuid the unique VM identifier
         * 
         * @return a newly constructed <code>Vm</code> object.
         */
       @Override
       protected Vm getVm(int vmIndex, byte[] vmUuid) {
           // Only the concrete Vm type differs from the inherited delegate; everything else about
           // locating the VM is inherited, so this returns the variant that fills in program name
           // and last used time.
           return new VmImpl(vmIndex, vmUuid);
       }
    }

}
