/*
 * Wraps a Typeface as a StateFlow whose getValue always returns the value given at construction.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceState implements StateFlow
{
  public final Object value;
  public final boolean fixed;

  public TypefaceState(Typeface typeface) {
    this.value = typeface;
    this.fixed = true;
  }

  @Override
  public final Object getValue() {
    return this.value;
  }
}
