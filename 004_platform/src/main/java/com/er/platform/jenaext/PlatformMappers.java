/*
 * Collects Jena Map1 functions that convert between graph Nodes, model Resources and RDFNodes,
 * ontology classes, statements and the platform's BusinessObject and BusinessType, for use when
 * mapping iterators or collections. Most node conversions delegate to JenaUtils. The
 * statement-to-subject-node and statement-to-object mappers are built with Map1s.compose, and
 * their types show that the second argument runs first. Because they read the earlier static
 * fields during class initialization, those fields must stay declared above them. Only asRDFNode
 * and getExtensionObjectAsEntry depend on a PlatformContext, and each builds a new function per
 * call.
 */
package com.er.platform.jenaext;

import com.er.platform.PlatformContext;
import com.er.platform.context.Utils;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.base.Predicate;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.Map1;

public final class PlatformMappers {

  public static final Map1<Resource, Node> resourceAsNode = new Map1<Resource, Node>() {

    @Override
    public Node map1(Resource res) {
      return res.asNode();
    }

  };

  public static final Map1<OntClass, String> ontClassAsURI = new Map1<OntClass, String>() {

    @Override
    public String map1(OntClass ontClass) {
      return ontClass.getURI();
    }
  };

  public static final Map1<OntClass, BusinessType> ontClassAsBT = new Map1<OntClass, BusinessType>() {

    @Override
    public BusinessType map1(OntClass ontClass) {
      // Calls ontClassAsURI when the mapping runs, not during initialization, so the order of
      // these two fields does not matter here. The business type is created from the class URI.
      return BusinessType.create(ontClassAsURI.map1(ontClass));
    }

  };

  /**
   * return Subject node from statement
   */
  public static final Map1<Statement, Node> statementSubjectAsNode = Map1s.compose(
      resourceAsNode, Statement.Util.getSubject);

  /**
   * Returns URI from a Node
   */
  public static final Map1<Node, String> node2uri = new Map1<Node, String>() {

    @Override
    public String map1(Node node) {
      return node.getURI();
    }
  };

  public static final Map1<Node, BusinessObject> nodesAsBO = new Map1<Node, BusinessObject>() {

    @Override
    public BusinessObject map1(Node node) {
      return JenaUtils.node2BO(node);
    }
  };

  public static final Map1<RDFNode, BusinessObject> rdfNodeAsBO = new Map1<RDFNode, BusinessObject>() {

    @Override
    public BusinessObject map1(RDFNode node) {
      // Unwraps the model-level node to its graph node first, so that the same JenaUtils.node2BO
      // conversion as nodesAsBO applies.
      return JenaUtils.node2BO(node.asNode());
    }
  };

  /**
   * Returns Object as BusinessObject from a statement
   */
  public static final Map1<Statement, BusinessObject> objectAsBO = Map1s.compose(rdfNodeAsBO,
      Statement.Util.getObject);

  public static final Map1<Node, BusinessType> nodesAsBT = new Map1<Node, BusinessType>() {

    @Override
    public BusinessType map1(Node node) {
      return JenaUtils.node2BT(node);
    }
  };

  public static final Map1<Node, com.hp.hpl.jena.rdf.model.Resource> nodesAsRes = new Map1<Node, com.hp.hpl.jena.rdf.model.Resource>() {

    @Override
    public com.hp.hpl.jena.rdf.model.Resource map1(Node node) {
      return JenaUtils.nodeToResource(node);
    }
  };

  public static final Map1<Node, Property> nodesAsProps = new Map1<Node, Property>() {

    @Override
    public Property map1(Node node) {
      return JenaUtils.nodeToProperty(node);
    }
  };

  /**
   * Maps graph-level {@link Node} to model-level {@link RDFNode}
   */
  public static Map1<Node, RDFNode> asRDFNode(final PlatformContext ctx) {
    return new Map1<Node, RDFNode>() {

      @Override
      public RDFNode map1(Node o) {
        // Fetches the root model from the context on every call rather than once when the function
        // is built, so each mapping uses the context's current root model.
        return Utils.getRootModel(ctx).asRDFNode(o);
      }
    };
  }

  /**
   * Returns a map function that extracts the extension object from a
   * triple as an entry, using the given subject extension predicate.
   */
  public static GetExtensionObjectAsEntryMap1 getExtensionObjectAsEntry(PlatformContext ctx,
      Predicate<Triple> extendBySubject) {
    // Returns a fresh instance on each call, bound to the given context and subject predicate.
    return new GetExtensionObjectAsEntryMap1(ctx, extendBySubject);
  }
}
