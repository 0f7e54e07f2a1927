/*
 * Converts configuration-engine objects (instances, cstics, cstic values, instance types, cstic
 * types, justifications, facts and prices) into the data beans passed to clients. Most entry
 * points accept an optional KBOManager. When one is given, status, domain, group, facet and naming
 * data come from the manager and its orchestrated-instance mapping, which links an instance to
 * shared instances in superior or subordinate configurations. When it is null, the same data is
 * read directly from the Cstic or Instance. Cstic containers are built in layers: the header, then
 * the status flags, then values through setCsticValues and createValueDataList, and finally
 * descriptions, MIME objects and prices. The "Delta" variants fill only names and value names.
 */
package com.sap.custdev.projects.fbs.slc.kbo.util;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticInfoGroupInterestData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IMimeObjects;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPriceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticHeader;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.FactData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.InstanceTypeData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.JustificationData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.MimeObjects;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.PriceData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.TextDescription;
import com.sap.custdev.projects.fbs.slc.kbo.CsticFacet;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedCstic;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstance;
import com.sap.custdev.projects.fbs.slc.kbo.local.OrchestratedInstanceManager;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.EalSession;
import com.sap.sce.front.base.Fact;
import com.sap.sce.front.base.Instance;
import com.sap.sce.front.base.InstanceType;
import com.sap.sce.front.base.Justification;
import com.sap.sce.front.base.KnowledgeBase;
import com.sap.sce.front.base.Price;
import com.sap.sce.front.base.PricingConditionRate;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.tc.logging.Location;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class ContainerUtil implements AuthorConstants {

    private static Location location = Location.getLocation(ContainerUtil.class);

    private static final String SAPSCRIPT_CONTINOUS_LINE = "";
    /**
     * Used by setFormSection both as the name of the cstic looked up on the instance and as the
     * key under which its value is stored on the instance bean.
     */
    private static final String SCREEN_AREA_CSTIC_NAME = "SCP_FORM_SECTION";

    /**
     * Passes isBeingDeleted as false, so the status, author and form-section fields are filled.
     * The cast holds because the four-argument method builds an InstanceData, and it returns null
     * in the same cases that method does.
     */
    public static InstanceData createInstanceCont(Instance instance, boolean getMimeObjects, KBOManager kboManager) {
        return (InstanceData) createInstanceCont(instance, false, getMimeObjects, kboManager);
    }

    /**
     * Delegates with applyFilter set to false.
     */
    public static CsticData createCsticCont(Cstic cstic, boolean withDescription, KBOManager kboManager, boolean isConfigContainer) {
        return createCsticCont(cstic, withDescription, kboManager, false, isConfigContainer);
    }

    /**
     * Resolves the cstic through the orchestrated instance when the manager knows the instance, so
     * data comes from the shared cstic when one exists. isConfigContainer is passed as false, so
     * each value bean also gets its "U"/"S" author.
     */
    public static CsticData createCsticCont(String csticName, Instance inst, boolean withDescription, KBOManager kboManager) {
        OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrchestratedInstance(inst);
        if (orchInst != null) {
            OrchestratedCstic orchCstic = orchInst.getCstic(csticName);
            if (orchCstic != null) {

                // When shared cstics exist, the first one is the source. Otherwise the
                // orchestrated cstic supplies its own data, and the value list is not built here.
                Cstic[] cstics = orchCstic.getSharedCstics();
                if (cstics != null && cstics.length > 0)
                    return createCsticCont(cstics[0], withDescription, kboManager, false);
                else
                    return orchCstic.getCsticData(withDescription);
            } else {
                // The orchestrated instance has no cstic of this name, so the plain instance cstic
                // is converted instead.
                Cstic cstic = inst.getCstic(csticName);
                return createCsticCont(cstic, withDescription, kboManager, false);
            }
        } else {
            // The instance is not orchestrated, so its own cstic is converted directly.
            Cstic cstic = inst.getCstic(csticName);
            return createCsticCont(cstic, withDescription, kboManager, false);
        }
    }

    /**
     * Builds a complete cstic bean in a fixed order: header, facet-driven
     * read-only/required/visible flags, consistency and completeness, ADT data, author, domain
     * flags, values, optional description, positions, MIME objects, and finally delta prices for
     * the static domain. Each source that has a manager-backed variant is read from the manager
     * when kboManager is non-null and from the cstic otherwise.
     */
    public static CsticData createCsticCont(Cstic cstic, boolean withDescription, KBOManager kboManager, boolean applyFilter, boolean isConfigContainer) {
        CsticData csticContainer = new CsticData();

        final String sublocation = "getCstic(...)";

        try {
            final String[] dynamicDomainValues;
            // The dynamic domain is computed once here and handed to setCsticValues, so it is not
            // looked up again for this cstic's own values.
            if (kboManager != null) {
                dynamicDomainValues = kboManager.getDynamicDomain(cstic);
            } else {
                dynamicDomainValues = cstic.getDynamicDomain();
            }
            ICsticHeader csticHeader = new CsticHeader();
            CsticType csticType = cstic.getType();

            csticHeader.setCsticName(cstic.getName());
            csticHeader.setCsticLname(cstic.getLangDependentName());

            boolean csticMulti = cstic.isMultiValued();
            csticHeader.setCsticMulti(new Boolean(csticMulti));

            // The additional-values flag also decides, in createValueDataList, whether selectable
            // values come from the typical domain or from the dynamic domain.
            final boolean csticAddit = csticType.isAdditionalValuesAllowed();
            csticHeader.setCsticAdd(new Boolean(csticAddit));

            // The manager's group list is preferred, because the cstic type's own groups are used
            // only when there is no manager.
            if (kboManager != null) {
                csticHeader.setCsticGroups(kboManager.getCsticGroups(cstic));
            } else {
                csticHeader.setCsticGroups(csticType.getCsticGroups());
            }
            csticHeader.setCsticUnit(csticType.getUnit());

            final boolean csticConstrained;
            // cstic domain restriction, irrespective of multi or single
            boolean isDomainInterval = cstic.isDomainAnInterval() || cstic.isDynamicDomainAtomicSequence();
            // A cstic counts as constrained when its domain is an interval or its dynamic domain
            // is an atomic sequence, whether it is single- or multi-valued.
            csticConstrained = isDomainInterval;

            csticHeader.setCsticConstrained(csticConstrained);
            csticHeader.setCsticValueType(new Integer(csticType.getValueType()));

            csticHeader.setCsticUnit(csticType.getUnit());
            csticHeader.setCsticEntryFieldMask(csticType.getEntryFieldMask());
            Integer typeLength = csticType.getTypeLength() == null ? null : csticType.getTypeLength();
            csticHeader.setCsticTypeLength(typeLength);

            Integer numberScale = csticType.getNumberScale() == null ? null : csticType.getNumberScale();
            csticHeader.setCsticNumberScale(numberScale);
            csticHeader.setCsticVarSearchRelevent(new Boolean(cstic.isVariantSearchRelevant()));

            // The display mode is stored as its decimal string form.
            csticHeader.setCsticDisplayMode(String.valueOf(cstic.getDisplayMode()));
            csticContainer.setCsticHeader(csticHeader);

            CsticFacet csticFacet = null;

            // get facet info for the cstic
            if (kboManager != null) {
                // The manager is queried by the cstic's instance and name, with a fresh empty list
                // passed on each call. A non-null facet then replaces the cstic's own flags.
                final ArrayList facetList = new ArrayList();
                csticFacet = kboManager.getCsticFacetsForInstance(cstic.getInstance(), facetList, cstic.getName());
            }
            // setcsticreadonly and default only if user specified no facets
            // else it will be depending upon the facets related info
            final boolean isCsticReadOnly;
            final boolean isCsticInvisible;
            final boolean isCsticRequired;
            // Facet values take precedence. Without a facet, or without a manager, the cstic's own
            // read-only, invisible and required states are used.
            if (csticFacet != null) {
                isCsticReadOnly = csticFacet.isReadOnlyCsticFacet();
                isCsticInvisible = csticFacet.isVisibilityCsticFacet();
                isCsticRequired = csticFacet.isRequiredCsticFacet();
            } else {
                isCsticReadOnly = cstic.isReadOnly();
                isCsticInvisible = cstic.isInvisible();
                isCsticRequired = cstic.isRequired();
            }
            csticContainer.setCsticReadonly(new Boolean(isCsticReadOnly));
            csticContainer.setCsticRequired(new Boolean(isCsticRequired));
            // The bean stores visibility, so the invisible flag is negated.
            csticContainer.setCsticVisible(new Boolean(!isCsticInvisible));

            boolean isCsticConsistent;
            // The manager's conflict check is used when available, and the cstic is consistent
            // exactly when it is not conflicting.
            if (kboManager != null) {
                isCsticConsistent = !kboManager.getCsticConflicting(cstic, cstic.getInstance());
            } else {
                isCsticConsistent = !cstic.isConflicting();
            }
            csticContainer.setCsticConsistent(new Boolean(isCsticConsistent));
            // Completeness stays false for any inconsistent cstic and is only evaluated otherwise.
            boolean isCsticComplete = false;
            if (isCsticConsistent) {
                if (kboManager != null) {
                    isCsticComplete = kboManager.getCsticCompletness(cstic, cstic.getInstance(), isCsticRequired);
                } else {
                    // Without a manager, a non-required cstic is always complete, and a required
                    // one needs a non-blank value. For example, values {" "} give hasValues false,
                    // so the cstic is incomplete; {"A","B"} give true; {} gives false. Only a
                    // single-element array is checked for blankness.
                    String[] values = cstic.getValues();
                    boolean hasValues = values != null && values.length > 0;
                    if (values != null && values.length == 1) {
                        for (String value : values) {
                            hasValues = (!(value.trim().length() == 0));
                        }
                    }
                    isCsticComplete = (!isCsticRequired || hasValues) ? true : false;
                }
            }
            csticContainer.setCsticComplete(new Boolean(isCsticComplete));

            // ADT value type
            if (csticType.isADT()) {
                // The ADT flag and class name are set only for ADT types and stay unset otherwise.
                csticContainer.setIsCsticTypeADT(new Boolean(csticType.isADT()));
                InstanceType instanceType = cstic.getValueInstanceType();
                // The class name is null when the value instance type is missing or has no name.
                String className = instanceType == null || instanceType.getName() == null ? null : instanceType.getName();
                csticContainer.setAdtClassName(className);
            }
            String csticAuthor = getCsticAuthor(cstic, kboManager);
            csticContainer.setCsticAuthor(csticAuthor);

            // This differs from the constrained flag above: it also counts a typical-domain
            // interval, but not an atomic-sequence dynamic domain.
            final boolean domainIsInterval = cstic.isDomainAnInterval() || csticType.isTypicalDomainAnInterval();
            csticContainer.setCsticDomainIsInterval(new Boolean(domainIsInterval));
            csticContainer.setDynamicDomainValues(dynamicDomainValues);
            // Values are built after the header and flags. Passing the already computed dynamic
            // domain means setCsticValues recomputes it only if it is null.
            setCsticValues(cstic, csticContainer, kboManager, dynamicDomainValues, isConfigContainer);
            if (withDescription) {
                String[] descriptionLines = cstic.getDescriptionLines();
                String[] formatInfo = cstic.getDescriptionFormatInfo();
                csticContainer.setCsticTextDescription(getDescription(formatInfo, descriptionLines));
            }

            // A position of -1 means no group position, and the field is left unset.
            int pos = csticType.getCsticGroupPosition();
            if (pos != -1) {
                csticContainer.setCsticGroupPosition(new Integer(pos));
            }

            csticContainer.setCsticInstPosition(new Integer(cstic.getPosition()));

            // MIME object for the cstic
            final String mimeProperty = "ipc/mimes/documents/";
            // The returned list holds type/object pairs, which getMimeObjects turns into beans.
            List mimeObjects = cstic.getDocumentNames(mimeProperty);
            csticContainer.setCsticMimes(getMimeObjects(mimeObjects));
			
            csticContainer.setIsAggregating(cstic.isAggregating());
            
            // The static-domain delta prices are converted entry by entry into IPriceData under
            // the same keys.
            final Map<String, PricingConditionRate> deltaPrices = cstic.getDeltaPrices();
            final Map<String, IPriceData> deltaPriceData = createDeltaPriceData(deltaPrices);
            csticContainer.setStaticDomainDeltaPrices(deltaPriceData);
    

            return csticContainer;
        } catch (Throwable e) {
            throw e;
        }

    }
    
    /**
     * Converts the input map into a corresponding map, but using <code>IPriceData</code> 
     * as value. Therefore, the instances of <code>PricingConditionRate</code> are
     * converted into corresponding instances of <code>IPriceData</code>.    
     */
    public static Map<String, IPriceData> createDeltaPriceData(Map<String, PricingConditionRate> deltaPrices){
    	// A null input yields an empty map, not null. A null rate value inside the map reaches
    	// createPriceData and throws NullPointerException there.
    	Map<String, IPriceData> priceData = new HashMap<String, IPriceData>();
    	if (deltaPrices == null){
    		return priceData;
    	}
    	
    	String tmpKey = null;
    	PricingConditionRate tmpVal = null;
    	Iterator<String> it = deltaPrices.keySet().iterator();
    	while (it.hasNext()){
    		tmpKey = it.next();
    		tmpVal = deltaPrices.get(tmpKey);
    		priceData.put(tmpKey, createPriceData(tmpVal));
    	}
    	
    	return priceData;
    }
    
    /**
     * Converts the input <code>PricingConditionRate</code> into an instance of <code>IPriceData</code>
     */
    public static IPriceData createPriceData(PricingConditionRate rate){
    	// Rejects null explicitly, so callers such as createValueDataList check for null before
    	// calling.
    	if (rate == null){
    		throw new NullPointerException("The passed parameter may not be null.");
    	}
    	
    	IPriceData priceData = new PriceData();
    	// The pricing unit becomes the quantity fields, while the condition rate value and unit
    	// become the pricing-rate fields.
    	priceData.setQuantity(rate.getPricingUnitValue());
    	priceData.setFormattedQuantity(rate.getPricingUnitValueAsString());
    	priceData.setQuantityUnit(rate.getPricingUnitName());
        
    	priceData.setPricingRate(rate.getConditionRateValue());
    	priceData.setFormattedPricingRate(rate.getConditionRateValueAsString());
    	priceData.setPricingUnit(rate.getConditionRateUnitName());
        
        return priceData;
    }
    
    /**
     * Converts the input <code>Price</code> into an instance of <code>IPriceData</code>
     */
    public static IPriceData createPriceData(Price price){
		if (price == null){
    		throw new NullPointerException("The passed parameter may not be null.");
    	}
		
    	IPriceData priceData = new PriceData();
    	// new BigDecimal(double) keeps the exact binary value, while the formatted string uses
    	// Double.toString. For example, a quantity of 0.1 becomes the BigDecimal
    	// 0.1000000000000000055511151231257827... but the formatted text "0.1".
    	priceData.setQuantity(new BigDecimal(price.getQuantity()));
    	priceData.setFormattedQuantity(Double.toString(price.getQuantity()));
    	priceData.setQuantityUnit(price.getQuantityUnit());
        
    	priceData.setPricingRate(new BigDecimal(price.getValue()));
    	priceData.setFormattedPricingRate(Double.toString(price.getValue()));
    	priceData.setPricingUnit(price.getUnit());
        
        return priceData;
    }
    
    /**
     * Returns only the pricing rate condition delta price formatted as String.
     * The conversion of the BigDecimal to an equivalent String depends on the langDep flag.
     * @param deltaPrice The <code>PricingConditionRate</code> whose representation is needed by the caller
     * @param langDep The flag indicating whether we should return the formatted String
     * or simply the BigDecimal converted to String.
     */
    public static String getDeltaPriceAsString(PricingConditionRate deltaPrice, boolean langDep){
		if (deltaPrice == null){
			return null;
		}
		// With langDep the engine's formatted string is returned. Otherwise the raw BigDecimal's
		// toString is returned, for example "12.50".
		return langDep ? deltaPrice.getConditionRateValueAsString() : deltaPrice.getConditionRateValue().toString();
    }
    
    /**
     * Returns only the pricing rate condition delta price formatted as String.
     * The conversion of the BigDecimal to an equivalent String depends on the langDep flag.
     * @param deltaPrice The <code>IPriceData</code> whose representation is needed by the caller
     * @param langDep The flag indicating whether we should return the formatted String
     * or simply the BigDecimal converted to String.
     */
    public static String getDeltaPriceAsString(IPriceData deltaPrice, boolean langDep){
		if (deltaPrice == null){
			return null;
		}
		// Mirrors the PricingConditionRate variant, using the formatted rate stored by
		// createPriceData for the language-dependent case.
		return langDep ? deltaPrice.getFormattedPricingRate() : deltaPrice.getPricingRate().toString();
    }
    
	//Methods for Delta Configuration starts here
	public static CsticData createCsticContDelta(Cstic cstic, boolean withDescription, KBOManager kboManager) {
        CsticData csticContainer = new CsticData();

        try {
            String sublocation = "getCstic(...)";

            ICsticHeader csticheader = new CsticHeader();
            csticheader.setCsticName(cstic.getName());

            csticContainer.setCsticHeader(csticheader);

            // kboManager must be non-null here, because setCsticValuesDelta calls it without a
            // null check.
            setCsticValuesDelta(cstic, csticContainer, kboManager);

            return csticContainer;
        } catch (Throwable e) {
            throw e;
        }

    }
	//Methods for Delta Configuration ends here

	
    // to check if the cstic is user owned
    public static String getCsticAuthor(Cstic cstic, KBOManager kboManager) {
        // Returns a one-space string when the cstic is user owned and null otherwise. With a
        // manager, a cstic that is not itself user owned still counts as user owned when the
        // same-named cstic on the first shared instance is user owned.
        String author = null;
        try {
            if (kboManager == null) {
                if (cstic.isUserOwned()) { // the indication for user owned
                                            // cstics
                    author = " ";
                }
            } else {
                if (cstic.isUserOwned()) {
                    author = " ";
                } else {
                    Instance inst = cstic.getInstance();
                    // findOrCreate is used, so an orchestrated entry may be created for an
                    // instance that had none.
                    OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
                    if (orchInst != null) {
                        Instance mappedInst = orchInst.getFirstSharedInstance();
                        if (mappedInst != null) {
                            Cstic mappedCstic = mappedInst.getCstic(cstic.getName());
                            if (mappedCstic != null && mappedCstic.isUserOwned()) {
                                author = " ";
                            }
                        }
                    }
                }
            }
            return author;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Builds one bean per description line, with ids 0, 1, 2 and so on, each paired with the
     * format entry at the same index. A null or empty format array becomes an array of nulls, so
     * each line gets a null format. For example, two lines and a null format give ids 0 and 1,
     * both with a null format.
     */
    public static ITextDescription[] getDescription(String[] format, String[] description) {
        if (description == null)
            description = new String[0];
        if (format == null || format.length == 0) {
            format = new String[description.length];
        }
        ITextDescription text = null;
        List lstText = new ArrayList();
        for (int i = 0; i < description.length; i++) {
            text = new TextDescription();
            text.setTextLineId(new Integer(i));
            // save the text format information
            text.setTextFormat(format[i]);
            text.setTextLine(description[i]);
            lstText.add(text);
        }
        // Returns null rather than an empty array when there are no lines, including when
        // description is null.
        if (!lstText.isEmpty()) {
            return (TextDescription[]) lstText.toArray(new TextDescription[lstText.size()]);
        } else {
            return null;
        }
    }

    /**
     * Collects the value beans for one cstic: first its own values, then for ADT cstics with a
     * manager, values from the subordinate configuration's root cstic and from the mapped parent
     * instance's cstic. The merged result is stored on the container as an array.
     */
    public static void setCsticValues(Cstic cstic, CsticData csticContainer, KBOManager kboManager, String[] dynamicDomainValues, boolean isConfigContainer) {
        try {
            ArrayList<CsticValueData> csticValTemp = new ArrayList<CsticValueData>();

            ICsticValueData csticValCont = null;
            String[] csticVals = cstic.getValues();

            // Callers such as createCsticCont pass a precomputed domain. It is looked up here only
            // when null is given.
            if (dynamicDomainValues == null) {
                if (kboManager != null) {
                    dynamicDomainValues = kboManager.getDynamicDomain(cstic);
                } else {
                    dynamicDomainValues = cstic.getDynamicDomain();
                }
            }

            // The cstic's own assigned, default and selectable values come first in the list.
            createValueDataList(cstic, csticVals, kboManager, csticValTemp, dynamicDomainValues, isConfigContainer);

            CsticType type = cstic.getType();
            Instance csticInst = cstic.getInstance();

            if (kboManager != null && type.isADT()) {
                Config subConfig = kboManager.getSubordinateConfiguration(csticInst);
                if (!DataUtil.isNullorEmpty(subConfig)) {
                    Cstic subConfigCstic = subConfig.getRootInstance().getCstic(cstic.getName());
                    if (!DataUtil.isNullorEmpty(subConfigCstic)) {
                        // Add only values not already in csticVals
                        String[] subCsticVals = subConfigCstic.getValues();
                        // When both lists are non-empty, only subordinate values not already
                        // assigned on this cstic are added. For example, own values {A,B} and
                        // subordinate values {B,C} add only C. When this cstic has no values, all
                        // subordinate values are added.
                        if (!DataUtil.isNullorEmpty(subCsticVals) && !DataUtil.isNullorEmpty(csticVals)) {
                            List<String> csticValList = Arrays.asList(csticVals);
                            ArrayList<String> tmp = new ArrayList<String>();
                            for (String val : subCsticVals) {
                                if (!csticValList.contains(val)) {
                                    tmp.add(val);
                                }
                            }
                            if (!tmp.isEmpty()) {
                                createValueDataList(subConfigCstic, tmp.toArray(new String[tmp.size()]), kboManager, csticValTemp, dynamicDomainValues, isConfigContainer);
                            }
                        } else {
                            if (!DataUtil.isNullorEmpty(subCsticVals)) {
                                createValueDataList(subConfigCstic, subCsticVals, kboManager, csticValTemp, dynamicDomainValues, isConfigContainer);
                            }
                        }
                    }
                }

                // Only a root instance that is mapped to a shared instance can pull values from
                // the superior configuration's cstic of the same name.
                if (csticInst.isRootInstance()) {
                    OrchestratedInstanceManager orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();
                    OrchestratedInstance orchestratedInstance = orchestratedInstanceManager.getOrchestratedInstance(csticInst);
                    if (orchestratedInstance != null && orchestratedInstance.getFirstSharedInstance() != null) {
                        // The parent instance is located through its fully qualified name and then
                        // fetched from the manager.
                        String mappedParentInstName = kboManager.getFullyQualifiedInstanceName(csticInst);
                        if (!DataUtil.isNullorEmpty(mappedParentInstName)) {
                            Instance mappedParentInstance = kboManager.getInstance(mappedParentInstName);
                            Cstic superConfigCstic = mappedParentInstance.getCstic(cstic.getName());
                            if (!DataUtil.isNullorEmpty(superConfigCstic)) {
                                String[] parentCsticVals = superConfigCstic.getValues();
                                // Uses the same filtering as the subordinate case: parent values
                                // already assigned here are skipped, and all of them are added
                                // when this cstic has none.
                                if (!DataUtil.isNullorEmpty(parentCsticVals) && !DataUtil.isNullorEmpty(csticVals)) {
                                    List<String> csticValList = Arrays.asList(csticVals);
                                    ArrayList<String> tmp = new ArrayList<String>();
                                    for (String val : parentCsticVals) {
                                        if (!csticValList.contains(val)) {
                                            tmp.add(val);
                                        }
                                    }
                                    if (!tmp.isEmpty()) {
                                        createValueDataList(superConfigCstic, tmp.toArray(new String[tmp.size()]), kboManager, csticValTemp, dynamicDomainValues, isConfigContainer);
                                    }
                                } else {
                                    if (!DataUtil.isNullorEmpty(parentCsticVals)) {
                                        createValueDataList(superConfigCstic, parentCsticVals, kboManager, csticValTemp, dynamicDomainValues, isConfigContainer);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // An empty list becomes a zero-length array, so the container never gets null values
            // from here.
            CsticValueData[] valData = null;
            if (!csticValTemp.isEmpty()) {
                valData = new CsticValueData[csticValTemp.size()];
                valData = csticValTemp.toArray(valData);
            } else {
                valData = new CsticValueData[0];
            }
            csticContainer.setCsticValues(valData);

        } catch (Throwable e) {
            throw e;
        }
    }

    //Methods for Delta Configuration starts here
    public static void setCsticValuesDelta(Cstic cstic, ICsticData csticContainer, KBOManager kboManager) {
        try {
            ArrayList<CsticValueData> csticValTemp = new ArrayList<CsticValueData>();

            ICsticValueData csticValCont = null;
            String[] csticVals = cstic.getValues();

            createValueDataListDelta(cstic, csticVals, kboManager, csticValTemp);
            Cstic subConfigCstic = null;

            CsticType type = cstic.getType();
            Instance csticInst = cstic.getInstance();
            String mappedParentInstName = kboManager.getFullyQualifiedInstanceName(csticInst);
            List subConfList = new ArrayList();

            if (type.isADT()) {
                Config subConfig = kboManager.getSubordinateConfiguration(csticInst);
                if (!DataUtil.isNullorEmpty(subConfig)) {
                    subConfigCstic = subConfig.getRootInstance().getCstic(cstic.getName());
                    if (!DataUtil.isNullorEmpty(subConfigCstic)) {
                        // csticVals is reassigned to the source being appended, and each call adds
                        // that source's values after the existing entries.
                        csticVals = subConfigCstic.getValues();
                        createValueDataListDelta(subConfigCstic, csticVals, kboManager, csticValTemp);
                    }
                }

                if (csticInst.isRootInstance()) {
                    // Unlike setCsticValues, the parent cstic is taken straight from the
                    // orchestrated instance's first shared instance rather than resolved by name.
                    OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(csticInst);
                    if (orchInst != null) {
                        Instance mappedParentInstance = orchInst.getFirstSharedInstance();
                        if (mappedParentInstance != null) {
                            Cstic superConfigCstic = mappedParentInstance.getCstic(cstic.getName());
                            if (!DataUtil.isNullorEmpty(superConfigCstic)) {
                                csticVals = superConfigCstic.getValues();
                                createValueDataListDelta(superConfigCstic, csticVals, kboManager, csticValTemp);
                            }
                        }
                    }
                }
            }

            CsticValueData[] valData = null;
            if (!csticValTemp.isEmpty()) {
                valData = new CsticValueData[csticValTemp.size()];
                valData = csticValTemp.toArray(valData);
            } else {
                valData = new CsticValueData[0];
            }
            csticContainer.setCsticValues(valData);

        } catch (Throwable e) {
            throw e;
        }
    }
    //Methods for Delta Configuration ends here

    private static void createValueDataList(Cstic cstic, String[] csticVals, KBOManager kboManager, ArrayList<CsticValueData> csticValTemp, String[] dynamicDomainValues, boolean isConfigContainer) {
        CsticValueData csticValCont;
        String[] format;
        String[] description;
        try {
            CsticType type = cstic.getType();
            String[] defaultValues = type.getDefaultValues();
            String[] selectableValues = null;

            // When additional values are allowed, the typical domain is the selectable list.
            // Otherwise the dynamic domain passed in by the caller is used.
            if (type.isAdditionalValuesAllowed()) {
                selectableValues = cstic.getTypicalDomain();
            } else {
                selectableValues = dynamicDomainValues;
            }

            final Map<String, PricingConditionRate> deltaPrices = cstic.getDeltaPrices();
            // iterate the values and add
            Set<String> valueSet = new TreeSet<String>(type.getValueDisplayComparator());
            List<String> csticValList = null;
            if (!DataUtil.isNullorEmpty(csticVals)) {
                csticValList = Arrays.asList(csticVals);
                for (String value : csticVals) {
                    // Null entries are skipped in each source list before insertion.
                    if (null != value)
                        valueSet.add(value);
                }
            }

            List<String> csticDefaultList = null;
            if (!DataUtil.isNullorEmpty(defaultValues)) {
                csticDefaultList = Arrays.asList(defaultValues);
                for (String value : defaultValues) {
                    if (null != value)
                        valueSet.add(value);
                }
            }

            List<String> csticSelectableList = null;
            if (!DataUtil.isNullorEmpty(selectableValues)) {
                csticSelectableList = Arrays.asList(selectableValues);
                for (String value : selectableValues) {
                    if (null != value)
                        valueSet.add(value);
                }
            }

            for (String value : valueSet) {
                // A value of a single space is never turned into a bean.
                if (value.equals(" ")) {
                    continue;
                }

                csticValCont = new CsticValueData();

                // Assigned means present in this cstic's own value array.
                if (null != csticValList)
                    if (csticValList.contains(value))
                        csticValCont.setValueAssigned(true);

                if (null != csticSelectableList)
                    if (csticSelectableList.contains(value))
                        csticValCont.setValueIsDomainValue(true);

                boolean isDefault = false;
                // A value is marked default only if it is assigned and the cstic reports it as
                // default, so an unassigned type default gets false.
                if (csticValCont.getValueAssigned() && cstic.isValueDefault(value)) {
                    isDefault = true;
                }
                csticValCont.setValueDefault(isDefault);

                // Config containers omit the author. Otherwise "U" marks a user-owned value and
                // "S" any other.
                if (!isConfigContainer) { // creating value data container's value author
                    String valueAuthor = cstic.isValueUserOwned(value) ? "U" : "S";
                    csticValCont.setValueAuthor(valueAuthor);
                }

                // In case of ADT, pass the actual ADT value instead of the value key.
                if (kboManager != null && !DataUtil.isNullorEmpty(value) && type.isADT()) {
                    // For ADT cstics the key is replaced by the manager's actual value here, after
                    // the assigned, domain and default flags have used the key.
                    value = kboManager.getActualADTValue(cstic, value);
                }
                // for the known value types the internal
                // representation is the same as the display value

                switch (cstic.getValueType()) {
                // The value name is set only for these value types, and any other type leaves it
                // unset.
                case CsticType.TYPE_UNDEFINED:
                case CsticType.TYPE_STRING:
                case CsticType.TYPE_INTEGER:
                case CsticType.TYPE_FLOAT:
                case CsticType.TYPE_BOOLEAN:
                case CsticType.TYPE_DATE:
                case CsticType.TYPE_TIME:
                case CsticType.TYPE_CURRENCY:
                case CsticType.TYPE_CLASS:
                    csticValCont.setValueName(value);
                    break;
                default:
                    break;
                }
                format = cstic.getDescriptionFormatInfo(value);
                description = cstic.getDescriptionLines(value);

                csticValCont.setCsticTextDescription(getDescription(format, description));
                // The language-dependent name uses the language of the session owning the cstic's
                // configuration.
                csticValCont.setValueLname(cstic.getType().getValueLangDependentName(value, cstic.getInstance().getConfig().getSession().getLanguage()));

                // Selectable is tested with the possibly ADT-replaced value, while the
                // domain-value flag above used the original key.
                csticValCont.setValueSelectable(DataUtil.isPresentInArray(value, selectableValues)); // State of the value
                
                // The plain and language-dependent price strings come directly from the cstic for
                // this value.
                csticValCont.setValuePrice(cstic.getPrice(value));
                csticValCont.setValueLprice(cstic.getPriceLangDep(value));
                
                // Detailed price and delta price
                PricingConditionRate detailedPrice = cstic.getDetailedPrice(value);
                // Detailed and delta prices are converted only when present, and stay null
                // otherwise. The delta price is looked up by value in the map fetched once before
                // the loop.
                csticValCont.setDetailedPrice(detailedPrice == null ? null : createPriceData(detailedPrice));
                PricingConditionRate deltaPriceRate = deltaPrices == null ? null : deltaPrices.get(value);
                csticValCont.setDeltaPrice(deltaPriceRate == null ? null : createPriceData(deltaPriceRate));

                csticValTemp.add(csticValCont);
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    //Methods for Delta Configuration starts here
    private static void createValueDataListDelta(Cstic cstic, String[] csticVals, KBOManager kboManager, ArrayList<CsticValueData> csticValTemp) {
        // Delta form: one bean per value, in array order, holding only the value name,
        // ADT-replaced when applicable. No sorting or de-duplication is done. csticVals must be
        // non-null with no null elements, because its length is read and each entry is compared to
        // a single space.
        CsticValueData csticValCont = null;
        String[] format = null;
        String[] description = null;
        try {
            int i;
            CsticType type = cstic.getType();
            type.getDefaultValues();
            String[] selectableValues = null;

            selectableValues = cstic.getDynamicDomain();

            String value;
            for (i = 0, value = null; i < csticVals.length; i++) {
                value = csticVals[i];
                if (value.equals(" ")) {
                    continue;
                }

                csticValCont = new CsticValueData();
                // In case of ADT, pass the actual ADT value instead of the value key.
                if (kboManager != null && !DataUtil.isNullorEmpty(value) && type.isADT()) {
                    value = kboManager.getActualADTValue(cstic, value);
                }

                csticValCont.setValueName(value);

                csticValTemp.add(csticValCont);
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    // Methods for Delta Configuration ends here

    private void setCsticViews(ICsticData csticData, ICsticInfoGroupInterestData csticInfoGroup, CsticType csticType) {
        // set cstic view information
        if (isTrue(csticInfoGroup.getInterest_cstic_views())) {
            // Runs only when the interest flag is true, where isTrue treats null as false. Each
            // view character becomes a one-character string; for example, views {'A','B'} give
            // {"A","B"}. An empty view array leaves the field unset.
            List lstCsticViews = new ArrayList();
            char[] csticViews = csticType.getViews();
            int size = csticViews.length;
            for (int i = 0; i < size; i++) {
                lstCsticViews.add(String.valueOf(csticViews[i]));
            }
            if (!lstCsticViews.isEmpty()) {
                String[] csticViewsArr = (String[]) lstCsticViews.toArray(new String[lstCsticViews.size()]);
                csticData.setCsticViews(csticViewsArr);
            }
        }
    }

    // MIME info
    public static IMimeObjects[] getMimeObjects(List mimeObjects) {
        // The list alternates a type string with an object string. For example, [t1, o1, t2, o2]
        // yields two beans. A null or empty list returns null rather than an empty array.
        if (mimeObjects == null) {
            mimeObjects = new Vector();
        }

        List mimes = new ArrayList();

        IMimeObjects mimeObject = null;
        // The index steps by two, so elements i and i+1 form one pair.
        for (int i = 0; i < mimeObjects.size(); i += 2) {
            mimeObject = new MimeObjects();
            mimeObject.setMimeObjectType((String) mimeObjects.get(i));
            mimeObject.setMimeObject((String) mimeObjects.get(i + 1));

            mimes.add(mimeObject);
        }

        if (!mimes.isEmpty()) {
            return (IMimeObjects[]) mimes.toArray(new IMimeObjects[mimes.size()]);
        } else {
            return null;
        }
    }

    // instance types information
    public static void createInstTypeDataList(InstanceType[] instanceTypes, KBOManager kboMgr, Config config, List instanceTypeList) {
        // Appends one instance-type bean per element of instanceTypes to instanceTypeList, each
        // carrying its cstic-type beans. A null instanceTypes array adds nothing.
        try {
            if (instanceTypeList == null) {
                instanceTypeList = new ArrayList();
            }

            if (instanceTypes == null) {
                return;
            }

            // Non-part-instance support is the inverse of the configuration being classical.
            final boolean isConfigClassical = config.isClassical();

            int size = instanceTypes.length;
            IInstanceTypeData instanceType = null;
            KnowledgeBase kb = config.getKnowledgeBase();
            EalSession ealsession = null;
            for (int i = 0; i < size; i++) {
                instanceType = new InstanceTypeData();

                instanceType.setIsForNonPartInst(new Boolean(!isConfigClassical));
                instanceType.setLogsys(kb.getKbLogsys());
                instanceType.setName(instanceTypes[i].getName());
                if (kboMgr != null) {
                    // With a manager the id is "configName|typeName|uid", for example "C1|T|42".
                    // Without one it is just the uid, "42". The description language comes from
                    // the manager's session or from the config's session.
                    instanceType.setInstTypeId(kboMgr.getConfigName(config) + "|" + instanceTypes[i].getName() + "|" + instanceTypes[i].getUid());
                    instanceType.setConfigId(kboMgr.getConfigName(config));
                    ealsession = kboMgr.getEALSession();
                    instanceType.setDescription(instanceTypes[i].getDescription(ealsession.getLanguage()));
                } else {
                    ealsession = config.getSession();
                    instanceType.setDescription(instanceTypes[i].getDescription(ealsession.getLanguage()));
                    instanceType.setInstTypeId(String.valueOf(instanceTypes[i].getUid()));
                }
                instanceType.setUid(new Integer(instanceTypes[i].getUid()));

                instanceType.setCsticNames(instanceTypes[i].getCsticNames());
                CsticType[] csticTypes = instanceTypes[i].getCsticTypes();
                ICsticTypeData[] csticTypeData = null;
                List csticTypeDataList = new ArrayList();
                ICsticTypeData createCsticTypeData = null;
                // Cstic-type beans are attached only when the type reports a non-null array.
                if (csticTypes != null) {
                    for (int j = 0; j < csticTypes.length; j++) {
                        createCsticTypeData = ContainerUtil.createCsticTypeData(csticTypes[j], kboMgr);
                        csticTypeDataList.add(createCsticTypeData);
                    }
                    csticTypeData = (ICsticTypeData[]) csticTypeDataList.toArray(new ICsticTypeData[csticTypeDataList.size()]);
                    instanceType.setCsticTypeData(csticTypeData);

                }
                instanceTypeList.add(instanceType);
            }

        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * A null Boolean counts as false.
     */
    private boolean isTrue(Boolean bool) {
        if (bool != null && bool.booleanValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the type's flags, and the value type is stored as its decimal string.
     */
    public static ICsticTypeData createCsticTypeData(CsticType csticType, KBOManager kboMgr) {
        ICsticTypeData csticTypeContainer = new CsticTypeData();
        try {

            csticTypeContainer.setCsticTypeName(csticType.getName());

            // Set isADT
            csticTypeContainer.setIsADT(csticType.isADT());

            csticTypeContainer.setIsAggregating(csticType.isAggregating());

            // Set isBalanced
            csticTypeContainer.setIsBalanced(csticType.isBalanced());

            // Set isCaseSensitive
            csticTypeContainer.setIsCaseSensitive(csticType.isValueCaseSensitive());

            // Set valuetype
            csticTypeContainer.setValueType(Integer.toString(csticType.getValueType()));

        } catch (Throwable e) {

            throw e;
        }
        return csticTypeContainer;
    }

    /**
     * Copies the justification's dependency and conflict flags, plus the caller-supplied config
     * id, into a new bean.
     */
    public static JustificationData createJustificationData(Justification jst, KBOManager kboManager, String configId) {
        JustificationData jstContainer = new JustificationData();

        try {
            // Save info about the justification

            jstContainer.setConfigId(configId);

            jstContainer.setDependencyCode(jst.getDependency());

            jstContainer.setDependencyName(jst.getDependencyName());

            jstContainer.setIsCstrConflict(jst.isCstrConflict());

            jstContainer.setIsRestrDomConflict(jst.isRestrDomainConflict());

            jstContainer.setIsStaticDomConflict(jst.isStaticDomainConflict());

            jstContainer.setIsUserOwned(jst.isUserOwned());

            jstContainer.setIsValueConflict(jst.isValueConflict());

            jstContainer.setLanguageDependentName(jst.getLangDepName());

        } catch (Throwable e) {
            throw e;
        }
        return jstContainer;
    }

    /**
     * Copies fact identity, names and observable data into a bean. For an instance-bound fact it
     * adds the instance id and, for a root instance, the mapped parent configuration's instance
     * name. kboManager must be non-null when the fact has an instance.
     */
    public static FactData createFactData(Fact fact, KBOManager kboManager, String configId) {
        FactData factContainer = new FactData();

        try {

            factContainer.setBindingLangDepName(fact.getBindingLangDepName());

            factContainer.setConfigId(configId);

            factContainer.setFacetType(fact.getFacetType());

            factContainer.setFactId(fact.getUid());

            factContainer.setFactName(fact.getIndDepName());

            factContainer.setFactLname(fact.getLangDepName());
            // instance name
            Instance instance = fact.getInstance();
            String instanceId = null;
            String mappedParentConfigInstId = null;
            String fullyQualInstName = null;
            // The instance id is the manager's name for the underlying engine instance, and stays
            // null when there is no instance.
            if (!DataUtil.isNullorEmpty(instance)) {
                ddbc_inst ddbInst = (ddbc_inst) instance.getDdbInst();
                if (!DataUtil.isNullorEmpty(ddbInst)) {
                    instanceId = kboManager.getSemiInstName(ddbInst);
                }
                if (instance.isRootInstance()) {
                    // For root instances the mapped parent instance is the first shared instance,
                    // and it stays null when no orchestrated entry is returned.
                    OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(instance);
                    Instance mappedParentConfigInst = null;
                    if (orchInst != null) {
                        mappedParentConfigInst = orchInst.getFirstSharedInstance();
                    }

                    mappedParentConfigInstId = kboManager.getFullyQualifiedInstanceName(mappedParentConfigInst);
                    // Everything from the first "(" onward is cut. For example, "X(1)" becomes
                    // "X", and a name without "(" is kept whole.
                    if (mappedParentConfigInstId != null && mappedParentConfigInstId.indexOf("(") != -1) {
                        mappedParentConfigInstId = mappedParentConfigInstId.substring(0, mappedParentConfigInstId.indexOf("("));
                    }
                }
            }

            factContainer.setInstanceId(instanceId);

            factContainer.setMappedParentCfgInstId(mappedParentConfigInstId);

            factContainer.setIsUserOwned(fact.isUserCreated());

            factContainer.setObservableType(fact.getObservableType());

            factContainer.setObsName(fact.getObservableName());

            factContainer.setObsLangDepName(fact.getObservableLangDepName());
        } catch (Throwable e) {
            throw e;
        }
        return factContainer;
    }

    /**
     * Delta form of createInstanceCont: returns a bean holding only the instance id, or null for a
     * null instance. kboManager must be non-null, because it is called before any null check.
     */
    public static IInstanceData createInstanceContDelta(Instance inst, boolean getMimeObjects, KBOManager kboManager) {

        String name = null;

        Instance lastInstanceInSubConfig = null;

        IInstanceData instances = new InstanceData();;
        if (inst == null) {
            return null;
        }
        try {
            boolean isClassical = kboManager.isConfigSessionClassical();

            if (!isClassical) {
                if (kboManager != null) {
                    OrchestratedInstance orchInst = kboManager.getOrchestratedInstanceManager().findOrCreateOrchestratedInstance(inst);
                    // In non-classical sessions the last shared instance is the source, and the
                    // instance itself is used when there is none.
                    lastInstanceInSubConfig = orchInst.getLastSharedInstance();
                }
            }

            if (lastInstanceInSubConfig == null) { // Root level instance
                lastInstanceInSubConfig = inst;
            }

            // Drops the instance's own name length plus one character from the front. For example,
            // a full name "P.X" with name "P" gives "X".
            String instName = lastInstanceInSubConfig.getFullName().substring(lastInstanceInSubConfig.getName().length() + 1);

            String instLName = lastInstanceInSubConfig.getLangDepName().substring(lastInstanceInSubConfig.getName().length() + 1);

            String sUid = "" + lastInstanceInSubConfig.getUid();
            if (!isClassical) {
                if (kboManager != null) {
                    // Non-classical ids are the manager's name for the engine instance, while
                    // classical ids are the plain uid.
                    instances.setInstId(kboManager.getSemiInstName((ddbc_inst) lastInstanceInSubConfig.getDdbInst()));
                }
            } else {
                instances.setInstId(sUid); // only UID
            }

        } catch (Throwable e) {
            throw e;
        }
        return instances;
    }

    /**
     * Returns null for a null instance, or when no orchestrated entry or first shared instance is
     * found. kboManager must be non-null, because it is dereferenced first. Names, description,
     * type data and form section come from the last shared instance, while ids come from the first
     * shared instance in non-classical sessions.
     */
    public static IInstanceData createInstanceCont(Instance inst, boolean isBeingDeleted, boolean getMimeObjects, KBOManager kboManager) {

        OrchestratedInstanceManager orchestratedInstanceManager = kboManager.getOrchestratedInstanceManager();

        if (inst == null) {
            return null;
        }

        OrchestratedInstance orchestratedInstance = orchestratedInstanceManager.findOrCreateOrchestratedInstance(inst);
        if (null == inst || orchestratedInstance == null || orchestratedInstance.getFirstSharedInstance() == null) {
            return null;
        }

        Instance lastInstanceInSubConfig = null;

        InstanceData instances = new InstanceData();
        try {
            boolean isClassical = kboManager.isConfigSessionClassical();

            // Deleted instances skip conflict and completeness flags, author, form section and the
            // user-specialized flag.
            if (!isBeingDeleted) {
                if (!isClassical) {
                    if (kboManager != null) {
                        boolean isConflicting = kboManager.isConflicting(inst);
                        instances.setIsInstConflicting(new Boolean(isConflicting));
                        instances.setIsInstConsistent(new Boolean(!isConflicting));
                        instances.setIsInstComplete(new Boolean(kboManager.isComplete(inst)));

                        // Only this branch sets the last shared instance. In classical sessions,
                        // and for deleted instances, the instance itself is used.
                        lastInstanceInSubConfig = orchestratedInstance.getLastSharedInstance();
                    }
                } else {
                    boolean isConflicting = inst.isConflicting();
                    instances.setIsInstConflicting(new Boolean(isConflicting));
                    instances.setIsInstConsistent(new Boolean(!isConflicting));
                    instances.setIsInstComplete(new Boolean(inst.isComplete()));
                }
            }

            if (lastInstanceInSubConfig == null) { // Root level instance
                lastInstanceInSubConfig = inst;
            }

            String instName = lastInstanceInSubConfig.getFullName().substring(lastInstanceInSubConfig.getName().length() + 1);

            instances.setInstName(instName);

            String instLName = lastInstanceInSubConfig.getLangDepName().substring(lastInstanceInSubConfig.getName().length() + 1);
            instances.setInstLname(instLName);

            // The uid of the passed instance, not of a shared one, is used as the classical id.
            String sUid = "" + inst.getUid(); // original uid

            if (!isClassical) {
                if (kboManager != null) {
                    if (orchestratedInstance != null) {
                        // The first shared instance supplies the id, config id and root flag,
                        // falling back to the instance itself.
                        Instance visibleInst = orchestratedInstance.getFirstSharedInstance();
                        if (visibleInst == null) {
                            visibleInst = inst;
                        }
                        instances.setInstId(kboManager.getSemiInstName((ddbc_inst) visibleInst.getDdbInst()));
                        instances.setConfigId(kboManager.getConfigName(visibleInst.getConfig()));
                        instances.setIsRootInstance(new Boolean(visibleInst.isRootInstance()));
                    }
                }
            } else {
                instances.setInstId(sUid); // only UID
                if (kboManager != null) {
                    instances.setConfigId(kboManager.getConfigName(inst.getConfig()));
                }
                instances.setIsRootInstance(new Boolean(inst.isRootInstance()));
            }
            // Root part instances get parent id and position "0". Non-part instances get "-1" for
            // both. Other part instances get their parent id, quantity and decomposition position.
            if (inst.isPartInstance()) {
                if (inst.isRootInstance()) {
                    instances.setInstPid("" + 0);
                    instances.setInstPosition("" + 0);
                    instances.setInstQty("" + inst.getInstanceQuantity());
                } else if (!isClassical) {
                    // When the manager returns the instance itself, the engine parent is used as
                    // the parent. When it returns null or empty, parent id, quantity and position
                    // stay unset.
                    Instance newInst = kboManager.getParentInstance(inst);
                    if (newInst != null && !DataUtil.isNullorEmpty(newInst)) {
                        if (newInst == inst) {
                            instances.setInstPid(kboManager.getSemiInstName((ddbc_inst) inst.getParent().getDdbInst()));
                        } else {
                            instances.setInstPid(kboManager.getSemiInstName((ddbc_inst) newInst.getDdbInst()));
                        }
                        // The quantity is the Double.toString form, for example 2.0 gives "2.0".
                        instances.setInstQty("" + Double.toString(inst.getInstanceQuantity()));
                        instances.setInstPosition("" + inst.getDecompItem().getPosition());
                    }
                } else {
                    instances.setInstPid("" + inst.getParent().getUid());
                    instances.setInstQty("" + Double.toString(inst.getInstanceQuantity()));
                    instances.setInstPosition("" + inst.getDecompItem().getPosition());
                }
            } else {
                instances.setInstPid("" + -1);
                instances.setInstPosition("" + -1);
                instances.setInstQty("" + inst.getInstanceQuantity());
            }

            if (!isBeingDeleted) {
                // Set from the last shared instance here, then set again further down from the
                // manager when one is present.
                instances.setIsInstUnspecable(new Boolean(lastInstanceInSubConfig.isUserSpecialized()));

                String instAuthor = null;
                // An exc_not_found from the user-created check is treated as system-created, so
                // the author is "S".
                try {
                    if (inst.isUserCreated()) {
                        instAuthor = "U";
                        instances.setIsUserCreated(true);
                    } else {
                        instAuthor = "S";
                        instances.setIsUserCreated(false);
                    }
                } catch (exc_not_found e) {
                    instAuthor = "S";
                    instances.setIsUserCreated(false);
                }

                instances.setInstAuthor(instAuthor);

                // Needs the last shared instance resolved above, because the form-section cstic is
                // read from it.
                setFormSection(kboManager, instances, lastInstanceInSubConfig);
            }

            if (getMimeObjects) { // MIME object for the instance
                // Uses the same document property as cstic MIME objects and the same pair
                // decoding.
                List mimes = lastInstanceInSubConfig.getDocumentNames("ipc/mimes/documents/");
                instances.setInstMimeObjects(getMimeObjects(mimes));
            }

            String[] format = lastInstanceInSubConfig.getDescriptionFormatInfo();

            String[] description = lastInstanceInSubConfig.getDescriptionLines();

            instances.setInstTextDescription(getDescription(format, description));
            instances.setClassType(lastInstanceInSubConfig.getType().getClassType());
            instances.setObjType(lastInstanceInSubConfig.getType().getObjectType());
            instances.setObjKey(lastInstanceInSubConfig.getType().getName());
            if (!isClassical) {
                if (kboManager != null) {
                    String configID = kboManager.getConfigName(lastInstanceInSubConfig.getConfig());
                    // The type id is "configName|typeName|uid" of the last shared instance in
                    // non-classical sessions, and only the passed instance type's uid in classical
                    // ones.
                    instances.setInstanceTypeId(configID + "|" + lastInstanceInSubConfig.getType().getName() + "|" + lastInstanceInSubConfig.getType().getUid());
                    // Subordinate configuration ids are added only when the manager finds a
                    // non-empty subordinate configuration.
                    Config subConfig = kboManager.getSubordinateConfiguration(inst);
                    if (!DataUtil.isNullorEmpty(subConfig)) {
                        instances.setSubConfigId(kboManager.getConfigName(subConfig));
                        instances.setSubInstId(kboManager.getFullyQualifiedInstanceName(subConfig.getRootInstance()));
                    }

                }
            } else {
                instances.setInstanceTypeId(String.valueOf(inst.getType().getUid()));
            }

            if (!isBeingDeleted) {
                instances.setIsInstUnspecable(kboManager == null ? new Boolean(lastInstanceInSubConfig.isUserSpecialized()) : new Boolean(kboManager.isUserSpecialized(lastInstanceInSubConfig)));
            }

            // Get the price info
            Price instPrice = inst.getPrice();
            // Formatted as unit, value, "/", quantity, quantity unit. For example, EUR, 10.5, 1.0
            // and PC give "EUR 10.5 / 1.0 PC", and it stays null when there is no price.
            String formattedPrice = instPrice == null ? null : "" + instPrice.getUnit() + " " + instPrice.getValue() + " / " + instPrice.getQuantity() + " " + instPrice.getQuantityUnit();
            instances.setInstPrice(formattedPrice);
            instances.setSalesQty("" + inst.getInstanceQuantity());
            // The sales quantity unit comes from the underlying engine instance.
            instances.setSalesQtyUnit("" + inst.getDdbInst().ddb_get_inst_qty_unit());

        } catch (Throwable e) {
            throw e;
        }
        return instances;
    }

    /**
     * Does nothing when the instance or manager is null. The attribute is set only when the
     * manager finds the form-section cstic.
     */
    private static void setFormSection(KBOManager kboManager, InstanceData instData, Instance lastInstanceInSubConfig) {
        if (null != lastInstanceInSubConfig && kboManager != null) {
            Cstic areaCstic = kboManager.getCstic(lastInstanceInSubConfig, SCREEN_AREA_CSTIC_NAME);

            if (null != areaCstic) {
                instData.setAttribute(SCREEN_AREA_CSTIC_NAME, areaCstic.getValue());
            }
        }
    }

}
