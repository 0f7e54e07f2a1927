/*
 * Serializable bean implementing IBasicAttribute that carries eleven string fields, with one
 * getter and one setter per field. It does no conversion or validation, so whatever a caller sets,
 * null included, is exactly what a later caller reads back.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IBasicAttribute;

import java.io.Serializable;

public class BasicAttribute implements Serializable, IBasicAttribute {
    /**
     * Every field is a String, even the ones named for sizes or flags such as length, scale,
     * required and invisible, so a caller that needs a number or a boolean must parse the text
     * itself.
     */
    private String classKey;
    private String csticKey;
    private String dataType;
    private String rFLag;
    private String length;
    private String scale;
    private String unit;
    private String required;
    private String invisible;
    private String behaviour;
    private String facetInherited;

    @Override
    public String getBehaviour() {
        return behaviour;
    }

    @Override
    public String getClassKey() {
        return classKey;
    }

    @Override
    public String getCsticKey() {
        return csticKey;
    }

    @Override
    public String getDataType() {
        return dataType;
    }

    @Override
    public String getFacetInherited() {
        return facetInherited;
    }

    @Override
    public String getInvisible() {
        return invisible;
    }

    @Override
    public String getLength() {
        return length;
    }

    @Override
    public String getRequired() {
        return required;
    }

    /**
     * Under the JavaBeans naming rule, getRFLag and setRFLag describe a property named RFLag, not
     * rFLag as the field is named, because the first two letters after get are both upper case.
     */
    @Override
    public String getRFLag() {
        return rFLag;
    }

    @Override
    public String getScale() {
        return scale;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    /**
     * Setters assign directly with no check, so a second call overwrites the earlier value and
     * keeps no record of it.
     */
    @Override
    public void setBehaviour(String string) {
        behaviour = string;
    }

    @Override
    public void setClassKey(String string) {
        classKey = string;
    }

    @Override
    public void setCsticKey(String string) {
        csticKey = string;
    }

    @Override
    public void setDataType(String string) {
        dataType = string;
    }

    @Override
    public void setFacetInherited(String string) {
        facetInherited = string;
    }

    @Override
    public void setInvisible(String string) {
        invisible = string;
    }

    @Override
    public void setLength(String string) {
        length = string;
    }

    @Override
    public void setRequired(String string) {
        required = string;
    }

    @Override
    public void setRFLag(String string) {
        rFLag = string;
    }

    @Override
    public void setScale(String string) {
        scale = string;
    }

    @Override
    public void setUnit(String string) {
        unit = string;
    }

}
