/*
 * Discards the pending process changes of a context and reloads its root model; when the process
 * graph's changeset is already empty, nothing is cleared or reloaded.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.er.platform.external.graph.FlushableDelta;
import com.google.common.base.MoreObjects;
import com.hp.hpl.jena.ontology.OntModel;

enum SimpleRollback implements Command<Void> {

    INSTANCE;

    @Override
    public Void execute(PlatformContext context) throws PlatformException {
      
        FlushableDelta processGraph = Utils.getProcessGraph(context);

        if (processGraph.hasEmptyChangeset()) {
            // noop
        } else {
            // This is the same cleanup a failed commit does, without the SSC graph.
            processGraph.clearChangeset();
            OntModel rootModel = Utils.getRootModel(context);
            Utils.forceReload(rootModel);
        }
            
        return null;
    }
     
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }
}
