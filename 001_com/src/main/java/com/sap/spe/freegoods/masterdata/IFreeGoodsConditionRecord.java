/*
 * Extends IConditionRecord with free goods data. Quantities come as separate BigDecimal values and
 * String unit names, alongside an additional product id, an int calculation type and an
 * inclusive/exclusive char.
 */
package com.sap.spe.freegoods.masterdata;

import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import java.math.BigDecimal;

public interface IFreeGoodsConditionRecord extends IConditionRecord {
    BigDecimal getMinimumFreeGoodsQuantityValue();

    BigDecimal getFreeGoodsQuantityValue();

    String getMinimumFreeGoodsQuantityUnitName();

    BigDecimal getAdditionalQuantityValue();

    String getAdditionalQuantityUnitName();

    String getAdditionalProductId();

    int getCalculationType();

    char getInclusiveExclusiveIndicator();
}
