/*
 * Computes, for each date range in the import table, its length in days, weeks, months and years
 * through PeriodCalculator, using the caller's days per month, days per year and a holiday list,
 * and writes one export row per range with both dates in YYYYMMDD form. The holiday table is
 * converted once and reused for every range.
 */
package com.sap.spe.document.rfc;

import com.sap.conn.jco.JCoTable;
import com.sap.spe.base.sys.PeriodCalculator;
import com.sap.spe.document.rfc.structure.PERIOD;
import com.sap.sxe.sys.SAPDate;

public class CalculateTimePeriods extends DocHandlerAdapter implements PERIOD 
{
    
    private static final String IT_DATE_FROM_TO = "IT_DATE_FROM_TO";
    private static final String IV_DAYS_PER_MONTH = "IV_DAYS_PER_MONTH";
    private static final String IV_DAYS_PER_YEAR = "IV_DAYS_PER_YEAR";
    private static final String IT_HOLIDAYS = "IT_HOLIDAYS";
    private static final String ET_PERIOD = "ET_PERIOD";

    
    @Override
    public void handleDocRequest() {

        int i;
        JCoTable times = getImportTable(IT_DATE_FROM_TO);
        String daysPerMonth = getImportString(IV_DAYS_PER_MONTH);
        String daysPerYear = getImportString(IV_DAYS_PER_YEAR);
        // The day counts arrive as strings and are parsed as short; a non-numeric or out-of-range
        // value throws NumberFormatException before any period is computed.
        short dpm = new Short(daysPerMonth).shortValue();
        short dpy = new Short(daysPerYear).shortValue();
        // Rows are appended up front, one per input range, so that setRow(i) below writes the
        // result for input row i.
        JCoTable periods = getExportTable(ET_PERIOD);
        
        // Create period for each set of dates we received
        periods.appendRows(times.getNumRows());

        SAPDate[] holi = getHolidays(getImportTable(IT_HOLIDAYS));

        for (i = 0; i < times.getNumRows(); i++) {
            // Get dates
            // We set the row for both times and periods to make statements short
            times.setRow(i);
            double[] erg = new double[4];
            SAPDate dateFrom = new SAPDate(times.getDate("DATE_FROM"));
            SAPDate dateTo = new SAPDate(times.getDate("DATE_TO"));
            // Calculate the period. The static PeriodCalculator itself uses SAPDate.
            erg =
                PeriodCalculator.determinePeriod(dateFrom, dateTo, dpm, dpy,
                    holi);
            periods.setRow(i);

            // now fill the return structure:
            periods.setValue("DATE_FROM", dateFrom.formatYYYYMMDD());
            periods.setValue("DATE_TO", dateTo.formatYYYYMMDD());
            // The result array is read by position: index 0 is days, 1 weeks, 2 months and 3
            // years.
            periods.setValue("DAYS", erg[0]);
            periods.setValue("WEEKS", erg[1]);
            periods.setValue("MONTHS", erg[2]);
            periods.setValue("YEARS", erg[3]);
        }
    }
    
    public static SAPDate[] getHolidays(JCoTable holidays) {
        
        SAPDate[] holi = new SAPDate[holidays.getNumRows()];

        // Each holiday is read from the first column of its row; an empty table gives an empty
        // array.
        for (int k = 0; k < holidays.getNumRows(); k++) {
            holidays.setRow(k);
            holi[k] = new SAPDate(holidays.getDate(0));
        }
        
        return holi;
    }
}
