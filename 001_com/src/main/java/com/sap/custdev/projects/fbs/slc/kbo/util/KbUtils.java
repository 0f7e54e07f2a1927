/*
 * Provides helper operations bound to one KBOManager. They merge cstic lists, create subordinate
 * configurations from a product's knowledge base and keep a per-instance stack of specialization
 * records in the manager's specialization map. They also build sub-traces that copy a parent
 * trace's filters, combine read-only, invisible and required facets across superior and
 * subordinate instances, and turn engine facts and justifications into FactData and
 * JustificationData trees. The tree walk passes one visited-fact list through getJustifications,
 * getFacts and getFactData, which call each other recursively, so that each fact is expanded once.
 * The instance state is the manager and a lazily cached session language; the cache-region methods
 * share a static Properties object that is loaded on first use.
 */
package com.sap.custdev.projects.fbs.slc.kbo.util;

import com.sap.custdev.projects.fbs.slc.cfg.client.IJustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISplInfo;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.FactData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.JustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.SplInfo;
import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.CsticFacet;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.exception.KBException;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedCstic;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.custdev.projects.fbs.slc.util.IIPCConstants;
import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.configuration;
import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_facet;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbc_kntype;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.fact_imp;
import com.sap.sce.engine.expl.justification_imp;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.justification;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Fact;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.front.base.Justification;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Trace;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.kb_descriptor_imp;
import com.sap.sce.kbrt.imp.kb_table_imp;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sce.kbrt.object_type;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.imp.tmsi_fact;
import com.sap.sxe.trc.trace;
import com.sap.sxe.trc.trc_mods;
import com.sap.sxe.util.cstic_value;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.util.cache.CacheRegionFactory;
import com.sap.vmc.localization.ResourceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;

public class KbUtils implements KnowledgeBaseConstants
{
	/**
	 * Used by getJustifications as the dependency name of each external justification record it
	 * builds, in place of the name the engine reports; getJustificationForTmsFact keeps the
	 * engine's name instead.
	 */
	private static final String EXT_JUSTIFICATION = "ExternalJustifications";
	/**
	 * Must stay declared above the logging field, because static fields initialize in textual
	 * order and the logging handle is looked up with this name.
	 */
	public static final String COMP_Kb_Utils = KbUtils.class.getName();
	/**
	 * The source of the session, orchestrated instances, specialization map, configuration names
	 * and knowledge-base loading. It stays null when the no-argument constructor is used, so then
	 * only the static methods and paths that never reach the manager can run.
	 */
	private KBOManager kboManager;
	/**
	 * Filled on the first getSessionLang call and then reused for this object's lifetime, so later
	 * changes to the session language are not picked up.
	 */
	private language lang;
	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(COMP_Kb_Utils);
    /**
     * Classpath resource read by both cache methods; each key maps to a "|"-separated list of
     * cache region names.
     */
    public static final String CACHE_FILE_LOCATION = "/com/sap/cd/ipc/resources/cacheutility.properties";
    /**
     * Shared by all instances and loaded by whichever cache method runs first; after that it is
     * reused without being reloaded.
     */
    private static Properties cacheProp = null;

	public KbUtils(KBOManager kbManager)
	{
		this.kboManager = kbManager;
	}

	/**
	 * Leaves kboManager null; callers using this form must keep to methods that do not touch the
	 * manager.
	 */
	public KbUtils()
	{

	}

	/**
	 * Lazily asks the manager's EAL session for its language; the cached value is returned on
	 * every later call.
	 */
	public language getSessionLang()
	{
		if (lang == null)
		{
			lang = kboManager.getEALSession().getLanguage();
		}
		return lang;
	}

    /**
     * Method to merge the CsticGroups Arrays without duplicates.
     */
    public ArrayList<String> mergeCsticGroupArrays(final String[] instCstics,
                                                   final String[] subCfgInstCstics)
    {
        // Entries of subCfgInstCstics come first in their original order, with any duplicates
        // inside that array kept; then each instCstics entry is added only if an equal string
        // (case-sensitive) is not already present. Example: sub {"A","B"}, inst {"B","C"} gives
        // [A, B, C]. If either array is null the result is an empty list, even when the other
        // array has entries.
        final ArrayList<String> vctMerge = new ArrayList<String>();
        boolean isPresent = false;

        if ((null != subCfgInstCstics) && (null != instCstics))
        {
            // Two empty arrays yield the same empty list the loops below would produce.
            if ((subCfgInstCstics.length == 0) && (instCstics.length == 0))
            {
                return vctMerge;
            }
            for (int i = 0; i < subCfgInstCstics.length; i++)
            {
                vctMerge.add(subCfgInstCstics[i]);
            }
            for (String cstic2 : instCstics)
            {
            	isPresent = vctMerge.contains(cstic2);
                if (!isPresent)
                {
                    vctMerge.add(cstic2);
                }
            }
            return vctMerge;
        }
        else
        {
            return vctMerge;
        }
    }//end of mergeCsticGroupArrays


    /**
     * Keeps every entry of objArray1, then adds each objArray2 cstic whose name matches no name
     * already collected, compared case-insensitively. Example: names [a, B] and [b, c] give [a, B,
     * c]. A null entry of objArray2 is never matched and so is always added; a null array on
     * either side yields an empty list. Each candidate is compared against the whole growing list.
     */
    public ArrayList<Cstic> mergeCsticArrays(Cstic[] objArray1,
            					Cstic[] objArray2)
	    {
	        ArrayList<Cstic> vctMerge = new ArrayList<Cstic>();
	        boolean isPresent = false;

	        if ((null != objArray1) && (null != objArray2))
	        {
	            if ((objArray1.length == 0) && (objArray2.length == 0))
	            {
	                return vctMerge;
	            }
	            for (int i = 0; i < objArray1.length; i++)
	            {
	                vctMerge.add(objArray1[i]);
	            }
	            for (Cstic cstic2 : objArray2)
	            {
	            	// Reset for every candidate; otherwise a match found for the previous cstic
	            	// would stop this one from being added.
	            	isPresent = false;
	            	for(Cstic cstic1: vctMerge){
		                if ((null != cstic1) && (null != cstic2) &&
		                    (cstic1.getName().equalsIgnoreCase(cstic2.getName())))
		                {
		                	isPresent = true;
		                	break;
		                }
	            	}
	                if (!isPresent)
	                {
	                    vctMerge.add(cstic2);
	                }
	            }
	            return vctMerge;
	        }
	        else
	        {
	            return vctMerge;
	        }
	    }//end of mergeCsticArrays


    /**
     * Delegates with no language argument.
     */
    public String[] getCsticGroups(Instance instance)
    {
    	return getCsticGroups(instance, null);
    }

    /**
     * Returns null for a null or empty instance. Otherwise the groups come from the type of the
     * orchestrated instance's last shared instance, rendered in the session language from
     * getSessionLang.
     */
    public String[] getCsticGroups(Instance instance, language lang)
    {
    	if(DataUtil.isNullorEmpty(instance))
    		return null;

    	OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(instance);
    	Instance lastInstance = orchInst.getLastSharedInstance();

        return lastInstance.getType().getCsticGroups(getSessionLang());
    }

