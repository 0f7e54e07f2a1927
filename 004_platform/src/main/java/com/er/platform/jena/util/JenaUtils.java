package com.er.platform.jena.util;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.Utils;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.model.SemanticEntity;
import com.er.platform.vocabulary.Platform;
import com.er.util.FluentFunction;
import com.er.util.FragmentUtil;
import com.er.util.NullUtil;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.datatypes.xsd.impl.XSDBaseNumericType;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.impl.LiteralLabelFactory;
import com.hp.hpl.jena.ontology.DatatypeProperty;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for the Jena library
 */
public final class JenaUtils
{
    private static final Logger LOGGER = LoggerFactory.getLogger(JenaUtils.class);

    // Predicate that indicates which Business Types are core types
    public static Predicate<BusinessType> isCoreType = Predicates.in(ImmutableSet.of(Platform.ActiveObject,
        Platform.Primary,
        Platform.Attribution,
        Platform.Dependent,
        Platform.Category));

    // predicate that indicates that a businesstype can be assigned to an individual
    public static final Predicate<BusinessType> isAssignableType = Predicates.and(Predicates.notNull(),
        Predicates.not(isCoreType));

    public static Node asBooleanNode(boolean b)
    {
        String lex = Boolean.toString(b);
        return NodeFactory.createLiteral(lex, XSDDatatype.XSDboolean);
    }

    /**
     * Unboxes through toString, so a null Boolean throws NullPointerException instead of producing
     * a literal.
     */
    public static Node asBooleanNode(Boolean b)
    {
        String lex = b.toString();
        return NodeFactory.createLiteral(lex, XSDDatatype.XSDboolean);
    }


    public static Node asDecimalNode(BigDecimal d)
    {
        // Equal decimals get the same lexical form, e.g. 10.00 gives "10" and 1.2300 gives "1.23";
        // toPlainString keeps a stripped value such as 100 from printing as "1E+2". A null
        // argument throws NullPointerException.
        String lex = d.stripTrailingZeros().toPlainString();
        return NodeFactory.createLiteral(lex, XSDDatatype.XSDdecimal);
    }

    public static Node asIntegerNode(int i)
    {
        String lex = Integer.toString(i);
        return NodeFactory.createLiteral(lex, XSDDatatype.XSDinteger);
    }

    /**
     * Produces an unbounded xsd:integer literal, unlike asIntNode, which tags the same text as the
     * 32-bit xsd:int. A null Integer throws NullPointerException.
     */
    public static Node asIntegerNode(Integer i)
    {
        String lex = i.toString();
        return NodeFactory.createLiteral(lex, XSDDatatype.XSDinteger);
    }

    /**
     * Same lexical form as asIntegerNode, but typed xsd:int. The two types do not compare as the
     * same literal node.
     */
    public static Node asIntNode(int i)
    {
        String lex = Integer.toString(i);
        return NodeFactory.createLiteral(lex, XSDDatatype.XSDint);
    }

    public static Node asIntNode(Integer i)
    {
        String lex = i.toString();
        return NodeFactory.createLiteral(lex, XSDDatatype.XSDint);
    }


    /**
     * Cuts the string if its length exceeds MAX_LENGTH
     */
    private static final int MAX_LENGTH = 5000;
    /**
     * Strings of up to MAX_LENGTH characters are returned as given; longer ones are cut to exactly
     * the first MAX_LENGTH, and a warning is logged. A null argument throws NullPointerException.
     */
    public static String enforceMaxLength(String lex)
    {
        String safeLex;
        if(lex.length()<=MAX_LENGTH)
        {
            safeLex = lex;
        }
        else
        {
            LOGGER.warn("value length exceeds upper bound - value will be cut off after {} characters", MAX_LENGTH);
            safeLex = lex.substring(0, MAX_LENGTH);
        }
        return safeLex;
    }


    /**
     * Returns model specific Individual, used to access data modeling methods
     * @param ctx
     * @param bo
     * @return model specific Individual, used to access data modeling methods
     */
    public static Individual getIndividual(final PlatformContext ctx, final BusinessObject bo)
    {
        // The ontology model returns null when the URI is not an individual, and
        // validateSemanticEntity turns that into a PlatformRuntimeException. It therefore has to
        // run before the toString in the log line.
        Individual individual = Utils.getRootModel(ctx).getIndividual(bo.getUriAsString());
        validateSemanticEntity(individual, bo);
        LOGGER.debug("Individual is :" + individual.toString());
        return individual;
    }

