/*
 * Serializable composite key built from a step number and a counter, with value equality and a
 * hash taken from its "step|counter" text form.
 */
package com.sap.spe.pricing.customizing.to;

import java.io.Serializable;

public class SubtotalLineKeyTO implements Serializable
{
    public int stepNumber;
    public int counter;

    private static final char SEPARATOR = '|';

    @Override
     public boolean equals(Object obj){
        SubtotalLineKeyTO key = (SubtotalLineKeyTO)obj;
        return this.stepNumber == key.stepNumber && this.counter == key.counter;
    }

    @Override
     public int hashCode() {
        // Equal step and counter values give equal strings, so this hash agrees with equals. For
        // example, step 10 and counter 2 hash the string "10|2".
        return this.toString().hashCode(); 
    } 

    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append(stepNumber);
        sb.append(SEPARATOR);
        sb.append(counter);
        return sb.toString();
    }
}
