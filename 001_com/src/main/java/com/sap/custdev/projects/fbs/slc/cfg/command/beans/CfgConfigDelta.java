/*
 * Serializable container behind ICfgConfigDelta for two arrays of configuration deltas, one of
 * header deltas and one of instance deltas.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICfgConfigDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationDelta;
import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationInstanceDelta;

import java.io.Serializable;

public class CfgConfigDelta implements Serializable, ICfgConfigDelta {
    private IConfigurationDelta[]         headerDeltas;
    private IConfigurationInstanceDelta[] instanceDeltas;

    @Override
    public IConfigurationDelta[] getHeaderDeltas() {
        return headerDeltas;
    }

    /**
     * getInstDeltas and setInstanceDeltas read and write the same instanceDeltas field, even
     * though their names differ.
     */
    @Override
    public IConfigurationInstanceDelta[] getInstDeltas() {
        return instanceDeltas;
    }

    /**
     * The setters keep the caller's array reference and do not copy it, so later changes to that
     * array show through the getters.
     */
    @Override
    public void setHeaderDeltas(IConfigurationDelta[] headerDeltas) {
        this.headerDeltas = headerDeltas;
    }

    @Override
    public void setInstanceDeltas(IConfigurationInstanceDelta[] instanceDeltas) {
        this.instanceDeltas = instanceDeltas;
    }

}
