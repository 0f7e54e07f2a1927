/*
 * Pairs an array of cstic data beans with a known flag as a mutable, serializable bean. equals
 * compares both fields through DataUtil.areEqual, while hashCode and toString pass the whole bean
 * to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInGroups;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class CsticInGroups implements Serializable, ICsticInGroups {

    /**
     * A primitive boolean, so it is false until setIsKnown is called and can never be null. Its
     * getter is named isKnownCstic.
     */
    private boolean isKnown;

    /**
     * Stored and returned by reference, so changing an element through any holder of the array
     * changes this bean and its equality.
     */
    private ICsticData[] cstic;

    public ICsticData[] getCstic() {
        return cstic;
    }

    public boolean isKnownCstic() {
        return isKnown;
    }

    public void setCstic( ICsticData[] cstic ) {
        this.cstic = cstic;
    }

    public void setIsKnown( boolean isKnown ) {
        this.isKnown = isKnown;
    }

    @Override
    public boolean equals( Object obj ) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CsticInGroups == false) {
            return false;
        }
        final CsticInGroups that = (CsticInGroups) obj;
        // The known flag is compared before the array.
        return DataUtil.areEqual(this.isKnown, that.isKnown) &&
               DataUtil.areEqual(this.cstic, that.cstic);
    }

    @Override
    public int hashCode() {
        return DataUtil.calculateHashCode(this);
    }

    @Override
    public String toString() {
        return DataUtil.toStringFor(this);
    }
}
