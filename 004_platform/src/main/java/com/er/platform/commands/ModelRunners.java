/*
 * Builds ModelRunner instances that apply a caller's callback to one of the platform's Jena
 * models. forModel applies the callback straight to a fixed model. rootModel and userInstanceModel
 * reuse forModel with a model taken from the context when the runner is created. analyticsModel
 * instead fetches the database reader and analytics model on each run and calls the callback
 * inside a database command, so an SDB store of type IMCStore is first bound to that command's
 * connection.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.Utils;
import com.er.platform.db.DbState;
import com.er.platform.db.EagerDbCommand;
import com.er.platform.jena.sdb.IMCStore;
import com.google.common.base.Function;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.sdb.Store;
import com.hp.hpl.jena.sdb.graph.GraphSDB;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Defines some static utility methods for running callbacks against the platform's Jena models
 */
public final class ModelRunners {

    public static ModelRunner analyticsModel(final PlatformContext ctx) {
        return new ModelRunner() {
            @Override
            public <T> T run(final Function<Model, T> f) {
                final DbState dbReader = Utils.getDbReader(ctx);
                // With no database reader in the context, the callback is skipped and null is
                // returned.
                if (dbReader == null) {
                    return null;
                }
                final Model analyticsModel = Utils.getAnalyticsModel(ctx);
                try {
                    return dbReader.execute(new EagerDbCommand<T>() {
                        @Override
                        public T execute(final Connection conn) throws SQLException {
                            try {
                                // Only an SDB graph whose store is an IMCStore is given the
                                // connection; any other graph is used as it is.
                                if (analyticsModel.getGraph() instanceof GraphSDB) {
                                    final Store store = ((GraphSDB) analyticsModel.getGraph()).getStore();
                                    if (store instanceof IMCStore) {
                                        ((IMCStore) store).setSqlConnection(conn);
                                    }
                                }
                                return f.apply(analyticsModel);
                            } catch (final PlatformException e) {
                                // A PlatformException from the callback is carried out as the
                                // SQLException that the database command allows, then rewrapped
                                // below as an unchecked PlatformRuntimeException.
                                throw new SQLException(e);
                            }
                        }
                    });
                } catch (final SQLException e) {
                    throw new PlatformRuntimeException(e);
                }
            }
        };
    }

    public static ModelRunner forModel(final Model model) {
        return new ModelRunner() {
            @Override
            public <T> T run(final Function<Model, T> f) {
                return f.apply(model);
            }
        };
    }

    public static ModelRunner rootModel(final PlatformContext ctx) {
        // The root model is read from the context once, here, and is not looked up again on each
        // run.
        return forModel(Utils.getRootModel(ctx));
    }

    public static ModelRunner userInstanceModel(final PlatformContext ctx) {
        return forModel(Utils.getUserInstanceModel(ctx));
    }
}
