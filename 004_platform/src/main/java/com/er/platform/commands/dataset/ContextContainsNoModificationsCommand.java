/*
 * Reports whether the context has pending changes. run checks both the process graph and the
 * transaction graph for additions and deletions.
 */
package com.er.platform.commands.dataset;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;

import java.util.Collection;
import java.util.Collections;

public class ContextContainsNoModificationsCommand extends CommandsBase<Collection<Object>> 
		implements ReadCommand<Collection<Object>> {
	@Override
	protected Collection<Object> run(PlatformContext ctx)
			throws PlatformException {
		// Evaluation stops at the first non-empty set, and the result is true only when all four
		// sets are empty.
		boolean noEffect = Utils.getProcessGraph(ctx).getAdditions().isEmpty() && 
				Utils.getProcessGraph(ctx).getDeletions().isEmpty() &&
				Utils.getTransactionGraph(ctx).getAdditions().isEmpty() &&
				Utils.getTransactionGraph(ctx).getDeletions().isEmpty();
		return Collections.singletonList((Object)noEffect);
	}
}
