package com.sap.spe.freegoods.transactiondata;

import com.sap.spe.condmgnt.finding.IConditionFindingManager;
import com.sap.spe.conversion.IConversionProduct;
import com.sap.spe.conversion.IQuantityValue;

/**
 * General model of a free goods document item.
 * 
 */
public interface IFreeGoodsItem extends IConditionFindingManager {
    /**
     * <p>Sets the quantity that is the base for determining free goods conditions.</p>
     * @param quantity the quantity in a suitable unit
     */
    public abstract void setSalesQuantity(IQuantityValue quantity);

    /**
     * Returns the product requiring free quantities.
     */
    public abstract IConversionProduct getProduct();

    /**
     * <p>Returns the quantity that was set for this item.</p>
     * @return the quantity that was set for this item
     * @see #setSalesQuantity(IQuantityValue)
     */
    public abstract IQuantityValue getSalesQuantity();
    
    /**
     * <p>Determines all free goods conditions for this item (based on the quantity that was provided).</p>
     * @return the free goods conditions
     */
    public abstract IFreeGoodsCondition[] determineFreeGoods();
    
    /** 
     * <p>Returns all determined free goods conditions.</p>
     * 
     * @return an array with all determined free goods conditions
     */
    public abstract IFreeGoodsCondition[] getFreeGoodsConditions();
}
