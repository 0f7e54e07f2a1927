package com.er.platform.core;

import com.er.platform.PlatformException;
import com.er.platform.context.DatasetManager;
import com.er.platform.model.BusinessObject;

import javax.annotation.Nonnull;

/**
 * Runs commands against a DatasetManager, separating read-only queries from updates and explicit
 * commit or rollback.
 */
public interface CommandExecutor {

    /**
     * Execute a read only query using the provided {@link DatasetManager}
     *
     * @param command
     *        The query to execute
     * @param datasetManager
     *        The {@link DatasetManager} to use
     *
     * @return The result of the query
     *
     * @throws PlatformException
     *         If the query cannot be executed
     */
    <V> V executeQuery(@Nonnull Command<V> command, @Nonnull DatasetManager datasetManager) throws PlatformException;

    <V> V executeUnsafeQuery(@Nonnull Command<V> command, @Nonnull DatasetManager datasetManager)
            throws PlatformException;

    /**
     * Executes a update query using the provided {@link DatasetManager}
     *
     * @param command
     *        The query to execute
     * @param datasetManager
     *        The {@link DatasetManager} to use
     *
     * @return The result of the query
     *
     * @throws PlatformException
     *         If the query cannot be executed
     */
    <V> V executeUpdate(@Nonnull Command<V> command, @Nonnull DatasetManager datasetManager) throws PlatformException;

    /**
     * Executes a update query using the provided {@link DatasetManager}
     *
     * @param command
     *        The query to execute
     * @param datasetManager
     *        The {@link DatasetManager} to use
     *
     * @return The result of the query
     *
     * @throws PlatformException
     *         If the query cannot be executed
     */
    <V> V executeUpdateAndCommit(@Nonnull Command<V> command, @Nonnull DatasetManager datasetManager)
            throws PlatformException;

    /**
     * Commits pending changes held by the given DatasetManager.
     */
    void commit(@Nonnull DatasetManager datasetManager) throws PlatformException;

    /**
     * Rolls back changes for the given business object rather than for a whole dataset.
     */
    void rollback(@Nonnull BusinessObject businessObject) throws PlatformException;
}
