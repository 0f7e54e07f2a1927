/*
 * Serializable container implementing IClassMasterDataContainer that groups six arrays:
 * classDescriptions, basicAttribute, csticValues, csticDomains, csticValueDescriptions and
 * csticDefaultValueDescriptions. Each array has one getter and one setter, and every array is null
 * until its setter is called.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IBasicAttribute;
import com.sap.custdev.projects.fbs.slc.cfg.client.IClassDescriptions;
import com.sap.custdev.projects.fbs.slc.cfg.client.IClassMasterDataContainer;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticDomains;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueDescriptions;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValues;

import java.io.Serializable;

public class ClassMasterDataContainer implements Serializable, IClassMasterDataContainer {

    /**
     * The arrays are typed by interface, so Java serialization of this container succeeds only if
     * the runtime class of every element is itself serializable.
     */
    private IClassDescriptions[]      classDescriptions;
    private IBasicAttribute[]         basicAttribute;
    private ICsticValues[]            csticValues;
    private ICsticDomains[]           csticDomains;
    /**
     * csticValueDescriptions and csticDefaultValueDescriptions have the same element type but are
     * separate fields. Setting one leaves the other untouched, so callers must pick the right
     * setter.
     */
    private ICsticValueDescriptions[] csticValueDescriptions;
    private ICsticValueDescriptions[] csticDefaultValueDescriptions;

    @Override
    public IBasicAttribute[] getBasicAttribute() {
        return basicAttribute;
    }

    @Override
    public IClassDescriptions[] getClassDescriptions() {
        return classDescriptions;
    }

    @Override
    public ICsticDomains[] getCsticDomains() {
        return csticDomains;
    }

    @Override
    public ICsticValueDescriptions[] getCsticValueDescriptions() {
        return csticValueDescriptions;
    }

    @Override
    public ICsticValues[] getCsticValues() {
        return csticValues;
    }

    /**
     * Setters store the given array reference without copying it, so the container and the caller
     * share one array.
     */
    @Override
    public void setBasicAttribute(IBasicAttribute[] attributes) {
        basicAttribute = attributes;
    }

    @Override
    public void setClassDescriptions(IClassDescriptions[] descriptionses) {
        classDescriptions = descriptionses;
    }

    @Override
    public void setCsticDomains(ICsticDomains[] domainses) {
        csticDomains = domainses;
    }

    @Override
    public void setCsticValueDescriptions(ICsticValueDescriptions[] descriptionses) {
        csticValueDescriptions = descriptionses;
    }

    @Override
    public void setCsticValues(ICsticValues[] valueses) {
        csticValues = valueses;
    }

    @Override
    public ICsticValueDescriptions[] getCsticDefaultValueDescriptions() {
        return csticDefaultValueDescriptions;
    }

    @Override
    public void setCsticDefaultValueDescriptions(ICsticValueDescriptions[] descriptionses) {
        csticDefaultValueDescriptions = descriptionses;
    }

}
