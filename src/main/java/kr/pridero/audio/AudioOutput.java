package kr.pridero.audio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import org.vinuxproject.sonic.Sonic;

import kr.pridero.core.Engine;

/**
 * Wraps a streaming 16-bit PCM AudioTrack on STREAM_MUSIC.
 */
public class AudioOutput
{
	protected AudioTrack track = null;
	protected int markerPosition = 0;
	protected boolean markerReached = false;
	protected boolean paused = false;

	public AudioOutput(final int sampleRate, final int channel)
	{
		int ch = channelConfigFor(channel);
		int buffsize = AudioTrack.getMinBufferSize(sampleRate, ch, AudioFormat.ENCODING_PCM_16BIT);

		// The buffer is four times the minimum. For example, a minimum of 3528 bytes gives 14112.
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, ch, AudioFormat.ENCODING_PCM_16BIT, buffsize * 4, AudioTrack.MODE_STREAM);
	}

	/**
	 * A channel count of 1 gives mono. Any other count, including 0 or 6, gives stereo.
	 */
	protected int channelConfigFor(final int channel)
	{
		int config = AudioFormat.CHANNEL_OUT_STEREO;
		switch(channel)
		{
		case 1:
			config = AudioFormat.CHANNEL_OUT_MONO;
			break;
		default:
			break;
		}
		return config;
	}

	public void flush()
	{
		track.flush();
		// This clears markerReached and the written frame count so a marker from earlier data is
		// not seen after the flush.
		markerReached = false;
		markerPosition = 0;
	}

	public void play()
	{
		track.play();
		paused = false;
	}

	public void release()
	{
		track.release();
	}

	public void pause()
	{
		track.pause();
		paused = true;
	}

	public void writeBuffer(final byte[] buffer, final int length)
	{
		// Counts the frames written since the last flush (16-bit samples). registerMarkerListener
		// puts the marker on the last of them, so call it after the write it should follow.
		markerPosition += length / (2 * track.getChannelCount());
		track.write(buffer, 0, length);
	}

	public void registerMarkerListener()
	{
		// The max() call keeps the marker at 0 or more when nothing has been written yet.
		track.setNotificationMarkerPosition(Math.max(0, markerPosition -1));
		track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

			@Override
			public void onPeriodicNotification(AudioTrack track) {}

			@Override
			public void onMarkerReached(AudioTrack track)
			{
				markerReached = true;
			}} );
	}

	public void writeSonic(final Sonic sonic)
	{
		final int size = sonic.availableBytes();
		// Nothing is allocated or written unless the size is positive.
		if(0 < size)
		{
			byte[] bytes = new byte[size];
			sonic.receiveBytes(bytes, size);
			writeBuffer(bytes, size);
		}
	}

	@SuppressLint("NewApi")
	public void setVolumeLevels(float left, float right)
	{
		// On Lollipop and later, both channels get the average. For example, 0.2 and 0.8 give 0.5.
		// Older versions set each channel separately.
		if(true == Engine.getInstance().isApiAtLeast(Build.VERSION_CODES.LOLLIPOP))
		{
			track.setVolume((left + right) * 0.5f);
		}
		else
		{
			track.setStereoVolume(left, right);
		}
	}
}
