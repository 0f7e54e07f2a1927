package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.ConditionCustomizingEngineFactory;
import com.sap.spe.condmgnt.customizing.IConditionCustomizingEngine;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.customizing.IUserExitType;
import com.sap.spe.condmgnt.customizing.userexit.IFormula;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.vmc.logging.Location;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages the user exits for one usage and application.
 */
public class UserExitManager {

    private static final Location LOCATION = Location.getLocation(UserExitManager.class); 

    /**
     * The application, this manager is related to.
     */
    private String application;
    /**
     * The usage, this manager is related to.
     */
    private String usage;
    /**
     * Map of type "IFormula" with key "type" + "number" of {@link IUserExitFormula}.
     * The formulas for user exits
     * which have an error or cannot be created, will not defined in this map
     */
    private Map formulas;

    /**
     * Creates an user exit manager for the given application and usage.
     */
    UserExitManager(
        String application,
        String usage) {
        super();
        this.application = application;
        this.usage = usage;
        // Every type known to the customizing engine of this usage is scanned, so the map covers
        // all user exit types at construction time.
        IConditionCustomizingEngine customizingEngine = ConditionCustomizingEngineFactory.getFactory().getCustomizingEngine(usage);
        IUserExitType[] types = customizingEngine.getUserExitTypes();
        formulas = new HashMap();
        // A type without a formula container (FormulaIsMissingException) is skipped; the scan
        // goes on with the next type.
        for (int i = 0; i < types.length; i++) {
            try {
                String typeName = types[i].getName();
                IUserExitFormulaContainer userExitFormulas =
                    customizingEngine.getUserExitFormulas(application, typeName);
                IUserExitFormula[] formulaArray = userExitFormulas.getFormulas();
                for (int j = 0; j < formulaArray.length; j++) {
                    // Same key scheme as getFormula, e.g. type "A" and number 7 give
                    // Key.create("A", "7"); both sides must build it identically.
                    String key = Key.create(typeName, String.valueOf(formulaArray[j].getNumber()));
                    IFormula formula = createUserExitFormulaInstance(formulaArray[j]);
                    // Formulas that cannot be loaded, created or that fail the adapter check are
                    // skipped here and only surface later in getFormula.
                    if (formula != null) {
                        formulas.put(key, formula);
                    }

                }

            } catch (FormulaIsMissingException ex) {
                // keep the formulas collected so far
                Configuration.CATEGORY.warning(
                    LOCATION,
                    ex.getMessageClass(),
                    ex.getMessageNr(),
                    ex.getNumberedArguments());
            }
        }
    }

    /**
     * Returns the user exit formula with the given type and number.
     * @throws FormulaIsMissingException if there isn't a formula for the given type.
     */
    public IFormula getFormula(String type, int number) throws FormulaIsMissingException {

        // The number is turned into a string so the key matches the one built from formula numbers
        // in the constructor.
        String key = Key.create(type, String.valueOf(number));
        IFormula formula = (IFormula) formulas.get(key);

        if (formula != null) {
            return formula;

        } else {

            // A missing entry covers both an undefined formula and one dropped while the manager
            // was built.
            throw new FormulaIsMissingException(
                21,
                application,
                usage,
                type,
                number);
        }
    }

    /**
     * Creates an instance of the user exit.
     */
    private IFormula createUserExitFormulaInstance(IUserExitFormula userExitFormula) {

        Object object = null;
        try {
            // Loading by name with the default class loader; the class needs a public no-argument
            // constructor for newInstance.
            Class clazz = Class.forName(userExitFormula.getClassName());
            object = clazz.newInstance();
        } catch (ClassNotFoundException ex) {
            Configuration.CATEGORY.logThrowable(
                400,
                LOCATION,
                "/SAPCND/DET",
                24,
                "User exit &1 (type &2) cannot be found",
                new Object[] { userExitFormula.getClassName(), userExitFormula.getType().getName()},
                ex);
            // Null tells the constructor to leave this formula out of the map.
            return null;
        } catch (InstantiationException ex) {
            Configuration.CATEGORY.logThrowable(
                400,
                LOCATION,
                "/SAPCND/DET",
                25,
                "User exit &1 (type &2) cannot be instantiated",
                new Object[] { userExitFormula.getClassName(), userExitFormula.getType().getName()},
                ex);
            return null;
        } catch (IllegalAccessException ex) {
            Configuration.CATEGORY.logThrowable(
                400,
                LOCATION,
                "/SAPCND/DET",
                26,
                "User exit &1 (type &2) cannot be accessed",
                new Object[] { userExitFormula.getClassName(), userExitFormula.getType().getName()},
                ex);
            return null;
        }

        String adapterName = userExitFormula.getType().getAdapterName();

        boolean extendsAdapterClass = false;
        // The check starts at the direct superclass, so a class whose own name equals the adapter
        // name is never accepted; interfaces are not checked.
        Class clazz = object.getClass().getSuperclass();
        while (clazz != null) {
            // Names are compared rather than Class objects, so an adapter with the same name from
            // another class loader also matches.
            if (clazz.getName().equals(adapterName)) {
                extendsAdapterClass = true;
                break;
            }
            clazz = clazz.getSuperclass();
        }

        if (!extendsAdapterClass) {
            Configuration.CATEGORY.warning(
                LOCATION,
                "/SAPCND/DET",
                27,
                "User exit &1 (type &2) does not extend &3",
                new Object[] { userExitFormula.getClassName(), userExitFormula.getType().getName(), adapterName });
            // Rejected formulas are logged as warnings and left out of the map.
            return null;
        }

        // This cast is not covered by the adapter check and throws ClassCastException if the class
        // does not implement IFormula.
        return (IFormula) object;

    }

}
