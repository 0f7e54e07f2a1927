package com.er.platform.commands.base;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.core.ReadCommand;
import com.er.platform.core.WriteCommand;
import com.hp.hpl.jena.shared.JenaException;

import org.mindswap.pellet.exceptions.PelletRuntimeException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The base for all commands in the new design. All commands must implement {@link #run(PlatformContext)} instead of {@code execute}.
 */
public abstract class CommandsBase<O> implements Command<O> {

	private final static Logger LOGGER = LoggerFactory.getLogger(CommandsBase.class);

	/**
	 * Final so every subclass goes through the same type check, timing and exception wrapping;
	 * subclasses implement run instead.
	 */
	@Override
	public final O execute(PlatformContext ctx) throws PlatformException {
		// The identity hash only tags the trace line; it is not unique across commands and is
		// never used for lookup.
		int cmdId = System.identityHashCode(this);
		try {
			LOGGER.trace("about to execute command {} ({})", cmdId, this.getClass());
            long startTime=System.currentTimeMillis();
			O result = null;
			// Both branches call run identically; the check only rejects commands that implement
			// neither marker interface.
			if (this instanceof ReadCommand) {
				result = this.run(ctx);
			} else if (this instanceof WriteCommand) {
				result = this.run(ctx);
			} else {
				throw new PlatformException("Command " + this.getClass() +"is neither ReadCommand nor WriteCommand");
			}
            long timeSpent=System.currentTimeMillis()-startTime;
            LOGGER.trace("Time taken in Command execution: "+this.getClass()+" "+timeSpent);
			return result;

				
		} catch (PelletRuntimeException pe) {
			LOGGER.error("pellet error", pe);
			// Runs before the rethrow so the inconsistency explanation is produced while ctx is
			// still at hand.
			Utils.explainInconsistency(ctx);
			throw new PlatformRuntimeException("", pe);

		} catch (JenaException je) {
			LOGGER.error("jena error", je);
			throw new PlatformRuntimeException("", je);
		}
	}

	/**
	 * Execute an implementation of a Command
	 * 
	 * @param ctx
	 *            the context.
	 * @return A object according to the implementing class.
	 */
	protected abstract O run(PlatformContext ctx) throws PlatformException;

}
