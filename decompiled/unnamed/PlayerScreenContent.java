/*
 * Composable content for the player screen, built in two variants that share the same view model,
 * track and state flows. Variant 1, made by the second constructor, receives the inner padding. It
 * shows either a centered placeholder when there is no track, or a column with a constraint-aware
 * box, loading and error texts, a progress slider, a transport row and a volume slider. The
 * constraint box's content is variant 0, made by the first constructor, which sizes the artwork
 * from the measured width and shows the title line and the queue. Every user action is a method
 * reference on MusicViewModel, kept in composer memory and rebuilt only when the view model
 * instance changes.
 */
package unnamed;

public final class PlayerScreenContent implements ChunkSource {

    /**
     * 0 means the constraint-box content and 1 the full screen; it is set only by the chosen
     * constructor and read by invoke.
     */
    public final int variant;
    public final MusicViewModel player;
    /**
     * May be null for variant 1, which then shows the placeholder; in this code variant 0 is built
     * only from the non-null branch and dereferences it.
     */
    public final Song track;
    public final StateFlow queueState;
    /**
     * Source of position, duration, loading, error, mode, navigation flags and volume; each
     * getValue call reads the value current at that point of composition.
     */
    public final StateFlow playerState;

    public PlayerScreenContent(MusicViewModel player, Song track, StateFlow queueState, StateFlow playerState) {
        this.variant = 0;
        this.player = player;
        this.track = track;
        this.queueState = queueState;
        this.playerState = playerState;
    }

    /**
     * Takes the track first and sets variant 1; the state holders are stored in the StateFlow
     * fields.
     */
    public PlayerScreenContent(Song track, MusicViewModel player, MutableStateHolder queueState, MutableStateHolder playerState) {
        this.variant = 1;
        this.track = track;
        this.player = player;
        this.queueState = queueState;
        this.playerState = playerState;
    }

