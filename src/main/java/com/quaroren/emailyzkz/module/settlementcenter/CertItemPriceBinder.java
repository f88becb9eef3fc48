/*
 * Shows one certificate-photo order item, with its price, in a previously inflated view. The
 * constructor finds the photo and text views by id and stores them along with the root view. bind
 * reads the photo info and certificate from the order, starts the thumbnail load and fills each
 * text view through small label builders that read string resources from the root view. Each label
 * builder returns an empty string when its argument is null.
 */
package com.quaroren.emailyzkz.module.settlementcenter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.DisplayOptions;
import com.quaroren.net.order.response.CertPhotoInfo;
import com.quaroren.net.order.response.Certificate;
import com.quaroren.net.order.response.UserOrderInfo;
import com.quaroren.util.Destroyable;

import java.text.DecimalFormat;

public class CertItemPriceBinder implements Destroyable
{
	protected ImageView certPhotoView;
	protected TextView certNameView;
	protected TextView bagColorView;
	protected TextView sizeView;
	/**
	 * Root view from the constructor, used only to reach Resources for labels.
	 */
	private View itemView;
	private TextView eachContainView;
	private TextView districtView;
	private TextView priceView;

	public CertItemPriceBinder(View osci)
	{
		itemView = osci;

		certPhotoView = ImageView.class.cast(osci.findViewById(R.id.sci_iv_certphoto));
		certNameView = TextView.class.cast(osci.findViewById(R.id.sci_tv_certname));
		bagColorView = TextView.class.cast(osci.findViewById(R.id.sci_tv_bagcolor));
		sizeView = TextView.class.cast(osci.findViewById(R.id.sci_tv_size));
		eachContainView = (TextView) osci.findViewById(R.id.sci_tv_each_contain);
		districtView = TextView.class.cast(osci.findViewById(R.id.sci_tv_certdistrict));
		priceView = (TextView) osci.findViewById(R.id.settle_cartitem_print_pirce);
	}

	public void bind(UserOrderInfo osc)
	{
		// Photo info and certificate must both be present: they are dereferenced without checks,
		// so the helpers' null handling does not apply on this path.
		CertPhotoInfo certPhotoInfo = osc.getCertPhotoInfo();
		Certificate certificate = certPhotoInfo.getCertificate();
		ImageLoader.getInstance().displayImage(certPhotoInfo.getThumb(), certPhotoView, DisplayOptions.diskCacheOptions);
		bagColorView.setText(bagColorName(certPhotoInfo.getBgColor()));
		districtView.setText(districtText(certPhotoInfo));
		sizeView.setText(sizeText(certificate));
		certNameView.setText(certificate.getTitle());
		eachContainView.setText(eachContainText(certificate));
		String symbol=itemView.getResources().getString(R.string.symbol);
		// The pattern "0.00" fixes two decimals, e.g. an amount of 7 prints as the symbol string
		// followed by "7.00", and 19.9 as "19.90".
		DecimalFormat df=new DecimalFormat("0.00");//格式化小数 
		priceView.setText(symbol+df.format((osc.getCertPhotoInfo().getHandleAmount() )));
	}

	/**
	 * Only codes 4, 8 and 1 get their own labels (blue, gradient, red); 2, 7 and any unknown code
	 * all fall through to the white label.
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
	 * Province and city are joined by one space with nulls turned into empty text, e.g. province
	 * "A" and a null city give "A "; a null argument gives "".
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
	 * Builds width "x" height "mm", e.g. 33 and 48 give "33x48mm"; a null certificate gives "".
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
	 * Prefix resource, then the certificate's count, then suffix resource; a null certificate
	 * gives "".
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
	 * Empty: nothing is released on destroy.
	 */
	@Override
	public void onDestroy()
	{
	}
}
