/*
 * Serves copy types and their descriptions for one usage from the cache. getCopyType reads the
 * whole copy-type map and picks one entry by name. getDescription reads the description map for
 * the current user's language, so each language has its own cache entry, and then picks the text
 * by copy type name.
 */
package com.sap.spe.pricing.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.pricing.customizing.ICopyType;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Map;

public class CopyTypeObjectManager extends PricingObjectManager {

    CopyTypeObjectManager(String usage) {
        super(usage);
    }

    public ICopyType getCopyType(String copyTypeName) {
        String key = Key.create(CopyTypeBuilder.BUILDER_ID, usage, CopyTypeBuilder.COPY_TYPES);

        Map copyTypes = (Map) cacheFacade.get(key, false);

        return (ICopyType) copyTypes.get(copyTypeName);
    }

    public String getDescription(String copyTypeName) {
        // The language is read from the runtime user's locale at call time, so two users can get
        // different texts for the same copy type.
        String language = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getLanguage();
        String key = Key.create(CopyTypeBuilder.BUILDER_ID, usage, CopyTypeBuilder.DESCRIPTIONS, language);

        Map descriptions = (Map) cacheFacade.get(key, false);

        return (String) descriptions.get(copyTypeName);
    }
}
