/*
 * Connects the camera screen's views to a PanelListener and manages the shooting controls around
 * them. The slip switch picks auto or manual shooting, and a view tag on the shutter button acts
 * as a lock against repeated manual shots. The top panel expands and collapses with a
 * fade-and-scale animation over a GIF, and guide dialogs lead from the menu's main item to the top
 * panel while a preference flag reports a first showing. Hints and shutter enable states are
 * posted to a main-looper handler, which onDestroy clears. The constructor only stores the root
 * view, so bindViews must run before any method that touches a view.
 */
package com.quaroren.emailyzkz.module.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.camera.CameraController;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.module.camera.guide.GuideDialog;
import com.quaroren.emailyzkz.module.camera.guide.GuideOneDialog;
import com.quaroren.emailyzkz.module.camera.guide.GuideTwoDialog;
import com.quaroren.emailyzkz.module.camera.view.SatelliteMenu;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.SlipView;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;

import org.apache.commons.lang3.StringUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CameraOperatePanel implements Destroyable {
    /**
     * All callbacks come from click, menu or animation handlers in this class. Each call is
     * skipped when the listener is null.
     */
    public static interface PanelListener {
        void onTakePhoto();

        void onCameraGuideClick();

        void onTestClick();

        void onBackClick();

        void onMenuOpen();

        void onMenuClose();

        void onPanelExpand();

        void onPanelCollapse();

        void onGuideImageClick();
    }

    private Context context;
    private final PanelListener listener;

    /**
     * Flipped at the start of expandPanel and collapsePanel, not when the animation ends, so a
     * second tap during an animation starts the opposite one.
     */
    private boolean panelExpanded = false;// 顶层窗口展开

    /**
     * Default hint display time in milliseconds, used when showMessage receives -1.
     */
    private int hintDelay = 1500;

    private ImageView takePhotoButton;
    private View testButton;
    private View backButton;
    private ImageView guideView, originalPhotoView, guideButton;
    private TextView hintText;
    private SlipView slipView;

    private LinearLayout topPanel;
    private ImageView topImage;
    private TextView topText;
    private GifImageView gifView;
    private SatelliteMenu satelliteMenu;

    private CameraController cameraController;
    private final View rootView;

    /**
     * Holds whichever guide dialog was shown last; each new guide replaces it.
     */
    private GuideDialog menuDialog;
    /**
     * Main-looper handler that runs the hint runnables and the shutter enable runnables; onDestroy
     * removes what it still has queued.
     */
    private Handler handler;

    /**
     * True means automatic recognition, and manual shutter taps are ignored. bindViews calls
     * applyAutoShotState so the button icon matches this starting value.
     */
    private boolean autoShot = true;
    private ProgressAsyncTask<Void, Integer, ?> pendingTask;
    /**
     * The last runnable posted by postLatest, kept so the next call can remove it if it has not
     * run yet.
     */
    private Runnable pendingRunnable;

    /**
     * One shared instance so that removeCallbacks can cancel a hide still waiting from an earlier
     * message.
     */
    private Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            hintText.setVisibility(View.INVISIBLE);
        }
    };

    public CameraOperatePanel(View root, PanelListener listener) {
        this.rootView = root;
        this.context = this.rootView.getContext();
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Looks up every view from the root and attaches the listeners. It returns this so it can be
     * chained after the constructor.
     */
    public CameraOperatePanel bindViews() {
        takePhotoButton = (ImageView) rootView.findViewById(R.id.smcp_iv_takephoto);

        slipView = (SlipView) rootView.findViewById(R.id.smcp_sv);
        slipView.setOnSlipChangeListener(new SlipView.OnSlipChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                // Position 0 selects auto shooting and 1 selects manual; any other position leaves
                // the mode as it was.
                switch (position) {
                    case 0:
                        applyAutoShotState();
                        break;
                    case 1:
                        applyManualShotState();
                        break;
                    default:
                        break;
                }
            }
        });

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap in auto mode does nothing and does not touch the shot lock.
                if (autoShot) {// 自动识别
                    return;
                }

                // acquireShotLock sets the tag to true, so releaseShotLock must be called once the
                // photo is handled. Until then every later manual tap returns here.
                if (!acquireShotLock()) { // 防止重复拍照
                    return;
                }

                if (listener != null) {
                    listener.onTakePhoto();
                }
            }
        });
        // Forces auto mode and its icon at bind time, whatever position the slip view starts in.
        applyAutoShotState();

        backButton = rootView.findViewById(R.id.smcp_iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });

        hintText = TextView.class.cast(rootView.findViewById(R.id.smcp_tv_mischints));
        // Stays hidden until showMessage posts a text.
        hintText.setVisibility(View.INVISIBLE);// 初始化时，隐藏提示消息

        guideView = (ImageView) rootView.findViewById(R.id.smcp_iv_guide);

        testButton = rootView.findViewById(R.id.smcp_tv_test);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTestClick();
                }
            }
        });

        guideButton = (ImageView) rootView.findViewById(R.id.smcp_iv_guide);
        originalPhotoView = (ImageView) rootView.findViewById(R.id.smcp_iv_my_original_photo);
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onGuideImageClick();
                }
            }
        });
        if (guideView != null) {
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGuideClick();
                }
            });
        }

        bindTopPanel();

        initMenu();

        return this;
    }

    public void hideOriginalPhoto() {
        originalPhotoView.setVisibility(View.INVISIBLE);
    }

    public void showOriginalPhoto() {
        originalPhotoView.setVisibility(View.VISIBLE);
    }

    /**
     * The GIF stays hidden until the first expand. A tap on the top panel chooses expand or
     * collapse from panelExpanded.
     */
    private void bindTopPanel() {
        topPanel = (LinearLayout) rootView.findViewById(R.id.credcam_panel_top_ll);
        topImage = (ImageView) rootView.findViewById(R.id.credcam_panel_top_iv);
        topText = (TextView) rootView.findViewById(R.id.credcam_panel_top_tv);
        gifView = (GifImageView) rootView.findViewById(R.id.credcam_panel_gif_imageview);
        gifView.setVisibility(View.GONE);

        topPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelExpanded) {
                    collapsePanel();
                } else {
                    expandPanel();
                }
            }
        });
    }

    /**
     * Does nothing if bindViews has not yet looked up the top panel.
     */
    public void disablePanelClick() {
        if (null != topPanel) {
            topPanel.setClickable(false);
        }
    }

    /**
     * Swaps the main item icon between two drawables on open and close and forwards both events to
     * the listener. Closing the menu also triggers the second guide step.
     */
    public void initMenu() {
        satelliteMenu = (SatelliteMenu) rootView.findViewById(R.id.credcam_panel_menu);
        satelliteMenu.setOnSatelliteMenuStateListener(new SatelliteMenu.SatelliteMenuStateListener() {

            @Override
            public void onMenuOpen(View view) {
                ImageView image = (ImageView) view;
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.camera_03));
            }

            @Override
            public void onMenuClose(View view) {
                ImageView image = (ImageView) view;
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.camera_02));
            }
        });
        satelliteMenu.setOnSatelliteMenuStateListener(new SatelliteMenu.SatelliteMenuStateListener() {

            @Override
            public void onMenuOpen(View view) {
                ImageView image = (ImageView) view;
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.camera_03));
                if (listener != null) {
                    listener.onMenuOpen();
                }
            }

            @Override
            public void onMenuClose(View view) {
                ImageView image = (ImageView) view;
                image.setImageDrawable(rootView.getResources().getDrawable(R.drawable.camera_02));
                if (listener != null) {
                    listener.onMenuClose();
                }
                // After the menu closes, this can show the second guide dialog, whose tap expands
                // the top panel.
                showMenuGuide();
            }
        });
    }

    public void closeMenu() {
        if (satelliteMenu != null) {
            satelliteMenu.close();
        }
    }

    public boolean isAutoShot() {
        return autoShot;
    }

    public void setSlipEnabled(boolean enabled) {
        slipView.setTouchEnabled(enabled);
    }

    private void applyAutoShotState() {
        autoShot = true;
        takePhotoButton.setImageDrawable(rootView.getResources().getDrawable(R.drawable.btn_shot_auto));
    }

    public void resetSlip() {
        slipView.showLeft();
    }

    private void applyManualShotState() {
        autoShot = false;
        takePhotoButton.setImageDrawable(rootView.getResources().getDrawable(R.drawable.btn_shot));
    }

    /**
     * Reports false while no menu has been bound.
     */
    public boolean isMenuOpened() {
        return satelliteMenu != null ? satelliteMenu.isOpened() : false;
    }

    public void toggleMenu() {
        if (satelliteMenu != null) {
            satelliteMenu.toggle();
        }
    }

    /**
     * Shows the second guide only while the preference reports a first showing. It is anchored on
     * the top panel, and a tap on it expands the panel.
     */
    private void showMenuGuide() {
        if (RemPrefEver.getInstance().isGuideDialogFirstShow()) {
            menuDialog = new GuideTwoDialog(topPanel, rootView.getContext(), new GuideDialog.ClickListener() {
                @Override
                public void onClick(View v) {
                    expandPanel();
                }
            });
            menuDialog.show();
        }
    }

    /**
     * 展示菜单主项的引导.
     * @return <code>true</code> 如果展示了Guide；<code>false</code>不展示Guide.
     */
    public boolean showMainItemGuide() {
        // The first guide is anchored on the menu's main item, and a tap on it toggles the menu.
        // The anchor is passed as null when no menu is bound.
        if (RemPrefEver.getInstance().isGuideDialogFirstShow()) {
            View mainItem = satelliteMenu != null ? satelliteMenu.getMainItemView() : null;
            menuDialog = new GuideOneDialog(mainItem, rootView.getContext(), new GuideDialog.ClickListener() {
                @Override
                public void onClick(View v) {
                    if (satelliteMenu != null) {
                        satelliteMenu.toggle();
                    }
                }
            });
            menuDialog.show();
            return true;
        }

        return false;
    }

    public boolean isPanelExpanded() {
        return panelExpanded;
    }

    /**
     * Notifies the listener first, then shows the GIF and animates it. The onAnimationEnd handler
     * casts the GIF view's drawable, so that drawable must be a GifDrawable.
     */
    private void expandPanel() {
        if (listener != null) {
            listener.onPanelExpand();
        }

        gifView.setVisibility(View.VISIBLE);
        panelExpanded = true;
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Pivot (1.0, 0.0) relative to the view itself is its top-right corner, so the GIF grows
        // out of that corner from 20% to full size.
        ScaleAnimation sa = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        set.setZAdjustment(Animation.ZORDER_TOP);
        set.addAnimation(alphaAnimation);
        set.addAnimation(sa);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(1000);
        // Keeps the final transform after the 1000 ms animation ends; without it the view would
        // jump back to the starting scale and alpha.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                topImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topImage.setImageResource(R.drawable.camera_03);
                topImage.setVisibility(View.VISIBLE);
                ((GifDrawable) gifView.getDrawable()).reset();
            }
        });
        gifView.startAnimation(set);
    }

    /**
     * Stops the GIF, then fades and shrinks it toward its top-right corner, the reverse of
     * expandPanel. Unlike expand, the listener is told only when the animation has finished.
     */
    public void collapsePanel() {
        gifView.setVisibility(View.VISIBLE);
        ((GifDrawable) gifView.getDrawable()).stop();

        panelExpanded = false;
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        set.setZAdjustment(Animation.ZORDER_TOP);
        set.setInterpolator(new AccelerateInterpolator());
        set.addAnimation(alphaAnimation);
        set.addAnimation(sa);
        set.setDuration(1000);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                topImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topImage.setVisibility(View.VISIBLE);
                topText.setVisibility(View.VISIBLE);
                topImage.setImageResource(R.drawable.camera_10);
                gifView.setVisibility(View.GONE);

                // Brings the menu back, for example after hideMenuPanel made it invisible.
                satelliteMenu.setVisibility(View.VISIBLE);

                if (listener != null) {
                    listener.onPanelCollapse();
                }
            }
        });
        gifView.startAnimation(set);
    }

    /**
     * showPanel restores most of what this hides, but not the hint text; that only comes back
     * through showMessage.
     */
    public void hidePanel() {
        topPanel.setVisibility(View.GONE);
        guideView.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        hideOriginalPhoto();
    }

    public void showPanel() {
        topPanel.setVisibility(View.VISIBLE);
        guideView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        showOriginalPhoto();
    }

    /**
     * Shows the menu-related views without changing the top panel's own visibility.
     */
    public void showMenuPanel() {
        topText.setVisibility(View.VISIBLE);
        satelliteMenu.setVisibility(View.VISIBLE);
        guideView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        showOriginalPhoto();
    }

    public void hideMenuPanel() {
        topText.setVisibility(View.GONE);
        satelliteMenu.setVisibility(View.INVISIBLE);
        guideView.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        hideOriginalPhoto();
    }

    private void onGuideClick() {
        if (listener != null) {
            listener.onCameraGuideClick();
        }
    }

    /**
     * 显示消息。
     * 
     * @param text 待显示文本消息
     * @param duration 显示时长，{@code -1}表示默认时长
     */
    public void showMessage(final String text, int duration) {
        // -1 maps to hintDelay. For example showMessage("x", -1) shows "x" and hides it 1500 ms
        // later. Any other value is used as milliseconds.
        if (duration == -1) {
            duration = hintDelay;
        }

        Handler handler = this.handler;
        if (handler != null) {
            // Removing the old hide first stops an earlier message's timer from hiding the new
            // text too soon. A blank text only does this removal, so the current hint stays
            // visible with no timer.
            handler.removeCallbacks(hideHintRunnable);
            if (StringUtils.isNotBlank(text)) {
                // Posting sets the text on the main looper, whatever thread calls this.
                handler.post(new Runnable() {
                    public void run() {
                        hintText.setText(text);
                        hintText.setVisibility(View.VISIBLE);
                    }
                });

                // The show and the delayed hide go into the same main-looper queue, so the hide
                // always runs after the text appears.
                handler.postDelayed(hideHintRunnable, duration);

            }
        }
    }
	
	public void removeMessage() {
		// Uses the root view's handler, not the field. View.getHandler returns null while the view
		// is not attached to a window, and then nothing is posted.
		Handler handler = this.rootView.getHandler();
		if (handler != null) {
			handler.post(hideHintRunnable);
		}
	}
	
	@Override
	public void onDestroy() {
        TaskUtils.cancelTask(pendingTask, "DelegateCamerOperatePanel");
        
        // Drops a queued shutter enable change and a pending hint hide, so neither touches the
        // views after destroy.
        handler.removeCallbacks(pendingRunnable);
        handler.removeCallbacks(hideHintRunnable);
	}

	public void setCameraController(CameraController cameraController) {
		this.cameraController = cameraController;
	}

    /**
     * Goes through postLatest so that quick calls collapse. For example, disable followed by
     * enable before the queue runs leaves only the enable, and the button ends up enabled.
     */
    public void disableShutter() {
        postLatest(new EnableRunnable(false, takePhotoButton));
    }

    public void enableShutter() {
        postLatest(new EnableRunnable(true, takePhotoButton));
    }

    /**
     * A tag of null or false counts as free: it sets the tag to true and returns true. A tag of
     * true means a shot is in progress and returns false.
     */
    public boolean acquireShotLock() {
        Boolean b = (Boolean) takePhotoButton.getTag();
        if (b == null) {
            takePhotoButton.setTag(true);
            return true;
        } else {
            if (b) {
                return false;
            } else {
                takePhotoButton.setTag(true);
                return true;
            }
        }
    }

    /**
     * Marks the shot lock free, so the next acquireShotLock succeeds.
     */
    public void releaseShotLock() {
        takePhotoButton.setTag(false);
    }

    // handler.post()方法要注意前后post消息的时序
    private void postLatest(Runnable runnable) {
        // Recreates the main-looper handler if the field is null before posting.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (handler != null) {
            // Removing the previous runnable cancels it only if it has not run yet. Posts keep
            // their order, so the newest state is always applied last.
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
            }
            handler.post(runnable);
            pendingRunnable = runnable;
        }
    }

    /**
     * Static, so it keeps only the target view and no reference to the panel.
     */
    static class EnableRunnable implements Runnable {
        private final boolean enabled;
        private final View targetView;

        public EnableRunnable(boolean enabled, View targetView) {
            this.enabled = enabled;
            this.targetView = targetView;
        }

        @Override
        public void run() {
            targetView.setEnabled(enabled);
        }
    }
}
