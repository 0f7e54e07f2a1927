/*
 * Trims the URI, turns each remaining whitespace character into "_", then creates the resource.
 */
package com.er.platform.tools.owl;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

public class Utils {
    public static Resource createResource(String uri){
        return ResourceFactory.createResource(uri.trim().replaceAll("\\s", "_"));
    }
}
