/*
 * Counts business objects over every dataset held by a DatasetManager and returns the sum. For
 * each dataset, its preparing SQL generators run on the shared connection first, then the
 * generator's count query runs and the first column of its first row is added to the total.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.sql.SimpleSqlCommandImpl;
import com.er.platform.context.DatasetManager;
import com.er.platform.context.DatasetManagerImpl;
import com.er.platform.context.dataset.AbstractDataset;
import com.er.platform.context.dataset.sql.PreparingSQLGenerator;
import com.er.platform.context.dataset.sql.SQLGenerator;
import com.er.platform.core.ReadCommand;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

class GetBOCountForDatasetCommandImpl extends SimpleSqlCommandImpl<Integer> implements
                                                                            ReadCommand<Integer>
{
    /**
     * doRun casts this to DatasetManagerImpl to get at its datasets, so any other implementation
     * causes a ClassCastException.
     */
    DatasetManager datasetDefinition;


    public GetBOCountForDatasetCommandImpl(DatasetManager dataset)
    {
        this.datasetDefinition = dataset;
    }



    @Override
    public Integer doRun(PlatformContext ctx, Connection conn) throws SQLException, PlatformException
    {
        // Example: two datasets whose count queries return 3 and 5 give 8; a query that returns no
        // row adds 0.
        int result = 0;
        Set<AbstractDataset> datasets = ((DatasetManagerImpl) datasetDefinition).getDatasets();
        for (AbstractDataset dataset : datasets)
        {
            SQLGenerator sqlGenerator = dataset.getSqlGenerator();

            // Preparation must run before countSubjects on the same connection; a null list of
            // preparing generators is skipped.
            if (sqlGenerator.getPrepareSQLGenerators() != null)
            {
                for (PreparingSQLGenerator prepare : sqlGenerator.getPrepareSQLGenerators())
                {
                    prepare.execute(conn, sqlGenerator);
                }
            }
            
            // The try-with-resources blocks close each statement and result set before the next
            // dataset is handled.
            try (PreparedStatement stmt = sqlGenerator.countSubjects(conn, "count"))
            {
                try (ResultSet queryResults = stmt.executeQuery())
                {
                    // Only the first column of the first row is read; any further rows are
                    // ignored.
                    if (queryResults.next())
                    {
                        result += queryResults.getInt(1);
                    }
                }
            }
        }
        return result;
    }
}
