/*
 * Carries the new instance type, the material, to InstanceListener.instanceTypeChanged, together
 * with the instance inherited from InstanceEvent.
 */
package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;

/**
 * Change the instance type
 */

public class InstanceTypeEvent extends InstanceEvent
{
    public InstanceType type;

    public InstanceTypeEvent(Object source, Instance inst, InstanceType type)
    {
        super(source, inst);
        this.type = type;
    }
}
