/*
 * Extends IScaleRate with free goods data. Quantities come as IPhysicalValue with IPhysicalUnit
 * units, alongside an additional product id, an int calculation type and an inclusive/exclusive
 * char.
 */
package com.sap.spe.freegoods.masterdata;

import com.sap.spe.condmgnt.masterdata.IScaleRate;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;

public interface IFreeGoodsScaleRate extends IScaleRate {
    IPhysicalValue getFreeGoodsQuantity();

    IPhysicalUnit getFreeGoodsQuantityUnit();

    IPhysicalValue getAdditionalQuantity();

    IPhysicalUnit getAdditionalQuantityUnit();

    String getAdditionalProductID();

    int getCalculationType();

    char getInclusiveExclusiveIndicator();
}