    /**
     * Loads the product's knowledge base from the manager at the manager's effective KB date and
     * logical system, picks its first profile and asks the EAL session to create a configuration
     * with the manager's config context and the given trace. It returns null when productId or the
     * manager is null, when no knowledge base is found, or when the knowledge base has no
     * profiles; the last case also logs message KBO011.
     */
    public static Config createSubordinateConfiguration(
            KBOManager kboManager, String productId, String productType, String logsys,
            Trace trace)
    {
    	if(productId == null || kboManager == null)
    		return null;
    	Hashtable context = kboManager.getConfigContext();
    	Config config = null;
    	ext_configuration extConfig = null;
    	object_type ooType = null;
    	// With a product type, its object type is resolved so profiles can be looked up by that
    	// type's table name; without one, "MARA" is passed to the knowledge-base lookup and
    	// profiles are looked up by product id alone.
    	if(productType != null)
    	{
    		ooType = object_type.kbrtx_get_object_type(productType);
    	}
    	else {
			productType = "MARA";
		}

       	kboManager.getRootConfig().getKnowledgeBase();
    	SAPDate effectiveKBDate = kboManager.getKbEffectiveDate();

        KnowledgeBase subKb = null;
        Integer KbId = null;

        subKb = kboManager.findOrLoadKnowledgeBase(null, logsys, null, null, effectiveKBDate,
                null, null, productId, productType);
        if (null == subKb)
        {
            return null;
        }
		EalSession session = kboManager.getEALSession();
		String profile = "";

		String profiles[];
		if(ooType != null){
			profiles = subKb.getProfiles(ooType.kbrtx_get_table_name(), productId);
		}
		else {
			profiles = subKb.getProfiles(productId);
		}
		if(profiles.length == 0){
			// Static method, so the message is formed through the manager's own KbUtils instance.
			String err = kboManager.getInstanceofKBUtils().formMessage("KBO011", subKb.getKbName());
			logging.errorT(err);
			return null;
		}
		// The first profile in the order getProfiles returns is used; any further profiles are
		// ignored.
		profile = profiles[0];

		config = session.createConfig(subKb, profile, context, trace, kboManager);

    return config;
    }

    /**
     * Scans the parent's subtypes and returns the first whose name equals specType ignoring case.
     * It returns null when parent or specType is null, when the subtype array is null, or when no
     * name matches.
     */
    public InstanceType getSpecializationInstanceType(Instance parent, String specType)
    {
    	if(parent != null && specType != null)
		{
			InstanceType[] types = parent.getSubTypes();
			if(types == null)
				return null;
			for(int i = 0; i < types.length; i++){
				if(specType.equalsIgnoreCase(types[i].getName())){
					return types[i];
				}
			}
		}
    	return null;
    }

    /**
     * True only when the effective knowledge type of the instance's specialization facet,
     * evaluated for its own instance type, is C_USER; a null instance gives false. Any exception
     * from the engine call is logged with message KBO012 and rethrown as KBException by
     * logErrorAndThrowException, so the return false in the catch block is never reached.
     */
    public boolean isDdbInstUserSpecialized(ddbc_inst splInst) throws KBException
	{
		if(splInst == null)
			return false;

		try{
			knowledge_type ktype = splInst.ddb_get_eff_knowledge_type(kb_type_observable.C_TYPE, ddbc_facet.C_SPEC, splInst.ddb_get_inst_type());
			if(ktype != knowledge_type.C_USER)
				return false;
		}
		catch (Exception e) {
			String err = this.formMessage("KBO012", splInst);
			logErrorAndThrowException(logging, err);
			return false;
		}
		return true;
	}

    /**
     * Builds a SplInfo for a new specialization and pushes it on the stack kept under the
     * instance's semi instance name in the manager's specialization map. Its from-key is the
     * object key of the previous top entry, or for the first entry the primary type name of the
     * EAL instance, or objName when there is no EAL instance. Example: an instance of type A
     * specialized to B and then to C gives entries A to B and B to C. A KBException from
     * isDdbInstUserSpecialized propagates without declaration, so it must be unchecked.
     */
    public ISplInfo updateSplnData(ddbc_inst specialisedInstance, String objName,String objType)
    {
    	if(specialisedInstance == null)
    		return null;

    	HashMap splDetails = kboManager.getSpecializationDetails();
    	specialisedInstance.ddb_get_inst_type();
    	ISplInfo splInfo = new SplInfo();
    	String instName = "";
        instName = kboManager.getSemiInstName(specialisedInstance);

    	// Map values are Stacks of SplInfo; a new stack is only stored by the put at the end,
    	// after the push.
    	Stack splStack = (Stack)splDetails.get(instName);
    	if(splStack == null)
    		splStack = new Stack();

    	Instance inst = getEALInstance(specialisedInstance);
    	if(splStack.size() == 0)
    	{
    		if(inst != null)
    			splInfo.setFromObjKey(inst.getPrimaryType().getName());
    		else
    			splInfo.setFromObjKey(objName);
    	}
        else
        	splInfo.setFromObjKey(((SplInfo)splStack.get(splStack.size() - 1)).getObjKey());

        // Only a user-made specialization gets an author; for others the author is left as
        // SplInfo's default.
        if(isDdbInstUserSpecialized(specialisedInstance))
        {
        	if(kboManager.getSpecializationUserDataBean() != null )
        	{
        		splInfo.setAuthor(kboManager.getSpecializationUserDataBean().getAuthorId());
        		// Clearing the bean makes the stored author id apply to this one specialization
        		// only; a later user specialization without a new bean gets a single space as
        		// author.
        		kboManager.setSpecializationUserDataBean(null);
        	}
        	else
        		splInfo.setAuthor(" ");
        }

        splInfo.setObjKey(objName);
        splInfo.setObjType(objType);
	    splStack.push(splInfo);

    	splDetails.put(instName, splStack);
    	return splInfo;
    }

    /**
     * Maps an engine instance to the EAL instance with the same uid in its configuration's EAL
     * config; returns null when the instance is null or empty or there is no EAL config.
     */
    private Instance getEALInstance(ddbc_inst specialisedInstance)
	{
		if(DataUtil.isNullorEmpty(specialisedInstance))
			return null;
		Instance ealInst = null;
		Config ealConfig = specialisedInstance.ddb_get_cfg().getEALConfig();
    	if(ealConfig != null)
    		ealInst = ealConfig.getInstance(specialisedInstance.ddb_get_inst_uid().intValue());
    	return ealInst;
	}
    /**
     * Undoes updateSplnData: pops the newest SplInfo for the name and drops the map entry once its
     * stack is empty, so stacks emptied here are not left in the map. The name must be the semi
     * instance name used as the key; an unknown name or a null name returns null.
     */
    public ISplInfo updateUnsplnData(String instName)
    {
    	if(instName == null)
    		return null;

    	HashMap splDetails = kboManager.getSpecializationDetails();
    	ISplInfo unsplInfo = null;
    	Stack splStack = (Stack)splDetails.get(instName);
    	if(splStack != null)
    	{
    		unsplInfo = (ISplInfo)splStack.pop();
    		if(splStack.isEmpty())
    			splDetails.remove(instName);
    	}
    	return unsplInfo;
    }
    /**
     * Method to initialize the trace for sub configuration
     *
     * @param parentTrace the parent trace
     */
    public void initConfigTrace(trace parentTrace, Config subConfig)
    {
        //get the trace from the ealsubconfiguration
        Trace trace = subConfig.getTrace();
        // An existing active trace on the subconfiguration is kept; only a missing or inactive one
        // is replaced by a sub-trace of the parent.
        if ((trace == null) || !trace.isActive())
        {
            trace = getSubTrace(parentTrace);
            subConfig.setTrace(trace);
        }
    }

