/*
 * Packs many small two-argument callbacks into one class: a constructor stores an integer kind and
 * two captured objects, and h(p1, p2) switches on kind to decide how to cast the captured objects
 * and the call arguments and what to run. Most kinds treat p1 as a composer (mv0) and p2 as an
 * Integer change mask; they either forward everything to another function or run a body only when
 * composer.O allows it and otherwise call composer.R. Kind 0 builds a kind-1 instance around its
 * captured content, and kind 11 measures a vertically arranged list of items and records the
 * result on the list state through state.g. Kind 9 acts on the runtime type of p2, and any kind
 * without its own case fills a text context menu, adding text-classification entries on API 28 and
 * later. Kinds 13 and 16 to 24 delegate to private helpers that follow the same casting pattern.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.textclassifier.TextClassification;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements su0 through h, and kind fixes at construction which branch h takes, so first and
 * second must already hold the types that branch casts them to; a mismatch only shows up as a
 * ClassCastException when h runs.
 */
public final class ContentLambda implements su0 {
    /**
     * Selects the branch of h: 0 to 24 have their own cases, and every other value, negative ones
     * included, reaches the text context menu branch.
     */
    public final int kind;
    /**
     * First captured object; its expected type depends on kind, for example an em1 layout for kind
     * 0, a qk1 for kind 13 or an xc3 manager for the default branch.
     */
    public final Object first;
    /**
     * Second captured object, cast per kind like first; in kinds 1 and 12 it holds the ly content
     * that is invoked.
     */
    public final Object second;

    /**
     * Stores the three values as given; nothing checks that kind matches the runtime types of
     * first and second.
     */
    public ContentLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 13: when composer.O allows, builds or reuses a wd0 click handler capturing state and
     * selection and hands it, with mr1.L, to hp.j. The integers 805306368 and 510 are passed
     * through unchanged.
     */
    private final Object renderItem(Object p1, Object p2) {
        qk1 state = (qk1) this.first;
        v02 selection = (v02) this.second;
        mv0 composer = (mv0) p1;
        int changed = (Integer) p2;
        // Runs the body only when composer.O accepts bit 0 of changed and whether bits 0-1 differ
        // from 2; for example changed = 2 passes (0, false) and changed = 3 passes (1, true). When
        // it refuses, composer.R is called and nothing is built.
        if (composer.O(changed & 1, (changed & 3) != 2)) {
            boolean stateChanged = composer.h(state);
            Object onClick = composer.L();
            // composer.L reads the value stored on an earlier run; a new wd0 is created and stored
            // with g0 only when composer.h reports a different state or the slot still holds the
            // sz.a sentinel. Otherwise the same handler instance is passed again.
            if (stateChanged || onClick == sz.a) {
                onClick = new wd0(state, selection, 1);
                composer.g0(onClick);
            }
            hp.j((cu0) onClick, null, false, null, null, null, mr1.L, composer, 805306368, 510);
        } else {
            composer.R();
        }
        // Returns nk3.a, the same value h keeps in unit, so every branch gives the caller one
        // shared result object.
        return nk3.a;
    }

    /**
     * Kind 16: forwards item and onSelect to w6.e together with the composer and oj.g0(1); p2 is
     * cast but its value is not read.
     */
    private final Object renderLabel(Object p1, Object p2) {
        ne2 item = (ne2) this.first;
        eu0 onSelect = (eu0) this.second;
        mv0 composer = (mv0) p1;
        ((Integer) p2).getClass();
        w6.e(item, onSelect, composer, oj.g0(1));
        return nk3.a;
    }

