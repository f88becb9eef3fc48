/*
 * Startup screen that plays a chained animation while a database migration runs and, if it
 * succeeds, a batch of buffer tasks runs after it. Two flags gate what comes next: animateFinished
 * is set two seconds after the number scroll ends, and splashFinished is set when the buffer work
 * reports back or the migration fails. Each path calls tryStartNext, which moves to the welcome
 * page on first launch or to the home screen otherwise, but only once both flags are true. When
 * the network is connected, a background login thread and a preload also start. The scrolling
 * number's start value and increment come from the success-count snapshots stored in RemPrefTemp.
 */
package com.quaroren.emailyzkz.splash;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.emailyzkz.BufferConstant;
import com.quaroren.emailyzkz.HomeActivity;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.WelcomePageActivity;
import com.quaroren.emailyzkz.background.DatabaseMigrationTask;
import com.quaroren.emailyzkz.background.TeaKeyLoginTask;
import com.quaroren.emailyzkz.baidu.MapLocationService;
import com.quaroren.emailyzkz.common.AppHelper;
import com.quaroren.emailyzkz.module.mycertlib.CertLibPaths;
import com.quaroren.emailyzkz.sharedpreferences.RemMemory;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefTemp;
import com.quaroren.emailyzkz.view.AutoScrollNumber;
import com.quaroren.emailyzkz.view.StartupWatchWorldView;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.cut.response.CutOption;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.splash.AppSplashResult;
import com.quaroren.splash.SplashDelegate;
import com.quaroren.splash.BufferAssetsLocationCertTask;
import com.quaroren.splash.BufferCertLocationTask;
import com.quaroren.splash.CertTypeBufferTask;
import com.quaroren.splash.CmsBufferTask;
import com.quaroren.splash.CropMaskBufferTask;
import com.quaroren.splash.CropStandardLocationBufferTask;
import com.quaroren.splash.CutOptionBufferTask;
import com.quaroren.splash.DistrictBufferTask;
import com.quaroren.splash.FaceWidthBufferTask;
import com.quaroren.splash.MattingErrorInfoBufferTask;
import com.quaroren.splash.ReceiptStyleCredTypeBufferTask;
import com.quaroren.splash.Releasable;
import com.quaroren.splash.VoiceTextBufferTask;
import com.quaroren.splash.entity.DelimitedRecord;
import com.quaroren.splash.entity.TaskResultImplVoid;
import com.quaroren.splash.manager.TaskResultType;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.DateFormatUtil;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */
public class StartupPageActivity extends QuarorenBaseActivity {

    private static final String TAG = "StartupPageActivity";

    /**
     * Set only by animateFinishRunnable. It is one of the two conditions tryStartNext waits for.
     */
    private boolean animateFinished;
    /**
     * Set by splashListener.release after the buffer work, or by onMigrationFailed when that work
     * is skipped.
     */
    private boolean splashFinished;

    private View rootView;
    private View iconView;
    private Context context;

    private StartupWatchWorldView watchWorldView;
    private View bottomView;
    private View scrollNumberSection;
    /**
     * Stays null unless the migration succeeds, which is why onDestroy checks it before calling
     * stop().
     */
    private SplashDelegate splashWork;

    /**
     * Posted through rootView.postDelayed, so it runs on the UI thread, the same thread that sets
     * splashFinished in the other completion paths.
     */
    private Runnable animateFinishRunnable = new Runnable() {
        @Override
        public void run() {
            animateFinished = true;
            Log.w(TAG, "startupAnimateFinishDelayRunnable");
            tryStartNext();
        }
    };

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public int getContentLayoutRes() {
        // Looks at the most recent running task. If its base activity belongs to this package and
        // it already holds more than one activity, the app is already open, so this new startup
        // instance finishes itself. The layout id is still returned either way.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(5);
        // The task is null when the list is empty, and isHome is then false.
        ActivityManager.RunningTaskInfo info = taskList.isEmpty() ? null : taskList.get(0);
        final boolean isHome = info != null && info.baseActivity.getPackageName().equals(getPackageName());
        if (isHome && info.numActivities > 1) {
            finish();
        }
        return R.layout.activity_startup;
    }

    @Override
    public int getNavigatorVisibility() {
        return View.GONE;
    }

    @Override
    public void onNavigationLeftBtnClick(View sender) {

    }