    public static String getLocalName(String uriString){
        URI uri;
        try {
            // Blank input becomes null after trim, and the URI constructor throws
            // NullPointerException for it rather than URISyntaxException. Syntax errors are
            // rethrown unchecked.
            uri = new URI(Strings.emptyToNull(uriString.trim()));
        } catch (URISyntaxException e) {
            throw Throwables.propagate(e);
        }
        // Only the part after '#' is returned, decoded. A URI without a fragment passes null to
        // FragmentUtil.decode.
        return FragmentUtil.decode(uri.getFragment());
    }

    public static String getNamespace(String uriString){
        try {
            URI uri = new URI(Strings.emptyToNull(uriString.trim()));
            return new URI(uri.getScheme(), uri.getSchemeSpecificPart(), null).toString();
        } catch (URISyntaxException e) {
            throw Throwables.propagate(e);
        }
    }

    /**
     * Returns model specific OntCLass, used to access data modeling methods
     * @param ctx - PlatformContext
     * @param type - business type to get class from
     * @return model specific OntCLass, used to access data modeling methods
     */
    public static OntClass getOntClass(final PlatformContext ctx, final BusinessType type)
    {
        OntClass clazz = Utils.getRootModel(ctx).getOntClass(type.getUriAsString());
        validateSemanticEntity(clazz, type);
        LOGGER.debug("Class is :" + clazz.toString());
        return clazz;
    }

    /**
     * Returns model specific OntResource, used to access data modeling methods
     * @param ctx - PlatformContext
     * @param se - entity to get resource from
     * @return model specific OntResource, used to access data modeling methods
     */
    public static OntResource getOntResource(final PlatformContext ctx, final SemanticEntity se)
    {
        OntResource resource = Utils.getRootModel(ctx).getOntResource(se.getUriAsString());
        validateSemanticEntity(resource, se);
        LOGGER.debug("Resource is :" + resource.toString());
        return resource;
    }

    /**
     * Returns model specific OntProperty, used to access data modeling methods
     * @param ctx - PlatformContext
     * @param ba - business attribute to get property from
     * @return model specific OntProperty, used to access data modeling methods
     */
    public static OntProperty getProperty(final PlatformContext ctx, final BusinessAttribute ba)
    {
        OntProperty property = Utils.getRootModel(ctx).getOntProperty(ba.getUriAsString());
        validateSemanticEntity(property, ba);
        LOGGER.debug("Property is :" + property.toString());
        return property;
    }

    public static DatatypeProperty getProperty(final PlatformContext ctx, final BusinessDataAttribute bda)
    {
        // This lookup is narrower than getOntResource: a URI that exists in the model but not as a
        // datatype property yields null and fails validation.
        DatatypeProperty property = Utils.getRootModel(ctx).getDatatypeProperty(bda.getUriAsString());
        validateSemanticEntity(property, bda);
        LOGGER.debug("Property is :" + property.toString());
        return property;
    }

    public static ObjectProperty getProperty(final PlatformContext ctx, final BusinessRelationAttribute bra)
    {
        // As with the datatype overload, the URI must be an object property in the root model, or
        // validation throws.
        ObjectProperty property = Utils.getRootModel(ctx).getObjectProperty(bra.getUriAsString());
        validateSemanticEntity(property, bra);
        LOGGER.debug("Property is :" + property.toString());
        return property;
    }

    /**
     * Returns model specific Resource, used to access generic modeling methods, typically also available on specific description logic
     * @param ctx - PlatformContext
     * @param se - entity to get resource from
     * @return model specific Resource, used to access generic modeling methods, typically also available on specific description logic
     */
    public static Resource getResource(final PlatformContext ctx, final SemanticEntity se)
    {
        // Model.getResource creates a resource for any URI instead of returning null, so
        // validation here only guards the attached-model check. Use resourceExists to test
        // presence.
        Resource resource = Utils.getRootModel(ctx).getResource(se.getUriAsString());
        validateSemanticEntity(resource, se);
        LOGGER.debug("Resource is :" + resource.toString());
        return resource;
    }

