/*
 * Mutable bean describing one line item: its client, document, item and parent identifiers,
 * product data, order quantity and a set of extra parameters. Every field is read and written
 * through plain getters and setters, with no checks or conversions. The class does not override
 * equals or hashCode, so two instances with the same values are still distinct.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IOIRLineItem;

import java.io.Serializable;

public class OIRLineItem implements Serializable, IOIRLineItem
{
    /**
     * Reference fields are written as initialised to null, which is also their default, so an
     * unset field reads null.
     */
    private String client = null;

    private String documentGuid = null;

    private String itemGuid = null;

    private String itemLineID = null;

    private String parentGuid = null;

    private String parentLineId = null;

    /**
     * Primitive, so an unset item reads as inactive (false).
     */
    private boolean isActive;

    /**
     * Names and values are kept as two separate arrays; nothing here checks that they have the
     * same length or stay in step.
     */
    private String[] additionalParams = null;

    private String[] additionalParamValues = null;

    private String productId = null;

    private String itemUsage = null;

    /**
     * Quantity is a String; no parsing or number check happens in this class.
     */
    private String orderQty = null;

    private String productGuid = null;

    public String getClient()
    {
        return client;
    }

    public void setClient(String client)
    {
        this.client = client;
    }

    public String getDocumentGuid()
    {
        return documentGuid;
    }

    public void setDocumentGuid(String documentGuid)
    {
        this.documentGuid = documentGuid;
    }

    public String getItemGuid()
    {
        return itemGuid;
    }

    public void setItemGuid(String itemGuid)
    {
        this.itemGuid = itemGuid;
    }

    public String getItemLineID()
    {
        return itemLineID;
    }

    public void setItemLineID(String itemLineID)
    {
        this.itemLineID = itemLineID;
    }

    public String getParentGuid()
    {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid)
    {
        this.parentGuid = parentGuid;
    }

    public String getParentLineId()
    {
        return parentLineId;
    }

    public void setParentLineId(String parentLineId)
    {
        this.parentLineId = parentLineId;
    }

    public boolean isActive()
    {
        return isActive;
    }

    public void setActive(boolean isActive)
    {
        this.isActive = isActive;
    }

    public String[] getAdditionalParams()
    {
        return additionalParams;
    }

    public void setAdditionalParams(String[] additionalParams)
    {
        // Arrays are stored by reference, so the caller and this bean share the same array
        // afterwards.
        this.additionalParams = additionalParams;
    }

    public String[] getAdditionalParamValues()
    {
        return additionalParamValues;
    }

    public void setAdditionalParamValues(String[] additionalParamValues)
    {
        this.additionalParamValues = additionalParamValues;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getItemUsage()
    {
        return itemUsage;
    }

    public void setItemUsage(String itemUsage)
    {
        this.itemUsage = itemUsage;
    }

    public String getOrderQty()
    {
        return orderQty;
    }

    public void setOrderQty(String orderQty)
    {
        this.orderQty = orderQty;
    }

    public String getProductGuid()
    {
        return productGuid;
    }

    public void setProductGuid(String productGuid)
    {
        this.productGuid = productGuid;
    }
}
