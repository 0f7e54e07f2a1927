package com.sap.sce.kbrt;

import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the knowledge base descriptors of one package.
 */
public class kb_desc_package_info implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<kb_descriptor> packageDescriptors = new ArrayList<kb_descriptor>();

	/**
	 * @return the packageDescriptors
	 */
	public ArrayList<kb_descriptor> getPackageDescriptors() {
		return packageDescriptors;
	}

	/**
	 * @param packageDescriptors the packageDescriptors to set
	 */
	public void setPackageDescriptors(
			ArrayList<kb_descriptor> packageDescriptors) {
		// Replaces the list itself, so the caller's list is shared from here on.
		this.packageDescriptors = packageDescriptors;
	}

	/**
	 * @param descToAdd the descriptor to add in the packageDescriptors
	 */
	public void addToPackageDescriptors(kb_descriptor descToAdd) {
		// Null descriptors are ignored; duplicates are kept.
		if(descToAdd!=null)
			this.packageDescriptors.add(descToAdd);
	}
	/**
	 * @param descToRemove the descriptor to remove from the packageDescriptors
	 */
	public boolean removeFromPackageDescriptors(kb_descriptor descToRemove) {
		if(descToRemove!=null)
			return this.packageDescriptors.remove(descToRemove);
		return false;
	}

	/**
	 * Find and return a kb_descriptor object from the {@link #packageDescriptors}
	 * @param kbId
	 * @param kbName
	 * @param kbVersion
	 * @param kbBuild
	 * @param kbLogSys
	 * @param productName
	 * @param productType
	 * @return a kb_descriptor object which matches to one of the input parameters, otherwise null if not match
	 */
	public kb_descriptor findKBDesc(Integer kbId, String kbName, String kbVersion, String kbBuild, String kbLogSys, String productName, String productType){
		// Checks each descriptor against the rules below in order; the first descriptor to match
		// any rule wins, even if a later one would match an earlier rule.
		kb_descriptor selectedDescriptor = null;
		for (kb_descriptor desc : getPackageDescriptors()) {
			if(null == desc) {
				continue;
			}
			// An id match wins regardless of the other arguments.
			if(!DataUtil.isNullorEmpty(kbId) && kbId.equals(desc.kb_id())){
				selectedDescriptor = desc;
				break;
			}
			// Name plus version match, with the logical system either empty or equal.
			if(!DataUtil.isNullorEmpty(kbName) && kbName.equals(desc.kb_name()) && !DataUtil.isNullorEmpty(kbVersion) && kbVersion.equals(desc.kb_version()) ){
				if(DataUtil.isNullorEmpty(kbLogSys) || kbLogSys.equals(desc.kb_logsys())){
					selectedDescriptor = desc;
					break;
				}
			}
			// Name alone matches only when no version is asked for.
			if(!DataUtil.isNullorEmpty(kbName) && kbName.equals(desc.kb_name()) && DataUtil.isNullorEmpty(kbVersion)){
				if(DataUtil.isNullorEmpty(kbLogSys) || kbLogSys.equals(desc.kb_logsys())){
					selectedDescriptor = desc;
					break;
				}
			}
			// The profile lookup needs both product name and type.
			if(DataUtil.isNullorEmpty(productName) || DataUtil.isNullorEmpty(productType)) {
				continue;
			}
			if(DataUtil.isNullorEmpty(kbLogSys) || kbLogSys.equals(desc.kb_logsys())){ //have to compare against, in the profile list
				String[] desc_profiles = desc.kb_profiles(productName, productType);
				// Null or empty profile arrays do not match.
				if(desc_profiles != null && desc_profiles.length > 0){
					selectedDescriptor = desc;
					break;
				}
			}
		}
		// Null when no descriptor matches.
		return selectedDescriptor;
	}

}