    /**
     * Returns model specific Resources, used to access generic modeling methods, typically also available on specific description logic
     * @param ctx - PlatformContext
     * @param objects - entities to get resource from
     * @return model specific Resource, used to access generic modeling methods, typically also available on specific description logic
     */
    public static Collection<Resource> getResources(final PlatformContext ctx, final Collection<? extends SemanticEntity> objects)
    {
        // The result is a HashSet, so order is lost and entities that map to equal resources
        // collapse to one. Any entity with no resource aborts the whole conversion with an
        // exception.
        return Sets.newHashSet(FluentIterable.from(objects)
            .transform(new Function<SemanticEntity, Resource>()
            {
                @Override
                public Resource apply(SemanticEntity input)
                {
                    return JenaUtils.getResource(ctx, input);
                }
            }));
    }

    /**
     * Check if the resource that maps to the given semantic entity is a class
     */
    public static boolean isClass(final PlatformContext ctx, final SemanticEntity entity)
    {
        OntResource resource = JenaUtils.getOntResource(ctx, entity);
        return resource.isClass();
    }

    public static boolean isDatatypeProperty(final PlatformContext ctx, final SemanticEntity entity)
    {
        OntResource resource = JenaUtils.getOntResource(ctx, entity);
        return resource.isDatatypeProperty();
    }

    public static boolean isIndividual(final PlatformContext ctx, final SemanticEntity entity)
    {
        OntResource resource = JenaUtils.getOntResource(ctx, entity);
        return resource.isIndividual();
    }

    /**
     * A lone "-" is rejected before parsing because Double.valueOf would throw on it. Other
     * non-numeric input, and null, still throw NumberFormatException or NullPointerException.
     */
    public static boolean isInt(String value)
    {
        if("-".equals(value))
        {
            return false;
        }
        double v = Double.valueOf(value);
        // Whole values such as "3.0" or "1e3" count as integers. Infinity is excluded explicitly
        // because floor(Infinity) equals Infinity; NaN fails the equality by itself.
        return v == Math.floor(v) && !Double.isInfinite(v);
    }

    public static boolean isObjectProperty(final PlatformContext ctx, final SemanticEntity entity)
    {
        OntResource resource = JenaUtils.getOntResource(ctx, entity);
        return resource.isObjectProperty();
    }

    public static Node makeLiteral(Object value)
    {
        return NodeFactory.createLiteral(LiteralLabelFactory.createTypedLiteral(value));
    }

    /**
     * Creates the appropriate JENA node for a semantic entity
     * @param se
     * @return {@link Node} - node for the semantic entity.
     */
    public static Node makeNode(final SemanticEntity se)
    {
        return NodeFactory.createURI(se.getUriAsString());
    }

    /**
     * Creates the JENA nodes for the given semantic entities
     * @param objects - entities to create nodes for
     * @return set of nodes for the semantic entities
     */
    public static Collection<Node> makeNodes(final Collection<? extends SemanticEntity> objects)
    {
        // Nodes with the same URI are equal, so duplicate entities produce a single node.
        return Sets.newHashSet(FluentIterable.from(objects)
            .transform(new Function<SemanticEntity, Node>()
            {
                @Override
                public Node apply(SemanticEntity relation)
                {
                    return makeNode(relation);
                }
            }));
    }

    /**
     * Converts JENA Node to Business Data Attribute.
     * @param node
     * @return {@link BusinessDataAttribute}
     */
    public static BusinessDataAttribute node2BDA(final Node node)
    {
        // node.getURI fails for blank and literal nodes, so only URI nodes are accepted.
        return BusinessDataAttribute.create(node.getURI());
    }

    /**
     * Converts JENA Nodes to Business Data Attributes.
     * @param objects
     * @return {@link Set<BusinessDataAttribute>}
     */
    public static Set<BusinessDataAttribute> node2BDAs(final Collection<Node> objects)
    {
        return Sets.newHashSet(FluentIterable.from(objects)
            .transform(new Function<Node, BusinessDataAttribute>()
            {
                @Override
                public BusinessDataAttribute apply(Node relation)
                {
                    return JenaUtils.node2BDA(relation);
                }
            }));
    }

