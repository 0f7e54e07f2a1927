package com.sap.spe.condmgnt.customizing.to;

import java.io.Serializable;

/**
 * Typed object of a condition technique field.
 */
public class ConditionTechniqueFieldTO extends FieldTO implements Serializable {

}
