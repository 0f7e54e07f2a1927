/*
 * Orders scale levels by ascending line id; the TreeSet in ScaleBuilder uses it, so two levels
 * with equal line ids compare as zero and only one is kept.
 */
package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.spe.condmgnt.masterdata.IScaleLevel;

import java.io.Serializable;
import java.util.Comparator;

/**
 * IScaleLevel Comparator
 */
public class ScaleLevelComparator implements Serializable, Comparator
{
    public int compare(Object obj1, Object obj2)
    {
        return ( ((IScaleLevel)obj1).getLineId() - ((IScaleLevel)obj2).getLineId() );
    }
}
