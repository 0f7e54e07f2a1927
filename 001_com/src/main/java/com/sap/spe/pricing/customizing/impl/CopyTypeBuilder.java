/*
 * Cache builder for copy types that serves two kinds of entry, chosen by keys[2]. One is the map
 * of all copy types of a usage, keyed by name. The other is the description map for the language
 * given in keys[3]. CopyTypeObjectManager builds the matching keys.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.cache.DAOManager;
import com.sap.spe.pricing.customizing.dao.CopyTypeDAO;
import com.sap.spe.pricing.customizing.to.CopyTypeTO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CopyTypeBuilder extends BuilderAdapter {

    final static String BUILDER_ID = "PC";
    /**
     * COPY_TYPES and DESCRIPTIONS are the object-type codes expected in keys[2].
     */
    final static String COPY_TYPES = "CT";
    final static String DESCRIPTIONS = "DE";


    /**
     * Any object type other than COPY_TYPES or DESCRIPTIONS leaves the result null. The DAO is
     * fetched before the type is checked.
     */
    public Object create(String[] keys) {
        String usage = keys[1];
        String objectType = keys[2];
        CopyTypeDAO dao = (CopyTypeDAO) DAOManager.get().getDAO(usage, this);
        Object object = null;

        if (objectType.equals(COPY_TYPES)) {
            object = getCopyTypes(dao, usage);
        }
        else if (objectType.equals(DESCRIPTIONS)) {
            object = getDescriptions(dao, keys[3]);
        }

        return object;
    }

    /**
     * Names are turned into string keys with String.valueOf, so lookups must use that same string
     * form. Equal names overwrite, and the last one wins.
     */
    private Map getCopyTypes(CopyTypeDAO dao, String usage) {
        List copyTypeList = dao.getCopyTypes();

        Map copyTypes = new HashMap(copyTypeList.size());
        for (Iterator iter = copyTypeList.iterator(); iter.hasNext();) {
            CopyTypeTO to = (CopyTypeTO) iter.next();

            CopyType bo = new CopyType(to, usage);
            copyTypes.put(String.valueOf(to.name), bo);
        }

        return copyTypes;
    }

    private Map getDescriptions(CopyTypeDAO dao, String language) {
        return dao.getDescriptions(language);
    }
}
