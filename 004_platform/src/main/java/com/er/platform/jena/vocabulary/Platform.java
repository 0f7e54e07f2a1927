/*
 * Defines one RDF vocabulary as Jena constants: a namespace string, two factory methods that
 * append '#' and a local name to it, and one static final field per class or property term. The
 * Resource and Property fields are built during class initialization through resource() and
 * property(), so each URI is NS, then '#', then the exact string passed in. The nested Nodes class
 * wraps every one of those fields again as a graph-level Node by calling asNode() on it, for code
 * that works with triples and graph patterns instead of the Model API. Nothing here reads or
 * writes a model; the constants only name terms.
 */
package com.er.platform.jena.vocabulary;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

/**
 * Holds only static members, so callers use it by qualified name, as in Platform.Report, or
 * through a static import. Field initializers run top to bottom when the class is first used. Each
 * one calls resource() or property(), and those read only the constant NS, so no field depends on
 * another field having been set first.
 */
public class Platform {
	
    /**
     * Namespace without a trailing '#': resource() and property() add the separator themselves, so
     * joining NS to a local name directly would give a different URI with no fragment. As a static
     * final String set from a literal, it is a compile-time constant that Java copies into each
     * class that uses it. That is why the initializers below can read it wherever they sit, and
     * why classes compiled against it keep the old text until they are recompiled. Changing it
     * changes the URI of every term here and in Nodes.
     */
    public static final String NS = "http://www.inmindcomputing.com/platform/platform-schema.owl";
    
    // ------------------------------------------------------------------------
    
    /**
     * Creates a resource in this vocabulary's namespace.
     * 
     * @param localName
     *            The local name of the required resource within this namespace
     * @return A Resource for the given localName
     */
    public static Resource resource( String localName ) {
        // Builds the URI as NS + '#' + localName with no checks, so a name containing spaces or
        // other characters is used as given. A null localName becomes the four letters null
        // through Java string concatenation. For example, resource("Report") yields a resource
        // whose URI is NS followed by #Report. ResourceFactory returns a resource attached to no
        // Model, so it is compared with model resources by URI through equals, or used as a
        // subject or object when adding statements.
        return ResourceFactory.createResource( NS + "#" + localName );
    }

    /**
     * Creates a property in this vocabulary's namespace.
     * 
     * @param localName
     *            The required property's local name within this namespace
     * @return A property with the URI &lt;NS#<em>localName</em>&gt;
     */
    public static Property property( String localName ) {
        // Uses the same URI rule as resource(), but ResourceFactory returns a Property, the type
        // that Model and Statement methods expect in the predicate position. Building a predicate
        // through resource() would give the same URI but the wrong Java type. Calling
        // property("objectId") twice gives two objects that are equal by URI, so matching does not
        // depend on reusing one instance; the constants below only save rebuilding the string.
        return ResourceFactory.createProperty( NS + "#" + localName );
    }
	
		///
	    /// CONSTANTS
	    ///
	
	    // ------------------------------------------------------------------------
	    
	    // CLASSES
	    
	    public static final com.hp.hpl.jena.rdf.model.Resource ActiveObject = resource( "ActiveObject" );
	
