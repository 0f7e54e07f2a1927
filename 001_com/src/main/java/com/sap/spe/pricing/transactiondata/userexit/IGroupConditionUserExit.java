/*
 * Gives user exits write access to a group condition, adding setters for its type name,
 * calculation, category, origin, control and class codes and its id on top of the common condition
 * interface.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.pricing.transactiondata.IPricingConditionCommon;

public interface IGroupConditionUserExit extends IPricingConditionCommon {
		void setConditionTypeName(String pConditionTypeName);
		void setCalculationType(char pCalculationType);
		void setCategory(char pCategory);
		void setOrigin(char pOrigin);
		void setConditionControl(char pConditionControl);
		void setConditionClass(char pConditionClass);
		void setId(String pId);
}
