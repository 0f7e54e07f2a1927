package com.sap.sxe.sys.seq;

import com.sap.sxe.sys.read_only_sequence;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * cons_array_util provides a central point for all operations on lists implemented as arrays
 * The list can grow by overflowing to further arrays after 6 elements in one single array.
 * The hierarchical levels of these arrays are implemented by storing the reference to the
 * previous array in the list as element 5 of the current array. Elements are filled up
 * from right ([5]) to left ([0]).
 *
 */
public class cons_array_util {

    /**
     * The number of slots in each array of a cons list
     */
    public static final int defaultArrayLength = 6;
    /**
     * This is the method that returns the cons_array_enumeration
     * @param consArray
     * @return cons_array_enumeration
     */
    public static Enumeration<Object> elements (Object[] consArray) {

        // The enumeration is handed the count of filled trailing slots of the top array; a null
        // array gives a count of 0.
        return new cons_array_enumeration(consArray, getCurrentArraySize(consArray));
    }

    /**
     * This is the method that returns an iterator over the consArray
     * @param consArray
     * @return cons_array_iterator
     */
    public static Iterator<Object> iterator(Object[] consArray) {

        return new cons_array_iterator(consArray, getCurrentArraySize(consArray));
    }

    /**
     * This method returns the number of filled slots counted from the end of the array
     * @param consArray
     * @return int
     */
    private static int getCurrentArraySize (Object[] consArray) {
        int retValue = 0;

        if (consArray != null) {
            // Counting runs from slot 5 down and stops at the first null, so a full top array of
            // six slots, or one whose slot 5 holds a nested array, counts 6 here even though only
            // part of the elements sit in this array.
            for(int i = (defaultArrayLength -1) ; i >= 0; i--) {
                if (consArray[i] != null) {
                    retValue++;
                } else {
                    break;
                }
            }
        }
        return retValue;
    }

