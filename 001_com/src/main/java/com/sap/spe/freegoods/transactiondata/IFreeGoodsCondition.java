/*
 * Extends ICondition with free goods data. It links its IFreeGoodsConditionRecord and exposes the
 * minimum, free, additional and calculated free quantities, the calculation settings and an error
 * message.
 */
package com.sap.spe.freegoods.transactiondata;

import com.sap.spe.condmgnt.finding.ICondition;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.freegoods.masterdata.IFreeGoodsConditionRecord;

public interface IFreeGoodsCondition extends ICondition {
    IFreeGoodsConditionRecord getFreeGoodsConditionRecord();

    String getAdditionalProduct();

    IPhysicalValue getCalculatedFreeQuantity();

    IQuantityValue getMinimumFreeGoodsQuantity();

    IQuantityValue getFreeGoodsQuantity();

    IPhysicalValue getAdditionalQuantity();

    char getExclusiveInclusiveIndicator();

    int getCalculationType();

    String getErrorMessage();

    /**
     * The reason is a char; IFreeGoodsConditionUserExit.setReasonForZeroQuantity takes a char of
     * the same kind.
     */
    char getReasonForZeroQuantity();
}