    /**
     * returns the sub trace object for the given parent trace.
     *
     * @param parentTrace
     *            the parent trace object
     * @return the trace object
     */
    public Trace getSubTrace(trace parentTrace)
    {
        /**
         * create a new trace object for the sub configuration.
         */
        Trace trace = new Trace(kboManager.getEALSession());
        // The manager's trace listener is attached whether or not the parent trace is active.
        if(kboManager.getKbTraceListener() != null)
        	trace.addTraceListener(kboManager.getKbTraceListener());

        // With a null or inactive parent, the new trace is returned with only the listener
        // attached; nothing is activated and no modules or levels are copied.
        if ((parentTrace != null) && parentTrace.trc_trace_is_activated_p())
        {
            trace.activate();

            /**
             * carry on the input mods from parent trace to the sub configuration
             * trace.
             */
            trc_mods trcMods = parentTrace.trc_get_input_filter_mods();
            Enumeration modEnum = trcMods.elements();
            while (modEnum.hasMoreElements())
            {
                trace.addInputModule((String) modEnum.nextElement());
            }

            /**
             * carry on the output mods from parent trace to the sub
             * configuration trace.
             */
            trc_mods trcoutMods = parentTrace.trc_get_output_filter_mods();
            Enumeration modoutEnum = trcoutMods.elements();
            while (modoutEnum.hasMoreElements())
            {
                trace.addOutputModule((String) modoutEnum.nextElement());
            }

            /**
             * carry on the input filter level
             */
            trace.setInputLevel(parentTrace.trc_get_input_filter_level());
            /**
             * carry on the output filter level from parent trace to sub config
             * filter level
             */
            trace.setOutputLevel(parentTrace.trc_get_output_filter_level());
        }
        return trace;
    }

    /**
     * Derives a sub-trace from the root configuration's trace; returns null when the root
     * configuration has no trace.
     */
    public Trace getNewSubtraceObj(){
    	Trace trace = kboManager.getRootConfig().getTrace();
    	Trace subTrace = null;
    	if(!DataUtil.isNullorEmpty(trace))
    		subTrace = getSubTrace(trace.getSceTrace());

    	return subTrace;
    }

    /*
     * Returns the read-only, invisible and required flags ("T"/"F") of the cstic
     * combined with its superior or subordinate cstic
     *
     */
    public ArrayList getCsticFacetsArrayList(Cstic cstic)
    {
    	// Returns three "T"/"F" strings in the order read-only, invisible, required, each the OR
    	// of the cstic and its counterpart. With a subordinate configuration on the instance, the
    	// counterpart is the same-named cstic on that configuration's root instance; otherwise it
    	// is the same-named cstic on the orchestrated instance's first shared instance. Required
    	// counts only when the cstic has no values. If no counterpart is found every flag stays
    	// false, giving [F, F, F] even for a read-only cstic. Example: cstic read-only,
    	// counterpart required and empty gives [T, F, T].
    	if(cstic == null)
    		return null;
        ArrayList csticFacetArrayList = new ArrayList();
        Instance inst = cstic.getInstance();
        Cstic superCstic = null;
        boolean isSuperCsticReadOnly = false;
        boolean isSuperCsticInvisible = false;
        boolean isSuperCsticRequired = false;
        boolean isSubCsticReadOnly = false;
        boolean isSubCsticInvisible = false;
        boolean isSubCsticRequired = false;

        // In this branch the given cstic is the superior side and the subordinate root's cstic the
        // subordinate side.
        if(kboManager.getSubordinateConfiguration(cstic.getInstance()) != null){
        	Instance subConfigRootInstance = kboManager.getSubordinateConfiguration(cstic.getInstance()).getRootInstance();
        	Cstic subCstic = subConfigRootInstance.getCstic(cstic.getName());
        	if(subCstic != null){
        		isSubCsticReadOnly = subCstic.isReadOnly();
        		isSubCsticInvisible = subCstic.isInvisible();
        		isSubCsticRequired = subCstic.isRequired() && !subCstic.hasValues();
        		isSuperCsticReadOnly = cstic.isReadOnly();
        		isSuperCsticInvisible = cstic.isInvisible();
        		isSuperCsticRequired = cstic.isRequired() && !cstic.hasValues();
        	}
        }
        else {
            // In this branch the given cstic is the subordinate side and the first shared instance
            // supplies the superior cstic.
            OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
            if(orchInst != null){
                Instance superiorInstance = orchInst.getFirstSharedInstance();
        		if(superiorInstance != null){
        			superCstic = superiorInstance.getCstic(cstic.getName());
        			if(superCstic != null){
        				isSuperCsticReadOnly = superCstic.isReadOnly();
        				isSuperCsticInvisible = superCstic.isInvisible();
        				isSuperCsticRequired = superCstic.isRequired() && !superCstic.hasValues();
        				isSubCsticReadOnly = cstic.isReadOnly();
        				isSubCsticInvisible = cstic.isInvisible();
        				isSubCsticRequired = cstic.isRequired() && !cstic.hasValues();
        			}
        		}
            }
        }
        if(isSubCsticReadOnly || isSuperCsticReadOnly)
           csticFacetArrayList.add("T");
        else
        	csticFacetArrayList.add("F");
        if(isSubCsticInvisible || isSuperCsticInvisible)
        	csticFacetArrayList.add("T");
        else
        	csticFacetArrayList.add("F");
        if(isSubCsticRequired || isSuperCsticRequired)
        	csticFacetArrayList.add("T");
        else
        	csticFacetArrayList.add("F");

       	return csticFacetArrayList;
    }

    /**
     * Prefers facets from the orchestrated cstic of the same name; when there is no orchestrated
     * instance or it lacks that cstic, the plain instance cstic is used. If neither exists the
     * facet keeps null defaults and false flags. The returned CsticFacet is always a new object.
     */
    public CsticFacet getCsticFacetsForInstance(Instance inst, String csticName)
	{
    	boolean check = false;
    	CsticFacet cFacet = new CsticFacet();
    	OrchestratedInstance orchInstance = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
        String [] defaultvalue= null;
		boolean readonly = false;
		boolean require = false;
		boolean invisible = false;

        if(orchInstance !=null){
            OrchestratedCstic orchAttribute = orchInstance.getCstic(csticName);
            if(orchAttribute != null){
                check = true;
                defaultvalue = orchAttribute.getType().getDefaultValues();
                readonly = orchAttribute.isReadOnly();
                require = orchAttribute.isRequired();
                invisible = orchAttribute.isInvisible();
            }
            else{
            	// When the orchestrated instance has no such cstic, the facets are read from the
            	// plain instance cstic below.
            	check = false;
            }
        }
        if(!check){
        	Cstic cstic = inst.getCstic(csticName);
        	if(cstic !=null){
	        	defaultvalue = cstic.getType().getDefaultValues();
	        	readonly = cstic.isReadOnly();
	        	require = cstic.isRequired();
	        	invisible = cstic.isInvisible();
        	}
        }

        cFacet.setDefaultvalueFacet(defaultvalue);
        cFacet.setReadOnlyCsticFacet(readonly);
        cFacet.setRequiredCsticFacet(require);
        // The invisible flag is passed to the visibility setter, so true in that facet means
        // hidden.
        cFacet.setVisibilityCsticFacet(invisible);
		return cFacet;
	}

	/**
	 * Walks the instances in order and returns false at the first point where the running flag is
	 * false. An instance without the cstic keeps the previous instance's flag, so [read-only,
	 * missing, read-only] gives true, while a missing cstic on the first instance gives false. An
	 * empty or null list gives false, as does an empty name.
	 */
	private boolean checkReadOnlyCsticFacet(
			ArrayList listOfInstances, String csticName)
	{
		if(DataUtil.isNullorEmpty(csticName))
			return false;

		if(listOfInstances == null){
			listOfInstances = new ArrayList();
		}
		boolean readOnly = false;
		Cstic cstic = null;
		String[] values = null;

		for(int k = 0; k < listOfInstances.size(); k++){
			cstic = ((Instance)listOfInstances.get(k)).getCstic(csticName);
			if(cstic != null)
				readOnly = cstic.isReadOnly();

			if(readOnly == false){
				return false;
			}
		}
		return readOnly;
	}

