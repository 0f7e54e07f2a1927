package com.er.platform;

import com.er.platform.context.DatasetResolver;

/**
 * Settings supplied when the platform starts, telling it where its ontologies and schema live.
 */
public interface PlatformInitializeParameters {

    /**
     * providing way to resolve dataset id <=> dataset instance translation
     *
     * @return resolver used to map dataset ids on datasets.
     */
    DatasetResolver datasetResolver();

    /**
     * providing locations mappings applied to all ontologies.
     * <p>
     * each entry is mapped in such way, that occurrence of key-string is replaced by entry value inside ontology location (url).
     * <p>
     * Example : key="http://www.sth.example", entry="/ontologies".
     * <p>
     * location = "http://www.sth.example/generatedOntologies/fun.owl" => location =
     * "/ontologies/generatedOntologies/fun.owl
     *
     * @return location of the rules that should be applied to transform locations.
     */
    String locationMappingUri();

    /**
     * @return namespace
     */
    String namespace();

    /**
     * @return location of ontology that references other loaded ontologies.
     */
    String ontologyUri();

    /**
     * providing location of relational schema that will be used.
     *
     * @return location to schema
     */
    String schemaUri();
}
