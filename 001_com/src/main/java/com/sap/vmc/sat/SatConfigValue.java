package com.sap.vmc.sat;

import java.io.Serializable;

/**
 * Immutable pair of a name and a SAT trace level, passed to the SatManager activate methods.
 * Instances are Serializable, so the captured name travels with them.
 */
public abstract class SatConfigValue implements Serializable {

    /**
     * The user name, session id or handler name, depending on which activate method receives the
     * value.
     */
    public abstract String getName();
    
    /**
     * One of the SatConstants level flags. Each is a single bit, so levels can be tested with bit
     * masks.
     */
    public abstract int getTraceLevel();
    
    //////////////////// creation methods of this class //////////////////////
    
    /**
     * Creates and returns a SatConfigValue instance. </BR>
     * 
     * @param name  Name of the user, session id or the name of the handler for 
     * which the configuration is defined.
     * @param level Monitor Level. Possible values: - 1 = SAT_LEVEL_NONE
     *                                              - 2 = SAT_LEVEL_LOW
     *                                              - 4 = SAT_LEVEL_MEDIUM
     *                                              - 8 = SAT_LEVEL_HIGH                                              
     * @return The SatConfigValue instance.
     */
    public static SatConfigValue createValue( final String name, final int level ) {
        // The level is not checked here. Any int passed in is returned unchanged by getTraceLevel.
        return new SatConfigValue() {
            public String getName() {
                return name;
            }
            public int getTraceLevel() {
                return level;
            }
        };
    }
    
    /**
     * Creates and returns a SatConfigValue instance with 
     * trace level SAT_LEVEL_LOW. </BR>
     * 
     * @param name Name of the user, session id or the name of the handler for 
     * which the configuration is defined.
     */
    public static SatConfigValue createLowLevelValue( final String name ) {
        return new SatConfigValue() {
            public String getName() {
                return name;
            }
            public int getTraceLevel() {
                // Fixed level, whatever the caller expects. The name is the only captured state.
                return SatConstants.SAT_LEVEL_LOW;
            }
        };
    }
    
    /**
     * Creates and returns a SatConfigValue instance with 
     * trace level SAT_LEVEL_MEDIUM. </BR>
     * 
     * @param name Name of the user, session id or the name of the handler for 
     * which the configuration is defined.
     */
    public static SatConfigValue createMediumLevelValue( final String name ) {
        return new SatConfigValue() {
            public String getName() {
                return name;
            }
            public int getTraceLevel() {
                return SatConstants.SAT_LEVEL_MEDIUM;
            }
        };
    }
    
    /**
     * Creates and returns a SatConfigValue instance with 
     * trace level SAT_LEVEL_HIGH. </BR>
     * 
     * @param name Name of the user, session id or the name of the handler for 
     * which the configuration is defined.
     */
    public static SatConfigValue createHighLevelValue( final String name ) {
        return new SatConfigValue() {
            public String getName() {
                return name;
            }
            public int getTraceLevel() {
                return SatConstants.SAT_LEVEL_HIGH;
            }
        };
    }
}
