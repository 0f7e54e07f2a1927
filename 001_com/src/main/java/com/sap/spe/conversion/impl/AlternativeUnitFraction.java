/*
 * Pairs an alternative unit name with a Fraction; both are set only in the constructor. The
 * numerator and denominator accessors read through to the stored fraction.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.IAlternativeUnitFraction;
import com.sap.sxe.util.math.Fraction;

import java.io.Serializable;

public class AlternativeUnitFraction implements IAlternativeUnitFraction, Serializable
{
    private String m_alternativeUnitName;
    private Fraction m_fraction;
    
    public AlternativeUnitFraction(String alternativeUnitName, Fraction fraction)
    {
        m_alternativeUnitName = alternativeUnitName;
        m_fraction = fraction;
    }
    
    @Override
    public String getAlternativeUnitName()
    {
        return m_alternativeUnitName;
    }

    @Override
    public Fraction getFraction()
    {
        return m_fraction;
    }

    /**
     * Delegates to the stored fraction, so a null fraction passed to the constructor fails here
     * rather than at construction.
     */
    public int getNumerator()
    {
        return m_fraction.getNumerator();
    }

    public int getDenominator()
    {
        return m_fraction.getDenominator();
    }
}
