package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IUserExitType;
import com.sap.spe.condmgnt.customizing.to.UserExitTypeTO;
import com.sap.util.monitor.jarm.ConfMonitor;

import java.io.Serializable;

/**
 * User exit type
 */
public class UserExitType implements Serializable, IUserExitType {
	
	/** Transfer object holding the data of this user exit type. */
	private UserExitTypeTO typeTO;
	
	/**
	 * Creates a user exit type based on the given transfer object.
	 */
	public UserExitType(UserExitTypeTO typeTO) {
		// The transfer object is kept as given; every getter reads its fields directly, so later
		// changes to it show through this object.
		this.typeTO = typeTO;
		
		// register jarm component properties
		ConfMonitor.setCompProps("AP:PRC:UE:" 
														  + getName(), new UserExitFormula.FormulaProperties()); 		
	}
	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.IUserExitType#getUsage()
	 */
	public String getUsage() {
		return typeTO.usage;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.IUserExitType#getName()
	 */
	public String getName() {
		return typeTO.name;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.IUserExitType#getAdapterName()
	 */
	public String getAdapterName() {
		return typeTO.adapterName;
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.IUserExitType#getScope()
	 */
	public char getScope() {
		return typeTO.scope;
	}
}
