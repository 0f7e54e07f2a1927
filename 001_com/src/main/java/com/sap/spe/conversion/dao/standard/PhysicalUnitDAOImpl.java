/*
 * Reads unit-of-measurement master data and per-language unit texts for the current user's client
 * from the conversion database and returns them as arrays of transfer objects. The two nested
 * holder classes map logical column IDs to physical column names through a Table looked up once,
 * when each holder class is initialized. Each query method builds a column list, a filter on the
 * client (and, for texts, the language), reads the table through db.getDb(), walks the result
 * cursor row by row and then finishes it. No state is kept between calls.
 */
package com.sap.spe.conversion.dao.standard;

import com.sap.spe.base.database.Table;
import com.sap.spe.conversion.dao.PhysicalUnitDAO;
import com.sap.spe.conversion.to.PhysicalUnitDescriptionTO;
import com.sap.spe.conversion.to.PhysicalUnitTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhysicalUnitDAOImpl implements PhysicalUnitDAO, Serializable {

    public PhysicalUnitDAOImpl() {
    }

    /**
     * Holds the logical column IDs of the unit text table; the query code turns them into physical
     * names through TABLE.
     */
    private static final class UnitOfMeasurementDescription {
        private static final String TABLE_ID = "unitOfMeasurementDescription";
        private static final String CLIENT = "client";
        private static final String LANGUAGE_KEY = "languageKey";
        private static final String UNIT_OF_MEASUREMENT = "unitOfMeasurement";
        private static final String EXTERNAL_UNIT_COMMERCIAL_FORMAT = "externalUnitCommercialFormat";
        private static final String EXTERNAL_UNIT_TECHNICAL_FORMAT = "externalUnitTechnicalFormat";
        private static final String UNIT_DESCRIPTION_SHORT = "unitDescriptionShort";
        private static final String UNIT_DESCRIPTION_LONG = "unitDescriptionLong";
        /**
         * Resolved during class initialization, so the table lookup first runs when
         * getDescriptions touches this class.
         */
        static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);

        private UnitOfMeasurementDescription() {
        }
    }

    /**
     * Holds the logical column IDs of the unit master table used by getPhysicalUnits.
     */
    private static final class DbUnitOfMeasurement {
        private static final String TABLE_ID = "unitOfMeasurement";
        private static final String CLIENT = "client";
        private static final String UNIT_OF_MEASUREMENT = "unitOfMeasurement";
        private static final String NUMBER_OF_DECIMAL_PLACES = "numberOfDecimalPlaces";
        private static final String DIMENSION_KEY = "dimensionKey";
        private static final String NUMERATOR_SI_UNIT_CONVERSION = "numeratorSIUnitConversion";
        private static final String DENOMINATOR_SI_UNIT_CONVERSION = "denominatorSIUnitConversion";
        private static final String BASE_TEN_EXPONENT_SI_UNIT_CONVERSION = "baseTenExponentSIUnitConversion";
        private static final String ADDITIVE_CONSTANT_SI_UNIT_CONVERSION = "additiveConstantSIUnitConversion";
        private static final String BASE_TEN_EXPONENT_FLOATING_POINT_DISPLAY = "baseTenExponentFloatingPointDisplay";
        private static final String ISO_CODE = "isoCode";
        private static final String PRIMARY_SELECTION_FOR_CONVERSION = "primarySelectionForConversion";
        static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);

        private DbUnitOfMeasurement() {
        }
    }

    /**
     * Returns every unit row stored for the caller's client, or an empty array when the read finds
     * none.
     */
    @Override
    public PhysicalUnitTO[] getPhysicalUnits() {
        List unitsOfMeasurement = new ArrayList();
        // The order of this array fixes the result indices 0 to 9 read in the loop below, so
        // reordering or inserting a column means shifting every index there too.
        String[] cols = {
            DbUnitOfMeasurement.TABLE.getColumnName(DbUnitOfMeasurement.UNIT_OF_MEASUREMENT),
            DbUnitOfMeasurement.TABLE.getColumnName(DbUnitOfMeasurement.NUMBER_OF_DECIMAL_PLACES),
            DbUnitOfMeasurement.TABLE.getColumnName(DbUnitOfMeasurement.DIMENSION_KEY),
            DbUnitOfMeasurement.TABLE.getColumnName(DbUnitOfMeasurement.NUMERATOR_SI_UNIT_CONVERSION),
            DbUnitOfMeasurement.TABLE.getColumnName(DbUnitOfMeasurement.DENOMINATOR_SI_UNIT_CONVERSION),
            DbUnitOfMeasurement.TABLE.getColumnName(DbUnitOfMeasurement.BASE_TEN_EXPONENT_SI_UNIT_CONVERSION),
            DbUnitOfMeasurement.TABLE.getColumnName(DbUnitOfMeasurement.ADDITIVE_CONSTANT_SI_UNIT_CONVERSION),
            DbUnitOfMeasurement.TABLE.getColumnName(DbUnitOfMeasurement.BASE_TEN_EXPONENT_FLOATING_POINT_DISPLAY),
            DbUnitOfMeasurement.TABLE.getColumnName(DbUnitOfMeasurement.ISO_CODE),
            DbUnitOfMeasurement.TABLE.getColumnName(DbUnitOfMeasurement.PRIMARY_SELECTION_FOR_CONVERSION) };

        // The client comes from the runtime user info, so two callers in different clients get
        // different unit sets.
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        sys_query_pair[] cond = {new sys_query_pair(DbUnitOfMeasurement.TABLE.getColumnName(DbUnitOfMeasurement.CLIENT), client)};

        db database = db.getDb();
        res res = database.db_read_table(true, DbUnitOfMeasurement.TABLE.getTableName(), cond, cols);

        // On an empty result both the loop and db_finish are skipped and the empty list becomes a
        // zero-length array.
        if (res.db_empty_results_p(res) == false) {
            while (res.db_eof_p() == false) {
                PhysicalUnitTO physicalUnitTO = new PhysicalUnitTO();
                physicalUnitTO.name = res.db_get_row_element_string(0);
                physicalUnitTO.numberOfDecimalsForRounding = res.db_get_row_element_int(1);
                physicalUnitTO.dimension = res.db_get_row_element_string_no_nulls(2);
                // Indices 3 to 5 are the SI conversion numerator, denominator and base-ten
                // exponent, all read as int.
                physicalUnitTO.fractionNumerator = res.db_get_row_element_int(3);
                physicalUnitTO.fractionDenominator = res.db_get_row_element_int(4);
                physicalUnitTO.fractionExponent = res.db_get_row_element_int(5);
                // The additive SI constant is read as a decimal and narrowed to double.
                physicalUnitTO.offset = res.db_get_row_element_decimal(6).doubleValue();
                physicalUnitTO.exponent = res.db_get_row_element_int(7);
                physicalUnitTO.isoCode = res.db_get_row_element_string_nulls(8);
                // The primary-selection column is read through the single-character boolean
                // getter.
                physicalUnitTO.isPrimaryUnitForIsoCodeConversion = res.db_get_row_element_boolChar(9);
                unitsOfMeasurement.add(physicalUnitTO);
                // Moves the cursor forward; without this step db_eof_p never becomes true and the
                // loop does not end.
                res.db_next_row_p();
            }
            // Finishes the result only after every row has been copied into the list.
            res.db_finish();
        }

        // The raw List needs the typed zero-length array and the cast to yield a PhysicalUnitTO[].
        return (PhysicalUnitTO[])unitsOfMeasurement.toArray(new PhysicalUnitTO[0]);
    }

    /**
     * Filters on both client and the given language, so only texts in that language for the
     * caller's client come back.
     */
    @Override
    public PhysicalUnitDescriptionTO[] getDescriptions(String language) {
        List unitsOfMeasurementDescriptions = new ArrayList();
        // Indices 0 to 4 in the loop follow this column order.
        String[] cols = {
            UnitOfMeasurementDescription.TABLE.getColumnName(UnitOfMeasurementDescription.UNIT_OF_MEASUREMENT),
            UnitOfMeasurementDescription.TABLE.getColumnName(UnitOfMeasurementDescription.EXTERNAL_UNIT_COMMERCIAL_FORMAT),
            UnitOfMeasurementDescription.TABLE.getColumnName(UnitOfMeasurementDescription.EXTERNAL_UNIT_TECHNICAL_FORMAT),
            UnitOfMeasurementDescription.TABLE.getColumnName(UnitOfMeasurementDescription.UNIT_DESCRIPTION_SHORT),
            UnitOfMeasurementDescription.TABLE.getColumnName(UnitOfMeasurementDescription.UNIT_DESCRIPTION_LONG) };

        String client = RuntimeInformation.getInstance().getUserInfo().getClient();
        sys_query_pair[] cond = {new sys_query_pair(UnitOfMeasurementDescription.TABLE.getColumnName(UnitOfMeasurementDescription.CLIENT), client),
            new sys_query_pair(UnitOfMeasurementDescription.TABLE.getColumnName(UnitOfMeasurementDescription.LANGUAGE_KEY), language)};

        db database = db.getDb();
        res res = database.db_read_table(true, UnitOfMeasurementDescription.TABLE.getTableName(), cond, cols);

        if (res.db_empty_results_p(res) == false) {
            while (res.db_eof_p() == false) {
                PhysicalUnitDescriptionTO physicalUnitDescriptionTO = new PhysicalUnitDescriptionTO();
                // Holds the value of the same logical unitOfMeasurement column that
                // getPhysicalUnits copies into name.
                physicalUnitDescriptionTO.internalName = res.db_get_row_element_string(0);
                physicalUnitDescriptionTO.externalUnitCommercialFormat = res.db_get_row_element_string(1);
                physicalUnitDescriptionTO.externalUnitTechnicalFormat = res.db_get_row_element_string(2);
                physicalUnitDescriptionTO.shortDescription = res.db_get_row_element_string(3);
                physicalUnitDescriptionTO.longDescription = res.db_get_row_element_string(4);
                unitsOfMeasurementDescriptions.add(physicalUnitDescriptionTO);
                // Advances to the next row so the eof check can end the loop.
                res.db_next_row_p();
            }
            res.db_finish();
        }

        // Returns a zero-length array when no texts exist for the client and language.
        return (PhysicalUnitDescriptionTO[])unitsOfMeasurementDescriptions.toArray(new PhysicalUnitDescriptionTO[0]);
    }
}
