/*
 * Names three audio quality choices: highest available, compatibility or data saver.
 */
package com.daltelix.minimalmusic.model

enum class AudioQualityPreference { HIGHEST_AVAILABLE, COMPATIBILITY, DATA_SAVER }
