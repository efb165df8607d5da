package com.daltelix.minimalmusic;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import unnamed.SavedStateOwnerLookup;
import unnamed.BaseActivity;
import unnamed.EdgeToEdgeMarkerView;
import unnamed.ViewModelStoreOwnerLookup;
import unnamed.ActivityContentDefaults;
import unnamed.BarStyle;
import unnamed.EdgeToEdgeSupport;
import unnamed.EdgeToEdgeImpl;
import unnamed.EdgeToEdgeImpl28;
import unnamed.MutableState;
import unnamed.EdgeToEdgeImpl29;
import unnamed.EdgeToEdgeImpl30;
import unnamed.EdgeToEdgeImpl35;
import unnamed.ArrayUtils;
import unnamed.ComposableLambdaHolder;
import unnamed.ComposeHostView;
import unnamed.ActivityContent;
import unnamed.LifecycleOwnerLookup;
import unnamed.IndexedRunnable;
import unnamed.IndexedLambda;

/**
 * Single activity hosting the composable UI. openPlayerState carries the request to show the
 * player, taken from the launch intent or a later intent.
 */
public final class MainActivity extends BaseActivity {
    public static final int ZERO_VALUE = 0;
    public final MutableState openPlayerState;

    public MainActivity() {
        // Starts false, so the player stays closed unless an intent asks for it.
        this.openPlayerState = ArrayUtils.createState(Boolean.FALSE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // Same extra key that PlaybackService puts on its session activity intent; changing one
        // without the other stops the player from opening. A missing extra reads as false.
        boolean shouldOpenPlayer = intent.getBooleanExtra("com.example.minimalmusic.extra.OPEN_PLAYER", false);
        // Written here even when false; onNewIntent, by contrast, only ever sets it to true.
        this.openPlayerState.updateState(null, shouldOpenPlayer);
        BarStyle dark = new BarStyle(0, 0, new IndexedLambda(11));
        BarStyle light = new BarStyle(EdgeToEdgeSupport.defaultLightScrim, EdgeToEdgeSupport.defaultDarkScrim,
                new IndexedLambda(11));
        Window window = this.getWindow();
        final View decorView = window.getDecorView();
        // Pick the edge-to-edge implementation for this API level once and cache it.
        EdgeToEdgeImpl impl = EdgeToEdgeSupport.impl;
        if (impl == null) {
            int sdk = Build.VERSION.SDK_INT;
            // Thresholds are checked highest first, so the first match wins; reordering would let
            // an older implementation shadow a newer one.
            if (sdk >= 35) {
                impl = new EdgeToEdgeImpl35();
            } else if (sdk >= 30) {
                impl = new EdgeToEdgeImpl30();
            } else if (sdk >= 29) {
                impl = new EdgeToEdgeImpl29();
            } else if (sdk >= 28) {
                impl = new EdgeToEdgeImpl28();
            } else {
                impl = new EdgeToEdgeImpl();
            }
            EdgeToEdgeSupport.impl = impl;
        }
        final IndexedRunnable runnable = new IndexedRunnable(impl, dark, light, this, decorView, 2);
        // Add a hidden marker view tagged with the implementation unless the decor view already has one.
        ViewGroup decorGroup = (ViewGroup) decorView;
        boolean hasMarker = false;
        for (int index = 0; index < decorGroup.getChildCount(); index++) {
            View child = decorGroup.getChildAt(index);
            // A null child inside the counted range is treated as an index error rather than
            // skipped.
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            // A marker is recognized only by its tag type, so any child tagged with an
            // EdgeToEdgeImpl counts, whichever instance it holds.
            if (child.getTag() instanceof EdgeToEdgeImpl) {
                hasMarker = true;
                break;
            }
        }
        if (!hasMarker) {
            Context context = decorGroup.getContext();
            // The marker keeps the runnable; GONE plus setWillNotDraw keep it out of layout and
            // drawing.
            View markerView = new EdgeToEdgeMarkerView(runnable, context);
            markerView.setTag(impl);
            markerView.setVisibility(View.GONE);
            markerView.setWillNotDraw(true);
            decorGroup.addView(markerView);
        }
        // Applied right away as well, whether or not a marker was added.
        runnable.run();
        final Window edgeToEdgeWindow = this.getWindow();
        impl.adjustWindow(edgeToEdgeWindow);
        ActivityContent appContent = new ActivityContent(this, 0);
        ComposableLambdaHolder content = new ComposableLambdaHolder(appContent, true, 832902306);
        ViewGroup.LayoutParams contentView = ActivityContentDefaults.layoutParams;

        // `window.decorView.content` is the `ViewGroup` to which the content view
        // is supposed to be added (via `setContentView`). Check if a previous
        // invocation of `setContentView` already created a compose view in there.
        View root = ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);

        ComposeHostView view;
        // Reusing an existing host only swaps its content instead of stacking a second view under
        // the content root.
        if (root instanceof ComposeHostView) {
            view = (ComposeHostView) root;
        } else {
            view = null;
        }

        if (view != null) {
            view.setParentCompositionContext(null);
            view.setContent(content);
        } else {
            ComposeHostView composeView = new ComposeHostView(this);
            // Set content and parent before setContentView
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            // Owners are attached only where none is found, so owners already present on the decor
            // view are kept; this has to happen before setContentView attaches the new view.
            View rootDecorView = this.getWindow().getDecorView();
            if (LifecycleOwnerLookup.find(rootDecorView) == null) {
                rootDecorView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewModelStoreOwnerLookup.find(rootDecorView) == null) {
                rootDecorView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (SavedStateOwnerLookup.find(rootDecorView) == null) {
                rootDecorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            view = composeView;
            this.setContentView(view, contentView);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first so getIntent, and any later recreation, sees the newest intent.
        this.setIntent(intent);
        Intent storedIntent = this.getIntent();

        boolean shouldOpenPlayer = storedIntent
                .getBooleanExtra("com.example.minimalmusic.extra.OPEN_PLAYER", false);
        // A false or missing extra leaves the current state untouched, so a plain relaunch never
        // closes an open player.
        if (shouldOpenPlayer) {
            this.openPlayerState.updateState(null, Boolean.TRUE);
        }
    }
}
