/*
 * Routes a single three-argument apply call to one of thirty branches, chosen by the index fixed
 * at construction. Indexes 0 to 2 are measure-and-layout steps: they cast the arguments to a
 * measuring scope, a target and size constraints, measure the target, and return the scope's
 * layout result. Every other index renders one piece of content through the render context passed
 * second. That rendering is guarded by the flags integer passed third, and those branches return
 * the value read from nk3.a. Each branch casts its arguments to the types it expects, so callers
 * must pass the shapes that match the index they built with.
 */
package unnamed;

/**
 * One class serves many unrelated operations. Two instances with different indexes share nothing
 * but this code.
 */
public final class ActionDispatcher implements TriFunction {
    /**
     * Read on every apply call. Values 0 through 28 pick a specific branch, and any other value,
     * negatives included, ends in the loading-indicator branch.
     */
    public final int index;

    public ActionDispatcher(int index) {
        this.index = index;
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        // Returned by every rendering branch (index 3 and up). The layout branches return the
        // scope's result instead.
        nk3 unit = nk3.a;
        int caseIndex = this.index;
        if (caseIndex == 0) {
            MeasureContext scope = (MeasureContext) obj;
            MeasureTarget target = (MeasureTarget) obj2;
            SizeConstraints constraints = (SizeConstraints) obj3;
            // Case 0 trims the first axis. The gap is 10 converted by the scope to pixels, and
            // twice that is taken off both the constraints and the reported width. For example, if
            // toPixels gives 25, totalGap is 50, and an item measured 300 wide is laid out 250
            // wide with its height unchanged.
            int gap = scope.toPixels(10.0f);
            long packed = constraints.packed;
            int totalGap = gap * 2;
            MeasuredItem item = target.measure(ConstraintOps.offset(totalGap, 0, packed));
            int height = item.height;
            // The placement receives the single gap, not the doubled one, together with flag 1 and
            // the measured item.
            return scope.layout(item.width - totalGap, height, EmptyLineMap.INSTANCE, new InsetPlacement(gap, 1, item));
        } else if (caseIndex == 1) {
            MeasureContext scope = (MeasureContext) obj;
            MeasureTarget target = (MeasureTarget) obj2;
            SizeConstraints constraints = (SizeConstraints) obj3;
            // Case 1 mirrors case 0 on the second axis. The doubled gap goes into the second
            // offset argument and is subtracted from the height, the width passes through as
            // measured, and the placement gets flag 0.
            int gap = scope.toPixels(10.0f);
            long packed = constraints.packed;
            int totalGap = gap * 2;
            MeasuredItem item = target.measure(ConstraintOps.offset(0, totalGap, packed));
            int height = item.height - totalGap;
            return scope.layout(item.width, height, EmptyLineMap.INSTANCE, new InsetPlacement(gap, 0, item));
        } else if (caseIndex == 2) {
            MeasureContext scope = (MeasureContext) obj;
            // Case 2 measures with the constraints unchanged and reports the item's own size. It
            // adds the rule object built with index 7 alongside an item placement with flag 2.
            MeasuredItem item = ((MeasureTarget) obj2).measure(((SizeConstraints) obj3).packed);
            return scope.layoutWithRule(item.width, item.height, EmptyLineMap.INSTANCE, new RuleDispatcher(7), new ItemPlacement(item, 2));
        } else if (caseIndex == 3) {
            ContentScope contentScope = (ContentScope) obj;
            RenderContext context = (RenderContext) obj2;
            int intValue3 = ((Integer) obj3).intValue();
            // When neither bit 2 nor bit 4 of the incoming flags is set, one of them is filled in
            // from whether the context reports contentScope as changed: 4 when changed, 2 when
            // not. With incoming 16 and no change, the flags become 18, which makes the second
            // shouldRender argument false. With a change they become 20 (20 & 19 = 16), and the
            // argument stays true.
            if ((intValue3 & 6) == 0) {
                intValue3 |= context.changed(contentScope) ? 4 : 2;
            }
            // Bit 1 is always passed as the first argument. A refused render calls skipRender, so
            // each path either draws or skips.
            if (context.shouldRender(intValue3 & 1, (intValue3 & 19) != 18)) {
                // The modifier chain starts from the base modifier with Dimens.SPACING padding,
                // fills the full width (fraction 1.0), fixes the height at Dimens.HEIGHT, and
                // styles with the value carried by contentScope.
                BoxView.render(ModifierOps.styled(SizeOps.withHeight(SizeOps.fillWidth(UiHelpers.pad(BaseModifier.INSTANCE, 0.0f, Dimens.SPACING, 1), 1.0f), Dimens.HEIGHT), contentScope.value, lj3.y), context, 0);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 4) {
            ((ColumnArea) obj).getClass();
            // The getClass call just above casts and dereferences the otherwise unused first
            // argument. A null or mistyped receiver therefore throws before anything renders, and
            // every branch from here on repeats this step.
            RenderContext context = (RenderContext) obj2;
            int intValue4 = ((Integer) obj3).intValue();
            // Every branch from here on uses one test: the second shouldRender argument is false
            // only when bit 16 is set and bit 1 is clear. Flags 16 give false, while flags 17 or 0
            // give true.
            if (context.shouldRender(intValue4 & 1, (intValue4 & 17) != 16)) {
                // This is the only text branch that reads a style, taking the headline style from
                // the text styles held in the context. The other text branches pass null in that
                // slot and 262142 as the final argument instead of 131070.
                TextStyles styles = (TextStyles) context.read(StyleKeys.TEXT_STYLES);
                TextViews.show("此刻，想听什么", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, styles.headline, context, 6, 0, 131070);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 5) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            // The row-area text branches (5 to 8, 11 to 14, 16, 17 and 19 to 22) differ only in
            // the label string. Cases 6 and 20 show the same label.
            int intValue5 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue5 & 1, (intValue5 & 17) != 16)) {
                TextViews.show("换一批", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 6) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue6 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue6 & 1, (intValue6 & 17) != 16)) {
                TextViews.show("取消", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 7) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue7 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue7 & 1, (intValue7 & 17) != 16)) {
                TextViews.show("播放这组", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 8) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue8 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue8 & 1, (intValue8 & 17) != 16)) {
                TextViews.show("保存歌单", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 9) {
            ((ColumnArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue9 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue9 & 1, (intValue9 & 17) != 16)) {
                // The icon-label branches (9, 10 and 23 to 28) pair a fixed label with an icon
                // built on each call. Cases 9 and 25 render identical content, as do 23 and 27,
                // and 24 and 28.
                IconLabels.labeled("专辑", AlbumIcons.albumIcon(), context, 6);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 10) {
            ((ColumnArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue10 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue10 & 1, (intValue10 & 17) != 16)) {
                IconLabels.labeled("收藏歌单", PlaylistIcons.playlistIcon(), context, 6);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 11) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue11 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue11 & 1, (intValue11 & 17) != 16)) {
                TextViews.show("返回歌单", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 12) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue12 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue12 & 1, (intValue12 & 17) != 16)) {
                TextViews.show("播放歌单", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 13) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue13 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue13 & 1, (intValue13 & 17) != 16)) {
                TextViews.show("重命名", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 14) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue14 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue14 & 1, (intValue14 & 17) != 16)) {
                TextViews.show("删除歌单", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 15) {
            ((ColumnArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue15 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue15 & 1, (intValue15 & 17) != 16)) {
                // Column-area text cases 15 and 18 render a whole sentence but use the same call
                // shape as the row-area buttons.
                TextViews.show("还没有歌曲，请从搜索结果中加入。", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 16) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue16 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue16 & 1, (intValue16 & 17) != 16)) {
                TextViews.show("上移", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 17) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue17 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue17 & 1, (intValue17 & 17) != 16)) {
                TextViews.show("下移", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 18) {
            ((ColumnArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue18 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue18 & 1, (intValue18 & 17) != 16)) {
                TextViews.show("创建歌单后，可以加入搜索到的歌曲。", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 19) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue19 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue19 & 1, (intValue19 & 17) != 16)) {
                TextViews.show("删除", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 20) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue20 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue20 & 1, (intValue20 & 17) != 16)) {
                TextViews.show("取消", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 21) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue21 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue21 & 1, (intValue21 & 17) != 16)) {
                TextViews.show("关闭", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 22) {
            ((RowArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue22 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue22 & 1, (intValue22 & 17) != 16)) {
                TextViews.show("重新加载", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, context, 6, 0, 262142);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex == 23) {
            ((ColumnArea) obj).getClass();
            RenderContext context = (RenderContext) obj2;
            int intValue23 = ((Integer) obj3).intValue();
            if (context.shouldRender(intValue23 & 1, (intValue23 & 17) != 16)) {
                IconLabels.labeled("歌曲", UiHelpers.songIcon(), context, 6);
            } else {
                context.skipRender();
            }
            return unit;
        } else if (caseIndex != 24) {
            // Index 24 is handled by the final else below. The nested chain therefore receives
            // every other index, including out-of-range ones.
            if (caseIndex == 25) {
                ((ColumnArea) obj).getClass();
                RenderContext context = (RenderContext) obj2;
                int intValue24 = ((Integer) obj3).intValue();
                if (context.shouldRender(intValue24 & 1, (intValue24 & 17) != 16)) {
                    IconLabels.labeled("专辑", AlbumIcons.albumIcon(), context, 6);
                } else {
                    context.skipRender();
                }
                return unit;
            } else if (caseIndex == 26) {
                ((ColumnArea) obj).getClass();
                RenderContext context = (RenderContext) obj2;
                int intValue25 = ((Integer) obj3).intValue();
                if (context.shouldRender(intValue25 & 1, (intValue25 & 17) != 16)) {
                    IconLabels.labeled("歌单", PlaylistIcons.playlistIcon(), context, 6);
                } else {
                    context.skipRender();
                }
                return unit;
            } else if (caseIndex == 27) {
                ((ColumnArea) obj).getClass();
                RenderContext context = (RenderContext) obj2;
                int intValue26 = ((Integer) obj3).intValue();
                if (context.shouldRender(intValue26 & 1, (intValue26 & 17) != 16)) {
                    IconLabels.labeled("歌曲", UiHelpers.songIcon(), context, 6);
                } else {
                    context.skipRender();
                }
                return unit;
            } else if (caseIndex == 28) {
                ((ColumnArea) obj).getClass();
                RenderContext context = (RenderContext) obj2;
                int intValue27 = ((Integer) obj3).intValue();
                if (context.shouldRender(intValue27 & 1, (intValue27 & 17) != 16)) {
                    IconLabels.labeled("歌手", IconLabels.singerIcon(), context, 6);
                } else {
                    context.skipRender();
                }
                return unit;
            } else {
                ((ColumnArea) obj).getClass();
                // Reached for any index outside 0 to 28, so it doubles as the default branch. It
                // passes only the context plus fixed null, zero and mask arguments to the loading
                // indicator.
                RenderContext context = (RenderContext) obj2;
                int intValue28 = ((Integer) obj3).intValue();
                if (context.shouldRender(intValue28 & 1, (intValue28 & 17) != 16)) {
                    LoadingIndicator.show(null, 0L, 0.0f, 0L, 0, 0.0f, context, 0, 63);
                } else {
                    context.skipRender();
                }
                return unit;
            }
        } else {
            // Index 24 casts the area before reading the flags, but it performs the same null
            // check and renders the same singer label and icon as case 28.
            ColumnArea area = (ColumnArea) obj;
            RenderContext context = (RenderContext) obj2;
            int intValue29 = ((Integer) obj3).intValue();
            area.getClass();
            if (context.shouldRender(intValue29 & 1, (intValue29 & 17) != 16)) {
                IconLabels.labeled("歌手", IconLabels.singerIcon(), context, 6);
            } else {
                context.skipRender();
            }
            return unit;
        }
    }
}
