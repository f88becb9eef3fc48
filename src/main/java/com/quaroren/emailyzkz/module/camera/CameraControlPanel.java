/*
 * Adapts CameraOperatePanel to a listener with screen-level names. The constructor wraps the given
 * Listener in a PanelListener that forwards each panel event to its renamed counterpart, and the
 * public methods call the matching inherited panel operations. init binds the panel's views, and
 * the apply methods let the screen hide the top panel while the option menu is open and hide the
 * menu while help is expanded.
 */
package com.quaroren.emailyzkz.module.camera;

import android.view.View;

import com.quaroren.camera.CameraController;

/**
 * The camera controls in the vocabulary of the fragment screens, on top of
 * {@link CameraOperatePanel}: options are the satellite menu, help is the expanding top panel,
 * the tip view is the enabled shutter.
 */
public class CameraControlPanel extends CameraOperatePanel {

    public interface Listener {
        void onGuideClicked();

        void onShutterClicked();

        void onTestClicked();

        void onCloseClicked();

        void onOptionsShown();

        void onOptionsHidden();

        void onHelpShown();

        void onHelpHidden();

        void onGuideDismissed();
    }

    public CameraControlPanel(View root, final Listener listener) {
        // The adapter keeps the listener and calls it directly on each event, so it must not be
        // null.
        super(root, new PanelListener() {
            @Override
            public void onTakePhoto() {
                listener.onShutterClicked();
            }

            @Override
            public void onCameraGuideClick() {
                listener.onGuideClicked();
            }

            @Override
            public void onTestClick() {
                listener.onTestClicked();
            }

            @Override
            public void onBackClick() {
                listener.onCloseClicked();
            }

            @Override
            public void onMenuOpen() {
                listener.onOptionsShown();
            }

            @Override
            public void onMenuClose() {
                listener.onOptionsHidden();
            }

            @Override
            public void onPanelExpand() {
                listener.onHelpShown();
            }

            @Override
            public void onPanelCollapse() {
                listener.onHelpHidden();
            }

            // A tap on the guide image is reported as the guide being dismissed.
            @Override
            public void onGuideImageClick() {
                listener.onGuideDismissed();
            }
        });
    }

    public void init() {
        bindViews();
    }

    public void setCameraHandle(CameraController cameraController) {
        setCameraController(cameraController);
    }

    public void showHint(String text, int duration) {
        showMessage(text, duration);
    }

    public void hideHint() {
        removeMessage();
    }

    public void showTipView() {
        enableShutter();
    }

    public void hideTipView() {
        disableShutter();
    }

    /**
     * Releases the shot lock and turns sliding back on, the two steps needed before a new framing
     * attempt.
     */
    public void resetFramingState() {
        releaseShotLock();
        setSlipEnabled(true);
    }

    /**
     * Opening the option menu hides the top panel, and closing it shows the panel again.
     */
    public void applyOptionsShown() {
        hidePanel();
    }

    public void applyOptionsHidden() {
        showPanel();
    }

    /**
     * Expanding help hides the menu panel, and collapsing it shows the menu again.
     */
    public void applyHelpShown() {
        hideMenuPanel();
    }

    public void applyHelpHidden() {
        showMenuPanel();
    }

    /**
     * Returns showMainItemGuide's result unchanged.
     */
    public boolean showHelpGuide() {
        return showMainItemGuide();
    }

    public boolean isOptionsShowing() {
        return isMenuOpened();
    }

    /**
     * toggleMenu flips the state, so this hides the menu only when it is open; check
     * isOptionsShowing first.
     */
    public void hideOptions() {
        toggleMenu();
    }

    public boolean isHelpShowing() {
        return isPanelExpanded();
    }

    public void hideHelp() {
        collapsePanel();
    }
}
