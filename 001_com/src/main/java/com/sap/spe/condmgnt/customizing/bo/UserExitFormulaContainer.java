/*
 * Groups the formulas of one application and user exit type in a map keyed by formula number as a
 * string. The constructor also builds an array of the formulas sorted by their Comparable order,
 * that is, by number. Single lookups go through the map, and the sorted array serves getFormulas.
 */
package com.sap.spe.condmgnt.customizing.bo;

import com.sap.spe.condmgnt.customizing.IUserExitFormula;
import com.sap.spe.condmgnt.customizing.IUserExitFormulaContainer;
import com.sap.spe.condmgnt.customizing.IUserExitType;
import com.sap.spe.condmgnt.exception.FormulaIsMissingException;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class UserExitFormulaContainer implements Serializable, IUserExitFormulaContainer {
    private String application;
    private IUserExitType type;
    /**
     * Keys must be the decimal string of the number, since getFormula looks up
     * String.valueOf(number); number 5 is found only under "5".
     */
    private Map formulas;
    private IUserExitFormula[] formulaArray;

    public UserExitFormulaContainer(String application, IUserExitType type, Map formulas) {
        this.application = application;
        this.type = type;
        this.formulas = formulas;
        
        Collection collection = formulas.values();
        // TreeSet orders by compareTo, so values with equal numbers collapse into one and the
        // array can be shorter than the map. Every value must be comparable with the others,
        // otherwise construction throws ClassCastException.
        SortedSet sortedFormulas = new TreeSet(collection);

        formulaArray = new IUserExitFormula[sortedFormulas.size()];
        sortedFormulas.toArray(formulaArray);
    }

    public String getApplication() {
        return application;
    }

    public IUserExitFormula getFormula(int number) throws FormulaIsMissingException {
        IUserExitFormula formula = (IUserExitFormula) formulas.get(String.valueOf(number));
        if (formula != null) {
            return formula;
        } else {
            // no formula found, throw exception if type is application scoped
            if (type != null && type.getScope() == 'A') {
                throw new FormulaIsMissingException(20, application, type.getUsage(), type
                        .getName(), number);
            }

            // no formula found, return null for any other scope
            return null;
        }
    }

    public IUserExitFormula[] getFormulas() {
        // The same array on each call, sorted ascending by number.
        return formulaArray;
    }

    public IUserExitType getType() {
        return type;
    }
}
