/*
 * Holds only the State enum, which names the player's four states; the class cannot be
 * instantiated.
 */
package com.mivorio.dev866057.app986453;

/**
 * The audio player whose broadcasts InterstitialHelperBase.AudioServiceReceiver reads.
 */
final class AudioPlayer {
    enum State { Preparing, Stopped, Paused, Playing }

    private AudioPlayer() {
    }
}
