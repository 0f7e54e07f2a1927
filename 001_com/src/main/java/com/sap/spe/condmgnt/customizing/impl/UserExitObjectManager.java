package com.sap.spe.condmgnt.customizing.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.base.util.IF4Help;
import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.customizing.IUserExitType;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;
import com.sap.vmc.runtime.RuntimeInformation;

import java.util.Collection;
import java.util.Map;

/**
 * A object manager for the user exits.
 */
public class UserExitObjectManager extends ConditionObjectManager {

    /**
     * Creates a user exit object manager for the usage.
     *
     * @param usage The usage, for which the user exits will be handled.
     *        Must not be null.
     */
    public UserExitObjectManager(String usage) {
        super(usage);
    }

    /**
     * @return Returns the user exit types.
     */
    public IUserExitType[] getUserExitTypes() {

        // All user exit types of a usage share one cache entry, a map keyed by type name.
        String key = Key.create("UE", usage, "TY");
        // A null result from the cache is not handled and leads to a NullPointerException.
        Map userExitTypes = (Map) cacheFacade.get(key, false);
        Collection typeCollection = userExitTypes.values();
        IUserExitType[] typeArray = new IUserExitType[typeCollection.size()];
        typeCollection.toArray(typeArray);
        return typeArray;
    }

    /**
     * Returns the user exits type.
     *
     * @param name The name of the user exit type. Must not be null.
     * @throws FormulaIsMissingException if a user exit type with the given name
     *         is not defined for this usage.
     */
    public IUserExitType getUserExitType(String name) throws FormulaIsMissingException {

        String key = Key.create("UE", usage, "TY");
        Map userExitTypes = (Map) cacheFacade.get(key, false);
        // An unknown name gives null from the map and ends in the exception below.
        IUserExitType type = (IUserExitType) userExitTypes.get(name);
        if (type != null) {
            return type;
        }

        throw new FormulaIsMissingException(22, usage, name);
    }

    /**
     * Returns the user exit formulas.
     *
     * @param application The name of the application. Must not be null.
     * @param typeName The type name of the user exit. Must not be null.
     * @throws FormulaIsMissingException if the user exit container not defined.
     */
    public IUserExitFormulaContainer getUserExitFormulas(String application, String typeName) throws FormulaIsMissingException {
        // The key includes application and type, so each pair has its own formula container.
        String key = Key.create("UE", usage, "FO", application, typeName);
        IUserExitFormulaContainer container = (IUserExitFormulaContainer) cacheFacade.get(key, false);
        if (container != null) {
            return container;
        }
        throw new FormulaIsMissingException(22, usage, typeName);

    }

    /**
     * Returns the F4HELP for the user exits of an application and an usage.
     */
    public IF4Help getF4HelpUserExits(String application, String typeName) {
        // get current locale
        String language = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getISOLanguage();

        // The language makes the F4 help cache entry locale-specific; a null result is returned to
        // the caller as it is.
        String key = Key.create("UE", usage, "FD", application, typeName, language);
        return (IF4Help) cacheFacade.get(key, false);

    }

    /**
        * Returns the F4HELP for the user exits of a type and an usage.
        */
       public IF4Help getF4HelpUserExits(String typeName) throws FormulaIsMissingException {
           // get current locale
           String language = RuntimeInformation.getInstance().getUserInfo().getLocaleSettings().getISOLanguage();

           // Unlike the application variant, a missing entry here raises an exception instead of
           // returning null.
           String key = Key.create("UE", usage, "DD", typeName, language);
           IF4Help f4Help = (IF4Help) cacheFacade.get(key, false);
           if (f4Help != null) {
               return f4Help;
           } else {
               throw new FormulaIsMissingException(22, usage, typeName);
           }

       }
    /**
     * Returns the user exit forumla.
     *
     * @param application The name of the application. Must not be null.
     * @param typeName The type of the user exit. Must not be null.
     * @param number The number of the user exit.
     * @throws FormulaIsMissingException if the user exit container not found
     *         or there is no user exit with the given number defined.
     */
    public IUserExitFormula getUserExitFormula(String application, String typeName, int number) throws FormulaIsMissingException {
        // A missing container throws here, before any lookup by number.
        IUserExitFormulaContainer userExitFormula = getUserExitFormulas(application, typeName);
        return userExitFormula.getFormula(number);
    }

}
