/*
 * Starts the app's Compose UI and turns an OPEN_PLAYER intent extra into a snapshot state flag.
 * onCreate copies the launch intent's extra into openPlayerState before any content is set. It
 * then either reuses a ComposeView already in the content frame or creates one, registering the
 * activity as the view tree's lifecycle, ViewModel store and saved-state owner wherever none is
 * set yet. onNewIntent can only raise the flag to true; it never clears it.
 */
package com.daltelix.minimalmusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import com.daltelix.minimalmusic.ui.ActivityContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainActivity extends ComponentActivity {
    public static final int $stable = 0;
    /**
     * Snapshot state, so any composition that reads it recomposes when it changes; under
     * structural equality, writing the value it already holds does not count as a change.
     */
    public final MutableState<Boolean> openPlayerState;

    public MainActivity() {
        // Starts false, so the flag stays off until an intent carries the extra.
        this.openPlayerState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // The key must match the extra PlaybackService puts on its session intent; a missing extra
        // reads as false.
        boolean shouldOpenPlayer = intent.getBooleanExtra("com.example.minimalmusic.extra.OPEN_PLAYER", false);
        // Set before setContent, so the first composition already sees the launch intent's value.
        this.openPlayerState.setValue(shouldOpenPlayer);
        EdgeToEdge.enable(this);
        ActivityContent appContent = new ActivityContent(this, 0);
        // Wraps ActivityContent, which is given this activity, as a trackable composable lambda
        // that setContent can take.
        @SuppressWarnings("unchecked")
        Function2<Composer, Integer, Unit> content =
                (Function2) ComposableLambdaKt.composableLambdaInstance(832902306, true, appContent);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // `window.decorView.content` is the `ViewGroup` to which the content view
        // is supposed to be added (via `setContentView`). Check if a previous
        // invocation of `setContentView` already created a compose view in there.
        View root = ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);

        ComposeView view;
        // An empty content frame makes getChildAt(0) return null, which fails instanceof, so a
        // non-ComposeView child and no child both lead to a new view.
        if (root instanceof ComposeView) {
            view = (ComposeView) root;
        } else {
            view = null;
        }

        if (view != null) {
            view.setParentCompositionContext(null);
            view.setContent(content);
        } else {
            ComposeView composeView = new ComposeView(this);
            // Set content and parent before setContentView
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            View rootDecorView = this.getWindow().getDecorView();
            // ComposeView looks these owners up from the view tree when it attaches, so they are
            // tagged before setContentView; owners already present are left in place.
            if (ViewTreeLifecycleOwner.get(rootDecorView) == null) {
                rootDecorView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewTreeViewModelStoreOwner.get(rootDecorView) == null) {
                rootDecorView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(rootDecorView) == null) {
                rootDecorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            view = composeView;
            this.setContentView(view, layoutParams);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this newest intent rather than the launch
        // one.
        this.setIntent(intent);

        boolean shouldOpenPlayer = intent
                .getBooleanExtra("com.example.minimalmusic.extra.OPEN_PLAYER", false);
        // A false or missing extra leaves the flag as it is, so a later intent without the extra
        // does not reset it to false.
        if (shouldOpenPlayer) {
            this.openPlayerState.setValue(Boolean.TRUE);
        }
    }
}
