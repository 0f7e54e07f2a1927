/*
 * Builds knowledge-base descriptors from a tabular result of KB rows, stores them in the shared KB
 * cache, and looks descriptors and knowledge bases back up from that cache. processCall reads the
 * IT_KBDATA table from the incoming record. Only for an update change type does it pass that table
 * through createKBDesc and then cacheKBDesc, which pushes the descriptor into KBOCache. The lookup
 * methods query KBOCache with some criteria filled and null for the rest. The info methods wrap
 * the match in a KBInfoContainer and throw when nothing matches, while the getKnowledgebase
 * overloads return null or ask the DataBase singleton for the KnowledgeBase.
 */
package com.sap.custdev.projects.fbs.slc.kbo.util;

import com.sap.custdev.projects.fbs.slc.cfg.client.IKBInfoContainer;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.KBInfoContainer;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBException;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBWatchDogException;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.front.base.DataBase;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.kb_descriptor_imp;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sce.kbrt.object_type;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.seq.vector;

import java.sql.SQLException;
import java.util.Objects;

import javax.resource.cci.MappedRecord;
import javax.resource.cci.ResultSet;

/**
 * This class is used to perform the KB caching process and to look up
 * KB descriptors and knowledge bases from the KB cache.
 */
public class KBWatchdog implements KnowledgeBaseConstants {
	
	/**
	 * The class name serves as the logging component, so log output from this class is filed under
	 * its fully qualified name.
	 */
	public static final String COMP_KB_Watchdog = KBWatchdog.class.getName();
	private static final ILoggingHandle logging = LoggingServiceFactory
	.getLoggingHandle(COMP_KB_Watchdog);
	
	/**
	 * To invoke and process KB_Descriptor into KBCache.  
	 * 
	 * @param changeType
	 * @param jcoKb
	 */
	public void processCall(Character changeType, MappedRecord jcoKb) 
	throws KBException, KBWatchDogException, SQLException{		
		logging.entering("processCall()");
		// The cast requires the IT_KBDATA entry to be a ResultSet. A missing entry gives null, for
		// which createKBDesc returns a null descriptor.
		ResultSet jcoKbInfo = (ResultSet) jcoKb.get(IT_KBDATA);
		if (logging.beDebug())
				logging.debugT("IT_KBDATA " + jcoKbInfo);

		// changeType must not be null. Caching happens only when its text equals KB_UPDATE ("K");
		// any other character, such as 'D', just logs entry and exit.
		if (changeType.toString().equals(KB_UPDATE)) {
			kb_descriptor desc = createKBDesc(jcoKbInfo);
			try {
				cacheKBDesc(desc);
			} catch (KBWatchDogException e) {
				// The watchdog exception is rewrapped as a KBException that keeps only the
				// message, not the cause or stack.
				throw new KBException(e.getMessage());
			}
		}
		logging.exiting("processCall()");
	}
	  