    @Override
    public void onCreateContentView(View parent) {
        context = this;
        rootView = parent;

        // Hides the status bar for the whole startup screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 启动地理位置定位
        startLocationService();

        iconView = parent.findViewById(R.id.as_iv_icon);
        watchWorldView = (StartupWatchWorldView) parent.findViewById(R.id.as_watchworld_animateaview);
        bottomView = parent.findViewById(R.id.as_iv_bottom_view);

        // The steps are chained as icon, then world view, then bottom slide, then scroll number.
        // Only the icon step is started directly here, and each step plays the next when its own
        // animation ends.
        Step iconAnimator = new IconStep(iconView);
        Step watchWorldAnimator = new WatchWorldStep(watchWorldView);
        iconAnimator.setNext(watchWorldAnimator);
        Step bottomSlider = new BottomSlideStep(bottomView);
        watchWorldAnimator.setNext(bottomSlider);

        scrollNumberSection = parent.findViewById(R.id.as_ll_scrollNumber_section);
        Step scrollNumberAnimator = new ScrollNumberStep(scrollNumberSection);
        bottomSlider.setNext(scrollNumberAnimator);

        // The animation and the data loading start together and neither waits for the other.
        // tryStartNext joins the two once both flags are set.
        iconAnimator.play();
        // 加载启动页所需的初始化数据
        loadStartupData();
        // Offline, the login and preload are skipped, but loadStartupData still runs, so
        // navigation still happens.
        if (NetworkMonitor.getInstance().isConnected()) {
            // 后台登录
            startBackgroundTask();
            startSplashPreload();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returns true only for Back, which swallows the key so the startup screen cannot be left
        // that way. Other keys return false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * 启动动画的一个步骤，完成后播放下一个步骤
     */
    private interface Step {
        void setNext(Step next);

        void play();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one startWelcomePage uses. Returning from the welcome page
        // therefore always opens the home screen, whatever resultCode is.
        if (requestCode == 1) {
            startHomeActivity();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private abstract class AnimationStep implements Step {
        /**
         * Null for the last step in the chain, where advance() then does nothing.
         */
        Step next;

        public AnimationStep(View view) {
        }

        public void advance() {
            if (next != null)
                next.play();
        }

        @Override
        public void setNext(Step next) {
            this.next = next;
        }
    }

    private final class BottomSlideStep extends AnimationStep {

        private View view;

        public BottomSlideStep(View view) {
            super(view);
            this.view = view;
        }

        @Override
        public void play() {
            // first appear
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(1000);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    advance();
                }
            });
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setFillAfter(true);
            view.startAnimation(animation);
            // The view is made visible after the animation is attached, so it first appears at the
            // animated start offset.
            view.setVisibility(View.VISIBLE);
        }
    }

    private class WatchWorldStep extends AnimationStep {
        /**
         * This step advances only when the custom view reports onAnimateEnd through this listener.
         */
        private StartupWatchWorldView.AnimateListener animateListener = new StartupWatchWorldView.AnimateListener() {
            @Override
            public void onAnimateStart() {
            }

            @Override
            public void onAnimateEnd() {
                advance();
            }
        };

        private View view;

        /**
         * Registers animateListener on the view at construction, before play() is ever called.
         */
        public WatchWorldStep(View view) {
            super(view);
            this.view = view;
            ((StartupWatchWorldView) view).setAnimateListenr(animateListener);
        }

        @Override
        public void play() {
            // play() only makes the view visible. The chain moves on when the view calls
            // onAnimateEnd.
            view.setVisibility(View.VISIBLE);
        }
    }

    private class ScrollNumberStep extends AnimationStep {
        private View rootView;
        private ViewGroup scrollContainer;
        private AutoScrollNumber scrollNumberView;
        private ViewGroup.MarginLayoutParams layoutParams;
        private Long[] lastSuccess;
        private Long[] currentSuccessTmp;

        public ScrollNumberStep(View rootView) {
            super(rootView);
            this.rootView = rootView;
            scrollContainer = (ViewGroup) rootView.findViewById(R.id.as_ll_auto_scrollNumber);
            layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            // Read once, when the step is built during onCreateContentView. That is before play()
            // writes a new snapshot, so it holds the previous run's value.
            lastSuccess = RemPrefTemp.getInstance().getStartupSuccess();

        }

        @Override
        public void play() {
            // Read at play time. A missing snapshot leaves the current count at 0.
            currentSuccessTmp = RemPrefTemp.getInstance().getStartupSuccessTmp();
            int mcurrentCoun = 0;

            if (currentSuccessTmp != null) {
                // The stored long is cast to int, so values outside the int range would wrap.
                mcurrentCoun = (int) currentSuccessTmp[1].longValue();
            }

            Log.w(TAG, "lastFulSuccesscase:" + (lastSuccess == null ? " " : lastSuccess[1]) + " mcurrentCoun:" + mcurrentCoun);

            long initValue = 0;
            int intervalValue = 0;
            long currentTimeMillis = System.currentTimeMillis();

            // Example: last {t, 100} with current 120 on a different day gives init 100 and
            // interval 20, and 120 is saved as the new snapshot. On the same day with current 100,
            // the result is init 100 and interval 0. A current count of 0 shows the last count
            // without any scroll and writes nothing.
            if (lastSuccess != null) {
                if (mcurrentCoun != 0) {
                    // Compares the formatted dates of the stored time and of now. A same-day
                    // snapshot with a different count still goes to the else branch and scrolls.
                    if (DateFormatUtil.formatDate(new Date(lastSuccess[0])).equals(DateFormatUtil.formatDate(new Date(currentTimeMillis))) && lastSuccess[1] == mcurrentCoun) {
                        initValue = lastSuccess[1];
                    } else {
                        initValue = lastSuccess[1];
                        // Math.abs keeps the increment non-negative. For example, last 120 and
                        // current 100 still give 20.
                        intervalValue = (int) Math.abs(mcurrentCoun - lastSuccess[1]);
                    }
                    //记录下来
                    RemPrefTemp.getInstance().saveStartupSuccess(currentTimeMillis, mcurrentCoun);
                } else {
                    initValue = lastSuccess[1];
                    intervalValue = 0;
                }
            } else {
                // With no earlier snapshot, the scroll starts from the fixed value 371918. A
                // current count of 371950 gives an interval of 32 and is saved. A current count of
                // 0 gives interval 0 and saves 371918 instead.
                initValue = 371918;
                int finalSucess = 371918;
                intervalValue = (int) (mcurrentCoun == 0 ? 0 : Math.abs(mcurrentCoun - (long) finalSucess));
                //记录下来
                RemPrefTemp.getInstance().saveStartupSuccess(currentTimeMillis, mcurrentCoun > 0 ? mcurrentCoun : finalSucess);
            }

            Log.w(TAG, "initValue:" + initValue + " intervalValue:" + intervalValue);

            // This is the last step, so it does not call advance(). When the scroll finishes,
            // onAnimateFinish schedules the delayed flag.
            scrollNumberView = new AutoScrollNumber(scrollContainer, (int) initValue, new AutoScrollNumber.ScrollFinishListener() {
                @Override
                public void onScrollFinished() {
                    onAnimateFinish();
                }
            });

            scrollNumberView.setIncrement(intervalValue);
            scrollNumberView.setTotalDuration(2000);
            ValueAnimator animator = new ValueAnimator();
            // Slides the section's top margin from 300dp to 342dp over one second. The digits
            // start scrolling, over 2000 ms, only after that slide ends.
            animator.setIntValues(dpToPx(300), dpToPx(342));
            animator.setDuration(1000);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int topMargin = (Integer) animation.getAnimatedValue();
                    // The same MarginLayoutParams object is changed in place and then set again
                    // each frame, so the view re-lays itself out with the new margin.
                    layoutParams.topMargin = topMargin;
                    rootView.setLayoutParams(layoutParams);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    startScrolling();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            animator.start();
            scrollNumberView.refresh();
            rootView.setVisibility(View.VISIBLE);
        }

        public void startScrolling() {
            scrollNumberView.start();
        }
    }

    private class IconStep extends AnimationStep {
        private View view;
        private ViewGroup.MarginLayoutParams layoutParams;
        private int topMarginStart;

        public IconStep(View view) {
            super(view);
            this.view = view;
            // The first keyframe puts the icon 60dp above the vertical middle of the screen. For
            // example, a 1920px-tall screen at density 3 gives 960 − 180 = 780px.
            layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // 1/2 - 60dp
            topMarginStart = getResources().getDisplayMetrics().heightPixels / 2 - dpToPx(60);
        }

        @Override
        public void play() {
            ValueAnimator animator = new ValueAnimator();
            // Three keyframes over two seconds: from topMarginStart to 82dp, then back down to
            // 97dp. At density 3 that is 780 → 246 → 291px.
            animator.setIntValues(topMarginStart, dpToPx(82), dpToPx(97));
            animator.setDuration(2000);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int topMargin = (Integer) animation.getAnimatedValue();
                    layoutParams.topMargin = topMargin;
                    view.setLayoutParams(layoutParams);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    completeAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });

            animator.start();
            view.setVisibility(View.VISIBLE);
        }

