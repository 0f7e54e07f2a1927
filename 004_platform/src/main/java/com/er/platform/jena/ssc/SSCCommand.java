/*
 * Base for commands run against the SSC graph. Subclasses implement exec; callers use execute,
 * which runs exec and returns its result. A command error is logged and turned into a null result,
 * so callers cannot tell it apart from a command that returned null. Afterwards, whether exec
 * succeeded, failed or threw, any triple in the transaction additions, process additions or
 * whitelist that references an SSC individual the SSC graph does not know is deleted from the
 * transaction graph.
 */
package com.er.platform.jena.ssc;

import com.er.platform.context.Utils;
import com.er.platform.external.graph.DeltaGraph;
import com.er.platform.external.graph.FlushableDelta;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.MultiUnion;
import com.hp.hpl.jena.util.iterator.Filter;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SSCCommand<T>
{
   private static final Logger LOGGER = LoggerFactory.getLogger( SSCCommand.class );

   protected abstract T exec( GraphSSC graphSSC ) throws IpcCommandException;

   public final T execute( final GraphSSC graphSSC,
                           final DeltaGraph transactionGraph,
                           final FlushableDelta processGraph,
                           final Graph whitelist )
   {
      try
      {
         return exec( graphSSC );
      }
      catch ( final IpcCommandException e )
      {
         LOGGER.error( "error during cmd processing", e );

         return null;
      }
      finally
      {
         // The filter is built after exec has run, so it reflects the SSC graph's state after the
         // command, including individuals it removed.
         final Filter<Triple> referencesUnknownSSCIndividual = SSCUtil.referencesUnknownSSCIndividual( graphSSC );

         final MultiUnion mu = new MultiUnion();
         mu.addGraph( transactionGraph.getAdditions() );
         mu.addGraph( processGraph.getAdditions() );
         mu.addGraph( whitelist );

         // The result is collected into a list before deleting, so the union over the transaction
         // additions is not changed while it is being iterated.
         final List<Triple> invalidTriples = GraphUtil.findAll( mu ).filterKeep( referencesUnknownSSCIndividual )
               .toList();

         if ( !invalidTriples.isEmpty() && LOGGER.isTraceEnabled() )
         {
            LOGGER.trace( "found {} invalid triples:\n{}", invalidTriples.size(), Utils
                  .toSortedMultilineString( invalidTriples ) );
         }

         // Deletes go only through the transaction graph; matches found in the process additions
         // or whitelist are passed to it as well, but those two graphs are not modified here.
         GraphUtil.delete( transactionGraph, invalidTriples );
      }
   }
}
