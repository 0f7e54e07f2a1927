/*
 * Loads every dimension defined for the current user's client from the dimension table of the
 * conversion database. Each row becomes a DimensionTO holding the dimension name, seven
 * base-quantity exponents and the SI unit name. A single read with a fixed column list is walked
 * row by row and finished afterwards. No state is kept between calls, and a read that finds
 * nothing gives an empty array.
 */
package com.sap.spe.conversion.dao.standard;

import com.sap.spe.base.database.Table;
import com.sap.spe.conversion.dao.DimensionDAO;
import com.sap.spe.conversion.to.DimensionTO;
import com.sap.sxe.db.db;
import com.sap.sxe.db.res;
import com.sap.sxe.db.sys_query_pair;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * DAO for database access to the dimensions.
 */
public class DimensionDAOImpl implements DimensionDAO, Serializable
{    
    
    public DimensionTO[] getDimensions()
    {
        ArrayList list = new ArrayList();
        DimensionTO to = null;
        
        // Each column's position here is the index its value is read from below; for example, the
        // mass exponent is read at index 2. Inserting a column shifts every later index.
        String[] columns = { DbDimension.TABLE.getColumnName(DbDimension.DIMENSION), 
		                     DbDimension.TABLE.getColumnName(DbDimension.LENGTH_EXPONENT),
				   	    	 DbDimension.TABLE.getColumnName(DbDimension.MASS_EXPONENT),
							 DbDimension.TABLE.getColumnName(DbDimension.TIME_EXPONENT),
							 DbDimension.TABLE.getColumnName(DbDimension.ELECTRIC_CURRENT_EXPONENT),
							 DbDimension.TABLE.getColumnName(DbDimension.TEMPERATURE_EXPONENT),
							 DbDimension.TABLE.getColumnName(DbDimension.MOLE_QUANTITY_EXPONENT),
							 DbDimension.TABLE.getColumnName(DbDimension.LUMINOSITY_EXPONENT),
							 DbDimension.TABLE.getColumnName(DbDimension.SI_UNIT),
                             DbDimension.TABLE.getColumnName(DbDimension.TEMP_DEP)
                            };
        String client = RuntimeInformation.getInstance().getUserInfo().getClient();                    
        // Only the client is matched, so all dimensions for that client are returned.
        sys_query_pair[] query = { new sys_query_pair(DbDimension.TABLE.getColumnName(DbDimension.CLIENT), client)
                                 };
                         
        res resSet = db.getDb().db_read_table(true, DbDimension.TABLE.getTableName(), query, columns);
    
        // When there are no rows, the loop and db_finish are skipped.
        if(res.db_empty_results_p(resSet) == false)
        {
            while(resSet.db_eof_p() == false)
            {
                //parse the result and create TO
                to = new DimensionTO();
                to.name = resSet.db_get_row_element_string(0);
                // Exponents are read as ints in the fixed order length, mass, time, electric
                // current, temperature, mole quantity, luminosity, at indices 1 to 7.
                to.lengthExponent = resSet.db_get_row_element_int(1);
                to.massExponent = resSet.db_get_row_element_int(2);
                to.timexExponent = resSet.db_get_row_element_int(3);
                to.electricCurrentExponent = resSet.db_get_row_element_int(4);
                to.temperatureExponent = resSet.db_get_row_element_int(5);
                to.moleQuantityExponent = resSet.db_get_row_element_int(6);
                to.luminosityExponent = resSet.db_get_row_element_int(7);
                // The SI unit name at index 8 is read with the no_nulls string getter, unlike the
                // name at index 0.
                to.siUnit = resSet.db_get_row_element_string_no_nulls(8);
                list.add(to);
                resSet.db_next_row_p();
            }               
            resSet.db_finish();
        }
        // Returns the rows in read order, since no sort is requested.
        return (DimensionTO[]) list.toArray(new DimensionTO[0]);
    } 
    
    /**
     * Maps logical names to physical ones; TABLE is looked up when this nested class is first
     * initialized. The table id and the name column share the identifier "dimension".
     */
    private static final class DbDimension
    {
        private static final String TABLE_ID                 = "dimension";
        
        private static final String CLIENT                   = "client";
        private static final String DIMENSION                = "dimension";
        private static final String LENGTH_EXPONENT          = "lengthExponent";
        private static final String MASS_EXPONENT            = "massExponent";
        private static final String TIME_EXPONENT            = "timeExponent";
        private static final String ELECTRIC_CURRENT_EXPONENT= "electricCurrentExponent";
        private static final String TEMPERATURE_EXPONENT     = "temperatureExponent";
        private static final String MOLE_QUANTITY_EXPONENT   = "moleQuantityExponent";
        private static final String LUMINOSITY_EXPONENT      = "luminosityExponent";
        private static final String SI_UNIT                  = "siUnit";
        private static final String TEMP_DEP                 = "tempDep";
        
        static final Table TABLE = ConversionDatabase.DATABASE.getTable(TABLE_ID);
    }
}