        public void completeAnimation() {
            // Hands over to the world view step.
            super.advance();
        }
    }

    /**
     * Called when the SplashDelegate work completes. It copies the results held in AppSplashResult
     * into RemMemory and RemPrefEver before marking the splash side finished.
     */
    private Releasable splashListener = new Releasable() {
        @Override
        public void release() {
            Log.w(TAG, "splash work finish");
            splashFinished = true;
            List<CutOption> cutOptions = AppSplashResult.getInstance().cutOptions;
            DelimitedRecord splashConfig = AppSplashResult.getInstance().splashConfig;
            // Null results are skipped, so the values stored earlier are kept.
            if (cutOptions != null) {
                RemMemory.getInstance().setCutOptions(cutOptions);
            }
            if (splashConfig != null) {
                RemPrefEver.getInstance().setReceiptStyleCertType(splashConfig);
            }

            TaskResultImplVoid taskResult = AppSplashResult.getInstance().taskResult;
            //缓存数据是否正常
            if (taskResult != null) {
                if (taskResult.getTaskResult() == TaskResultType.Success) {
                    Log.w(TAG, " TaskResultType.Success ");
                    RemPrefEver.getInstance().setAppBufferDataExtract(true);
                } else {
                    Log.w(TAG, " TaskResultType.Fatal ");
                    RemPrefEver.getInstance().setAppBufferDataExtract(false);
                }
            }

            tryStartNext();
        }
    };

    private void prepareSplashWork() {
        // The tasks are added in a fixed order, each given the file name and version from its
        // BufferConstant entry, and the whole list is handed to SplashDelegate.
        List tasks = new ArrayList();
        tasks.add(new CertTypeBufferTask(context, BufferConstant.BUFFER_CERT_TYPES.getFileName(), BufferConstant.BUFFER_CERT_TYPES.getFileVersion()));
        tasks.add(new CmsBufferTask(context, BufferConstant.BUFFER_APP_CMS.getFileName(), BufferConstant.BUFFER_APP_CMS.getFileVersion()));
        tasks.add(new CropMaskBufferTask(context, BufferConstant.BUFFER_CUT_MASK.getFileName(), BufferConstant.BUFFER_CUT_MASK.getFileVersion()));
        tasks.add(new CropStandardLocationBufferTask(context, BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileName(), BufferConstant.BUFFER_CROP_STANDARD_INFO.getFileVersion()));

        tasks.add(new CutOptionBufferTask(context, BufferConstant.BUFFER_CUT_OPTION.getFileName(), BufferConstant.BUFFER_CUT_OPTION.getFileVersion()));
        tasks.add(new DistrictBufferTask(context, BufferConstant.BUFFER_DISTRICT.getFileName(), BufferConstant.BUFFER_DISTRICT.getFileVersion()));
        tasks.add(new FaceWidthBufferTask(context, BufferConstant.BUFFER_APP_FACE_WIDTH.getFileName(), BufferConstant.BUFFER_APP_FACE_WIDTH.getFileVersion()));

        tasks.add(new MattingErrorInfoBufferTask(context, BufferConstant.BUFFER_MATTING_ERROR_INFO.getFileName(), BufferConstant.BUFFER_MATTING_ERROR_INFO.getFileVersion()));
        tasks.add(new VoiceTextBufferTask(context, BufferConstant.BUFFER_VOICE_TEXT.getFileName(), BufferConstant.BUFFER_VOICE_TEXT.getFileVersion()));

        final File photoDir = CertLibPaths.getPhotoTemplateDir();
        // This task takes two buffer entries and the photo template directory, unlike the others,
        // which take one entry each.
        tasks.add(new BufferCertLocationTask(context, BufferConstant.BUFFER_LOCATION_TEXT.getFileName(), BufferConstant.BUFFER_LOCATION_TEXT.getFileVersion(), BufferConstant.BUFFER_TEMPLATE_SOURCE.getFileName(), BufferConstant.BUFFER_TEMPLATE_SOURCE.getFileVersion(), photoDir));
        tasks.add(new BufferAssetsLocationCertTask(context, BufferConstant.BUFFER_LOCATION_CERT_TEXT.getFileName(), BufferConstant.BUFFER_LOCATION_CERT_TEXT.getFileVersion()));
        //需要回执样式的证件
        tasks.add(new ReceiptStyleCredTypeBufferTask(context, BufferConstant.BUFFER_NEEDSHOWRECEIPT_CREDTYPE_TEXT.getFileName(), BufferConstant.BUFFER_NEEDSHOWRECEIPT_CREDTYPE_TEXT.getFileVersion()));

        // Passes along whether the previous run reported Success, as recorded by splashListener.
        splashWork = new SplashDelegate(this, RemPrefEver.getInstance().isAppBufferDataExtract(), tasks, splashListener);
    }

    private void tryStartNext() {
        // Whichever of the two completion paths comes second triggers the move. The isFinishing
        // check also covers the case where getContentLayoutRes already called finish().
        if (animateFinished && splashFinished && !isFinishing() && !AppHelper.isActivityDead(this)) {
            Log.w(TAG, "startup  finsh and start another activity");
            if (RemPrefEver.getInstance().isFirstLaunch()) {
                startWelcomePage();
            } else {
                startHomeActivity();
            }
        }
    }

    private void startWelcomePage() {
        // This activity is not finished here. It stays below the welcome page and opens the home
        // screen from onActivityResult.
        startActivityForResult(new Intent(StartupPageActivity.this, WelcomePageActivity.class), 1);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    private void startHomeActivity() {
        startActivity(new Intent(StartupPageActivity.this, HomeActivity.class));
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        // Finishing removes the startup screen, so pressing Back on the home screen does not
        // return here.
        finish();
    }

    private void onAnimateFinish() {
        Log.w(TAG, "doAnimateFinish");
        // Adds a two-second pause after the number scroll before the animation is counted as done.
        rootView.postDelayed(animateFinishRunnable, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // splash work is only created once the startup data has loaded
        if (splashWork != null) {
            splashWork.stop();
        }
    }

    private void startBackgroundTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the login on a plain thread so it does not block the UI. It uses the
                // application context and user type 1, and ignores any ExecuteException from
                // login.
                final int USER_TEA = 1;
                TeaKeyLoginTask loginTask = new TeaKeyLoginTask(context.getApplicationContext(), USER_TEA);
                try {
                    loginTask.login();
                } catch (ExecuteException e) {
                /* ignore */
                }
            }
        }).start();
    }

    private void startSplashPreload() {
        new VersionFetcher().start();
    }

    private void loadStartupData() {
        // executeTask runs the migration. All five error callbacks go to onMigrationFailed, so no
        // failure can leave splashFinished unset.
        executeTask(new DatabaseMigrationTask(context), new com.quaroren.uicomponent.ui.frame.RequestCallback<com.quaroren.communication.ResponseSingle<Boolean>>() {
            @Override
            public void onTimeout(ExecuteException ee) {
                onMigrationFailed();
            }

            @Override
            public void onSuccess(com.quaroren.communication.ResponseSingle<Boolean> returnValue) {
                // Runs only after the database migration succeeds, so the buffer tasks see the
                // migrated data. On any error callback, the splash work is skipped and startup
                // continues without it.
                RemPrefEver.getInstance().setAppVersionCode(JoyeEnvironment.Instance.getVersionCode());
                Log.w(TAG, "start splash work");
                prepareSplashWork();
                splashWork.start();
            }

            @Override
            public void onServerError(ExecuteException ee) {
                onMigrationFailed();
            }

            @Override
            public void onAuthError(ExecuteException ee) {
                onMigrationFailed();
            }

            @Override
            public void onNetworkError(ExecuteException ee) {
                onMigrationFailed();
            }

            @Override
            public void onError(ExecuteException ee) {
                onMigrationFailed();
            }

        });
    }

    private void onMigrationFailed() {
        Log.w(TAG, "database migration failed, splash work skipped");
        // Marks the splash side as done without running any buffer tasks. splashWork stays null,
        // and navigation waits only for the animation.
        splashFinished = true;
        tryStartNext();
    }

    private void startLocationService() {
        // Starts location updates before any views are looked up. This activity never stops the
        // service.
        startService(new Intent(this, MapLocationService.class));
    }

    private int dpToPx(int dp) {
        // Converts using the display density and truncates the result, so 60dp at density 3 gives
        // 180px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
