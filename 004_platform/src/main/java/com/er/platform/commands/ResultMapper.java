package com.er.platform.commands;

import com.google.common.base.Function;
import com.hp.hpl.jena.query.QuerySolution;

/**
 * Defines something that can map a Jena query solution to another object type
 *
 * @param <T> the type of object this mapper maps {@link QuerySolution} to
 */
public interface ResultMapper<T> extends Function<QuerySolution, T> {
}
