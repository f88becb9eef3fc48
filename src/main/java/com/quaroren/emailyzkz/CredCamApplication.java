/*
 * Sets up the process-wide services the app needs before any screen runs. attachBaseContext
 * installs multidex first. onCreate then wires screenshot capture, directories, network
 * monitoring, preference stores, the HTTP client, camera thread classes, image loading,
 * authentication and the camera profile, and last loads the endpoint routing table. The static env
 * value drives three choices: the preference key pair, the keystore environment and the endpoint
 * properties asset. Order matters in onCreate: RemPrefEver is initialised before its union id is
 * read for the auth client context, and before other classes read it in their static initialisers.
 */
package com.quaroren.emailyzkz;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.quaroren.app.communication.EndPointRouter;
import com.quaroren.app.communication.auth.AuthClientContext;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpClientSetup;
import com.quaroren.camera.OpenCVClassLoaderFactory;
import com.quaroren.camera.impl.OpenAndroidCameraThread;
import com.quaroren.emailyzkz.authorized.weixin.CredcamWxManager;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.baidu.BaiduSdkInitializer;
import com.quaroren.emailyzkz.common.AppKeystoreInputStream;
import com.quaroren.emailyzkz.io.AppDirectories;
import com.quaroren.emailyzkz.module.album.HttpImageDownloader;
import com.quaroren.emailyzkz.module.certsubmit.RemCertSubmitPrefEver;
import com.quaroren.emailyzkz.module.screenshot.ScreenShotControl;
import com.quaroren.emailyzkz.module.screenshot.ScreenshotObserver;
import com.quaroren.emailyzkz.security.LoginProgressProvider;
import com.quaroren.emailyzkz.security.LoginTaskProvider;
import com.quaroren.emailyzkz.sharedpreferences.RemMemory;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefTemp;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.opencvcamera.CVLoader;
import com.quaroren.opencvcamera.framing.FramingFocus;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.Util;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.security.AuthenticateManager;
import com.quaroren.util.TaskUtils;

import java.io.IOException;
import java.io.InputStream;

public class CredCamApplication extends Application {
	/**
	 * 3 is the only value for which getKeyPrimary returns its first key; since it is neither 1 nor
	 * 2, it also selects the beta endpoint file.
	 */
	private static int env=3;/*服务器环境：1 为 dev，2 为 alpha，其他为 beta*/
	
	private static final String TAG = CredCamApplication.class.getName();
	/**
	 * True below API 14; on such devices the screenshot observer and floating control are never
	 * set up.
	 */
	private static final boolean OLD_SDK = Build.VERSION.SDK_INT < 14;

	private ScreenShotControl screenshotFloatView;
	
	private static String getKeyPrimary() {
		// Any env other than 3 gets the dev-specific primary key, so dev and alpha share one key.
		return (env == 3) ? "YOUR_PREF_KEY_PRIMARY" : "YOUR_PREF_KEY_PRIMARY_DEV";
	}

