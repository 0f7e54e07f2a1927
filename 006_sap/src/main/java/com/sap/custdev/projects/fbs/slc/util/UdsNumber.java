package com.sap.custdev.projects.fbs.slc.util;

import java.math.BigInteger;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Wrapper class which supports storage of BigIntegers and collections of such.
 *
 * <p>
 * The class is able to cache UdsNumbers based on an input BigInteger.
 *
 */
public class UdsNumber {
    /**
     * Maximum capacity of cache.
     */
    private static final int MAX_CACHE_SIZE = 5000;

    /**
     * Caching map for input/UdsNumber.
     */
    private static ConcurrentLRUCacheImpl<BigInteger, UdsNumber> udsNumberCache =
        new ConcurrentLRUCacheImpl<BigInteger, UdsNumber>(MAX_CACHE_SIZE);

    /** The prime factors. */
    private Set<UdsNumber> primeFactors;

    /**
     * The prime number. May be null if the UdsNumber contains complex GMPs (products of PrimeNumbers).
     */
    private BigInteger primeNumber;

    /** The signum. */
    private int signum;

    /** The negated. */
    private UdsNumber negated;

    /** The hash code value. */
    private Integer hashCodeValue;

    /** The Constant ONE. */
    public static UdsNumber ONE = new UdsNumber(1);

    /** The Constant NEGATIVE_ONE. */
    public static UdsNumber NEGATIVE_ONE = new UdsNumber(-1);

    /** The Constant ZERO. */
    public static UdsNumber ZERO = new UdsNumber(0);

    /** The Constant EMPTY_SET. */
    static private Set<UdsNumber> EMPTY_SET = new LinkedHashSet<UdsNumber>();

    /*
     * private constructor, to make sure that it will be instantiated from within the class only
     */
    private UdsNumber(final int sigNum) {
        signum = sigNum;
    }

    /**
     * Instantiates a new uds number.
     *
     * @param primeNumber
     *            the prime number
     */
    private UdsNumber(final BigInteger primeNumber) {
        this.primeNumber = primeNumber;
        this.signum = 1;
    }

    /**
     * Creates a new UdsNumber instance where all constructor parameters will be directly set.
     *
     * @param primeNumber
     *            The BigInteger object
     * @param primeFactors
     *            A Set of Prime Numbers corresponding to this BigInteger
     * @param signum
     *            the signum of the new number
     * @param negated
     *            the number this one is the negation of
     */
    private UdsNumber(final BigInteger primeNumber, final Set<UdsNumber> primeFactors, final int signum, final UdsNumber negated) {
        // A primeNumber, when given, wins, and primeFactors is then ignored; an empty factor set
        // is stored as null.
        if (null != primeNumber) {
            this.primeNumber = primeNumber;
        } else {
            if ((primeFactors != null) && (!primeFactors.isEmpty())) {
                this.primeFactors = primeFactors;
            }
        }

        this.negated = negated;
        this.signum = signum;

        // When the negation's hash is already cached, this number's hash is computed up front from
        // its own fields; negated must not be null here.
        if (negated.hashCodeValue != null) {
            hashCodeValue = new Integer(hashCode());
        }

    }

    /**
     * Gets the UDS number for a set of prime factors.
     *
     * @param primeFactors
     *            the prime factors
     * @return Returns UdsNumber
     */
    public static UdsNumber getUdsNumber(Set<UdsNumber> primeFactors) {
        return new UdsNumber(primeFactors);
    }

    /**
     * Read from cache.
     *
     * @param key
     *            the key
     * @return the uds number
     */
    private static UdsNumber readFromCache(BigInteger key) {
        return udsNumberCache.get(key);
    }

    /**
     * Adds the to cache.
     *
     * @param key
     *            the key
     * @param udsNumber
     *            the uds number
     * @return the uds number
     */
    private static UdsNumber addToCache(BigInteger key, UdsNumber udsNumber) {
        if (null != key && null != udsNumber) {
            return udsNumberCache.put(key, udsNumber);
        }

        return null;
    }

