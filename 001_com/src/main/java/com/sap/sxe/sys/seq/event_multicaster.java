package com.sap.sxe.sys.seq;

/**
 * Keeps listeners as pairs of listener class and listener in one array, so that
 * callers walk the listeners at the odd indexes. The array is replaced on each
 * change, so a list handed out is not changed by later adds and removes.
 */
public class event_multicaster
{
    /**
     * No element is ever written, so one empty array serves every instance.
     */
    private static final Object[] C_NULL_ARRAY = new Object[0];

    /**
     * Even indexes hold classes and odd indexes hold listeners, so the length is always even.
     */
    private Object[] m_listener_list = C_NULL_ARRAY;

    public Object[] get_listener_list()
    {
        // The live array, not a copy; it stays intact because add and remove build new arrays
        // instead of writing into it.
        return m_listener_list;
    }

    public int get_listener_count()
    {
        return m_listener_list.length / 2;
    }

    public synchronized void add(Class t, Object l)
    {
        // Null listeners are ignored, so every odd slot holds a listener.
        if (l == null) return;
        Object[] list = new Object[m_listener_list.length + 2];
        System.arraycopy(m_listener_list, 0, list, 0, m_listener_list.length);
        list[list.length - 2] = t;
        list[list.length - 1] = l;
        m_listener_list = list;
    }

    /** Removes the last pair of class t and listener l, if any. */
    public synchronized void remove(Class t, Object l)
    {
        // Searches from the end, so the most recently added matching pair goes. Class and listener
        // are compared by identity.
        for (int i = m_listener_list.length - 2; i >= 0; i -= 2) {
            if (m_listener_list[i] == t && m_listener_list[i + 1] == l) {
                Object[] list = new Object[m_listener_list.length - 2];
                System.arraycopy(m_listener_list, 0, list, 0, i);
                // For example, with length 6 and i = 2, slots 0..1 are kept and slots 4..5 move
                // down to 2..3.
                System.arraycopy(m_listener_list, i + 2, list, i, list.length - i);
                m_listener_list = list;
                return;
            }
        }
    }
}
