/*
 * Declares a sample source: an error check, a data-availability test, reading into a buffer under
 * flags, and skipping to a position.
 */
package unnamed;

/**
 * Reads samples into a caller-supplied SampleBuffer. readSample and skipSamples each return an int
 * result to the caller.
 */
public interface SampleStream {
    void checkError();

    boolean hasData();

    int readSample(ReadContext readContext, SampleBuffer sampleBuffer, int flags);

    int skipSamples(long position);
}
