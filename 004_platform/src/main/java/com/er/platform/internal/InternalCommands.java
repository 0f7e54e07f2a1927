/*
 * Static factories for the platform's internal commands. Most of them pass their command through
 * introspect, which wraps it in IntrospectingCommand so that each execution's duration is reported
 * to the context's introspection manager. The reader, writer and masterDataReader factories
 * instead bind a DbCommand to one of the session's database states by key. introspect returns a
 * command that is already an IntrospectingCommand unchanged, so wrapping the same command again
 * never nests timers.
 */
package com.er.platform.internal;

import com.er.platform.PlatformException;
import com.er.platform.context.DatasetManager;
import com.er.platform.core.Command;
import com.er.platform.core.CommandBuilder;
import com.er.platform.core.Commands;
import com.er.platform.core.PlatformSession;
import com.er.platform.db.DbCommand;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessObject;
import com.google.common.collect.ImmutableSet;
import com.hp.hpl.jena.graph.Node;

import java.util.Map;
import java.util.Set;

public final class InternalCommands {
    
    public static Command<Void> acquireLock(BusinessObject bo) {
        return introspect(new AcquireLock(bo));
    }
    
    public static Command<Void> applyDataset(DatasetManager datasetManager) {
        // A null manager yields Commands.NOP. Otherwise the manager is cast to a Command, so a
        // manager that does not implement Command throws ClassCastException here.
        return datasetManager != null ? introspect((Command<Void>)datasetManager) : Commands.NOP;
    }
    
    public static Command<Map<Node,Set<Node>>> calculateClosure() {
        return introspect(CalculateClosure.INSTANCE);
    }
    
    public static <V> Command<V> failsafeRead(Command<V> command) {
        return failsafeRead(command, null);
    }
    
    public static <V> Command<V> failsafeRead(Command<V> command, Command<Boolean> enrich) {
        // The read command, the optional enrich command and the outer FailsafeRead are each
        // introspected separately, so their durations are logged separately. A null enrich stays
        // null and is not wrapped.
        return introspect(new FailsafeRead<V>(introspect(command), enrich != null ? introspect(enrich) : null));
    }
    
    public static <V> Command<V> failsafeWrite(Command<V> command) {
        return introspect(new FailsafeWrite<V>(introspect(command)));
    }
    
    public static Command<ImmutableSet<String>> getNonAssertedIndividuals() {
        return introspect(GetNonAssertedIndividuals.INSTANCE);
    }
    
    public static <T> Command<T> introspect(Command<T> cmd) {
        // Plain instanceof test: only an object that already is an IntrospectingCommand comes back
        // as is.
        return cmd instanceof IntrospectingCommand ? cmd : new IntrospectingCommand<T>(cmd);
    }
    
    public static <T> Command<T> introspect(CommandBuilder<T> cmdBuilder) throws PlatformException {
        // Any PlatformException from build() reaches the caller before any wrapping happens.
        return introspect(cmdBuilder.build());
    }
    
    public static Command<Void> invalidateCache() {
        return introspect(InvalidateCache.INSTANCE);
    }
    
    public static <T> Command<T> masterDataReader(DbCommand<T> dbCmd) {
        // The adapter is returned without introspection. The session key selects the master-data
        // reader state that the DbCommand runs against.
        return new DbCommandAdapter<T>(PlatformSession.SessionKey.dbMasterdataReader, dbCmd);
    }
    
    public static <T> Command<T> reader(DbCommand<T> dbCmd) {
        return new DbCommandAdapter<T>(PlatformSession.SessionKey.dbReader, dbCmd);
    }
    
    public static final Command<Boolean> refreshCache() {
        return introspect(RefreshCache.INSTANCE);
    }
    
    public static Command<Void> releaseLock(BusinessObject bo) {
        return introspect(new ReleaseLock(bo));
    }
    
    public static final Command<Void> reloadCache() {
        return introspect(ReloadCache.INSTANCE);
    }
    
    public static Command<Void> rollback() {
        return introspect(SimpleRollback.INSTANCE);
    }
    
    public static <T> Command<T> triggerEnrichment(Command<T> cmd, BusinessAttribute ba) {
        // Only the inner command is timed. The EnrichmentTrigger itself is returned without
        // introspection.
        return new EnrichmentTrigger<T>(introspect(cmd), ba);
    }
    
    public static Command<Void> validate() {
        return introspect(Validate.INSTANCE);
    }
    
    public static <T> Command<T> writer(DbCommand<T> dbCmd) {
        return new DbCommandAdapter<T>(PlatformSession.SessionKey.dbWriter, dbCmd);
    }
}
