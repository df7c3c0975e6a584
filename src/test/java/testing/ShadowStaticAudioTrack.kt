/*
 * The shadow keeps no samples: a write of n shorts only reports n, so tests can see a playing
 * track but cannot check its audio.
 */
package testing

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Robolectric's AudioTrack takes no short[] writes, so a static track never gets its data and
 * cannot play. Here it takes them as a device does, and a tone's track starts.
 */
@Implements(AudioTrack::class)
class ShadowStaticAudioTrack : ShadowAudioTrack() {
    @Implementation
    protected fun native_write_short(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, format: Int, isBlocking: Boolean): Int =
        sizeInShorts
}
