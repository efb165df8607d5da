/*
 * Immutable record of one track with value semantics: equals compares all thirteen fields,
 * hashCode folds the same fields in declaration order, and toString prints each one as name=value.
 * The constructor rejects a null id, title, artists, sourceId or sourceTrackId. The album,
 * duration, artwork and local uri fields may be null.
 */
package unnamed;

public final class TrackEntity {
    public final String id;
    public final String title;
    public final String artists;
    public final String albumId;
    public final String albumTitle;
    /**
     * Boxed so that an absent duration can be null.
     */
    public final Long durationMs;
    public final String artworkUri;
    public final String sourceId;
    public final String sourceTrackId;
    public final String localUri;
    public final boolean isFavorite;
    /**
     * Both timestamps take part in equality and hashing, so two otherwise identical records with
     * different times are unequal.
     */
    public final long createdAtEpochMs;
    public final long updatedAtEpochMs;

    public TrackEntity(String id, String title, String artists, String albumId, String albumTitle, Long durationMs, String artworkUri, String sourceId, String sourceTrackId, String localUri, boolean isFavorite, long createdAtEpochMs, long updatedAtEpochMs) {
        // getClass on a null argument throws NullPointerException, so these five values are
        // required before any field is set.
        id.getClass();
        title.getClass();
        artists.getClass();
        sourceId.getClass();
        sourceTrackId.getClass();
        this.id = id;
        this.title = title;
        this.artists = artists;
        this.albumId = albumId;
        this.albumTitle = albumTitle;
        this.durationMs = durationMs;
        this.artworkUri = artworkUri;
        this.sourceId = sourceId;
        this.sourceTrackId = sourceTrackId;
        this.localUri = localUri;
        this.isFavorite = isFavorite;
        this.createdAtEpochMs = createdAtEpochMs;
        this.updatedAtEpochMs = updatedAtEpochMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TrackEntity)) return false;
        TrackEntity that = (TrackEntity) other;
        // Object fields are compared through Assertions.areEqual, and the boolean and timestamps
        // through ==.
        return Assertions.areEqual(this.id, that.id) &&
                Assertions.areEqual(this.title, that.title) &&
                Assertions.areEqual(this.artists, that.artists) &&
                Assertions.areEqual(this.albumId, that.albumId) &&
                Assertions.areEqual(this.albumTitle, that.albumTitle) &&
                Assertions.areEqual(this.durationMs, that.durationMs) &&
                Assertions.areEqual(this.artworkUri, that.artworkUri) &&
                Assertions.areEqual(this.sourceId, that.sourceId) &&
                Assertions.areEqual(this.sourceTrackId, that.sourceTrackId) &&
                Assertions.areEqual(this.localUri, that.localUri) &&
                this.isFavorite == that.isFavorite &&
                this.createdAtEpochMs == that.createdAtEpochMs &&
                this.updatedAtEpochMs == that.updatedAtEpochMs;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 31 before adding the next field. A null
        // optional field contributes 0, so a null albumId adds nothing before the multiply.
        int result = HashMixer.mixString(HashMixer.mixString(this.id.hashCode() * 31, 31, this.title), 31, this.artists);
        String albumId = this.albumId;
        int result2 = (result + (albumId == null ? 0 : albumId.hashCode())) * 31;
        String albumTitle = this.albumTitle;
        int result3 = (result2 + (albumTitle == null ? 0 : albumTitle.hashCode())) * 31;
        Long durationMs = this.durationMs;
        int result4 = (result3 + (durationMs == null ? 0 : durationMs.hashCode())) * 31;
        String artworkUri = this.artworkUri;
        int result5 = HashMixer.mixString(HashMixer.mixString((result4 + (artworkUri == null ? 0 : artworkUri.hashCode())) * 31, 31, this.sourceId), 31, this.sourceTrackId);
        String localUri = this.localUri;
        // isFavorite is folded in through mixBoolean and createdAtEpochMs through mixLong.
        int result6 = HashHelpers.mixLong(HashMixer.mixBoolean((result5 + (localUri != null ? localUri.hashCode() : 0)) * 31, 31, this.isFavorite), 31, this.createdAtEpochMs);
        // The last field is added without a further multiply, ending the chain.
        return Long.hashCode(this.updatedAtEpochMs) + result6;
    }

    @Override
    public final String toString() {
        // Null optional fields print as the text null through string concatenation.
        return "TrackEntity(id=" + this.id + ", title=" + this.title + ", artists=" + this.artists + ", albumId=" + this.albumId + ", albumTitle=" + this.albumTitle + ", durationMs=" + this.durationMs + ", artworkUri=" + this.artworkUri + ", sourceId=" + this.sourceId + ", sourceTrackId=" + this.sourceTrackId + ", localUri=" + this.localUri + ", isFavorite=" + this.isFavorite + ", createdAtEpochMs=" + this.createdAtEpochMs + ", updatedAtEpochMs=" + this.updatedAtEpochMs + ')';
    }
}
