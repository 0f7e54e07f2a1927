/*
 * Carries an instance's new price to InstanceListener.priceChanged; the field is package-private,
 * so only this package reads it.
 */
package com.sap.sce.front.base.event;

import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.Price;

/**
 * Change the instance price.
 */

public class InstancePriceEvent extends InstanceEvent
{
    Price price;

    public InstancePriceEvent(Object source, Instance inst, Price price)
    {
        super(source, inst);
        this.price = price;
    }
}
