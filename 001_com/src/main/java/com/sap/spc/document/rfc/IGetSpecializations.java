package com.sap.spc.document.rfc;

/**
 * Parameter names for the specializations of one instance, given by INST_ID.
 */
public interface IGetSpecializations {
	// export parameters
	String SPEC_NAME              = "SPEC_NAME";    //$NON-NLS-1$
	String SPEC_LNAME             = "SPEC_LNAME";   //$NON-NLS-1$
	String SPEC_ID                = "SPEC_ID";      //$NON-NLS-1$
	String SPEC_PID               = "SPEC_PID";     //$NON-NLS-1$
	String SPECIALIZATIONS        = "SPECIALIZATIONS"; //$NON-NLS-1$

	// import parameters
	String INST_ID			      = "INST_ID";      //$NON-NLS-1$
}
