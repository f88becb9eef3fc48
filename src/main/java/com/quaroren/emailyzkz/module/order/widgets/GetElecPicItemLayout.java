/*
 * Offers two ways to get the electronic photo, one by QQ and one by QR code, each reachable
 * through a row and a button inside it. initView wires all four views to a single
 * ItemLayoutListener field: both QQ views call onQqClicked, and both QR-code views call
 * onQrCodeClicked. The listener is looked up when each click happens, so it can be set or replaced
 * after construction.
 */
package com.quaroren.emailyzkz.module.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaroren.emailyzkz.R;

public class GetElecPicItemLayout extends LinearLayout {
    private ItemLayoutListener listener;

    public GetElecPicItemLayout(Context context) {
        this(context, null);
    }

    public GetElecPicItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetElecPicItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.get_elec_pic_item_layout, this);
        RelativeLayout toQQ = (RelativeLayout) findViewById(R.id.gepil_label_qq);
        RelativeLayout toQRCode = (RelativeLayout) findViewById(R.id.gepil_label_qr_code);
        Button btQQ = (Button) findViewById(R.id.gepil_label_qq_bt);
        Button btQRCode = (Button) findViewById(R.id.gepil_label_qr_code_bt);

        // Both the row and its button get handlers, so a tap on either leads to the same callback.
        btQQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setItemLayoutOnClickListener is called the listener is null, and clicks do
                // nothing.
                if (listener != null)
                    listener.onQqClicked();
            }
        });
        btQRCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onQrCodeClicked();
            }
        });

        toQQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onQqClicked();
            }
        });
        toQRCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onQrCodeClicked();
            }
        });
    }

    /**
     * Passing null turns off all four click callbacks without removing the view handlers.
     */
    public void setItemLayoutOnClickListener(ItemLayoutListener itemListener) {
        this.listener = itemListener;
    }

    /**
     * Callers implement this to react to the two choices.
     */
    public interface ItemLayoutListener {
        void onQqClicked();

        void onQrCodeClicked();
    }
}
