/*
 * Translates variant condition names into descriptions in a given language, reading missing ones
 * from the back end through a remote function call and caching the results per language and
 * client. getVariantConditionDescriptions first marks uncached names with themselves as
 * placeholders, then sends only those names in one call. It overwrites the placeholders with the
 * returned descriptions and finally reads every requested name from the cache. If the call fails
 * or returns mismatched tables, the input array is returned as is, while the placeholders stay
 * cached.
 */
package com.sap.spc.document.impl;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoTable;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.sys.language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The variant condition description reader service that reads the descriptions from the back end.
 */
class APDVariantConditionDescriptionReaderService implements
        VariantConditionDescriptionReaderService {
    /**
     * Indexed by language position; each slot lazily holds a map from client to a synchronized map
     * of condition name to description. It is static, so every instance shares it.
     */
    private final static Map[] cache = new HashMap[language.all_languages().size()];

    /**
     * Synchronized on the class so the two lazy creations cannot race, and it returns the same
     * per-client map on every call for a given language and client. The language position must be
     * below the number of languages, or the array index fails.
     */
    private static synchronized Map _getLangCache(final language lang, final String client) {
        if (cache[lang.get_pos()] == null) {
            cache[lang.get_pos()] = new HashMap();
        }

        if (cache[lang.get_pos()].get(client) == null) {
            cache[lang.get_pos()].put(client, Collections.synchronizedMap(new HashMap()));
        }

        return (Map)cache[lang.get_pos()].get(client);
    }

    /**
     * Returns the description of the given list of atom names
     */
    public String[] getVariantConditionDescriptions(
            final String[] variantConditions,
            final language lang) {
        // find out which values need to be read from the backend
        final String client = Environment.get_client();
        // A cached value, real or placeholder, means the name was requested before, so it is not
        // sent again. A name repeated in the input is therefore sent once, because its first
        // occurrence stores the placeholder.
        final List variantConditionsList = new ArrayList();
        for (int h=0; h < variantConditions.length; h++) {
            if (_getLangCache(lang, client).get(variantConditions[h]) == null) {
                variantConditionsList.add(variantConditions[h]);

                // place dummy value into cache
                _getLangCache(lang, client).put(variantConditions[h], variantConditions[h]);
            }
        }
        // Example: input {A, B, A} with nothing cached yields {A, B}; with A already cached it
        // yields {B}.
        final String[] varCondsToBeTranslated = (String[])variantConditionsList.toArray(new String[variantConditionsList.size()]);

        // eventually read values from Backend
        if (varCondsToBeTranslated.length > 0) {
            // setup backend function
            final JCoFunction descrFunction
                    = getFunction(getJCoDestination(), "COM_CFG_READ_VARCOND_DESCR");

            // fill IN-parameters
            final JCoParameterList descrImportParameters = descrFunction.getImportParameterList();
            // The language id selects the language of the returned descriptions.
            descrImportParameters.setValue("IV_LANGU", lang.get_id());
            // Each name fills the first column of a new row of the import table.
            final JCoTable itVarconds = descrImportParameters.getTable("IT_VARCOND");
            for (int i=0; i < varCondsToBeTranslated.length; i++) {
                itVarconds.appendRow();
                itVarconds.setValue(0, varCondsToBeTranslated[i]);
            }

            try {
                descrFunction.execute(getJCoDestination());
            } catch (JCoException e) {
                // The caller gets its own names back, and the placeholders for the new names
                // remain cached, so later calls also return those names as their descriptions.
                return variantConditions;
            }

            // read out OUT-parameters
            final JCoTable varconds = descrFunction.getExportParameterList().getTable("ET_VARCOND");
            final JCoTable varcondsDesc = descrFunction.getExportParameterList().getTable("ET_DESCRIPTION");

            // Names and descriptions are paired row by row, so differing row counts make the
            // pairing unusable, and the input names are returned instead.
            if (varconds.getNumRows() != varcondsDesc.getNumRows())
            {
                return variantConditions;
            }

            // Reading column 0 and advancing both tables together pairs the j-th name with the
            // j-th description. Names the back end does not return keep their placeholder, so
            // their description equals the name.
            int size = varconds.getNumRows();
            for (int j = 0; j < size; j++) {
                _getLangCache(lang, client).put(varconds.getValue(0), varcondsDesc.getValue(0));
                varconds.nextRow();
                varcondsDesc.nextRow();
            }
        }

        // build array of required descriptions and return
        final String[] variantConditionsDescriptions = new String[variantConditions.length];
        // Every requested name is in the cache by now, so each slot gets either a description or
        // the name itself, in input order; for {A, B, A} the output has three entries in that
        // order.
        for (int k=0; k < variantConditions.length; k++) {
            variantConditionsDescriptions[k] = (String)_getLangCache(lang, client).get(variantConditions[k]);
        }

        return variantConditionsDescriptions;
    }

    /**
     * JCo errors during lookup are rethrown as exc_database_error instead of being handled like
     * execution errors. A missing destination or repository therefore fails the whole call rather
     * than returning the names.
     */
    private JCoFunction getFunction (
            final JCoDestination destination,
            final String name) {
        try {
            final JCoRepository repository = destination.getRepository();
            return repository.getFunction(name);
        } catch (JCoException ex) {
            throw new exc_database_error(ex);
        }
    }

    /**
     * Resolves the destination registered under the fixed name SPACE; it is resolved once for the
     * function lookup and again for execution.
     */
    private JCoDestination getJCoDestination() {
        try {
            return JCoDestinationManager.getDestination("SPACE");
        } catch (JCoException ex) {
            throw new exc_database_error(ex);
        }
    }
}
