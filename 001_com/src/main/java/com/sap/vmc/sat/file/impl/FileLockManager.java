/*
 * Builds the paths of a temp directory tree for CPT files and hands out shared locks for it. On
 * class loading it computes the root "cpt" under java.io.tmpdir, this VM's "vm_<index>"
 * subdirectory with its shared lock, and the "import" subdirectory. It then writes a monitor start
 * script into java.io.tmpdir. The getters return these fixed values, getAllVmStorages finds the VM
 * directories under the root, and resetImportDir creates or empties the import directory.
 */
package com.sap.vmc.sat.file.impl;

import com.sap.vmc.core.monitor.vm.VmInfo;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Prepares the CPT file system access synchronization.
 */
public class FileLockManager {
	
	private static final File STORAGE_DIR;
	private static final File VM_STORAGE_DIR;
	private static final File IMPORT_DIR;
	private static final SharingDomain domain = SharingDomain.getSharingDomainByFullName("/vmc/cpt");
	private static final String ESC_SLASH = "%SLASH%";
	private static final SharedLock currentVMStorageLock;
	
	static {
		// domain is declared above this block, so it is already set when getStorageLock runs here;
		// these are path objects only and no directory is created.
		STORAGE_DIR = new File(new StringBuffer().append(System.getProperty("java.io.tmpdir")).append(File.separator).append("cpt").toString());
		VM_STORAGE_DIR = new File(STORAGE_DIR,new StringBuffer().append("vm_").append(VmInfo.getStateInfo().getVmIndex()).toString());
		currentVMStorageLock = getStorageLock(VM_STORAGE_DIR);
		IMPORT_DIR = new File(new StringBuffer().append(STORAGE_DIR).append(File.separator).append("import").toString());
		writeStartScripts();
	}
	
	public static File getStorage(){
		return STORAGE_DIR;
	}
	
	public static File getVmStorage(){
		return VM_STORAGE_DIR;
	}
	
	public static File getImportDir(){
		return IMPORT_DIR;
	}
	
	public static SharedLock getVmStorageLock(){
		return currentVMStorageLock;
	}

	public static SharedLock getStorageLock(File vmStorage){
		// Example: the absolute path /tmp/cpt/vm_0 yields the lock name
		// %SLASH%tmp%SLASH%cpt%SLASH%vm_0; only forward slashes are replaced.
		String lockName = vmStorage.getAbsolutePath().replaceAll("/", ESC_SLASH);
		return domain.getSharedLock(lockName);
	}
	public static File[] getAllVmStorages(){
		// listFiles returns null if the root does not exist or cannot be read; the vm_ prefix is
		// matched without regard to case.
		File[] files = STORAGE_DIR.listFiles(new FileFilter() {
			public boolean accept(File file) {
				if(file.isDirectory() && file.getName().toLowerCase().startsWith("vm_")){
					return true;
				} else {
					return false;
				}
			}
		});
		return files;
	}	
	/**
	 * Create new import directory or delete the old files.
	 * @return FALSE if there is some error by deleting the all directory content.
	 */
	public static boolean resetImportDir(){
		if(!IMPORT_DIR.exists()) {
			IMPORT_DIR.mkdirs();
			return true;
		}
		boolean returnFlag = true;
		File[] files = IMPORT_DIR.listFiles();
		for(int i=0; i<files.length; i++) {
			// Each non-hidden entry gets up to four delete attempts, each failure followed by a
			// one-second sleep; j goes 3, 2, 1, 0 and the fourth failure gives up and makes the
			// result false. Hidden entries are skipped and left in place.
			int j=3;
			while(!files[i].isHidden() && !files[i].delete()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {}
				if(j-- == 0) {
					returnFlag = false;
					break;
				}
			}
		}
		return returnFlag;
	}
	
	private static void writeStartScripts(){
		try{
			PrintWriter pw;
			// The script name and the bash line depend on whether the OS name contains "win"; an
			// IOException only prints a message, so class loading still completes.
			if(System.getProperty("os.name").toLowerCase().indexOf("win")!=-1){
				pw = new PrintWriter(
						new FileWriter(
							new StringBuffer().append(System.getProperty("java.io.tmpdir")).append(File.separator).append("start_cpt_fs_monitor.bat").toString()
						)
				);
			} else {
				pw = new PrintWriter(
						new FileWriter(
							new StringBuffer().append(System.getProperty("java.io.tmpdir")).append(File.separator).append("start_cpt_fs_monitor.sh").toString()
						)
				);
				pw.println("#!/bin/bash");
			}
			pw.println("java -cp ../cfw/lib/impl/services_admin_api.jar com.sap.vmc.cpt.fsmonitor.FsMonitor cpt");
			pw.close();
		}catch(IOException e){
			System.out.println("The start script for CPT file system monitor could not be created!");
		}
	}
}