	/**
	 * Returns the default values of the first instance in list order whose cstic yields a
	 * non-empty result: all type defaults for a multi-valued cstic, otherwise the single default
	 * wrapped in a one-element array. An empty name gives null; an empty or null list, or no
	 * defaults anywhere, also gives null.
	 */
	public String[] checkDefaultCsticFacet(ArrayList listOfInstances,
			String csticName)
	{
		if(DataUtil.isNullorEmpty(csticName))
			return null;

		if(listOfInstances == null){
			listOfInstances = new ArrayList();
		}
		Cstic cstic = null;
		String[] values = null;

		for(int k = 0; k < listOfInstances.size(); k++){
			cstic = ((Instance)listOfInstances.get(k)).getCstic(csticName);
			if(cstic != null){
				if(cstic.isMultiValued()){
					values = cstic.getType().getDefaultValues();
				}
				else if(cstic.getType().getDefaultValue() != null){
						values = new String[1];
						values[0] = cstic.getType().getDefaultValue();
				}
			}
			if(values != null && values.length > 0){
				break;
			}
		}
		return values;
	}//end of checkDefaultCsticFacet

	public void checkRequiredCstic(Cstic cstic, CsticFacet csticFacet){
		if(!DataUtil.isNullorEmpty(cstic) && !DataUtil.isNullorEmpty(csticFacet)){
			boolean isCsticRequired = false;
			// Only ever raises the required facet: an already true facet is left as is, a false
			// one takes the cstic's own required flag.
			if(!csticFacet.isRequiredCsticFacet()){
				isCsticRequired = cstic.isRequired();
				csticFacet.setRequiredCsticFacet(isCsticRequired);
			}
		}
	}

	/**
	 * Each formMessage overload looks the key up in the message resource for the session locale
	 * and fills the given arguments into its placeholders. A ResourceException is logged and
	 * turned into null, so callers that log the result may pass null on.
	 */
	public String formMessage(String key)
	{
			try
			{
				return IIPCConstants.rs.getMessageResource(getLocale())
						.getMessage(key);
			}
			catch (ResourceException e)
			{
				logging.throwing(e);
				return null;
			}
	}

	public String formMessage(String key, Object arg1)
	{
			try
			{
				return IIPCConstants.rs.getMessageResource(getLocale())
						.getMessage(key, arg1);
			}
			catch (ResourceException e)
			{
				logging.throwing(e);
				return null;
			}
	}

	public String formMessage(String key, Object arg1, Object arg2)
	{
			try
			{
				return IIPCConstants.rs.getMessageResource(getLocale())
						.getMessage(key, arg1, arg2);
			}
			catch (ResourceException e)
			{
				logging.throwing(e);
				return null;
			}
	}

	public String formMessage(String key, Object arg1, Object arg2, Object arg3)
	{
			try
			{
				return IIPCConstants.rs.getMessageResource(getLocale())
						.getMessage(key, arg1, arg2, arg3);
			}
			catch (ResourceException e)
			{
				logging.throwing(e);
				return null;
			}
	}

	public String formMessage(String key, Object arg1, Object arg2, Object arg3,
			Object arg4)
	{
			try
			{
				return IIPCConstants.rs.getMessageResource(getLocale())
						.getMessage(key, arg1, arg2, arg3, arg4);
			}
			catch (ResourceException e)
			{
				logging.throwing(e);
				return null;
			}
	}

	/**
	 * Array form for messages with more than four arguments or a variable count.
	 */
	public String formMessage(String key, Object[] arg)
	{
			try
			{
				return IIPCConstants.rs.getMessageResource(getLocale())
						.getMessage(key, arg);
			}
			catch (ResourceException e)
			{
				logging.throwing(e);
				return null;
			}
	}

    /**
     * Needs a non-null manager and session; every formMessage overload depends on it.
     */
    private Locale getLocale()
    {
    	return kboManager.getEALSession().getLanguage().get_locale();
    }

	/**
	 * handling of exception to trace additional info to logging sys
	 * and to throw exception for calling BO agent
	 */
	public void logErrorAndThrowException(ILoggingHandle loc, String exc) throws KBException
	{
		// Logs only when error severity is enabled, but always throws, so callers never continue
		// past this call.
		if (loc.beError())
		{
			loc.errorT(exc);
		}
		throw (new KBException(exc));
	}

	/**
	 * handling of exception to trace additional info to logging sys
	 */
	public void logDebugAndThrowException(ILoggingHandle loc, String exc)
	{
		// Logs at debug level through this class's static handle when loc reports debug enabled;
		// it throws nothing.
		if (loc.beDebug())
		{
			logging.debugT(exc);
		}
	}

	/**
	 * Method to Read the Custom Class and fetch the values for the input field
	 *
	 */
	public String getCsticValueFromCustomClass(String csticName, KnowledgeBase kbObj)
	{
		String[] temp;
		CsticType[] customCsticTypes;
		InstanceType[] customInstanceTypes;

		if((csticName == null) || (kbObj == null))
			return null;

		// Only the first instance type named "R_CDP_CUSTOMIZER" is searched. Each cstic type whose
		// name matches ignoring case is checked, and the first non-empty value of its static
		// domain is returned. If a match has only empty values the scan goes on with later types,
		// and null is returned when nothing is found or either argument is null.
		customInstanceTypes = kbObj.getInstanceTypes("R_CDP_CUSTOMIZER");
		if(customInstanceTypes.length > 0)
		{
			customCsticTypes = customInstanceTypes[0].getCsticTypes();

			for(int i=0; i<customCsticTypes.length; i++)
			{
				if(customCsticTypes[i].getName().equalsIgnoreCase(csticName))
				{
					temp = customCsticTypes[i].getStaticDomain();
					for(int k=0; k<temp.length; k++){
						if(!DataUtil.isNullorEmpty(temp[k]))
							return temp[k];
					}
				}
			}
		}
		return null;
	}

	/**
	 * Method to get the factData
	 */
	public FactData getFactData(tmsi_fact fact,  ArrayList<tmsi_fact> theFactList, Config config)
	{
		// Converts one engine fact into FactData and attaches its justifications. For a DDB fact
		// the passed config is replaced by the EAL config of the fact's instance; other facts keep
		// the passed config. The configuration id stays null when no config is known. theFactList
		// is the visited list shared by the whole recursive walk.
		if(!DataUtil.isNullorEmpty(fact)){
			FactData factData = null;
			fact_imp expl_fact = fact_imp.expl_get_fact(fact);
			ddbi_fact ifact = null;
			ddb_inst ddbInst = null;
			if (fact instanceof ddbi_fact){
				ifact = (ddbi_fact)fact;
				ddbInst = ifact.ddb_get_inst();
			}
			String configId = null;
			if(ddbInst != null){
				config = ddbInst.ddb_get_cfg().getEALConfig();
			}

			if(config != null)
				configId = kboManager.getConfigName(config);

			Fact factObj = Fact.getFact(expl_fact, config);
			if(!DataUtil.isNullorEmpty(factObj)){
				factData = ContainerUtil.createFactData(factObj, this.kboManager,  configId);
			}

            // Recursion point: getJustifications expands the trigger facts through getFacts, which
            // calls back into this method. Facts already in theFactList return an empty array
            // there, which ends cycles.
            IJustificationData[] justifications = getJustifications(ifact, theFactList);
			// factData stays null when Fact.getFact yields nothing, and null is then returned.
			if(factData != null)
				factData.setJustifications(justifications);
			return factData;
		}
		return null;
	}

