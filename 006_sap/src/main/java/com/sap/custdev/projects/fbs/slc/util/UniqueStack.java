/*
 * Keeps a stack of distinct elements in a LinkedHashSet, whose insertion order gives the push
 * order. Pushing an element that is already present leaves its position unchanged, unless access
 * order was requested; then it moves to the end. The constructor uses reflection to reach the
 * set's backing LinkedHashMap and that map's tail entry, so pop can read the newest element
 * directly. If reflection fails, the fields are cleared and pop walks the whole set instead.
 */
package com.sap.custdev.projects.fbs.slc.util;

import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Stack of unique elements. Push and pop are performed on the end of the stack; the last element is read
 * via reflection from the backing map when possible.
 */
public class UniqueStack<E>
{

    /**
     * Used only as the component name for the logging handle.
     */
    private static String compFindKnowledgeBases = UniqueStack.class.getName();

    private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle(compFindKnowledgeBases);

    // to make only unique elements
    private LinkedHashSet<E> innerList = null;

    /**
     * Reflective handles into the JDK collections; fldAccessOrder stays null unless access order
     * was requested.
     */
    private Field fldMap;
    private Field fldMapsTail;
    private Field fldAccessOrder;

    /**
    * Construct an empty stack.
    */
    public UniqueStack()
    {
        this(false);
    }

    public UniqueStack(boolean accessOrder)
    {
        super();
        innerList = new LinkedHashSet<E>();
        try
        {
            Class cls = innerList.getClass();

            // The backing map field is declared in HashSet, the superclass of LinkedHashSet, so
            // the lookup starts there.
            fldMap = cls.getSuperclass().getDeclaredField("map");
            if (null != fldMap) {
                LinkedHashMap<E,Object> map = null;
                fldMap.setAccessible(true);
                map = (LinkedHashMap<E, Object>) fldMap.get(innerList);
                if (null != map) {
                    // The tail and accessOrder fields are declared on LinkedHashMap itself, so
                    // they are looked up on that class directly.
                    cls = LinkedHashMap.class;
                    if (accessOrder) {
                        fldAccessOrder = cls.getDeclaredField("accessOrder");
                        if (null != fldAccessOrder) {
                            fldAccessOrder.setAccessible(true);
                            fldAccessOrder.set(map, true);
                        }
                    }

                    fldMapsTail = cls.getDeclaredField("tail");
                    fldMapsTail.setAccessible(true);
                }
            }
        }
        catch (Exception e)
        {
            // With these cleared, getLastElement skips reflection and takes the iteration
            // fallback.
            fldMap = null;
            fldMapsTail = null;
        }
        
    }

    /**
     * Empty the stack.
     */
    public void clear() {
    	innerList.clear();
    }

    public E push(E item) {
        setAccesOrder();
        innerList.add(item);
        return item;
    }

   /**
    * Remove and return the last element of the stack.
    */
    public E pop() {
        E obj = getLastElement();
        if (null != obj) {
            // Removal is by value, which is a hash lookup in the set.
            innerList.remove(obj);
        }
        return obj;
        
    }

    /**
     * Re-applies the access-order flag before each push and lookup so that re-pushing a present
     * element moves it to the tail.
     */
    private void setAccesOrder()
    {
        if (fldAccessOrder != null && fldMap != null)
        {
            try
            {
                LinkedHashMap<E,Object> map = null;
                map = (LinkedHashMap<E, Object>) fldMap.get(innerList);
                if (null != map)
                {
                    fldAccessOrder.set(map, true);
                }
            }
            catch (Throwable e)
            {
                if (logging.beError()) {
                    logging.errorT("!exception " + e.getMessage());
                }
            }
        }
    }

    /**
     * After push(a) then push(b), the tail entry's key is b, and the fallback loop also ends on b.
     * On an empty stack both paths yield null, so pop removes nothing.
     */
    private E getLastElement() {
        setAccesOrder();

        try
        {
            if (null != fldMap && fldMapsTail != null)
            {
                LinkedHashMap<E,Object> map = null;
                map = (LinkedHashMap<E, Object>) fldMap.get(innerList);
                if (null != map)
                {
                    Map.Entry<E, Object> tail = null;
                    tail = (Map.Entry<E, Object>) fldMapsTail.get(map);
                    if (tail != null)
                        return tail.getKey();
                }
            }
        }
        catch (Throwable e)
        {
            if (logging.beError()) {
                logging.errorT("!exception " + e.getMessage());
            }
        }
        // Fall back to iterating to the last element
        E obj = null;
        for(E element : innerList){
            obj = element;
        }
        return obj;
        
    }

    public boolean empty() 
    {
        return innerList.isEmpty();
    }
}
