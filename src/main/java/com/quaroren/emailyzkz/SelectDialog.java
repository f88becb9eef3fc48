/*
 * A dialog that can't be cancelled, showing a title, a content area and a confirm button. It
 * reports taps on the button and on the content area to a SelectDialogListener. Strings given to
 * the constructor are applied to views in onCreate, so the view methods work only after creation.
 * After the first layout it records the container's lower-left screen position, and it can render
 * the container to a bitmap. startLocating shows a loading state that setContentText undoes.
 */
package com.quaroren.emailyzkz;

import com.quaroren.emailyzkz.baidu.BaiduSdkInitializer;
import com.quaroren.emailyzkz.baidu.LocationEvent;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.event.FilteredListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaroren.uicomponent.dialog.BaseDialog;

public class SelectDialog extends BaseDialog {

    private TextView contentText1;
    private TextView contentText2;
    private TextView hintText;

    private String content1;
    private String content2;
    private String hint;
    private String buttonText;
    private String title;


    private Button confirmButton;

    private RelativeLayout containerLayout;
    private RelativeLayout contentLayout;

    /**
     * Screen x of the container's left edge and y of its bottom edge. They are set once after the
     * first layout and are zero until then.
     */
    private int contentX;
    private int contentY;

    private SelectDialogListener listener;


    public SelectDialog(Context context, String title, String content1, String hint, String content2,
                        String buttonText, SelectDialogListener listener) {
        super(context, R.style.dialogTransparent);
        this.content1 = content1;
        this.content2 = content2;
        this.hint = hint;
        this.title = title;
        this.buttonText = buttonText;
        this.listener = listener;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_quaroren_select);

        // Neither back nor an outside touch closes the dialog; it must be dismissed from code,
        // such as a listener callback.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        containerLayout = (RelativeLayout) findViewById(R.id.dxs_rl_container);

        confirmButton = (Button) findViewById(R.id.dxs_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick(v);
                }
            }
        });
        // An empty text keeps the button label from the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        }

        contentLayout = (RelativeLayout) findViewById(R.id.dxs_rl_content);

        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick(v);
                }
            }
        });

        TextView titleText = (TextView) findViewById(R.id.dxs_tv_title);
        titleText.setText(title);

        contentText1 = (TextView) findViewById(R.id.dxs_tv_content1);
        contentText2 = (TextView) findViewById(R.id.dxs_tv_content2);
        hintText = (TextView) findViewById(R.id.dxs_tv_content_hint);
        // When content1 is present, the hint is hidden. Without it, only the hint line shows, and
        // content2 is hidden too even if it was given.
        if (!TextUtils.isEmpty(content1)) {
            contentText1.setText(content1);
            hintText.setVisibility(View.GONE);
        } else {
            contentText1.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            contentText2.setVisibility(View.GONE);
        }

        // Set whichever line is visible; an empty hint keeps the layout's text.
        if (!TextUtils.isEmpty(hint)) {
            hintText.setText(hint);
        }

        if (!TextUtils.isEmpty(content2)) {
            contentText2.setText(content2);
        }

        // Position and size are read after layout, because before it they are zero. The listener
        // removes itself first so it runs only once. A container at screen (40, 600) with height
        // 200 gives contentX 40 and contentY 800.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        containerLayout.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        int[] location = new int[2];
                        containerLayout.getLocationOnScreen(location);
                        int width = containerLayout.getWidth();
                        int height = containerLayout.getHeight();
                        contentX = location[0];
                        contentY = location[1] + height;
                    }
                });
    }

    /**
     * The confirm button stays disabled until setContentText enables it again. The hint line is
     * left as it was.
     */
    public void showLoading() {
        confirmButton.setEnabled(false);
        contentText1.setVisibility(View.GONE);
        contentText2.setVisibility(View.GONE);
        contentLayout.setBackgroundDrawable(getContext().getResources()
                .getDrawable(R.drawable.btn_default_select));
    }

    /**
     * Call only after layout, because Bitmap.createBitmap throws for a zero width or height. The
     * bitmap is a new ARGB_8888 copy of what the container draws at call time.
     */
    public Bitmap getContentBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(containerLayout.getWidth(),
                containerLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        containerLayout.draw(canvas);
        return bitmap;
    }

    public float getContentX() {
        return contentX;
    }

    public float getContentY() {
        return contentY;
    }


    /**
     * Undoes showLoading: both content lines become visible, the hint is hidden, the button is
     * enabled and the normal background returns. Only the first line gets the new text.
     */
    public void setContentText(String contentText) {
        confirmButton.setEnabled(true);
        contentText1.setVisibility(View.VISIBLE);
        contentText1.setText(contentText);
        contentText2.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.GONE);
        contentLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.btn_default));
    }

    /**
     * Shows the loading state and asks the location service for a fix; the located city and its
     * code are stored, and the city name replaces the loading state when the fix arrives.
     */
    public void startLocating() {
        showLoading();
        BaiduSdkInitializer.getInstance().addListener(new FilteredListener<LocationEvent>() {
            @Override
            protected void onEvent(final LocationEvent event) {
                // The listener is removed on the first event, so each call handles only one
                // location result.
                BaiduSdkInitializer.getInstance().removeListener(this);
                RemPrefEver.getInstance().setCity(event.getLocation().getCity());
                RemPrefEver.getInstance().setCityCode(event.getLocation().getCityCode());
                // setContentText changes views, so it is posted to the button's UI thread instead
                // of running inside the event callback.
                confirmButton.post(new Runnable() {
                    @Override
                    public void run() {
                        setContentText(event.getLocation().getCity());
                    }
                });
            }
        });
        BaiduSdkInitializer.getInstance().start();
    }

    public interface SelectDialogListener {
        public void onConfirmClick(View view);

        public void onContentClick(View v);
    }

}
