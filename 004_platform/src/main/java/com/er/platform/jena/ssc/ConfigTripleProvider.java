/*
 * Turns the state of one configuration in a config session into RDF triples, rebuilt from the
 * session each time get runs. get walks every instance of the config. For each instance it emits
 * type and status triples, then group nodes, then one attribute node per cstic with its flags, a
 * range node, its current or default values and its domain values. The private helpers getCstic
 * and isEnumerable look up the engine-side Cstic that decides symbolic versus data representation,
 * enumerability and domain lists. The session and config id are the only state the provider holds,
 * and both are fixed at creation. An IpcCommandException is logged, and whatever triples were
 * built before it are returned.
 */
package com.er.platform.jena.ssc;

import com.er.platform.external.graph.TripleProvider;
import com.er.platform.jena.ssc.vocabulary.SSCVocabulary;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.er.util.MoreArrays;
import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.sap.custdev.projects.fbs.slc.cfg.IConfigSession;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticHeader;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticsGroups;
import com.sap.custdev.projects.fbs.slc.cfg.client.IInstanceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IKnowledgeBaseData;
import com.sap.custdev.projects.fbs.slc.cfg.command.beans.CsticsGroups;
import com.sap.custdev.projects.fbs.slc.cfg.exception.IpcCommandException;
import com.sap.custdev.projects.fbs.slc.helper.ConfigSessionManager;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.sce.front.base.Config;
import com.sap.sce.front.base.Cstic;
import com.sap.sce.front.base.CsticType;
import com.sap.sce.front.base.Instance;
import com.sap.sxe.Environment;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ConfigTripleProvider.
 */
public final class ConfigTripleProvider implements TripleProvider {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(ConfigTripleProvider.class);

	/** The Constant DEFAULT_GROUP. */
	@Deprecated
	private static final ICsticsGroups DEFAULT_GROUP;
	static {
		// Fallback group for instances whose session reports no groups and for cstic headers that
		// list none. Its name also selects Platform.Nodes.group over Application.Nodes.usesGroup
		// in get.
		CsticsGroups g = new CsticsGroups();
		g.setGroupName("_97");
		g.setGroupDescription("Base");
		DEFAULT_GROUP = g;
	}

	/** The Constant getName. */
	public static final Function<ICsticValueData, String> getName = new Function<ICsticValueData, String>() {
		@Override
		public String apply(final ICsticValueData csticValue) {
			// getStringValue selects this accessor for type codes 1 through 4 and for any code
			// outside -1..7.
			return csticValue.getValueName();
		}
	};

	/** The Constant getLname. */
	public static final Function<ICsticValueData, String> getLname = new Function<ICsticValueData, String>() {
		@Override
		public String apply(final ICsticValueData csticValue) {
			// getStringValue selects this long-name accessor for codes -1, 0, 5, 6 and 7.
			return csticValue.getValueLname();
		}
	};

	/** The Constant isDomainValue. */
	private static final Predicate<ICsticValueData> isDomainValue = new Predicate<ICsticValueData>() {
		@Override
		public boolean apply(final ICsticValueData csticValue) {
			// Boolean.TRUE.equals makes a null flag count as false instead of failing on unboxing.
			return Boolean.TRUE.equals(csticValue.getValueIsDomainValue());
		}
	};

	/** The Constant isAssigned. */
	private static final Predicate<ICsticValueData> isAssigned = new Predicate<ICsticValueData>() {
		@Override
		public boolean apply(final ICsticValueData csticValue) {
			// A null or false flag excludes the value, so get falls back to the defaults list when
			// nothing is assigned.
			return Boolean.TRUE.equals(csticValue.getValueAssigned());
		}
	};

	/** The Constant isDefault. */
	private static final Predicate<ICsticValueData> isDefault = new Predicate<ICsticValueData>() {
		@Override
		public boolean apply(final ICsticValueData csticValue) {
			// As with isAssigned, a null flag counts as false.
			return Boolean.TRUE.equals(csticValue.getValueDefault());
		}
	};


	/** The config session. */
	private final IConfigSession configSession;

	/** The config id. */
	private final String configId;

