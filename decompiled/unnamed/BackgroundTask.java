/*
 * Bundles many unrelated one-shot actions behind one ValueProvider: a constructor stores an
 * integer label plus a receiver and an argument, and resume() switches on the label, casts both
 * objects to the types that branch expects and runs it. Most branches change shared state (refs,
 * registries, listener maps, view-model flows) and return UnitValue.INSTANCE. Others build and
 * return a value, such as a slot search result, a fetched text body, a probe of a media source's
 * first bytes, or a packed position. The label must agree with the receiver and argument types, or
 * the casts throw ClassCastException, and any throwable leaves resume() unchecked through
 * sneakyThrow.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;
import android.view.textclassifier.TextClassification;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one of several small actions, picked by {@code label}, on {@code receiver} and {@code argument}.
 */
public final class BackgroundTask implements ValueProvider {

    /**
     * Selects the branch in resume(): values 0 to 23 pick their own case, and any other value runs
     * the default selection-handle branch.
     */
    public final int label;
    /**
     * First operand of the chosen branch, cast to whatever type that case expects.
     */
    public final Object receiver;
    /**
     * Second operand of the chosen branch; its type likewise depends on the label.
     */
    public final Object argument;

    /**
     * Presets label 13, so resume() fetches the start of the source and probes it together with
     * the given duration.
     */
    public BackgroundTask(HttpClient api, PlaybackSource source, Long duration) {
        this.label = 13;
        this.receiver = source;
        this.argument = duration;
    }

