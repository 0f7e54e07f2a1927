/*
 * Cache builder that loads the condition purposes of one application through the DAO registered
 * for the usage. It returns them as a map from purpose name to ConditionPurpose.
 * ConditionPurposeObjectManager reads these maps with keys made from BUILDER_ID.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.pricing.customizing.dao.ConditionPurposeDAO;
import com.sap.spe.pricing.customizing.to.ConditionPurposeTO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConditionPurposeBuilder extends BuilderAdapter {

    final static String BUILDER_ID = "PU";
    final static String CONDITION_PURPOSE = "CP";


    /**
     * keys[1] is the usage and keys[2] the application, in the same order that
     * ConditionPurposeObjectManager passes them to Key.create. keys[0] is not read here.
     */
    public Object create(String[] keys) {
        String usage = keys[1];

        ConditionPurposeDAO dao = (ConditionPurposeDAO) DAOManager.get().getDAO(usage, this);

        return getConditionPurposes(dao, keys[2]);
    }

    /**
     * If two records share a name, the later one overwrites the earlier one in the map.
     */
    private Map getConditionPurposes(ConditionPurposeDAO dao, String application) {
        List purposeList = dao.getConditionPurposes(application);

        Map purposes = new HashMap(purposeList.size());
        for (Iterator iter = purposeList.iterator(); iter.hasNext();) {
            ConditionPurposeTO to = (ConditionPurposeTO) iter.next();

            ConditionPurpose bo = new ConditionPurpose(to);
            purposes.put(to.name, bo);
        }

        return purposes;
    }
}
