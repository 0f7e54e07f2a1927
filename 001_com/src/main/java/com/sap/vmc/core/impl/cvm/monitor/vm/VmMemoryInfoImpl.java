/*
 * Holds a read-only copy of VM memory figures: eleven longs parsed once from a diagnostic buffer,
 * five general figures followed by six whose names start with shared. Getters return the stored
 * values unchanged.
 */
package com.sap.vmc.core.impl.cvm.monitor.vm;

import com.sap.vmc.core.monitor.vm.VmMemoryInfo;
import com.sap.vmc.util.diag.DiagBufReader;

import java.io.IOException;

public class VmMemoryInfoImpl implements VmMemoryInfo {

    /**
     * Package-private, so only this package builds it, as VmImpl and VmInfo do. The reads follow
     * the buffer layout exactly; swapping two lines would mislabel figures without any error.
     */
    VmMemoryInfoImpl(DiagBufReader reader) throws IOException {
        reader.readNodeStart("VmMemoryInfo");
        memoryConsumption=reader.readLong();
        javaHeapMemoryConsumption=reader.readLong();
        classMemoryConsumption=reader.readLong();
        codeMemoryConsumption=reader.readLong();
        miscMemoryConsumption=reader.readLong();
        // The shared block starts with the pool size, followed by five shared consumption figures.
        sharedPoolSize=reader.readLong();        
        sharedMemoryConsumption=reader.readLong();        
        sharedClassMemoryConsumption=reader.readLong();        
        sharedCodeMemoryConsumption=reader.readLong();        
        sharedDataMemoryConsumption=reader.readLong();        
        sharedMiscMemoryConsumption=reader.readLong();                
        reader.readNodeEnd("VmMemoryInfo");
    }

	/// @see com.sap.vmc.core.monitor.vm.VmMemoryInfo#getMemoryConsumption
	public long getMemoryConsumption() {
		return memoryConsumption;
	}

	/// @see com.sap.vmc.core.monitor.vm.VmMemoryInfo#getJavaHeapMemoryConsumption
	public long getJavaHeapMemoryConsumption() {
		return javaHeapMemoryConsumption;
	}

	/// @see com.sap.vmc.core.monitor.vm.VmMemoryInfo#getClassesMemoryConsumption
	public long getClassesMemoryConsumption() {
		return classMemoryConsumption;
	}

	/// @see com.sap.vmc.core.monitor.vm.VmMemoryInfo#getCodeMemoryConsumption
	public long getCodeMemoryConsumption() {
		return codeMemoryConsumption;
	}

	/// @see com.sap.vmc.core.monitor.vm.VmMemoryInfo#getMiscMemoryConsumption
	public long getMiscMemoryConsumption() {
		return miscMemoryConsumption;
	}

	/// @see com.sap.vmc.core.monitor.vm.VmMemoryInfo#getSharedPoolSize
	public long getSharedPoolSize() {
		return sharedPoolSize;
	}

	/// @see com.sap.vmc.core.monitor.vm.VmMemoryInfo#getSharedMemoryConsumption
	public long getSharedMemoryConsumption() {
		return sharedMemoryConsumption;
	}

	/// @see com.sap.vmc.core.monitor.vm.VmMemoryInfo#getSharedClassesMemoryConsumption
	public long getSharedClassesMemoryConsumption() {
		return sharedClassMemoryConsumption;
	}

	/// @see com.sap.vmc.core.monitor.vm.VmMemoryInfo#getSharedCodeMemoryConsumption
	public long getSharedCodeMemoryConsumption() {
		return sharedCodeMemoryConsumption;
	}

	/// @see com.sap.vmc.core.monitor.vm.VmMemoryInfo#getSharedDataMemoryConsumption
	public long getSharedDataMemoryConsumption() {
		return sharedDataMemoryConsumption;
	}

	/// @see com.sap.vmc.core.monitor.vm.VmMemoryInfo#getSharedMiscMemoryConsumption
	public long getSharedMiscMemoryConsumption() {
		return sharedMiscMemoryConsumption;
	}

	/**
	 * All fields are final and set only in the constructor, so an instance never changes after
	 * parsing.
	 */
	private final long memoryConsumption;
	private final long javaHeapMemoryConsumption;
	private final long classMemoryConsumption;
	private final long codeMemoryConsumption;
	private final long miscMemoryConsumption;
	private final long sharedPoolSize;
	private final long sharedMemoryConsumption;
	private final long sharedClassMemoryConsumption;
	private final long sharedCodeMemoryConsumption;
	private final long sharedDataMemoryConsumption;
	private final long sharedMiscMemoryConsumption;

}
