/*
 * Helpers that turn RDF statements about an attribute resource into Java values for the info
 * builders. They produce group descriptions keyed by group, language-to-text maps for labels and
 * comments, and an optional sequence number. The maps are returned immutable.
 */
package com.er.platform.commands.businessattributes.info;

import com.er.platform.PlatformException;
import com.er.platform.jena.vocabulary.Application;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.model.BusinessAttributeGroup;
import com.er.platform.model.BusinessObject;
import com.er.util.NullUtil;
import com.google.common.collect.ImmutableMap;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class InfoUtils {

    /**
     * Collects every group the attribute points to through Platform.group or
     * Application.usesGroup. Each group's label, description and position come from its own
     * rdfs:label, rdfs:comment and Platform.sequenceID. When several exist, the last one iterated
     * wins, and missing ones stay unset.
     */
    public static Map<BusinessObject, BusinessAttributeGroup> getGroups(Resource attribute) {
        Map<BusinessObject, BusinessAttributeGroup> groupMap = new HashMap<BusinessObject, BusinessAttributeGroup>();
        Iterator<RDFNode> groups = attribute.listProperties(Platform.group)
                .andThen(attribute.listProperties(Application.usesGroup))
                .mapWith(Statement.Util.getObject);
        while (groups.hasNext()) {
            BusinessAttributeGroup baGroup = new BusinessAttributeGroup();
            // Each group value must be a resource; a literal makes asResource throw.
            Resource resource = groups.next().asResource();
            baGroup.setGroupObject(BusinessObject.create(resource.getURI()));
            Iterator<RDFNode> groupLabels = resource.listProperties(RDFS.label)
                    .mapWith(Statement.Util.getObject);
            while (groupLabels.hasNext()) {
                baGroup.setGroupLabel(groupLabels.next().asLiteral().getString());
            }
            Iterator<RDFNode> groupDescriptions = resource.listProperties(RDFS.comment).mapWith(Statement.Util.getObject);
            while (groupDescriptions.hasNext()) {
                baGroup.setGroupDescription(groupDescriptions.next().asLiteral().getString());
            }
            Iterator<RDFNode> groupIds = resource.listProperties(Platform.sequenceID).mapWith(Statement.Util.getObject);
            while (groupIds.hasNext()) {
                // getInt throws if the sequence literal is not an integer.
                Integer groupPosition = groupIds.next().asLiteral().getInt();
                baGroup.setGroupPosition(groupPosition);
            }
            // A group linked through both properties is processed twice and put again under a key
            // built from the same URI.
            groupMap.put(BusinessObject.create(resource.getURI()), baGroup);
        }
        // The returned copy is immutable, so callers cannot add groups to it.
        return ImmutableMap.copyOf(groupMap);
    }

    private static String getLanguage(Literal literal) {
        // This is the language tag of the literal, for example "en" for "Name"@en.
        String language = literal.getLanguage();
        // untagged literals are keyed by the String class name
        if (NullUtil.isNullorEmpty(language)) {
            language = String.class.getName();
        }
        return language;
    }

    public static Map<String, String> getLocalizedAttributes(Resource attribute, Property textualProperty) {
        ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
        ExtendedIterator<RDFNode> labels = attribute.listProperties(textualProperty).mapWith(Statement.Util.getObject);
        while (labels.hasNext()) {
            // Every value of the property must be a literal; a resource makes asLiteral throw.
            Literal literal = labels.next().asLiteral();
            builder.put(getLanguage(literal), String.valueOf(literal.getString()));
        }
        return builder.build();

    }

    /**
     * Returns null when there is no Platform.sequenceID statement. With several statements Jena's
     * getProperty picks one, and a non-integer literal makes getInt throw.
     */
    public static Integer getSequenceId(Resource attribute) throws PlatformException {
        Statement statement = attribute.getProperty(Platform.sequenceID);
        return null != statement ? statement.getInt() : null;
    }
}
