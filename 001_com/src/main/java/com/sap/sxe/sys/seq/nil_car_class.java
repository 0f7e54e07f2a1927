package com.sap.sxe.sys.seq;

import java.io.Serializable;

/**
 * The car of the terminating cons cell. All instances are equal, so a deserialized
 * nil car is still recognised.
 */
class nil_car_class implements Serializable
{
    public boolean equals(Object obj)
    {
        return obj instanceof nil_car_class;
    }

    public int hashCode()
    {
        // All instances are equal, so all must share one hash code; 0 keeps hashCode consistent
        // with equals.
        return 0;
    }
}
