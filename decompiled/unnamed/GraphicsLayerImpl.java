/*
 * Layer for an owner view that caches a 4x4 transform and its inverse. The transform is built from
 * its renderer's translation, rotation and scale around a pivot. setPosition passes changes
 * straight to the renderer, while setSize and invalidate only mark the layer invalidated.
 * Invalidation is tracked in the owner view's dirty layer set, or in a separate postponed set
 * while the view is drawing content. applyProperties moves the pending size and pivot into the
 * shared LayerState, records drawing through the renderer, then clears the flag. getMatrix
 * rebuilds only when isMatrixDirty is set, and getInverseMatrix derives its result from that
 * matrix.
 */
package unnamed;

import android.view.ViewParent;

public final class GraphicsLayerImpl implements OwnedLayer {

    public final OwnerView ownerView;
    public final LayerCallback invalidateAction;
    /**
     * Packed size with width in the high 32 bits and height in the low 32 bits, as unpacked in
     * applyProperties.
     */
    public long size;
    public int mode;

    public boolean isInvalidated;
    /**
     * Holds the result of MatrixMath.isIdentity for the last rebuilt matrix, not a general
     * invertibility test.
     */
    public boolean isInvertible;
    public ComposeFunction2 drawBlock;
    /**
     * Fractional pivot packed as two float bit patterns; unless it equals PivotOrigins.DEFAULT,
     * applyProperties multiplies it by the size to get a pivot offset in pixels.
     */
    public long pivot;
    public RadixHelper pendingCallback;

    /**
     * Inverse buffer, allocated on first use; a NaN in element 0 records that the last inversion
     * failed.
     */
    public float[] cachedInverse;

    public final float[] matrixBuffer;
    public boolean isMatrixDirty;
    public boolean isInverseDirty;
    public boolean isReleased;
    public DensityScope density;
    public LayoutDir layoutDirection;
    public ValueProvider lifecycleCallback;
    public final CanvasHolder outlineHolder;
    public boolean hasPendingTransform;
    public final LayerContext layerConfig;
    public LayerState layerState;

    public GraphicsLayerImpl(LayerState layerState, LayerContext layerConfig, OwnerView ownerView, ComposeFunction2 drawBlock, ValueProvider lifecycleCallback) {
        this.layerState = layerState;
        this.layerConfig = layerConfig;
        this.ownerView = ownerView;
        this.drawBlock = drawBlock;
        this.lifecycleCallback = lifecycleCallback;
        // width and height both Integer.MAX_VALUE
        size = 9223372034707292159L;
        matrixBuffer = MatrixFactory.create();
        density = DefaultDensity.create();
        layoutDirection = LayoutDir.Ltr;
        outlineHolder = new CanvasHolder();
        pivot = PivotOrigins.DEFAULT;
        isInvertible = true;
        invalidateAction = new LayerCallback(12, this);
    }

    public final float[] getInverseMatrix() {
        float[] array = this.cachedInverse;
        if (array == null) {
            array = MatrixFactory.create();
            this.cachedInverse = array;
        }
        // When the inverse is clean, the NaN marker left by a failed inversion yields null;
        // otherwise the cached array is returned as is.
        if (!isInverseDirty) {
            if (Float.isNaN(array[0])) {
                return null;
            }
        }
        else {
            this.isInverseDirty = false;
            float[] matrix = this.getMatrix();
            // An identity matrix is its own inverse, so the forward buffer itself is returned and
            // the cache array is left untouched.
            if (this.isInvertible) {
                return matrix;
            }
            if (MatrixMath.invertInto(matrix, array)) {
                return array;
            }
            // For a singular matrix, the cache is marked so that later clean calls return null
            // without trying the inversion again.
            array[0] = Float.NaN;
            return null;
        }
        return array;
    }

