/*
 * Declares a service that hands out prime UdsNumber values to user objects, takes them back,
 * reports the primes and users in use, and offers clean.
 */
package com.sap.custdev.projects.fbs.slc.util;

import java.util.Set;

public interface IPrimeNumberService {
    public UdsNumber getNextPrime (Object user);
    
    public void releasePrime (UdsNumber prime);
    
    public Set<UdsNumber> currentSetOfPrimeNumbersInUse();
    
    public Object getUserOfPrimeNumber(UdsNumber prime);
    public Set<Object> currentSetOfPrimeNumberUsers();
    
    public void clean();

}
