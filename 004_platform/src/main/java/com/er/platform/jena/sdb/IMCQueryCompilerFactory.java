/*
 * Plugs IMCQueryCompiler into SDB, creating a new compiler for each request.
 */
package com.er.platform.jena.sdb;

import com.hp.hpl.jena.sdb.compiler.QueryCompiler;
import com.hp.hpl.jena.sdb.compiler.QueryCompilerFactory;
import com.hp.hpl.jena.sdb.core.SDBRequest;

public final class IMCQueryCompilerFactory implements QueryCompilerFactory{
    
    public QueryCompiler createQueryCompiler(final SDBRequest request) { return new IMCQueryCompiler(request); }
    
} // class IMCQueryCompilerFactory