    /**
     * This is for prime numbers. The created UdsNumber is stored in the cache.
     *
     * @param bigIntVal
     *            the big int val
     * @return Returns UdsNumber
     */
    public static UdsNumber getUdsNumber(BigInteger bigIntVal) {
        // Identical BigIntegers map to the same cached instance while the entry stays in the LRU
        // cache, but equality does not depend on this.
        UdsNumber udsNumber = null;
        udsNumber = readFromCache(bigIntVal);

        if (null == udsNumber) {
            udsNumber = new UdsNumber(bigIntVal);
            addToCache(bigIntVal, udsNumber);
        }

        return udsNumber;
    }

    /*
     * private constructor, to make sure that it will be instantiated from within the class only
     */
    private UdsNumber(Set<UdsNumber> primeFactors) {

        // A single-factor set collapses to that factor's prime, so it equals the plain prime from
        // getUdsNumber(BigInteger).
        if (primeFactors != null && primeFactors.size() == 1) {
            for (UdsNumber num : primeFactors) {
                this.primeNumber = num.primeNumber;
            }
        } else
            this.primeFactors = primeFactors;

        this.signum = 1;
    }

    /**
     * Signum.
     *
     * @return the int
     */
    public int signum() {
        return signum;
    }

    /**
     * For a plain prime, the factor set is created lazily, holds just this number, and is then
     * cached in primeFactors.
     */
    public Set<UdsNumber> getPrimeFactors() {
        if (primeFactors != null) {
            return primeFactors;
        } else if (primeNumber != null) {
            primeFactors = new LinkedHashSet<UdsNumber>();
            primeFactors.add(this);
            return primeFactors;
        }
        return EMPTY_SET;
    }

    public UdsNumber negate() {
        if (this.negated == null) {

            // The three constants are negated to each other or to themselves so that no duplicates
            // are created.
            if (this == ONE)
                this.negated = NEGATIVE_ONE;
            else if (this == ZERO)
                this.negated = this;
            else if (this == NEGATIVE_ONE)
                this.negated = ONE;
            else if (this.signum == -1)
                this.negated = new UdsNumber(this.primeNumber, this.primeFactors, 1, this);
            else if (this.signum == +1)
                this.negated = new UdsNumber(this.primeNumber, this.primeFactors, -1, this);
            else
                System.err.println("No Negation Possible!");
        }
        return this.negated;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || !(obj instanceof UdsNumber))
            return false;
        if (this.signum != ((UdsNumber) obj).signum)
            return false;

        // The constants carry neither prime nor factors, so only their signum separates them.
        if (primeFactors == null && primeNumber == null) {
            return ((UdsNumber) obj).primeFactors == null && ((UdsNumber) obj).primeNumber == null;
        }
        if (primeNumber != null) {
            return primeNumber.equals(((UdsNumber) obj).primeNumber);
        }

        if (((UdsNumber) obj).primeFactors == null && ((UdsNumber) obj).primeNumber == null)
        {
            return false;
        }
        return this.getPrimeFactors().equals(((UdsNumber) obj).getPrimeFactors());
    }

    @Override
    public int hashCode() {

        // If hash code already computed then return the value
        if (hashCodeValue == null) {
            // if signum = 0 then the number is Zero - which is represented by 0
            if (this.signum == 0) {
                hashCodeValue = 0;
            } else {
                // else compute the hash value using PrimeFactors and signum
                final int prime = 31;
                // Example: signum 1 with prime 3 gives 31*1 + 3 = 34.
                int hashCode = signum;
                hashCode =
                    prime * hashCode + ((primeNumber == null) ? 0 : primeNumber.hashCode())
                        + ((primeFactors == null) ? 0 : primeFactors.hashCode());
                this.hashCodeValue = hashCode;
            }
        }

        return this.hashCodeValue;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        if (this.signum < 0) {
            sb.append("-");
        }

        // The minus sign was already written above, so NEGATIVE_ONE prints as -1.
        if (this == ONE) {
            sb.append("1");
        } else if (this == NEGATIVE_ONE) {
            sb.append("1");
        } else if (this == ZERO) {
            sb.append("0");
        } else if (primeNumber != null) {
            sb.append(primeNumber.toString());
        } else if (primeFactors != null && (!primeFactors.isEmpty())) {
            sb.append(primeFactors.toString());
        } else
            sb.append("INVALID");
        return sb.toString();
    }

}