	/**
	 * This function creates a KB_descriptor from the result set which
	 * consists of the KB info and the KB profiles.
	 * 
	 * @param jcoKbInfo
	 * @return
	 * @throws KBWatchDogException
	 * @throws SQLException
	 */
	public static kb_descriptor createKBDesc(ResultSet jcoKbInfo) 
	throws KBWatchDogException, SQLException{
		// A null table yields null before any entry logging, so no matching exit line appears
		// either.
		if(null == jcoKbInfo) 
			return null;
		logging.entering("createKBDesc(" + "ResultSet jcoKbInfo" + ")");
		
		// Header fields are read from the first row alone; later rows add only profile entries in
		// the loop below. Text columns that are null become "" rather than null.
		jcoKbInfo.first();
		// A missing text column falls back to "".
		String logsys = Objects.toString(jcoKbInfo.getObject(KB_LOGSYS), null);
		logsys=(null == logsys ? "" : logsys);
		String name = Objects.toString(jcoKbInfo.getObject(KB_NAME), null);
		name=(null == name ? "" : name);
		String version = Objects.toString(jcoKbInfo.getObject(VERSION), null);
		version=(null == version ? "" : version);
		String creator = Objects.toString(jcoKbInfo.getObject(CREATOR), null);
		creator=(null == creator ? "" : creator);
		String modifier = Objects.toString(jcoKbInfo.getObject(MODIFIER), null);
		modifier=(null == modifier ? "" : modifier);
		String org_type = Objects.toString(jcoKbInfo.getObject(ORGTYPE), null);
		org_type=(null == org_type ? "" : org_type);
		String orgid = Objects.toString(jcoKbInfo.getObject(ORGID), null);
		orgid=(null == orgid ? "" : orgid);
		// These numeric columns must be present and hold digits, since toString on null throws
		// NullPointerException and the Integer constructor throws NumberFormatException. For
		// example, "12" becomes 12, but "" fails.
		Integer id = new Integer(jcoKbInfo.getObject(KBID).toString());
		Integer build = new Integer(jcoKbInfo.getObject(KB_BUILD).toString());
		Integer statusid = new Integer(jcoKbInfo.getObject(STATUSID).toString());
		Integer kb_usage = new Integer(jcoKbInfo.getObject(KB_USAGE).toString());
		Integer kb_type = new Integer(jcoKbInfo.getObject(KB_TYPE).toString());
		Integer storage = new Integer(jcoKbInfo.getObject(STORAGE).toString());
		// parseBoolean gives true only for the text "true" in any letter case; any other value,
		// such as "X", gives false.
		boolean classical = Boolean.parseBoolean(jcoKbInfo.getObject(CLASSICAL).toString());
		// Both dates stay null unless their column holds non-empty text.
		SAPDate from = null;
		SAPDate modified = null;
		boolean active_p = Boolean.parseBoolean(jcoKbInfo.getObject(ACTIVE).toString());
		
		// The column is checked as an object first, then cast to String, so it must hold text.
		// That text is parsed in year, month, day order.
		if(!DataUtil.isNullorEmpty(jcoKbInfo.getObject(FROMDATE))){
			String date = (String) jcoKbInfo.getObject(FROMDATE);
			if(!DataUtil.isNullorEmpty(date)){
				from = SAPDate.parseYYYYMMDD(date);
			}
		}
		if(!DataUtil.isNullorEmpty(jcoKbInfo.getObject(MODIFIED))){
			String date = (String) jcoKbInfo.getObject(MODIFIED);
			if(!DataUtil.isNullorEmpty(date)){
				modified = SAPDate.parseYYYYMMDD(date);
			}
		}
		
		// Collects one profile entry per row of the table.
		vector profiles = new vector();
		kb_descriptor_imp.kbrtx_object_key objKey = null;
		kb_descriptor_imp.kbrtx_profile prof = null;
		// Rewinds to the first row so the do-while handles it before next() is tested. A three-row
		// table therefore yields three profiles.
		jcoKbInfo.first();
		do{
			objKey = new  kb_descriptor_imp.kbrtx_object_key();
			prof = new kb_descriptor_imp.kbrtx_profile();
			// A null object name becomes "" so the key never holds null.
			objKey.name =	jcoKbInfo.getObject(OBJNAME) != null? (String)jcoKbInfo.getObject(OBJNAME)
					: "";
			/* extracting Type */
			Integer objTypeId = null;
			// The OBJTYPE column must hold an Integer for the cast. The id is mapped to an
			// object_type, and that type's table name becomes the key type. A null column or an
			// unmapped id leaves the key type unset.
			if(jcoKbInfo.getObject(OBJTYPE) != null){
				objTypeId= (Integer)jcoKbInfo.getObject(OBJTYPE);
				object_type objType = object_type.kbrtx_get_object_type(objTypeId);
				if(objType != null){
					objKey.type = objType.kbrtx_get_table_name();
				}
			}
			prof.object = objKey;
			// The profile name comes from the PROFNAME column, with "" when it is null.
			prof.name = 		jcoKbInfo.getObject(KB_PROFILES) != null? (String)jcoKbInfo.getObject(KB_PROFILES): "";
			profiles.push(prof);
		}while(jcoKbInfo.next());
		
	// The argument order here (org type before org id, usage and active flag before id and build)
	// differs from the order the values were read in. It must match the kb_descriptor_imp
	// constructor exactly.
	kb_descriptor_imp des1 = 
		new kb_descriptor_imp(logsys, 
								 name, 
								 version, 
								 org_type,
								 orgid, 
								 kb_usage, 
								 active_p, 
								 id,
								 build, 
								 creator, 
								 from, 
								 modifier, 
								 modified,
								 storage,
								 kb_type,
								 statusid,
								 profiles,
								 classical);

		logging.exiting("createKBDesc(" + "JCoTable jcoKbInfo" + ")");
								 
		return des1;
	}
	    
