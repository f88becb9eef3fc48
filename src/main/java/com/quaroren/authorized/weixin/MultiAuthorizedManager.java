/*
 * Singleton that runs a third-party auth attempt; only the Wx type is acted on. startAuth saves
 * the context and dispatches to checkWx. checkWx starts a timeout timer, reports onAuthing,
 * registers a listener with CredcamWxManager and requests the union id. On auth info, a logged-in
 * session stores the data directly, while otherwise CheckWxAuthRequest must confirm a binding
 * before anything is stored. The finished flag is shared by the callbacks, the timer thread and
 * the photo-download thread, and a timeout is reported only while it is false. One AuthListener
 * receives every outcome, and release cancels the timer.
 */
package com.quaroren.authorized.weixin;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.authorized.weixin.CredcamWxManager;
import com.quaroren.emailyzkz.request.CheckWxAuthRequest;
import com.quaroren.net.enduser.model.UserRecord;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.security.SecurityContext;
import com.quaroren.util.FileUtil;
import com.quaroren.util.TaskUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class MultiAuthorizedManager {
	private static MultiAuthorizedManager instance;
	/**
	 * Guards only the lazy creation of the instance. The other methods take no lock.
	 */
	private static final ReentrantLock LOCK = new ReentrantLock();
	private Context context;
	private AuthListener authListener;
	private Timer timer;
	private ElapsedTask tickTask;
	/**
	 * Set when an attempt ends and reset by startTimer. A tick reports a timeout only while this
	 * is false.
	 */
	private boolean finished;

	public static MultiAuthorizedManager getInstance() {
		LOCK.lock();
		try {
			if (instance == null) {
				instance = new MultiAuthorizedManager();
			}
		} finally {
			LOCK.unlock();
		}

		return instance;
	}

	public void startAuth(Context context, AuthSwitchEnum type) {
		// The context is kept for CheckWxAuthRequest in verifyAndStore.
		this.context = context;
		dispatch(type);
	}

	private void dispatch(AuthSwitchEnum type) {
		// AliPay and Weibo match no branch, so startAuth with either of them does nothing and
		// calls no listener.
		if (type == AuthSwitchEnum.Wx) {
			checkWx();
		}
	}

	/**
	 * A TimerTask that runs on the Timer's own thread. On each run it increments ticks and passes
	 * the new count to the listener.
	 */
	private static class ElapsedTask extends TimerTask {
		private TickListener listener;
		public ElapsedTask(TickListener listener) {
			this.listener = listener;
		}
		int start = 0;
		int limit = 100;
		int ticks = 0;
		@Override
		public void run() {
			advance();
			listener.onTick(ticks);
		}

		private void advance() {
			ticks++;
		}

	}

	private interface TickListener {
		void onTick(int ticks);
	}

	private void checkWx() {
		// When Wx is not installed, no timer is started and only onWxNotInstalled is reported.
		if (CredcamWxManager.instance.wxInstalled()) {
			startTimer();
			if (hasListener()) {
				authListener.onAuthing();
			}

			CredcamWxManager.instance.setWxListener(new CredcamWxManager.WxListener() {
				@Override
				public void onAuthInfo(String unionId, String openId, String photoUrl, String nickName) {
					// 已登录时直接保存授权信息，否则先向服务器校验
					if (SecurityContext.getInstance().isAuthenticated()){
						storeWxAuth(unionId, openId, photoUrl, nickName);
						// The timer is cancelled here immediately. finished is set later by the
						// photo thread inside storeWxAuth.
						stopTimer();
					} else {
						verifyAndStore(unionId, openId, photoUrl, nickName);
					}

				}

				@Override
				public void onError(Exception e) {
					finished = true;
					stopTimer();

					if (hasListener()) {
						authListener.onAuthError();
					}
				}

				@Override
				public void onCancel() {
					finished = true;
					stopTimer();

					if (hasListener()) {
						authListener.onAuthCancelled();
					}
				}

			});
			// Starts the actual auth request. Its outcome arrives through the listener registered
			// just above.
			CredcamWxManager.instance.bindWxUnionID();
		} else {
			if (hasListener()) {
				authListener.onWxNotInstalled();
			}
		}
	}

	private void storeWxAuth(String unionId, String openId, String photoUrl, String nickName) {
		SecurityContext faas = SecurityContext.getInstance();
		// When logged in, the session user is a UserRecord (name = nickname, code = head photo) and is
		// updated too.
		if (faas.isAuthenticated()) {
			UserRecord auth = (UserRecord) faas.getCredentials().getUpperBound();
			auth.setCode(photoUrl);
			auth.setName(nickName);
		}

		RemWxAuthorizedPrefEver.getInstance().setCredWxUnionId(unionId);
		RemWxAuthorizedPrefEver.getInstance().setCredWxOpenId(openId);
		RemWxAuthorizedPrefEver.getInstance().setNickName(nickName);

		// The photo is downloaded and saved under external storage "headPhoto" as "headphoto", and
		// the path is saved to preferences. The finally block ends the attempt whether saving
		// fails or not, while onAuthInfo below fires without waiting for this thread.
		new Thread(){
			@Override
			public void run() {
				try {
					String localPath = FileUtil.saveBitmap(FileUtil.fetchBitmap(photoUrl),
							JoyeEnvironment.Instance.getExternalStorageForName("headPhoto").getAbsolutePath(),
							"headphoto");
					RemWxAuthorizedPrefEver.getInstance().setHeadPhotoPath(localPath);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("AuthorizedManager", "save Wx head photo err");
				} finally {
					finished = true;
					stopTimer();
				}
			}
		}.start();


		if (hasListener()) {
			authListener.onAuthInfo(unionId, openId, photoUrl, nickName);
		}
	}


	/**
	 * Replaces any earlier timer. It ticks every second after 1s, so tick 15 is about 15s.
	 * finished is reset here for the new attempt.
	 */
	private void startTimer() {
		TaskUtils.cancelTimer(timer);
		TaskUtils.cancelTimerTask(tickTask);
		finished = false;

		timer = new Timer();
		tickTask = new ElapsedTask(new TickListener() {
			@Override
			public void onTick(int ticks) {
				// This runs on the Timer thread, so AuthListener implementations must post UI work
				// themselves, as the fragment does.
				if (ticks >= 15 && !finished) {
					stopTimer();
					if (hasListener()) {
						authListener.onAuthTimeout();
					}
				}
			}
		});

		// First run after 1000 ms, then one run every 1000 ms. Example: the 15th run, about 15 s
		// after startTimer, reports the timeout.
		timer.schedule(tickTask, 1000, 1000);
	}

	private void stopTimer() {
		// Leaves finished unchanged; callers set it themselves where an attempt has ended.
		TaskUtils.cancelTimer(timer);
		TaskUtils.cancelTimerTask(tickTask);
	}

    /**
     *  向服务器校验微信授权，校验通过后保存授权信息
     */
    private void verifyAndStore(String unionId, String openId, String photoUrl, String nickName) {
        CheckWxAuthRequest checkWxAuth = new CheckWxAuthRequest(context);
        try {
            // execute runs the request synchronously on whichever thread delivered the auth info.
            ResponseSingle<Boolean> single = checkWxAuth.execute();
            if (single != null && !single.hasException()) {
                Boolean isWxBound = single.getData();
                if (isWxBound) {
                    // If any of the four values is null, nothing is stored and no listener is
                    // called. The timer keeps running, so about 15 s later onAuthTimeout is
                    // reported.
                    if (unionId != null && openId != null && photoUrl != null && nickName != null) {
                        storeWxAuth(unionId, openId, photoUrl, nickName);
                    }
                } else {
                    // The server said the account is not bound, so the attempt ends with
                    // onAuthError.
                    finished = true;
                    stopTimer();

                    if (hasListener()) {
                        authListener.onAuthError();
                    }
                }
            } else {
                finished = true;
                stopTimer();

                if (hasListener()) {
                    authListener.onAuthError();
                }
            }
        } catch (ExecuteException e) {
            finished = true;
            stopTimer();

            if (hasListener()) {
                authListener.onAuthError();
            }
        }
    }

	public void setAuthListener(AuthListener authListener) {
		// There is a single listener slot, so each call replaces the previous listener.
		this.authListener = authListener;
	}

	private boolean hasListener() {
		return authListener != null;
	}


	public enum AuthSwitchEnum {
		Wx, AliPay, Weibo;
	}

	public interface AuthListener {
		void onAuthing();
		void onAuthInfo(String unionId, String openId, String photoUrl, String nickName);
		void onAuthCancelled();
		void onAuthTimeout();
		void onAuthError();
		void onWxNotInstalled();
	}

	public void release() {
		// Cancels the same timer and task as stopTimer. It leaves the listener and finished as
		// they are.
		TaskUtils.cancelTimer(timer);
		TaskUtils.cancelTimerTask(tickTask);
	}

}
