package com.sap.vmc.logging;

/**
 * The arguments of a log or trace message. Args.set places the values in a container from the
 * provider of the logging implementation.
 */
public abstract class Args {

  /**
   * Supplies the containers that Args.set fills.
   */
  public interface ArgsProvider {
    Args getContainer();
  }

  private static final ArgsProvider provider = new NullImplementation.ArgsImpl();

  private int length;

  /**
   * @return the container's array; only the first length() entries are set
   */
  public abstract Object[] getArray();

  /**
   * @return the number of arguments set
   */
  public int length() {
    return length;
  }

  /**
   * Copies the values into a container from the provider. More values than its array holds throw
   * IllegalArgumentException, and entries past length() are left as they were.
   */
  public static Args set(Object... values) {
    Args args = provider.getContainer();
    Object[] array = args.getArray();
    if (array.length < values.length) {
      throw new IllegalArgumentException("more than " + array.length + " arguments");
    }
    System.arraycopy(values, 0, array, 0, values.length);
    args.length = values.length;
    return args;
  }
}
