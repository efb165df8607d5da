package com.daltelix.minimalmusic.playback

import androidx.media3.common.Player

/**
 * Listener on the service's player, added before ServicePlayerListener. The service gives it the
 * player alone and nothing reads anything from it: the session carries the player's state to
 * PlaybackConnection and ServicePlayerListener does the service's own work, so it reacts to no
 * event.
 */
class PlayerStateListener(player: Player) : Player.Listener
