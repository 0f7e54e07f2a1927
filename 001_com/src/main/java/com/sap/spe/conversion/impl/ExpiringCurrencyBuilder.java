/*
 * Builds the cached expiring-currency data. The cache framework calls create with a split key, and
 * its second part selects one of three loaders. Each loader reads rows through a new
 * ExpiringCurrencyDAOImpl and reshapes them: object types become a presence map, warning periods a
 * list of four-string arrays, and expiring currencies a map keyed by old currency key. Building
 * the warning periods asks the engine's expiring currency object manager to validate each row.
 * That manager reads the object-type entry from the cache, so that entry is fetched or built
 * during the warning-period build.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.dao.standard.ExpiringCurrencyDAOImpl;
import com.sap.spe.conversion.exc.ConversionRuntimeException;
import com.sap.spe.conversion.to.ExpiringCurrenciesObjectTypeTO;
import com.sap.spe.conversion.to.ExpiringCurrenciesWarningDatesTO;
import com.sap.spe.conversion.to.ExpiringCurrencyTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//------------------------------------------------------------------------------
public class ExpiringCurrencyBuilder extends BuilderAdapter {

    // BuilderID
    static final String BUILDER_ID        = "EC";

    // Cache Key
    static final String OBJECT_TYPES      = "OT";
    static final String WARNING_PERIODS   = "WP";
    /**
     * This holds the same text as BUILDER_ID, but it is only compared against parts[1], so the two
     * never clash.
     */
    static final String EXPIRING_CURRENCIES = "EC";

    //--------------------------------------------------------------------------
    public ExpiringCurrencyBuilder() {

        super();
    }

    /**
     * Factory method which is called by the cache framework when the object
     * has to be built.
     * @param parts the complete string key
     * @return the built object
     */
    @Override
    public Object create(String[] parts) {

        // parts[0] carries the builder ID and parts[1] the data kind, e.g. parts {"EC","WP"}
        // routes to getWarningPeriods; a key with fewer than two parts throws
        // ArrayIndexOutOfBoundsException before any check.
        String objectType = parts[1];

        if (objectType.equals(OBJECT_TYPES)) {
            return this.getObjectTypes();
        }

        if (objectType.equals(WARNING_PERIODS)) {
            return this.getWarningPeriods();
        }
        if (objectType.equals(EXPIRING_CURRENCIES)) {
            return this.getExpiringCurrencies();
        }

        // 701: invalid cache key
        throw new ConversionRuntimeException(
            701, new Object[] {BUILDER_ID + "|" + objectType }, null);
    }

    //--------------------------------------------------------------------------
    private Map getObjectTypes()
    {
        // Each type maps to itself, so callers only test presence with get != null, and duplicate
        // rows collapse into one entry.
        Map objectTypes = new HashMap();

        ExpiringCurrenciesObjectTypeTO[] objectTypeTOs =
            new ExpiringCurrencyDAOImpl().getObjectTypes();

        for(int i = 0; i < objectTypeTOs.length; ++i) {
            ExpiringCurrenciesObjectTypeTO objectTypeTO = objectTypeTOs[i];
            objectTypes.put(objectTypeTO.type, objectTypeTO.type);
        }

        return objectTypes;
    }

    //--------------------------------------------------------------------------
    private List getWarningPeriods()
    {
        List warningPeriods = new ArrayList();

        ExpiringCurrenciesWarningDatesTO[] warningPeriodsTOs =
            new ExpiringCurrencyDAOImpl().getWarningPeriods();

        // The engine is fetched once, before the loop, and reused for every row's validity check.
        ConversionEngine convEngine = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();

        for(int i = 0; i < warningPeriodsTOs.length; ++i) {
            ExpiringCurrenciesWarningDatesTO warningPeriodTO = warningPeriodsTOs[i];
            // The slot order {expiry reason, object type, warning date, error date} is the layout
            // callers of getWarningDates index into.
            String[] warningPeriod = new String[4];

            warningPeriod[0] = warningPeriodTO.expiryReason;
            warningPeriod[1] = warningPeriodTO.objectTypeForExpiringCurrencies;
            warningPeriod[2] = warningPeriodTO.warningDate;
            warningPeriod[3] = warningPeriodTO.errorDate;

            // Rows whose object type is not in the cached object-type map are dropped; if that map
            // is empty, every row is dropped and the list stays empty.
            if (convEngine.getExpiringCurrencyObjectManager().isValidObjectType(warningPeriod[1])) {
              warningPeriods.add(warningPeriod);
            }
        }

        return warningPeriods;
    }
    //--------------------------------------------------------------------------
    private Map getExpiringCurrencies()
    {
        Map expiringCurrencies = new HashMap();

        ExpiringCurrencyTO[] expiringCurrenciesTOs =
            new ExpiringCurrencyDAOImpl().getExpiringCurrencies();

        for(int i = 0; i < expiringCurrenciesTOs.length; ++i) {
            ExpiringCurrencyTO expiringCurrencyTO = expiringCurrenciesTOs[i];
            // The layout {old currency, expiry reason, new currency} is what
            // ExpiringCurrencyObjectManager.getExpiringCurrency documents and returns.
            String[] expiringCurrency = new String[3];

            expiringCurrency[0] = expiringCurrencyTO.currencyKeyOld;
            expiringCurrency[1] = expiringCurrencyTO.expiryReason;
            expiringCurrency[2] = expiringCurrencyTO.currencyKeyNew;

            // A later row with the same old currency key overwrites the earlier one, so only the
            // last row per key survives.
            expiringCurrencies.put(expiringCurrency[0], expiringCurrency);
        }

        return expiringCurrencies;
    }
}