	/**
	 * Creates the.
	 *
	 * @param configSession
	 *            the config session
	 * @param configId
	 *            the config id
	 * @return the config triple provider
	 */
	public static ConfigTripleProvider create(@Nonnull final IConfigSession configSession, @Nonnull final String configId) {
		// The constructor is private, so this is the only way to build a provider. The arguments
		// are stored as given and are first used when get runs.
		return new ConfigTripleProvider(configSession, configId);
	}

	/**
	 * Gets the cstic.
	 *
	 * @param configSession
	 *            the config session
	 * @param configId
	 *            the config id
	 * @param instanceId
	 *            the instance id
	 * @param csticName
	 *            the cstic name
	 * @return the cstic
	 */
	private static Cstic getCstic(final IConfigSession configSession, final String configId, final String instanceId,
			final String csticName) {

		// Each lookup stops at the first missing piece (session manager, KBO manager, config,
		// instance) and returns null. Callers read null as "no engine cstic", not as an error.
		final ConfigSessionManager configSessionManager = configSession.getConfigSessionManager();
		if (configSessionManager == null) {
			return null;
		}

		final KBOManager kboManager = configSessionManager.getKBOManager(configId);
		if (kboManager == null) {
			return null;
		}

		final Config config = configSessionManager.getConfig(configId);
		if (config == null) {
			return null;
		}

		// Classical configs look instances up by integer index, so the string id is parsed; other
		// configs resolve it through the KBO manager. On the classical path a non-numeric id makes
		// parseInt throw NumberFormatException, which get does not catch.
		final Instance instance = config.isClassical() ? config.getInstance(Integer.parseInt(instanceId)) : kboManager.getInstance(instanceId);
		if (instance == null) {
			return null;
		}

		return kboManager.getCstic(instance, csticName);
	}

	/**
	 * Gets the datatype.
	 *
	 * @param type
	 *            the type
	 * @return the datatype
	 */
	/* package */static final RDFDatatype getDatatype(final int type) {
		// Codes 1 to 4 map to integer, decimal, boolean and date. Every other code, including -1
		// and any value outside -1..7, maps to xsd:string. getStringValue pairs with this: code 2
		// yields xsd:decimal built from the value name.
		switch (type) {
		case -1:
			/*
			 * Unknown constant, treated as a string.
			 */
			return XSDDatatype.XSDstring;
		case 0:
			return XSDDatatype.XSDstring;
		case 1:
			return XSDDatatype.XSDinteger;
		case 2:
			return XSDDatatype.XSDdecimal;
		case 3:
			return XSDDatatype.XSDboolean;
		case 4:
			return XSDDatatype.XSDdate;
		case 5:
			return XSDDatatype.XSDstring;
		case 6:
			return XSDDatatype.XSDstring;
		case 7:
			return XSDDatatype.XSDstring;
		default:
			return XSDDatatype.XSDstring;
		}

	}

	/**
	 * Gets the range type.
	 *
	 * @param type
	 *            the type
	 * @return the range type
	 */
	/* package */static final Node getRangeType(final RDFDatatype type) {
		// Any datatype not listed here, including null, falls back to StringRange. For example,
		// code 4 gives XSDdate, which gives DateTimeRange.
		if (XSDDatatype.XSDstring.equals(type)) {
			return Platform.Nodes.StringRange;
		} else if (XSDDatatype.XSDboolean.equals(type)) {
			return Platform.Nodes.BooleanRange;
		} else if (XSDDatatype.XSDdate.equals(type)) {
			return Platform.Nodes.DateTimeRange;
		} else if (XSDDatatype.XSDdecimal.equals(type)) {
			return Platform.Nodes.DecimalRange;
		} else if (XSDDatatype.XSDinteger.equals(type)) {
			return Platform.Nodes.IntegerRange;
		}
		return Platform.Nodes.StringRange;
	}

	/**
	 * Gets the string value.
	 *
	 * @param type
	 *            the type
	 * @return the string value
	 */
	/* package */static final Function<ICsticValueData, String> getStringValue(final int type) {
		// Picks which value field becomes the literal text. The choice is made per value-type
		// code, independently of getDatatype, so both switches must be changed together.
		switch (type) {
		case -1:
			/*
			 * Unknown constant, treated as a string.
			 */
			return getLname;
		case 0:
			return getLname;
		case 1:
			return getName;
		case 2:
			return getName;
		case 3:
			return getName;
		case 4:
			return getName;
		case 5:
			return getLname;
		case 6:
			return getLname;
		case 7:
			return getLname;
		default:
			return getName;
		}

	}