	/**
	 * Method to get the FactData which are the trigger facts of justification
	 */
	public FactData[] getFacts(tmsc_justification jst, ArrayList<tmsi_fact> theFactList, Config config)
	{
		// Produces one FactData per trigger element, in trigger order, including null entries when
		// getFactData finds no front-end fact. Already visited trigger facts are not skipped here;
		// their justifications come back empty because the visited check sits in the justification
		// methods. A null or empty justification gives null.
		if(!DataUtil.isNullorEmpty(jst)){

			List<FactData> factList = new ArrayList<FactData>();
			FactData[] facts = null;

			tmsc_trigger trigger = jst.tms_get_jst_trigger();
			Enumeration triggers = null;
			Enumeration e = trigger.tms_trigger_elements();

			//TriggerFacts of a fact
			while(e.hasMoreElements()){
				tmsi_fact currentFact = (tmsi_fact)e.nextElement();

				FactData factData = getFactData(currentFact, theFactList, config);
				factList.add(factData);
			}
			facts = factList.toArray(new FactData[factList.size()]);
			return facts;
		}
		return null;
	}

	/**
	 * Unlike the other overload, a null or empty justification gives an empty array rather than
	 * null. A trigger that is not a DDB fact raises exc_internal_error, and triggers already in
	 * theFactList are left out of the result.
	 */
	public FactData[] getFacts(ExternalJustification jst, ArrayList<tmsi_fact> theFactList, Config config){
		List<FactData> factList = new ArrayList<FactData>();
		FactData[] facts = null;
		if(!DataUtil.isNullorEmpty(jst))
		{
			Object triggers = jst.getExternalTriggerFacts();
			//TriggerFacts of a fact
			Enumeration extFacts = cons_cell_ImprovementUtil.elements(triggers);
			while(extFacts.hasMoreElements())
			{
                tmsi_fact currentFact = (tmsi_fact)extFacts.nextElement();
                if (!(currentFact instanceof ddbi_fact)) {
                    throw new exc_internal_error("getFacts not a DDB fact" + currentFact);
                }
                ddbi_fact ifact = ((ddbi_fact)currentFact);
                //skip facts which were already visited
                if (theFactList.contains(ifact))
                   continue;
				FactData factData = getFactData(currentFact, theFactList, config);
				factList.add(factData);
			}
		}
		facts = factList.toArray(new FactData[factList.size()]);
		return facts;
	}
	/**
	 * Method to get the JustificationData to tms fact
	 */
	public JustificationData[] getJustificationForTmsFact(tmsi_fact fact, ArrayList<tmsi_fact> factList, Config config)
	{
		// Guards against cycles first: a fact already in factList yields an empty array, and
		// otherwise it is added before any descent, so the caller's list grows as a side effect. A
		// null list starts a fresh walk. Nothing is collected for an empty fact or a null config.
		// Normal justifications are converted through the front-end Justification; external ones
		// take their dependency code and name from the engine object. Each record gets trigger
		// facts from getFacts.
		java.util.ArrayList<JustificationData> justificationData = new java.util.ArrayList<JustificationData>();
		if(factList == null)
			factList = new java.util.ArrayList<tmsi_fact>();
		if(factList.contains(fact))
			return justificationData.toArray(new JustificationData[justificationData.size()]);
	      factList.add(fact);
		if(!DataUtil.isNullorEmpty(fact) && config != null)
		{
			String configName="";
			justification jst = null;
			Justification just = null;


			if(config != null)
				configName = kboManager.getConfigName(config);
			//Normal Justifications of a fact
			Object fact_justifications = fact.tms_get_fact_justifications();
			if(fact_justifications != null)
			{
				Enumeration e = cons_cell_ImprovementUtil.elements(fact_justifications);

				while(e.hasMoreElements())
				{
					tmsc_justification curr_jst = (tmsc_justification)e.nextElement();
					jst = justification_imp.expl_get_justification(curr_jst);
					just = null;
					just = Justification.getJustification(jst, config);
					JustificationData jstData = ContainerUtil.createJustificationData(just, this.kboManager, configName);
					FactData[] facts = getFacts(curr_jst, factList, config);
					jstData.setTriggerFacts(facts);
					justificationData.add(jstData);
				}
			}
		    //External Justifications of a fact
			Object extJsts = fact.getExternalJustifications();
			if(extJsts != null)
			{
				Enumeration e = cons_cell_ImprovementUtil.elements(extJsts);

				while(e.hasMoreElements())
				{
					ExternalJustification curr_jst = (ExternalJustification )e.nextElement();
					JustificationData jstData = new JustificationData();
					String[] dependency = curr_jst.getDepenedency();
					String dependencyName = curr_jst.getDepenedencyName();
					jstData.setDependencyCode(dependency);
					jstData.setDependencyName(dependencyName);
					jstData.setConfigId(configName);
					FactData[] facts = getFacts(curr_jst, factList, config);
					jstData.setTriggerFacts(facts);
					justificationData.add(jstData);
				}

			}
		}
		return justificationData.toArray(new JustificationData[justificationData.size()]);
	}

	/**
	 * Method to get the JustificationData to ddb Facts
	 */
	public JustificationData[] getJustifications(ddbi_fact fact, ArrayList<tmsi_fact> factList)
	{
		// Same walk as getJustificationForTmsFact, but the configuration comes from the EAL config
		// of the fact's own instance instead of a parameter. External justification records here
		// all carry the fixed EXT_JUSTIFICATION name.
		java.util.ArrayList<JustificationData> justificationData = new java.util.ArrayList<JustificationData>();

		if(factList == null)
			factList = new java.util.ArrayList<tmsi_fact>();

		if(factList.contains(fact))
			return justificationData.toArray(new JustificationData[justificationData.size()]);

		factList.add(fact);
		if(!DataUtil.isNullorEmpty(fact))
		{
			ddb_inst ddbInst = fact.ddb_get_inst();
			Config config = null;
			if(ddbInst != null)
				config = ddbInst.ddb_get_cfg().getEALConfig();

			// The configuration name is requested even when no instance or EAL config was found,
			// in which case config is null.
			String configName = kboManager.getConfigName(config);

			justification jst = null;
			Justification just = null;

			//Normal Justifications of a fact
			Object fact_justifications = fact.tms_get_fact_justifications();
			if(fact_justifications != null)
			{
				Enumeration e = cons_cell_ImprovementUtil.elements(fact_justifications);

				while(e.hasMoreElements())
				{
					tmsc_justification curr_jst = (tmsc_justification)e.nextElement();
					jst = justification_imp.expl_get_justification(curr_jst);
					just = null;
					just = Justification.getJustification(jst, config);
					JustificationData jstData = ContainerUtil.createJustificationData(just, this.kboManager, configName);
					FactData[] facts = getFacts(curr_jst, factList, config);
					jstData.setTriggerFacts(facts);
					justificationData.add(jstData);
				}
			}

			//External Justifications of a fact
			Object extJsts = fact.getExternalJustifications();
			Enumeration e = cons_cell_ImprovementUtil.elements(extJsts);


			while(e.hasMoreElements())
			{
				ExternalJustification curr_jst = (ExternalJustification )e.nextElement();
				JustificationData jstData = new JustificationData();
				String[] dependency = curr_jst.getDepenedency();
				jstData.setDependencyCode(dependency);
				String dependencyName = curr_jst.getDepenedencyName();
				// The engine's name read on the previous line is replaced, so every external
				// record from this method shows the same label.
				dependencyName = EXT_JUSTIFICATION;
				jstData.setDependencyName(dependencyName);
				jstData.setConfigId(configName);
				FactData[] facts = getFacts(curr_jst, factList, config);
				jstData.setTriggerFacts(facts);
				justificationData.add(jstData);
			}
		}
		return justificationData.toArray(new JustificationData[justificationData.size()]);
	}

