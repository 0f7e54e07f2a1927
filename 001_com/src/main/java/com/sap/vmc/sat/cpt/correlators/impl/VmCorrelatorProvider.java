/*
 * Supplies one fixed CPT correlator for type 0xcb that carries this VM's shared correlator data.
 * The correlator is built in the constructor and returned unchanged by every currentCorrelator
 * call.
 */
package com.sap.vmc.sat.cpt.correlators.impl;

import com.sap.engine.lib.cpt.CPTCorrelator;
import com.sap.engine.lib.cpt.CPTException;
import com.sap.engine.lib.cpt.impl.CPTCorrelatorProvider;
import com.sap.vmc.core.monitor.vm.VmInfo;
import com.sap.vmc.cpt.correlators.SharedCorrelatorData;

public class VmCorrelatorProvider extends CPTCorrelatorProvider {
    
    private static final int TYPE_VM_CORRELATOR = 0x000000cb;  // VM correlator type

    private CPTCorrelator correlator;
    
    
    /**
     * Creates a new VmCorrelatorProvider instance of this class.</BR>
     * 
     * @throws CPTException 
     */
    public VmCorrelatorProvider() throws CPTException {
        super( TYPE_VM_CORRELATOR );

        // The correlator is built once from the VM index read at construction, using this
        // provider's own definition through the no-argument getCorrelatorDefinition.
        this.correlator = new CPTCorrelator( getCorrelatorDefinition(), 255, 
                                             SharedCorrelatorData.getVMCorrData( VmInfo.getStateInfo().getVmIndex() ) );
    }

    public CPTCorrelator currentCorrelator() {
        return correlator;
    }
}