    /**
     * Converts a node to a business object
     * @param node
     * @return {@link BusinessObject}
     */
    public static BusinessObject node2BO(final Node node)
    {
        return BusinessObject.create(node.getURI());
    }

    /**
     * Converts a list of JENA nodes to Business Objects
     * @param objects - JENA nodes
     * @return {@link Set<BusinessObject>} - Set of business objects
     */
    public static Collection<BusinessObject> node2BOs(final Collection<Node> objects)
    {
        return Sets.newHashSet(FluentIterable.from(objects)
            .transform(new Function<Node, BusinessObject>()
            {
                @Override
                public BusinessObject apply(Node bo)
                {
                    return node2BO(bo);
                }
            }));
    }

    /**
     * Converts a Map of JENA Nodes to a Map of Business Objects.
     * @param objects
     * @return {@link Map<BusinessObject,BusinessObject>} 
     */
    public static Map<BusinessObject,BusinessObject> node2BOs(final Map<Node,Node> objects){
    	// The wrapping function is applied immediately to objects, and the result is copied into a
    	// new HashMap. Keys whose nodes become equal business objects overwrite each other, and
    	// the last entry in iteration order wins.
    	return Maps.newHashMap(FluentFunction.from(new Function<Map<Node, Node>, Map<BusinessObject, BusinessObject>>() {
            @Override
            public Map<BusinessObject, BusinessObject> apply(Map<Node, Node> bos) {
                Map<BusinessObject, BusinessObject> result = Maps.newHashMap();

                for (Map.Entry<Node, Node> nodeMappingEntry : bos.entrySet()) {
                    result.put(JenaUtils.node2BO(nodeMappingEntry.getKey()),JenaUtils.node2BO(nodeMappingEntry.getValue()));
                }

                return result;
            }
        }).apply(objects));
    }
    
    public static BusinessRelationAttribute node2BRA(final Node node)
    {
        return BusinessRelationAttribute.create(node.getURI());
    }

    /**
     * Call node2BRA on all objects in the Collection
     * @param objects
     */
    public static Set<BusinessRelationAttribute> node2BRAs(final Collection<Node> objects)
    {
        // toSet gives an immutable set that keeps first-seen order, unlike the HashSet returned by
        // the sibling converters.
        return FluentIterable.from(objects).transform(new Function<Node, BusinessRelationAttribute>() {
            @Override
            public BusinessRelationAttribute apply(Node relation) {
                return node2BRA(relation);
            }
        }).toSet();
    }


    public static BusinessType node2BT(final Node node)
    {
        return BusinessType.create(node.getURI());
    }

    public static BusinessType node2businessType(final Node node)
    {
        return BusinessType.create(node.getURI());
    }

    public static Property nodeToProperty(final Node node)
    {
        return ResourceFactory.createProperty(node.getURI());
    }

    public static Resource nodeToResource(final Node node)
    {
        return ResourceFactory.createResource(node.getURI());
    }


    public static Node reformatLiteralObject(Node node)
    {
        if(!node.isLiteral())
        {
            return node;
        }

        Object value = node.getLiteralValue();
        RDFDatatype type = node.getLiteralDatatype();

        // The value is reformatted again on the next line, and this call's result is discarded; it
        // only matters if it throws, as new BigDecimal does on a non-numeric lexical form.
        JenaUtils.reformatLiteralObject(node.getLiteralValue(), node.getLiteralDatatype());
        // The literal is rebuilt with no language tag and the original datatype, so only the
        // lexical form changes, e.g. a decimal 1.500 becomes "1.5".
        return NodeFactory.createLiteral(JenaUtils.reformatLiteralObject(value,  type), null, type);
    }


    /**
     * Returns the value's toString unchanged for non-numeric datatypes. A null object throws
     * NullPointerException.
     */
    public static String reformatLiteralObject(Object object,  RDFDatatype type)
    {
        // The lone "-" is excluded because new BigDecimal("-") throws NumberFormatException. Any
        // other non-numeric lexical form under a numeric type still throws here.
        if(type instanceof XSDBaseNumericType  && !object.toString().equals("-"))
        {
            // stripTrailingZeros plus toPlainString gives one canonical form for equal numbers:
            // "2.50" and "2.5" both become "2.5", and "1E+2" becomes "100" instead of staying in
            // exponent notation.
            object =  new BigDecimal(object.toString()).stripTrailingZeros().toPlainString();
        }
        return object.toString();
    }

