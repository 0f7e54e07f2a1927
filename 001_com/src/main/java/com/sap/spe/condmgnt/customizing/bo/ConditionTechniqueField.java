/*
 * ConditionTechniqueField is a Field built from condition technique field transfer data, adding no
 * state or behaviour beyond the Field constructor.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IConditionTechniqueField;
import com.sap.spe.condmgnt.customizing.to.ConditionTechniqueFieldTO;

import java.io.Serializable;

public class ConditionTechniqueField extends Field implements IConditionTechniqueField, Serializable {
public ConditionTechniqueField(ConditionTechniqueFieldTO conditionTechniqueField) {
	super(conditionTechniqueField);
}
}
