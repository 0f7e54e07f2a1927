package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IConditionMaintenanceGroup;

import java.io.Serializable;

/**
 * This is the bo for the ConditionMaintenanceGroup
 */
public class ConditionMaintenanceGroup implements IConditionMaintenanceGroup, Serializable {
	// The following is the unique name of this ConditionMaintenanceGroup
	String _groupName;
	
/**
 * @param groupName
 */
public ConditionMaintenanceGroup(String groupName) {
	_groupName = groupName;		
}

/**
 * @see com.sap.spe.condmgnt.customizing.IConditionMaintenanceGroup#getName()
 */
public String getName() {
	return _groupName;
}

}
