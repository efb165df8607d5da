/*
 * Draws one small piece of UI or joins display text, chosen by the index fixed at construction, so
 * a single class can stand in for many two-argument lambda bodies. Index 0 builds a
 * comma-separated string from a String and a DisplayItem. Every other index treats its arguments
 * as a UiComposer and an Integer of change bits, and either emits one icon or one text through
 * IconComposable or TextComposable, or skips its group. Three of the icons (add, delete outline,
 * settings) are built from vector paths on first use and stored in static holder fields, so later
 * calls of the same index reuse them.
 */
package unnamed;

/** Composable lambda bodies, picked by {@link #index}. */
public final class ContentDispatcher implements ComposableFunction2 {
    /**
     * Selects the branch run by invoke; it never changes after construction, so each instance
     * always runs the same body.
     */
    public final int index;

    /**
     * No range check is made here; any value outside 0 to 28, including negatives, later falls to
     * the default branch of invoke.
     */
    public ContentDispatcher(int index) {
        this.index = index;
    }

    /**
     * Casts its arguments according to the branch, so passing the wrong types throws
     * ClassCastException, and a null second argument in any branch other than 0 throws
     * NullPointerException when it is unboxed to int.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        int index = this.index;
        // Fetched once for the whole call but read only by branches 24 and 25, which size their
        // icons from it.
        ModifierRoot modifier = ModifierRoot.INSTANCE;
        // Returned by every branch except 0, which returns the joined String instead.
        UnitResult unit = UnitResult.INSTANCE;
        // The default branch sits between 9 and 10 in the source, but Java matches labels by
        // value, so its position changes nothing; only indexes with no case label reach it.
        switch (index) {
            // Appends one item to a running comma-separated string; for example "" with item A
            // gives "A", and "A" with item B gives "A, B".
            case 0: {
                String str = (String) first;
                DisplayItem item = (DisplayItem) second;
                // An empty accumulator returns the item text alone so the result never starts with
                // a separator; a null str throws NullPointerException here.
                if (str.length() == 0) {
                    return item.toString();
                }
                return str + ", " + item;
            }
            // Every branch from here on shares this shape: the low bit of changed and whether its
            // low two bits differ from 2 are passed to shouldExecute, and on false the group is
            // skipped instead of emitted.
            case 1: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                // Worked values: changed = 3 passes 1 and true; changed = 2 passes 0 and false;
                // changed = 6 also passes 0 and false, since 6 & 3 is 2.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Search icon with no content description and a color argument of 0L.
                    IconComposable.icon(SearchIcons.searchIcon(), null, null, 0L, composer, 48, 12);
                } else {
                    // Keeps the composer's group structure intact when nothing is emitted this
                    // time.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Label text meaning "Search"; every styling argument is null, zero or false,
                    // leaving them to TextComposable.
                    TextComposable.text("搜索", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Placeholder-style text meaning "Search songs, artists, albums or playlists".
                    TextComposable.text("搜索歌曲、歌手、专辑或歌单", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Text meaning "New local playlist".
                    TextComposable.text("新建本地歌单", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Null only until this branch first runs; the built icon is then stored back
                    // so the path is not rebuilt on later calls.
                    VectorIcon addIcon = AddIconHolder.cachedIcon;
                    // Build the icon once and cache it
                    if (addIcon == null) {
                        // The path coordinates below all lie inside the 24 by 24 box given to the
                        // builder.
                        VectorIconBuilder builder = new VectorIconBuilder("Rounded.Add", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = VectorDefaults.DEFAULT_FILL_TYPE;
                        // The path is painted with a solid brush of Palette.BLACK.
                        SolidBrush brush = new SolidBrush(Palette.BLACK);
                        IconPathBuilder path = new IconPathBuilder(1);
                        // Traces a plus sign two units thick with rounded ends: from (18,13) the
                        // relative moves reach (13,13), then (13,18), a curve to (12,19), the
                        // mirrored curve to (11,18), and so on around all four arms back to
                        // (18,13).
                        path.moveTo(18.0f, 13.0f);
                        path.horizontalLineToRelative(-5.0f);
                        path.verticalLineToRelative(5.0f);
                        path.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f);
                        // A reflective curve reuses the mirror of the previous control point, so
                        // each rounded end is made of two matching half-curves.
                        path.reflectiveCurveToRelative(-1.0f, -0.45f, -1.0f, -1.0f);
                        path.verticalLineToRelative(-5.0f);
                        path.horizontalLineTo(6.0f);
                        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f);
                        path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f);
                        path.horizontalLineToRelative(5.0f);
                        path.verticalLineTo(6.0f);
                        path.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f);
                        path.reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f);
                        path.verticalLineToRelative(5.0f);
                        path.horizontalLineToRelative(5.0f);
                        path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f);
                        path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f);
                        path.close();
                        // Added only after close() so the builder receives the finished subpath as
                        // one list of nodes.
                        VectorIconBuilder.addPath(builder, path.nodes, brush);
                        addIcon = builder.build();
                        // Static storage shared by every instance, so any ContentDispatcher with
                        // index 5 uses the same icon.
                        AddIconHolder.cachedIcon = addIcon;
                    }
                    IconComposable.icon(addIcon, null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Playlist icon with no content description.
                    IconComposable.icon(PlaylistIcons.playlistIcon(), null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Text meaning "Delete playlist?".
                    TextComposable.text("删除歌单？", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Add-to-playlist icon with a content description; unlike branch 23 it reads
                    // its color from the theme through composer.consume(ThemeLocals.COLORS).
                    IconComposable.icon(PlaylistIcons.playlistAddIcon(), "加入歌单", null, ((ThemeColors) composer.consume(ThemeLocals.COLORS)).iconColor, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 9: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Same lazy build-and-store pattern as branch 5, but held in
                    // IconCache.cachedIcon.
                    VectorIcon deleteIcon = IconCache.cachedIcon;
                    // Build the icon once and cache it
                    if (deleteIcon == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Rounded.DeleteOutline", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = VectorDefaults.DEFAULT_FILL_TYPE;
                        SolidBrush brush = new SolidBrush(Palette.BLACK);
                        IconPathBuilder path = new IconPathBuilder(1);
                        // First subpath is the outer can body: (6,19) curves to (8,21), runs to
                        // (16,21), curves to (18,19), rises to (18,9), curves to (16,7), crosses
                        // to (8,7), curves to (6,9) and drops 10 back to (6,19).
                        path.moveTo(6.0f, 19.0f);
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        path.horizontalLineToRelative(8.0f);
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        path.lineTo(18.0f, 9.0f);
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        path.lineTo(8.0f, 7.0f);
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        path.verticalLineToRelative(10.0f);
                        path.close();
                        // Second subpath is the inner outline from (9,9) to (15,9), down the right
                        // side to (15,19), back to (9,19) and up to (9,9), with one-unit rounded
                        // corners that make the rectangle span x 8 to 16 and y 9 to 19.
                        path.moveTo(9.0f, 9.0f);
                        path.horizontalLineToRelative(6.0f);
                        path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f);
                        path.verticalLineToRelative(8.0f);
                        path.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f);
                        path.lineTo(9.0f, 19.0f);
                        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f);
                        path.verticalLineToRelative(-8.0f);
                        path.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f);
                        path.close();
                        // Third subpath is the lid: a slanted step from (15.5,4) up to y 3, across
                        // to x 9.91, down to (8.5,4), then a rounded bar from (6,4) to (18,6) that
                        // returns to (15.5,4).
                        path.moveTo(15.5f, 4.0f);
                        path.lineToRelative(-0.71f, -0.71f);
                        path.curveToRelative(-0.18f, -0.18f, -0.44f, -0.29f, -0.7f, -0.29f);
                        path.lineTo(9.91f, 3.0f);
                        path.curveToRelative(-0.26f, 0.0f, -0.52f, 0.11f, -0.7f, 0.29f);
                        path.lineTo(8.5f, 4.0f);
                        path.lineTo(6.0f, 4.0f);
                        path.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f);
                        path.reflectiveCurveToRelative(0.45f, 1.0f, 1.0f, 1.0f);
                        path.horizontalLineToRelative(12.0f);
                        path.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f);
                        path.reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f);
                        path.horizontalLineToRelative(-2.5f);
                        path.close();
                        VectorIconBuilder.addPath(builder, path.nodes, brush);
                        deleteIcon = builder.build();
                        IconCache.cachedIcon = deleteIcon;
                    }
                    // Content description means "Remove from playlist"; the color comes from the
                    // theme as in branch 8.
                    IconComposable.icon(deleteIcon, "从歌单移除", null, ((ThemeColors) composer.consume(ThemeLocals.COLORS)).iconColor, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Reached by every index without its own case label, so out-of-range values draw this
            // text rather than failing.
            default: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Text meaning "Audio source management".
                    TextComposable.text("音源管理", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 10: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Identical to branch 1.
                    IconComposable.icon(SearchIcons.searchIcon(), null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 11: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Text meaning "Add to playlist", the same words branches 8 and 23 use as an
                    // icon description.
                    TextComposable.text("加入歌单", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 12: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Text meaning "Discover".
                    TextComposable.text("发现", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 13: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Previous-track icon with the description "Previous track"; branch 24 draws
                    // the same icon at a fixed size.
                    IconComposable.icon(PreviousIcons.skipPreviousIcon(), "上一曲", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 14: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Next-track icon with the description "Next track"; branch 25 is the sized
                    // variant.
                    IconComposable.icon(NextIcons.skipNextIcon(), "下一曲", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 15: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The favorite icon comes from IconCache, the same class whose cachedIcon
                    // field holds branch 9's delete icon.
                    IconComposable.icon(IconCache.favoriteIcon(), null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 16: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Text meaning "Favorites".
                    TextComposable.text("收藏", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 17: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Playlists icon from TabIcons with no content description.
                    IconComposable.icon(TabIcons.playlistsIcon(), null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 18: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Text meaning "Playlists".
                    TextComposable.text("歌单", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 19: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Title text; unlike the other text branches it supplies FontWeights.TITLE,
                    // and its trailing integer arguments differ from theirs as well.
                    TextComposable.text("晨风音乐", null, 0L, 0L, FontWeights.TITLE, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572870, 0, 262078);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 20: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Same lazy build-and-store pattern, held in SettingsIconHolder.cachedIcon.
                    VectorIcon settingsIcon = SettingsIconHolder.cachedIcon;
                    // Build the icon once and cache it
                    if (settingsIcon == null) {
                        VectorIconBuilder builder = new VectorIconBuilder("Rounded.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = VectorDefaults.DEFAULT_FILL_TYPE;
                        SolidBrush brush = new SolidBrush(Palette.BLACK);
                        IconPathBuilder path = new IconPathBuilder(1);
                        // First subpath traces the gear outline, mixing absolute and relative
                        // commands; its top edge runs from about x 13.87 to 10.14 at y 2 and its
                        // bottom edge from 10.13 to 13.86 at y 22, with the teeth between them on
                        // each side.
                        path.moveTo(19.5f, 12.0f);
                        path.curveToRelative(0.0f, -0.23f, -0.01f, -0.45f, -0.03f, -0.68f);
                        path.lineToRelative(1.86f, -1.41f);
                        path.curveToRelative(0.4f, -0.3f, 0.51f, -0.86f, 0.26f, -1.3f);
                        path.lineToRelative(-1.87f, -3.23f);
                        path.curveToRelative(-0.25f, -0.44f, -0.79f, -0.62f, -1.25f, -0.42f);
                        path.lineToRelative(-2.15f, 0.91f);
                        path.curveToRelative(-0.37f, -0.26f, -0.76f, -0.49f, -1.17f, -0.68f);
                        path.lineToRelative(-0.29f, -2.31f);
                        path.curveTo(14.8f, 2.38f, 14.37f, 2.0f, 13.87f, 2.0f);
                        path.horizontalLineToRelative(-3.73f);
                        path.curveTo(9.63f, 2.0f, 9.2f, 2.38f, 9.14f, 2.88f);
                        path.lineTo(8.85f, 5.19f);
                        path.curveToRelative(-0.41f, 0.19f, -0.8f, 0.42f, -1.17f, 0.68f);
                        path.lineTo(5.53f, 4.96f);
                        path.curveToRelative(-0.46f, -0.2f, -1.0f, -0.02f, -1.25f, 0.42f);
                        path.lineTo(2.41f, 8.62f);
                        path.curveToRelative(-0.25f, 0.44f, -0.14f, 0.99f, 0.26f, 1.3f);
                        path.lineToRelative(1.86f, 1.41f);
                        path.curveTo(4.51f, 11.55f, 4.5f, 11.77f, 4.5f, 12.0f);
                        path.reflectiveCurveToRelative(0.01f, 0.45f, 0.03f, 0.68f);
                        path.lineToRelative(-1.86f, 1.41f);
                        path.curveToRelative(-0.4f, 0.3f, -0.51f, 0.86f, -0.26f, 1.3f);
                        path.lineToRelative(1.87f, 3.23f);
                        path.curveToRelative(0.25f, 0.44f, 0.79f, 0.62f, 1.25f, 0.42f);
                        path.lineToRelative(2.15f, -0.91f);
                        path.curveToRelative(0.37f, 0.26f, 0.76f, 0.49f, 1.17f, 0.68f);
                        path.lineToRelative(0.29f, 2.31f);
                        path.curveTo(9.2f, 21.62f, 9.63f, 22.0f, 10.13f, 22.0f);
                        path.horizontalLineToRelative(3.73f);
                        path.curveToRelative(0.5f, 0.0f, 0.93f, -0.38f, 0.99f, -0.88f);
                        path.lineToRelative(0.29f, -2.31f);
                        path.curveToRelative(0.41f, -0.19f, 0.8f, -0.42f, 1.17f, -0.68f);
                        path.lineToRelative(2.15f, 0.91f);
                        path.curveToRelative(0.46f, 0.2f, 1.0f, 0.02f, 1.25f, -0.42f);
                        path.lineToRelative(1.87f, -3.23f);
                        path.curveToRelative(0.25f, -0.44f, 0.14f, -0.99f, -0.26f, -1.3f);
                        path.lineToRelative(-1.86f, -1.41f);
                        path.curveTo(19.49f, 12.45f, 19.5f, 12.23f, 19.5f, 12.0f);
                        path.close();
                        // Second subpath is a circle of radius 3.5 centred at (12.04,12): from
                        // (12.04,15.5) it curves to (8.54,12), then (12.04,8.5), then (15.54,12),
                        // and back to the start.
                        path.moveTo(12.04f, 15.5f);
                        path.curveToRelative(-1.93f, 0.0f, -3.5f, -1.57f, -3.5f, -3.5f);
                        path.reflectiveCurveToRelative(1.57f, -3.5f, 3.5f, -3.5f);
                        path.reflectiveCurveToRelative(3.5f, 1.57f, 3.5f, 3.5f);
                        path.reflectiveCurveTo(13.97f, 15.5f, 12.04f, 15.5f);
                        path.close();
                        VectorIconBuilder.addPath(builder, path.nodes, brush);
                        settingsIcon = builder.build();
                        SettingsIconHolder.cachedIcon = settingsIcon;
                    }
                    // Settings icon with the description "Settings".
                    IconComposable.icon(settingsIcon, "设置", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 21: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Text meaning "Now playing".
                    TextComposable.text("正在播放", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 22: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Back icon with the description "Back"; branches 26 and 28 draw exactly the
                    // same.
                    IconComposable.icon(NavigationIcons.backIcon(), "返回", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 23: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Add-to-playlist icon like branch 8 but with color argument 0L instead of the
                    // theme color.
                    IconComposable.icon(PlaylistIcons.playlistAddIcon(), "加入歌单", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 24: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Previous-track icon sized to 34 by SizeModifiers.size on the shared
                    // modifier, with trailing integers that differ from the unsized branch 13.
                    IconComposable.icon(PreviousIcons.skipPreviousIcon(), "上一曲", SizeModifiers.size(modifier, 34.0f), 0L, composer, 432, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 25: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Next-track icon sized the same way as branch 24.
                    IconComposable.icon(NextIcons.skipNextIcon(), "下一曲", SizeModifiers.size(modifier, 34.0f), 0L, composer, 432, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 26: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Identical to branch 22.
                    IconComposable.icon(NavigationIcons.backIcon(), "返回", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 27: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Text meaning "Playlist name".
                    TextComposable.text("歌单名称", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 28: {
                UiComposer composer = (UiComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Identical to branches 22 and 26.
                    IconComposable.icon(NavigationIcons.backIcon(), "返回", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
