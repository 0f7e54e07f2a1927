package com.er.platform.vocabulary;

import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.util.FragmentUtil;
import com.google.common.base.Function;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Business terminology model for application development.
 */
public final class BusinessVocabulary {

    /**
     * Create business vocabulary instance from given URI.
     * @param baseUri URI of terminology to be used
     * @return BusinessVocabulary instance from given URI.
     */
    public static BusinessVocabulary from(String baseUri) {
        // URI.create throws IllegalArgumentException on a malformed URI.
        return from(URI.create(baseUri));
    }

    /**
     * Create business vocabulary instance from given URI.
     * @param ontologyUri URI to be used in terminology model
     * @return BusinessVocabulary instance from given URI.
     */
    public static BusinessVocabulary from(final URI ontologyUri) {
        // Every created term is this ontology URI with the encoded name as its fragment.
        return new BusinessVocabulary(new Function<String, String>() {
            @Override
            public String apply(String fragment) {
                try {
                    String encodedFragment = FragmentUtil.encode(fragment);
                    // Keeps the scheme and scheme-specific part, so any fragment already on the
                    // ontology URI is dropped and replaced.
                    return new URI(ontologyUri.getScheme(), ontologyUri.getSchemeSpecificPart(), encodedFragment).toString();
                } catch (URISyntaxException ex) {
                    // The cause is not kept, so the failing name does not reach the caller.
                    throw new RuntimeException();
                }
            }
        });
    }

    private final Function<String, String> createUri;

    /**
     * Private; instances come only from the from factories.
     */
    private BusinessVocabulary(Function<String, String> createUri) {
        this.createUri = createUri;
    }

    /**
     * Created specific business data attribute
     * @param data name of business data attribute
     * @return specific business data attribute
     */
    public BusinessDataAttribute businessData(String data) {
        // Names are encoded before use, so names with characters not allowed in a fragment still
        // give a valid URI.
        return BusinessDataAttribute.create(createUri.apply(data));
    }

    /**
     * Created specific business meta data attribute
     * @param metaData name of business meta data attribute
     * @return specific business meta data attribute
     */
    public BusinessMetaAttribute businessMetaData(String metaData) {
        return BusinessMetaAttribute.create(createUri.apply(metaData));
    }

    /**
     * Created specific business object
     * @param data name of business object
     * @return specific business object
     */
    public BusinessObject businessObject(String data) {
        return BusinessObject.create(createUri.apply(data));
    }

    /**
     * Created specific business relation
     * @param relation name of business relation
     * @return specific business relation
     */
    public BusinessRelationAttribute businessRelation(String relation) {
        return BusinessRelationAttribute.create(createUri.apply(relation));
    }

    /**
     * Created specific business object type
     * @param type name of business object type
     * @return specific business object type
     */
    public BusinessType businessType(String type) {
        return BusinessType.create(createUri.apply(type));
    }
}
