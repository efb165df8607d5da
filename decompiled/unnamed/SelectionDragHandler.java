/*
 * Moves a collapsed text cursor in response to drag gestures, keeping its drag bookkeeping in the
 * shared FieldSelectionManager. onStart records the clamped start position and sets the Cursor
 * handle. onDrag accumulates deltas and writes a new selection to the text buffer whenever the
 * offset under the pointer changes. onStop and onRelease clear the dragging handle and drag
 * position, and onUp and onCancel do nothing.
 */
package unnamed;

public final class SelectionDragHandler implements DragObserver {
    public final FieldSelectionManager state;

    public SelectionDragHandler(FieldSelectionManager state) {
        this.state = state;
    }

    @Override
    public final void onUp() {
    }

    @Override
    public final void onStop() {
        this.state.setDraggingHandle((SelectionHandle) null);
        this.state.setCurrentDragPosition((PointOffset) null);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onRelease() {
        this.state.setDraggingHandle((SelectionHandle) null);
        this.state.setCurrentDragPosition((PointOffset) null);
    }

    @Override
    public final void onStart(long downPosition, HapticFeedbackSink hapticFeedback) {
        // Starts from the handle position for true, normalized, and does nothing further unless a
        // layout result is available.
        long startOffset = OffsetUtils.normalize(this.state.handlePosition(true));
        FieldSelectionManager state = this.state;
        TextLayoutHolder layoutHolder = state.layoutState;
        if (layoutHolder != null) {
            LayoutResult layoutResult = layoutHolder.getLayoutResult();
            if (layoutResult != null) {
                state.dragBeginPosition = layoutResult.clampPosition(startOffset);
                this.state.setCurrentDragPosition(new PointOffset(this.state.dragBeginPosition));
                // Resetting the total matters because onDrag places the pointer at the begin
                // position plus this running total.
                this.state.dragTotalDistance = 0;
                this.state.setDraggingHandle(SelectionHandle.Cursor);
                this.state.updateToolbar(false);
            }
        }
    }

    @Override
    public final void onDrag(long delta) {
        FieldSelectionManager state = this.state;
        // The delta is added even when no layout is available, so later drags still include it.
        state.dragTotalDistance = PointOffset.plus(state.dragTotalDistance, delta);
        TextLayoutHolder layoutHolder = state.layoutState;
        if (layoutHolder != null) {
            LayoutResult layoutResult = layoutHolder.getLayoutResult();
            if (layoutResult != null) {
                long textOffset = PointOffset.plus(this.state.dragBeginPosition, this.state.dragTotalDistance);
                this.state.setCurrentDragPosition(new PointOffset(textOffset));
                // The layout offset under the drag position is in transformed text and is mapped
                // back to the original text before use.
                int targetOffset = this.state.offsetMapping.transformedToOriginal(layoutResult.offsetForPosition(this.state.getDragPosition().packedValue, true));
                long newSelection = TextRangeUtils.packRange(targetOffset, targetOffset);
                if (!SelectionRange.packedEquals(newSelection, this.state.getValue().selection)) {
                    TextLayoutHolder updatedLayoutHolder = this.state.layoutState;
                    // Haptic feedback fires when there is no layout holder or when its handles are
                    // visible.
                    if (updatedLayoutHolder == null || ((Boolean) updatedLayoutHolder.handlesVisible.getValue()).booleanValue()) {
                        ActionHandler2 actionHandler = this.state.hapticFeedback;
                        if (actionHandler != null) {
                            ((EventDispatcher) actionHandler).perform(9);
                        }
                    }
                    MutableTextBuffer mutableTextBuffer = this.state.textBuffer;
                    TextBuffer currentValue = this.state.getValue();
                    // Only the selection changes; the text is carried over from the current value,
                    // and previousSelection records the new collapsed range.
                    mutableTextBuffer.update(FieldSelectionManager.createValue(currentValue.text, newSelection));
                    this.state.previousSelection = new SelectionRange(newSelection);
                }
            }
        }
    }
}