	/**
	 * This function is used to put kb_descriptors object into KBCache
	 * 
	 * @param kbDescObj
	 * @throws KBWatchDogException
	 */
	public static void cacheKBDesc(kb_descriptor kbDescObj)
			throws KBWatchDogException {
		logging.entering("cacheKBDesc("
				+ "kb_descriptor kbDescObj" + ")");
		
		if (logging.beDebug())
			logging.debugT("kb_descriptor :" + kbDescObj.toString());
		// The descriptor is pushed into KBOCache, which the lookup methods below query.
		KBOCache.push_kb_desc(kbDescObj, true);
		logging.exiting("cacheKBDesc("
				+ "kb_descriptor kbDescObj" + ")");
	}

	/**
	 * This function returns the latest KBInfo object for a kbase in the KB
	 * cache.
	 * 
	 * @param kbName
	 * @param useOnlyLocalDatasource
	 * @return
	 * @throws KBWatchDogException
	 */
	public static IKBInfoContainer getLatestKbInfo(String kbName, Boolean useOnlyLocalDatasource)
			throws KBWatchDogException {
		logging.entering("getLatestKbInfo(" + "String kbName" + ")");
		
		kb_descriptor desc = null;
		// The KB name is the only criterion set; every other filter is null, and the
		// local-datasource flag is passed through.
		desc = KBOCache.get_kb_Desc_from_cache(null, null, kbName, null,
				null, null, null, null, null, null, useOnlyLocalDatasource);
		if (desc == null) {
			String err = "No KB found with KB Name ";
			// The logged text leaves out the name, while the thrown exception appends it.
			logging.errorT(err);
			throw new KBWatchDogException(err + kbName);
		}
		// The from-date text comes from toString here and goes into the sixth constructor slot.
		// getKbInfoforProduct instead uses formatYYYYMMDD and the fifth slot.
		String yyyymmddStr = desc.kb_from_date().toString();
		// The arguments are logsys, name, version, build as text, an empty string, the date text,
		// and the first profile name. The profile is "" when the descriptor has no profiles.
		IKBInfoContainer kbInfo = new KBInfoContainer(desc.kb_logsys(),
				desc.kb_name(), desc.kb_version(), desc
						.kb_build().toString(), "", yyyymmddStr,
				null != desc.kb_profiles() && desc.kb_profiles().length > 0 ? desc
						.kb_profiles()[0]
						: "");
		logging.exiting("getLatestKbInfo(" + "String kbName" + ")");
		
		return kbInfo;
	}
	
	/**
	 * This function returns the KBInfo object of the kbase in the KB cache
	 * for the given product.
	 * 
	 * @param productName
	 * @param productType
	 * @param useOnlyLocalDatasource
	 * @return
	 * @throws KBWatchDogException
	 */
	public static KBInfoContainer getKbInfoforProduct(String productName, String productType, Boolean useOnlyLocalDatasource)
			throws KBWatchDogException {
		logging.entering("getKbInfoforProduct(" + "String productName, " + "String productType"+ ")");
		kb_descriptor desc = null;
		// Product name and product type are the only criteria; all other filters are null.
		desc = KBOCache.get_kb_Desc_from_cache(null, null, null, null,
				null, null, null, productName, productType, null, useOnlyLocalDatasource);
		if (desc == null) {
			String err = "No KB found for product ";
			logging.errorT(err);
			throw new KBWatchDogException("No KB found for product" + productName);
		}
		// The formatted date fills the fifth constructor slot, and the two later slots are left
		// empty.
		String yyyymmddStr = desc.kb_from_date().formatYYYYMMDD();
		KBInfoContainer kbInfo = new KBInfoContainer(desc.kb_logsys(),
				desc.kb_name(), desc.kb_version(), desc
						.kb_build().toString(), yyyymmddStr, "", "");
		logging.exiting("getKbInfoforProduct(" + "String productName, "
				+ "String productType" + ")");
		return kbInfo;
	}
	
