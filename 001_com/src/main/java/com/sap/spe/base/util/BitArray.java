package com.sap.spe.base.util;

/**
 * A set of bits
 *
 *
 */
public final class BitArray
{

  /**
   * The single-bit masks used by the bit array.
   */
  private static final int[] BITS;
  /**
   * The mask table has one slot per bit of an int, so valid bit numbers run from 1 to 32.
   */
  static final byte MAX_BITS = 32;

  /**
   * Initialize the bit masks. Use bits[0] = 0 and bits[n] = 2^(n-1).
   */
  static
  {
    BITS = new int[MAX_BITS];
    BITS[0] = 0x0;
    BITS[1] = 0x1;
    for (byte i = 2; i < MAX_BITS; i++)
    {
      // Each mask doubles the previous one, so BITS[n] is 1 shifted left by n-1; BITS[31] is the
      // int sign bit.
      BITS[i] = (BITS[i - 1] << 1);
    }
  }

  /**
   * Keeps the bits set so far.
   */
  private int value = 0x0;

  /**
   * Sets the given bit. Bits are counted from the highest position downwards.
   *
   * @param bit The number of the bit to set
   *
   * @throws RuntimeException If the bit is 0 or greater than the number of bits
   */
  public void setBit(int bit)
  {
    // Negative bit numbers pass this check and make the array index exceed 31, which throws
    // ArrayIndexOutOfBoundsException instead.
    if (bit > MAX_BITS || bit == 0)
    {
      throw new RuntimeException("Cannot set " + bit + " bit in BitArray!");
    }

    // Bit 1 maps to BITS[31], the highest bit, and bit 32 maps to BITS[0], which is zero, so
    // setting bit 32 leaves the value unchanged.
    value |= BITS[(MAX_BITS - bit)];
  }

  /**
   * Returns the value of the array
   *
   * @return The value of the array
   */
  public int getValue()
  {
    return value;
  }
}