    // Variant 0 fills the constraint box with artwork, title line and queue; variant 1 lays out the whole screen.
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0: {
                ConstraintsScope scope = (ConstraintsScope) obj;
                NodeComposer composer = (NodeComposer) obj2;
                int changed = (Integer) obj3;
                scope.getClass();
                // When the caller's flags say nothing about the scope (bits 1 and 2 clear), the
                // composer is asked: 4 marks the scope as changed, 2 as unchanged.
                if ((changed & 6) == 0) {
                    changed |= composer.changed(scope) ? 4 : 2;
                }
                // Masking with 0x13 keeps bit 0, the scope bits and bit 4; skipping is possible
                // only when they equal 18, for example an unchanged scope (2) plus bit 4 (16) with
                // bit 0 clear.
                if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
                    ScreenDensity density = scope.density;
                    long constraints = scope.constraints;
                    // With unbounded width maxWidth is infinite, so the artwork size below falls
                    // back to the 220 cap.
                    float maxWidth = ConstraintsUtil.hasBoundedWidth(constraints)
                            ? density.toDp(ConstraintsUtil.maxWidth(constraints))
                            : Float.POSITIVE_INFINITY;
                    // Opens a replace group that is closed by the final end(false), after
                    // end(true) has closed the column node.
                    composer.startReplaceGroup(-1963493236);
                    UiModifier columnModifier = SizeModifiers.fillMaxSize(EmptyModifier.INSTANCE, 1.0f);
                    ColumnPolicy columnPolicy = Columns.columnMeasurePolicy(Arrangements.columnArrangement, Alignments.centerHorizontally, composer, 48);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalValuesMap locals = composer.currentCompositionLocalMap();
                    UiModifier materialized = UiHelpers.materialize(composer, columnModifier);
                    UiNodeFactory.Companion.getClass();
                    NodeConstructor constructor = UiNodeCompanion.CONSTRUCTOR;
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(UiNodeCompanion.setMeasurePolicy, composer, columnPolicy);
                    NodeUpdater.set(UiNodeCompanion.setLocals, composer, locals);
                    NodeUpdater.set(UiNodeCompanion.setKeyHash, composer, Integer.valueOf(keyHash));
                    NodeUpdater.apply(composer, UiNodeCompanion.initNode);
                    NodeUpdater.set(UiNodeCompanion.setModifier, composer, materialized);
                    // Artwork takes 38% of the available width, capped at 220.
                    DpValue scaledSize = new DpValue(maxWidth * 0.38f);
                    DpValue maxSize = new DpValue(220.0f);
                    // Takes the smaller of the two sizes: a width of 400 gives 152, while 800
                    // gives 304, which is capped to 220.
                    UiModifier artworkModifier = SizeModifiers.size(EmptyModifier.INSTANCE, (scaledSize.compareTo(maxSize) > 0 ? maxSize : scaledSize).value);
                    Song song = this.track;
                    PlayerWidgets.artwork(song, artworkModifier, 0.0f, composer, 0, 4);
                    Spacers.spacer(composer, SizeModifiers.height(EmptyModifier.INSTANCE, 10.0f));
                    // Title and artists are joined with a middle dot and drawn in the headline
                    // style from the typography local.
                    Texts.text(song.title + " · " + song.artists, null, 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0, ((TextStyles) composer.consume(TypographyLocal.LOCAL)).headline, composer, 0, 24960, 110590);
                    Spacers.spacer(composer, SizeModifiers.height(EmptyModifier.INSTANCE, 10.0f));
                    QueueState queue = (QueueState) this.queueState.getValue();
                    long position = ((PlayerUiState) this.playerState.getValue()).positionMs;
                    MusicViewModel musicViewModel = this.player;
                    boolean playerChanged = composer.changedInstance(musicViewModel);
                    Object seekAction = composer.rememberedValue();
                    // The seekTo reference is rebuilt only when the view model instance changed or
                    // nothing was remembered yet, so recompositions hand the queue panel the same
                    // callback object.
                    if (playerChanged || seekAction == ComposerSentinels.EMPTY) {
                        seekAction = new MethodReference1(1, musicViewModel, MusicViewModel.class, "seekTo", "seekTo(J)V", 0, 15);
                        composer.updateRememberedValue(seekAction);
                    }
                    // The weight modifier lets the queue panel take the column's leftover height
                    // beneath the artwork and title.
                    PlayerWidgets.queuePanel(queue, position, (ComposeFunction1) ((FunctionMarker) seekAction), SizeModifiers.fillMaxWidth(EmptyModifier.INSTANCE, 1.0f).then(new WeightModifier(1.0f, true)), composer, 8);
                    composer.end(true);
                    composer.end(false);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                InnerPadding innerPadding = (InnerPadding) obj;
                NodeComposer composer = (NodeComposer) obj2;
                int changed = (Integer) obj3;
                innerPadding.getClass();
                // Same flag handling as variant 0, applied to the inner padding.
                if ((changed & 6) == 0) {
                    changed |= composer.changed(innerPadding) ? 4 : 2;
                }
                if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
                    Song song = this.track;
                    // Without a track, a full-size box padded by innerPadding centers a single
                    // fixed text. Its own group key keeps this branch's slots apart from the
                    // populated layout.
                    if (song == null) {
                        composer.startReplaceGroup(875812254);
                        UiModifier boxModifier = Paddings.padding(SizeModifiers.fillMaxSize(EmptyModifier.INSTANCE, 1.0f), innerPadding);
                        LayoutPolicy boxPolicy = Boxes.boxMeasurePolicy(Alignments.center, false);
                        int keyHash = Long.hashCode(composer.compoundKeyHash);
                        LocalValuesMap locals = composer.currentCompositionLocalMap();
                        UiModifier materialized = UiHelpers.materialize(composer, boxModifier);
                        UiNodeFactory.Companion.getClass();
                        NodeConstructor constructor = UiNodeCompanion.CONSTRUCTOR;
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdater.set(UiNodeCompanion.setMeasurePolicy, composer, boxPolicy);
                        NodeUpdater.set(UiNodeCompanion.setLocals, composer, locals);
                        NodeUpdater.set(UiNodeCompanion.setKeyHash, composer, Integer.valueOf(keyHash));
                        NodeUpdater.apply(composer, UiNodeCompanion.initNode);
                        NodeUpdater.set(UiNodeCompanion.setModifier, composer, materialized);
                        Texts.text("还没有正在播放的歌曲", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                        composer.end(true);
                        composer.end(false);
                    } else {
                        // The populated branch opens and immediately closes its own keyed group,
                        // then emits the column outside it.
                        composer.startReplaceGroup(875989078);
                        composer.end(false);
                        // A symmetric padding of 20 on the first axis and 0 on the second is added
                        // inside the inner padding.
                        UiModifier columnModifier = Paddings.paddingSymmetric(Paddings.padding(SizeModifiers.fillMaxSize(EmptyModifier.INSTANCE, 1.0f), innerPadding), 20.0f, 0.0f, 2);
                        ColumnPolicy columnPolicy = Columns.columnMeasurePolicy(Arrangements.columnArrangement, Alignments.centerHorizontally, composer, 48);
                        int keyHash = Long.hashCode(composer.compoundKeyHash);
                        LocalValuesMap locals = composer.currentCompositionLocalMap();
                        UiModifier materialized = UiHelpers.materialize(composer, columnModifier);
                        UiNodeFactory.Companion.getClass();
                        NodeConstructor constructor = UiNodeCompanion.CONSTRUCTOR;
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        // The node setters are held in locals because the transport row below
                        // reuses them together with the same constructor.
                        NodeSetter setMeasurePolicy = UiNodeCompanion.setMeasurePolicy;
                        NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
                        NodeSetter setLocals = UiNodeCompanion.setLocals;
                        NodeUpdater.set(setLocals, composer, locals);
                        NodeSetter setKeyHash = UiNodeCompanion.setKeyHash;
                        NodeUpdater.set(setKeyHash, composer, Integer.valueOf(keyHash));
                        NodeAction initNode = UiNodeCompanion.initNode;
                        NodeUpdater.apply(composer, initNode);
                        NodeSetter setModifier = UiNodeCompanion.setModifier;
                        NodeUpdater.set(setModifier, composer, materialized);
                        MusicViewModel musicViewModel = this.player;
                        // The constraint box takes the weighted remaining height and composes
                        // variant 0 of this class with the same view model, track and flows,
                        // remembered under a fixed key.
                        ConstraintBoxes.boxWithConstraints(SizeModifiers.fillMaxWidth(EmptyModifier.INSTANCE, 1.0f).then(new WeightModifier(1.0f, true)), null,
                                ComposeLambdas.rememberLambda(922333464, new PlayerScreenContent(musicViewModel, song, this.queueState, this.playerState), composer), composer, 3072);
                        // The loading caption uses the palette's primary color; when not loading,
                        // an empty group with a different key is emitted instead.
                        if (((PlayerUiState) this.playerState.getValue()).loading) {
                            composer.startReplaceGroup(221926571);
                            TextStyleSpec loadingStyle = ((TextStyles) composer.consume(TypographyLocal.LOCAL)).caption;
                            Texts.text("正在加载…", null, ((ColorPalette) composer.consume(PaletteLocal.LOCAL)).primary, 0L, null, 0L, null, 0L, 0, false, 0, 0, loadingStyle, composer, 6, 0, 131066);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(222114400);
                            composer.end(false);
                        }
                        String errorMessage = ((PlayerUiState) this.playerState.getValue()).errorMessage;
                        // The error text appears only when errorMessage is non-null, drawn in the
                        // body style and the palette's error color.
                        if (errorMessage == null) {
                            composer.startReplaceGroup(222152126);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(222152127);
                            TextStyleSpec errorStyle = ((TextStyles) composer.consume(TypographyLocal.LOCAL)).body;
                            Texts.text(errorMessage, null, ((ColorPalette) composer.consume(PaletteLocal.LOCAL)).error, 0L, null, 0L, null, 0L, 0, false, 0, 0, errorStyle, composer, 0, 0, 131066);
                            composer.end(false);
                        }
                        long position = ((PlayerUiState) this.playerState.getValue()).positionMs;
                        long duration = ((PlayerUiState) this.playerState.getValue()).durationMs;
                        // Falls back to the track's own duration while the player reports none.
                        Long reportedDuration = duration > 0L ? duration : null;
                        long totalDuration;
                        // Duration is chosen in this order: a positive reported value, then the
                        // track's durationMs, then 0. For example, a reported 0 and a track of
                        // 180000 ms give 180000.
                        if (reportedDuration != null) {
                            totalDuration = reportedDuration;
                        } else {
                            Long trackDuration = song.durationMs;
                            totalDuration = trackDuration != null ? trackDuration.longValue() : 0L;
                        }
                        boolean seekChanged = composer.changedInstance(musicViewModel);
                        Object seekAction = composer.rememberedValue();
                        if (seekChanged || seekAction == ComposerSentinels.EMPTY) {
                            MethodReference1 reference = new MethodReference1(1, musicViewModel, MusicViewModel.class, "seekTo", "seekTo(J)V", 0, 16);
                            composer.updateRememberedValue(reference);
                            seekAction = reference;
                        }
                        // The slider receives position and total duration in milliseconds and gets
                        // the remembered seekTo reference as its callback.
                        PlayerWidgets.progressSlider(position, totalDuration, (ComposeFunction1) ((FunctionMarker) seekAction), composer, 0);
                        UiModifier rowModifier = SizeModifiers.fillMaxWidth(EmptyModifier.INSTANCE, 1.0f);
                        // The transport row spans the full width with its items vertically
                        // centered.
                        RowPolicy rowPolicy = Rows.rowMeasurePolicy(Arrangements.rowArrangement, Alignments.centerVertically, composer, 54);
                        int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
                        LocalValuesMap rowLocals = composer.currentCompositionLocalMap();
                        UiModifier rowMaterialized = UiHelpers.materialize(composer, rowModifier);
                        // The row node reuses the constructor and setters captured for the column,
                        // and is closed by the first of the two final end(true) calls.
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdater.set(setMeasurePolicy, composer, rowPolicy);
                        NodeUpdater.set(setLocals, composer, rowLocals);
                        NodeUpdater.set(setKeyHash, composer, Integer.valueOf(rowKeyHash));
                        NodeUpdater.apply(composer, initNode);
                        NodeUpdater.set(setModifier, composer, rowMaterialized);
                        PlaybackMode playbackMode = ((PlayerUiState) this.playerState.getValue()).playbackMode;
                        boolean modeChanged = composer.changedInstance(musicViewModel);
                        Object modeAction = composer.rememberedValue();
                        if (modeChanged || modeAction == ComposerSentinels.EMPTY) {
                            MethodReference1 reference = new MethodReference1(1, musicViewModel, MusicViewModel.class, "setPlaybackMode", "setPlaybackMode(Lcom/example/minimalmusic/playback/PlaybackMode;)V", 0, 17);
                            composer.updateRememberedValue(reference);
                            modeAction = reference;
                        }
                        PlayerWidgets.playbackModeButton(playbackMode, (ComposeFunction1) ((FunctionMarker) modeAction), composer, 0);
                        boolean previousChanged = composer.changedInstance(musicViewModel);
                        Object previousAction = composer.rememberedValue();
                        if (previousChanged || previousAction == ComposerSentinels.EMPTY) {
                            MethodReference0 reference = new MethodReference0(0, musicViewModel, MusicViewModel.class, "playPrevious", "playPrevious()V", 0, 10);
                            composer.updateRememberedValue(reference);
                            previousAction = reference;
                        }
                        // The previous button receives the state's hasPrevious flag and the
                        // previous icon; its action is the remembered playPrevious reference.
                        ComposeLambdas.iconButton((ValueProvider) ((FunctionMarker) previousAction), null, ((PlayerUiState) this.playerState.getValue()).hasPrevious, null, null, UiHelpers.previousIcon, composer, 1572864, 58);
                        boolean toggleChanged = composer.changedInstance(musicViewModel);
                        Object toggleAction = composer.rememberedValue();
                        if (toggleChanged || toggleAction == ComposerSentinels.EMPTY) {
                            MethodReference0 reference = new MethodReference0(0, musicViewModel, MusicViewModel.class, "togglePlayPause", "togglePlayPause()V", 0, 11);
                            composer.updateRememberedValue(reference);
                            toggleAction = reference;
                        }
                        StateFlow stateFlow = this.playerState;
                        // Play/pause is a 64-size button whose icon is a remembered PlayPauseIcon
                        // lambda reading the same player state flow. It receives false where the
                        // other buttons receive their navigation flags.
                        ComposeLambdas.iconButton((ValueProvider) ((FunctionMarker) toggleAction), SizeModifiers.size(EmptyModifier.INSTANCE, 64.0f), false, null, null,
                                ComposeLambdas.rememberLambda(1987913787, new PlayPauseIcon(stateFlow, 0), composer), composer, 1572912, 60);
                        boolean nextChanged = composer.changedInstance(musicViewModel);
                        Object nextAction = composer.rememberedValue();
                        if (nextChanged || nextAction == ComposerSentinels.EMPTY) {
                            MethodReference0 reference = new MethodReference0(0, musicViewModel, MusicViewModel.class, "playNext", "playNext()V", 0, 12);
                            composer.updateRememberedValue(reference);
                            nextAction = reference;
                        }
                        // Next mirrors previous, using hasNext from the same flow.
                        ComposeLambdas.iconButton((ValueProvider) ((FunctionMarker) nextAction), null, ((PlayerUiState) stateFlow.getValue()).hasNext, null, null, UiHelpers.nextIcon, composer, 1572864, 58);
                        float volume = ((PlayerUiState) stateFlow.getValue()).volume;
                        boolean volumeChanged = composer.changedInstance(musicViewModel);
                        Object volumeAction = composer.rememberedValue();
                        if (volumeChanged || volumeAction == ComposerSentinels.EMPTY) {
                            MethodReference1 reference = new MethodReference1(1, musicViewModel, MusicViewModel.class, "setVolume", "setVolume(F)V", 0, 18);
                            composer.updateRememberedValue(reference);
                            volumeAction = reference;
                        }
                        // Volume comes straight from the state, and changes go to setVolume
                        // through the remembered reference.
                        PlayerWidgets.volumeSlider(volume, (ComposeFunction1) ((FunctionMarker) volumeAction), composer, 0);
                        // The first end(true) closes the row and the second closes the column.
                        composer.end(true);
                        composer.end(true);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