	private static String getKeySecondary() {
		return (env == 3) ? "YOUR_PREF_KEY_SECONDARY" : "YOUR_PREF_KEY_SECONDARY";
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs right after super.attachBaseContext so that classes in secondary dex files can be
		// loaded before onCreate touches them.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 截屏服务启动
		if (!OLD_SDK) {
			// screenshotListener is an instance field, so it is already built when onCreate runs.
			// Its callbacks use screenshotFloatView, which is created two lines below under the
			// same SDK check.
			ScreenshotObserver.getInstance(this).setListener(this.screenshotListener);
			WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
			screenshotFloatView = new ScreenShotControl(this, wm);
		}
		JoyeEnvironment.Instance.onCreate(this);
		AppDirectories.initialize();// 设置app的外围环境
		
		NetworkMonitor.register(this.getApplicationContext());
		
		RemWxAuthorizedPrefEver.initialize(this);
		com.quaroren.authorized.weixin.RemWxAuthorizedPrefEver.init(this);

		RemCertSubmitPrefEver.init(this);
		// RemPrefEver must be ready here: the union id read further down and SelectCertView's
		// static initialiser both call getInstance.
		RemPrefEver.init(this, getKeyPrimary(), getKeySecondary());
		RemPrefTemp.init(this);
		
		try {
			// Allows up to 5 retries; a setup failure is only logged and startup carries on.
			HttpClientFactory.getInstance().setRetryCount(5).setClientBuilder(new HttpClientSetup(this));
		} catch (Exception e) {
			Log.e(TAG, "setting httpclient failure");
		}

		try {
			OpenCVClassLoaderFactory.factory().registOpenCameraThread(OpenAndroidCameraThread.class).registFramingFocusThread(FramingFocus.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		initImageLoader(getApplicationContext());

		Configuration.initPreferences(this);
		Util.initialize(this.getApplicationContext());

		// Startup stops with a RuntimeException when the OpenCV native library is not loaded.
		if (CVLoader.Loader.isLoaded()) {
		} else {
			throw new RuntimeException("OpenCV libary didn't loaded.");
		}

		// init authenticate handlers
		AuthenticateManager.addHandlers(new LoginProgressProvider(), new LoginTaskProvider());

		String unoinId = RemPrefEver.getInstance().getUnionId();
		AuthClientContext.init("0", unoinId);

		CameraProfile.onCreate(this, RemMemory.getInstance().getStore());
		// Each flag is written only when it differs, leaving fix-scale and framing-zoom on and
		// fix-zoomer off after every start.
		CameraProfile camparams=CameraProfile.get();
		if (!camparams.enableFixScale())
			camparams.enableFixScale(true);
		if (!camparams.enableFramingZoom())
			camparams.enableFramingZoom(true);
		if (camparams.enableFixZoomer())
			camparams.enableFixZoomer(false);

		// 初始化证件提交安全证书
		AppKeystoreInputStream.getInstance().setEnvironment(env);

		CrashHandler.getInstance().init(this);

		AndroidErrorInfoParamSqlHelper.create(this);

		CredcamWxManager.instance.onCreate(getApplicationContext());

		BaiduSdkInitializer.init(this);

		{
			InputStream inputStream = null;
			try {

				// The current env of 3 falls through to the beta file. If opening or loading
				// throws IOException, the stack trace is printed and the router is not loaded from
				// any file; the stream is closed in finally either way.
				if (env == 1) {
					inputStream = getApplicationContext().getResources().getAssets().open("endpointrouter/endpointrouter_dev.properties");
				} else if(env == 2){
					inputStream = getApplicationContext().getResources().getAssets().open("endpointrouter/endpointrouter_alpha.properties");
				}
				else{
					inputStream = getApplicationContext().getResources().getAssets().open("endpointrouter/endpointrouter_beta.properties");
				}

				EndPointRouter.getInstance().load(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				TaskUtils.closeStream(inputStream);
			}
		}

	}

	/**
	 * 截屏启动监听
	 */
	ScreenshotObserver.ScreenshotListener screenshotListener = new ScreenshotObserver.ScreenshotListener() {

		@Override
		public void onStartCapture() {
			screenshotFloatView.startCapture();
		}

		@Override
		public void onStopCapture() {
			screenshotFloatView.stopCapture();
		}
	};


	/**
	 * Configures the shared image loader, and must run before any displayImage call such as those
	 * in SelectCertView. The launcher icon is shown while loading, for empty URIs and on failure.
	 * Two download threads at priority 5 take tasks in FIFO order through HttpImageDownloader,
	 * disk cache files are named by an MD5 hash of the URI, and only one size per image is kept in
	 * memory.
	 */
	private void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.imageDownloader(new HttpImageDownloader(getApplicationContext()))
				.defaultDisplayImageOptions(options)
				.threadPriority(5).threadPoolSize(2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onTerminate() {
		// Stops pending image tasks before the base class teardown.
		ImageLoader.getInstance().stop();
		super.onTerminate();
	}
}
