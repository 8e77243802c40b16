package kr.pridero.audio;

import java.nio.ByteBuffer;

import org.vinuxproject.sonic.Sonic;

import kr.pridero.core.Engine;

/**
 * Plays a file by decoding it through AudioDecoder and passing the PCM through Sonic before
 * AudioOutput, so speed and pitch can change while playing. One thread configures the decoder and
 * another runs the decode loop.
 */
public class SonicAudioPlayer extends AbstractPlayer {

    protected AudioExtractor extractor = null;
    protected AudioDecoder decoder = null;
    protected AudioOutput output = null;
    protected Sonic sonic = null;

    //variables for time warping
    protected float speed = 1.0f;
    protected float pitch = 1.0f;

    /**
     * Shared monitor. It parks a paused decode loop, lets waitForDecode hand off to the end of the
     * loop, and guards rebuilding the stream on a format change.
     */
    protected final Object lock = new Object();
    protected boolean loopEnabled = false;
    protected boolean paused = false;
    protected boolean playing = false;
    protected boolean seekPending = false;
    /**
     * Starts at EDS_END so waitForDecode returns at once when no decode loop has run yet, for
     * example when release comes before any play.
     */
    protected volatile DecodeState decodeState = DecodeState.EDS_END;
    protected volatile boolean stopRequested = false;

    public SonicAudioPlayer() {
        extractor = new AudioExtractor();
    }

    @Override
    public void setDataSource(final String path) {
        extractor.setDataSource(path);
        extractor.selectAudioTrack();
        // The first stream uses the extractor's format. If the decoder later reports another
        // format, the loop rebuilds the stream.
        setupStream(extractor.getSampleRate(), extractor.getChannelCount());

        decoder = new AudioDecoder();

        // Configuring runs off the caller's thread. A play called before it finishes is held in
        // startPending.
        startConfigureThread();
    }

    //setup for output & audio sonic
    protected void setupStream(final int sampleRate, final int channelCount) {
        output = new AudioOutput(sampleRate, channelCount);
        sonic = new Sonic(sampleRate, channelCount);
    }

    //release for output & audio sonic
    protected void releaseStream() {
        if(null != output) {
            output.release();
            output = null;
        }
        if(null != sonic) {
            sonic.close();
            sonic = null;
        }
    }

    /**
     * Raises stopRequested and blocks until the decode loop reports EDS_END. notify wakes a loop
     * parked on the paused wait so it can see the flag. The wait returns on the loop's final
     * notifyAll.
     */
    protected void waitForDecode() {
        stopRequested = true;
        synchronized (lock) {
            while (DecodeState.EDS_END != decodeState) {
                try {
                    lock.notify();
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void release() {
        // The decode loop still uses the stream and decoder, so it must end before they are
        // released.
        waitForDecode();
        releaseStream();

        if(null != decoder) {
            decoder.release();
            decoder = null;
        }

        if(null != extractor) {
            extractor.release();
            extractor = null;
        }
    }

    //run a thread to configure the decoder with the extractor
    protected void startConfigureThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                decoder.configure(extractor);
                onConfigured();
            }
        }).start();
    }

    //operation that should be done after loading audio source
    protected void onConfigured() {
        // prepared is set even after a stop request. Stored volumes and a deferred play are
        // applied only when no stop was requested.
        prepared = true;
        if(!stopRequested) {
            setVolume(channelVolumes[SoundTypes.Channel.ESVT_LEFT.getValue()],
                    channelVolumes[SoundTypes.Channel.ESVT_RIGHT.getValue()]);
            if(true == startPending) {
                play();
            }
        }
    }

    public void play() {
        // Before configuration finishes, play only records the request, and onConfigured starts
        // it.
        if(!prepared) {
            startPending = true;
        }
        else {
            if(true == playing) {
                // Playing again while playing first stops the loop and rewinds to 0, so playback
                // restarts from the beginning.
                pause();
            }
            stopRequested = false;
            playing = true;

            output.play();
            decoder.start();
            startDecodeLoop();

            Engine.getSoundBus().post(SoundEvent.ESND_MEDIA_PLAY.getCode(), 0, 0, null);
        }
    }

    public void pause() {
        startPending = false;
        if(true == playing) {
            // Pausing ends the decode thread rather than parking it. The seek to 0 means a later
            // play starts from the beginning.
            waitForDecode();

            output.pause();
            output.flush();

            seek(0);
            decoder.flush();

            playing = false;
            paused = false;
        }
    }

