/*
 * Describes one user exit formula by combining its definition (name and class), its formula
 * transfer object (application, usage, number and alias-to-field mapping) and its user exit type.
 * Formulas order, compare and hash by number alone, so a sorted set keeps one formula per number.
 * The executable IFormula is fetched on demand from the user exit manager for the formula's
 * application and usage. startJARM opens a monitor request and component for the current user, and
 * endJARM closes them, so callers pair the two calls around running the formula.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitType;
import com.sap.spe.condmgnt.customizing.impl.UserExitManager;
import com.sap.spe.condmgnt.customizing.impl.UserExitManagerFactory;
import com.sap.spe.condmgnt.customizing.to.UserExitDefinitionTO;
import com.sap.spe.condmgnt.customizing.to.UserExitFormulaTO;
import com.sap.spe.condmgnt.customizing.userexit.IFormula;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.util.monitor.jarm.ICompProperties;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.monitor.jarm.IMonitor;
import com.sap.vmc.monitor.jarm.TaskMonitor;
import com.sap.vmc.runtime.RuntimeInformation;

import java.io.Serializable;
import java.util.Collection;
import java.util.Properties;

public class UserExitFormula implements Serializable, IUserExitFormula, Comparable {

    /**
     * JARM constants
     */
    private final static String JARM_REQUEST = "AP:PRC:USEREXIT";

    /**
     * Component names append the type name and, at level 2, a colon and the number; for type T and
     * number 5 the level-2 name is "AP:PRC:UE:T:5".
     */
    final static String JARM_USEREXIT_PREFIX = "AP:PRC:UE:";

    /**
     * Fallback location for logException when the caller passes none.
     */
    private final static Location LOCATION = Location.getLocation(UserExitFormula.class);

    private UserExitDefinitionTO defintion;
    private UserExitFormulaTO formula;
    private IUserExitType type;

    /**
     * Filled once in the constructor and returned directly by getApplicationFieldNames.
     */
    private String[] applicationFieldNames;

    public UserExitFormula(UserExitDefinitionTO defintion, UserExitFormulaTO formula, IUserExitType type) {
        this.defintion = defintion;
        this.formula = formula;
        this.type = type;

        // Values of the alias mapping are the field names, taken in the map's iteration order; a
        // field mapped from two aliases appears twice.
        Collection names = formula.attributeMapping.values();
        applicationFieldNames = new String[names.size()];
        names.toArray(applicationFieldNames);
    }

    public String getUsage() {
        return formula.usage;
    }

    public String getApplication() {
        return formula.application;
    }

    public int getNumber() {
        return formula.number;
    }

    public String getName() {
        return defintion.name;
    }

    public IUserExitType getType() {
        return type;
    }

    public String getClassName() {
        return defintion.className;
    }

    public String getAdapterClassName() {
        return type.getAdapterName();
    }

    public String getApplicationFieldName(String alias) {
        // Returns null for an alias that is not in the mapping.
        return (String) formula.attributeMapping.get(alias);
    }

    public String[] getApplicationFieldNames() {
        return applicationFieldNames;
    }

    public IFormula getFormula() throws FormulaIsMissingException {
        // The manager is chosen by application and usage, and the formula by type name and number;
        // a missing formula surfaces as FormulaIsMissingException.
        UserExitManager userExitManager = UserExitManagerFactory.get().getManager(getApplication(), getUsage());

        return userExitManager.getFormula(getType().getName(), getNumber());
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object obj) {
        UserExitFormula userExitFormula = (UserExitFormula) obj;

        // Sorts ascending by number; 3 compared with 7 gives -4. An argument of another class
        // throws ClassCastException.
        return getNumber() - userExitFormula.getNumber();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj instanceof UserExitFormula) {
            UserExitFormula userExitFormula = (UserExitFormula) obj;
            // Definition, type, application and usage are ignored, so two formulas of different
            // applications with the same number are equal.
            return getNumber() == userExitFormula.getNumber();
        }

        return false;
    }

    /**
     * Returns the hashcode of the object.
     * 
     * @return the hashcode
     */
    public int hashCode() {
        // Consistent with equals, since both use only the number.
        return getNumber();
    }

    /**
     * Standard logging of exceptions.
     * 
     * @param category
     *            the category
     * @param location
     *            the location
     * @param exception
     *            occurred exception
     */
    public void logException(LocalizableCategory category, Location location,
            Exception exception) {
        // Null arguments fall back to the configuration's category and this class's location.
        LocalizableCategory myCategory = category != null ? category : Configuration.CATEGORY;
        Location myLocation = location != null ? location : LOCATION;

        // Placeholders &1 to &4 are filled in array order with type name, application, usage and
        // the number as a string.
        myCategory.logThrowable(400, myLocation, "/SAPCND/DET", 28,
                "Error while processing userexit (type &1, appl. &2, usage &3, number &4)",
                new Object[] { getType().getName(), getApplication(), getUsage(),
                        String.valueOf(getNumber()) }, exception);
    }

    /*
     * (non-Javadoc)
     * @see com.sap.spe.condmgnt.customizing.IUserExitFormula#endJARM(com.sap.vmc.monitor.jarm.IMonitor)
     */
    public void endJARM(IMonitor monitor) {
        StringBuffer componentName;

        // When JARM is inactive no component is closed, but the request is still ended below.
        if (monitor.isJarmActiveForRequest()) {
            // Level 1 names the component by type only and passes the number separately; level 2
            // puts the number in the name. Other levels end no component.
            switch (monitor.getComponentLevel()) {
            case 1: {
                componentName = new StringBuffer(JARM_USEREXIT_PREFIX);
                componentName.append(getType().getName());
                monitor.endComponent(1, componentName.toString(), String
                        .valueOf(getNumber()));
                break;
            }

            case 2: {
                componentName = new StringBuffer(JARM_USEREXIT_PREFIX);
                componentName.append(getType().getName());
                componentName.append(':');
                componentName.append(getNumber());
                monitor.endComponent(2, componentName.toString());
                break;
            }
            }
        }

        // Ends the request opened under the same name in startJARM.
        monitor.endRequest(JARM_REQUEST);
    }

    /*
     * (non-Javadoc)
     * @see com.sap.spe.condmgnt.customizing.IUserExitFormula#startJARM()
     */
    public IMonitor startJARM() {
        StringBuffer componentName;
        String user;
        // The monitor request is bound to the current runtime user's name.
        user = RuntimeInformation.getInstance().getUserInfo().getUsername();

        IMonitor monitor = TaskMonitor.getRequestMonitor(user, JARM_REQUEST);

        if (monitor.isJarmActiveForRequest()) {
            // Builds the same names as endJARM for the same level, so the end call closes this
            // component as long as the level does not change between the calls.
            switch (monitor.getComponentLevel()) {
            case 1: {
                componentName = new StringBuffer(JARM_USEREXIT_PREFIX);
                componentName.append(getType().getName());
                monitor.startComponent(1, componentName.toString());
                break;
            }

            case 2: {
                componentName = new StringBuffer(JARM_USEREXIT_PREFIX);
                componentName.append(getType().getName());
                componentName.append(':');
                componentName.append(getNumber());
                monitor.startComponent(2, componentName.toString());
                break;
            }
            }
        }

        // The caller hands this monitor to endJARM when the formula has run.
        return monitor;
    }

    /**
     * Helper class implementing the ICompProperties interface for JARM.
     * 
     */
    static class FormulaProperties implements ICompProperties {
        /**
         * Condenses the data; no condensing is done here.
         * 
         * @param dataSingle
         *            current single set of data elements
         * @param dataCondensed
         *            dummy parameter representing the single element
         * @return nothing (null)
         */
        public Serializable condenseData(Serializable dataSingle,
                Serializable dataCondensed) {
            return null;
        }

        /**
         * Returns the condensed data; no condensing is done here.
         * 
         * @param dataCondensed
         *            the condensed data
         * @return nothing (null)
         */
        public Properties getDataCondensed(Serializable dataCondensed) {
            return null;
        }

        /**
         * Returns the properties related to a single serializable object.
         * 
         * @param number
         *            the formula number as a string
         * @return the properties holding the number
         */
        public Properties getDataSingle(Serializable number) {
            // Stores the number under key "number"; a non-String argument throws
            // ClassCastException.
            Properties properties = new Properties();

            properties.setProperty("number", (String) number);
            return properties;
        }


		/**
		 * The Object-typed overloads return null for every input, unlike
		 * getDataSingle(Serializable) above.
		 */
		public Object condenseData(Object arg0, Object arg1) {
			return null;
		}


		public Properties getDataSingle(Object arg0) {
			return null;
		}


		public Properties getDataCondensed(Object arg0) {
			return null;
		}
    }
}