    public static BusinessType resource2businessType(final Resource resource)
    {
        return BusinessType.create(resource.getURI());
    }


    /**
     * Check if a resource already exists in the given context
     * @param ctx
     * @param se {@link SemanticEntity}
     * @return true if a resource exists
     */
    public static boolean resourceExists(final PlatformContext ctx, final SemanticEntity se)
    {
        // getResource always returns a resource for the URI, so existence is decided by
        // containsResource, which checks whether the URI appears in any statement.
        return  Utils.getRootModel(ctx).containsResource(Utils.getRootModel(ctx).getResource(se.getUriAsString()));
    }


    /**
     * Maps resources to BusinessRelationAttribute objects
     * @param rdfNode collection of resources
     * @return Collection of BusinessRelationAttribute objects
     */
    public static Collection<BusinessRelationAttribute> resourceToBRA(final Collection<Resource> rdfNode)
    {
        return  Sets.newHashSet(FluentIterable.from(rdfNode)
            .transform(new Function<RDFNode, BusinessRelationAttribute>()
            {
                @Override
                public BusinessRelationAttribute apply(final RDFNode rdfNode)
                {
                    return JenaUtils.node2BRA(rdfNode.asNode());
                }
            }));
    }

    /**
     * Maps resources to {@code BusinessType} objects
     * @param objects collection of resources
     * @return collection of {@code BusinessType} objects
     */
    public static Collection<BusinessType> resourceToBusinessType(final Collection<Resource> objects)
    {
        return FluentIterable.from(objects)
            .transform(new Function<Resource, BusinessType>()
            {
                @Override
                public BusinessType apply(final Resource res)
                {
                    return resource2businessType(res);
                }
            })
            .toSet();
    }



    /**
     * Constructs a {@link Triple} from subject, predicate, object criteria and dataType,
     * resources or literals are constructed based on given dataType.
     * @param subject - the subject of the query
     * @param predicate - the predicate of the query
     * @param object - the object of the query
     * @param dataType - {@link String} dataType of the query
     * @return Triple - triple object
     */
    public static Triple tripleFromString(String subject, String predicate, String object, String dataType){
        Node subjectNode = NodeFactory.createURI(subject);
        Node predicateNode = NodeFactory.createURI(predicate);
        Node objectNode = null;

        // A datatype name decides between a literal and a URI object: with no datatype, object is
        // taken as a URI.
        if(!NullUtil.isNullorEmpty(dataType)) {
            RDFDatatype type = TypeMapper.getInstance().getTypeByName(dataType);
            // A datatype unknown to TypeMapper is passed through as a language tag argument
            // instead of a datatype. Known types have numeric values normalised first.
            if(type==null){
                objectNode = NodeFactory.createLiteral(object, dataType, null);
            }
            else{
                objectNode = NodeFactory.createLiteral(JenaUtils.reformatLiteralObject(object, type), null, type);
            }
        }
        else{
            objectNode = NodeFactory.createURI(object);
        }
        return new Triple(subjectNode, predicateNode, objectNode);
    }


    private static void validateSemanticEntity(final @Nullable Resource res, final @Nonnull SemanticEntity se)
    {
        // Both checks throw PlatformRuntimeException after logging, so callers always get a
        // non-null resource attached to a model.
        if(res == null)
        {
            LOGGER.error("model doesn't contain a resource for semantic entity {}", se);
            throw new PlatformRuntimeException("model doesn't contain a resource for semantic entity " + se);
        }
        if (res.getModel() == null)
        {
            LOGGER.error("resource {} has no attached model", res);
            throw new PlatformRuntimeException(res + " has no attached model");
        }
    }

    public static void writeToRDF(File file, Model model) throws IOException
    {
        FileWriter writer = new FileWriter(file);
        model.getWriter()
            .write(model, writer, null);
        // The writer is closed only when write completes. An exception from write leaves the file
        // handle open.
        writer.close();
    }
}
