/*
 * Looks up the page address configured for one adsense slot and returns it in a ResponseObject, so
 * the lookup can run as an Executable inside a network task. fetchCmsUrl takes the cms url of the
 * first returned entry. A null, unsuccessful or empty list leaves the response without data.
 */
package com.quaroren.emailyzkz.common;

import android.content.Context;
import android.util.Log;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;

import java.sql.SQLException;

public class CmsUrlFetcher implements Executable{

	private Context context;

	private AdsenseEnum adsense;


	public CmsUrlFetcher(Context context,  AdsenseEnum adsense ) {
		super();
		this.context = context;
		this.adsense = adsense;
	}

	public ResponseObject<String> fetchCmsUrl() {
		ResponseObject<String> r = new ResponseObject<String>();
		try {
            // Queried with the enum's adsense code; the context is only handed through to this
            // lookup.
            ExecBufferFindUrlByAdsense exec = new ExecBufferFindUrlByAdsense(context,adsense.getAdsense());
			@SuppressWarnings("unchecked")
			ResponseList<AppCmsAdsense> adsenceList = (ResponseList<AppCmsAdsense>) exec.execute();
			if (adsenceList != null && adsenceList.isSuccess()
					&& adsenceList.getData() != null
					&& !adsenceList.getData().isEmpty()) {
				// When several entries come back, the first one wins.
				String cmsUrl = adsenceList.getData().get(0).getCmsurl();

				Log.i("UrlBufferService", "cmsUrl = " + cmsUrl);
				r.setData(cmsUrl);
			}
		} catch (SQLException e) {
			// fall back to the bundled local page
			e.printStackTrace();
			r.setData("file:///android_asset/appAD.html");
		} catch (ExecuteException e1) {
			// fall back to the bundled local page
			e1.printStackTrace();
			r.setData("file:///android_asset/appAD.html");
		}
		return r;
	}

	@Override
	public Object execute() {
		return fetchCmsUrl();
	}

}
