package com.sap.custdev.projects.fbs.slc.util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Class PrimeNumberService.
 */
public class PrimeNumberService implements IPrimeNumberService {

    /**
     * Released primes wait here in release order and are handed out again first-in, first-out
     * before any new prime is generated.
     */
    LinkedList<UdsNumber> unassignedPrimeList = new LinkedList<UdsNumber>();     

    /**
     * Starts at 2, so the first prime handed out is 3; clean() sets this to null, so getNextPrime
     * must not generate again after clean().
     */
    BigInteger lastGeneratedPrimeNumber = BigInteger.ONE.nextProbablePrime();

    Map<UdsNumber, Object> mapOfUsedPrimeNumber = new LinkedHashMap<UdsNumber, Object>();

    /**
     * Gets the next prime: the first released prime is reused if there is one, otherwise a new prime is
     * generated. The prime is marked as used by the given user.
     *
     * @param userOfPrimeNumber the user of the prime
     * @return the prime
     */
    @Override
    public UdsNumber getNextPrime(Object userOfPrimeNumber) {
        // Reuse takes the oldest released prime; a new one is generated only when none is waiting.
        if (!unassignedPrimeList.isEmpty()) {
            UdsNumber reusedNumber = unassignedPrimeList.removeFirst();
            mapOfUsedPrimeNumber.put(reusedNumber, userOfPrimeNumber);
            return reusedNumber;
        }

        // nextProbablePrime may, with negligible probability, return a composite.
        lastGeneratedPrimeNumber = lastGeneratedPrimeNumber.nextProbablePrime();

        UdsNumber udsNumber = UdsNumber.getUdsNumber(lastGeneratedPrimeNumber);
        
        // Mark new prime number in use
        mapOfUsedPrimeNumber.put(udsNumber, userOfPrimeNumber);
        return udsNumber;
    }

    /**
     * Release a prime number that is not being used anymore.Note that it is added at the end of the list of
     * prime numbers.
     *
     * @param primeNumber the prime number
     */
    @Override
    public void releasePrime(UdsNumber primeNumber) {
        // The contains check keeps a prime from being queued twice, which would hand the same
        // prime to two users.
        if (!unassignedPrimeList.contains(primeNumber)) {
            unassignedPrimeList.add(primeNumber);
            mapOfUsedPrimeNumber.remove(primeNumber);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // No separator is written between entries, and entries whose user is null are skipped.
        for (Map.Entry<UdsNumber, Object> pair : mapOfUsedPrimeNumber.entrySet()) {
            Object obj = pair.getValue();
            if (obj != null) {
              sb.append("Prime Numbers used by [" + obj.toString() + "] : " + pair.getKey());
            }
        }
        return sb.toString();
    }

    /**
     * Returns the live key view of the map, so later calls change what the caller sees.
     */
    @Override
    public Set<UdsNumber> currentSetOfPrimeNumbersInUse() {
        if (mapOfUsedPrimeNumber != null)
            return mapOfUsedPrimeNumber.keySet();
        else return null;
    }

    @Override
    public Object getUserOfPrimeNumber(UdsNumber primeNumber) {
        if (mapOfUsedPrimeNumber != null)
            return mapOfUsedPrimeNumber.get(primeNumber);
        else return null;
    }

    /**
     * Duplicate users collapse into one entry, and map order is lost.
     */
    @Override
    public Set<Object> currentSetOfPrimeNumberUsers() {
        List<Object> userList = null;
        if (mapOfUsedPrimeNumber != null)
            userList = new ArrayList<Object>(mapOfUsedPrimeNumber.values());
        
        return userList == null ? null : new HashSet<Object>(userList);
    }

    /**
     * Leaves the service unable to generate new primes until lastGeneratedPrimeNumber is reset.
     */
    @Override
    public void clean() {
        if (mapOfUsedPrimeNumber != null)
            mapOfUsedPrimeNumber.clear();
        
        lastGeneratedPrimeNumber = null; 
        
        if (unassignedPrimeList != null)
            unassignedPrimeList.clear();
    }
}
