package unnamed;

/**
 * Replays TextFieldComposable.compose with the arguments captured at construction.
 */
public final class PlayerStateInvoker implements ComposeFunction2
{
  public final String id;
  public final ComposeFunction1 urlProvider;
  public final ModifierChain session;
  public final boolean isTemp;
  public final TextStyleSpec enabled;
  public final KeyboardConfig queue;
  public final KeyboardActionSet cache;
  public final boolean stateFlow;
  public final int firstLimit;
  public final int secondLimit;
  public final TextTransform transform;
  public final ComposeFunction1 onLayout;
  public final InteractionState spaceState;
  public final CursorBrush coroutineScope;
  public final DecorationContent qqSongUrlFetcher;

  public PlayerStateInvoker(String id, ComposeFunction1 urlProvider, ModifierChain session, boolean isTemp, TextStyleSpec enabled, KeyboardConfig queue, KeyboardActionSet cache, boolean stateFlow, int firstLimit, int secondLimit, TextTransform transform, ComposeFunction1 onLayout, InteractionState spaceState, CursorBrush coroutineScope, DecorationContent qqSongUrlFetcher, int R_menu) {
    this.id = id;
    this.urlProvider = urlProvider;
    this.session = session;
    this.isTemp = isTemp;
    this.enabled = enabled;
    this.queue = queue;
    this.cache = cache;
    this.stateFlow = stateFlow;
    this.firstLimit = firstLimit;
    this.secondLimit = secondLimit;
    this.transform = transform;
    this.onLayout = onLayout;
    this.spaceState = spaceState;
    this.coroutineScope = coroutineScope;
    this.qqSongUrlFetcher = qqSongUrlFetcher;
  }

  @Override
  public final Object invoke(Object composerArg, Object changed) {
    Composer composer = (Composer)composerArg;
    ((Number)changed).intValue();
    // Each local copies the field on its right, whatever the local is called, so keep the pairings
    // as they are.
    String id2 = this.id;
    ComposeFunction1 url2 = this.urlProvider;
    ModifierChain session2 = this.session;
    boolean temp2  = this.isTemp;
    TextStyleSpec enabled2   = this.enabled;
    KeyboardConfig queue2     = this.queue;
    KeyboardActionSet cache2     = this.cache;
    boolean playing = this.stateFlow;
    int voulme2    = this.firstLimit;
    int fetcher2   = this.secondLimit;
    TextTransform unknown2    = this.transform;
    ComposeFunction1 volum2        = this.onLayout;
    InteractionState spaceState2 = this.spaceState;
    CursorBrush coroutineScope2 = this.coroutineScope;
    DecorationContent qqSongUrlFetcher2      = this.qqSongUrlFetcher;
    // The incoming changed value is unboxed but not passed on; this constant flag value is passed
    // in its place.
    int TempLayout = ComposeFlags.updateChangedFlags(1);

    // Argument order must match compose's parameter list exactly, because several neighbouring
    // parameters share a type and a swap would still compile.
    TextFieldComposable.compose(
        id2, url2, session2, temp2, enabled2, queue2, cache2, playing, voulme2, fetcher2,
        unknown2, volum2, spaceState2, coroutineScope2, qqSongUrlFetcher2,
        composer, TempLayout
    );

    return Unit.INSTANCE;
  }
}