	/**
	 * This method creates the JustificationData objects for the given EAL object Justification
	 * @param just the justification object
	 * @param config The config from which justification was derived
	 * @return JustificationData the justification data
	 */
	public JustificationData[] getJustificationData(Justification just, Config config)
	{
		// Entry point from a front-end Justification: it goes to the engine justification, then
		// its TMS justification, then that justification's fact. A DDB fact is expanded by
		// getJustifications, which takes its config from the fact, and any other fact by
		// getJustificationForTmsFact with the given config. Both start with a fresh visited list.
		// The result is null if any link in that chain is missing.
		JustificationData[] justifications = null;
		if(!DataUtil.isNullorEmpty(just))
		{
			justification jst = just.getEngineJustification();
			tmsc_justification tmsJst = null;
			tmsi_fact tmsFact = null;
			ddbi_fact ifact = null;
			if(!DataUtil.isNullorEmpty(jst))
				tmsJst = jst.getTMSJustification();
			if(!DataUtil.isNullorEmpty(tmsJst)){
				tmsFact = tmsJst.tms_get_jst_fact();
				if (tmsFact instanceof ddbi_fact){
					ifact = (ddbi_fact)tmsFact;
					justifications = getJustifications(ifact, null);
				}
				else {
					justifications = getJustificationForTmsFact(tmsFact, null, config);
				}
		}
		}
		return justifications;
	}

	/**
	 * Turns a value of an ADT cstic into a fully qualified instance name. A null or empty cstic,
	 * or a type that is not ADT, returns the value unchanged; a null type falls through to the ADT
	 * handling. A "$" value is read as an instance uid and looked up in the cstic's engine
	 * configuration. Any other value is treated as an instance name and mapped to its orchestrated
	 * first shared instance. When no instance is found the input is returned; lookup errors in the
	 * named branch are logged as warnings.
	 */
	public String getActualADTValue(Cstic cstic, String valueName)
	{
		String cmdInstId = valueName;
		if(!DataUtil.isNullorEmpty(cstic))
		{
			CsticType type = cstic.getType();
			//if this cstic in not ADT type , then directly return the input parameter
			if(type != null && !type.isADT())
			{
				return valueName;
			}

			//value names starting with "$" carry the instance UID
			if(!DataUtil.isNullorEmpty(valueName) && valueName.startsWith("$"))
			{
				Integer instUid = parseInstUId(valueName);
				Config config = cstic.getInstance().getConfig();
				configuration engineConfig = config.getSceConfig();
				ddbc_inst ddbInst = (ddbc_inst) engineConfig.ddb_get_inst_by_uid(instUid);
				if(!DataUtil.isNullorEmpty(ddbInst))
					cmdInstId = kboManager.getFullyQualifiedInstanceName(ddbInst);

			}
			else {
				// resolve the named instance to its first shared instance
				try
				{
					// Any exception in this lookup only costs the mapping: the warning is logged
					// and cmdInstId keeps the original value.
					Instance adtInst = kboManager.getInstance(valueName);
					OrchestratedInstance orchestratedInstance = kboManager.getOrchestratedInstanceManager().getOrchestratedInstance(adtInst);
					if(orchestratedInstance != null && orchestratedInstance.getFirstSharedInstance() != null)
					{
						cmdInstId = kboManager.getFullyQualifiedInstanceName(orchestratedInstance.getFirstSharedInstance());
					}
				}
				catch (Exception e)
				{
					logging.warningT("Instance relation for ADT value can not be determined: " + valueName);
				}
			}
		}

		return cmdInstId;
	}

	// the instance UID follows the leading "$" and ends before an optional '-'
	private Integer parseInstUId(String valueName) {
		String id = null;
		// Example: "$12-3" gives "12" and so 12, "$7" gives 7; text between "$" and the dash that
		// is not an integer throws NumberFormatException.
		int dash = valueName.indexOf('-');
		if (dash != -1) {
			id = valueName.substring(1, dash);
		} else {
			id = valueName.substring(1);
		}
		return Integer.valueOf(id);
	}

	/**
	 * @param cstic the cstic to be checked
	 * @return returns true if cstic kind is 3 or 4, false otherwise
	 */
	public boolean isCsticRestrictable(kb_cstic cstic){
		// A null or empty cstic is not restrictable.
		if(DataUtil.isNullorEmpty(cstic))
			return false;
		int value = cstic.kb_get_kind();
		return (value == 4 || value == 3);
	}

	/**
	 * @param inst the DDB instance to be checked
	 * @return returns true if the inst belongs to a DDB which has classical depedency configured
	 * false otherwise
	 */
	public boolean belongsToClassical(ddbc_inst inst){
		// Defaults to true: a null or empty instance logs KBO031 and returns true, and an instance
		// without a DDB or without a knowledge base also gives true. Only when the KB exists does
		// its classical-dependency flag decide.
		boolean belongsToClassical = true;
		String methodName = "KbUtils.belongsToClassical(...)";
		if(DataUtil.isNullorEmpty(inst))
		{
			logging.errorT(formMessage("KBO031", methodName));
			return true;
		}
		ddbc instDdb = inst.ddb_get_ddb();
		if(!(DataUtil.isNullorEmpty(instDdb)))
		{
			if(instDdb.ddb_get_kb() != null)
				belongsToClassical = inst.ddb_get_ddb().ddb_get_kb().kb_has_classical_dep_p();
		}
		return belongsToClassical;
	}

	/**
	 * This method is to check whether the passed kb_cstic is of type Balanced or Aggregated
	 */
	public static boolean isBalOrAggr(kb_cstic fromKbCstic){
		// No null guard: a null argument throws NullPointerException. Only kind 6 gives true.
		int kind = fromKbCstic.kb_get_kind();
		if(kind == 6){
			return true;
		}
		return false;
	}

	/**
	 * Given Instance type representation (as used by UI) return InstanceType object
	 * @param config
	 * @param instanceTypeId
	 * @return InstanceType
	 */
	public static InstanceType getInstanceType(Config config, String instanceTypeId){
		// Expects three "|"-separated tokens; only the second (type name) and third (uid) are
		// used. Example: "C1|R_A|42" returns the first type named R_A whose uid is 42, or null if
		// none matches. Fewer than three tokens throw ArrayIndexOutOfBoundsException and a
		// non-numeric uid throws NumberFormatException.
		String[] tokens = instanceTypeId.split("\\|");//"CONFIG_TYPE_ID|TYPE_NAME|TYPE_UID"
		String instTypeName = tokens[1];
		int instTypeUid = Integer.parseInt(tokens[2]);

		InstanceType instanceType = null;
		InstanceType instanceTypes[] = config.getInstanceTypes(instTypeName);
		int size = instanceTypes.length;
		for(int i = 0; i < size;i++){
			if(instTypeUid == instanceTypes[i].getUid()){
				instanceType = instanceTypes[i];
				break;
			}
		}
		return instanceType;
	}


	/**
	 * Returns the semi instance id, i.e. the part of the instance name before "("
	 * (such as "r_a1" for "r_a1(1)"). Names without "(" are returned unchanged.
	 * @param instName
	 * @return semi instance string id
	 */
	public static String getSemiInstId(String instName){
		// A null or empty name is logged as an error and gives null; otherwise the cut happens at
		// the first "(".
		String methodName = "getSemiInstId(...)";
		if(DataUtil.isNullorEmpty(instName)){
			logging.errorT("Null Instance name passed to method: " + methodName);
			return null;
		}

		if(instName.indexOf("(") != -1)
			return (instName.substring(0, instName.indexOf("(")));

		return instName;

	}

