/*
 * Hands out the process-wide SatManager without creating one itself. getInstance loads the
 * implementation class by name and then returns whatever the protected static field manager holds
 * at that point. The lookup is lazy and unsynchronized. When the class cannot be found it is
 * logged and null is returned.
 */
package com.sap.vmc.sat;

import com.sap.vmc.logging.Location;

public abstract class SatManagerFactory {

    private static Location LOG = Location.getLocation( staticClass( "com.sap.vmc.sat.SatManagerFactory" ) );

    private static final String IMPL_CLASS = "com.sap.vmc.sat.impl.SatControllerImpl";

    protected static SatManager manager = null;

    public static SatManager getInstance() {
        if ( manager == null ) {
            try {
                // loading the implementation class registers the manager
                Class.forName( IMPL_CLASS );
                // If loading succeeds but nothing has set the field, this still returns null.
                return manager;
            } catch (ClassNotFoundException ex1) {
                LOG.errorT("The implementation class " + IMPL_CLASS +
                    " could not be found!");
                LOG.catching(ex1);
            }
        } else {
            return manager;
        }
        // Reached only when the class lookup failed and was logged.
        return null;
    }
    
    /**
     * Turns a missing class into an Error that wraps the original exception, so static field
     * initializers such as LOG can call it without a try block.
     */
    static Class staticClass( final String className ) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException cnf ) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( cnf );
        }
    }
}
