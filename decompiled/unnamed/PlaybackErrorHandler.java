/*
 * Listens to player events and pushes them into the view model's state. Position, repeat-mode and
 * playing changes each call updateState with the player's current playback state; a change to
 * playing also rebuilds the state value. Errors become message text written into the state. For a
 * URI with the custom scheme and no compatibility quality, a fixed message is written and the
 * method stops. Otherwise the numeric error code is mapped to a name and embedded in a fixed
 * message.
 */
package unnamed;

import android.net.Uri;

public final class PlaybackErrorHandler implements PlayerListener {

    /**
     * Shared target: each callback either calls updateState on it or replaces the value held in
     * its state.
     */
    public final PlaybackController viewModel;
    public final PlayerController player;

    public PlaybackErrorHandler(PlaybackController viewModel, PlayerController player) {
        this.viewModel = viewModel;
        this.player = player;
    }

    @Override
    public final void onPositionUpdated(int index, bq1 mediaItem) {
        PlayerController player = this.player;
        // getClass on a null player throws NullPointerException, so this acts as a null check
        // before the state read.
        player.getClass();
        int playbackState = player.getPlaybackState();
        this.viewModel.updateState(player, playbackState);
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        PlayerController player = this.player;
        player.getClass();
        this.viewModel.updateState(player, player.getPlaybackState());
    }