	/**
	 * Returns true if the value is defaulted by KB.  Otherwise, returns false
	 */
	public static boolean isDefaultValue(ddbc_inst ddbInst, kb_cstic cstic, cstic_value value) {

		// True only when the value fact has a default-type justification and that is its only
		// justification. Example: a default plus a user justification gives two justifications and
		// so false, since the default counts as overridden. The fact found for the value is cast
		// to ddbi_fact and used without a null check.
		ddb_fact val_fact = ddbInst.ddb_find_fact(cstic, ddbc_facet.C_VAL, value);

		Object all_justs = ((ddbi_fact) val_fact).tms_get_fact_justifications();

		ddbInst.ddb_get_ddb();
		boolean default_justs_exist =
			ddbc.ddb_has_justification_of_type(val_fact, knowledge_type.C_DEFAULT, false);


		// If no default justification then definitely not the case
		if (default_justs_exist == true) {

			//  Was default justification determined to have been overwritten by some other justification
			if (all_justs != null && cons_cell_ImprovementUtil.length(all_justs) == 1)
				return true;

		} else
			return false;

		return false;
	}

	/**
	 * This method reads the MCI ROOT CLASS name from the config Model
	 */
	public String getMCIRootCLassName(KnowledgeBase kb)
	{
		return getCsticValueFromCustomClass("R_CDP_MCI_ROOT_CLASS_NAME",kb);

	}

	/**
	 * This method reads the cache contents from all the specified regions
	 * in the properties file
	 * @param regionName - name of the region for which content needs to be read
	 */
	public static List readCacheForRegion(String regionName){
		// Returns one list of cache strings per region that could be read, holding entries that
		// are knowledge bases, KB tables or KB descriptors; other entry types are skipped. Regions
		// or facades that are missing are only logged and contribute no list, so positions in the
		// result do not line up with the configured names. Example: "R1|R2" with R2 missing gives
		// a single list. Exceptions are logged and whatever was collected so far is returned.
		ArrayList<ArrayList<String>> returnList = new ArrayList<ArrayList<String>>();
		 try
           {
			    if(cacheProp == null)
			    {
			    	cacheProp = new Properties();
			    	// A missing resource makes getResourceAsStream return null, and
			    	// Properties.load then throws NullPointerException, which lands in the generic
			    	// catch below.
			    	cacheProp.load(KbUtils.class.getResourceAsStream(CACHE_FILE_LOCATION));
			    }

			    // An unknown key is only logged; get then returns null, nothing is read and an
			    // empty list is returned.
			    if(!cacheProp.containsKey(regionName))
			    	logging.errorT("Validation|Provided input not valid.");

			    String regionsToRead =(String ) cacheProp.get(regionName);

			    if(!DataUtil.isNullorEmpty(regionsToRead))
			    {
			        CacheRegionFactory factory = CacheRegionFactory.getInstance();

				    // Region names are split on a literal "|"; the backslashes stop split from
				    // treating it as a regex alternation.
				    String [] regionArray = regionsToRead.split("\\|");
				    for(int i=0;i<regionArray.length;i++)
				    {
				    	ArrayList<String> regionList = new ArrayList<String>();
				    	CacheRegion region = factory.getCacheRegion(regionArray[i]);
				    	if(DataUtil.isNullorEmpty(region))
				    		logging.errorT("Info|Cache Region "+regionArray[i]+" not found :");
				    	else
				    	{
				    		CacheFacade facade = region.getCacheFacade();
				    		if(DataUtil.isNullorEmpty(facade))
				    			logging.errorT("Info|Cache Facade for region "+regionArray[i]+" not found :");
				    		else
				    		{
				    			try
					    		{
				    				Set cacheKeys = facade.keySet();
					    			Iterator keyIterator = cacheKeys.iterator();
					    			while(keyIterator.hasNext())
					    			{
					    				String key = (String) keyIterator.next();
					    				if(facade.get(key) instanceof KnowledgeBase){
					    					regionList.add(((KnowledgeBase)facade.get(key)).getCacheString());
					    				}
					    				else if (facade.get(key) instanceof kb_table_imp)
					    				{
					    					regionList.add(((kb_table_imp)facade.get(key)).getCacheString());
					    				}
					    				else if (facade.get(key) instanceof kb_descriptor_imp)
					    				{
					    					regionList.add(((kb_descriptor_imp)facade.get(key)).getCacheString());
					    				}
					    			}
					    			// A region's list is added only after all its keys were read;
					    			// an exception while reading drops that region's partial list.
					    			returnList.add(regionList);
				    		    }
					    		catch(Exception fe)
					    		{
					    			logging.traceThrowableT(500,"Error while reading cache objects from region",fe);
					    		}
				    		}
				    	}
				    }
			    }
		} catch (FileNotFoundException e) {
			logging.traceThrowableT(500,"No file with the given file Name",e);
		} catch (Exception ce) {
			logging.traceThrowableT(500,"Error while reading cache objects from region",ce);
		}
        return returnList;
    }

	/**
	 * This method clears the cache contents from all the specified regions
	 * in the properties file
	 * @param regionName - name of the region for which content needs to be removed
	 */
   public static String clearCacheForRegion(String regionName){
	   // Builds a status text made of segments such as "Info|Cache Region R2 not found :" or
	   // "Success| Successfully removed cache from region R1 :", one per configured region. An
	   // unknown key adds a validation segment and then yields no regions. Errors per region are
	   // appended and the loop continues; errors outside the loop end it and add a final error
	   // segment.
	   String returnMessage = "";
   try
   {
	    if(cacheProp == null)
	    {
	    	cacheProp = new Properties();
	    	cacheProp.load(KbUtils.class.getResourceAsStream(CACHE_FILE_LOCATION));
	    }

	    if(!cacheProp.containsKey(regionName))
			  returnMessage += "Validation|Provided input not valid. :";

	    String regionsToDelete = (String)cacheProp.get(regionName);

	    if(!DataUtil.isNullorEmpty(regionsToDelete))
	    {
	    CacheRegionFactory factory = CacheRegionFactory.getInstance();
	    String [] regionArray = regionsToDelete.split("\\|");
	    for(int i=0;i<regionArray.length;i++)
	    {
	    	CacheRegion region = factory.getCacheRegion(regionArray[i]);
	    	if(DataUtil.isNullorEmpty(region))
	    		returnMessage+="Info|Cache Region "+regionArray[i]+" not found :";
	    	else
	    	{
	    		CacheFacade facade = region.getCacheFacade();
	    		if(DataUtil.isNullorEmpty(facade))
	    			returnMessage+="Info|Cache Facade for region "+regionArray[i]+" not found :";
		    	else
		    	{
		    		try
		    		{
		    			// A region with no keys is reported as empty and remove is not called.
		    			if((facade.keySet() != null) && (!facade.keySet().isEmpty()))
		    			{
		    				// The success segment is appended as soon as remove returns; the
		    				// region's content is not checked again.
		    				facade.remove("**");
		    				returnMessage+="Success| Successfully removed cache from region "+regionArray[i]+" :";
		    			}
		    			else
		    			  returnMessage+="Info|Cache region "+regionArray[i]+" is empty";
		    		}
		    		catch(Exception fe)
		    		{
		    			logging.traceThrowableT(500,"Error while removing cache objects from region",fe);
		    			returnMessage+="Error| "+fe.getMessage()+" on removing entries from region "+regionArray[i]+" :";
		    		}
		    	 }
	    	}
	    }
		}
	} catch (FileNotFoundException e) {
		logging.traceThrowableT(500,"No file with the given file Name",e);
		returnMessage = returnMessage + "Error|Property file missing :";
	} catch (Exception ce) {
		logging.traceThrowableT(500,"Error while removing cache objects from region",ce);
		returnMessage = returnMessage + "Error| "+ce.getMessage()+" :";
	}
	   return returnMessage;
    }

