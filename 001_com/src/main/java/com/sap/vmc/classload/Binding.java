/*
 * Holds one named binding: its TypedName, its value and the Component that declares it. The static
 * helpers turn binding values into text. A String is written as is, or quoted when it holds a
 * special character, and a String[] becomes a bracketed, comma-separated list. Value chains
 * several values, and Value.compose gathers them into an array.
 */
package com.sap.vmc.classload;

import java.io.Serializable;

public class Binding {
    
    public final TypedName name;
    
    public final Object value;
    
    public final Component component;
    
    public Binding(TypedName name, Object value, Component component) {
        this.name = name;
        this.value = value;
        this.component = component;
    }
    
    /**
     * @return a string reflecting the given binding value, or null for null
     */
    public static String toString(Object value) {
        if (value == null) return null;
        StringBuffer sb = new StringBuffer();
        
        toStringBuffer(sb, value);
        
        return sb.toString();
    }
    
    /**
     * Singly linked list of binding values; toString writes the head and then each following
     * value, separated by commas.
     */
    public static class Value implements Serializable {
        public final Object value;
        public final Value next;         
        
        public Value(Object value, Value next) {
            this.value = value;
            this.next = next;
        }
        
        public String toString() {
            StringBuffer sb = new StringBuffer();
            Binding.toStringBuffer(sb, value);
            for (Value v = next; v != null; v = v.next) {
                sb.append(',');
                Binding.toStringBuffer(sb, v.value);
            }
            return sb.toString();
        }
        
        /**
         * Accumulates values: compose(null, "a") gives "a", compose("a", "b") gives {"a", "b"},
         * and compose({"a", "b"}, "c") copies into a new array {"a", "b", "c"}, leaving the
         * original array untouched.
         */
        public static Object compose(Object original, Object newBindingValue) {
            if (original == null) { // first binding
                return newBindingValue;
            } else if (original instanceof String || original instanceof String[]) {
                Object[] array = {original, newBindingValue};
                return array;
            } else {
                Object[] array = (Object[])original;
                int length = array.length;
                Object[] newArray = new Object[length + 1];
                System.arraycopy(array, 0, newArray, 0, length);
                newArray[length] = newBindingValue;
                return newArray;
            }
        }
        
    }
    
    
    /**
     * Null writes nothing, and any value that is not a String is cast to String[]; for example
     * {"x", "y,z"} is written as [x,"y,z"].
     */
    private static void toStringBuffer(StringBuffer sb, Object value) {
        if (value != null) {
            if (value instanceof String) {
                toStringBuffer(sb, (String)value);
            } else {
                String[] array = (String[])value;
                sb.append('[');
                for (int i=0; i<array.length; i++) {
                    // For every element after the first, append returns the same buffer, so the
                    // comma lands before that element.
                    toStringBuffer(i == 0 ? sb : sb.append(','), array[i]);
                }
                sb.append(']');
            }
        }
    }
    
    /**
     * Appends the string, quoted and with '"' and '\' escaped if it contains a special character.
     */
    private static void toStringBuffer(StringBuffer sb, String str) {
        int len = str.length();
        // state stays 0 until a special character is seen, then becomes 2 and ends the scan early.
        int state = 0;
        for (int i=0; i<len; i++) {
            switch (str.charAt(i)) {
                case '"': case ',' : case '[': case ']': case '{': case '}': case '=':
                case '\\':
                    state = 2;
                    break;
            }
            if (state != 0) break;
        }
        // Example: a,b becomes "a,b" and he"y becomes "he\"y", while abc is appended unquoted.
        if (state == 2) {
            sb.append('"');
            for (int i=0; i<len; i++) {
                char c = str.charAt(i);
                if (c == '"' || c == '\\') {
                    sb.append('\\');
                }
                sb.append(c);
            }
            sb.append('"');
        } else {
            sb.append(str);
        }
        
        
    }
    
}
