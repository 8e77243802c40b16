/*
 * Wraps a MediaCodec that decodes the compressed audio read by an AudioExtractor. configure
 * creates a decoder for the extractor's audio MIME type, and start must run before any buffer
 * call. In the caller's loop, getInputBuffer is filled and passed to queueInput, then
 * getOutputBuffer is read for getOutputSize bytes and handed back with releaseOutput. The buffer
 * indices are kept in fields between calls, so each queue or release must follow its own dequeue
 * call. flush clears the index and end-of-stream state so decoding can restart after a seek.
 */
package kr.pridero.audio;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

import kr.pridero.core.Engine;

public class AudioDecoder
{
	protected MediaCodec codec = null;
	/**
	 * Wait in microseconds for every input and output dequeue (2000 us); a dequeue that times out
	 * stores a negative code in the index field.
	 */
	protected int timeoutUs = 2000; // 0.002 sec
	protected int inputIndex = 0;
	protected int outputIndex = 0;
	protected int outputSize = 0;
	protected boolean started = false;
	protected boolean inputEos = false;
	protected boolean outputEos = false;

	public AudioDecoder()
	{
		resetState();
	}

	/**
	 * Leaves started and outputSize unchanged; only the indices and both end-of-stream flags
	 * return to their initial values.
	 */
	protected void resetState()
	{
		inputIndex = outputIndex = 0;
		inputEos = outputEos = false;
	}

	/**
	 * When the extractor has no format yet, this selects its first audio track first. An
	 * IOException from creating the decoder is logged, not thrown.
	 */
	public void configure(final AudioExtractor extractor)
	{
		MediaFormat format = extractor.getFormat();
		if(null == format)
		{
			extractor.selectAudioTrack();
			format = extractor.getFormat();
		}
		try
		{
			codec = MediaCodec.createDecoderByType(extractor.getMime());
			codec.configure(format, null, null, 0); // decoder role need not some special parameters
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * started is cleared so that after a new configure, start will call codec.start() again.
	 */
	public void release()
	{
		if(null != codec)
		{
			codec.release();
			codec = null;
			started = false;
		}
	}

	/**
	 * The started guard stops codec.start() from being called a second time on an already running
	 * codec.
	 */
	public void start()
	{
		if(!started)
		{
			codec.start();
			started = true;
		}
	}

	/**
	 * Exceptions from codec.flush() are only logged, and the state is reset in every case; started
	 * stays true, so the codec keeps running.
	 */
	public void flush()
	{
		try
		{
			codec.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		resetState();
	}

	public boolean isInputEos()
	{
		return inputEos;
	}

	public boolean isOutputEos()
	{
		return outputEos;
	}

	/**
	 * Reads the code stored by the latest getOutputBuffer call, not the current codec state.
	 */
	public boolean isFormatChanged()
	{
		return (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED);
	}
	/**
	 * True only when the last output dequeue gave a negative info code: on API 21 and up for
	 * buffers-changed or format-changed, below 21 only for format-changed. A plain timeout
	 * (INFO_TRY_AGAIN_LATER) gives false on every level.
	 */
	@SuppressLint("NewApi")
	public boolean shouldRetryOutput()
	{
		boolean retry = false;
		if (outputIndex < 0)
		{
			if(true == Engine.getInstance().isApiAtLeast(21))
			{
				if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED || true == isFormatChanged())
				{
					retry = true;
				}
			}
			else
			{
				retry = isFormatChanged();
			}
		}
		return retry;
	}
	/**
	 * Returns null when no input buffer frees up within timeoutUs; inputIndex then holds the
	 * negative code. Otherwise it uses the per-index getter on API 21 and up, and the buffer array
	 * on older levels.
	 */
	@SuppressLint("NewApi")
	public ByteBuffer getInputBuffer()
	{
		ByteBuffer inputBuffer = null;
		inputIndex = codec.dequeueInputBuffer(timeoutUs);
		if(inputIndex >= 0)
		{
			if(true == Engine.getInstance().isApiAtLeast(21))
			{
				inputBuffer = codec.getInputBuffer(inputIndex);
			}
			else
			{
				ByteBuffer[] inputBuffers = codec.getInputBuffers();
				inputBuffer = inputBuffers[inputIndex];
			}
		}

		return inputBuffer;
	}

	/**
	 * A negative size marks end of stream, which matches the -1 from
	 * AudioExtractor.readSampleData. For example, size -1 sets inputEos and queues 0 bytes at time
	 * 0 with the end-of-stream flag. This must follow a getInputBuffer call that returned a
	 * buffer, since it queues inputIndex.
	 */
	public void queueInput(final int offset, final int size, long timeUs)
	{
		inputEos = size < 0;
		int size_ = Math.max(0, size);
		timeUs = (true == inputEos) ? 0L : timeUs;

		codec.queueInputBuffer(inputIndex, offset, size_, timeUs, inputEos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
	}

	/**
	 * outputSize is reset to 0 first, so an info code or timeout reports no data. outputEos is
	 * updated only when a real buffer comes back.
	 */
	@SuppressLint("NewApi")
	public ByteBuffer getOutputBuffer()
	{
		ByteBuffer outputBuffer = null;
		MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();

		outputIndex = codec.dequeueOutputBuffer(decodeInfo, timeoutUs);

		outputSize = 0;
		if(outputIndex >= 0)
		{
			outputSize = decodeInfo.size;
			outputEos = ((decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) ? true : false;
			if(true == Engine.getInstance().isApiAtLeast(21))
			{
				outputBuffer = codec.getOutputBuffer(outputIndex);
			}
			else
			{
				ByteBuffer[] outputBuffers = codec.getOutputBuffers();
				outputBuffer = outputBuffers[outputIndex];
			}
		}

		return outputBuffer;
	}

	/**
	 * Returns the buffer from the latest getOutputBuffer to the codec without rendering it; copy
	 * its data before calling this.
	 */
	public void releaseOutput()
	{
		codec.releaseOutputBuffer(outputIndex, false);
	}

	/**
	 * Reads the codec's output format, which can differ from the extractor's values once the
	 * format has changed; it gives 0 when no format is returned.
	 */
	public int getSampleRate()
	{
		MediaFormat format = codec.getOutputFormat();
		return (null != format) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 0;
	}

	public int getChannelCount()
	{
		MediaFormat format = codec.getOutputFormat();
		return (null != format) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 0;
	}

	public int getOutputSize()
	{
		return outputSize;
	}

}
