/*
 * Finds the datasets that extend a loaded business object, working over a Jena graph. getDatasets
 * collects the object's types and then walks the schema taxonomy's include and define relations,
 * level by level, to gather every reachable object with its types. For each object it runs a
 * command that returns the relations to follow for that object's types, and it inverts the result
 * into relation-to-objects. It passes this, with the objects, the graph and the list flag, to a
 * command that yields dataset builders. The builders are built through the factory's resolver, and
 * only AbstractDataset results are returned.
 */
package com.er.platform.context.dataset;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.dataset.GetExtensionDatasetBuildersCommandBuilderImpl;
import com.er.platform.commands.dataset.GetExtensionRelationCommandBuilderImpl;
import com.er.platform.context.BuildableDatasetBuilder;
import com.er.platform.context.Dataset;
import com.er.platform.context.Utils;
import com.er.platform.internal.Closure;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.Filters;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.jenaext.PlatformMappers;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.Filter;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatasetExtension {

  private static final Logger LOGGER = LoggerFactory
      .getLogger(DatasetExtension.class);

  private final BusinessObject loadedObject;
  /**
   * Taken from the initial flag at construction and passed to the builders command as withLists.
   */
  private final boolean loadLists;
  private final DatasetExtensionFactory factory;
  private final Graph graph;

  DatasetExtension(final BusinessObject businessObject, final Graph graph,
      final boolean initial,
      final DatasetExtensionFactory factory) {
    loadedObject = businessObject;
    this.loadLists = initial;
    this.factory = factory;
    this.graph = graph;
  }

  private Collection<Dataset> buildDatasets(
      final Collection<BuildableDatasetBuilder> builders) {

    // An ImmutableSet, so builders that yield equal datasets (equal ids) contribute one entry.
    final ImmutableSet.Builder<Dataset> extendingDatasets = ImmutableSet
        .builder();
    for (final BuildableDatasetBuilder builder : builders) {
      extendingDatasets.addAll(builder.build(factory.getResolver()));
    }

    return extendingDatasets.build();
  }

  public Collection<AbstractDataset> getDatasets(final PlatformContext pc)
      throws PlatformException {

    // The graph is checked here, not in the constructor, so a null graph fails on this call.
    Preconditions.checkNotNull(graph);

    final ImmutableMultimap.Builder<BusinessObject, BusinessType> builder = ImmutableMultimap
        .builder();

    // The loaded object is entered first with its own types, because the walk below adds only
    // objects reached from it.
    builder.putAll(loadedObject,
        getTypes(JenaUtils.makeNode(loadedObject), graph));

    final Multimap<BusinessObject, BusinessType> extendableObjects = getDependentsAndTypes(
        pc, ImmutableSet.of(JenaUtils.makeNode(loadedObject)),
        relationsToFollowForExtension(pc), builder)
        .build();

    LOGGER.debug("Extendable objects for {} are {}", loadedObject,
        extendableObjects);

    final ImmutableMultimap.Builder<BusinessObject, BusinessRelationAttribute> extensionRelations = ImmutableMultimap
        .builder();

    LOGGER.debug("Relations to be followed for objects {} are {}",
        loadedObject, extensionRelations);
    // Each object's types go to the relation command, giving object-to-relation pairs; inverse()
    // below turns them into relation-to-objects, the shape byRelations takes.
    for (final BusinessObject object : extendableObjects.keySet()) {
      extensionRelations
          .putAll(object,
              new GetExtensionRelationCommandBuilderImpl()
                  .forTypes(extendableObjects.get(object)).build()
                  .execute(pc));
    }

    final ImmutableSet.Builder<AbstractDataset> extensionDatasets = ImmutableSet
        .builder();
    extensionDatasets.addAll(getExtensionDatasets(pc, extendableObjects,
        extensionRelations.build().inverse()));

    LOGGER.debug("Extensions datasets for objects {} are {}", loadedObject,
        extensionDatasets);

    return extensionDatasets.build();

  }

  /**
   * Already visited objects are skipped, so a cycle of include or define relations ends and each
   * object has its types added once to the multimap.
   */
  private ImmutableMultimap.Builder<BusinessObject, BusinessType> getDependentsAndTypes(
      final PlatformContext pc, final ImmutableSet<Node> subjects,
      final Filter<Triple> includes,
      final ImmutableMultimap.Builder<BusinessObject, BusinessType> includedObjects) {
    // Seeds visited with the starting subjects, so a relation leading back to the loaded object
    // does not record it again.
    return getDependentsAndTypes(pc, subjects, includes, includedObjects,
        new HashSet<Node>(subjects));
  }

  /**
   * Handles one level of the walk. For each subject it keeps outgoing triples whose predicate
   * passes includes, and each object node not yet visited has its types recorded and joins the
   * next level. Recursion stops when a level adds nothing, so its depth equals the number of
   * levels. Example: A includes B, and B includes A and C. Level {A} adds B, level {B} adds only
   * C, and level {C} adds none.
   */
  private ImmutableMultimap.Builder<BusinessObject, BusinessType> getDependentsAndTypes(
      final PlatformContext pc, final ImmutableSet<Node> subjects,
      final Filter<Triple> includes,
      final ImmutableMultimap.Builder<BusinessObject, BusinessType> includedObjects,
      final Set<Node> visited) {

    final ImmutableSet.Builder<Node> parameterBuilder = ImmutableSet.builder();

    for (final Node subject : subjects) {

      final ExtendedIterator<Node> objects = graph
          .find(subject, Node.ANY, Node.ANY).filterKeep(includes)
          .mapWith(Triple.getObject);

      while (objects.hasNext()) {

        final Node object = objects.next();
        // add returns false for a node seen before, so that node is neither recorded again nor
        // walked again.
        if (visited.add(object)) {
          includedObjects.putAll(JenaUtils.node2BO(object),
              getTypes(object, graph));
          parameterBuilder.add(object);
        }
      }
    }

    final ImmutableSet<Node> parameters = parameterBuilder.build();

    if (parameters.isEmpty()) {
      return includedObjects;
    } else {
      return getDependentsAndTypes(pc, parameters, includes, includedObjects, visited);
    }

  }

  private Collection<AbstractDataset> getExtensionDatasets(final PlatformContext ctx,
      final Multimap<BusinessObject, BusinessType> objects,
      final ImmutableMultimap<BusinessRelationAttribute, BusinessObject> relations)
          throws PlatformException {

    final Collection<BuildableDatasetBuilder> builders = new GetExtensionDatasetBuildersCommandBuilderImpl(
        factory.getGeneratorFactory()).forObjects(objects).withLists(loadLists)
            .byRelations(
                relations).setParameter(graph).build().execute(ctx);

    // buildDatasets returns plain Dataset values; the filter drops any that are not
    // AbstractDataset.
    return FluentIterable.from(buildDatasets(builders))
        .filter(AbstractDataset.class).toList();
  }

  private Set<BusinessType> getTypes(final Node object,
      final Graph originalGraph) {
    final ImmutableSet.Builder<BusinessType> typeSet = ImmutableSet.builder();

    // Keeps the node's rdf:type triples, drops those matched by tripleObjectIsNamedIndividual and
    // maps each remaining object node to a BusinessType; the set removes repeats.
    final ExtendedIterator<BusinessType> types = originalGraph
        .find(object, RDF.Nodes.type, Node.ANY)
        .filterDrop(PlatformFilters.tripleObjectIsNamedIndividual)
        .mapWith(Triple.getObject).mapWith(PlatformMappers.nodesAsBT);

    return typeSet.addAll(types).build();

  }

  /**
   * Builds a triple filter that accepts a triple when its predicate is one of the taxonomy's
   * include or define relations.
   */
  private Filter<Triple> relationsToFollowForExtension(final PlatformContext pc) {
    final Closure.SchemaData taxonomy = Utils.getSchema(pc).taxonomy();
    final ImmutableSet<Node> relations = FluentIterable
        .from(Iterables.concat(taxonomy.getIncludesRelations(),
            taxonomy.getDefinesRelations()))
        .toSet();
    return PlatformFilters.triplePredicateIs(Filters.in(relations));
  }
}
