package com.sap.vmc.core.monitor.sharing;

/**
 * A shared closure: the full name of its domain and its name.
 */
public class SharedClosureInfo {

	private final String domainName;
	private final String name;

	/**
	 * Package-private, so instances come from this package, such as from SharedClosureTableInfo.
	 */
	SharedClosureInfo(String domainName, String name) {
		this.domainName = domainName;
		this.name = name;
	}

	public String getDomainName() {
		return domainName;
	}

	public String getName() {
		return name;
	}
}
