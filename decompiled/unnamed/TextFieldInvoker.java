/*
 * Stores the fifteen arguments of one text-field call so that the call can be replayed later with
 * whatever composer is supplied. The constructor keeps each argument as given. invoke passes them
 * unchanged, in the same order, to TextFieldComposable.compose together with that composer and a
 * fixed changed-flags value, then returns Unit.
 */
package unnamed;

/**
 * Replays TextFieldComposable.compose with the arguments captured at construction.
 */
public final class TextFieldInvoker implements ComposeFunction2
{
  /**
   * All fields are final and set only in the constructor, so every invoke sends the same values;
   * only the composer varies between calls.
   */
  public final String value;
  public final ComposeFunction1 onValueChange;
  public final ModifierChain modifier;
  public final boolean firstFlag;
  public final TextStyleSpec textStyle;
  public final KeyboardConfig keyboardConfig;
  public final KeyboardActionSet keyboardActions;
  public final boolean secondFlag;
  public final int firstLimit;
  public final int secondLimit;
  public final TextTransform transform;
  public final ComposeFunction1 onLayout;
  public final InteractionState interactionState;
  public final CursorBrush cursorBrush;
  public final DecorationContent decoration;

  public TextFieldInvoker(String value, ComposeFunction1 onValueChange, ModifierChain modifier, boolean firstFlag, TextStyleSpec textStyle, KeyboardConfig keyboardConfig, KeyboardActionSet keyboardActions, boolean secondFlag, int firstLimit, int secondLimit, TextTransform transform, ComposeFunction1 onLayout, InteractionState interactionState, CursorBrush cursorBrush, DecorationContent decoration, int unused) {
    this.value = value;
    this.onValueChange = onValueChange;
    this.modifier = modifier;
    this.firstFlag = firstFlag;
    this.textStyle = textStyle;
    this.keyboardConfig = keyboardConfig;
    this.keyboardActions = keyboardActions;
    this.secondFlag = secondFlag;
    this.firstLimit = firstLimit;
    this.secondLimit = secondLimit;
    this.transform = transform;
    this.onLayout = onLayout;
    this.interactionState = interactionState;
    this.cursorBrush = cursorBrush;
    this.decoration = decoration;
  }

  @Override
  public final Object invoke(Object composerArg, Object changed) {
    // composerArg must be a Composer and changed must be a Number, or the casts throw
    // ClassCastException before compose runs.
    Composer composer = (Composer)composerArg;
    ((Number)changed).intValue();
    // The incoming changed value is unboxed but not passed on; this constant flag value is passed
    // in its place.
    int changedFlags = ComposeFlags.updateChangedFlags(1);

    // Argument order must match compose's parameter list exactly, because several neighbouring
    // parameters share a type and a swap would still compile.
    TextFieldComposable.compose(
        value, onValueChange, modifier, firstFlag, textStyle, keyboardConfig, keyboardActions, secondFlag, firstLimit, secondLimit,
        transform, onLayout, interactionState, cursorBrush, decoration,
        composer, changedFlags
    );

    // The Unit result only fills the Object return type of ComposeFunction2.invoke.
    return Unit.INSTANCE;
  }
}
