/*
 * Runs one Groovy script through a Spring GroovyScriptEvaluator with a fixed argument map, as a
 * Runnable. A per-instance lock serialises runs of the same task: a run that cannot get the lock
 * within two minutes is logged and skipped rather than queued behind the earlier one.
 */
package com.er.platform;

import com.google.common.base.Throwables;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scripting.ScriptSource;
import org.springframework.scripting.groovy.GroovyScriptEvaluator;

public final class PlatformTask implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(PlatformTask.class);

    private final GroovyScriptEvaluator scriptEvaluator;

    private final ScriptSource script;

    private final Map<String, Object> arguments;

    private volatile Lock lock = new ReentrantLock();

    public PlatformTask(GroovyScriptEvaluator scriptEvaluator, ScriptSource script, Map<String, Object> arguments) {
        this.scriptEvaluator = scriptEvaluator;
        this.script = script;
        this.arguments = arguments;
    }

    @Override
    public final void run() {
        boolean locked = false;
        try {
            // Waits at most two minutes for an earlier run of this instance to release the lock;
            // on timeout the script is not evaluated at all.
            locked = lock.tryLock(2, TimeUnit.MINUTES);
            if (locked) {
                scriptEvaluator.evaluate(script, arguments);
            } else {
                LOGGER.warn("unable to run task {} since previous invocation is still processing", script);
            }
        } catch (Throwable t) {
            // Throwables.propagate always throws: unchecked throwables go out unchanged, and
            // checked ones, such as an InterruptedException from tryLock, are wrapped in a
            // RuntimeException.
            Throwables.propagate(t);
        } finally {
            // Unlocks only when tryLock succeeded, because unlocking a ReentrantLock this thread
            // does not hold throws IllegalMonitorStateException.
            if (locked) {
                lock.unlock();
            }
        }
    }

}