    /**
     * Determines whether the array is empty
     * @param consArray
     * @return boolean
     */
    public static boolean isEmpty(Object[] consArray) {

        boolean isEmpty = false;

        if (cons_array_util.getCurrentArraySize(consArray) == 0) {

            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Specifies if an object exists within array
     * @param consArray
     * @param element
     * @return boolean
     */
    public static boolean memberp(Object[] consArray, Object element) {

        boolean matchFound = false;
        Object data;
        Enumeration<Object> consArrayEnum = cons_array_util.elements(consArray);

        while (consArrayEnum.hasMoreElements()) {
            data = consArrayEnum.nextElement();
            if (data != null) {

                // Membership uses reference identity, not equals, so an equal but distinct object
                // is not found.
                if (data == element) {

                    matchFound = true;
                    break;
                }
            }
        }
        return matchFound;
    }

    /**
     * This method returns true when the array is empty.
     * An empty list is represented as an array of defaultArrayLength, with all elements being null
     *
     * @param consArray Object Array that contains the elements of the list
     * @return boolean
     */
    public static boolean nilp(Object[] consArray) {

        boolean isEmpty = true;

        // A null array is not accepted here; index 0 is read directly and throws for a null
        // argument.
        for (int i = 0; i < defaultArrayLength; i++) {

            if (consArray[i] != null) {

                isEmpty = false;
                break;
            }
        }

        return isEmpty;
    }

    /**
     * This method returns the the first valued element of the array
     * @param consArray Object Array that contains the elements of the list
     * @return Object obtained from the array if present
     * @throws NoSuchElementException
     */
    public static Object first(Object[] consArray) throws NoSuchElementException {

        Object first = null;
        Object data = null;

        if (consArray != null) {

            Enumeration<Object> consArrayEnum = cons_array_util.elements(consArray);
            while (consArrayEnum.hasMoreElements()) {

                data = consArrayEnum.nextElement();
                if (data != null) {

                    first = data;
                    break;
                }
            }
        }
        return first;
    }


    /**
     * This method creates an array holding the element in its last slot
     * @param element
     * @return Object
     */
    public static Object create (Object element) {

        Object[] consArray = new Object[defaultArrayLength];

        // The cast means an element that is not Serializable fails with ClassCastException before
        // it is stored.
        consArray[defaultArrayLength -1] = (Serializable)element;

        return consArray;
    }

    /**
     * Inserts an element into the next free position to the left of the filled slots.
     * When the array is full, a new array is created that holds the full array in its
     * last slot and the element in the slot before it.
     *
     * @param consArray
     * @param element
     * @return the array holding the element
     */
    public static Object insertArrayElement(Object[] consArray, Object element, int arraySize) {

        Object[] newDataArray = null;

        /*
        If the array is empty, create and return a new array.
         */

        if(consArray == null || cons_array_util.nilp(consArray)) {

            return cons_array_util.create(element);
        }

        int arrayElementsCount = getCurrentArraySize(consArray);

        if (arrayElementsCount < defaultArrayLength) {

            // With 3 filled slots (3..5) the new element goes to slot 6 - (3 + 1) = 2, keeping the
            // filled slots contiguous at the right end.
            consArray[defaultArrayLength -(arrayElementsCount + 1)] = (Serializable)element;
        } else {

            // A full array becomes slot 5 of a fresh array and the element takes slot 4, so the
            // newest element is always the leftmost filled slot of the top array.
            newDataArray = new Object[defaultArrayLength];
            newDataArray[(defaultArrayLength -1)] = consArray;
            newDataArray[(defaultArrayLength -2)] = (Serializable)element;
            consArray = newDataArray;
        }

        return consArray;
    }

    /**
     * This method deletes the specified object from the array by shifting the elements
     * in front of it one position towards the end, descending into nested arrays stored
     * in the last slot. Afterwards checkAndSetArrayReference drops an emptied top level.
     *
     * @param consArray
     * @param element
     * @return C_NIL if the list is empty, the sole element if one is left, otherwise the array
     */


    public static Object deleteArrayElement (Object[] consArray, Object element) {

        // Nothing is shifted unless the element is found by identity; otherwise the list is only
        // checked for empty or one-element results below.
        if (cons_array_util.memberp(consArray, element)) {

            Object[] currentArray = consArray;
            Object value = null;
            Object previous = null;
            int count = 0;
            do {
                // On reaching slot 5, a nested array there means the walk continues into it from
                // slot 0, carrying the value displaced from slot 4; a non-array value in slot 5 is
                // overwritten with the carried value and the walk ends.
                if (count == (defaultArrayLength-1)) {
                    if((currentArray[count] != null) && (currentArray[count].getClass().isArray())){
                        currentArray = (Object[])currentArray[count];
                        count = 0;
                        value = previous;
                    } else {
                        currentArray[count] = value;
                        break;
                    }
                }
                // Each step moves the carried value one slot to the right, so elements in front of
                // the deleted one shift toward the end and the leftmost slot becomes null.
                previous = currentArray[count];
                currentArray[count] = value;
                value = previous;
                count++;
            } while((value == null) || (value != element));

            // After the shift the top array may hold only its nested array in slot 5; that level
            // is dropped so the list keeps a filled slot in its top array.
            consArray = (Object [])cons_array_util.checkAndSetArrayReference(consArray);
        }

        // An emptied list is reported as the cons_cell NIL and a one-element list as that element
        // itself, so callers receive three different result types.
        if((consArray == null)  || (cons_array_util.isEmpty(consArray)) ) {

            return cons_cell.C_NIL;

        }else {

            if((consArray != null) && (cons_array_util.isLengthOne(consArray)) ) {

                return cons_array_util.first(consArray);
            }
        }

        return consArray;
    }

    /**
     * This method deletes the first element obtained from the array using the
     * cons_array_util.first method.
     * @param consArray
     * @return Object
     */
    public static Object deleteFirstElement (Object[] consArray) {

        // A null first element is passed on; memberp then finds no match and nothing is removed.
        return cons_array_util.deleteArrayElement(consArray, cons_array_util.first(consArray));
    }

    /**
     * Adds an element to the list using the default array length
     * @param consArray
     * @param element
     * @return Object
     */
    public static Object cons (Object[] consArray, Object element) {

        return cons(consArray, element, defaultArrayLength);
    }

    /**
     * Adds an element to the list
     * @param consArray
     * @param element
     * @return Object
     */
    public static Object cons (Object[] consArray, Object element, int arraySize) {

        return cons_array_util.insertArrayElement(consArray, element, arraySize);
    }



    /**
     * This method copies a given sequence into a cons array
     * @param sequence
     * @return Object
     */
    public static Object copy(read_only_sequence sequence) {

        return copy(sequence, defaultArrayLength);
    }

    /**
     * This method copies all the elements of the sequence into a cons array
     *
     * @param sequence
     * @param arraySize
     * @return the sole element if the sequence has one, otherwise the array
     */
    public static Object copy(read_only_sequence sequence, int arraySize) {

        Enumeration elements = sequence.elements();
        Object[] consArray = null;

        while(elements.hasMoreElements()) {

            if(consArray == null) {

                // The first element starts a new array; later ones are consed so each new element
                // ends up to the left of the earlier ones, reversing the sequence order.
                consArray = (Object[])cons_array_util.create(elements.nextElement());
            } else {

                consArray = (Object[])cons_array_util.cons(consArray, elements.nextElement());
            }
        }

        // An empty sequence leaves the array null, which isLengthOne treats as length 0, so null
        // is returned.
        if(cons_array_util.isLengthOne(consArray)) {
            return cons_array_util.first(consArray);
        }

        return consArray;
    }

    /**
     * Gives the count of elements present in the array
     * @param consArray
     * @return int
     */
    public static int length(Object[] consArray) {

        int count = 0;
        Object data = null;
        Enumeration<Object> consArrayEnum = cons_array_util.elements(consArray);

        while(consArrayEnum.hasMoreElements()) {

            data = consArrayEnum.nextElement();

            if(data != null)
                count++;
        }
        return count;
    }

    /**
     * Verifies if length of the array is 1
     * @param consArray
     * @return boolean
     */
    public static boolean isLengthOne(Object[] consArray) {
        boolean isLengthOne = true;
        int count = 0;
        Object data = null;
        Enumeration<Object> consArrayEnum = cons_array_util.elements(consArray);

        while(consArrayEnum.hasMoreElements()) {

            data = consArrayEnum.nextElement();
            if(data != null) {
                count++;
            }

            // Stops as soon as a second element is seen, without walking the rest of the list.
            if(count > 1) {
                isLengthOne = false;
                break;
            }
        }

        // An empty or null list is not length one.
        if(count == 0) {
            isLengthOne = false;
        }

        return isLengthOne;
    }

    /**
     * This method compares the length of the array to the specified value
     * @param consArray
     * @param equalTo
     * @return boolean
     */
    public static boolean isLengthEqualTo(Object[] consArray, int equalTo) {
        boolean isEqual = false;
        int count = 0;

        if(!cons_array_util.isEmpty(consArray)) {

            Object data = null;
            Enumeration<Object> consArrayEnum = cons_array_util.elements(consArray);

            while(consArrayEnum.hasMoreElements()) {

                data = consArrayEnum.nextElement();
                if(data != null) {
                    count++;
                }

                // Stops counting once the limit is passed, since the result cannot become equal
                // again.
                if(count > equalTo) {
                    break;
                }

            }
            if(count == equalTo) {
                isEqual = true;
            }
            return isEqual;
        } else if(equalTo == 0) {
            return true;
        }
        return isEqual;
    }

    /**
     * This method specifies if the length of the array is less than the specified value
     * @param consArray
     * @param limit
     * @return boolean
     */
    public static boolean isLengthLessThan(Object[] consArray, int limit) {
        boolean isLess = false;
        int count = 0;

        // No list is shorter than a limit of 0 or less.
        if(limit > 0) {

            if(!cons_array_util.isEmpty(consArray)) {

                Object data = null;
                Enumeration<Object> consArrayEnum = cons_array_util.elements(consArray);

                while(consArrayEnum.hasMoreElements()) {

                    data = consArrayEnum.nextElement();
                    if(data != null) {
                        count++;
                    }

                    if(count > limit) {
                        break;
                    }
                }

                if(count < limit) {
                    isLess = true;
                }
                return isLess;
            } else {
                // An empty list has length 0, which is below any positive limit.
                return true;
            }
        }
        return isLess;
    }

    /**
     * If all slots except the last are empty and the last slot holds a nested array,
     * returns that nested array; otherwise returns the array unchanged.
     *
     * @param consArray
     * @return Object
     */
    private static Object checkAndSetArrayReference(Object [] consArray) {

        int elementCount = 0;

        // Only slots 0 to 4 are checked; the loop stops at the first element since one is enough
        // to keep this level.
        for(int i = 0; i < (defaultArrayLength - 1); i++) {

            if(consArray[i] != null) {

                elementCount++;
                break;
            }
        }

        // The nested array replaces the top level only when slot 5 holds an array, not a plain
        // element.
        if((elementCount == 0)
                && (consArray[defaultArrayLength -1] != null)
                && (consArray[defaultArrayLength -1].getClass().isArray())) {

            consArray = (Object[])consArray[defaultArrayLength -1];
        }

        return consArray;
    }

    /**
     * Returns the sole element if the list has one, otherwise the array without an emptied top level
     * @param consArray
     * @return Object
     */
    public static Object updateReferences(Object[] consArray) {

        if(cons_array_util.isLengthOne(consArray)) {

            return cons_array_util.first(consArray);

        } else {

            return checkAndSetArrayReference(consArray);
        }
    }

    /**
     * This method provides a string containing the elements present in the array separated by spaces
     * @param consArray
     * @return String
     */
    public String toString(Object[] consArray){

        StringBuilder retString = new StringBuilder("( ");
        Object data = null;
        Enumeration<Object> consArrayEnum = cons_array_util.elements(consArray);

        while (consArrayEnum.hasMoreElements()) {

            data = consArrayEnum.nextElement();

            // The result begins with "( ", and each element is followed by one space, so an empty
            // list gives "( )".
            if(data != null)
                retString.append(data + " ");
        }
        retString.append(")");
        return retString.toString();
    }


}
