package com.sap.custdev.projects.fbs.slc.kbo.util;

import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.imp.kb_descriptor_seq_imp;
import com.sap.sce.kbrt.imp.kbrtc_tab_index_base;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sce.kbrt.kb_descriptor_seq;

/**
 * <p>
 * Class <code>JCSCacheUtil</code> provides the interface methods to access and
 * modify the SCE cache. Caching is not active: lookups always miss and
 * updates are ignored.
 */
public class JCSCacheUtil {

	/**
	 * Caching is disabled: the JCS paths and region names below are never read by any method here.
	 */
	private static final String CCF_FILE_LOCATION = "/com/sap/cd/ipc/resources/cache.ccf";

	/**
	 * Constant for JCS region configuration: Region Name
	 */
	private static final String KB_DESC_REGION_NAME = "AP_CFG_Knowledgebases";

	/**
	 * Constant for JCS region configuration: Region Group Name
	 */
	private static final String KB_DESC_GROUP_NAME = "KB_DESC";

	/**
	 * Constant for JCS region configuration: Knowledgebase Object Region Name
	 */
	private static final String KB_OBJ_REGION_NAME = "AP_CFG_KnowledgebaseObject";

	/**
	 * Constant for JCS region configuration: Knowledgebase Object Region Group
	 * Name
	 */
	private static final String KB_OBJ_GROUP_NAME = "KB";

	/**
	 * Constant for JCS region configuration: Variant Table Region Name
	 */
	private static final String VARIANT_TABLE_REGION_NAME = "AP_CFG_VariantTablest";

	/**
	 * Constant for JCS region configuration: Variant Table Region Group Name
	 */
	private static final String VARIANT_TABLE_GROUP_NAME = "VT";


	/**
	 * Gets the descriptor sequence from cache.
	 *
	 * @return The descriptor sequence from cache.
     *
	 */
	public static kb_descriptor_seq_imp getDescriptorSeqFromCache() {
	    // Always null, so callers must handle a miss and load the descriptors themselves.
	    return null;
	}

	public static void loadDescSeqToCache(kb_descriptor_seq descriptorSeq) {
	}
	public static void pushDescToCache(kb_descriptor descriptor) {
	}

	/**
	 * Always false, so any "load once" check falls through on every call.
	 */
	public static boolean isDescCacheLoaded(){
	    return false;
	}

	/**
	 * Gets the knowledge base from cache.
	 *
	 * @return The knowledge base from cache.
	 */
	public static KnowledgeBase getKBFromCache(kb_descriptor descriptor) {
	    // Always null; knowledge bases are rebuilt on every request.
	    return null;
	}

	/**
	 * Loads a knowledge base to cache.
	 *
	 * @param descriptor
	 *            The knowledge base descriptor.
	 *
	 * @param kb
	 *            The knowledge base.
	 *
	 */
	public static void loadKBToCache(kb_descriptor descriptor,
			KnowledgeBase kb) {
	}

	/**
	 * Removes a knowledge base from cache.
	 *
	 * @param descriptor
	 *            The knowledge base descriptor.
     *
	 */
	public static void removeKBFromCache(kb_descriptor descriptor) {
	}

	/**
	 * Always false, even right after loadKBToCache, because loading stores nothing.
	 */
	public static boolean isKBInCache(kb_descriptor descriptor) {
	    return false;
	}

	/**
	 * Gets the variant table from cache.
	 *
	 * @param descriptorKey
	 *            The knowledge base descriptor.
	 *
	 * @return The variant table from cache.
	 */
	public static kbrtc_tab_index_base
		getVariantTableFromCache(String descriptorKey) {
            // Always null; variant tables must come from the source each time.
            return null;
	}

	/**
	 * Loads a variant table to cache.
	 *
	 * @param descriptorKey
	 *            The knowledge base descriptor.
	 *
	 * @param index_table
	 *            The variant table.
	 *
	 */
	public static void loadVariantTableToCache(String descriptorKey,
			kbrtc_tab_index_base index_table) {
	}

	/**
	 * Removes a variant table from cache.
	 *
 	 * @param descriptorKey
	 *            The knowledge base descriptor.
	 */
	public static void removeVariantTableFromCache(String descriptorKey) {
	}


	/**
	 * Checks if a variant table is in cache or not.
	 *
	 * @param descriptorKey
	 *            key (descriptor)
	 *
	 * @return  true    the variant table is in cache
	 *          false   otherwise
	 */
	public static boolean isVariantTableInCache(String descriptorKey){
	    return false;
	}



}