    public final float[] getMatrix() {
        boolean isMatrixDirty = this.isMatrixDirty;
        float[] matrixBuffer = this.matrixBuffer;
        if (isMatrixDirty) {
            LayerState layerState = this.layerState;
            long pivot = layerState.pivotOffset;
            LayerRenderer renderer = layerState.renderer;
            // unspecified pivot (NaN, NaN) falls back to the center of the size
            if ((0x7FFFFFFF7FFFFFFFL & pivot) == 9205357640488583168L) {
                pivot = MusicJsonUtils.halveBothFloats(SizeConversions.toSize(this.size));
            }
            // Pivot x sits in the high 32 bits and y in the low 32 bits, both as float bit
            // patterns.
            float x = Float.intBitsToFloat((int) (pivot >> 32));
            float y = Float.intBitsToFloat((int) (pivot & 0xFFFFFFFFL));
            float translationX = renderer.getTranslationX();
            float translationY = renderer.getTranslationY();
            float rotationX = renderer.getRotationX();
            float rotationY = renderer.getRotationY();
            float rotationZ = renderer.getRotationZ();
            float scaleX = renderer.getScaleX();
            float scaleY = renderer.getScaleY();
            // Rotation angles are read in degrees and converted to radians.
            double rotationXRad = rotationX * 0.017453292519943295;
            float sinX = (float) Math.sin(rotationXRad);
            float cosX = (float) Math.cos(rotationXRad);
            float negSinX = -sinX;
            // Translation z is zero, so the translation vector is rotated about x here and about y
            // below, giving rotatedTy, rotatedTx and finalTz.
            float rotatedTy = translationY * cosX - 0.0F * sinX;
            float rotatedTz = 0.0F * cosX + translationY * sinX;
            double rotationYRad = rotationY * 0.017453292519943295;
            float sinY = (float) Math.sin(rotationYRad);
            float cosY = (float) Math.cos(rotationYRad);
            float negSinY = -sinY;
            float sinXsinY = sinX * sinY;
            float sinXcosY = sinX * cosY;
            float cosXsinY = cosX * sinY;
            float cosXcosY = cosX * cosY;
            float rotatedTx = rotatedTz * sinY + translationX * cosY;
            float finalTz = rotatedTz * cosY + -translationX * sinY;
            double rotationZRad = rotationZ * 0.017453292519943295;
            float sinZ = (float) Math.sin(rotationZRad);
            float cosZ = (float) Math.cos(rotationZRad);
            float negSinZ = -sinZ;
            // The upper 3x3 combines the x, y and z rotations, with the first row scaled by scaleX
            // and the second by scaleY; the third row carries no scale.
            float m00 = (sinXsinY * sinZ + cosY * cosZ) * scaleX;
            float m01 = sinZ * cosX * scaleX;
            float m02 = (sinZ * sinXcosY + cosZ * negSinY) * scaleX;
            float m10 = (cosZ * sinXsinY + negSinZ * cosY) * scaleY;
            float m11 = cosX * cosZ * scaleY;
            float m12 = (cosZ * sinXcosY + negSinZ * negSinY) * scaleY;
            float m20 = cosXsinY * 1.0F;
            float m21 = negSinX * 1.0F;
            float m22 = cosXcosY * 1.0F;
            if (matrixBuffer.length >= 16) {
                matrixBuffer[0] = m00;
                matrixBuffer[1] = m01;
                matrixBuffer[2] = m02;
                matrixBuffer[3] = 0.0F;
                matrixBuffer[4] = m10;
                matrixBuffer[5] = m11;
                matrixBuffer[6] = m12;
                matrixBuffer[7] = 0.0F;
                matrixBuffer[8] = m20;
                matrixBuffer[9] = m21;
                matrixBuffer[10] = m22;
                matrixBuffer[11] = 0.0F;
                float negX = -x;
                // The translation entries move the pivot to the origin, apply the 3x3, add the
                // rotated translation and move back. Example: no rotation, scaleX 2, zero
                // translation and pivot x 50 give element 12 = 2*(-50) + 50 = -50, so x = 50 maps
                // to 2*50 - 50 = 50 and the pivot stays fixed.
                matrixBuffer[12] = m00 * negX - y * m10 + rotatedTx + x;
                matrixBuffer[13] = m01 * negX - y * m11 + rotatedTy + y;
                matrixBuffer[14] = negX * m02 - y * m12 + finalTz;
                matrixBuffer[15] = 1.0F;
            }
            this.isMatrixDirty = false;
            // With no rotation, scale 1 and zero translation, every term reduces to the identity,
            // so this flag becomes true and getInverseMatrix short-circuits.
            this.isInvertible = MatrixMath.isIdentity(matrixBuffer);
        }
        return matrixBuffer;
    }

    public final void invalidate() {
        // The owner view is asked to redraw only once per invalidation and never after release;
        // setInvalidated then adds the layer to a dirty set.
        if (!isInvalidated && !isReleased) {
            ownerView.invalidate();
            setInvalidated(true);
        }
    }

