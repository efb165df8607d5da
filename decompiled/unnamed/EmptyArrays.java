package unnamed;

/**
 * Reading this class first builds a StaticHolder for its side effects.
 */
public abstract class EmptyArrays
{
  static {
    // Created only for its side effects during class initialisation.
    new StaticHolder(0);
  }
  /**
   * Has no elements, so one shared instance can never be altered.
   */
  public static final long[] EMPTY_LONG_ARRAY = new long[0];
}
