/*
 * Serializable pricing step that extends StepTO with a from/to step range, statistical and
 * mandatory settings, subtotal and print codes, two account keys, an authority level and two
 * formula numbers.
 */
package com.sap.spe.pricing.customizing.to;

import com.sap.spe.condmgnt.customizing.to.StepTO;

import java.io.Serializable;

public class PricingStepTO
    extends StepTO
    implements Serializable
{
    public String usage;
    public boolean manually;
    public int fromStep;
    public int toStep;
    public boolean statistical;
    public boolean mandatory;
    public char mandatoryType;
    public char subtotalFlag;
    public String accountKey1;
    public String accountKey2;
    public int authorityLevel;
    public int baseFormulaNumber;
    public int valueFormulaNumber;
    public char printId;
}
