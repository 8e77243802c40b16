/*
 * Wraps MediaExtractor to pick the first audio track of a source and read its compressed samples
 * in order. After setDataSource, selectAudioTrack must run before any sample call, because it
 * selects the track and caches the format, sample rate and channel count that
 * AudioDecoder.configure uses. Positions are given in milliseconds and passed on as microseconds.
 */
package kr.pridero.audio;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

import kr.pridero.core.Engine;

public class AudioExtractor
{
	protected MediaExtractor extractor = null;
	protected MediaFormat format = null;
	protected int sampleRate = 0;
	protected int channelCount = 0;

	/**
	 * A new extractor is made on every call, and the previous one is released. A null path leaves
	 * it with no source, and an IOException is logged, not thrown.
	 */
	public void setDataSource(final String soucePath)
	{
		// The previous extractor is released first so its native resources are freed; the cached
		// format, sampleRate and channelCount are not reset here.
		release();
		extractor = new MediaExtractor();
		if(null != soucePath)
		{
			try
			{
				extractor.setDataSource(soucePath);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void release()
	{
		if(null != extractor)
		{
			extractor.release();
			extractor = null;
		}
	}

	/**
	 * Scans the tracks in order, selects the first one whose MIME type starts with "audio/", and
	 * stops there. If no track matches, format stays null and getMime returns an empty string.
	 */
	public void selectAudioTrack()
	{
		MediaFormat curFormat;
		for(int index = 0; index < extractor.getTrackCount(); index++)
		{
			curFormat = extractor.getTrackFormat(index);
			String mime = curFormat.getString(MediaFormat.KEY_MIME);
			if (mime.startsWith("audio/"))
			{
				extractor.selectTrack(index);
				Engine.log("Extract Format :" + curFormat);

				// Logs the codec-specific data one byte at a time; absolute get(idx) leaves the
				// buffer position unchanged.
				ByteBuffer csd = curFormat.getByteBuffer("csd-0");
				if (null != csd)
				{
					for (int idx = 0; idx < csd.limit(); ++idx)
					{
						Engine.log("csd : " + csd.get(idx));
					}
				}

				sampleRate = curFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
				channelCount = curFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
				format = curFormat;
				break;
			}

		}
	}

	public int getSampleRate()
	{
		return sampleRate;
	}

	public int getChannelCount()
	{
		return channelCount;
	}

	public String getMime()
	{
		return (null != format) ? format.getString(MediaFormat.KEY_MIME) : "";
	}

	/**
	 * Returns the number of bytes written at offset, or -1 once no samples remain, which
	 * AudioDecoder.queueInput treats as end of stream.
	 */
	public int readSampleData(final ByteBuffer buffer, final int offset)
	{
		return extractor.readSampleData(buffer, offset);
	}

	public long getSampleTime()
	{
		return extractor.getSampleTime();
	}

	public boolean advance()
	{
		return extractor.advance();
	}

	/**
	 * Converts milliseconds to microseconds; for example, 1500 becomes 1,500,000 us. The extractor
	 * lands on the nearest sync sample, which can be before or after that time.
	 */
	public void seekTo(final int position)
	{
		extractor.seekTo(position * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
	}


	public MediaFormat getFormat()
	{
		return this.format;
	}
}
