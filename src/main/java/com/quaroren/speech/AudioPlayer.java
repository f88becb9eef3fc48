/*
 * Plays queued audio sources through one streaming AudioTrack on a background worker thread.
 * prepare must run before play, because each new worker is given whatever track exists when it
 * starts. play starts a worker on demand and replaces the worker if it has stopped accepting
 * items. stop and cancel clear queued sources, and release also frees the track and makes play
 * throw. Each source is read in chunks and written to the track, while PlayerListener hears of
 * start, progress, finish, cancel or error.
 */
package com.quaroren.speech;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioPlayer {
	/**
	 * Starts as the platform minimum for the config and is doubled after the track is built. For
	 * example, a minimum of 1280 gives the track 1280 bytes and the worker a 2560-byte read
	 * buffer.
	 */
	private int bufferSize = 0;
	private AudioTrack audioTrack;
	private AudioConfig config;
	private PlayerListener listener;
	private PlayerThread playerThread;
	/**
	 * Set by release and cleared by createTrack, so prepare after release makes the player usable
	 * again.
	 */
	private boolean       released ;

	public AudioPlayer(AudioConfig config, PlayerListener listener) {
		this.config = config;
		this.listener = listener;
	}

	public void prepare() {
		// Blocks a second track; release sets the track back to null, which allows prepare again.
		if (audioTrack != null) {
			throw new IllegalStateException("already prepare");
		}
		createTrack();
	}

	public synchronized void release() {
		// The worker is cancelled and told to stop before the track is stopped and freed.
		stop();
		releaseTrack();
		released = true ;
	}
	public synchronized void stop(){
		cancel();
		stopThread();
		stopTrack();
	}

	private void stopTrack() {
		if(audioTrack != null){
			audioTrack.stop();
		}
	}

	public synchronized void play(AudioSource source) {
		if(released){
			throw new IllegalStateException("player already released");
		}
		startThread();
		// enqueue returns false once the worker has marked itself stopped, for example after it
		// waited 10 seconds on an empty queue. That worker is dropped and the source goes to a
		// fresh one.
		if (!playerThread.enqueue(source)) {
			stopThread();
			startThread();
			playerThread.enqueue(source);
		}
	}

	private void createTrack() {
		bufferSize = AudioTrack.getMinBufferSize(config.sampleRate,
				config.channelConfig, config.audioFormat);

		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				config.sampleRate, config.channelConfig, config.audioFormat,
				bufferSize, AudioTrack.MODE_STREAM);
		// The doubling comes after construction, so only the worker's read buffer grows, not the
		// track's own buffer.
		bufferSize *= 2 ;
		released = false ;
	}

	private void releaseTrack() {
		if (audioTrack != null) {
            audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
	}

	/**
	 * A worker is created only when none is referenced. The reference is cleared in stopThread,
	 * not when the worker exits on its own, so play relies on a failed enqueue to replace an
	 * exited worker.
	 */
	private synchronized void startThread() {
		if (playerThread == null) {
            Log.w("AudioPlayer", "startThread");
			playerThread = new PlayerThread(audioTrack, bufferSize, listener);
			playerThread.start();
		}
	}

	private synchronized void stopThread() {
		if (playerThread != null) {
            Log.w("AudioPlayer", "stopThread");
			// requestStop only sets a flag. The worker checks it at the top of its outer loop,
			// after playing any sources it can still poll.
			playerThread.requestStop();
			playerThread = null;
		}
	}

	public synchronized void cancel() {
		if (playerThread != null) {
			playerThread.cancel();
		}
	}

	/**
	 * Worker that plays its queue one source at a time and ends itself after the queue stays empty
	 * for 10 seconds or a stop is requested.
	 */
	static class PlayerThread extends Thread {
		private final AudioTrack track;
		private final LinkedList<AudioSource> queue;
		private final PlayerListener listener;
		private int writeOffset = 0;
		private final int bufferSize;
		private boolean cancelled = false;
		private boolean stopped = false;
		private Lock lock = new ReentrantLock();
		private Condition notEmpty = lock.newCondition();

		public PlayerThread(AudioTrack audioTrack, int bufferSize,
				PlayerListener listener) {
			this.track = audioTrack;
			this.bufferSize = bufferSize;
			this.queue = new LinkedList<AudioSource>();
			this.listener = listener;

		}

		@Override
		public void run() {
			// One buffer is reused for every chunk of every source.
			byte[] buffer = new byte[bufferSize];
			th:
			while (true) {
				if (stopped) {
					break;
				}
				AudioSource source;
				InputStream inStream = null;
				while (true) {
					source = poll();
					if (source != null) {
						try {
							// Clears a cancel left from an earlier source so that a source
							// enqueued after cancel still plays.
							if (cancelled) {
								cancelled = false;
							}
							if(AudioTrack.PLAYSTATE_PLAYING != track.getState()){
                                Log.w("AudioPlayer","audioTrack  play");

								track.play();
							}
							inStream = source.openStream();
							listener.onStart(source.getId());
							while (!cancelled) {
								int read = inStream.read(buffer);
								if (read == -1) {
									break;
								} else {
									writeOffset = 0;
									// write may accept fewer bytes than asked, so writeOffset
									// advances by each returned count until the chunk is done. For
									// example, a read of 2560 with two writes of 1280 each
									// finishes in two passes. ERROR_BAD_VALUE or
									// ERROR_INVALID_OPERATION ends the source through onError.
									while (writeOffset < read) {
										int state = track.write(buffer, writeOffset, read - writeOffset);
										if (AudioTrack.ERROR_BAD_VALUE == state
												|| AudioTrack.ERROR_INVALID_OPERATION == state) {
											throw new IllegalStateException(
													"play voice failure. state = " + state);
										} else {
											writeOffset += state;
										}
									}

									// Reports the bytes of this chunk, not a running total.
									listener.onProgress(read);
								}
							}
							// A cancel takes effect after the current chunk is written, and the
							// source is then reported as cancelled instead of finished.
							if (cancelled) {
								listener.onCancel(source.getId());
							} else {
								listener.onFinish(source.getId());
							}
						} catch (IllegalStateException ex) {
							listener.onError(source.getId(), ex.getMessage(),ex);
						} catch (IOException ex) {
							listener.onError(source.getId(), ex.getMessage(),ex);
						} catch (Exception ex) {
							listener.onError(source.getId(), ex.getMessage(),ex);
						}
						// The stream is closed after every outcome, errors included, before the
						// next source is polled.
						closeStream(inStream);
						try {
							// Consecutive sources are 300 ms apart. An interrupt here marks the
							// worker stopped, but the inner loop still plays any sources left in
							// the queue.
							Thread.sleep(300);
						} catch (InterruptedException ex) {
							stopped = true;
						}
					} else {
						break;
					}
				}
				// Once the queue is drained, the worker waits up to 10 seconds for enqueue to
				// signal. If the queue is still empty it marks itself stopped under the same lock
				// enqueue uses, so later enqueue calls return false and the worker exits.
				lock.lock();
				try {
					if (queue.isEmpty()) {
						notEmpty.await(10, TimeUnit.SECONDS);
					}
					if(queue.isEmpty()){
						stopped = true;
					}else{
						// The labeled continue restarts the outer loop, which rechecks stopped
						// before polling again.
						continue th ;
					}
				} catch (InterruptedException ex) {
					break;
				} finally {
					lock.unlock();
				}

			}
			queue.clear();
		}
		
		void requestStop(){
			lock.lock();
			try{
				stopped = true ;
			}finally{
				lock.unlock();
			}
		}

		void cancel() {
			lock.lock();
			try {
				cancelled = true;
				queue.clear();
			} finally {
				lock.unlock();
			}
		}

		/**
		 * Returns false once stopped so that AudioPlayer.play can swap in a new worker.
		 */
		boolean enqueue(AudioSource source) {
			lock.lock();
			try {
				if(stopped){
					return false ;
				}
				queue.add(source);
				notEmpty.signal();
				return true ;
			} finally {
				lock.unlock();
			}
		}

		AudioSource poll() {
			lock.lock();
			try {
				return queue.poll();
			} finally {
				lock.unlock();
			}
		}

		void closeStream(InputStream inStream) {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception ex) {
				}
			}
		}

	}
}
