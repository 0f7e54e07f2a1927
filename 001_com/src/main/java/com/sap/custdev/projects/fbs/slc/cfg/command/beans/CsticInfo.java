/*
 * Carries eight String properties for one cstic entry as a mutable, serializable bean: object
 * type, object key, class type, text, cstic, posnr, visible and views. Each is set and read with
 * no checks or conversion. equals and hashCode are not overridden, so instances compare by
 * identity.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInfo;

import java.io.Serializable;

public class CsticInfo implements Serializable, ICsticInfo {

    private String objectType;

    private String objectKey;

    private String classType;

    private String text;

    private String cstic;

    /**
     * posnr is text, so if it is compared as a String, "10" orders before "9".
     */
    private String posnr;

    /**
     * visible and views stay raw Strings, unlike the Boolean visible flag and the String array of
     * views in CsticData, and no conversion is done here.
     */
    private String visible;

    private String views;

    public String getCstic() {
        return cstic;
    }

    public String getPosnr() {
        return posnr;
    }

    public String getViews() {
        return views;
    }

    public String getVisible() {
        return visible;
    }

    public void setCstic( String cstic ) {
        this.cstic = cstic;
    }

    public void setPosnr( String posnr ) {
        this.posnr = posnr;
    }

    public void setViews( String views ) {
        this.views = views;
    }

    public void setVisible( String visible ) {
        this.visible = visible;
    }

    public String getClassType() {
        return classType;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getText() {
        return text;
    }

    public void setClassType( String classType ) {
        this.classType = classType;
    }

    public void setObjectKey( String objectKey ) {
        this.objectKey = objectKey;
    }

    public void setObjectType( String objectType ) {
        this.objectType = objectType;
    }

    public void setText( String text ) {
        this.text = text;
    }
}
