/*
 * Serializable pricing procedure that adds no members beyond those inherited from ProcedureTO.
 */
package com.sap.spe.pricing.customizing.to;

import com.sap.spe.condmgnt.customizing.to.ProcedureTO;

import java.io.Serializable;

public class PricingProcedureTO
    extends ProcedureTO
    implements Serializable
{
}
