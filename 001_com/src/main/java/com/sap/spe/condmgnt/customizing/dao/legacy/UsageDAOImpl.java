/*
 * Serves usage customizing from fixed values without any database read. There is one usage "A"
 * with one dimension and no super usage. Scale-level and scale-definition fields exist only for
 * usage "A"; any other usage gets an empty map or list.
 */
package com.sap.spe.condmgnt.customizing.dao.legacy;

import com.sap.spe.condmgnt.customizing.dao.UsageDAO;
import com.sap.spe.condmgnt.customizing.to.UsageTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageDAOImpl implements UsageDAO {

	public UsageDAOImpl() {
	}
	
	/**
	 * @see com.sap.spe.condmgnt.customizing.dao.UsageDAO#getUsages()
	 */
	@Override
	public List getUsages () {
		List usages = new ArrayList();
		UsageTO usage = new UsageTO();
		usage.name = "A";
		usage.dimensionNumber = 1;
		usage.superUsage = null;
		usages.add(usage);
		return usages;
	}

	/**
	 * @see com.sap.spe.condmgnt.customizing.dao.UsageDAO#getScaleLevelFields(java.lang.String)
	 */	
	@Override
	public Map getScaleLevelFields (String usage) {
		Map scaleLevelFields = new HashMap();
		// Any usage other than "A" gets an empty map.
		if (usage.equals("A")) {
			char scaleBaseType;
			// one entry per scale base type 'A'..'Z', keyed by its String form
			for (scaleBaseType = 'A'; scaleBaseType <= 'Z'; scaleBaseType++) {
				// A new list is created for each letter, so the 26 entries do not share one list,
				// and changing one entry's list leaves the others untouched.
				List fieldNameList = new ArrayList();
				fieldNameList.add("SCALE_AMOUNT");
				scaleLevelFields.put(String.valueOf(scaleBaseType), fieldNameList);
			}
		}
		return scaleLevelFields;
	}
	
	@Override
	public Map getDescriptions(String language) {		
		return null;
	}

	@Override
	public List getScaleDefFields(String usage) {
		List scaleDefFields = new ArrayList();
		// Usage "A" gets the three scale definition fields in this order; any other usage gets an
		// empty list.
		if (usage.equals("A")) {
			scaleDefFields.add("SCALE_TYPE");
			scaleDefFields.add("SCALE_CURRENCY");
			scaleDefFields.add("SCALE_UNIT"); 
		}
		return scaleDefFields;
	}
}
