package com.sap.sxe.sys.exc;

/**
 * this Interface is used by exc_action_ext_error/exc_action_int_error classes 
 * to define a common behaviour when an exception occurs during the action 
 **/
public interface exi_action_error { 
	/** can be given to ex_worsen_status to express that an object is rewound */
	public static final int		C_REWOUND	= 0x01; /* bit 0 */
	/** wrong state of an object */
	public static final int		C_WRONGSTATE= 0x03; /* bit 0&1*/
	/** can be given to ex_worsen_status to express that an object is corrupted */
	public static final int		C_CORRUPTION= 0x07; /* bit 0-2*/	
	
	/** retrieve information whether "current/target" object was rewound/corrupted */
	public boolean ex_target_rewound();
	/**
	 * True only when the status equals C_CORRUPTION exactly.
	 */
	public boolean ex_target_corrupted();
	/** set "current/target" object status to the worst of the current status
	 * and the one passed via minimum_badness. Never reset the status or set it
	 * to a non-malignant status. Worsen status only.
	 * <br> I.e. call ex_worsen_status(exi_action_error.C_REWOUND); after any object was rewound.
	 * <br> if the object was rewound and then fails in commit, call ex_worsen_status(exi_action_error.C_CORRUPTION);
	 * <br> You may, but need not, call ex_worsen_status(exi_action_error.C_CORRUPTION); even on the very first failure.
	 * <br> this function may be called repeatedly, without side effects.
	 *
	 * @param minimum_badness badness status
	 */
	public void ex_worsen_status(int minimum_badness);
}
