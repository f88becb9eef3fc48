/*
 * Binds one certificate-photo item view and lets the user change its print count with minus and
 * plus buttons. bind fills the photo and labels and records the picture number and count that
 * later clicks read, so it must run before any click. A click computes a new count, refreshes the
 * minus button's look and passes the picture number, count and printNumCallback to the
 * PrintNumUpdater. The updater replies through that callback, which hops onto the main thread and
 * either shows the confirmed count or steps back one from the direction stored in clickDirection
 * by the last click.
 */
package com.quaroren.emailyzkz.module.settlementcenter;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.DisplayOptions;
import com.quaroren.net.order.response.CertPhotoInfo;
import com.quaroren.net.order.response.Certificate;
import com.quaroren.net.order.response.UserOrderInfo;
import com.quaroren.util.Destroyable;
import com.quaroren.util.TaskUtils;
import com.quaroren.widget.BorderButton;

public class CertItemPrintNumBinder implements Destroyable
{
	protected ImageView certPhotoView;
	protected TextView certNameView;
	protected TextView bagColorView;
	protected TextView sizeView;
	/**
	 * Row holding the count field and both the minus and plus buttons.
	 */
	public View printNumRow;
	private View itemView;
	private TextView eachContainView;
	private TextView districtView;
	/**
	 * Picture number and count from the last bind; clicks read printNum as their starting point,
	 * and only the callbacks and bind change it.
	 */
	private String pictureNo;
	private int printNum;
	private EditText printNumEdit;
	private BorderButton subButton;
	private PrintNumUpdater printNumUpdater;
	private Handler handler;
	/**
	 * 0 before any click, 1 after plus, 2 after minus; only onPrintNumAdjusted reads it.
	 */
	private int clickDirection=0;
	PrintNumCallback printNumCallback=new PrintNumCallback()
	{
		// Off the main thread the same call is re-posted through getHandler, so the second run
		// takes the main-thread branch and views are only touched there.
		public void onPrintNumChanged(int number)
		{
			if(TaskUtils.isMainThread())
			{
				setPrintNum(number);
			}
			else
			{
				getHandler().post(new Runnable()
				{
					public void run()
					{
						printNumCallback.onPrintNumChanged(number);
					}
				});
			}
		}

		// Steps the reported count one against the last click: after plus, 4 becomes 3; after
		// minus, 2 becomes 3. With no click yet, or after plus with a value of 0 or below,
		// printNum becomes 0 while the field shows the reported number.
		public void onPrintNumAdjusted(final int number)
		{
			if(TaskUtils.isMainThread())
			{
				int adjust=0;
				int shown=number;
				if(clickDirection==1)
				{
					if(number>0)
					{
						adjust=number-1;
						shown=adjust;
					}
				}
				else if(clickDirection==2)
				{
					adjust=number+1;
					shown=adjust;
				}
				printNum=adjust;
				updateButtons(adjust);
				printNumEdit.setText(Integer.toString(shown));
			}
			else
			{
				getHandler().post(new Runnable()
				{
					public void run()
					{
						printNumCallback.onPrintNumAdjusted(number);
					}
				});
			}
		}
	};