    public void seek(int position) {
        // Only records the target. The decode loop applies it on its next pass.
        this.position = position;
        seekPending = true;
    }

    public void setVolume(float left, float right) {
        channelVolumes[SoundTypes.Channel.ESVT_LEFT.getValue()] = left;
        channelVolumes[SoundTypes.Channel.ESVT_RIGHT.getValue()] = right;
        if(null != output) {
            output.setVolumeLevels(left, right);
        }
    }

    //main decode loop, to convert encoded audio to pcm, with audio sonic in the middle that can control speed
    protected void startDecodeLoop() {
        // Set before the thread starts, so a waitForDecode right after play waits for this loop
        // instead of returning early.
        decodeState = DecodeState.EDS_BEGIN;
        new Thread(new Runnable() {
            @Override
            public void run() {
                decodeState = DecodeState.EDS_RUN;
                // Runs until both input and output reach end of stream, or until a stop is
                // requested.
                while(!decoder.isInputEos() || !decoder.isOutputEos()) {
                    if(true == stopRequested) {
                        break;
                    }

                    // While paused the thread parks on lock until a notify wakes it.
                    if(true == paused) {
                        try {
                            synchronized (lock) {
                                lock.wait();
                                continue;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            continue;
                        }
                    }

                    if(seekPending) {
                        // Seeking happens on the decode thread. The flush discards data decoded
                        // from the old position.
                        extractor.seekTo(position);
                        decoder.flush();
                        seekPending = false;
                    }

                    // Speed and pitch are passed on every pass so changes apply without
                    // restarting.
                    sonic.setSpeed(speed);
                    sonic.setPitch(pitch);

                    ByteBuffer inputBuffer = decoder.getInputBuffer();
                    if (null != inputBuffer) {
                        decoder.queueInput(
                                0,
                                extractor.readSampleData(inputBuffer, 0),
                                extractor.getSampleTime());
                        // Advance only while input has not reached end of stream.
                        if (!decoder.isInputEos()) {
                            extractor.advance();
                        }
                    }

                    // Drains decoder output until the decoder needs no retry or a stop is
                    // requested.
                    while(true) {
                        if(true == decoder.isFormatChanged()) {
                            // Under lock, output and sonic are replaced to match the decoder's new
                            // rate and channel count, the stored volumes are applied to the new
                            // output, and it is started.
                            synchronized (lock) {
                                releaseStream();

                                //setup new stream
                                setupStream(decoder.getSampleRate(), decoder.getChannelCount());
                                setVolume(channelVolumes[SoundTypes.Channel.ESVT_LEFT.getValue()],
                                        channelVolumes[SoundTypes.Channel.ESVT_RIGHT.getValue()]);
                                output.play();
                            }
                        }

                        ByteBuffer recvBuf = decoder.getOutputBuffer();
                        if(null != recvBuf) {
                            //read audio data from decoder
                            byte[] decodedData = new byte[decoder.getOutputSize()];
                            recvBuf.get(decodedData);
                            recvBuf.clear();

                            //send to sonic to change speed
                            if(decodedData.length > 0) {
                                sonic.putBytes(decodedData, decodedData.length);
                            }
                            else {
                                sonic.flush();
                            }

                            //send to sound engine(audio track), and release the decoder output buffer
                            output.writeSonic(sonic);
                            // The buffer goes back to the decoder only after its bytes are copied
                            // and written.
                            decoder.releaseOutput();
                        }

                        if((false == decoder.shouldRetryOutput()) || (true == stopRequested)) {
                            break;
                        }
                    }

                    if((true == decoder.isInputEos()) && (true == decoder.isOutputEos())) {
                        // When looping, rewinding and flushing keep the loop running. Otherwise
                        // the loop condition now ends it.
                        if(true == loopEnabled) {
                            seek(0);
                            decoder.flush();
                        }
                        else {
                            output.registerMarkerListener();
                        }
                    }
                }

                decodeState = DecodeState.EDS_END;
                synchronized (lock) {
                    // Releases a waitForDecode blocked on lock.
                    lock.notifyAll();
                }
            }
        }).start();
    }

    // status of decoding block
    protected enum DecodeState {
        EDS_BEGIN,
        EDS_RUN,
        EDS_END
    }
}