    public final void setPosition(long position) {
        boolean frameRateSupported = OwnerView.isFrameRateSupported();
        OwnerView ownerView = this.ownerView;
        if (frameRateSupported) {
            ownerView.setRequestedFrameRate(-4.0F);
        }
        LayerState layerState = this.layerState;
        // Position is packed like size, with x high and y low, and the renderer is updated only
        // when the offset has actually changed.
        if (!IntOffsets.areEqual(layerState.topLeft, position)) {
            layerState.topLeft = position;
            long layerSize = layerState.size;
            layerState.renderer.setPosition((int) (position >> 32), (int) (position & 0xFFFFFFFFL), layerSize);
        }
        ViewParent parent = ownerView.getParent();
        if (parent != null) {
            parent.onDescendantInvalidated(ownerView, ownerView);
        }
    }

    public final void setSize(long size) {
        // A size change only stores the new value and invalidates; the renderer receives the size
        // later, in applyProperties.
        if (!IntSizes.areEqual(size, this.size)) {
            if (OwnerView.isFrameRateSupported()) {
                ownerView.setRequestedFrameRate(-4.0F);
            }
            this.size = size;
            invalidate();
        }
    }

    public final void setInvalidated(boolean invalidated) {
        if (invalidated != isInvalidated) {
            isInvalidated = invalidated;
            LayerSet dirtyLayers = ownerView.dirtyLayers;
            boolean drawing = ownerView.isDrawingContent;
            // Clearing the flag while the owner is drawing leaves the layer in both sets; only the
            // flag changes.
            if (!invalidated) {
                if (!drawing) {
                    dirtyLayers.remove(this);
                    LayerSet postponed = ownerView.postponedDirtyLayers;
                    if (postponed != null) {
                        postponed.remove(this);
                        return;
                    }
                }
            }
            else {
                // Outside drawing, the layer goes straight into dirtyLayers; during drawing it
                // goes into a postponed set, which is created on first use.
                if (!drawing) {
                    dirtyLayers.add(this);
                    return;
                }
                LayerSet postponed = ownerView.postponedDirtyLayers;
                if (postponed == null) {
                    postponed = new LayerSet();
                    ownerView.postponedDirtyLayers = postponed;
                }
                postponed.add(this);
            }
        }
    }

    public final void applyProperties() {
        OwnerView.isFrameRateSupported();
        // All work is skipped unless the layer is invalidated.
        if (isInvalidated) {
            // The pivot is rescaled before state.size is overwritten below, because the size
            // mismatch is what triggers it. Example: pivot (0.5, 0.5) with size 200x100 gives
            // offset (100, 50).
            if (pivot != PivotOrigins.DEFAULT && !IntSizes.areEqual(this.layerState.size, this.size)) {
                LayerState pivotState = this.layerState;
                float x = Float.intBitsToFloat((int) (pivot >> 32)) * (int) (this.size >> 32);
                float y = Float.intBitsToFloat((int) (pivot & 0xFFFFFFFFL)) * (int) (this.size & 0xFFFFFFFFL);
                long bits = Float.floatToRawIntBits(x);
                // Repacks with x in the high 32 bits and y in the low 32 bits, masking y so that
                // its sign bits do not spill into x.
                long packed = Float.floatToRawIntBits(y) & 0xFFFFFFFFL | bits << 32;
                if (!Offsets.areEqual(pivotState.pivotOffset, packed)) {
                    pivotState.pivotOffset = packed;
                    pivotState.renderer.setPivotOffset(packed);
                }
            }
            LayerState state = this.layerState;
            DensityScope density = this.density;
            LayoutDir layoutDirection = this.layoutDirection;
            long size = this.size;
            long currentSize = state.size;
            LayerRenderer renderer = state.renderer;
            if (!IntSizes.areEqual(currentSize, size)) {
                state.size = size;
                long topLeft = state.topLeft;
                renderer.setPosition((int) (topLeft >> 32), (int) (0xFFFFFFFFL & topLeft), size);
                // The outline is marked dirty and rebuilt only when its rect size equals the same
                // constant that getMatrix treats as an unspecified pivot.
                if (state.outlineRectSize == 9205357640488583168L) {
                    state.outlineDirty = true;
                    state.configureOutline();
                }
            }
            state.density = density;
            state.layoutDirection = layoutDirection;
            state.drawBlock = invalidateAction;
            // Recording uses the density and layout direction just stored, and the flag is then
            // cleared so the next invalidate registers the layer again.
            renderer.record(density, layoutDirection, state, state.drawLayerBlock);
            setInvalidated(false);
        }
    }
}