	    /**
	     * Class terms with capitalized local names, created through resource(). Each field name
	     * matches its local name exactly, and the list runs in plain character order, where
	     * uppercase sorts before lowercase. A misspelt string here still compiles but gives a URI
	     * that matches nothing in the data, since URIs compare character by character and are
	     * case-sensitive.
	     */
	    public static final com.hp.hpl.jena.rdf.model.Resource ActiveSymbolicValue = resource( "ActiveSymbolicValue" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource Attribution = resource( "Attribution" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource BooleanRange = resource( "BooleanRange" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource BusinessType = resource( "BusinessType" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource Cached = resource( "Cached" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource Calculated = resource( "Calculated" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource Category = resource( "Category" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource Data = resource( "Data" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource DataAttributeRange = resource( "DataAttributeRange" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource DateTimeRange = resource( "DateTimeRange" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource DecimalRange = resource( "DecimalRange" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource Dependent = resource( "Dependent" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource Dimension = resource( "Dimension" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource DynamicAttribute = resource( "DynamicAttribute" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource DynamicAttributeRange = resource( "DynamicAttributeRange" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource DynamicDataAttribute = resource( "DynamicDataAttribute" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource DynamicSymbolicAttribute = resource( "DynamicSymbolicAttribute" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource IntegerRange = resource( "IntegerRange" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource Measure = resource( "Measure" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource Primary = resource( "Primary" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource Report = resource( "Report" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource SearchResult = resource( "SearchResult" );
	
	    /**
	     * Searchable follows SearchResult because the order is by character code, and 'R' sorts
	     * before 'a'.
	     */
	    public static final com.hp.hpl.jena.rdf.model.Resource Searchable = resource( "Searchable" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource StringRange = resource( "StringRange" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource SymbolicAttributeRange = resource( "SymbolicAttributeRange" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource SymbolicValue = resource( "SymbolicValue" );
	
	    public static final com.hp.hpl.jena.rdf.model.Resource Transient = resource( "Transient" );
	
	    /**
	     * A class term added to this list also needs a field of the same name in Nodes below,
	     * which mirrors this list name for name and in the same order. Nodes is written out by
	     * hand and does not pick up new fields here automatically.
	     */
	    public static final com.hp.hpl.jena.rdf.model.Resource TriggeredCalculation = resource( "TriggeredCalculation" );
	
	    // ------------------------------------------------------------------------
	    
	    // PROPERTIES
	    
	    public static final com.hp.hpl.jena.rdf.model.Property aggregation = property( "aggregation" );
	
	    /**
	     * Predicate terms, created through property() so they can be passed straight to Model and
	     * Statement methods that take a Property. The properties form three runs, each sorted
	     * alphabetically on its own: aggregation to value, businessRelation to usesSymbolicValue,
	     * and advancedEditor to triggerSparql. A new entry keeps that layout by going into its run
	     * at the sorted place.
	     */
	    public static final com.hp.hpl.jena.rdf.model.Property assertion = property( "assertion" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property axis = property( "axis" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property businessData = property( "businessData" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property calculation = property( "calculation" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property dataAttributeRangeValue = property( "dataAttributeRangeValue" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property dynamicAttributeEnumerable = property( "dynamicAttributeEnumerable" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property dynamicAttributeHidden = property( "dynamicAttributeHidden" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property dynamicAttributeMandatory = property( "dynamicAttributeMandatory" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property dynamicAttributeMultiValued = property( "dynamicAttributeMultiValued" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property dynamicAttributeNeedsActivation = property( "dynamicAttributeNeedsActivation" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property dynamicAttributeReadOnly = property( "dynamicAttributeReadOnly" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property dynamicDataAttributeValue = property( "dynamicDataAttributeValue" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property enriched = property( "enriched" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property inferred = property( "inferred" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property materialization = property( "materialization" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property measureGroup = property( "measureGroup" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property nonRecalculatable = property( "nonRecalculatable" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property objectDateOfCreation = property( "objectDateOfCreation" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property objectDateOfUpdate = property( "objectDateOfUpdate" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property objectExternalId = property( "objectExternalId" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property objectId = property( "objectId" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property objectName = property( "objectName" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property orderBy = property( "orderBy" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property preferredReportRepresentation = property( "preferredReportRepresentation" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property searchResultAttribute = property( "searchResultAttribute" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property searchResultScore = property( "searchResultScore" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property searchResultText = property( "searchResultText" );
	
	    /**
	     * value closes the first run. A field named value is legal Java and clashes with nothing
	     * in this class. Code that static-imports this class along with another class that
	     * declares the same simple name must qualify it, because Java reports an ambiguity when
	     * such a name is used. The same holds for names such as description, is and has.
	     */
	    public static final com.hp.hpl.jena.rdf.model.Property value = property( "value" );
	
	    /**
	     * The second run restarts the alphabet at businessRelation. Names such as containedBy and
	     * contains, or usedBy and uses, are two independent URIs here; this class records no link
	     * between them, so any relation between such terms is up to whatever writes or reads the
	     * statements.
	     */
	    public static final com.hp.hpl.jena.rdf.model.Property businessRelation = property( "businessRelation" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property containedBy = property( "containedBy" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property contains = property( "contains" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property definedBy = property( "definedBy" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property defines = property( "defines" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property definesData = property( "definesData" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property dynamicAttributeHiddenBy = property( "dynamicAttributeHiddenBy" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property has = property( "has" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property hasActivatingAttribution = property( "hasActivatingAttribution" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property hasDimension = property( "hasDimension" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property hasMeasure = property( "hasMeasure" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property hidesDynamicAttribute = property( "hidesDynamicAttribute" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property hidesSymbolicValue = property( "hidesSymbolicValue" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property includedBy = property( "includedBy" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property includes = property( "includes" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property includesAttributeRange = property( "includesAttributeRange" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property includesDynamicAttribute = property( "includesDynamicAttribute" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property includesSearchResult = property( "includesSearchResult" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property includesSymbolicValue = property( "includesSymbolicValue" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property is = property( "is" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property isDynamicAttribute = property( "isDynamicAttribute" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property isSymbolicValue = property( "isSymbolicValue" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property links = property( "links" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property selectsSymbolicValue = property( "selectsSymbolicValue" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property symbolicValueUsedBy = property( "symbolicValueUsedBy" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property usedBy = property( "usedBy" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property uses = property( "uses" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property usesSymbolicValue = property( "usesSymbolicValue" );
	
	    /**
	     * The third run starts again at advancedEditor. Here too each string matches its field
	     * name exactly, including the case of every letter.
	     */
	    public static final com.hp.hpl.jena.rdf.model.Property advancedEditor = property( "advancedEditor" );
	
	    /**
	     * businessmetaattribute and technicalmetaattribute are all lowercase in both the field
	     * name and the string. Renaming the Java field alone leaves the URI unchanged, while
	     * editing the string changes the URI and stops it from matching existing data.
	     */
	    public static final com.hp.hpl.jena.rdf.model.Property businessmetaattribute = property( "businessmetaattribute" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property customLabel = property( "customLabel" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property defaultValue = property( "defaultValue" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property deleteAllowed = property( "deleteAllowed" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property description = property( "description" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property enumerable = property( "enumerable" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property forType = property( "forType" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property group = property( "group" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property hidden = property( "hidden" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property ignoreForEnrichment = property( "ignoreForEnrichment" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property mandatory = property( "mandatory" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property multiValued = property( "multiValued" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property printRelevant = property( "printRelevant" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property readOnly = property( "readOnly" );
	
	    /**
	     * The capital ID is part of the URI; a string of sequenceId would name a different term.
	     */
	    public static final com.hp.hpl.jena.rdf.model.Property sequenceID = property( "sequenceID" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property sparql = property( "sparql" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property sparqlDefault = property( "sparqlDefault" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property synchronizeAllowed = property( "synchronizeAllowed" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property technicalmetaattribute = property( "technicalmetaattribute" );
	
	    public static final com.hp.hpl.jena.rdf.model.Property triggerSparql = property( "triggerSparql" );
	
	    // ============================ Node ============================
	
	    /**
	     * The vocabulary's resources and properties as graph nodes.
	     */
	    @SuppressWarnings("javadoc")
	    public static final class Nodes {
			
			    ///
			    /// CONSTANTS
			    ///
			
			    // ------------------------------------------------------------------------
			    
			    // CLASSES
			    
			    public static final com.hp.hpl.jena.graph.Node ActiveObject = Platform.ActiveObject.asNode();
			
			    /**
			     * Each Node here comes from the Platform field of the same name through asNode(),
			     * so it carries the same URI. Nodes is a static nested class and is initialized
			     * separately, on first use. Its initializers read Platform's fields, which makes
			     * Platform initialize first, and Platform never refers back to Nodes. Keeping it
			     * that way matters: a Platform field built from a Nodes field would make the two
			     * initializations depend on each other.
			     */
			    public static final com.hp.hpl.jena.graph.Node ActiveSymbolicValue = Platform.ActiveSymbolicValue.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node Attribution = Platform.Attribution.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node BooleanRange = Platform.BooleanRange.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node BusinessType = Platform.BusinessType.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node Cached = Platform.Cached.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node Calculated = Platform.Calculated.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node Category = Platform.Category.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node Data = Platform.Data.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node DataAttributeRange = Platform.DataAttributeRange.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node DateTimeRange = Platform.DateTimeRange.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node DecimalRange = Platform.DecimalRange.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node Dependent = Platform.Dependent.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node Dimension = Platform.Dimension.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node DynamicAttribute = Platform.DynamicAttribute.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node DynamicAttributeRange = Platform.DynamicAttributeRange.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node DynamicDataAttribute = Platform.DynamicDataAttribute.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node DynamicSymbolicAttribute = Platform.DynamicSymbolicAttribute.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node IntegerRange = Platform.IntegerRange.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node Measure = Platform.Measure.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node Primary = Platform.Primary.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node Report = Platform.Report.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node SearchResult = Platform.SearchResult.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node Searchable = Platform.Searchable.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node StringRange = Platform.StringRange.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node SymbolicAttributeRange = Platform.SymbolicAttributeRange.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node SymbolicValue = Platform.SymbolicValue.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node Transient = Platform.Transient.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node TriggeredCalculation = Platform.TriggeredCalculation.asNode();
			
			    // ------------------------------------------------------------------------
			    
			    // PROPERTIES
			    
			    public static final com.hp.hpl.jena.graph.Node aggregation = Platform.aggregation.asNode();
			
			    /**
			     * Property nodes for the predicate slot of a Triple or graph pattern. Their order
			     * and the three runs copy the Platform property list, so comparing the two lists
			     * line by line shows any term that lacks its mirror.
			     */
			    public static final com.hp.hpl.jena.graph.Node assertion = Platform.assertion.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node axis = Platform.axis.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node businessData = Platform.businessData.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node calculation = Platform.calculation.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node dataAttributeRangeValue = Platform.dataAttributeRangeValue.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node dynamicAttributeEnumerable = Platform.dynamicAttributeEnumerable.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node dynamicAttributeHidden = Platform.dynamicAttributeHidden.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node dynamicAttributeMandatory = Platform.dynamicAttributeMandatory.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node dynamicAttributeMultiValued = Platform.dynamicAttributeMultiValued.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node dynamicAttributeNeedsActivation = Platform.dynamicAttributeNeedsActivation.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node dynamicAttributeReadOnly = Platform.dynamicAttributeReadOnly.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node dynamicDataAttributeValue = Platform.dynamicDataAttributeValue.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node enriched = Platform.enriched.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node inferred = Platform.inferred.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node materialization = Platform.materialization.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node measureGroup = Platform.measureGroup.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node nonRecalculatable = Platform.nonRecalculatable.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node objectDateOfCreation = Platform.objectDateOfCreation.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node objectDateOfUpdate = Platform.objectDateOfUpdate.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node objectExternalId = Platform.objectExternalId.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node objectId = Platform.objectId.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node objectName = Platform.objectName.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node orderBy = Platform.orderBy.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node preferredReportRepresentation = Platform.preferredReportRepresentation.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node searchResultAttribute = Platform.searchResultAttribute.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node searchResultScore = Platform.searchResultScore.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node searchResultText = Platform.searchResultText.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node value = Platform.value.asNode();
			
			    /**
			     * businessRelation starts the second run here too, as it does in the Platform
			     * list.
			     */
			    public static final com.hp.hpl.jena.graph.Node businessRelation = Platform.businessRelation.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node containedBy = Platform.containedBy.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node contains = Platform.contains.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node definedBy = Platform.definedBy.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node defines = Platform.defines.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node definesData = Platform.definesData.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node dynamicAttributeHiddenBy = Platform.dynamicAttributeHiddenBy.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node has = Platform.has.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node hasActivatingAttribution = Platform.hasActivatingAttribution.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node hasDimension = Platform.hasDimension.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node hasMeasure = Platform.hasMeasure.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node hidesDynamicAttribute = Platform.hidesDynamicAttribute.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node hidesSymbolicValue = Platform.hidesSymbolicValue.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node includedBy = Platform.includedBy.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node includes = Platform.includes.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node includesAttributeRange = Platform.includesAttributeRange.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node includesDynamicAttribute = Platform.includesDynamicAttribute.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node includesSearchResult = Platform.includesSearchResult.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node includesSymbolicValue = Platform.includesSymbolicValue.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node is = Platform.is.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node isDynamicAttribute = Platform.isDynamicAttribute.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node isSymbolicValue = Platform.isSymbolicValue.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node links = Platform.links.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node selectsSymbolicValue = Platform.selectsSymbolicValue.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node symbolicValueUsedBy = Platform.symbolicValueUsedBy.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node usedBy = Platform.usedBy.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node uses = Platform.uses.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node usesSymbolicValue = Platform.usesSymbolicValue.asNode();
			
			    /**
			     * advancedEditor starts the third run, matching the Platform list.
			     */
			    public static final com.hp.hpl.jena.graph.Node advancedEditor = Platform.advancedEditor.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node businessmetaattribute = Platform.businessmetaattribute.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node customLabel = Platform.customLabel.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node defaultValue = Platform.defaultValue.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node deleteAllowed = Platform.deleteAllowed.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node description = Platform.description.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node enumerable = Platform.enumerable.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node forType = Platform.forType.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node group = Platform.group.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node hidden = Platform.hidden.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node ignoreForEnrichment = Platform.ignoreForEnrichment.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node mandatory = Platform.mandatory.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node multiValued = Platform.multiValued.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node printRelevant = Platform.printRelevant.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node readOnly = Platform.readOnly.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node sequenceID = Platform.sequenceID.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node sparql = Platform.sparql.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node sparqlDefault = Platform.sparqlDefault.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node synchronizeAllowed = Platform.synchronizeAllowed.asNode();
			
			    public static final com.hp.hpl.jena.graph.Node technicalmetaattribute = Platform.technicalmetaattribute.asNode();
			
			    /**
			     * Last mirrored property, where Nodes ends. A term added to Platform without a
			     * line here has no Node constant, but code can still call asNode() on the Platform
			     * field directly.
			     */
			    public static final com.hp.hpl.jena.graph.Node triggerSparql = Platform.triggerSparql.asNode();
			
			
			}


}