    @Override
    public final void onPlayerError(PlaybackError error) {
        // Throws NullPointerException when error is null, before anything in the state is touched.
        error.getClass();
        // Any null along media item, its b and that value's a leaves uri null and skips straight
        // to the code lookup.
        bq1 mediaItem = this.player.getCurrentMediaItem();
        wp1 localConfiguration = mediaItem != null ? mediaItem.b : null;
        Uri uri = localConfiguration != null ? localConfiguration.a : null;
        if (uri != null && u71.l(uri.getScheme(), "minimalmusic")) {
            // Only the exact query value "compatibility" selects COMPATIBILITY; a missing or any
            // other quality parameter counts as PRIMARY.
            AudioQuality audioQuality = u71.l(uri.getQueryParameter("quality"), "compatibility") ? AudioQuality.COMPATIBILITY : AudioQuality.PRIMARY;
            // For a PRIMARY stream with this scheme, the fixed message replaces the state and the
            // method returns without reading errorCode. A URI with quality=compatibility, or any
            // other scheme, falls through to the generic message below.
            if (audioQuality == AudioQuality.PRIMARY) {
                h53 mutableState = this.viewModel.state;
                // The new value is built by ig2.a from the value read just before, then written
                // back through i.
                mutableState.i(null, ig2.a((ig2) mutableState.getValue(), null, null, false, false, 0L, 0L, 0.0F, null, false, false, false, "\u6700\u9ad8\u97f3\u8d28\u64ad\u653e\u5f02\u5e38\uff0c\u6b63\u5728\u81ea\u52a8\u5207\u6362\u517c\u5bb9\u97f3\u8d28\u2026", 2035));
                return;
            }
        }

        String str;
        // Maps errorCode to a constant name; for example, 2001 gives
        // ERROR_CODE_IO_NETWORK_CONNECTION_FAILED. Codes not listed here, including gaps such as
        // 1005 or 3000, drop into the nested switch.
        switch (error.errorCode) {
            case 1001:
                str = "ERROR_CODE_REMOTE_ERROR";
                break;

            case 1000:
                str = "ERROR_CODE_UNSPECIFIED";
                break;

            case 1002:
                str = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                break;

            case 1003:
                str = "ERROR_CODE_TIMEOUT";
                break;

            case 1004:
                str = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                break;

            case 2000:
                str = "ERROR_CODE_IO_UNSPECIFIED";
                break;

            case 2001:
                str = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                break;

            case 2002:
                str = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                break;

            case 2003:
                str = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                break;

            case 2004:
                str = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                break;

            case 2005:
                str = "ERROR_CODE_IO_FILE_NOT_FOUND";
                break;

            case 2006:
                str = "ERROR_CODE_IO_NO_PERMISSION";
                break;

            case 2007:
                str = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                break;

            case 2008:
                str = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                break;

            case 3001:
                str = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                break;

            case 3002:
                str = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                break;

            case 3003:
                str = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                break;

            case 3004:
                str = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                break;

            case 4001:
                str = "ERROR_CODE_DECODER_INIT_FAILED";
                break;

            case 4002:
                str = "ERROR_CODE_DECODER_QUERY_FAILED";
                break;

            case 4003:
                str = "ERROR_CODE_DECODING_FAILED";
                break;

            case 4004:
                str = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                break;

            case 4005:
                str = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                break;

            case 4006:
                str = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                break;

            case 5001:
                str = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                break;

            case 5002:
                str = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                break;

            case 5003:
                str = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                break;

            case 5004:
                str = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                break;

            case 6000:
                str = "ERROR_CODE_DRM_UNSPECIFIED";
                break;

            case 6001:
                str = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                break;

            case 6002:
                str = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                break;

            case 6003:
                str = "ERROR_CODE_DRM_CONTENT_ERROR";
                break;

            case 6004:
                str = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                break;

            case 6005:
                str = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                break;

            case 6006:
                str = "ERROR_CODE_DRM_SYSTEM_ERROR";
                break;

            case 6007:
                str = "ERROR_CODE_DRM_DEVICE_REVOKED";
                break;

            case 6008:
                str = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                break;

            case 7000:
                str = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                break;

            case 7001:
                str = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                break;

            default:
                // Reached only for codes absent from the outer switch; this level names -110
                // through -102, and anything else falls one level further.
                switch (error.errorCode) {
                    case -110:
                        str = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                        break;

                    case -109:
                        str = "ERROR_CODE_END_OF_PLAYLIST";
                        break;

                    case -108:
                        str = "ERROR_CODE_SETUP_REQUIRED";
                        break;

                    case -107:
                        str = "ERROR_CODE_SKIP_LIMIT_REACHED";
                        break;

                    case -106:
                        str = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                        break;

                    case -105:
                        str = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                        break;

                    case -104:
                        str = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                        break;

                    case -103:
                        str = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                        break;

                    case -102:
                        str = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                        break;
                    default:
                        // Last level: -100, -6, -4, -3 and -2 have names; -101, -1, -5 and every
                        // other unlisted code end in the default.
                        switch (error.errorCode) {
                            case -100:
                                str = "ERROR_CODE_DISCONNECTED";
                                break;

                            case -6:
                                str = "ERROR_CODE_NOT_SUPPORTED";
                                break;

                            case -4:
                                str = "ERROR_CODE_PERMISSION_DENIED";
                                break;

                            case -3:
                                str = "ERROR_CODE_BAD_VALUE";
                                break;

                            case -2:
                                str = "ERROR_CODE_INVALID_STATE";
                                break;
                            default:
                                // Unlisted codes of 1000000 or more are reported as "custom error
                                // code"; all others, such as 999 or -101, as "invalid error code".
                                str = error.errorCode >= 1000000 ? "custom error code" : "invalid error code";
                                break;
                        }
                }
        }
        // The chosen name sits between two fixed text pieces, so the message always carries a code
        // name or one of the two fallback phrases.
        String message = StringUtils.concat("\u64ad\u653e\u5931\u8d25\uff08", str, "\uFF09\uFF0C\u8BF7\u91CD\u8BD5\u6216\u9009\u62E9\u5176\u4ED6\u6B4C\u66F2");

        h53 mutableState = this.viewModel.state;
        // Same ig2.a call shape as the quality message; only the message argument differs.
        mutableState.i(null, ig2.a((ig2) mutableState.getValue(), null, null, false, false, 0L, 0L, 0.0F, null, false, false, false, message, 2035));
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        PlayerController player = this.player;
        player.getClass();
        // Recomputes state from the current playback state first, whether isPlaying is true or
        // false.
        int playbackState = player.getPlaybackState();
        PlaybackController playbackController = this.viewModel;
        playbackController.updateState(player, playbackState);
        // Only a change into playing rebuilds the value. It passes null where onPlayerError passes
        // its message and uses 2047 instead of 2035 as the last argument. Stopping leaves the
        // value as updateState set it.
        if (isPlaying) {
            h53 mutableState = playbackController.state;
            mutableState.i(null, ig2.a((ig2) mutableState.getValue(), null, null, false, false, 0L, 0L, 0.0F, null, false, false, false, null, 2047));
        }
    }
}
