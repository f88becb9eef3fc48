/*
 * Singleton front end that plays one speech source at a time. speak cancels anything queued or
 * playing, appends a task to a bounded pending queue and posts it to the main thread 120 ms later,
 * where the task hands its source to the AudioPlayer. The private listener receives player events,
 * keeps the speaking flag, schedules the next pending task when a source ends and passes each
 * event on to registered listeners. init must run before speak, which otherwise throws
 * IllegalStateException, and shutdown also releases the player.
 */
package com.quaroren.speech;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quaroren.util.BoundedQueue;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TtsHelper {
	private static TtsHelper instance;
	private AudioPlayer player;
	/**
	 * A concurrent queue lets listeners be added or removed while the player thread is delivering
	 * events.
	 */
	private final ConcurrentLinkedQueue<PlayerListener> listeners = new ConcurrentLinkedQueue<PlayerListener>();
	/**
	 * Created by the first init with its capacity; later init calls keep the existing queue and
	 * size.
	 */
	private BoundedQueue<SpeakItem> pending;
	private Lock lock = new ReentrantLock();
	private Handler handler;
	/**
	 * The one delayed runnable; scheduleNext removes it before posting a new one, so at most one
	 * waits on the handler.
	 */
	private Runnable delayedTask;
	private PlayerListener listener = new PlayerListener() {

		// Called from the player's worker thread when a source ends; posts the next task only if
		// one is waiting.
		private void scheduleNextIfPending() {
			lock.lock();
			try {
				if (!pending.isEmpty()) {
					scheduleNext();
				}
			} finally {
				lock.unlock();
			}
		}

		@Override
		public void onFinish(String id) {
			// Cleared when a source ends, so isBusy then depends only on pending items.
			speaking = false;
			scheduleNextIfPending();
			notifyFinish(id);

		}

		@Override
		public void onError(String id, String errorMessage,Exception ex) {
			Log.e("TTSCloudHelper","content:"+id+" message;"+errorMessage);
			speaking = false;
			scheduleNextIfPending();
			notifyError(id, errorMessage,ex);
		}

		@Override
		public void onStart(String id) {
			speaking = true;
			notifyStart(id);
		}

		@Override
		public void onProgress(int read) {
			notifyProgress(read);
		}

		@Override
		public void onCancel(String id) {
			speaking = false;
			scheduleNextIfPending();
			notifyCancel(id);
		}

	};
	protected boolean initialized;
	/**
	 * Volatile because the player's worker thread writes it and other threads read it in isBusy.
	 */
	private volatile boolean speaking;

	/**
	 * True while a prompt plays or waits to play.
	 */
	public boolean isBusy() {
		lock.lock();
		try {
			return speaking || (pending != null && !pending.isEmpty());
		} finally {
			lock.unlock();
		}
	}

	private TtsHelper() {
		AudioConfig config = new AudioConfig();
		// Fixed format of 8000 Hz, stereo, 16-bit PCM; a source must supply audio in this layout
		// to play at the right speed.
		config.sampleRate = 8000;
		config.channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
		config.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		player = new AudioPlayer(config, listener);
	}

	public static TtsHelper getInstance() {
		if (instance == null) {
			instance = new TtsHelper();
		}
		return instance;
	}

	public void init(int queueSize) {
		lock.lock();
		try {
			if (pending == null) {
				pending = new BoundedQueue<SpeakItem>(queueSize);
			}
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			// A second init throws inside prepare because the track already exists. The exception
			// is logged and initialized keeps its value.
			player.prepare();
			initialized = true;
		} catch (Exception e) {
			Log.e("TTSCloudHelper", "init tts failure.", e);
		} finally {
			lock.unlock();
		}
	}

	public boolean isNotInitialized() {
		return !initialized;
	}

	public void speak(AudioSource source) {
		// Clearing first makes speak replace anything queued or playing instead of adding to it.
		cancel();
		speakWithForce(source, false);
	}

	public void addListener(PlayerListener listener) {
		listeners.add(listener);
	}

	private void notifyFinish(String id) {
		for (PlayerListener listener : listeners) {
			listener.onFinish(id);
		}
	}

	private void notifyError(String id, String errorMessage, Exception ex) {
		for (PlayerListener listener : listeners) {
			listener.onError(id, errorMessage,ex);
		}
	}

	private void notifyCancel(String id) {
		for (PlayerListener listener : listeners) {
			listener.onCancel(id);
		}
	}

	private void notifyProgress(int read) {
		for (PlayerListener listener : listeners) {
			listener.onProgress(read);
		}
	}

	private void notifyStart(String id) {
		for (PlayerListener listener : listeners) {
			listener.onStart(id);
		}
	}

	public boolean removeListener(PlayerListener listener) {
		return listeners.remove(listener);
	}

	private void speakWithForce(AudioSource source, boolean force) {
		if (!initialized) {
			throw new IllegalStateException("not init ");
		}
		lock.lock();
		try {
			// Unless forced, an id already waiting in pending is not added twice.
			if (force || !isQueued(source.getId())) {
				SpeakTask task = new SpeakTask(player, source, listener);
				pending.append(task);
				// Only the first item triggers scheduling; later ones are posted by the listener
				// when the current source ends. For example, appending A to an empty queue gives
				// size 1 and a post.
				if (pending.size() == 1) {
					scheduleNext();
				}
			}
		} finally {
			lock.unlock();
		}
	}

	private void scheduleNext() {
		lock.lock();
		try {
			if (pending.isEmpty()) {
				return;
			}
			if (delayedTask != null) {
				handler.removeCallbacks(delayedTask);
			}
			delayedTask = new Runnable() {

				@Override
				public void run() {
					// Runs on the main looper. The item leaves pending when it starts, so pending
					// holds only tasks not yet handed to the player.
					SpeakItem item = pending.poll();
					if (item != null) {
						item.run();
					}
				}
			};
			// If scheduleNext runs again within 120 ms, the new runnable replaces the earlier one
			// before it runs.
			handler.postDelayed(delayedTask, 120);
		} finally {
			lock.unlock();
		}
	}

	private boolean isQueued(String id) {
		if (!pending.isEmpty()) {
			for (SpeakItem item : pending) {
				if (id.equals(item.id)) {
					return true;
				}
			}
		}
		return false;
	}

	public void stop() {
		lock.lock();
		try {
			if (!initialized) {
				return;
			}
			for (SpeakItem item : pending) {
				item.cancel();
			}
			pending.clear();
			// Unlike cancel, this also tells the worker to end and stops the track, so the next
			// play starts a new worker.
			player.stop();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Cancels the current source and drops queued ones but leaves the worker running.
	 */
	public void cancel() {
		lock.lock();
		try {
			for (SpeakItem item : pending) {
				item.cancel();
			}
			pending.clear();
			if (!initialized) {
				return;
			}
			player.cancel();
		} finally {
			lock.unlock();
		}
	}

	public void shutdown() {
		lock.lock();
		try {
			// The lock is already held; ReentrantLock lets stop take it again on the same thread.
			stop();
			// speak throws from here until init runs again, and init can prepare again because
			// release drops the track.
			initialized = false;
			if (player != null) {
				player.release();
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * An entry in the pending queue; isQueued uses id to skip duplicates, and listener is told
	 * when a task fails to start.
	 */
	static abstract class SpeakItem implements Runnable {
		final String id;
		final PlayerListener listener;
		boolean cancelled;

		public SpeakItem(String id, PlayerListener listener) {
			this.id = id;
			this.listener = listener;
		}

		void cancel() {
			this.cancelled = true;
		}
	}

	static class SpeakTask extends SpeakItem {
		private AudioPlayer player;
		private AudioSource source;

		SpeakTask(AudioPlayer player, AudioSource source, PlayerListener listener) {
			super(source.getId(), listener);
			this.player = player;
			this.source = source;
		}

		@Override
		public void run() {
			if (!cancelled) {
				try {
					player.play(source);
				} catch (Exception ex) {
					// A failure to start, such as a released player, goes through the same
					// listener path as playback errors, so the next pending task is still
					// scheduled.
					listener.onError(id, "failure play " + id + " " + ex.getMessage(),ex);
				}
			}
		}
	}
}