	/**
	 * This function to return KnwoledgeBase Object.
	 * 
	 * @param kbId
	 * @param kbName
	 * @param kbVersion
	 * @param kbLogSys
	 * @param kbDate
	 * @param kbProfileName
	 * @param kbBuild
	 * @param productId
	 * @param productType
	 * @param extConfigproductName
	 * @param useOnlyLocalDatasource
	 * @return
	 */
	public static KnowledgeBase getKnowledgebase(Integer kbId, String kbName,
			String kbVersion, String kbLogSys, SAPDate kbDate,
			String kbProfileName, String kbBuild, String productId,
			String productType, ext_configuration extConfigproductName, Boolean useOnlyLocalDatasource) {
		
		logging.entering("KBWD.getKnowledgebase()");
		KnowledgeBase kb = null;
		// The DataBase singleton is fetched before the lookup, and it turns the descriptor into a
		// KnowledgeBase.
		DataBase dbObj = DataBase.getDataBase();
		// Every given criterion is forwarded, with the session argument null.
		kb_descriptor desc = KBOCache.get_kb_Desc_from_cache(kbId, kbLogSys,
						kbName, kbVersion, kbDate, kbProfileName, kbBuild,
						productId, productType, null, useOnlyLocalDatasource);
		// No matching descriptor gives null, returned before the exit log.
		if (desc == null)
			return null;
		// This overload uses the one-argument cache call, without the isRich flag.
		kb = dbObj.getKnowledgeBaseFromCache(desc);	
		logging.exiting("KBWD.getKnowledgebase()()");
		return kb;
	}
	
	/**
	 * @param desc
	 * 
	 * @return KnoeledgeBase
	 */
	public static KnowledgeBase getKnowledgebase(kb_descriptor desc) {
		// Defaults isRich to TRUE.
		return getKnowledgebase(desc, Boolean.TRUE);
	}
	
	/**
	 * @param desc
	 * 
	 * @return KnoeledgeBase
	 */
	public static KnowledgeBase getKnowledgebase(kb_descriptor desc, Boolean isRich) {
		logging.entering("KBWD.getKnowledgebase(" + "kb_descriptor desc"	 + ")");
		
		// The descriptor is logged at info level, but only when debug is enabled. String.valueOf
		// prints "null" for a null descriptor.
		if (logging.beDebug())
			logging.infoT(String.valueOf(desc));
		if (desc == null)
			return null;
		KnowledgeBase kb = null;
		DataBase dbObj = DataBase.getDataBase();
		// isRich is handed on to the DataBase cache lookup unchanged.
		kb = dbObj.getKnowledgeBaseFromCache(desc, isRich);
		logging.exiting("KBWD.getKnowledgebase(" + "kb_descriptor desc" + ")");
		return kb;
	}
	
	/**
	 * getKnowledgebase
	 * 
	 * @param kbId
	 * @param kbName
	 * @param kbVersion
	 * @param kbLogSys
	 * @param kbDate
	 * @param kbProfileName
	 * @param kbBuild
	 * @param productId
	 * @param productType
	 * @param extConfigproductName
	 * @param sessionID
	 * @param useOnlyLocalDatasource
	 * @return KnowledgeBase
	 */
	public static KnowledgeBase getKnowledgebase(Integer kbId, String kbName,
			String kbVersion, String kbLogSys, SAPDate kbDate,
			String kbProfileName, String kbBuild, String productId,
			String productType, ext_configuration extConfigproductName,
			String sessionID,Boolean useOnlyLocalDatasource) {
		logging.entering("KBWD.getKnowledgebase()");
		KnowledgeBase kb = null;
		DataBase dbObj = DataBase.getDataBase();
		// Identical to the eleven-argument overload except that sessionID is forwarded to the
		// cache query instead of null.
		kb_descriptor desc = KBOCache.get_kb_Desc_from_cache(kbId, kbLogSys,
						kbName, kbVersion, kbDate, kbProfileName, kbBuild,
						productId, productType, sessionID, useOnlyLocalDatasource);
		if (desc == null)
			return null;
		kb = dbObj.getKnowledgeBaseFromCache(desc);	
		logging.exiting("KBWD.getKnowledgebase()()");
		return kb;
	}
}
