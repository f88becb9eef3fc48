/*
 * Shows the handling result for a test flow. onCreate reads the cert type, district and photo Uri
 * from the intent. inflateContent fills the labels, sets up a WebView for a CMS ad page, hides the
 * shipping and next-shoot views, and turns the pay button into a close button. setupViews either
 * starts a MergeModelPicTask, whose bitmaps replace the shared list, or shows the original photo.
 * In both cases refreshPager creates or notifies ResultPagerAdapter on the UI thread. The ad URL
 * comes from the CMS with %s placeholders filled in, falling back to a bundled asset page.
 */
package com.quaroren.emailyzkz.module.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.SimpleNetworkTask;
import com.quaroren.asynctask.runtime.ProgressAsyncTask;
import com.quaroren.buffer.cms.ExecBufferFindUrlByAdsense;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.BannerOnePageFragment;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.common.SubBannerDelegate;
import com.quaroren.emailyzkz.module.result.BitmapListResult;
import com.quaroren.emailyzkz.module.result.MergeModelPicTask;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.cms.AdsenseEnum;
import com.quaroren.net.cms.AdsenseParamEnum;
import com.quaroren.net.cms.response.AppCmsAdsense;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.widget.ItemProvider;
import com.quaroren.widget.PageIconIndicator;
import com.quaroren.util.TaskUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class TestHandPicResultFragment extends BannerOnePageFragment implements EmptyActivity.BackKeyHandler {
    private CredHandlingDistrict district;
    private DistrictCertType certType;
    private String placeName;
    private WebView webView;
    private ViewPager viewPager;
    /**
     * Together with previewEnabled, this flag decides in setupViews whether the merge task runs or
     * the original photo is shown directly.
     */
    private boolean hasPreviewData = false;
    private boolean previewEnabled = true;
    private Button payButton;
    private PageIconIndicator indicator;
    /**
     * Shared list that the adapter reads through the outer field; onResult replaces it, and
     * refreshPager makes the pager pick up the new list.
     */
    private List<Bitmap> bitmaps;
    /**
     * Taken from the merge result's isEffective and passed to the adapter as showOriginal when the
     * adapter is first created.
     */
    private boolean simulated;
    private ResultPagerAdapter adapter;
    private Uri photoUri;
    private boolean withCertModel = true;
    /**
     * Kept so that onDestroy can cancel a merge that is still running.
     */
    private ProgressAsyncTask<Void, Integer, ?> loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        certType = intent.getParcelableExtra("certype");
        district = intent.getParcelableExtra("districtKey");
        Uri uri = intent.getData();
        // The standard name wins when present; district must not be null, or this line throws.
        placeName = (district.getStandardName() == null) ? district.getName() : district.getStandardName();
        // The intent's data Uri wins; cutphoto_uri is used only when the data is null. With
        // neither, photoUri stays null and setupViews skips loading.
        photoUri = ((uri == null) && intent.hasExtra("cutphoto_uri")) ? (Uri) intent.getParcelableExtra("cutphoto_uri") : uri;
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.test_handle_result);
        contentView = stub.inflate();

        // setupViews needs contentView to be assigned already, so this call has to follow the
        // inflate.
        setupViews();

        TextView place = (TextView) contentView.findViewById(R.id.tv_handle_place);
        place.setText(placeName);

        TextView title = (TextView) contentView.findViewById(R.id.tv_handle_type);
        title.setText(certType.getTitle());

        webView = (WebView) contentView.findViewById(R.id.wv_handle_result_process);
        // JavaScript is needed because onPageFinished calls the page's setGesture function.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ResultWebViewClient());
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        contentView.findViewById(R.id.chr_tv_shiptype_lb).setVisibility(View.GONE);
        contentView.findViewById(R.id.dcs_parentview).setVisibility(View.GONE);
        contentView.findViewById(R.id.dcs_title_lb).setVisibility(View.GONE);

        payButton = (Button) contentView.findViewById(R.id.chr_goTopay);
        payButton.setText(R.string.handle_result_simulate_btn);
        payButton.setBackground(ContextCompat.getDrawable(payButton.getContext(), R.drawable.btn_primary));
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        contentView.findViewById(R.id.chr_nextShoot).setVisibility(View.GONE);

        // The ad is requested only after the WebView is configured, because the result callback
        // loads into it.
        loadAdvertisement();
    }

    private void loadAdvertisement() {
        try {
            ExecBufferFindUrlByAdsense adsense = new ExecBufferFindUrlByAdsense(getActivity().getApplicationContext(), AdsenseEnum.ORDER_ADVTISE.getAdsense());
            SimpleNetworkTask<ResponseList<AppCmsAdsense>> task = new SimpleNetworkTask<ResponseList<AppCmsAdsense>>(adsense, new ResultListener<ResponseList<AppCmsAdsense>>() {
                @Override
                public void onResult(Executable<ResponseList<AppCmsAdsense>> result, ResponseList<AppCmsAdsense> data) {
                    // A null response, a failed response, or a missing or empty list all fall back
                    // to the bundled page.
                    if (data == null || !data.isSuccess() || data.getData() == null || data.getData().isEmpty())
                        webView.loadUrl("file:///android_asset/appAD.html");
                    else {
                        String cmsUrl = data.getData().get(0).getCmsurl();
                        // If the URL contains the credtype marker, the first %s gets the base id;
                        // then, if the district marker is present, the next remaining %s gets the
                        // district code. With two placeholders and both markers, the base id fills
                        // the first and the code fills the second.
                        if (cmsUrl.contains(AdsenseParamEnum.CREDTYPE.getAdsenseParam())) {
                            cmsUrl = cmsUrl.replaceFirst("%s", certType.getBaseId());
                        }

                        if (cmsUrl.contains(AdsenseParamEnum.DISTRICT.getAdsenseParam())) {
                            cmsUrl = cmsUrl.replaceFirst("%s", district.getCode());
                        }

                        Log.i("HandlerResultFragment", "cmsUrl = " + cmsUrl);
                        webView.loadUrl(cmsUrl);
                    }
                }

            }, getActivity(), "HandlerResultFragment");

            task.startTask();

        } catch (SQLException e) {
            e.printStackTrace();
            webView.loadUrl("file:///android_asset/appAD.html");
        }
    }

    @Override
    protected void inflateBanner(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = stub.inflate();

        ViewStub vstub1 = (ViewStub) bannerView.findViewById(R.id.viewStub1);
        vstub1.setLayoutResource(R.layout.test_handle_result_banner);
        View stub1 = vstub1.inflate();

        TextView title = (TextView) stub1.findViewById(R.id.txtTopBannerTitle);
        title.setText(R.string.c_handle_result);

        // The banner back button still closes the screen, even though the hardware back key is
        // swallowed.
        View backView = stub1.findViewById(R.id.btnBannerBack);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        ViewStub vstub2 = (ViewStub) bannerView.findViewById(R.id.viewStub2);
        vstub2.setLayoutResource(R.layout.c_banner_sub);
        View stub2 = vstub2.inflate();

        new SubBannerDelegate(stub2).highlightStep(SubBannerDelegate.Step.HANDLE);
    }

    private void finishActivity() {
        getActivity().finish();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The merge callback reaches for the activity, which is gone after this.
        TaskUtils.cancelTask(loadTask, "HandlerResultFragment");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and does nothing, so the banner buttons are the only way out.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    class ResultWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs after every finished page, including the fallback page, and passes a drawable
            // resource URL to the page's setGesture function.
            webView.loadUrl("javascript:" + "setGesture('"
                    + "file:///android_res/drawable/cg_pc.png" + "')");
        }
    }

    /**
     * Builds one page per bitmap from the outer list; the list given to the constructor is not
     * stored.
     */
    class ResultPagerAdapter extends PagerAdapter implements ItemProvider {
        private LayoutInflater inflater;
        private boolean showOriginal;

        public ResultPagerAdapter(List<Bitmap> bitmaps, LayoutInflater inflater, boolean simulated) {
            this.inflater = inflater;
            // Starts from the merge result's simulated flag; onResult forces it to true on an
            // existing adapter.
            this.showOriginal = simulated;
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages use the single model layout unless previews are enabled and showOriginal is set;
         * then page 0 shows the original photo beside the first bitmap. Example: with showOriginal
         * true and 3 bitmaps, page 0 shows the original plus bitmap 0, and pages 1 and 2 show
         * bitmaps 1 and 2. A null bitmap shows fail_load.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView modelImage;
            ImageView originImage;
            View view;
            Bitmap bitmap = bitmaps.get(position);

            if (!previewEnabled) {
                view = inflater.inflate(R.layout.s_model_picitem, container, false);
                modelImage = (ImageView) view.findViewById(R.id.iv_modelpic);
                if (bitmap == null) modelImage.setImageResource(R.drawable.fail_load);
                else modelImage.setImageBitmap(bitmap);
            } else {
                if (!showOriginal) {
                    view = inflater.inflate(R.layout.s_model_picitem, container, false);
                    modelImage = (ImageView) view.findViewById(R.id.iv_modelpic);
                    if (bitmap == null) modelImage.setImageResource(R.drawable.fail_load);
                    else modelImage.setImageBitmap(bitmap);
                } else {
                    if (position == 0) {
                        view = inflater.inflate(R.layout.s_model_item, container, false);
                        originImage = (ImageView) view.findViewById(R.id.iv_orginpic);
                        modelImage = (ImageView) view.findViewById(R.id.iv_certmodelpic);

                        // The original photo is decoded again from the Uri each time page 0 is
                        // instantiated.
                        originImage.setImageBitmap(CommonUtils.loadBitmapFromUri(photoUri, getActivity()));
                        if (bitmap == null) modelImage.setImageResource(R.drawable.fail_load);
                        else modelImage.setImageBitmap(bitmap);
                    } else {
                        view = inflater.inflate(R.layout.s_model_picitem, container, false);
                        modelImage = (ImageView) view.findViewById(R.id.iv_modelpic);
                        if (bitmap == null) modelImage.setImageResource(R.drawable.fail_load);
                        else modelImage.setImageBitmap(bitmap);
                    }
                }
            }

            container.addView(view);
            return view;
        }

        @Override
        public int getItemSize(int position) {
            // Returns the drawable the indicator uses for each icon, the same for every position.
            return R.drawable.bg_page_indicator;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, which
            // is needed because the whole list gets replaced.
            return POSITION_NONE;
        }
    }

    private void setupViews() {
        bitmaps = new ArrayList<Bitmap>();

        viewPager = ViewPager.class.cast(contentView.findViewById(R.id.vp_preview));
        indicator = PageIconIndicator.class.cast(contentView.findViewById(R.id.preview_Indicator));
        indicator.setEnableShowIndicatorInOneNum(false);

        // With previews enabled and no preview data, the merge runs only when a photo Uri exists;
        // otherwise the pager stays empty. The other branch shows the decoded original as the only
        // page and hides the indicator.
        if (previewEnabled && !hasPreviewData) {
            if (photoUri != null) {
                loadResult();
            }
        } else {
            //直接就用这个拍的原图进行展示
            bitmaps.add(CommonUtils.loadBitmapFromUri(photoUri, getActivity()));
            indicator.setVisibility(View.GONE);
            refreshPager();
        }
    }

    public void loadResult() {
        // The merge gets the decoded photo, the cert-model flag, the cert base id and the district
        // code.
        final MergeModelPicTask mergeTask = new MergeModelPicTask(getActivity(), CommonUtils.loadBitmapFromUri(photoUri, getActivity())
                , withCertModel, certType.getBaseId(), district.getCode());

        loadTask = new NetworkJsonTask<ResponseSingle<BitmapListResult>>(mergeTask, new ResultListener<ResponseSingle<BitmapListResult>>() {
            @Override
            public void onResult(Executable<ResponseSingle<BitmapListResult>> result,
                                 ResponseSingle<BitmapListResult> data) {
                // data is assumed non-null; when it carries an exception, nothing changes and the
                // pager keeps whatever it showed.
                if (!data.hasException()) {
                    BitmapListResult thumails = data.getData();
                    bitmaps = thumails.getBitmaps();
                    // simulated is set before refreshPager, so an adapter created there starts
                    // from the right flag.
                    simulated = thumails.isEffective();
                    if (adapter != null) adapter.showOriginal = true;
                    // A null or empty result leaves the current pages untouched.
                    if (bitmaps != null && bitmaps.size() > 0) refreshPager();
                }
            }
        }, getActivity(), "HandlerResultFragment") {
            @Override
            protected void onNetworkError(ExecuteException e) {
                super.onNetworkError(e);
            }
        };
        loadTask.startTask();
    }

    private void refreshPager() {
        // The callback may run off the UI thread, so adapter work is posted there; getActivity
        // must still return an activity.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first call creates the adapter and binds the indicator to the pager; later
                // calls only notify the adapter.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new ResultPagerAdapter(bitmaps, LayoutInflater.from(getActivity()), simulated);
                    viewPager.setAdapter(adapter);
                    indicator.setViewPager(viewPager);
                }
                // The indicator icons are rebuilt after every refresh, so their count follows the
                // current bitmap list.
                if (indicator != null) indicator.populateIcons();
            }
        });
    }
}
