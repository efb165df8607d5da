/*
 * Parses a byte buffer into ParsedTracks in one of two layouts chosen by variant. Variant 0 walks
 * a bit-packed section of length-prefixed entries and descriptors, and builds a TrackRecord from
 * each entry that carries both a prefix and a suffix string. Any other variant reads two strings,
 * two longs and a trailing payload into a single TextRecord. Both layouts read from the buffer's
 * backing array up to its limit.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class MediaTrackParser extends BufferParser {
    public final int variant;

    public MediaTrackParser(int variant) {
        this.variant = variant;
    }

    @Override
    public final ParsedTracks parse(ParseContext context, ByteBuffer buffer) {
        return switch (variant) {
            case 0 -> parseTsConfig(buffer);
            default -> {
                BinaryReader reader = new BinaryReader(buffer.limit(), buffer.array());
                // Both strings must be present; a null from readString ends the parse with a
                // NullPointerException.
                String firstText = Objects.requireNonNull(reader.readString());
                String secondText = Objects.requireNonNull(reader.readString());
                long firstNumber = reader.readLong();
                long secondNumber = reader.readLong();
                // Everything after the two longs, up to the reader's limit, becomes the payload.
                byte[] payload = Arrays.copyOfRange(reader.data, reader.position, reader.limit);
                TrackEntry[] records = {new TextRecord(firstText, secondText, firstNumber, secondNumber, payload)};
                yield new ParsedTracks(records);
            }
        };
    }

    private ParsedTracks parseTsConfig(ByteBuffer buffer) {
        // A first byte other than 't' means the buffer is not in this layout, so null is returned.
        if (buffer.get() != 't') {
            return null;
        }
        BitReader reader = new BitReader(buffer.limit(), buffer.array());
        reader.skipBits(12);
        int sectionLength = reader.readBits(12);
        // The end excludes the section's last 4 bytes; for example, a length of 30 read when the
        // reader sits at byte 3 gives an end of 29.
        int sectionEnd = (reader.bytePosition() + sectionLength) - 4;
        reader.skipBits(44);
        reader.skipBytes(reader.readBits(12));
        reader.skipBits(16);
        ArrayList tracks = new ArrayList();
        while (reader.bytePosition() < sectionEnd) {
            reader.skipBits(48);
            int programNumber = reader.readBits(8);
            reader.skipBits(4);
            int descriptorsLength = reader.readBits(12);
            int descriptorsEnd = reader.bytePosition() + descriptorsLength;
            String prefix = null;
            String suffix = null;
            while (reader.bytePosition() < descriptorsEnd) {
                int descriptorTag = reader.readBits(8);
                int descriptorLength = reader.readBits(8);
                int descriptorEnd = reader.bytePosition() + descriptorLength;
                if (descriptorTag == 2) {
                    int type = reader.readBits(16);
                    reader.skipBits(8);
                    if (type == 3) {
                        while (reader.bytePosition() < descriptorEnd) {
                            int prefixLen = reader.readBits(8);
                            byte[] bytes = new byte[prefixLen];
                            reader.readBytes(prefixLen, bytes);
                            // If several prefixes appear, each one overwrites the last, so the
                            // final one is kept.
                            prefix = new String(bytes, StandardCharsets.US_ASCII);
                            int entryCount = reader.readBits(8);
                            for (int i = 0; i < entryCount; i++) {
                                reader.skipBytes(reader.readBits(8));
                            }
                        }
                    }
                } else if (descriptorTag == 21) {
                    byte[] bytes = new byte[descriptorLength];
                    reader.readBytes(descriptorLength, bytes);
                    suffix = new String(bytes, StandardCharsets.US_ASCII);
                }
                // Jumping to the descriptor's computed end skips any bytes left unread, including
                // the whole body of descriptors with other tags.
                reader.setPosition(descriptorEnd * 8);
            }
            reader.setPosition(descriptorsEnd * 8);
            if (prefix != null && suffix != null) {
                // For prefix "ab" and suffix "cd" the record name is "abcd".
                tracks.add(new TrackRecord(prefix + suffix, programNumber));
            }
        }
        if (tracks.isEmpty()) {
            return null;
        }
        return new ParsedTracks(tracks);
    }
}
