/*
 * A condition technique field, carrying only the common field members.
 */
package com.sap.spe.condmgnt.customizing;

public interface IConditionTechniqueField extends IField {
}
