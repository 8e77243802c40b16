package kr.pridero.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.media.AudioTrack;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import kr.lorriren.quizwannaone.GameHost;

/**
 * The streaming player: a compressed track is extracted, decoded and written to an audio track
 * (the platform's codec passes the bytes through here, and reports its output format first, as a
 * device's does).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    private static final String path = "/sdcard/Music/theme.m4a";

    @Before
    public void addTrack() {
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        // The codec setup data comes in a direct buffer, as a device's extractor hands it over.
        ByteBuffer csd = ByteBuffer.allocateDirect(2);
        csd.put(new byte[] {0x12, 0x10}).flip();
        format.setByteBuffer("csd-0", csd);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[8192]);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int t = 0; t < 5000 && !done.getAsBoolean(); t += 10) {
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    private static float leftVolume(AudioTrack track) throws Exception {
        return (Float) GameHost.fieldOf(Class.forName("android.media.PlayerBase"), track, "mLeftVolume");
    }

    @Test
    public void compressedTrackPlaysToTheEndAtTheVolumeSetBeforePlay() throws Exception {
        SonicAudioPlayer player = new SonicAudioPlayer();
        player.setVolume(0.25f, 0.25f);
        player.setDataSource(path);
        waitFor(() -> player.prepared);
        AudioOutput first = player.output;

        player.play();
        waitFor(() -> SonicAudioPlayer.DecodeState.EDS_END == player.decodeState);
        // The decoder's format report rebuilt the output: the set volume holds on the new track.
        assertNotNull(player.output);
        assertNotSame(first, player.output);
        assertEquals(0.25f, leftVolume(player.output.track), 0f);
        player.release();
    }

    @Test
    public void decoderReleasedThenConfiguredAgainStartsItsNewCodec() {
        AudioExtractor extractor = new AudioExtractor();
        extractor.setDataSource(path);
        extractor.selectAudioTrack();
        AudioDecoder decoder = new AudioDecoder();
        decoder.configure(extractor);
        decoder.start();
        decoder.release();

        decoder.configure(extractor);
        decoder.start();
        assertNotNull(decoder.getInputBuffer());
        decoder.release();
        extractor.release();
    }
}
