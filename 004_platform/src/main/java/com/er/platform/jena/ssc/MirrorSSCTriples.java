/*
 * Pre-commit step that keeps the process graph's pending delta in line with the triples the SSC
 * graph manages. It collects the SSC-handled individuals seen in base data, blacklist, process
 * additions, the SSC graph and the pending deletions, and asks the SSC graph for its delta over
 * them. Triples the SSC graph handles are then removed from the process additions and deletions,
 * and replaced by the SSC delta's own additions and deletions. SSC additions are also added to the
 * dataset blacklist.
 */
package com.er.platform.jena.ssc;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.external.graph.SimpleDelta;
import com.er.platform.internal.PreCommit;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.compose.MultiUnion;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MirrorSSCTriples implements PreCommit<Void>
{
   private static final Logger LOGGER = LoggerFactory.getLogger( MirrorSSCTriples.class );

   @Override
   public Void execute( final PlatformContext ctx ) throws PlatformException
   {
      final GraphSSC graphSSC = Utils.getGraphSSC( ctx );
      // Without an SSC graph in the context there is nothing to mirror, and the process graph is
      // left untouched.
      if ( graphSSC == null )
      {
         return null;
      }

      final FlushableDelta processGraph = Utils.getProcessGraph( ctx );

      final Graph processAdditions = processGraph.getAdditions();
      final Graph processDeletions = processGraph.getDeletions();

      // Read-only view of everything that currently exists or is being added; the SSC graph itself
      // is included so individuals known only there are found too.
      final MultiUnion baseAndAdditions = new MultiUnion();
      baseAndAdditions.addGraph( Utils.getBaseData( ctx ) );
      baseAndAdditions.addGraph( Utils.getDatasetBlacklist( ctx ) );
      baseAndAdditions.addGraph( processAdditions );
      baseAndAdditions.addGraph( graphSSC );

      final Multimap<Node, Node> existingOrAddedType2individuals =
            SSCUtil.getHandledType2Individuals( baseAndAdditions );

      /* include changes from current flush (deletions!) into type2individuals */
      final Multimap<Node, Node> type2individuals = LinkedListMultimap.create();
      // LinkedListMultimap keeps duplicate type/individual pairs, so an individual found both here
      // and in the deletions simply appears twice.
      type2individuals.putAll( existingOrAddedType2individuals );

      // Individuals whose triples are being deleted in this flush are added so the SSC delta also
      // covers them, even though they no longer show up in the union above.
      final Multimap<Node, Node> deletedType2Individuals = SSCUtil.getHandledType2Individuals( processDeletions );
      type2individuals.putAll( deletedType2Individuals );

      // Delta is computed over the merged map, so it reflects both existing or added and deleted
      // individuals.
      final SimpleDelta sscDelta = graphSSC.computeDelta( type2individuals );

      final Graph sscAdditions = sscDelta.getAdditions();
      final Graph sscDeletions = sscDelta.getDeletions();

      // Both removal lists are computed before any SSC triples are copied in, so the copy steps
      // below are never undone by these deletes. A triple present in both ends up added.
      final List<Triple> addedToProcessGraph =
            graphSSC.getHandledTriples( SSCUtil.getHandledTriples( processAdditions, type2individuals ).toSet() );
      if ( !addedToProcessGraph.isEmpty() )
      {
         LOGGER.debug( "removing {} triple(s) handled by ssc from process additions", addedToProcessGraph.size() );
         GraphUtil.delete( processAdditions, addedToProcessGraph );
      }

      final List<Triple> removedFromProcessGraph =
            graphSSC.getHandledTriples( SSCUtil.getHandledTriples( processDeletions, type2individuals ).toSet() );
      if ( !removedFromProcessGraph.isEmpty() )
      {
         LOGGER.debug( "removing {} triple(s) handled by ssc from process deletions", removedFromProcessGraph.size() );
         GraphUtil.delete( processDeletions, removedFromProcessGraph );
      }

      // The SSC delta replaces what was just removed, so the process graph carries the SSC graph's
      // version of these triples.
      if ( !sscAdditions.isEmpty() )
      {
         LOGGER.debug( "copying {} triple(s) handled by ssc into process additions", sscAdditions.size() );

         GraphUtil.addInto( processAdditions, sscAdditions );
      }

      if ( !sscDeletions.isEmpty() )
      {
         LOGGER.debug( "copying {} triple(s) handled by ssc into process deletions", sscDeletions.size() );

         GraphUtil.addInto( processDeletions, sscDeletions );
      }

      // The blacklist written here is the same graph that was read into the union at the start, so
      // the copied SSC additions join it.
      if ( !sscAdditions.isEmpty() )
      {
         LOGGER.debug( "adding triples handled by ssc to dataset filter" );

         final Graph blacklist = Utils.getDatasetBlacklist( ctx );
         GraphUtil.addInto( blacklist, sscAdditions );
      }

      return null;
   }
}