	public CertItemPrintNumBinder(View osci, PrintNumUpdater updater)
	{
		itemView = osci;
		printNumUpdater = updater;

		certPhotoView = ImageView.class.cast(osci.findViewById(R.id.sci_iv_certphoto));
		certNameView = TextView.class.cast(osci.findViewById(R.id.sci_tv_certname));
		bagColorView = TextView.class.cast(osci.findViewById(R.id.sci_tv_bagcolor));
		sizeView = TextView.class.cast(osci.findViewById(R.id.sci_tv_size));
		eachContainView = (TextView) osci.findViewById(R.id.sci_tv_each_contain);
		districtView = TextView.class.cast(osci.findViewById(R.id.sci_tv_certdistrict));

		printNumRow = osci.findViewById(R.id.sci_brl_printnum);
		printNumEdit = EditText.class.cast(printNumRow.findViewById(R.id.sci_et_printnum));
		subButton = BorderButton.class.cast(printNumRow.findViewById(R.id.sci_bb_subprintnum));
		subButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// At a count of 1 only the button look is refreshed and nothing is sent. Otherwise
				// the count drops by one and is clamped to at least 1, so 5 sends 4 and 0 sends 1;
				// printNum waits for the callback.
				int number = printNum;
				if (number == 1)
				{
					updateButtons(number);
				}
				else
				{
					number--;
					clickDirection=2;
					if (number < 1||number==1)
					{
						number = 1;
					}
					updateButtons(number);
					printNumUpdater.updatePrintNum(pictureNo, number, printNumCallback);
				}
			}
		});
		printNumRow.findViewById(R.id.sci_bb_addprintnum).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// No upper bound: 5 sends 6, and printNum stays as it was until the callback
				// reports back.
				int number = printNum;
				number++;
				clickDirection=1;
				updateButtons(number);
				printNumUpdater.updatePrintNum(pictureNo, number, printNumCallback);
			}
		});
	}

	/**
	 * Counts below 1 leave the minus button's background unchanged.
	 */
	private void updateButtons(int number)
	{
		if (number == 1)
		{
			subButton.setBackground(ContextCompat.getDrawable(subButton.getContext(),R.drawable.btn_num_sub));
		}
		else if (number > 1)
		{
			subButton.setBackground(ContextCompat.getDrawable(subButton.getContext(),R.drawable.btn_num_sub_select));
		}
	}

	private void setPrintNum(int number)
	{
		printNum = number;
		printNumEdit.setText(Integer.toString(number));
		updateButtons(number);
	}

	/**
	 * Prefers the item view's own handler, which is null while the view is detached, and otherwise
	 * makes a main-looper handler; the first result is cached for all later calls.
	 */
	Handler getHandler()
	{
		if (handler == null)
		{
			handler = itemView.getHandler();
			if (handler == null)
			{
				handler = new Handler(Looper.getMainLooper());
			}

		}
		return handler;
	}

	/**
	 * Needs non-null photo info and certificate, as both are dereferenced directly.
	 */
	public void bind(UserOrderInfo osc)
	{
		CertPhotoInfo certPhotoInfo = osc.getCertPhotoInfo();
		Certificate certificate = certPhotoInfo.getCertificate();
		pictureNo = certPhotoInfo.getPictureNo();
		printNum = osc.getPrintNum();
		printNumEdit.setText(Integer.toString(printNum));
		ImageLoader.getInstance().displayImage(certPhotoInfo.getThumb(), certPhotoView, DisplayOptions.diskCacheOptions);
		bagColorView.setText(bagColorName(certPhotoInfo.getBgColor()));
		districtView.setText(districtText(certPhotoInfo));
		sizeView.setText(sizeText(certificate));
		certNameView.setText(certificate.getTitle());
		eachContainView.setText(eachContainText(certificate));
	}

	/**
	 * Codes 4, 8 and 1 map to the blue, gradient and red labels; all other codes, 2 and 7
	 * included, map to white.
	 */
	private String bagColorName(int bgColor)
	{
		Resources r = itemView.getResources();
		if (bgColor == 4)
			return r.getString(R.string.settle_cart_blue_bg);
		if (bgColor == 8)
			return r.getString(R.string.settle_cart_gradient_bg);
		if (bgColor == 1)
			return r.getString(R.string.settle_cart_red_bg);
		if (bgColor == 2)
			return r.getString(R.string.settle_cart_white_bg);
		if (bgColor == 7)
			return r.getString(R.string.settle_cart_white_bg);
		return r.getString(R.string.settle_cart_white_bg);
	}

	/**
	 * Null province or city becomes empty text, so both null give " "; a null argument gives "".
	 */
	public String districtText(CertPhotoInfo certPhotoInfo)
	{
		if (certPhotoInfo != null)
		{
			StringBuffer districtSb = new StringBuffer();
			districtSb.append(certPhotoInfo.getProvinceName() == null ? "" : certPhotoInfo.getProvinceName()).append(" ")
					.append(certPhotoInfo.getCityName() == null ? "" : certPhotoInfo.getCityName());
			return districtSb.toString();
		}
		return "";
	}

	/**
	 * Width 35 and height 45 give "35x45mm"; null gives "".
	 */
	public String sizeText(Certificate certificate)
	{
		if (certificate != null)
		{
			StringBuffer sizeSb = new StringBuffer();
			sizeSb.append(certificate.getWidthMm()).append("x").append(certificate.getHeightMm()).append("mm");
			return sizeSb.toString();
		}
		return "";
	}

	/**
	 * Count wrapped by the prefix and suffix string resources; null gives "".
	 */
	public String eachContainText(Certificate certificate)
	{
		if (certificate != null)
		{
			StringBuffer eachContainSb = new StringBuffer();
			eachContainSb.append(itemView.getResources().getString(R.string.settle_cart_each_contain)).append(certificate.getTidCount())
					.append(itemView.getResources().getString(R.string.settle_cart_each_num));
			return eachContainSb.toString();
		}
		return "";
	}

	/**
	 * Empty: destroying this binder releases nothing and removes no listeners.
	 */
	@Override
	public void onDestroy()
	{
	}

	/**
	 * Receives the picture number, the requested count and the callback; it may reply on any
	 * thread, since both callback methods move themselves to the main thread.
	 */
	public interface PrintNumUpdater
	{
		public void updatePrintNum(String pictureNo, final int number, final PrintNumCallback callback);
	}

	/**
	 * onPrintNumChanged takes the number as the count to show and store; onPrintNumAdjusted steps
	 * it one back from the last click direction.
	 */
	public interface PrintNumCallback
	{
		public void onPrintNumChanged(int number);

		public void onPrintNumAdjusted(int number);
	}
}
