/*
 * Serializes a BusinessWebDTO into a compact JSON-LD string. toJsonLD first maps each data
 * attribute to an XSD datatype. It then builds a context of property terms and namespace prefixes
 * and passes the web to jsonld-java's fromRDF through an inline parser, which emits triples for
 * types, meta values, references and data values. The expanded result is compacted against that
 * context and written out. The single type mapping is used both for the context's "@type" entries
 * and for the literal datatypes, so the two stay in line.
 */
package com.er.platform.util;

import com.er.platform.datatransferobjects.LocaleDTO;
import com.er.platform.dto.BusinessDataAttributeDTO;
import com.er.platform.dto.BusinessObjectDTO;
import com.er.platform.dto.BusinessRelationAttributeDTO;
import com.er.platform.dto.BusinessWebDTO;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.github.jsonldjava.core.JsonLdError;
import com.github.jsonldjava.core.JsonLdOptions;
import com.github.jsonldjava.core.JsonLdProcessor;
import com.github.jsonldjava.core.RDFDataset;
import com.github.jsonldjava.core.RDFParser;
import com.github.jsonldjava.utils.JsonUtils;
import com.google.common.annotations.Beta;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.MoreObjects;
import com.google.common.base.Splitter;
import com.google.common.base.Throwables;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Converter for {@link BusinessWebDTO} to JSON-LD format.
 */
@Beta
public final class JsonLDConverter {

    private static void addPrefixes(Map<String, Object> ctx, BusinessWebDTO businessWeb) {

        // A set so that a namespace shared by many attributes yields one prefix; iteration order
        // is unspecified, so if two namespaces share initials, which one is kept can vary.
        Set<String> namespaces = new HashSet<>();

        for (BusinessAttribute attr : Iterables.concat(businessWeb.getDataAttributes().keySet(), businessWeb.getRelationAttributes().keySet())) {
            namespaces.add(attr.getNamespace());
        }

        for (String ns : namespaces) {
            // Empty segments are dropped, so a trailing slash does not leave an empty last
            // segment.
            String last = Iterables.getLast(SLASH_SPLITTER.split(ns));
            String abbrv = EMPTY_JOINER.join(FluentIterable.from(HYPHEN_SPLITTER.split(last)).transform(new Function<String, String>() {
                @Override
                public String apply(String input) {
                    // HYPHEN_SPLITTER drops empty pieces, so each input has at least one
                    // character.
                    return Character.toString(input.charAt(0));
                }
            }));
            
            // The appended "#" makes a compact "prefix:fragment" expand to namespace#fragment.
            ctx.put(abbrv, ns + "#");
        }
    }

    private static void addProperties(Map<String, Object> ctx, BusinessWebDTO businessWeb, Map<BusinessDataAttribute, String> typeMapping) {

        // The TreeMap puts terms in alphabetical order. Data attributes are handled second, so a
        // data fragment equal to a relation fragment replaces that relation's term.
        SortedMap<String, Object> pm = new TreeMap<String, Object>();
        for (BusinessRelationAttributeDTO braDto : businessWeb.getRelationAttributes().values()) {
            BusinessRelationAttribute bra = braDto.getAttribute();
            
            String x = bra.getId().getFragment();
            
            Map<String, Object> x2 = new LinkedHashMap<>();
            x2.put("@id", bra.getUriAsString());
            x2.put("@type", "@id");
            if (braDto.isMultivalued()) {
                x2.put("@container", "@set");
            }
            pm.put(x, x2);
        }
        for (BusinessDataAttributeDTO bdaDto : businessWeb.getDataAttributes().values()) {
            BusinessDataAttribute bda = bdaDto.getAttribute();
            String x = bda.getId().getFragment();
            
            // Null when type2xsdType did not recognise the declared Java type.
            String xsdType = typeMapping.get(bda);
            
            if (xsdType != null) {
                Map<String, Object> x2 = new LinkedHashMap<>();
                x2.put("@id", bda.getUriAsString());
                x2.put("@type", xsdType);
                if (bdaDto.isMultivalued()) {
                    x2.put("@container", "@set");
                }
                pm.put(x, x2);
            } else {
                pm.put(x, bda.getUriAsString());
            }
        }

        ctx.putAll(pm);
    }

    /**
     * Keys every data attribute; the value is null for any type that type2xsdType does not map.
     */
    private static Map<BusinessDataAttribute, String> buildTypeMapping(BusinessWebDTO businessWeb) {
        Map<BusinessDataAttribute, String> m = new LinkedHashMap<>();
        for (BusinessDataAttributeDTO bdaDTO : businessWeb.getDataAttributes().values()) {
            m.put(bdaDTO.getAttribute(), type2xsdType(bdaDTO.getType()));
        }
        return m;
    }

