/*
 * Contract for a step that runs against a JDBC connection with a given generator and returns
 * triples.
 */
package com.er.platform.context.dataset.sql;

import com.hp.hpl.jena.graph.Triple;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public interface PreparingSQLGenerator<O> {
  public List<Triple> execute(Connection con, O sqlGenerator) throws SQLException;
}
