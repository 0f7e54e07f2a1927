package com.sap.vmc.core.monitor.sharing;

import com.sap.vmc.core.FactoryBase;
import com.sap.vmc.core.monitor.DiagProvider;
import com.sap.vmc.core.monitor.DirectDiagProvider;
import com.sap.vmc.core.sharing.SharingDomain;

/**
 * The shared closures that exist at one moment. A VM whose DiagProvider cannot list them has
 * none to report.
 */
public class SharedClosureTableInfo {

	private final SharedClosureInfo[] closures;

	private SharedClosureTableInfo(SharedClosureInfo[] closures) {
		this.closures = closures;
	}

	public static SharedClosureTableInfo get() {
		Object provider;
		try {
			// A missing DiagProvider implementation is not an error here; it leads to an empty
			// table.
			provider = FactoryBase.createImplementation(DiagProvider.class);
		} catch (ClassNotFoundException ex) {
			provider = null;
		}
		// instanceof is false for null, so both a missing provider and one that is not a
		// DirectDiagProvider give no names.
		String[] names = (provider instanceof DirectDiagProvider)
				? ((DirectDiagProvider) provider).getSharedClosureNames() : new String[0];
		SharedClosureInfo[] closures = new SharedClosureInfo[names.length];
		for (int i = 0; i < names.length; i++) {
			// Each name must contain the one-character separator followed by the two-character
			// kind. Example: "/a/b/M_x" gives the domain "/a/b", and substring(slash + 3) gives
			// the encoded name "x".
			int slash = names[i].lastIndexOf(SharingDomain.SEPARATOR);
			// the name part starts with the kind of closure, "M_" or "C_"
			closures[i] = new SharedClosureInfo(names[i].substring(0, slash),
					SharingDomain.decode(names[i].substring(slash + 3)));
		}
		return new SharedClosureTableInfo(closures);
	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public SharedClosureInfo[] getSharedClosureInfo() {
		return closures;
	}
}
