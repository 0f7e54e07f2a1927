/*
 * Mutable bean holding a single UI name and an array of UI names, with equality over both fields
 * and a hand-built multi-line toString.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseUserDesignData;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class KnowledgeBaseUserDesignData implements Serializable, IKnowledgeBaseUserDesignData
{

    private String uiName;
    private String[] uiNames;

    public KnowledgeBaseUserDesignData()
    {
    }

    public String getUiName()
    {
        return this.uiName;
    }

    public String[] getUiNames()
    {
        return this.uiNames;
    }

    public void setUiName(String name)
    {
        this.uiName = name;
    }

    public void setUiNames(String[] names)
    {
        // Stores the caller's array reference, so later changes the caller makes to that array
        // show through getUiNames and affect equals.
        this.uiNames = names;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KnowledgeBaseUserDesignData)) {
            return false;
        }

        final KnowledgeBaseUserDesignData that = (KnowledgeBaseUserDesignData) obj;
        return DataUtil.areEqual(this.uiName, that.uiName)
                && DataUtil.areEqual(this.uiNames, that.uiNames);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return DataUtil.calculateHashCode(this);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Builds three lines joined by the platform line separator; for uiName X and uiNames {a,
        // b} they read "obj :class ...", "uiName :X" and "uiNames :a,b," with a comma after every
        // element, the last one included.
        final StringBuffer buffer = new StringBuffer();
        final String newLine = System.getProperty("line.separator");

        buffer.append("obj :" + getClass());
        buffer.append(newLine);
        buffer.append("uiName :" + uiName);
        buffer.append(newLine);
        buffer.append("uiNames :");
        // A null array prints only the label, so a null array and an empty one give the same text.
        if (uiNames != null)
        {
            for (int i = 0; i < uiNames.length; i++)
            {
            	buffer.append(uiNames[i]+",");	
            }
        }
        buffer.append(newLine);

        return buffer.toString();
    }

}
