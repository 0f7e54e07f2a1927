package com.sap.vmc.core.sharing;

/**
 * The result of the shareability check of a class: the class and its reason code, whose bits tell
 * why it is or is not shareable (0x20: shareable, 0x10: defined as shareable although the other
 * bits tell otherwise).
 */
public class ShareabilityProperties {

	private static final int SHAREABLE = 0x20;
	private static final int DEFINED_SHAREABLE = 0x10;

	private final Class checkedClass;
	private final int reasonCode;

	public ShareabilityProperties(Class checkedClass, int reasonCode) {
		this.checkedClass = checkedClass;
		this.reasonCode = reasonCode;
	}

	/**
	 * Package-private; NotShareableException reads it for its message.
	 */
	Class getCheckedClass() {
		return checkedClass;
	}

	int getReasonCode() {
		return reasonCode;
	}

	public boolean isShareable() {
		// Either bit is enough: codes 0x30, 0x20 and 0x10 are shareable, but 0x0F is not.
		return (reasonCode & (SHAREABLE | DEFINED_SHAREABLE)) != 0;
	}
}