	/**
	 * Checks if is enumerable.
	 *
	 * @param configSession
	 *            the config session
	 * @param configId
	 *            the config id
	 * @param instanceId
	 *            the instance id
	 * @param csticName
	 *            the cstic name
	 * @return true, if is enumerable
	 */
	private static boolean isEnumerable(final IConfigSession configSession, final String configId, final String instanceId,
			final String csticName) {
		// Resolves the engine cstic on its own, so each call repeats every lookup in getCstic. An
		// unresolved cstic or type yields false.
		Cstic cstic = getCstic(configSession, configId, instanceId, csticName);
		if (cstic == null) {
			return false;
		}
		CsticType csticType = cstic.getType();
		if (csticType == null) {
			return false;
		}

		/*
		 * Hardcoded domain indicator values.
		 */
		return csticType.isDomainRestrictable() || csticType.isDomainA(82) || csticType.isDomainA(275) || csticType.isDomainA(1);
	}

	/**
	 * Instantiates a new config triple provider.
	 *
	 * @param configSession
	 *            the config session
	 * @param configId
	 *            the config id
	 */
	private ConfigTripleProvider(final IConfigSession configSession, final String configId) {
		this.configSession = configSession;
		this.configId = configId;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.er.platform.external.graph.TripleProvider#get()
	 */
	@Override
	@SuppressWarnings("checkstyle:MethodLength")
	public Iterable<Triple> get() {

		// A fresh list on each call, so repeated get calls reflect the current session state and
		// never share results.
		final Collection<Triple> triples = new LinkedList<Triple>();

		try {

			// The language is read once. Language-tagged labels and value labels below are emitted
			// only when this locale is non-null.
			final Locale locale = Environment.get_language().get_locale();

			final List<IInstanceData> instances = MoreArrays.asList(this.configSession.getInstances(configId, false));

			for (final IInstanceData instance : instances) {

				// An instance whose config cannot be resolved is skipped entirely and contributes
				// no triples.
				final Config config = this.configSession.getConfig(configId, instance.getConfigId());
				if (config == null) {
					continue;
				}

				final String instanceId = instance.getInstId();
				final IKnowledgeBaseData kb = SSCUtil.getKnowledgeBaseData(config);

				// Instance
				final Node instanceNode = SSCNodeConversions.makeNodeUsingInstance(configId, instanceId, kb);
				// The knowledge-base node is used only as an extra rdf:type of the root instance.
				final Node kbNode = SSCNodeConversions.makeKbDataNode(kb);

				// Add triple of instance type
				triples.add(Triple.create(instanceNode, RDF.Nodes.type, OWL2.NamedIndividual.asNode()));
				triples.add(Triple.create(instanceNode, RDF.Nodes.type, Application.Nodes.ConfigItem));

				// A null root flag counts as not root, so such an instance gets only the two
				// generic types.
				if (Boolean.TRUE.equals(instance.getIsRootInstance())) {
					triples.add(Triple.create(instanceNode, RDF.Nodes.type, kbNode));
				}

				// Both status flags are always written as explicit boolean literals, unlike the
				// cstic flags below, which are written only when true.
				triples.add(Triple.create(instanceNode, SSCVocabulary.Nodes.complete, JenaUtils.asBooleanNode(instance.isInstComplete())));
				triples.add(Triple.create(instanceNode, SSCVocabulary.Nodes.conflicting, JenaUtils.asBooleanNode(instance.isInstConflicting())));

				/*
				 * Detect instance groups
				 */
				final List<ICsticsGroups> allCsticGroups = MoreArrays.asList(this.configSession.getCsticGroups(configId, instanceId));
				// With no reported groups, a single default group node is still created. Cstics
				// that fall back to the default group name then point at a node that has types and
				// labels.
				final List<ICsticsGroups> csticGroups = !allCsticGroups.isEmpty() ? allCsticGroups : Collections.singletonList(DEFAULT_GROUP);

				// Sequence ids follow the order the session returns the groups: the first gets 0,
				// the second 1.
				int i = 0;
				for (final ICsticsGroups csticGroup : csticGroups) {
					final String groupName = csticGroup.getGroupName();
					final Node groupNode = SSCNodeConversions.makeNodeUsingGroup(configId, instanceId, groupName);
					triples.add(Triple.create(groupNode, RDF.Nodes.type, OWL2.NamedIndividual.asNode()));
					triples.add(Triple.create(groupNode, RDF.Nodes.type, Application.Nodes.DynamicGroup));
					triples.add(Triple.create(groupNode, RDFS.Nodes.label, NodeFactory.createLiteral(groupName)));
					// Each group gets two labels: the raw name untagged, and the description
					// tagged with the locale language.
					if (locale != null && locale.getLanguage() != null) {
						triples.add(Triple.create(groupNode, RDFS.Nodes.label,
								NodeFactory.createLiteral(csticGroup.getGroupDescription(), locale.getLanguage())));
					}
					triples.add(Triple.create(groupNode, Platform.Nodes.sequenceID, JenaUtils.asIntNode(i)));
					i++;
				}

				/*
				 * Get cstics both from the configuration directly as from the
				 * KnowledgeBase. This data is somehow complementing each other.
				 */
				final List<ICsticData> cstics = MoreArrays.asList(
						this.configSession.getCsticsAndAssignedValues(configId, instanceId, false, false, true, null));

				for (final ICsticData cstic : cstics) {

					final ICsticHeader csticHeader = cstic.getCsticHeader();

					final String csticName = csticHeader.getCsticName();
					// A null engine cstic forces the data-attribute representation. So whenever
					// representAsDatatypeProperty is false, sceCstic is non-null, which the
					// symbolic branches below depend on when they call it unchecked.
					final Cstic sceCstic = getCstic(this.configSession, configId, instanceId, csticName);
					/*
					 * Only cstics of value type 0 in domain 82 are represented
					 * as symbolic attributes.
					 */
					final boolean representAsDatatypeProperty = 0 != csticHeader.getCsticValueType()
							|| sceCstic == null || !sceCstic.getType().isDomainA(82);

					// Cstic
					final Node csticNode = SSCNodeConversions.makeNodeUsingCstic(configId, instanceId, csticName);

					// Every cstic node is a named individual. Its second type follows
					// representAsDatatypeProperty.
					triples.add(Triple.create(csticNode, RDF.Nodes.type, OWL2.NamedIndividual.asNode()));

					// Cstic type is depending whether dataproperty or symbolic.
					if (representAsDatatypeProperty) {
						triples.add(Triple.create(csticNode, RDF.Nodes.type, Platform.Nodes.DynamicDataAttribute));
					} else {
						triples.add(Triple.create(csticNode, RDF.Nodes.type, Platform.Nodes.DynamicSymbolicAttribute));
					}

					triples.add(Triple.create(instanceNode, Platform.Nodes.includesDynamicAttribute, csticNode));

					final boolean multiValued = csticHeader.getCsticMulti();
					triples.add(Triple.create(csticNode, Platform.Nodes.dynamicAttributeMultiValued, JenaUtils.asBooleanNode(multiValued)));

					// Query cstic groups for the current cstic.

					/*
					 * If there is no cstic group set, a default group is used.
					 */

					final String defaultGroupName = DEFAULT_GROUP.getGroupName();
					final List<String> groups = MoreArrays.asList(csticHeader.getCsticGroups());
					// A header with no group names is linked to the default group name instead, so
					// every cstic belongs to at least one group.
					final List<String> groupNames = !groups.isEmpty() ? groups : Collections.singletonList(defaultGroupName);

					for (final String groupName : groupNames) {
						final Node group = SSCNodeConversions.makeNodeUsingGroup(configId, instanceId, groupName);
						// For example, an empty header group list yields exactly one
						// Platform.Nodes.group triple to the default group node. Named groups use
						// usesGroup.
						final Node groupRel = defaultGroupName.equals(groupName) ? Platform.Nodes.group : Application.Nodes.usesGroup;
						triples.add(Triple.create(csticNode, groupRel, group));
					}

					triples.add(Triple.create(csticNode, RDFS.Nodes.label, NodeFactory.createLiteral(csticName)));
					if (locale != null && locale.getLanguage() != null && csticHeader.getCsticLname() != null) {
						triples.add(Triple.create(csticNode, RDFS.Nodes.label,
								NodeFactory.createLiteral(csticHeader.getCsticLname(), locale.getLanguage(), false)));
					}

					// Required or incomplete cstics are flagged. As with hidden and read-only,
					// only a true value is written, so a missing triple means false.
					final boolean isMandatory = cstic.getCsticRequired() || !cstic.getCsticComplete();
					if (isMandatory) {
						triples.add(Triple.create(csticNode, Platform.Nodes.dynamicAttributeMandatory, JenaUtils.asBooleanNode(true)));
					}

					// isHidden is reused later to mark every static-domain value node of this
					// cstic as hidden.
					final boolean isHidden = !cstic.getCsticVisible();
					if (isHidden) {
						triples.add(Triple.create(csticNode, Platform.Nodes.dynamicAttributeHidden, JenaUtils.asBooleanNode(true)));
					}

					final boolean isReadonly = cstic.getCsticReadonly();
					if (isReadonly) {
						triples.add(Triple.create(csticNode, Platform.Nodes.dynamicAttributeReadOnly, JenaUtils.asBooleanNode(true)));
					}

					final Integer sequenceId = cstic.getCsticInstPosition();
					triples.add(Triple.create(csticNode, Platform.Nodes.sequenceID, JenaUtils.asIntNode(sequenceId)));

					// Enumerability is decided on the engine type's domain checks and is emitted
					// separately from the symbolic/data choice.
					final boolean isEnumerable = isEnumerable(this.configSession, this.configId, instanceId, csticName);
					if (isEnumerable) {
						triples.add(Triple.create(csticNode, Platform.Nodes.dynamicAttributeEnumerable,
								JenaUtils.asBooleanNode(true)));
					}

					final int valueType = csticHeader.getCsticValueType();
					final RDFDatatype datatype = getDatatype(valueType);

					// Symbolic attributes always get SymbolicAttributeRange, whatever the XSD
					// datatype of their value type.
					final Node rangeType = representAsDatatypeProperty ? getRangeType(datatype) : Platform.Nodes.SymbolicAttributeRange;

					// The range node URI is the cstic URI plus a fixed suffix. This relies on
					// makeNodeUsingCstic returning a URI node, because getURI is called on it.
					final Node range = NodeFactory.createURI(csticNode.getURI() + "-RANGE");

					triples.add(Triple.create(range, RDF.Nodes.type, OWL2.NamedIndividual.asNode()));
					triples.add(Triple.create(range, RDF.Nodes.type, rangeType));
					triples.add(Triple.create(csticNode, Platform.Nodes.includesAttributeRange, range));

					final List<ICsticValueData> allCsticValues = MoreArrays.asList(cstic.getCsticValues());
					// Assigned values take precedence over defaults. For example, values [A
					// default, B assigned] emit only B, and with neither flag set no value triples
					// are emitted.
					final ImmutableList<ICsticValueData> assignedCsticValues = FluentIterable.from(allCsticValues).filter(isAssigned).toList();
					final ImmutableList<ICsticValueData> defaultCsticValues = FluentIterable.from(allCsticValues).filter(isDefault).toList();
					/*
					 * Pick either the assigned values or the defaults.
					 */
					final ImmutableList<ICsticValueData> csticValues = !assignedCsticValues.isEmpty() ? assignedCsticValues : defaultCsticValues;

					// The accessor is chosen once per cstic from the same value type code that
					// produced the datatype.
					final Function<ICsticValueData, String> getStringVal = getStringValue(valueType);

					for (final ICsticValueData csticValue : csticValues) {

						// Data attributes get a typed literal per value. Symbolic attributes link
						// to a value node whose type and label triples come only from the
						// static-domain loop below.
						if (representAsDatatypeProperty) {
							// Add a triple for the current value.
							triples.add(
									Triple.create(csticNode, Platform.Nodes.dynamicDataAttributeValue,
											NodeFactory.createLiteral(getStringVal.apply(csticValue), datatype)));
						} else {

							final String valueName = csticValue.getValueName();
							final Node csticValueNode = SSCNodeConversions.makeCsticValueNode(configId, instanceId, csticName, valueName);
							triples.add(Triple.create(csticNode, Platform.Nodes.usesSymbolicValue, csticValueNode));

						}

					}

					// Retrieve the domain values for the current Cstic.

					/* static */
					final List<String> staticDomain = MoreArrays.asList(sceCstic != null ? sceCstic.getStaticDomain() : null);
					/* dynamic */
					final List<String> dynamicDomain = MoreArrays.asList(sceCstic != null ? sceCstic.getDynamicDomain() : null);
					// Membership test used to decide which static values are currently allowed.
					final Predicate<String> isInDynamicDomain = Predicates.in(dynamicDomain);

					// For example, static [A, B, C] with dynamic [B] gives three SymbolicValue
					// nodes, and only B is linked to the range through includesSymbolicValue.
					if (!representAsDatatypeProperty) {
						for (final String valueName : staticDomain) {

							// Add a triple for the current value.
							// Add the triple to the range indicating the range
							// includes the current value

							final Node csticValueNode = SSCNodeConversions.makeCsticValueNode(configId, instanceId, csticName, valueName);

							triples.add(Triple.create(csticValueNode, RDF.Nodes.type, OWL2.NamedIndividual.asNode()));
							triples.add(Triple.create(csticValueNode, RDF.Nodes.type, Platform.Nodes.SymbolicValue));

							triples.add(
									Triple.create(csticValueNode, Application.Nodes.attributeID, NodeFactory.createLiteral(csticName, XSDDatatype.XSDstring)));
							triples.add(Triple.create(csticValueNode, Application.Nodes.attributeValueID,
									NodeFactory.createLiteral(valueName, XSDDatatype.XSDstring)));

							if (isHidden) {
								triples.add(Triple.create(csticValueNode, Platform.Nodes.hidden, JenaUtils.asBooleanNode(true)));
							}

							// The label text comes from the engine's language-dependent name for
							// the value, tagged with the locale language.
							if (locale != null) {
								final String label = sceCstic.getValueLangDependentName(valueName);
								triples.add(Triple.create(csticValueNode, RDFS.Nodes.label, NodeFactory.createLiteral(label, locale.getLanguage(), false)));

								// A comment triple is added only when SSCUtil yields long text
								// from the description lines.
								final Optional<String> longText = SSCUtil.getLongText(MoreArrays.asList(sceCstic.getDescriptionLines(valueName)));
								if (longText.isPresent()) {
									triples.add(Triple.create(csticValueNode, RDFS.Nodes.comment, //
											NodeFactory.createLiteral(longText.get(), locale.getLanguage(), false)));
								}
							}

							// Check if whether the current value is available
							// dynamically.
							final boolean isDomainValue = isInDynamicDomain.apply(valueName);

							if (isDomainValue) {
								triples.add(Triple.create(range, Platform.Nodes.includesSymbolicValue, csticValueNode));
							}
						}
					} else {
						// A string-typed data cstic without a static domain takes the dynamic
						// domain as is. Otherwise only static values that are also dynamic are
						// used. For example, a decimal cstic with an empty static domain emits no
						// range values, while a string one with dynamic [X, Y] emits two.
						final Iterable<String> valueNames = staticDomain.isEmpty() && XSDDatatype.XSDstring.equals(datatype) ? dynamicDomain
								: FluentIterable.from(staticDomain).filter(isInDynamicDomain);
						for (final String valueName : valueNames) {
							final Node rangeValue = NodeFactory.createLiteral(valueName, datatype);
							triples.add(Triple.create(range, Platform.Nodes.dataAttributeRangeValue, rangeValue));
						}
					}
				}
			}

		} catch (final IpcCommandException e) {
			// The first IpcCommandException ends the whole walk. The triples collected so far are
			// still returned, so the caller receives a partial graph without an exception.
			LOGGER.error("error while tripelizing config " + configId, e);
		}

		return triples;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only the config id is shown; the session is left out of the text.
		return MoreObjects.toStringHelper(this).add("configId", this.configId).toString();
	}

}