   /**
    * Method to return the fully qualified instance name.
    *
    * @param ddbInst instance for which the name is requested
    * @return fully qualified instance name
    */
   public static String getFullInstanceName(ddbc_inst ddbInst)
   {
       // Strips the "product: " prefix from the engine instance's string form and puts the EAL
       // config name in front when it is not null; if the string form is "product: X" and the
       // config is named C, the result is "CX". It assumes the instance's configuration has an EAL
       // config. A null or empty instance gives null.
       if (DataUtil.isNullorEmpty(ddbInst))
           return null;

       String instName = ddbInst.toString();
       if(instName.contains("product: "))
    	   instName = instName.replace("product: ","");
       String configName = ddbInst.ddb_get_cfg().getEALConfig().getName();
       return null == configName ? instName : configName + instName;
   }

   /**
	 * Method to get the ExplOwner Object for the Author
	 */
	public static expl_owner getExplOwnerForDbValue(String dbAuthor, ddbc m_ddb){
		// Maps the author text to a knowledge type and returns the matching owner of the DDB.
		// User, default, external system, sync and soft sync each have their own owner; every
		// other type falls back to the load owner.
		expl_owner excpOwner = null;

		ddbc_kntype kntype = ddbc_kntype.ddb_get_kntype(dbAuthor);

        if(kntype.equals(ddbc_kntype.C_USER))
            excpOwner = m_ddb.ddb_get_user_owner();
        else if(kntype.equals(ddbc_kntype.C_DEFAULT))
            excpOwner = m_ddb.ddbx_get_generic_default_owner();
        else if(kntype.equals(ddbc_kntype.C_EXTERNAL_SYSTEM))
            excpOwner = m_ddb.ddb_get_external_system_owner();
        else if(kntype.equals(ddbc_kntype.C_SYNC))
            excpOwner = m_ddb.getSyncOwner();
        else if(kntype.equals(ddbc_kntype.C_SOFT_SYNC))
            excpOwner = m_ddb.getSoftSyncOwner();
        else
            excpOwner = m_ddb.ddb_get_load_owner();

        return excpOwner;
	}

   /**
    * Method to vaildate whether group is conflicting.
    *
    * @param instance instance for which conflicts have to be checked
    * @param groupName group name for which conflicts have to be checked.
    * @return true if the passed group is conflicting. False otherwise
    */
   public boolean isGroupConflicting(Instance instance, String groupName)
   {
   	// Returns true at the first cstic of the group whose first shared cstic the manager reports as
   	// conflicting for this instance; an empty or missing group gives false.
   	OrchestratedCstic[] cstics = kboManager.getCsticsInGroup(instance, groupName);
   	if(!DataUtil.isNullorEmpty(cstics))
   	{
   		for(OrchestratedCstic cstic : cstics){
   			if(kboManager.getCsticConflicting(cstic.getFirstSharedCstic(), instance))
   				return true;
   		}
   	}
       return false;
   }

   /** Method to vaildate whether group is required.
    *
    * @param instance instance for which the group has to be checked
    * @param groupName group name which has to be checked.
    * @return true if the passed group is required. False otherwise
    */
   public boolean isGroupRequired(Instance instance, String groupName)
   {
       // A group is required when any of its cstics is required but still holds the nil value, or
       // is balanced with an offer value below its require value. Example: offer "3" and require
       // "5" give a difference of -2, so true. Both values are parsed with Double.valueOf, so
       // non-numeric text throws NumberFormatException. A null manager gives false.
       if (null != kboManager) {
           OrchestratedCstic[] orchestratedCstic = kboManager.getCsticsInGroup(instance, groupName);
           if (!DataUtil.isNullorEmpty(orchestratedCstic)) {
               for (OrchestratedCstic oCstic : orchestratedCstic) {
                   boolean required = oCstic.isRequired();
                   if (required && (oCstic.getValue().equals(CsticType.getNilString())))
                   {
                       return true;
                   }
                   if (oCstic.isBalanced()) {
                       double difference;
                       difference = (Double.valueOf(oCstic.getOfferValue()).doubleValue()) -
                               (Double.valueOf(oCstic.getRequireValue()).doubleValue());
                       if (difference < 0) {
                           return true;
                       }
                   }
               }
           }
        }
        return false;
    }

   /**
    * Derives product name and type from the external form of the instance's class and the logical
    * system from its configuration's knowledge base, then loads that product's KB at the manager's
    * effective date. A found KB is registered with the manager for this instance. No KB means
    * nothing is registered, and lookup errors are only logged.
    */
   public void determineKbForFutureUse(ddbc_inst ddbInst)
   {
	   oo_class objCls = (oo_class)ddbInst.ddb_get_inst_type();
	   String productName = objCls.kb_get_external_form().kb_get_class_name();
	   String productType = objCls.kb_get_external_form().kb_get_object_type().kbrtx_get_table_name();
	   String logsys = ddbInst.ddb_get_cfg().cfg_get_kb().kb_logsys();
	   SAPDate effectiveKBDate = kboManager.getKbEffectiveDate();
	   KnowledgeBase kb = null;
	   try
	   {
		   kb = kboManager.findOrLoadKnowledgeBase(null,
	                                               logsys, null, null, effectiveKBDate, null, null, productName, productType);
		   if (kb == null) {
			   return;
		   }
		   kboManager.addKnowledgeBaseforInstance(ddbInst,kb);
	   }
	   catch(Exception e)
	   {
		   logging.traceThrowableT(500, "Error in KB find process for product: "+productName+":"+productType, e);
	   }
   }

   /**
    * Creates a configuration only when a knowledge base is given and the manager says this
    * instance needs a subconfiguration; otherwise it returns null. Profiles are looked up by the
    * table name and class name of the instance's class, and the first one is used. A null or empty
    * profile list logs KBO011 and returns null. The new configuration gets a fresh sub-trace of
    * the root configuration's trace, which is null when the root has none.
    */
   public Config createSubConfigForInstance(ddbc_inst inst, KnowledgeBase kb)
   {
	   if(null != kb && kboManager.isSubConfigCreationRequired(inst)){
		   EalSession session = kboManager.getEALSession();
		   String profile = "";
		   String[] profiles = kb.getProfiles(((oo_class)inst.ddb_get_inst_type()).kb_get_external_form().kb_get_object_type().kbrtx_get_table_name(),
				                              ((oo_class)inst.ddb_get_inst_type()).kb_get_external_form().kb_get_class_name());
		    if(profiles == null || profiles.length == 0){
		    	String err = kboManager.getInstanceofKBUtils().formMessage("KBO011", kb.getKbName());
		    	logging.errorT(err);
		    	return null;
		    }
		    profile =  profiles[0];
		    return session.createConfig(kb, profile, kboManager.getConfigContext(),
				       kboManager.getInstanceofKBUtils().getNewSubtraceObj(), kboManager);
	   } else
		   return null;
   }

	//For Debug
	public static void getConfigDumpTMS(Config config, String fileName){
		// The configuration's engine object must be a cfg_imp, or a ClassCastException is thrown.
		cfg_imp cfgImp = (cfg_imp) config.getSceConfig();
		tmsc tms = cfgImp.cfg_get_ddb().ddb_get_tms();
		ByteArrayOutputStream bios = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(bios);
		pw.println();
		tms.tms_dump("TMS Dump",pw);
		pw.flush();
		try {
			// The dump is rendered fully in memory first and then written to fileName, replacing
			// any existing file; write errors are only printed to standard error.
			FileOutputStream fos = new FileOutputStream(new File(fileName));
			fos.write(bios.toByteArray());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
}
}
