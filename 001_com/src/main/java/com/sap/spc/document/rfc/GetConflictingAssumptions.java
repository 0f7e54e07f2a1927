/*
 * Answers an RFC call by filling the GROUPED_ASSUMPTIONS export table with the assumption sets
 * behind the current configuration's conflict. Each set returned by getConflictingAssumptions
 * becomes one group row, numbered from 1. The group's nested ASSUMPTIONS table receives the user
 * and default assumptions of that set, each with its uid, an author code and a key built by
 * GetFacts.getFactKey. A missing configuration is only logged, and the call returns with the table
 * empty instead of raising an AbapException.
 */
package com.sap.spc.document.rfc;

import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoTable;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.front.base.Assumption;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Fact;
import com.sap.vmc.RFCContainer.Handler;
import com.sap.vmc.RFCContainer.HandlerContext;

import java.util.Iterator;

/**
 * RFC implementation for {@link IGetConflictingAssumptions}.
 */
public class GetConflictingAssumptions extends SCECommand implements Handler, IGetConflictingAssumptions
{

    /**
     * Creates new GetConflictingAssumptions
     */
    public GetConflictingAssumptions()
    {
    }

    /**
     * Init method to implements Handler interface
     */
    public void init(HandlerContext context)
    {
    }

    /**
     * Destroy method to implements Handler interface
     */
    public void destroy()
    {
    }

    /**
     * Request handler
     * 
     * @exception AbapException
     *                the Exception to be thrown
     */
    public void handleRequest() throws AbapException
    {
        logging = LoggingServiceFactory.getLoggingHandle(GetConflictingAssumptions.class.getName());

        JCoFunction function = functionCall.getCallDescription();

        JCoParameterList exports = function.getExportParameterList();

        Config config = getConfig();

        if (config == null)
        {
            logging.errorT("Configuration missing");
            return;
        }

        JCoTable groupedAssumptions = exports.getTable("GROUPED_ASSUMPTIONS");

        _getConflictingStatements(config, groupedAssumptions);
        logging.debugT(groupedAssumptions.toXML());
    }

    /**
     * Fills one group row per conflicting assumption set, listing its user and
     * default assumptions.
     * 
     * @param config
     *            SCE configuration
     * @param groupedAssumptionsTable
     *            table receiving the grouped assumptions
     */
    private void _getConflictingStatements(Config config, JCoTable groupedAssumptionsTable)
    {
        Assumption[] assumptions = null;

        // A configuration that is not conflicting leaves GROUPED_ASSUMPTIONS with no rows.
        if (!config.isConflicting())
        {
            logging.debugT("Configuration is not conflicting");
            return;
        }

        // The counter is raised before each group row is written, so the first set gets GROUP_ID
        // 1, the second 2, and so on.
        int assumptionsIndex = 0;

        for (Iterator iEnv = config.getConflictingAssumptions().iterator(); iEnv.hasNext();)
        {

            // Each element of the collection is cast to an Assumption array, so an element of any
            // other type raises ClassCastException.
            assumptions = (Assumption[]) iEnv.next();

            // A null set ends the whole method: groups already written stay in the table, and any
            // later sets are not read.
            if (assumptions == null)
            {
                logging.debugT("no assumptions found");
                return;
            }

            assumptionsIndex++;

            JCoTable assumptionTable = null;
            groupedAssumptionsTable.appendRow();
            groupedAssumptionsTable.setValue("GROUP_ID", assumptionsIndex);
            // The nested table is fetched after appendRow, so it belongs to the group row just
            // added.
            assumptionTable = groupedAssumptionsTable.getTable("ASSUMPTIONS");
            String assumptionAuthor = null;
            Fact fact = null;
            String lName;

            for (int i = 0; i < assumptions.length; i++)
            {
                Assumption assumption = assumptions[i];
                // Only default and user assumptions are listed and any other kind is skipped, so a
                // group can end up with an empty ASSUMPTIONS table.
                if (assumption.isDefault() || assumption.isUser())
                {
                    assumptionTable.appendRow();

                    int id = assumption.getUid();
                    assumptionTable.setValue("ASSUMPTION_ID", id);
                    // User takes precedence when both flags hold: an assumption marked as user
                    // gets "U", and every other listed one gets "D".
                    assumptionAuthor = assumption.isUser() ? "U" : "D";
                    assumptionTable.setValue("ASSUMPTION_AUTHOR", assumptionAuthor);
                    fact = assumption.getFact();
                    lName = GetFacts.getFactKey(fact);
                    assumptionTable.setValue("ASSUMPTION_LNAME", lName);
                }
            }
        }
    }
}
