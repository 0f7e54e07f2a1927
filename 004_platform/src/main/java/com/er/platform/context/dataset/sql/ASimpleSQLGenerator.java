/*
 * Abstract base for generators that skip the root-table check and the preparation step: the
 * existence check always reports true and the prepare list is null, so subclasses only build their
 * query.
 */
package com.er.platform.context.dataset.sql;

import java.sql.Connection;
import java.util.Collection;

public abstract class ASimpleSQLGenerator extends SQLGenerator {

    /**
     * @see SQLGenerator#existsInRootTable(java.sql.Connection)
     */
    @Override
    public boolean existsInRootTable(Connection conn) {
        return true;
    }

    /**
     * @see SQLGenerator#getPrepareSQLGenerators()
     */
    @Override
    public Collection<PreparingSQLGenerator<? extends SQLGenerator>> getPrepareSQLGenerators() {
        return null;
    }

}