    @Override
    public final Object resume() {
        // Wrapping the whole switch lets the checked IOExceptions from cases 12 and 13 escape
        // through sneakyThrow even though resume() declares none.
        try {
            switch (this.label) {
                case 0:
                    ((ValueRef) this.receiver).value = ((ValueProvider) this.argument).resume();
                    return UnitValue.INSTANCE;
                case 1:
                    ((ValueConsumer) this.receiver).accept(this.argument);
                    return UnitValue.INSTANCE;
                case 2:
                    ((ProviderHolder) this.receiver).provider = (ValueProvider) this.argument;
                    return UnitValue.INSTANCE;
                case 3: {
                    ShapeNode node = (ShapeNode) this.receiver;
                    NodeDrawScope scope = (NodeDrawScope) this.argument;
                    // Recomputes the outline from the scope's current draw size and layout
                    // direction, replacing any earlier outline on the node.
                    node.outline = node.shape.createOutline(scope.drawScope.getSize(), scope.getLayoutDirection(), scope);
                    return UnitValue.INSTANCE;
                }
                case 4: {
                    ListenerRegistration registration = (ListenerRegistration) this.receiver;
                    ListenerHandle handle = (ListenerHandle) this.argument;
                    ListenerRegistry registry = registration.registry;
                    // Removal and the empty check share the registry lock so no concurrent add can
                    // fall between them; stop() runs only when this handle was really present and
                    // was the last, so removing the same handle twice does not stop it again.
                    synchronized (registry.lock) {
                        if (registry.listeners.remove(handle) && registry.listeners.isEmpty()) {
                            registry.stop();
                        }
                    }
                    return UnitValue.INSTANCE;
                }
                case 5: {
                    FieldValue currentState = (FieldValue) this.receiver;
                    ObservableState state = (ObservableState) this.argument;
                    // Writes currentState only when its selection or composition differs from the
                    // stored value, so equal values cause no state write.
                    if (!TextRanges.packedEquals(currentState.selection, ((FieldValue) state.getValue()).selection)
                            || !Assertions.areEqual(currentState.composition, ((FieldValue) state.getValue()).composition)) {
                        state.setValue(currentState);
                    }
                    return UnitValue.INSTANCE;
                }
                case 6: {
                    DraftMessage draftMessage = (DraftMessage) this.receiver;
                    UUID draftId = (UUID) this.argument;
                    ScopeExecutor applicationScope = draftMessage.applicationScope;
                    // The deletion for this draft id is handed to the application scope first,
                    // then scheduling is recomputed from the draft's settings, scope and handlers.
                    ActionThunk deleteAction = new ActionThunk(8, draftMessage, draftId);
                    applicationScope.execute(new RunnableThunk(27, deleteAction));
                    Scheduling.reschedule(draftMessage.settings, draftMessage.applicationScope, draftMessage.handlers);
                    return UnitValue.INSTANCE;
                }
                case 7: {
                    SourceFactory factory = (SourceFactory) this.receiver;
                    FactoryContext context = (FactoryContext) this.argument;
                    // Only wraps factory and context in a lazy value; the initializer is not run
                    // here.
                    return Lazies.create(new PairedInitializer(factory, context));
                }
                case 8: {
                    // Scans the slot table for the first group that refers to the target by its
                    // key or by one of its slots, then returns the path to that spot together with
                    // the composition root.
                    CompositionRef compositionRef = (CompositionRef) this.receiver;
                    Object target = this.argument;
                    CompositionHost composition = compositionRef.composition;
                    SlotStore slotTable = composition.slotTable;
                    SlotCursor cursor = slotTable.openReader();
                    GroupSlot found = null;
                    try {
                        // Find the first group whose key, or one of whose slots, refers to the target.
                        search:
                        for (int group = 0; group < slotTable.groupCount; group++) {
                            if (cursor.hasObjectKey(group)) {
                                Object key = cursor.objectKey(group);
                                KeyedValue keyed = key instanceof KeyedValue ? (KeyedValue) key : null;
                                // Matching is by identity, against either the object itself or the
                                // value wrapped in a KeyedValue; equals is never called.
                                if (key == target || (keyed != null ? keyed.value : null) == target) {
                                    // A key match records a null slot, meaning the group itself
                                    // rather than one of its slots.
                                    found = new GroupSlot(group, null);
                                    break;
                                }
                            }
                            int[] groups = cursor.groups;
                            int dataStart = GroupLayout.dataIndex(group, groups);
                            int next = group + 1;
                            // A group's slots end where the next group's data begins (field 4 of
                            // that group's five-int record), or at the cursor's total slot count
                            // for the last group; for example, dataStart 10 and groups[2 * 5 + 4]
                            // = 14 give group 1 four slots.
                            int slotCount = (next < cursor.groupCount ? groups[next * 5 + 4] : cursor.slotCount) - dataStart;
                            for (int slot = 0; slot < slotCount; slot++) {
                                Object value = cursor.slotAt(group, slot);
                                KeyedValue keyed = value instanceof KeyedValue ? (KeyedValue) value : null;
                                if (value == target || (keyed != null ? keyed.value : null) == target) {
                                    found = new GroupSlot(group, slot);
                                    // The labeled break leaves both loops at the first slot hit.
                                    break search;
                                }
                            }
                        }
                    } finally {
                        // The reader is closed on every exit, including a throw from a lookup or
                        // cast.
                        cursor.close();
                    }
                    List list;
                    if (found != null) {
                        int group = found.group;
                        Integer slot = found.slot;
                        // A second reader is opened only after the first is closed, and is used to
                        // collect the path to the hit.
                        SlotCursor pathCursor = slotTable.openReader();
                        ArrayList path;
                        try {
                            path = Assertions.collectSlotPath(pathCursor, group, slot);
                        } finally {
                            pathCursor.close();
                        }
                        // The path is followed by the composition's trailing entries.
                        list = ListOps.concat(path, composition.trailingEntries());
                    } else {
                        // With no match the list is empty, but the result still carries the
                        // composition root.
                        list = EmptyListValue.INSTANCE;
                    }
                    return new SlotSearchResult(list, composition.root);
                }
                case 9: {
                    // Evaluates the provider to get the anchor, computes its offset and packs the
                    // result into a long.
                    long packed = Support.toPacked(((OffsetCalculator) this.receiver)
                            .calculate((AnchorInfo) ((ValueProvider) this.argument).resume()));
                    return new PackedLong(packed);
                }
                case 10: {
                    EventHub hub = (EventHub) this.receiver;
                    Subscriber subscriber = (Subscriber) this.argument;
                    hub.subscribers.remove(subscriber);
                    return UnitValue.INSTANCE;
                }
                case 11:
                    ((ValueRef) this.receiver).value = ResultChecker.derive((Computation) this.argument, EqualityPolicy.DEFAULT);
                    return UnitValue.INSTANCE;
                case 12: {
                    // Downloads the URL and returns its body as UTF-8 text.
                    String url = (String) this.argument;
                    HttpURLConnection conn = HttpClient.openConnection(url);
                    try {
                        // A failed response throws here, before any body is read.
                        HttpClient.ensureSuccess(conn, url);
                        InputStream stream = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8), 8192);
                        String body;
                        try {
                            StringBuilder sb = new StringBuilder();
                            final char[] sbuf = new char[8192];
                            // At most 2,000,001 chars are read: each read is capped so the builder
                            // never passes that, and the one char over the 2,000,000 limit is what
                            // reveals an oversized body; with 1,999,990 chars held, the next read
                            // asks for at most 11.
                            while (sb.length() <= 2000000) {
                                int n = reader.read(sbuf, 0, Math.min(8192, 2000001 - sb.length()));
                                if (n < 0) {
                                    break;
                                }
                                sb.append(sbuf, 0, n);
                            }
                            body = sb.toString();
                            if (body.length() > 2000000) {
                                // An oversized body fails with an IOException rather than being
                                // returned truncated.
                                throw new IOException("在线音源响应过大");
                            }
                        } catch (Throwable throwable) {
                            // On failure the reader is closed through closeFinally with the
                            // failure passed along, then the original throwable is rethrown.
                            Support.closeFinally(reader, throwable);
                            throw throwable;
                        }
                        reader.close();
                        return body;
                    } finally {
                        // The connection is disconnected on success and on failure.
                        conn.disconnect();
                    }
                }
                case 13: {
                    PlaybackSource playbackSource = (PlaybackSource) this.receiver;
                    Long duration = (Long) this.argument;
                    String url = playbackSource.url;
                    HttpURLConnection conn = HttpClient.openConnection(url);
                    // The source's own headers are copied first; the Range header set next
                    // replaces any Range among them and asks for bytes 0 to 131071, the first
                    // 131072 bytes.
                    for (Map.Entry entry : (Set<Map.Entry>) playbackSource.headers.entrySet()) {
                        conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                    }
                    conn.setRequestProperty("Range", "bytes=0-131071");
                    try {
                        HttpClient.ensureSuccess(conn, url);
                        String contentRange = conn.getHeaderField("Content-Range");
                        Long total;
                        // The total size is taken after the last '/' of Content-Range, so "bytes
                        // 0-131071/5242880" gives 5242880; a missing header or a non-numeric tail
                        // falls through to the other sources.
                        if (contentRange == null
                                || (total = NumberParsing.toLongOrNull(StringSplitter.substringAfterLast(contentRange, '/', contentRange))) == null) {
                            long contentLengthLong = conn.getContentLengthLong();
                            total = contentLengthLong;
                            // Content-Length counts only on a 200 with a positive length, because
                            // a ranged reply's length would cover just the range; otherwise the
                            // source's own contentLength is used, which may itself be null.
                            if (conn.getResponseCode() != 200 || contentLengthLong <= 0L) {
                                total = null;
                            }
                            if (total == null) {
                                total = playbackSource.contentLength;
                            }
                        }
                        InputStream stream = conn.getInputStream();
                        byte[] bytes;
                        try {
                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            byte[] buffer = new byte[8192];
                            // Stops at 131072 bytes even if the server ignored Range and sent the
                            // whole file.
                            while (output.size() < 131072) {
                                int read = stream.read(buffer, 0, Math.min(8192, 131072 - output.size()));
                                if (read < 0) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                            bytes = output.toByteArray();
                        } catch (Throwable throwable) {
                            Support.closeFinally(stream, throwable);
                            throw throwable;
                        }
                        Support.closeFinally(stream, null);
                        // Probes the source from this prefix, the total size found (possibly null)
                        // and the duration.
                        return SourceProbe.fromPrefix(playbackSource, bytes, total, duration);
                    } finally {
                        conn.disconnect();
                    }
                }
                case 14: {
                    ScopeOwner owner = (ScopeOwner) this.receiver;
                    ScopeSettings settings = (ScopeSettings) this.argument;
                    // The new handle starts with an empty entries value.
                    return new ScopedHandle(owner, EmptyEntriesValue.INSTANCE, settings);
                }
                case 15: {
                    MusicViewModel musicViewModel = (MusicViewModel) this.receiver;
                    SearchType searchType = (SearchType) this.argument;
                    MutableFlowState typeState = musicViewModel.searchType;
                    // The type flow is updated first, then the search state is rebuilt from the
                    // current query and the new type.
                    typeState.updateState(null, searchType);
                    MutableFlowState searchState = musicViewModel.searchState;
                    SearchUiState newState = new SearchUiState((String) musicViewModel.searchQuery.getValue(), searchType, 28);
                    searchState.updateState(null, newState);
                    return UnitValue.INSTANCE;
                }
                case 16: {
                    UsageTracker tracker = (UsageTracker) this.receiver;
                    DeferredAction action = (DeferredAction) this.argument;
                    // The action runs only while the tracker counts no active users; otherwise
                    // nothing happens.
                    if (((Counter) tracker.activeCount).get() == 0) {
                        action.run();
                    }
                    return UnitValue.INSTANCE;
                }
                case 17:
                    ((ValueCallback) this.receiver).invoke(
                            StringSplitter.trim((String) ((ObservableState) this.argument).getValue()).toString());
                    return UnitValue.INSTANCE;
                case 18: {
                    PackedSet set = (PackedSet) this.receiver;
                    ElementVisitor visitor = (ElementVisitor) this.argument;
                    Object[] elements = set.elements;
                    long[] metadata = set.metadata;
                    // The scan covers metadata words 0 through length - 2; an array shorter than
                    // two words means nothing is visited.
                    int lastIndex = metadata.length - 2;
                    // Visits every occupied slot; each metadata word describes eight slots.
                    if (lastIndex >= 0) {
                        int index = 0;
                        while (true) {
                            long word = metadata[index];
                            // A word is skipped when every byte has its high bit set and its low
                            // bit clear, since such a word holds no occupied slot.
                            if ((~word << 7 & word & 0x8080808080808080L) != 0x8080808080808080L) {
                                // Every word before the last covers 8 slots, while on the last one
                                // ~(index - lastIndex) is -1, whose top bit yields 1, so count is
                                // 7.
                                int count = 8 - (~(index - lastIndex) >>> 31);
                                for (int slot = 0; slot < count; slot++) {
                                    // A byte below 128, with its high bit clear, marks an occupied
                                    // slot, whose element is at index * 8 + slot.
                                    if ((0xffL & word) < 128L) {
                                        visitor.visit(elements[(index << 3) + slot]);
                                    }
                                    word >>= 8;
                                }
                                // A partial count can only come from the last word, so the scan
                                // ends there.
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (index == lastIndex) {
                                break;
                            }
                            index++;
                        }
                    }
                    return UnitValue.INSTANCE;
                }
                case 19: {
                    RegexWrapper pattern = (RegexWrapper) this.receiver;
                    String input = (String) this.argument;
                    Matcher matcher = ((Pattern) pattern.pattern).matcher(input);
                    // Searches from position 0 and returns null when there is no match.
                    return matcher.find(0) ? new RegexMatch(matcher, input) : null;
                }
                case 20: {
                    ValueProvider valueProvider = (ValueProvider) this.argument;
                    ObservableState state = (ObservableState) this.receiver;
                    // A true flag is just cleared and the provider is skipped, so a set flag
                    // swallows one call.
                    if ((Boolean) state.getValue()) {
                        state.setValue(Boolean.FALSE);
                    } else {
                        valueProvider.resume();
                    }
                    return UnitValue.INSTANCE;
                }
                case 21: {
                    NetworkListener listener = (NetworkListener) this.receiver;
                    ConnectivityManager connectivityManager = (ConnectivityManager) this.argument;
                    // The shared callback is unregistered, and its cached network and capabilities
                    // are cleared, only when the last listener leaves under the shared lock; the
                    // next registration then starts with no stale state.
                    synchronized (SharedNetworkCallback.LOCK) {
                        Map listeners = SharedNetworkCallback.LISTENERS;
                        listeners.remove(listener);
                        if (listeners.isEmpty()) {
                            WorkLogger.get().debug(NetworkTags.TAG, "NetworkRequestConstraintController unregister shared callback");
                            connectivityManager.unregisterNetworkCallback(SharedNetworkCallback.CALLBACK);
                            SharedNetworkCallback.lastCapabilities = null;
                            SharedNetworkCallback.lastNetwork = null;
                            SharedNetworkCallback.registered = false;
                        }
                    }
                    return UnitValue.INSTANCE;
                }
                case 22: {
                    Context context = (Context) this.receiver;
                    TextClassification textClassificationResult = (TextClassification) this.argument;
                    String text = textClassificationResult.getText();
                    // The request code comes from the text's hash (0 for null text), so different
                    // texts get separate PendingIntents, while FLAG_UPDATE_CURRENT refreshes the
                    // intent for the same text.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, text != null ? text.hashCode() : 0,
                            textClassificationResult.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // From API 34 the send carries options allowing a background activity start,
                    // and a cancellation there is only logged; on older versions a
                    // CanceledException leaves resume() unchecked.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        try {
                            pendingIntent.send(ActivityOptionsHelper.allowBackgroundActivityStart(ActivityOptions.makeBasic()).toBundle());
                        } catch (PendingIntent.CanceledException e) {
                            Log.e("TextClassification", "error sending pendingIntent: " + pendingIntent + " error: " + e);
                        }
                    } else {
                        pendingIntent.send();
                    }
                    return UnitValue.INSTANCE;
                }
                case 23: {
                    TaskScope scope = (TaskScope) this.receiver;
                    ValueCallback callback = (ValueCallback) this.argument;
                    // Launches the callback block on the scope with StartMode.UNDISPATCHED.
                    CoroutineSupport.launch(scope, null, StartMode.UNDISPATCHED, new CallbackBlock(callback, null, 12), 1);
                    return UnitValue.INSTANCE;
                }
                default: {
                    SelectionController controller = (SelectionController) this.receiver;
                    // The high 32 bits of the packed size are read below as a width.
                    long size = ((PackedSize) ((ObservableState) this.argument).getValue()).packed;
                    PositionValue currentDragPosition = controller.getCurrentDragPosition();
                    // This constant is returned unchanged whenever no handle position can be
                    // computed.
                    long position = 9205357640488583168L;
                    if (currentDragPosition != null) {
                        long dragPosition = currentDragPosition.packed;
                        StyledText visibleText = controller.getVisibleText();
                        if (visibleText != null && visibleText.text.length() != 0) {
                            HandleKind handle = (HandleKind) controller.draggingHandle.getValue();
                            int branch;
                            // With no handle being dragged the branch stays -1 and the initial
                            // position is kept.
                            if (handle == null) {
                                branch = -1;
                            } else {
                                branch = SelectionSwitchMaps.HANDLE_KIND[handle.ordinal()];
                            }
                            if (branch != -1) {
                                long offsetBits;
                                // Branches 1 and 2 use the high half of the selection, branch 3
                                // the low half, and any other value fails through
                                // noWhenBranchMatched.
                                if (branch != 1 && branch != 2) {
                                    if (branch != 3) {
                                        Failures.noWhenBranchMatched();
                                        return null;
                                    }
                                    long selection = controller.getFieldValue().selection;
                                    int marker = TextRanges.MARKER;
                                    offsetBits = selection & 0xffffffffL;
                                } else {
                                    long selection = controller.getFieldValue().selection;
                                    int marker = TextRanges.MARKER;
                                    offsetBits = selection >> 32;
                                }
                                int offset = (int) offsetBits;
                                LayoutState layoutState = controller.layoutState;
                                if (layoutState != null) {
                                    LayoutResult textLayoutResult = layoutState.getLayoutResult();
                                    if (textLayoutResult != null) {
                                        LayoutState currentState = controller.layoutState;
                                        if (currentState != null) {
                                            StyledText annotatedString = (StyledText) currentState.textDelegate.text;
                                            if (annotatedString != null) {
                                                // The offset is mapped into the transformed text and
                                                // clamped to that text's length.
                                                int transformed = Ranges.clampInt(controller.offsetMapping.originalToTransformed(offset),
                                                        0, annotatedString.text.length());
                                                float dragX = Float.intBitsToFloat((int) (textLayoutResult.toLayoutPosition(dragPosition) >> 32));
                                                MultiLineLayout multiParagraph = textLayoutResult.lines;
                                                LineTable lineTable = multiParagraph.lineIndex;
                                                int line = lineTable.lineForOffset(transformed);
                                                float lineLeft = multiParagraph.lineLeft(line);
                                                float lineRight = multiParagraph.lineRight(line);
                                                // The drag x is clamped to the line's horizontal
                                                // extent, whichever side is smaller.
                                                float x = Ranges.clampFloat(dragX, Math.min(lineLeft, lineRight), Math.max(lineLeft, lineRight));
                                                // The position is kept only when the size is zero or
                                                // the drag lies within half the width of the clamped
                                                // x; with width 40, dragX 130 and a line ending at
                                                // 100, the gap of 30 exceeds 20, so the initial
                                                // value stays.
                                                if (PackedSize.equal(size, 0L)
                                                        || !(Math.abs(dragX - x) > (int) (size >> 32) / 2)) {
                                                    float lineTop = lineTable.lineTop(line);
                                                    float centerY = (lineTable.lineBottom(line) - lineTop) / 2.0F + lineTop;
                                                    // Packs x into the high 32 bits and the line's
                                                    // vertical center into the low 32 bits.
                                                    position = (long) Float.floatToRawIntBits(x) << 32
                                                            | Float.floatToRawIntBits(centerY) & 0xffffffffL;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return new PositionValue(position);
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * General form: the caller must pair the label with a receiver and argument of the types that
     * case casts to.
     */
    public BackgroundTask(int label, Object receiver, Object argument) {
        this.label = label;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Fixes label 20: toggle off the flag, or run the provider when the flag is false.
     */
    public BackgroundTask(ValueProvider argument, ObservableState receiver) {
        this.label = 20;
        this.argument = argument;
        this.receiver = receiver;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable passes through untouched; the
        // RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