    /**
     * Converts a {@link BusinessWebDTO} to a JSON-LD representation.
     */
    public static String toJsonLD(BusinessWebDTO businessWeb) {
        // Checked JSON-LD and I/O errors are rethrown unchecked through Throwables.propagate.
        try {
            final Map<BusinessDataAttribute, String> typeMapping = buildTypeMapping(businessWeb);

            Map<String, Object> ctx = new LinkedHashMap<>();
            addProperties(ctx, businessWeb, typeMapping);
            // Prefixes are added after the properties, so a prefix with the same name as a
            // property fragment overwrites that term in ctx.
            addPrefixes(ctx, businessWeb);

            StringWriter writer = new StringWriter();

            JsonLdOptions opts = new JsonLdOptions();
            // With native types, xsd:integer and xsd:boolean literals become JSON numbers and
            // booleans instead of typed value objects.
            opts.setUseNativeTypes(true);
            // Arrays with one element collapse to the bare value unless the term declares "@set".
            opts.setCompactArrays(true);

            // The parser builds triples only when its input is a BusinessWebDTO and otherwise
            // returns an empty dataset. The inner businessWeb is the same object passed here.
            Object obj = JsonLdProcessor.fromRDF(businessWeb, opts, new RDFParser() {
                @Override
                public RDFDataset parse(Object input) throws JsonLdError {
                    RDFDataset result = new RDFDataset();
                    if (input instanceof BusinessWebDTO) {
                        BusinessWebDTO businessWeb = (BusinessWebDTO) input;
                        for (BusinessObjectDTO boDto : businessWeb.getObjects().values()) {
                            BusinessObject bo = boDto.getIndividual();
                            String boIRI = bo.getUriAsString();
                            for (BusinessType bt : boDto.getTypes()) {
                                // The three-argument addTriple gives an IRI object, not a literal.
                                result.addTriple(boIRI, RDF_TYPE, bt.getUriAsString());
                            }
                            for (Map.Entry<BusinessMetaAttribute, List<?>> me : boDto.getMeta().getData().entrySet()) {
                                String pred = me.getKey().getUriAsString();
                                for (Object o : me.getValue()) {
                                    if (o instanceof LocaleDTO) {
                                        LocaleDTO localeDTO = (LocaleDTO) o;
                                        for (Map.Entry<String, String> l2v : localeDTO.entrySet()) {
                                            // Each locale entry becomes a language-tagged string,
                                            // with the key as the tag: {"en":"Order"} gives
                                            // "Order"@en.
                                            result.addTriple(boIRI, pred, l2v.getValue(), XSD_STRING, l2v.getKey());
                                        }
                                    } else {
                                        // Any other meta value is turned into plain xsd:string
                                        // text with no language tag.
                                        result.addTriple(boIRI, pred, o.toString(), XSD_STRING, null);
                                    }
                                }
                            }
                            // Direct references and meta references both become triples whose
                            // object is the referenced object's IRI.
                            for (Map.Entry<? extends BusinessAttribute, List<BusinessObject>> me : Iterables.concat(boDto.getRefs().entrySet(), boDto.getMeta().getRefs().entrySet())) {
                                String rel = me.getKey().getUriAsString();
                                for (BusinessObject ref : me.getValue()) {
                                    result.addTriple(boIRI, rel, ref.getUriAsString());
                                }
                            }
                            for (Map.Entry<BusinessDataAttribute, List<Object>> me : boDto.getData().entrySet()) {
                                BusinessDataAttribute bda = me.getKey();
                                String prop = bda.getUriAsString();
                                for (Object o : me.getValue()) {
                                    String value;
                                    // A Calendar is written as epoch milliseconds: one second
                                    // after the epoch gives "1000".
                                    if (o instanceof Calendar) {
                                        value = Long.toString(((Calendar) o).getTimeInMillis());
                                    } else {
                                        value = o.toString();
                                    }
                                    // Falls back to xsd:string when the attribute has no mapping.
                                    // An Integer 5 under xsd:integer gives "5", which native types
                                    // turn into the JSON number 5.
                                    result.addTriple(boIRI, prop, value, MoreObjects.firstNonNull(typeMapping.get(bda),XSD_STRING), null);
                                }
                            }
                        }
                    }
                    return result;
                }
            });

            Map<String, Object> localCtx = new HashMap<>();
            localCtx.put("@context", ctx);
            // The context is wrapped under "@context", so the output embeds it and uses the short
            // terms and prefixes.
            obj = JsonLdProcessor.compact(obj, localCtx, opts);

            JsonUtils.write(writer, obj);
            // The output always ends with a newline.
            writer.write("\n");
            return writer.toString();
        } catch (JsonLdError | IOException e) {
            throw Throwables.propagate(e);
        }

    }

    /**
     * Matches exact classes only, so primitives such as int.class and other types such as Long or
     * Calendar return null.
     */
    private static String type2xsdType(Type type) {
        if (String.class.equals(type)) {
            return "http://www.w3.org/2001/XMLSchema#string";
        } else if (Integer.class.equals(type)) {
            return "http://www.w3.org/2001/XMLSchema#integer";
        } else if (BigDecimal.class.equals(type)) {
            return "http://www.w3.org/2001/XMLSchema#decimal";
        } else if (Boolean.class.equals(type)) {
            return "http://www.w3.org/2001/XMLSchema#boolean";
        } 
        return null;
    }

    /**
     * Both splitters omit empty strings, which addPrefixes relies on for its last-segment and
     * first-letter logic.
     */
    private static final Splitter SLASH_SPLITTER = Splitter.on('/').omitEmptyStrings();
    private static final Splitter HYPHEN_SPLITTER = Splitter.on('-').omitEmptyStrings();
    private static final Joiner EMPTY_JOINER = Joiner.on("");
    private static final String RDF_TYPE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#type";
    private static final String XSD_STRING = "http://www.w3.org/2001/XMLSchema#string";
}
