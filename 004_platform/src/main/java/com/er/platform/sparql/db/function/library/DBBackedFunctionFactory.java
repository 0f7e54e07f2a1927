/*
 * Jena function factory that builds each function instance reflectively from the configured class,
 * passing the DataSource to its constructor so that the sequence functions in this package can
 * reach the database.
 */
package com.er.platform.sparql.db.function.library;

import com.hp.hpl.jena.query.QueryBuildException;
import com.hp.hpl.jena.sparql.function.Function;
import com.hp.hpl.jena.sparql.function.FunctionFactory;

import java.lang.reflect.Constructor;

import javax.sql.DataSource;

public class DBBackedFunctionFactory
        implements FunctionFactory {
    
    Class<?> extClass;
    DataSource ds;
    
    public DBBackedFunctionFactory(Class<?> extClass, DataSource dataSource) {
        this.extClass = extClass;
        this.ds = dataSource;
    }
    @Override
    public Function create(String uri) {
    
        // Any exception raised while choosing or invoking the constructor, including when no
        // matching constructor exists, is rethrown as QueryBuildException naming the requested
        // uri.
        try {
            Constructor<?>[] constructors = extClass.getConstructors();
            Constructor<?> actualConstructor = null;
            // Keeps the last public constructor that has at least one parameter, which is then
            // invoked with the DataSource as its only argument.
            for (Constructor<?> constructor : constructors) {
                if(constructor.getGenericParameterTypes().length > 0)
                    actualConstructor = constructor;
            }
    
            
            return (Function) actualConstructor.newInstance(ds);
        } catch (Exception e) {
            throw new QueryBuildException("Can't instantiate function for " + uri, e);
        }
    }
}