    /**
     * Kind 17: draws the icon held in w10.f through s11.a only when selected and current are the
     * very same object; the test is reference identity, not equals, so two equal but distinct ne2
     * values draw nothing.
     */
    private final Object drawCheckedIcon(Object p1, Object p2) {
        ne2 selected = (ne2) this.first;
        ne2 current = (ne2) this.second;
        mv0 composer = (mv0) p1;
        int changed = (Integer) p2;
        // Same gate as the other composer bodies; when composer.O refuses, composer.R runs and
        // neither branch below is taken.
        if (composer.O(changed & 1, (changed & 3) != 2)) {
            if (selected == current) {
                // Each branch calls composer.W with its own constant and then composer.p(false),
                // so the selected and unselected paths make calls of the same shape even though
                // only one draws.
                composer.W(-611356343);
                b31 icon = w10.f;
                if (icon == null) {
                    // Builds the check mark icon once and caches it
                    a31 builder = new a31("Rounded.Check", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                    int fillType = tl3.a;
                    // The fill wraps xv.b and is attached to the path when the path is added to
                    // the builder.
                    k33 fill = new k33(xv.b);
                    // The commands below are applied in order to a single fy0; path.g() comes
                    // last, after the final point, and only then is the collected path.a handed to
                    // the builder.
                    fy0 path = new fy0(1);
                    path.o(9.0F, 16.17F);
                    path.m(5.53F, 12.7F);
                    path.i(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                    path.i(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                    path.n(4.18F, 4.18F);
                    path.i(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
                    path.m(20.29F, 7.71F);
                    path.i(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
                    path.i(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
                    path.m(9.0F, 16.17F);
                    path.g();
                    // a31.a adds the finished path data with its fill to builder, and builder.b()
                    // then produces the icon that is stored in w10.f, so later calls skip this
                    // block.
                    a31.a(builder, path.a, fill);
                    icon = builder.b();
                    w10.f = icon;
                }
                // The icon, the string and the flags 48 and 12 are passed to s11.a unchanged.
                s11.a(icon, "\u5df2\u9009\u62e9", null, 0L, composer, 48, 12);
                composer.p(false);
            } else {
                composer.W(-611251594);
                composer.p(false);
            }
        } else {
            composer.R();
        }
        return nk3.a;
    }

    /**
     * Kind 18: when composer.O allows, passes pd.b two content lambdas made by a70.K, one from c9
     * capturing title and one from kv1 capturing onDismiss; each a70.K call uses its own fixed
     * integer constant and the composer.
     */
    private final Object renderTitle(Object p1, Object p2) {
        ko title = (ko) this.first;
        cu0 onDismiss = (cu0) this.second;
        mv0 composer = (mv0) p1;
        int changed = (Integer) p2;
        // When composer.O refuses, composer.R runs and pd.b is not called at all.
        if (composer.O(changed & 1, (changed & 3) != 2)) {
            pd.b(a70.K(-2087303886, new c9(11, title), composer), null,
                    a70.K(-488154828, new kv1(onDismiss, 3, (byte) 0), composer), null,
                    0.0F, null, null, composer, 390, 250);
        } else {
            composer.R();
        }
        return nk3.a;
    }

    /**
     * Kind 19: builds or reuses a va handler capturing onConfirm and text, and passes hp.j a third
     * argument that is the negation of d63.M applied to the current string in text.
     */
    private final Object renderTextField(Object p1, Object p2) {
        eu0 onConfirm = (eu0) this.first;
        // The runtime cast is to v02 while the variable is typed e53; only getValue is used later,
        // to read the current string.
        e53 text = (v02) this.second;
        mv0 composer = (mv0) p1;
        int changed = (Integer) p2;
        if (composer.O(changed & 1, (changed & 3) != 2)) {
            // Uses the non-short-circuit | so composer.f is called for both onConfirm and text on
            // every run, even when the first already reports a change; the composer sees the same
            // sequence of calls each time.
            boolean inputsChanged = composer.f(onConfirm) | composer.f(text);
            Object onClick = composer.L();
            // A new va is made and stored when either input changed or the slot still holds sz.a;
            // otherwise the stored handler is reused.
            if (inputsChanged || onClick == sz.a) {
                onClick = new va(17, onConfirm, text);
                composer.g0(onClick);
            }
            // The string is read on every run, so the flag passed to hp.j follows the text even
            // when the handler is reused.
            hp.j((cu0) onClick, null, !d63.M((String) text.getValue()), null, null, null, ba2.c, composer, 805306368, 506);
        } else {
            composer.R();
        }
        return nk3.a;
    }

    /**
     * Kind 20: moves holder.i toward the new float p1 by giving animation.a the difference and
     * adding its result back to the old value; with holder.i = 10 and value = 16, animation.a(6)
     * is called and a return of 6 makes holder.i 16. p2 is cast to Float but not read.
     */
    private final Object updateOffset(Object p1, Object p2) {
        bn2 holder = (bn2) this.first;
        hu2 animation = (hu2) this.second;
        float value = (Float) p1;
        ((Float) p2).getClass();
        float previous = holder.i;
        // The old value is added back after animation.a, so holder.i changes only by whatever
        // animation.a returns for the delta.
        holder.i = animation.a(value - previous) + previous;
        return nk3.a;
    }

    /**
     * Kind 21: forwards state and modifier to au2.b with the composer and oj.g0(1); p2 is only
     * cast.
     */
    private final Object renderSlider(Object p1, Object p2) {
        qk1 state = (qk1) this.first;
        ix1 modifier = (ix1) this.second;
        mv0 composer = (mv0) p1;
        ((Integer) p2).getClass();
        au2.b(state, modifier, composer, oj.g0(1));
        return nk3.a;
    }

    /**
     * Kind 22: like kind 18, but the first lambda is built from v8 capturing state and the second
     * from kv1 capturing onDismiss, each under its own fixed constant.
     */
    private final Object renderHeader(Object p1, Object p2) {
        v02 state = (v02) this.first;
        cu0 onDismiss = (cu0) this.second;
        mv0 composer = (mv0) p1;
        int changed = (Integer) p2;
        if (composer.O(changed & 1, (changed & 3) != 2)) {
            pd.b(a70.K(-1701479541, new v8(state, 5), composer), null,
                    a70.K(868879433, new kv1(onDismiss, 5, (byte) 0), composer), null, 0.0F,
                    null, null, composer, 390, 250);
        } else {
            composer.R();
        }
        return nk3.a;
    }

    /**
     * Kind 23: forwards modifier and content to br2.a with oj.g0(49) rather than oj.g0(1); p2 is
     * only cast.
     */
    private final Object renderDivider(Object p1, Object p2) {
        ix1 modifier = (ix1) this.first;
        ly content = (ly) this.second;
        mv0 composer = (mv0) p1;
        ((Integer) p2).getClass();
        br2.a(modifier, content, composer, oj.g0(49));
        return nk3.a;
    }

    /**
     * Kind 24: asks painter.j to handle drawable with the composer and oj.g0(49); p2 is only cast.
     */
    private final Object renderIcon(Object p1, Object p2) {
        gl2 painter = (gl2) this.first;
        Drawable drawable = (Drawable) this.second;
        mv0 composer = (mv0) p1;
        ((Integer) p2).getClass();
        painter.j(drawable, composer, oj.g0(49));
        return nk3.a;
    }

    /**
     * Dispatches on kind; the locals set up before the switch (sz.a as empty, nk3.a as unit, and
     * the captured objects) are read once and shared by all inline cases.
     */
    @Override
    public final Object h(Object p1, Object p2) {
        int kind = this.kind;
        ob empty = sz.a;
        // Starts at 0 and is advanced only in the default branch, while walking the classification
        // actions.
        int actionIndex = 0;
        // Stays null unless the default branch finds a cached classification that matches the
        // current text and selection.
        TextClassification classification = null;
        nk3 unit = nk3.a;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                {
                    // Kind 0: wraps content and a new pn, built from scope and the raw constraint
                    // value, into a kind-1 instance, turns that into a ly under a fixed constant,
                    // passes it to scope.H with unit, and lets layout.g produce the result from
                    // scope, that value and the original constraints.
                    em1 layout = (em1) first;
                    ly content = (ly) second;
                    f73 scope = (f73) p1;
                    n20 constraints = (n20) p2;
                    long constraintsValue = constraints.a;
                    pn itemScope = new pn(scope, constraintsValue);
                    // This constructor stores content in second and itemScope in first, which are
                    // the casts kind 1 applies.
                    ContentLambda itemContent = new ContentLambda(content, itemScope, 1);
                    return layout.g(scope, scope.H(new ly(itemContent, true, -431986394), unit), constraints.a);
                }
            case 1:
                {
                    // Kind 1: calls the content captured by kind 0 with its pn scope and a 0 flag,
                    // but only when composer.O allows; otherwise composer.R runs.
                    ly content = (ly) second;
                    pn itemScope = (pn) first;
                    mv0 composer = (mv0) p1;
                    int changed = (Integer) p2;
                    if (composer.O(changed & 1, (changed & 3) != 2)) {
                        content.f(itemScope, composer, 0);
                    } else {
                        composer.R();
                    }
                    return unit;
                }
            case 2:
                {
                    // Kind 2: forwards modifier and callback to u62.b with oj.g0(1); p2 is cast
                    // but not read.
                    ix1 modifier = (ix1) first;
                    eu0 callback = (eu0) second;
                    mv0 composer = (mv0) p1;
                    ((Integer) p2).getClass();
                    u62.b(modifier, callback, composer, oj.g0(1));
                    return unit;
                }
            case 3:
                {
                    // Kinds 3 to 6 share one shape: call a() on the captured receiver with the
                    // captured argument, the composer and oj.g0(1); only the casts differ.
                    r30 receiver = (r30) first;
                    q30 argument = (q30) second;
                    mv0 composer = (mv0) p1;
                    ((Integer) p2).getClass();
                    receiver.a(argument, composer, oj.g0(1));
                    return unit;
                }
            case 4:
                {
                    h80 receiver = (h80) first;
                    i5 argument = (i5) second;
                    mv0 composer = (mv0) p1;
                    ((Integer) p2).getClass();
                    receiver.a(argument, composer, oj.g0(1));
                    return unit;
                }
            case 5:
                {
                    aa0 receiver = (aa0) first;
                    f22 argument = (f22) second;
                    mv0 composer = (mv0) p1;
                    ((Integer) p2).getClass();
                    receiver.a(argument, composer, oj.g0(1));
                    return unit;
                }
            case 6:
                {
                    na0 receiver = (na0) first;
                    f03 argument = (f03) second;
                    mv0 composer = (mv0) p1;
                    ((Integer) p2).getClass();
                    receiver.a(argument, composer, oj.g0(1));
                    return unit;
                }
            case 7:
                {
                    // Kind 7: keeps in a composer slot the value w23.b builds from a y5 that names
                    // xa3's data member, and gives its current value to ta0.a along with
                    // menuContent.
                    xa3 menuState = (xa3) first;
                    sk menuContent = (sk) second;
                    mv0 composer = (mv0) p1;
                    int changed = (Integer) p2;
                    if (composer.O(changed & 1, (changed & 3) != 2)) {
                        // The cached wrapper is rebuilt only when composer.f reports a different
                        // menuState or the slot holds empty; getValue is still called on every
                        // run, so ta0.a gets a fresh read even when the wrapper is reused.
                        boolean stateChanged = composer.f(menuState);
                        Object menuData = composer.L();
                        if (stateChanged || menuData == empty) {
                            menuData = w23.b(new y5(0, menuState, xa3.class, "data",
                                    "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0,
                                    1));
                            composer.g0(menuData);
                        }
                        ta0.a(menuContent, (wa3) ((e53) menuData).getValue(), composer, 0);
                    } else {
                        composer.R();
                    }
                    return unit;
                }
            case 8:
                {
                    // Kind 8: the same call to ta0.a, but with a wa3 captured directly and
                    // oj.g0(1) in place of the 0 flag.
                    sk menuContent = (sk) first;
                    wa3 menuData = (wa3) second;
                    mv0 composer = (mv0) p1;
                    ((Integer) p2).getClass();
                    ta0.a(menuContent, menuData, composer, oj.g0(1));
                    return unit;
                }
            case 9:
                {
                    // Kind 9: p1 is an index and the runtime type of p2 picks the action: az goes
                    // to applier.f.b, ip2 is ignored, qv0 is stored at index in slots through rm.G
                    // and then given to applier.e, and km2 is stored the same way and then has c()
                    // called. Any other type does nothing.
                    vn2 applier = (vn2) first;
                    c23 slots = (c23) second;
                    int index = (Integer) p1;
                    if (p2 instanceof az) {
                        az removed = (az) p2;
                        applier.f.b(removed);
                    } else if (!(p2 instanceof ip2)) {
                        if (p2 instanceof qv0) {
                            // rm.G runs before applier.e here and before c() in the km2 case, so
                            // the slot is already written when those calls happen.
                            rm.G(slots, index, p2);
                            applier.e((qv0) p2);
                        } else if (p2 instanceof km2) {
                            rm.G(slots, index, p2);
                            ((km2) p2).c();
                        }
                    }
                    return unit;
                }
            case 10:
                {
                    // Kind 10: holder remembers the last index of its key. If that index is out of
                    // range or the item there now has a different key, the index is looked up
                    // again through itemProvider.d.y. For example, with holder.c = 5 and
                    // itemProvider.c() = 4 the lookup runs, and if the key is now at 2, holder.c
                    // becomes 2.
                    gc1 itemContentFactory = (gc1) first;
                    fc1 holder = (fc1) second;
                    Object key = holder.a;
                    mv0 composer = (mv0) p1;
                    int changed = (Integer) p2;
                    if (composer.O(changed & 1, (changed & 3) != 2)) {
                        dd1 itemProvider = (dd1) itemContentFactory.b.a();
                        int index = holder.c;
                        // Because || short-circuits, itemProvider.d(index) is only called when
                        // index is below itemProvider.c(), so the key comparison never reads past
                        // the item count.
                        if (index >= itemProvider.c() || !itemProvider.d(index).equals(key)) {
                            index = itemProvider.d.y(key);
                            // holder.c is updated only for a found index; on -1 the old value
                            // stays, and the lookup will run again on the next call because its
                            // key still does not match.
                            if (index != -1) {
                                holder.c = index;
                            }
                        }
                        // With a valid index, a70.g renders that item with itemContentFactory.a
                        // and the key; with -1 only the W/p(false) pair runs and nothing is
                        // rendered.
                        if (index != -1) {
                            composer.W(-1664741271);
                            a70.g(itemProvider, itemContentFactory.a, index, key, composer, 0);
                            composer.p(false);
                        } else {
                            composer.W(-1664505826);
                            composer.p(false);
                        }
                        // A q built with 11 and holder is cached and passed to tl1.d with the key;
                        // it is rebuilt when composer.h reports a different holder or the slot
                        // holds empty.
                        boolean holderChanged = composer.h(holder);
                        Object onDispose = composer.L();
                        if (holderChanged || onDispose == empty) {
                            onDispose = new q(11, holder);
                            composer.g0(onDispose);
                        }
                        tl1.d(key, (eu0) onDispose, composer);
                    } else {
                        composer.R();
                    }
                    return unit;
                }
            case 11:
                {
                    // Measures the visible items of a vertical lazy list
                    boolean offsetsEqual = d71.a(0L, 0L);
                    gc1 itemContentFactory = (gc1) first;
                    fd1 measurePolicy = (fd1) second;
                    f73 scope = (f73) p1;
                    n20 constraints = (n20) p2;
                    // measureScope wraps itemContentFactory and the layout scope; it is passed to
                    // the item measurer, to the arrangement and to the result.
                    jc1 measureScope = new jc1(itemContentFactory, scope);
                    long containerConstraints = constraints.a;
                    measurePolicy.getClass();
                    ge verticalArrangement = measurePolicy.d;
                    l92 contentPadding = measurePolicy.b;
                    pd1 state = measurePolicy.a;
                    state.t.getValue();
                    // True when the state already recorded a lookahead or this pass is one, per
                    // scope.u(); it later picks where the pending scroll amount is read from.
                    boolean hasLookaheadOccurred = state.b || scope.u();
                    l82 orientation = l82.Vertical;
                    a70.r(containerConstraints, orientation);
                    // Paddings are converted with scope.T. The start and end sides depend on
                    // scope.getLayoutDirection(), while the top (d) and bottom (c) sides do not.
                    int startPadding = scope.T(contentPadding.a(scope.getLayoutDirection()));
                    int endPadding = scope.T(contentPadding.b(scope.getLayoutDirection()));
                    int beforeContentPadding = scope.T(contentPadding.d());
                    // For example, d giving 8 and c giving 12 makes totalVerticalPadding 20, so
                    // afterContentPadding below works out to 12.
                    int totalVerticalPadding = scope.T(contentPadding.c()) + beforeContentPadding;
                    int totalHorizontalPadding = endPadding + startPadding;
                    int afterContentPadding = totalVerticalPadding - beforeContentPadding;
                    // o20.i gets the negated horizontal and vertical padding totals along with the
                    // container constraints; the result is what items are measured against.
                    long contentConstraints = o20.i(-totalHorizontalPadding, -totalVerticalPadding, containerConstraints);
                    dd1 itemProvider = (dd1) measurePolicy.c.a();
                    vb1 itemScope = itemProvider.c;
                    int maxWidth = n20.h(contentConstraints);
                    int maxHeight = n20.g(contentConstraints);
                    // The content's maximum width and height are written into itemScope before any
                    // item is measured through the item measurer.
                    itemScope.a.h(maxWidth);
                    itemScope.b.h(maxHeight);
                    // The whole measurement runs only with a non-null verticalArrangement; without
                    // one the code after this block reports through t51.b and u90.k and returns
                    // null.
                    if (verticalArrangement != null) {
                        int spaceBetweenItems = scope.T(verticalArrangement.b());
                        int itemsCount = itemProvider.c();
                        // The main-axis space left inside the padding, e.g. a maximum height of
                        // 800 with 20 vertical padding gives 780.
                        int mainAxisAvailableSize = n20.g(containerConstraints) - totalVerticalPadding;
                        n4 alignment = measurePolicy.g;
                        pd1 itemState = measurePolicy.a;
                        // ro3 measures single items on demand (its d method) with the shrunk
                        // constraints, spacing, alignment and paddings, and also holds the state.
                        ro3 measuredItemProvider = new ro3(contentConstraints, itemProvider, measureScope, itemsCount,
                                spaceBetweenItems, alignment, beforeContentPadding, afterContentPadding,
                                (long) startPadding << 32 | beforeContentPadding & 0xffffffffL, itemState);
                        long childConstraints = measuredItemProvider.a;
                        dd1 measuredItems = (dd1) measuredItemProvider.h;
                        rt0 keyIndexMap = measuredItems.d;
                        // The snapshot obtained here is handed to qr2.i, and qr2.l in the finally
                        // gets the snapshot, the previous one and readObserver (null when there is
                        // no snapshot) even if reading the state throws.
                        i23 snapshot = qr2.e();
                        eu0 readObserver;
                        if (snapshot != null) {
                            readObserver = snapshot.e();
                        } else {
                            readObserver = null;
                        }
                        i23 previousSnapshot = qr2.i(snapshot);
                        int firstVisibleScrollOffset;
                        int firstVisibleIndex;
                        try {
                            int previousIndex = state.h();
                            sa scrollPosition = state.e;
                            // t71.k is given the stored index, the provider and scrollPosition.d,
                            // and may return a different index than the one stored.
                            firstVisibleIndex = t71.k(previousIndex, itemProvider, scrollPosition.d);
                            // When the index changed, scrollPosition.b gets the new value and the
                            // nearest-range window may be recomputed.
                            if (previousIndex != firstVisibleIndex) {
                                ((da2) scrollPosition.b).h(firstVisibleIndex);
                                kc1 nearestRange = (kc1) scrollPosition.e;
                                // The window is keyed on previousIndex, not on the new index, and
                                // is recomputed only when that differs from nearestRange.j.
                                if (previousIndex != nearestRange.j) {
                                    nearestRange.j = previousIndex;
                                    // Rounds down to a multiple of 30 and spans 100 below to 130
                                    // above, floored at 0: previousIndex 75 gives windowStart 60
                                    // and w6.P(0, 190); previousIndex 250 gives 240 and w6.P(140,
                                    // 370).
                                    int windowStart = previousIndex / 30 * 30;
                                    z61 nearestWindow = w6.P(Math.max(windowStart - 100, 0), windowStart + 130);
                                    nearestRange.i.setValue(nearestWindow);
                                }
                            }
                            // The scroll offset is read inside the same try block, before the
                            // snapshot is restored.
                            firstVisibleScrollOffset = state.i();
                        } finally {
                            qr2.l(snapshot, previousSnapshot, readObserver);
                        }
                        nc1 pinnedItems = state.s;
                        ls1 beyondBoundsInfo = state.p;
                        x02 intervals = (x02) beyondBoundsInfo.i;
                        boolean hasIntervals = intervals.k != 0;
                        List emptyItems = jk0.i;
                        List pinnedIndices;
                        // With no beyond-bounds intervals and no pinned items, pinnedIndices is
                        // the shared empty list jk0.i and no list is allocated.
                        if (!hasIntervals && pinnedItems.i.isEmpty()) {
                            pinnedIndices = emptyItems;
                        } else {
                            ArrayList indices = new ArrayList<>();
                            pinnedIndices = indices;
                            x61 beyondBoundsRange;
                            if (((x02) beyondBoundsInfo.i).k != 0) {
                                Object emptyRange = z61.l;
                                int intervalCount = intervals.k;
                                if (intervalCount == 0) {
                                    xs1.g("MutableVector is empty.");
                                    return null;
                                }
                                Object[] intervalItems = intervals.i;
                                // Finds the smallest interval start; the scan below finds the
                                // largest end, so the combined range covers every interval.
                                int minIndex = ((wb1) intervalItems[0]).a;
                                for (int idx = 0; idx < intervalCount; idx++) {
                                    int start = ((wb1) intervalItems[idx]).a;
                                    if (start < minIndex) {
                                        minIndex = start;
                                    }
                                }
                                if (minIndex < 0) {
                                    t51.a("negative minIndex");
                                }
                                int intervalCountAgain = intervals.k;
                                if (intervalCountAgain == 0) {
                                    xs1.g("MutableVector is empty.");
                                    return null;
                                }
                                Object[] intervalItemsAgain = intervals.i;
                                int maxIndex = ((wb1) intervalItemsAgain[0]).b;
                                for (int idx = 0; idx < intervalCountAgain; idx++) {
                                    int end = ((wb1) intervalItemsAgain[idx]).b;
                                    if (end > maxIndex) {
                                        maxIndex = end;
                                    }
                                }
                                // The end is clamped to the last item: intervals 3..7 and 10..12
                                // with 11 items give the range 3 to 10.
                                int lastIndex = Math.min(maxIndex, itemProvider.c() - 1);
                                beyondBoundsRange = new z61(minIndex, lastIndex, 1);
                            } else {
                                beyondBoundsRange = z61.l;
                            }
                            int pinnedCount = pinnedItems.i.size();
                            for (int idx = 0; idx < pinnedCount; idx++) {
                                lc1 pinnedItem = (lc1) pinnedItems.get(idx);
                                Object itemKey = pinnedItem.a;
                                // Each pinned item's index is looked up again through its key. It
                                // is added only if it lies outside the beyond-bounds range and
                                // within 0 to itemsCount - 1, so no index is listed twice; with
                                // range 3..10, a pin at 1 is added and a pin at 5 is not.
                                int itemIndex = t71.k(pinnedItem.c, itemProvider, itemKey);
                                int rangeStart = beyondBoundsRange.i;
                                if ((itemIndex > beyondBoundsRange.j || rangeStart > itemIndex) && itemIndex >= 0
                                        && itemIndex < itemProvider.c()) {
                                    indices.add(Integer.valueOf(itemIndex));
                                }
                            }
                            int rangeIndex = beyondBoundsRange.i;
                            int rangeEnd = beyondBoundsRange.j;
                            // Appends every index of the range, both ends included, after the
                            // pinned ones.
                            if (rangeIndex <= rangeEnd) {
                                while (true) {
                                    indices.add(Integer.valueOf(rangeIndex));
                                    if (rangeIndex == rangeEnd) {
                                        break;
                                    }
                                    rangeIndex++;
                                }
                            }
                        }
                        // Outside lookahead, once a lookahead has happened, the pending scroll
                        // comes from the float in state.x; otherwise it is state.h.
                        float scrollToBeConsumed = !scope.u() && hasLookaheadOccurred
                                ? ((Number) ((oc) state.x.j).j.getValue()).floatValue() : state.h;
                        ec1 itemAnimator = state.o;
                        boolean isLookingAhead = scope.u();
                        h50 coroutineScope = measurePolicy.e;
                        v02 placementScopeInvalidator = state.w;
                        jd2 stickyItemsProvider = measurePolicy.f;
                        boolean skipItemAnimation = state.i;
                        if (beforeContentPadding < 0) {
                            t51.a("invalid beforeContentPadding");
                        }
                        if (afterContentPadding < 0) {
                            t51.a("invalid afterContentPadding");
                        }
                        // kk0.i is used as the alignment-line value for every layout call below.
                        kk0 emptyAlignmentLines = kk0.i;
                        hd1 result;
                        // Empty list: the layout takes its size from n20.j and n20.i of the
                        // content constraints, the animator gets an empty item list, and the
                        // result has no first item, zero scroll and the shared empty list.
                        if (itemsCount <= 0) {
                            int layoutWidth = n20.j(contentConstraints);
                            int layoutHeight = n20.i(contentConstraints);
                            itemAnimator.b(layoutWidth, layoutHeight, new ArrayList<>(), keyIndexMap, measuredItemProvider,
                                    isLookingAhead, hasLookaheadOccurred, 0, 0);
                            // Only a non-lookahead pass calls itemAnimator.a and may clamp the
                            // size again with o20.g and o20.f.
                            if (!isLookingAhead) {
                                itemAnimator.a();
                                if (!offsetsEqual) {
                                    layoutWidth = o20.g(0, contentConstraints);
                                    layoutHeight = o20.f(0, contentConstraints);
                                }
                            }
                            gd1 placement = new gd1(0);
                            // Padding is added back and clamped to the container constraints, so
                            // the layout covers the padding too.
                            fm1 layoutResult = scope.l0(o20.g(layoutWidth + totalHorizontalPadding, containerConstraints),
                                    o20.f(layoutHeight + totalVerticalPadding, containerConstraints), emptyAlignmentLines,
                                    placement);
                            long measuredChildConstraints = measuredItemProvider.a;
                            result = new hd1(null, 0, false, 0.0F, layoutResult, 0.0F, false, coroutineScope, measureScope,
                                    measuredChildConstraints, emptyItems, -beforeContentPadding,
                                    mainAxisAvailableSize + afterContentPadding, 0, orientation, afterContentPadding,
                                    spaceBetweenItems);
                        } else {
                            // If items were removed so the stored index is past the end, it moves
                            // to the last item with offset 0, e.g. index 12 with 10 items becomes
                            // 9.
                            if (firstVisibleIndex >= itemsCount) {
                                firstVisibleIndex = itemsCount - 1;
                                firstVisibleScrollOffset = 0;
                            }
                            // The scroll is rounded to whole pixels and taken off the first item's
                            // offset; scrolling +30 from offset 50 leaves 20.
                            int scrollDelta = Math.round(scrollToBeConsumed);
                            int currentFirstItemScrollOffset = firstVisibleScrollOffset - scrollDelta;
                            // At index 0 the offset cannot go negative, so the excess is taken off
                            // the scroll: offset 0 with scroll 30 gives current -30, then
                            // scrollDelta 0 and current 0.
                            if (firstVisibleIndex == 0 && currentFirstItemScrollOffset < 0) {
                                scrollDelta += currentFirstItemScrollOffset;
                                currentFirstItemScrollOffset = 0;
                            }
                            je visibleItems = new je();
                            int viewportStartOffset = -beforeContentPadding;
                            // minOffset is the top of the viewport inside the padding, lowered
                            // further by negative spacing; before padding 8 and spacing -4 give
                            // -12.
                            int minOffset = viewportStartOffset + (spaceBetweenItems < 0 ? spaceBetweenItems : 0);
                            int offset = currentFirstItemScrollOffset + minOffset;
                            int maxCrossAxis = 0;
                            id1 previousItem;
                            // While the offset is negative and earlier items exist, earlier items
                            // are measured and put at the front; offset -50 with items of size 40
                            // steps back twice, through -10 to 30.
                            for (; offset < 0 && firstVisibleIndex > 0; offset += previousItem.l) {
                                firstVisibleIndex--;
                                previousItem = measuredItemProvider.d(firstVisibleIndex, childConstraints);
                                visibleItems.add(0, previousItem);
                                maxCrossAxis = Math.max(maxCrossAxis, previousItem.m);
                            }
                            // If index 0 was reached and the offset is still below minOffset, the
                            // shortfall comes off the scroll delta and the offset is pinned at
                            // minOffset.
                            if (offset < minOffset) {
                                scrollDelta -= minOffset - offset;
                                offset = minOffset;
                            }
                            int firstItemOffset = offset - minOffset;
                            // maxOffset is the bottom edge to fill to, never below 0.
                            int maxMainAxis = mainAxisAvailableSize + afterContentPadding;
                            int maxOffset;
                            if (maxMainAxis < 0) {
                                maxOffset = 0;
                            } else {
                                maxOffset = maxMainAxis;
                            }
                            int currentMainAxisOffset = -firstItemOffset;
                            int index = firstVisibleIndex;
                            int position = 0;
                            boolean remeasureNeeded = false;
                            // Walks the items already collected; one starting at or past maxOffset
                            // has visibleItems.b applied at the same position, which is not
                            // advanced, and remeasureNeeded is set. Kept items advance index and
                            // the running offset by their size l.
                            while (position < visibleItems.k) {
                                if (currentMainAxisOffset >= maxOffset) {
                                    visibleItems.b(position);
                                    remeasureNeeded = true;
                                    continue;
                                }
                                index++;
                                currentMainAxisOffset += ((id1) visibleItems.get(position)).l;
                                position++;
                            }
                            // Measures forward until the bottom edge is filled, also continuing
                            // while the offset is still at or below 0 or nothing has been
                            // collected, so at least one item is taken when any exist.
                            for (; index < itemsCount && (currentMainAxisOffset < maxOffset || currentMainAxisOffset <= 0
                                    || visibleItems.isEmpty()); index++) {
                                id1 nextItem = measuredItemProvider.d(index, childConstraints);
                                int itemSize = nextItem.l;
                                currentMainAxisOffset += itemSize;
                                // An item that ends at or above minOffset, other than the last
                                // item, is skipped: its size comes off firstItemOffset and the
                                // first index moves past it. With firstItemOffset 50, minOffset 0
                                // and a 40px first item, the offset reaches -10, so that item is
                                // dropped and 10 remains.
                                if (currentMainAxisOffset <= minOffset && index != itemsCount - 1) {
                                    firstItemOffset -= itemSize;
                                    firstVisibleIndex = index + 1;
                                    remeasureNeeded = true;
                                } else {
                                    maxCrossAxis = Math.max(maxCrossAxis, nextItem.m);
                                    visibleItems.addLast(nextItem);
                                }
                            }
                            int consumedScroll;
                            // When the content ends before the viewport does, everything shifts
                            // down by the gap and earlier items are added to fill the top; with
                            // 780 available and 700 filled, missing is 80.
                            if (currentMainAxisOffset < mainAxisAvailableSize) {
                                int missing = mainAxisAvailableSize - currentMainAxisOffset;
                                currentMainAxisOffset += missing;
                                firstItemOffset -= missing;
                                id1 earlierItem;
                                for (; firstItemOffset < beforeContentPadding && firstVisibleIndex > 0;
                                        firstItemOffset += earlierItem.l) {
                                    firstVisibleIndex--;
                                    earlierItem = measuredItemProvider.d(firstVisibleIndex, childConstraints);
                                    visibleItems.add(0, earlierItem);
                                    maxCrossAxis = Math.max(maxCrossAxis, earlierItem.m);
                                }
                                // The shift counts as scroll consumed. If it runs past index 0 and
                                // leaves firstItemOffset negative, the excess is taken back out of
                                // both the consumed amount and the content size.
                                consumedScroll = scrollDelta + missing;
                                if (firstItemOffset < 0) {
                                    consumedScroll += firstItemOffset;
                                    currentMainAxisOffset += firstItemOffset;
                                    firstItemOffset = 0;
                                }
                            } else {
                                consumedScroll = scrollDelta;
                            }
                            float consumed;
                            // Reports the computed amount only when it has the same sign as the
                            // request and is no larger; a request of 30.4 (rounds to 30) with 12
                            // computed gives consumed 12 and remaining 18.4, while 35 computed
                            // gives 30.4 and remaining 0.
                            if (Integer.signum(Math.round(scrollToBeConsumed)) == Integer.signum(consumedScroll)
                                    && Math.abs(Math.round(scrollToBeConsumed)) >= Math.abs(consumedScroll)) {
                                consumed = consumedScroll;
                            } else {
                                consumed = scrollToBeConsumed;
                            }
                            float remaining = scrollToBeConsumed - consumed;
                            float scrollBackAmount = 0.0F;
                            // Only during lookahead, when the computed amount exceeds the rounded
                            // delta and nothing remains: consumedScroll - scrollDelta + remaining,
                            // e.g. 35 - 30 + 0 = 5.
                            if (isLookingAhead && consumedScroll > scrollDelta && remaining <= 0.0F) {
                                scrollBackAmount = consumedScroll - scrollDelta + remaining;
                            }
                            if (firstItemOffset < 0) {
                                t51.a("negative currentFirstItemScrollOffset");
                            }
                            // The offset at which the first visible item is placed; it rises by
                            // each item's size as items are laid out.
                            int visibleItemsScrollOffset = -firstItemOffset;
                            if (visibleItems.isEmpty()) {
                                xs1.g("ArrayDeque is empty.");
                                return null;
                            }
                            // firstItem starts as the head of the deque, read directly from its
                            // backing array at index i.
                            id1 firstItem = (id1) visibleItems.j[visibleItems.i];
                            // With positive before padding or negative spacing, firstItem moves
                            // past items that firstItemOffset covers entirely, stopping at the
                            // last one; offset 50 over two 40px items leaves the second item and
                            // offset 10.
                            if (beforeContentPadding > 0 || spaceBetweenItems < 0) {
                                int visibleCount = visibleItems.a();
                                int itemPosition = 0;
                                while (itemPosition < visibleCount) {
                                    int itemSize = ((id1) visibleItems.get(itemPosition)).l;
                                    if (firstItemOffset == 0 || itemSize > firstItemOffset
                                            || itemPosition == visibleItems.a() - 1) {
                                        break;
                                    }
                                    firstItemOffset -= itemSize;
                                    itemPosition++;
                                    firstItem = (id1) visibleItems.get(itemPosition);
                                }
                            }
                            int startIndex = Math.max(0, firstVisibleIndex);
                            firstVisibleIndex--;
                            List extraItemsBefore = null;
                            if (startIndex <= firstVisibleIndex) {
                                while (true) {
                                    if (extraItemsBefore == null) {
                                        extraItemsBefore = new ArrayList<>();
                                    }
                                    extraItemsBefore.add(measuredItemProvider.d(firstVisibleIndex, childConstraints));
                                    if (firstVisibleIndex == startIndex) {
                                        break;
                                    }
                                    firstVisibleIndex--;
                                }
                            }
                            // Pinned indices below startIndex are measured and added, walking the
                            // pinned list from its last entry back to its first.
                            int pinnedPosition = pinnedIndices.size() - 1;
                            if (pinnedPosition >= 0) {
                                while (true) {
                                    int previousPosition = pinnedPosition - 1;
                                    int pinnedIndex = ((Number) pinnedIndices.get(pinnedPosition)).intValue();
                                    if (pinnedIndex < startIndex) {
                                        if (extraItemsBefore == null) {
                                            extraItemsBefore = new ArrayList<>();
                                        }
                                        extraItemsBefore.add(measuredItemProvider.d(pinnedIndex, childConstraints));
                                    }
                                    if (previousPosition < 0) {
                                        break;
                                    }
                                    pinnedPosition = previousPosition;
                                }
                            }
                            if (extraItemsBefore == null) {
                                extraItemsBefore = emptyItems;
                            }
                            // Extra items before and after count toward the cross-axis width, like
                            // the visible ones.
                            int beforeCount = extraItemsBefore.size();
                            for (int idx = 0; idx < beforeCount; idx++) {
                                maxCrossAxis = Math.max(maxCrossAxis, ((id1) extraItemsBefore.get(idx)).m);
                            }
                            // endIndex starts at the index of the last visible item, capped at
                            // itemsCount - 1.
                            int endIndex = Math.min(((id1) rv.h0(visibleItems)).a, itemsCount - 1);
                            int nextIndex = ((id1) rv.h0(visibleItems)).a + 1;
                            List extraItemsAfter;
                            if (nextIndex <= endIndex) {
                                extraItemsAfter = null;
                                while (true) {
                                    if (extraItemsAfter == null) {
                                        extraItemsAfter = new ArrayList<>();
                                    }
                                    extraItemsAfter.add(measuredItemProvider.d(nextIndex, childConstraints));
                                    if (nextIndex == endIndex) {
                                        break;
                                    }
                                    nextIndex++;
                                }
                            } else {
                                extraItemsAfter = null;
                            }
                            if (extraItemsAfter != null && ((id1) rv.h0(extraItemsAfter)).a > endIndex) {
                                endIndex = ((id1) rv.h0(extraItemsAfter)).a;
                            }
                            // Pinned indices past endIndex are measured and added after the
                            // visible items, in pinnedIndices order.
                            int pinnedIndexCount = pinnedIndices.size();
                            for (int idx = 0; idx < pinnedIndexCount; idx++) {
                                int pinnedIndex = ((Number) pinnedIndices.get(idx)).intValue();
                                if (pinnedIndex > endIndex) {
                                    if (extraItemsAfter == null) {
                                        extraItemsAfter = new ArrayList<>();
                                    }
                                    extraItemsAfter.add(measuredItemProvider.d(pinnedIndex, childConstraints));
                                }
                            }
                            if (extraItemsAfter == null) {
                                extraItemsAfter = emptyItems;
                            }
                            int afterCount = extraItemsAfter.size();
                            for (int idx = 0; idx < afterCount; idx++) {
                                maxCrossAxis = Math.max(maxCrossAxis, ((id1) extraItemsAfter.get(idx)).m);
                            }
                            if (visibleItems.isEmpty()) {
                                xs1.g("ArrayDeque is empty.");
                                return null;
                            }
                            boolean noExtraItems;
                            // noExtraItems holds only when u71.l holds for firstItem and the deque
                            // head and no extra items were added; it picks where the first and
                            // last info indices come from.
                            if (u71.l(firstItem, visibleItems.j[visibleItems.i]) && extraItemsBefore.isEmpty()
                                    && extraItemsAfter.isEmpty()) {
                                noExtraItems = true;
                            } else {
                                noExtraItems = false;
                            }
                            // Width comes from the widest item and height from the total main-axis
                            // extent, each passed through o20.g or o20.f with the content
                            // constraints.
                            int layoutWidth = o20.g(maxCrossAxis, contentConstraints);
                            int layoutHeight = o20.f(currentMainAxisOffset, contentConstraints);
                            boolean fitsInViewport;
                            // The content fits when its extent is below both the layout height and
                            // the available size, e.g. 300 against 780; only then is the
                            // arrangement used.
                            if (currentMainAxisOffset < Math.min(layoutHeight, mainAxisAvailableSize)) {
                                fitsInViewport = true;
                            } else {
                                fitsInViewport = false;
                            }
                            if (fitsInViewport && visibleItemsScrollOffset != 0) {
                                t51.c("non-zero itemsScrollOffset");
                            }
                            int visibleItemCount = visibleItems.a();
                            int leadingCapacity = extraItemsBefore.size() + visibleItemCount;
                            int trailingCapacity = extraItemsAfter.size();
                            ArrayList positionedItems = new ArrayList<>(trailingCapacity + leadingCapacity);
                            // When everything fits, verticalArrangement.v fills offsets from the
                            // item sizes (field k) and the layout height, and each item is placed
                            // at its own offset.
                            if (fitsInViewport) {
                                if (!extraItemsBefore.isEmpty() || !extraItemsAfter.isEmpty()) {
                                    t51.a("no extra items");
                                }
                                int arrangedCount = visibleItems.a();
                                int[] sizes = new int[arrangedCount];
                                for (int idx = 0; idx < arrangedCount; idx++) {
                                    sizes[idx] = ((id1) visibleItems.get(idx)).k;
                                }
                                int[] offsets = new int[arrangedCount];
                                if (verticalArrangement == null) {
                                    t51.b("null verticalArrangement when isVertical == true");
                                    u90.k();
                                    return null;
                                }
                                verticalArrangement.v(layoutHeight, measureScope, sizes, offsets);
                                Object emptyRange = z61.l;
                                // Visits indices 0 to arrangedCount - 1 in order; the step and end
                                // checks come from the z61 range.
                                x61 arrangedRange = new z61(0, arrangedCount - 1, 1);
                                int lastArranged = arrangedRange.j;
                                int step = arrangedRange.k;
                                if (step > 0 && lastArranged >= 0 || step < 0 && lastArranged <= 0) {
                                    int arrangedIndex = 0;
                                    while (true) {
                                        int itemOffset = offsets[arrangedIndex];
                                        id1 arrangedItem = (id1) visibleItems.get(arrangedIndex);
                                        arrangedItem.c(itemOffset, layoutWidth, layoutHeight);
                                        positionedItems.add(arrangedItem);
                                        if (arrangedIndex == lastArranged) {
                                            break;
                                        }
                                        arrangedIndex += step;
                                    }
                                }
                            } else {
                                // Otherwise items are stacked from the scroll offset: extra-before
                                // items upward, visible and extra-after items downward by size l.
                                // Offset -10 with 40px items places visible items at -10, 30 and
                                // 70, and an extra-before item at -50.
                                int beforeSize = extraItemsBefore.size();
                                int beforeOffset = visibleItemsScrollOffset;
                                for (int idx = 0; idx < beforeSize; idx++) {
                                    id1 item = (id1) extraItemsBefore.get(idx);
                                    beforeOffset -= item.l;
                                    item.c(beforeOffset, layoutWidth, layoutHeight);
                                    positionedItems.add(item);
                                }
                                int visibleSize = visibleItems.a();
                                for (int idx = 0; idx < visibleSize; idx++) {
                                    id1 item = (id1) visibleItems.get(idx);
                                    item.c(visibleItemsScrollOffset, layoutWidth, layoutHeight);
                                    positionedItems.add(item);
                                    visibleItemsScrollOffset += item.l;
                                }
                                int afterSize = extraItemsAfter.size();
                                for (int idx = 0; idx < afterSize; idx++) {
                                    id1 item = (id1) extraItemsAfter.get(idx);
                                    item.c(visibleItemsScrollOffset, layoutWidth, layoutHeight);
                                    positionedItems.add(item);
                                    visibleItemsScrollOffset += item.l;
                                }
                            }
                            // The animator sees the final positions unless state.i is set.
                            if (!skipItemAnimation) {
                                itemAnimator.b(layoutWidth, layoutHeight, positionedItems, keyIndexMap,
                                        measuredItemProvider, isLookingAhead, hasLookaheadOccurred, firstItemOffset,
                                        currentMainAxisOffset);
                            }
                            // After the animator, a non-lookahead pass may clamp the size again;
                            // when the height changes, every placed item's o is set to the new
                            // height.
                            if (!isLookingAhead) {
                                itemAnimator.a();
                                if (!offsetsEqual) {
                                    layoutWidth = o20.g(Math.max(layoutWidth, 0), contentConstraints);
                                    int constrainedHeight = o20.f(Math.max(layoutHeight, 0), contentConstraints);
                                    if (constrainedHeight != layoutHeight) {
                                        int positionedCount = positionedItems.size();
                                        for (int idx = 0; idx < positionedCount; idx++) {
                                            ((id1) positionedItems.get(idx)).o = constrainedHeight;
                                        }
                                    }
                                    layoutHeight = constrainedHeight;
                                }
                            }
                            // First and last visible indices come from the deque head and its f();
                            // an empty deque gives 0.
                            id1 firstVisible = (id1) (visibleItems.isEmpty() ? null : visibleItems.j[visibleItems.i]);
                            int firstVisibleItemIndex;
                            if (firstVisible != null) {
                                firstVisibleItemIndex = firstVisible.a;
                            } else {
                                firstVisibleItemIndex = 0;
                            }
                            id1 lastVisible = (id1) visibleItems.f();
                            int lastVisibleItemIndex = lastVisible != null ? lastVisible.a : 0;
                            measuredItems.b.getClass();
                            // The sticky header indices are always taken from s61.a.
                            vz1 stickyHeaderIndices = s61.a;
                            int headerCount;
                            List stickingItems;
                            // Sticky headers are handled only with a non-null stickyItemsProvider,
                            // some placed items and a non-empty header list.
                            if (stickyItemsProvider != null && !positionedItems.isEmpty()
                                    && (headerCount = stickyHeaderIndices.b) != 0) {
                                vz1 headersToStick;
                                // Picks the last header index not after the first visible item:
                                // headers 0, 10 and 20 with first visible 14 give 10; if none
                                // qualifies, s61.a is used as is.
                                if (lastVisibleItemIndex - firstVisibleItemIndex >= 0 && headerCount != 0) {
                                    x61 headerRange = w6.P(0, headerCount);
                                    int headerPosition = headerRange.i;
                                    int lastHeaderPosition = headerRange.j;
                                    int stickyHeader;
                                    if (headerPosition <= lastHeaderPosition) {
                                        stickyHeader = -1;
                                        for (; stickyHeaderIndices.c(headerPosition) <= firstVisibleItemIndex;
                                                headerPosition++) {
                                            stickyHeader = stickyHeaderIndices.c(headerPosition);
                                            if (headerPosition == lastHeaderPosition) {
                                                break;
                                            }
                                        }
                                    } else {
                                        stickyHeader = -1;
                                    }
                                    if (stickyHeader == -1) {
                                        headersToStick = s61.a;
                                    } else {
                                        headersToStick = new vz1(1);
                                        headersToStick.a(stickyHeader);
                                    }
                                } else {
                                    headersToStick = stickyHeaderIndices;
                                }
                                ArrayList stickyItems = new ArrayList<>();
                                stickingItems = stickyItems;
                                int headerCapacity = positionedItems.size();
                                ArrayList headerItems = new ArrayList<>(headerCapacity);
                                int positionedCount = positionedItems.size();
                                // headerItems collects the placed items whose index is a header
                                // index, in placement order.
                                for (int idx = 0; idx < positionedCount; idx++) {
                                    Object candidate = positionedItems.get(idx);
                                    int candidateIndex = ((id1) candidate).a;
                                    int[] headerValues = stickyHeaderIndices.a;
                                    int headerValueCount = stickyHeaderIndices.b;
                                    for (int headerIdx = 0; headerIdx < headerValueCount; headerIdx++) {
                                        if (headerValues[headerIdx] == candidateIndex) {
                                            headerItems.add(candidate);
                                            break;
                                        }
                                    }
                                }
                                int[] stickValues = headersToStick.a;
                                int stickCount = headersToStick.b;
                                int stickPosition = 0;
                                // Each header to stick is taken out of the placed list if present,
                                // keeping its current offset from the low 32 bits of a(0);
                                // otherwise it is measured fresh with Integer.MIN_VALUE as its
                                // offset.
                                while (stickPosition < stickCount) {
                                    int headerIndex = stickValues[stickPosition];
                                    int searchCount = positionedItems.size();
                                    int searchPosition = 0;
                                    int foundPosition = 0;
                                    while (true) {
                                        if (searchPosition >= searchCount) {
                                            foundPosition = -1;
                                            break;
                                        }
                                        Object candidate = positionedItems.get(searchPosition);
                                        searchPosition++;
                                        if (((id1) candidate).a == headerIndex) {
                                            break;
                                        }
                                        foundPosition++;
                                    }
                                    id1 header = foundPosition == -1 ? measuredItemProvider.d(headerIndex, childConstraints)
                                            : (id1) positionedItems.remove(foundPosition);
                                    int headerSize = header.l;
                                    int headerOffset;
                                    if (foundPosition == -1) {
                                        headerOffset = Integer.MIN_VALUE;
                                    } else {
                                        headerOffset = (int) (header.a(0) & 0xffffffffL);
                                    }
                                    int headerItemCount = headerItems.size();
                                    int nextPosition = 0;
                                    Object nextHeaderCandidate;
                                    // Finds the first header item in headerItems whose index is
                                    // not this header's; its offset, if any, limits how far down
                                    // this header may sit.
                                    while (true) {
                                        if (nextPosition >= headerItemCount) {
                                            nextHeaderCandidate = null;
                                            break;
                                        }
                                        nextHeaderCandidate = headerItems.get(nextPosition);
                                        if (((id1) nextHeaderCandidate).a != headerIndex) {
                                            break;
                                        }
                                        nextPosition++;
                                    }
                                    id1 nextHeader = (id1) nextHeaderCandidate;
                                    int nextHeaderOffset;
                                    if (nextHeader != null) {
                                        nextHeaderOffset = (int) (nextHeader.a(0) & 0xffffffffL);
                                    } else {
                                        nextHeaderOffset = Integer.MIN_VALUE;
                                    }
                                    int savedOffset;
                                    // The header sticks at the viewport top or its own offset,
                                    // whichever is lower, and is then pushed up by the next
                                    // header: top -8, header at -40 with size 30 and next header
                                    // at 20 give max(-8, -40) = -8, then min(-8, -10) = -10.
                                    if (headerOffset == Integer.MIN_VALUE) {
                                        savedOffset = viewportStartOffset;
                                    } else {
                                        savedOffset = viewportStartOffset;
                                        viewportStartOffset = Math.max(savedOffset, headerOffset);
                                    }
                                    if (nextHeaderOffset != Integer.MIN_VALUE) {
                                        viewportStartOffset = Math.min(viewportStartOffset, nextHeaderOffset - headerSize);
                                    }
                                    // The header is flagged through n and placed;
                                    // viewportStartOffset is restored afterwards so each header
                                    // starts from the same top.
                                    header.n = true;
                                    header.c(viewportStartOffset, layoutWidth, layoutHeight);
                                    stickyItems.add(header);
                                    stickPosition++;
                                    viewportStartOffset = savedOffset;
                                }
                            } else {
                                stickingItems = emptyItems;
                            }
                            Integer firstIndexValue;
                            // Without extra items the first and last info indices come from the
                            // placed list; otherwise from the deque ends; missing values become 0.
                            if (noExtraItems) {
                                id1 candidate = (id1) rv.d0(positionedItems);
                                if (candidate != null) {
                                    firstIndexValue = candidate.a;
                                } else {
                                    firstIndexValue = null;
                                }
                            } else {
                                id1 candidate = (id1) (visibleItems.isEmpty() ? null : visibleItems.j[visibleItems.i]);
                                if (candidate != null) {
                                    firstIndexValue = candidate.a;
                                } else {
                                    firstIndexValue = null;
                                }
                            }
                            Integer lastIndexValue;
                            if (noExtraItems) {
                                id1 candidate = (id1) rv.i0(positionedItems);
                                if (candidate == null) {
                                    lastIndexValue = null;
                                } else {
                                    lastIndexValue = candidate.a;
                                }
                            } else {
                                id1 candidate = (id1) visibleItems.f();
                                if (candidate == null) {
                                    lastIndexValue = null;
                                } else {
                                    lastIndexValue = candidate.a;
                                }
                            }
                            // More scrolling is possible if items remain after the last measured
                            // index or the content runs past the viewport.
                            boolean canScrollForward = index < itemsCount || currentMainAxisOffset > mainAxisAvailableSize;
                            // The placement block holds the invalidator, placed items, sticky
                            // items and lookahead flag; scope.l0 sizes the layout with padding
                            // added back, clamped to the container.
                            vb placementBlock = new vb(placementScopeInvalidator, positionedItems, stickingItems,
                                    isLookingAhead);
                            fm1 layoutResult = scope.l0(o20.g(layoutWidth + totalHorizontalPadding, containerConstraints),
                                    o20.f(layoutHeight + totalVerticalPadding, containerConstraints),
                                    emptyAlignmentLines, placementBlock);
                            int firstInfoIndex = firstIndexValue != null ? firstIndexValue.intValue() : 0;
                            int lastInfoIndex = lastIndexValue != null ? lastIndexValue.intValue() : 0;
                            // Info items start as the sticky items, then gain the placed items
                            // whose index lies in the first-to-last info range, sorted by w6.e;
                            // this list then replaces the empty one passed to the result.
                            if (!positionedItems.isEmpty()) {
                                ArrayList visibleItemsInfo = new ArrayList<>(stickingItems);
                                int positionedCount = positionedItems.size();
                                for (int idx = 0; idx < positionedCount; idx++) {
                                    id1 item = (id1) positionedItems.get(idx);
                                    int itemIndex = item.a;
                                    if (firstInfoIndex <= itemIndex && itemIndex <= lastInfoIndex) {
                                        visibleItemsInfo.add(item);
                                    }
                                }
                                vv.V(visibleItemsInfo, w6.e);
                                emptyItems = visibleItemsInfo;
                            }
                            long finalChildConstraints = measuredItemProvider.a;
                            result = new hd1(firstItem, firstItemOffset, canScrollForward, consumed, layoutResult,
                                    scrollBackAmount, remeasureNeeded, coroutineScope, measureScope, finalChildConstraints,
                                    emptyItems, viewportStartOffset, maxMainAxis, itemsCount, orientation,
                                    afterContentPadding, spaceBetweenItems);
                        }
                        // Both the empty and non-empty results are stored on the state through
                        // state.g before being returned.
                        state.g(result, scope.u(), false);
                        return result;
                    }
                    t51.b("null verticalArrangement when isVertical == true");
                    u90.k();
                    return null;
                }
            case 12:
                {
                    // Kind 12: same as kind 1 but with a td1 scope.
                    ly content = (ly) second;
                    td1 itemScope = (td1) first;
                    mv0 composer = (mv0) p1;
                    int changed = (Integer) p2;
                    if (composer.O(changed & 1, (changed & 3) != 2)) {
                        content.f(itemScope, composer, 0);
                    } else {
                        composer.R();
                    }
                    return unit;
                }
            case 13:
                return this.renderItem(p1, p2);
            case 14:
                {
                    // Kind 14: forwards receiver and callback to u62.l with oj.g0(1); p2 is only
                    // cast.
                    mg2 receiver = (mg2) first;
                    cu0 callback = (cu0) second;
                    mv0 composer = (mv0) p1;
                    ((Integer) p2).getClass();
                    u62.l(receiver, callback, composer, oj.g0(1));
                    return unit;
                }
            case 15:
                {
                    // Kind 15: forwards the label and icon to u62.o with oj.g0(7) rather than
                    // oj.g0(1).
                    String label = (String) first;
                    b31 icon = (b31) second;
                    mv0 composer = (mv0) p1;
                    ((Integer) p2).getClass();
                    u62.o(label, icon, composer, oj.g0(7));
                    return unit;
                }
            case 16:
                return this.renderLabel(p1, p2);
            case 17:
                return this.drawCheckedIcon(p1, p2);
            case 18:
                return this.renderTitle(p1, p2);
            case 19:
                return this.renderTextField(p1, p2);
            case 20:
                return this.updateOffset(p1, p2);
            case 21:
                return this.renderSlider(p1, p2);
            case 22:
                return this.renderHeader(p1, p2);
            case 23:
                return this.renderDivider(p1, p2);
            case 24:
                return this.renderIcon(p1, p2);
            default:
                {
                    // Any other kind: p1 is the menu builder and p2 an Android Context; default
                    // entries and, when possible, text-classification entries are added for the
                    // manager's current text and selection.
                    xc3 manager = (xc3) first;
                    h50 coroutineScope = (h50) second;
                    ua3 menuBuilder = (ua3) p1;
                    Context context = (Context) p2;
                    boolean editable = manager.h();
                    zc annotatedText = manager.k();
                    String text;
                    // No annotated text means no text, and then only the default entries are
                    // added.
                    if (annotatedText != null) {
                        text = annotatedText.j;
                    } else {
                        text = null;
                    }
                    be3 selection = manager.v;
                    be3 mappedSelection;
                    // Both selection ends are mapped through offsetMapping.o: the start from the
                    // high 32 bits, the end from the low 32, then repacked with ls2.a. A range
                    // packing start 3 and end 7 maps each end separately.
                    if (selection != null) {
                        long range = selection.a;
                        n52 offsetMapping = manager.b;
                        long mappedRange = ls2.a(offsetMapping.o((int) (range >> 32)),
                                offsetMapping.o((int) (range & 0xffffffffL)));
                        mappedSelection = new be3(mappedRange);
                    } else {
                        mappedSelection = null;
                    }
                    md2 classifierState = manager.i;
                    // Every path below calls defaultItems.b exactly once, so the default entries
                    // are always present.
                    vb defaultItems = new vb(manager, coroutineScope, context, 12);
                    wi0 classifierKey = sd2.a;
                    // The classification path needs API 28 or later, text and a mapped selection,
                    // and a classifier state that is a qd2; the instanceof check also rules out
                    // null.
                    if (Build.VERSION.SDK_INT >= 28 && text != null && mappedSelection != null && classifierState != null
                            && classifierState instanceof qd2) {
                        qd2 classifier = (qd2) classifierState;
                        long range = mappedSelection.a;
                        Object itemKey = classifier.h;
                        k12 pending = classifier.e;
                        // Only while pending.g() is true is the cached ta3 read; its
                        // classification is used only if its range matches via be3.b and its text
                        // via u71.l, and pending.b(null) is then called.
                        if (pending.g()) {
                            ta3 value = (ta3) classifier.g.getValue();
                            classification = value != null && be3.b(range, value.b) && u71.l(text, value.a)
                                    ? value.c : null;
                            pending.b(null);
                        }
                        if (classification == null) {
                            defaultItems.b(menuBuilder);
                        } else {
                            // A classification with actions gets a kb3 entry at index 0 before the
                            // defaults; one without actions gets a -1 entry only if it has an icon
                            // or a label and also an intent or a click listener.
                            if (!classification.getActions().isEmpty()) {
                                kb3 item = new kb3(itemKey, classification, 0);
                                menuBuilder.a.a(item);
                            } else if ((classification.getIcon() != null
                                    || !TextUtils.isEmpty(classification.getLabel())) && (classification.getIntent()
                                    != null || classification.getOnClickListener() != null)) {
                                kb3 item = new kb3(itemKey, classification, -1);
                                menuBuilder.a.a(item);
                            }
                            defaultItems.b(menuBuilder);
                            List<RemoteAction> actions = classification.getActions();
                            int size = actions.size();
                            // Actions from index 1 on are added after the default entries, since
                            // index 0 was already added before them; with 3 actions, entry 0 comes
                            // first and entries 1 and 2 follow the defaults.
                            for (; actionIndex < size; actionIndex++) {
                                RemoteAction action = actions.get(actionIndex);
                                if (actionIndex > 0) {
                                    kb3 item = new kb3(itemKey, classification, actionIndex);
                                    menuBuilder.a.a(item);
                                }
                            }
                        }
                        // u62.u always runs on this path, since text and mappedSelection were
                        // checked non-null to enter it.
                        u62.u(menuBuilder, context, editable, text, mappedSelection.a);
                    } else {
                        // Outside the classification path u62.u runs only when both text and a
                        // mapped selection exist.
                        defaultItems.b(menuBuilder);
                        if (text != null && mappedSelection != null) {
                            u62.u(menuBuilder, context, editable, text, mappedSelection.a);
                        }
                    }
                    return unit;
                }
        }
    }

    /**
     * The argument order differs from the fields: content goes into second and scope into first;
     * kind 0 uses this to build its kind-1 wrapper.
     */
    public ContentLambda(ly content, Object scope, int kind) {
        this.kind = kind;
        this.second = content;
        this.first = scope;
    }

    /**
     * kind comes last in this constructor; first and second are stored in the order given.
     */
    public ContentLambda(Object first, Object second, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
