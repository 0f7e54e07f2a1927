/*
 * Free goods view for user exits: three BigDecimal quantity values and a settable reason char for
 * a zero quantity.
 */
package com.sap.spe.freegoods.transactiondata.userexit;

import java.math.BigDecimal;

public interface IFreeGoodsConditionUserExit {
    BigDecimal getSalesQuantityValue();

    BigDecimal getAdditionalQuantityValue();

    BigDecimal getFreeGoodsQuantityValue();

    void setReasonForZeroQuantity(char reason);
}
