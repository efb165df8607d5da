/*
 * Changes the speed of interleaved audio by overlap-adding pitch periods, then converts the sample
 * rate through the buffer's interpolateFrame. process reads inputFrameCount frames from the
 * buffer's input array and works through them one analysis window at a time. It appends the
 * results to the output array, advancing outputFrameCount, and moves unused input frames to the
 * front for the next call. Several values carry over between calls: previousPeriod,
 * accumulatedError, remainingFrames, the resampler's two rate positions and pitchFrameCount. The
 * SampleBuffer chosen in the constructor owns the arrays and does the pitch search, downsampling,
 * mixing and interpolation.
 */
package unnamed;

public final class TimeStretcher {
    public final SampleBuffer buffer;
    public final int channelCount;
    public int inputFrameCount;
    public double accumulatedError;
    public final int sampleRate;
    public final float inputRate;
    public final int maxPeriod;
    public final int minPeriod;
    public int previousPeriod;
    public final float outputRate;
    public final int overlapSize;
    public final float sampleRateRatio;
    public int oldRatePosition;
    public int newRatePosition;
    public int pitchFrameCount;
    public int remainingFrames;
    public int outputFrameCount;

    public TimeStretcher(int sampleRate, int channelCount, float inputRate, float outputRate, int outputSampleRate,
            boolean useAlternateBuffer) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.inputRate = inputRate;
        this.outputRate = outputRate;
        // Input over output sample rate. For example, 44100 / 48000 gives 0.91875.
        this.sampleRateRatio = (float) sampleRate / outputSampleRate;
        // The period bounds are frame counts for one cycle at 400 Hz and at 65 Hz. At 44100 Hz,
        // minPeriod is 110, maxPeriod is 678 and overlapSize is 1356.
        this.minPeriod = sampleRate / 400;
        this.maxPeriod = sampleRate / 65;
        // process needs at least this many input frames before it consumes anything, so each
        // window has room for two of the longest periods.
        this.overlapSize = this.maxPeriod * 2;
        // The buffer gets this instance, so its methods work against the counts and positions held
        // here.
        this.buffer = useAlternateBuffer ? new AlternateSampleBuffer(this) : new DefaultSampleBuffer(this);
    }

    /**
     * Appends count frames, from input frame start on, to the end of the output. Capacity is grown
     * first so the copy fits.
     */
    public final void copyToOutput(int start, int count) {
        SampleBuffer sampleBuffer = this.buffer;
        sampleBuffer.ensureOutputCapacity(count);
        int channels = this.channelCount;
        System.arraycopy(sampleBuffer.getInputBuffer(), start * channels, sampleBuffer.getOutputBuffer(), this.outputFrameCount * channels, channels * count);
        this.outputFrameCount += count;
    }

    public final void process() {
        int originalOutputFrameCount = this.outputFrameCount;
        float inputRate = this.inputRate;
        float outputRate = this.outputRate;
        // For example, inputRate 2 and outputRate 1 give speedRatio 2, which halves the duration.
        // A sampleRateRatio of 2.0 with outputRate 1 gives resampleRate 2.0.
        double speedRatio = inputRate / outputRate;
        float resampleRate = this.sampleRateRatio * outputRate;
        SampleBuffer sampleBuffer = this.buffer;
        int channels = this.channelCount;
        // Within about 1e-5 of normal speed, all input is copied straight through and the input
        // count is cleared.
        if (!(speedRatio > 1.0000100135803223) && !(speedRatio < 0.9999899864196777)) {
            this.copyToOutput(0, this.inputFrameCount);
            this.inputFrameCount = 0;
        } else {
            int frameCount = this.inputFrameCount;
            int requiredFrames = this.overlapSize;
            // With fewer than overlapSize frames, nothing is consumed. The frames wait for the
            // next call, and since output did not grow, no resampling runs either.
            if (frameCount >= requiredFrames) {
                int position = 0;
                do {
                    int remaining = this.remainingFrames;
                    // remainingFrames is set by earlier steps in the 0.5 to 2 ranges. Those frames
                    // are copied unchanged, at most one window's worth per pass, before a new
                    // period is searched.
                    if (remaining > 0) {
                        int copyCount = Math.min(requiredFrames, remaining);
                        this.copyToOutput(position, copyCount);
                        this.remainingFrames -= copyCount;
                        position += copyCount;
                    } else {
                        int skip;
                        // skip is the decimation factor for a coarse search. At 44100 Hz it is 11.
                        // Only mono input at a factor of 1 is searched directly at full rate.
                        if (sampleRate > 4000) {
                            skip = sampleRate / 4000;
                        } else {
                            skip = 1;
                        }
                        int maxPeriod = this.maxPeriod;
                        int minPeriod = this.minPeriod;
                        int period;
                        if (channels == 1 && skip == 1) {
                            period = sampleBuffer.findPitchPeriod(position, minPeriod, maxPeriod);
                        } else {
                            sampleBuffer.downSample(position, skip);
                            // The coarse search uses bounds divided by skip. At 44100 Hz these are
                            // 110 / 11 = 10 and 678 / 11 = 61.
                            period = sampleBuffer.findDownSampledPeriod(minPeriod / skip, maxPeriod / skip);
                            if (skip != 1) {
                                // Refine the coarse estimate in a narrow window around the scaled-up period.
                                int scaledPeriod = period * skip;
                                // For example, a coarse period of 20 with skip 11 scales to 220
                                // with margin 44, giving the window 176 to 264. Each bound is
                                // narrowed only if it stays inside the original range.
                                int margin = skip * 4;
                                int lowerBound = scaledPeriod - margin;
                                int upperBound = scaledPeriod + margin;
                                if (lowerBound >= minPeriod) {
                                    minPeriod = lowerBound;
                                }
                                if (upperBound <= maxPeriod) {
                                    maxPeriod = upperBound;
                                }
                                if (channels == 1) {
                                    period = sampleBuffer.findPitchPeriod(position, minPeriod, maxPeriod);
                                } else {
                                    sampleBuffer.downSample(position, 1);
                                    period = sampleBuffer.findDownSampledPeriod(minPeriod, maxPeriod);
                                }
                            }
                        }
                        int usedPeriod;
                        // When the buffer prefers the previous period, that period is used for
                        // this step. previousPeriod still becomes the new estimate afterwards.
                        if (sampleBuffer.previousPeriodBetter()) {
                            usedPeriod = this.previousPeriod;
                        } else {
                            usedPeriod = period;
                        }
                        sampleBuffer.recordPeriodDifference();
                        this.previousPeriod = period;
                        double error = this.accumulatedError;
                        if (speedRatio > 1.0) {
                            int newFrames;
                            if (speedRatio >= 2.0) {
                                // With period 200 and ratio 3, exact is 100: 100 mixed frames
                                // replace 300 input frames. The rounding remainder carries into
                                // the next step through accumulatedError.
                                double exact = usedPeriod / (speedRatio - 1.0) + error;
                                newFrames = (int) Math.round(exact);
                                this.accumulatedError = exact - newFrames;
                            } else {
                                // With ratio 1.5 and period 200, exact is 200. One period is mixed
                                // and the next 200 frames are copied unchanged, so 600 input
                                // frames give 400 output frames.
                                double exact = (2.0 - speedRatio) * usedPeriod / (speedRatio - 1.0) + error;
                                this.accumulatedError = exact - (this.remainingFrames = (int) Math.round(exact));
                                newFrames = usedPeriod;
                            }
                            sampleBuffer.ensureOutputCapacity(newFrames);
                            int outputPosition = this.outputFrameCount;
                            // The frames at position are mixed with those one period later. Input
                            // then advances past both periods' worth of frames.
                            sampleBuffer.overlapAdd(newFrames, this.channelCount, outputPosition, position, position + usedPeriod);
                            this.outputFrameCount += newFrames;
                            position = usedPeriod + newFrames + position;
                        } else {
                            int newFrames;
                            if (speedRatio < 0.5) {
                                // With ratio 0.25 and period 200, exact is 66.67, which rounds to
                                // 67 with an error of -0.33. The 200 copied frames plus 67 mixed
                                // frames come from only 67 input frames.
                                double exact = usedPeriod * speedRatio / (1.0 - speedRatio) + error;
                                newFrames = (int) Math.round(exact);
                                this.accumulatedError = exact - newFrames;
                            } else {
                                // With ratio 0.75 and period 200, exact is 400. 200 input frames
                                // give 400 output frames, and the next 400 are copied unchanged,
                                // so 600 input frames give 800 output frames.
                                double exact = (2.0 * speedRatio - 1.0) * usedPeriod / (1.0 - speedRatio) + error;
                                this.accumulatedError = exact - (this.remainingFrames = (int) Math.round(exact));
                                newFrames = usedPeriod;
                            }
                            int totalFrames = usedPeriod + newFrames;
                            sampleBuffer.ensureOutputCapacity(totalFrames);
                            // The current period is written once as it is, and then mixed again in
                            // the overlap-add, which repeats material to lengthen it.
                            System.arraycopy(sampleBuffer.getInputBuffer(), position * channels, sampleBuffer.getOutputBuffer(),
                                    this.outputFrameCount * channels, usedPeriod * channels);
                            int outputPosition = this.outputFrameCount + usedPeriod;
                            sampleBuffer.overlapAdd(newFrames, this.channelCount, outputPosition, usedPeriod + position, position);
                            this.outputFrameCount += totalFrames;
                            position += newFrames;
                        }
                    }
                } while (position + requiredFrames <= frameCount);
                int leftover = this.inputFrameCount - position;
                // Unconsumed frames move to the start of the input so the next call continues from
                // them.
                System.arraycopy(sampleBuffer.getInputBuffer(), position * channels, sampleBuffer.getInputBuffer(), 0, leftover * channels);
                this.inputFrameCount = leftover;
            }
        }
        // Resampling runs only when the rate differs from 1 and this call produced output.
        if (resampleRate != 1.0F && this.outputFrameCount != originalOutputFrameCount) {
            // For example, sampleRate 48000 with resampleRate 2.0 gives 24000 and 48000. Halving
            // both six times gives 375 and 750.
            long outputScale = (long) (sampleRate / resampleRate);
            long inputScale = sampleRate;
            // Divide out common factors of two to keep the position products small.
            while (outputScale != 0L && inputScale != 0L && outputScale % 2L == 0L && inputScale % 2L == 0L) {
                outputScale /= 2L;
                inputScale /= 2L;
            }
            int newFrames = this.outputFrameCount - originalOutputFrameCount;
            // The new output frames move into the pitch buffer and outputFrameCount rolls back, so
            // the resampler rewrites them at the new rate.
            sampleBuffer.ensurePitchCapacity(newFrames);
            System.arraycopy(sampleBuffer.getOutputBuffer(), originalOutputFrameCount * channels, sampleBuffer.getPitchBuffer(),
                    this.pitchFrameCount * channels, newFrames * channels);
            this.outputFrameCount = originalOutputFrameCount;
            this.pitchFrameCount += newFrames;
            int position = 0;
            int lastPosition;
            while (true) {
                lastPosition = this.pitchFrameCount - 1;
                if (position >= lastPosition) {
                    break;
                }
                int nextOldPosition;
                long nextOld;
                long currentNew;
                // Frames are emitted while the next old position times outputScale is greater than
                // the new position times inputScale. With 375 and 750, one frame comes out for
                // every two input frames.
                while (true) {
                    nextOldPosition = this.oldRatePosition + 1;
                    nextOld = nextOldPosition;
                    currentNew = this.newRatePosition;
                    if (nextOld * outputScale <= currentNew * inputScale) {
                        break;
                    }
                    sampleBuffer.ensureOutputCapacity(1);
                    sampleBuffer.interpolateFrame(position, inputScale, outputScale);
                    this.newRatePosition++;
                    this.outputFrameCount++;
                }
                this.oldRatePosition = nextOldPosition;
                // When the old position reaches inputScale, both positions reset to zero so the
                // products stay small.
                if (nextOld == inputScale) {
                    this.oldRatePosition = 0;
                    u71.E(currentNew == outputScale);
                    this.newRatePosition = 0;
                }
                position++;
            }
            // The last frame is never consumed. It moves to the front of the pitch buffer so the
            // next call can continue interpolating from it.
            if (lastPosition == 0) {
                return;
            }
            System.arraycopy(sampleBuffer.getPitchBuffer(), lastPosition * channels, sampleBuffer.getPitchBuffer(), 0,
                    (this.pitchFrameCount - lastPosition) * channels);
            this.pitchFrameCount -= lastPosition;
            return;
        }
    }
}
