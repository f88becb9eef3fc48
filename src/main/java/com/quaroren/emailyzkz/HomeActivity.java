/*
 * Runs the home screen of an ID-photo capture app. It shows an auto-cycling banner pager and a
 * collapsing header whose widgets fade as the app bar scrolls. It also renders blocks of photo
 * types loaded for the current handling district, and routes the user through other screens by
 * request code, with onActivityResult dispatching each returned result onward. At creation it
 * queues four startup checks on a TaskQueue: update, service time, network, then district. It
 * starts a background thread that re-runs SSL re-authentication every five minutes and
 * authenticates the token before the silent background tasks run. Shared fields such as district,
 * selectedCertType and certTypes carry state between the callbacks, pickers and the shooting flow.
 */
package com.quaroren.emailyzkz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.com.quaroren.net.homepage.request.HomePageListShowTypeEnum;
import com.com.quaroren.net.homepage.response.HomeCertCategory;
import com.com.quaroren.net.homepage.response.HomeCertType;
import com.com.quaroren.net.homepage.response.HomePageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.auth.AuthState;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.buffer.district.CredHandlingDistrictBufferTask;
import com.quaroren.communication.ResponseCollection;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.countrydistrist.FragmentSortListForNation;
import com.quaroren.countrydistrist.FramgentProvinceDistrict;
import com.quaroren.emailyzkz.authorized.weixin.OnlyWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.AppKeystoreInputStream;
import com.quaroren.emailyzkz.common.DisplayOptions;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.emailyzkz.background.TeaKeyLoginTask;
import com.quaroren.emailyzkz.module.camera.ShootingActivity;
import com.quaroren.emailyzkz.module.cert.control.CertTypeCache;
import com.quaroren.emailyzkz.module.certsubmit.CertPictureTextFragment;
import com.quaroren.emailyzkz.module.mycertlib.MyCertLibraryActivity;
import com.quaroren.emailyzkz.module.result.HandleMultiCertResultActivity;
import com.quaroren.emailyzkz.module.result.HandleResultActivity;
import com.quaroren.emailyzkz.module.sample.SampleHandleResultFragment;
import com.quaroren.emailyzkz.module.sample.SampleSettlementCenterFragment;
import com.quaroren.emailyzkz.module.selfcenter.SelfCenterActivity;
import com.quaroren.emailyzkz.security.LoginInfo;
import com.quaroren.emailyzkz.sharedpreferences.RemMemory;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.splash.SilentTaskManager;
import com.quaroren.emailyzkz.splash.SplashDataLoader;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.emailyzkz.view.mesh.MeshView;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.net.appupdate.response.AppVersionInfo;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.enduser.EndUserSyncRequest;
import com.quaroren.net.sslauth.SslReauthExecutor;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.security.AuthenticateManager;
import com.quaroren.security.SecurityContext;
import com.quaroren.uicomponent.dialog.MessageDialog;
import com.quaroren.uicomponent.dialog.QuarorenConfirmDialog;
import com.quaroren.uicomponent.ui.frame.RequestCallback;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.uicomponent.web.WebViewActivity;
import com.quaroren.update.UpdateManager;
import com.quaroren.widget.ItemProvider;
import com.quaroren.widget.PageIconIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class HomeActivity extends QuarorenBaseActivity {

    private ViewPager advertPager;

    private PageIconIndicator pageIndicator;

    /**
     * 广告图
     */
    private class BannerPagerAdapter extends PagerAdapter implements ItemProvider {

        /**
         * Backing list shared with the activity's banners field, so the activity's clear and
         * addAll followed by notifyDataSetChanged change what the pager shows without making a new
         * adapter.
         */
        private final List<HomeBanner> banners;

        BannerPagerAdapter(List<HomeBanner> banners) {
            this.banners = banners;
        }

        /**
         * Returns the same drawable resource id whatever the index is passed.
         */
        @Override
        public int getItemSize(int i) {
            return R.drawable.page_indicator_white;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * All three placeholder states are null, so no placeholder image is shown while loading,
         * on an empty URI or on failure.
         */
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .build();

        /**
         * Each HomeBanner caches its own ImageView, so a page re-created by the pager reuses the
         * view and its image instead of building a new one.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Guards against an empty list, where getCount is 0 and there is no banner to fetch.
            if (banners.size() == 0) {
                return null;
            }

            final HomeBanner banner = (HomeBanner) banners.get(position);
            ImageView imageView = banner.getImageView();

            // On the first visit to a banner, a clickable ImageView is created that shows only the
            // banner's bundled drawable and is stretched with FIT_XY to fill the page.
            if (imageView == null) {
                imageView = new ImageView(HomeActivity.this);
                imageView.setClickable(true);

                imageView.setImageResource(banner.getDrawableRes()); // 默认图

                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                banner.setImageView(imageView);
            } else if(imageView != null && imageView.getDrawable() == null &&
                    ImageLoader.getInstance().getLoadingUriForView(imageView) == null) {
                // This branch is reached on a later visit only when the cached view still has no
                // drawable and ImageLoader has no pending URI for it, so it never starts a second
                // load for the same view.
                Log.w("HomeActivity", " PicPageAdapter ImgUrl : " + banner.getImageUrl());
                ImageLoader.getInstance().displayImage(banner.getImageUrl(), imageView, displayOptions);
                banner.setImageView(imageView);
            }

            // The view is added with MATCH_PARENT in both directions, and destroyItem removes the
            // same object because isViewFromObject compares by identity.
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // 设置动作
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // WEBVIEW opens the banner's link in WebViewActivity. INNERPAGE opens the cert
                    // library if WeChat binding succeeded, and otherwise opens the WeChat login
                    // screen first. Any other type does nothing.
                    int type = banner.getClickType();

                    if (type == ClickTypeEnum.WEBVIEW.getValue()) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_web_url", banner.getLinkUrl());
                        launchActivityWithIntent(WebViewActivity.class, intent, REQUEST_CODE_WEB_VIEW);
                    } else if (type == ClickTypeEnum.INNERPAGE.getValue()) {
                        // A successful bind goes straight to the library. Otherwise REQUEST_LOGIN
                        // is used, so the login result returns here rather than opening the
                        // library.
                        if (RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess()) {
                            launchActivityForResult(MyCertLibraryActivity.class, REQUUEST_MY_CERT_LIBRARY_ACTIVTY);
                        } else {
                            launchActivityForResult(OnlyWxAuthorizedLoginActivity.class, REQUEST_LOGIN);
                        }

                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The pager hands back the object returned by instantiateItem, which is always the
            // ImageView, so the cast holds.
            container.removeView(View.class.cast(object));
        }
    }

    // 底部View
    private LinearLayout certListLayout;

    /**
     * Flattened list of every photo type across all categories from the last home-page response.
     * findDefaultCertType searches it, and loadDistrictCertTypes rebuilds it.
     */
    private List<HomeCertType> certTypes = new ArrayList<>();

    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private TextView titleTextView, navCityTextView;
    private ImageView navSelfCenterIcon;

    private TextView cityTextView;
    private ImageView selfCenterIcon;

    private AppBarLayout appBarLayout;
    private NestedScrollView scrollView;
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    @Override
    public int getNavigatorVisibility() {
        return 8;
    }

    @Override
    public void onNavigationLeftBtnClick(View view) {
    }

    @Override
    public int getTitleBarMode() {
        return 0;
    }

    /**
     * Taken from RemMemory.isFirstRun() in onCreateContentView. When false, the queued
     * outOfServiceCallback shows the out-of-service hint.
     */
    private boolean inServiceTime; // 是否在服务时间内

    /**
     * Clears the window background before handing back the layout id, so the window does not paint
     * its own background behind the content layout.
     */
    @Override
    public int getContentLayoutRes() {
        this.getWindow().setBackgroundDrawable(null);
        return R.layout.activity_home;
    }

    private CoordinatorLayout coordinatorLayout;

    private CredHandlingDistrict district;
    private String districtName;
    private DistrictCertType selectedCertType;
    private boolean hasReceipt;
    private AppVersionInfo appVersionInfo;
    private KeystoreRefreshThread keystoreThread;

    @Override
    public void onCreateContentView(View contentView) {

        toolbar =  (Toolbar)findViewById(R.id.acs_toolbar);
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.acs_coordinator);
        collapsingToolbar = (CollapsingToolbarLayout)findViewById(R.id.acs_ctl);
        NavigationBarView navigationBarView = (NavigationBarView)findViewById(R.id.acs_nbv_navigation);
        navigationBarView.setNavigationNormalProcessEnum(NavigationNormalProcessEnum.SELECT_TYPE,0);
        // Maps the selected index onto the enum's declaration order. An index past the end leaves
        // used null and is ignored.
        navigationBarView.setListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                NavigationNormalProcessEnum[] navs =  NavigationNormalProcessEnum.values();
                NavigationNormalProcessEnum used = null;
                if(index < navs.length) {
                    used = navs[index];
                }

                if(used != null){
                    switch (used){
                        case TAKEN:
                            // Taking a photo needs a selected type. With none selected, the tap is
                            // ignored.
                            if(selectedCertType != null) {
                                applyExitTransition();
                            }
                            break;
                        case SUBMIT_PROCESSING:
                            startSampleResult();
                            break;
                        case ORDER_PAY:
                            startSettlementCenter();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        appBarLayout = (AppBarLayout)findViewById(R.id.acs_appbar);
        offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            // Holds the absolute offset of the latest callback. It is written just before the
            // direction comparison below.
            public int previousOffset;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int currentOffset) {

                // currentOffset is zero or negative as the bar collapses, so its absolute value is
                // the distance scrolled, from 0 up to totalScrollRange.
                int totalScrollRange = HomeActivity.this.appBarLayout.getTotalScrollRange();

                int offset = Math.abs(currentOffset);
                previousOffset = offset;

                // Fully expanded: the toolbar is hidden and the large header widgets are fully
                // opaque.
                if(currentOffset == 0){ //展开状态
                    toolbar.setVisibility(View.GONE);
                    setHeaderAlpha(0xFF);
                    showHeaderWidgets();
                } else if( offset >= collapsingToolbar.getHeight() ) { //折叠状态
                    // Collapsed past the header height: the toolbar is fully opaque and the header
                    // widgets are gone.
                    toolbar.setVisibility(View.VISIBLE);
                    setNavBarAlpha(0xFF);
                    hideHeaderWidgets();
                } else if(offset > 0 && offset < totalScrollRange){
                    // Linear fade. For example, with totalScrollRange 400 and offset 100, alpha =
                    // 100 / 400 × 255 = 63 and alphaTitle = 192, so the toolbar shows at 63 and
                    // the header at 192.
                    int alpha = (int) (offset * 1.0F / totalScrollRange * 255);
                    //计算header green背景颜色透明度
                    int alphaTitle = 255 - alpha;

                    toolbar.setVisibility(View.VISIBLE);
                    showHeaderWidgets();

                    // When offset is at least previousOffset, the toolbar alpha follows the
                    // computed value up to 180 and then jumps to fully opaque. At offset 300 of
                    // 400, alpha is 191, which is above 180, so the toolbar is drawn at 255.
                    if(offset >= previousOffset) {
                        if(alpha <= 180) {
                            setNavBarAlpha(alpha);
                        } else {
                            setNavBarAlpha(0xFF);
                        }

                        setHeaderAlpha(alphaTitle);
                    } else {
                        setNavBarAlpha(alphaTitle);
                        setHeaderAlpha(255 -alphaTitle);
                    }
                }

            }
        };

        scrollView = (NestedScrollView)findViewById(R.id.acs_nsv);

        initCitySelector();

        certListLayout = (LinearLayout)findViewById(R.id.acs_ll_cert_list);

        titleTextView = (TextView)findViewById(R.id.asc_nvg_title_tv);
        navSelfCenterIcon = (ImageView) findViewById(R.id.asc_nvg_iv_selfcenter);
        selfCenterIcon = (ImageView) findViewById(R.id.acs_iv_selfcenter);

        navSelfCenterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNavigatorVisibility();
            }
        });

        selfCenterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNavigatorVisibility();
            }
        });

        district = RemPrefEver.getInstance().getCredHandlingDistrict();
        appVersionInfo = RemMemory.getInstance().getAppVersionInfo();
        inServiceTime = RemMemory.getInstance().isFirstRun();

        advertPager = (ViewPager)findViewById(R.id.ah_vp_advs);
        pageIndicator = PageIconIndicator.class.cast(findViewById(R.id.ah_piid_bottom_index));
        pageIndicator.setEnableShowIndicatorInOneNum(false);

        // 加载Banner
		bannerAdapter = new BannerPagerAdapter(banners);
        advertPager.setAdapter(bannerAdapter);
        pageIndicator.setViewPager(advertPager);

        // Pauses auto-scroll while the user touches the banner, so a running swipe is not
        // overridden by a timed page change.
        advertPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:  // 触摸焦点移动时执行
                        // Removing the pending task stops the self-rescheduling loop until a touch
                        // ends.
                        mainHandler.removeCallbacks(autoScrollTask);
                        break;
                    case MotionEvent.ACTION_UP: // 触摸移开时执行
                        // Lifting the finger restarts the loop with a full interval before the
                        // next automatic page change.
                        scheduleAutoScroll();
                        break;
                }
                // Returns false, so the ViewPager still receives the events and handles the swipe
                // itself.
                return false;
            }
        });

        // Runs synchronously inside onCreateContentView. With a non-empty result it refreshes the
        // adapter and indicator, then starts auto-scroll.
        loadBanners();

        // Stops any earlier keystore thread before starting a new one, so only one refresh loop
        // runs per activity.
        restartKeystoreThread();

        // The queue must be built and filled before dispatch is called, or there would be no tasks
        // to run.
        initCameraManager();
        cameraManager.dispatch();

        // Authorization runs after the startup queue is dispatched. checkAuthorization only starts
        // the silent tasks once a token is valid or has just been obtained.
        checkAuthorization();
        // The splash data loader runs on its own thread whether or not authorization succeeded.
        runSplashInitThread();
    }

    /**
     * 执行启动runnable时间
     */
    private final long bannerIntervalMillis = 2000;

    /**
     * Created in onCreateContentView. autoScrollTask reads its count, so that task must not run
     * before the adapter exists.
     */
    private BannerPagerAdapter bannerAdapter;

    // 是否倒着滚动
    private boolean scrollingBackward = false;

    // 广告图任务
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Ping-pong cycling rather than wrap-around. With 3 banners (positions 0–2): 0
            // switches to forward and goes to 1, then 2; at 2 it switches to backward and goes to
            // 1, then 0, and repeats.
            int currentItem = advertPager.getCurrentItem();

            // 最后一个独立显示位置
            int finalPostion = bannerAdapter.getCount() - 1;

            // 中间位置按当前方向滚动
            if(currentItem > 0 && currentItem < finalPostion) {
                // 倒着滚动
                if (scrollingBackward) {
                    // Middle positions keep moving in the current direction set by
                    // scrollingBackward.
                    advertPager.setCurrentItem(--currentItem);
                } else {
                    advertPager.setCurrentItem(++currentItem);
                }
            } else if(currentItem == 0) { // 到达首个，改为正向滚动
                // At the first page the direction always flips to forward.
                scrollingBackward = false;
                advertPager.setCurrentItem(++currentItem);
            } else if(currentItem == finalPostion) { // 到达最后一个，改为倒着滚动
                // At the last page the direction flips to backward.
                scrollingBackward = true;
                advertPager.setCurrentItem(--currentItem);
            }

            // The task reposts itself every interval, so it runs until a touch or onDestroy
            // removes it from mainHandler.
            scheduleAutoScroll();
        }
    };

    // 轮询广告图数据(默认为初始设置)
    private List<HomeBanner> banners = new ArrayList<>();

    // 加载广告图
    private void loadBanners() {
        // The task result is read directly from this call rather than through a request callback.
        BannerListTask bannerListTask = new BannerListTask();
        try {
            ResponseCollection responseCollection = bannerListTask.loadBanners();

            // If the response carries an exception, the current banner list and adapter are left
            // unchanged and auto-scroll is not started.
            if(!responseCollection.hasException()) {
                List<HomeBanner> banners = (List<HomeBanner>) responseCollection.getData();
                // An empty list keeps the existing banners and starts no auto-scroll.
                if(banners.isEmpty()) {
                    return;
                }

                // The list is changed in place because the adapter holds this same list object.
                this.banners.clear();
                this.banners.addAll(banners);

                // 通知刷新Banner数据
                bannerAdapter.notifyDataSetChanged();
                // The indicator rebuilds its icons only after the adapter has reported the new
                // count.
                pageIndicator.populateIcons();
                scheduleAutoScroll(); // 启动轮询
            }

        } catch (ExecuteException e) {
            e.printStackTrace();
        }
    }

    // 控制主线程
    private Handler mainHandler = new Handler();

    private void scheduleAutoScroll() {
        // Removing before posting keeps at most one pending autoScrollTask, so repeated calls from
        // touch-up or loadBanners never stack faster timers.
        mainHandler.removeCallbacks(autoScrollTask);
        mainHandler.postDelayed(autoScrollTask, bannerIntervalMillis);
    }

    /**
     * Request codes used to tell results apart in onActivityResult. Each screen launched from here
     * uses one of them.
     */
    protected final static int REQUEST_TAKE_PICTURE = 1;
    protected final static int REQUEST_LOGIN = 18;
    protected final static int REQUEST_MAIN_MENU = 4;
    private final static int REQUEST_HANDLE_RESULT = 5;
    private final static int REQUEST_SAMPLE = 7;
    private final static int REQUEST_ORDER_PAY = 8;
    private final static int REQUEST_CODE_WEB_VIEW = 9;
    private final static int REQUUEST_CERT_TYPE_PICK = 1541;
    private final static int REQUUEST_CITY_PICK = 2;
    private final static int REQUEST_HANBLE_MULTI_CERT_TYPE = 17;
    private final static int REQUUEST_MY_CERT_LIBRARY_ACTIVTY = 16;

    /**
     * Stores the new intent so later getIntent calls see it instead of the intent that first
     * started the activity.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The header fade listener is attached only while the activity is resumed and is removed
        // here as it pauses.
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attached on every resume to pair with the removal in onPause.
        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * The result codes 4131, 4133, 4134 and 51 are compared as literal values. Which code leads to
     * the single or the multi result screen depends on which request started the child screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The shooting screen may have changed the stored district, so it is re-read from
        // preferences and the photo types and both city labels are refreshed before any result is
        // handled.
        if (requestCode == REQUEST_TAKE_PICTURE) { // 从拍摄页返回
            district = RemPrefEver.getInstance().getCredHandlingDistrict();
            // 加载
            loadDistrictCertTypes(district.getCode());
            districtName = district.getName();
            cityTextView.setText(districtName);
            navCityTextView.setText(districtName);
            // RESULT_OK and 4133 both forward the returned intent to the result screen as a fresh,
            // non-retake result.
            if (resultCode == RESULT_OK) {
                startResultActivity(data, false);
            } else if (4133 == resultCode) {
                startResultActivity(data, false);
            }

        }
        else if (requestCode == REQUUEST_CITY_PICK) { // 返回城市
            // The picked district is saved to preferences first, so later re-reads such as after
            // shooting see the new choice.
            if (resultCode == RESULT_OK && data != null) {
                // 切换选中项地区
                CredHandlingDistrict credHandlingDistrict = (CredHandlingDistrict) data.getParcelableExtra("district");
                if(credHandlingDistrict != null) {
                    district = credHandlingDistrict;
                    RemPrefEver.getInstance().setCredHandlingDistrict(district);

                    districtName = district.getName();

                    cityTextView.setText(districtName);
                    navCityTextView.setText(districtName);

                    // While the startup city dialog is open, only its text is updated. The photo
                    // types are loaded later, when the dialog's confirm animation ends.
                    if (cityPickerDialog != null && cityPickerDialog.isShowing()) {
                        cityPickerDialog.setContentText(districtName);
                    } else {
                        loadDistrictCertTypes(district.getCode());
                    }
                }
            }
        } else if (requestCode == REQUUEST_CERT_TYPE_PICK) { // 选择证件照类型
            // Reads the picked background color, defaulting to white when the extra is missing,
            // and the picked type from one of two keys.
            if (resultCode == RESULT_OK && data != null) {

                int c = data.getIntExtra("result_bgcolor", Color.WHITE);
                DistrictCertType districtCertType = data.getParcelableExtra("result_disrict_cert_type");
                // Pickers return the type under different keys: the picture list uses one key and
                // the nation list uses the other.
                if (districtCertType == null) {
                    districtCertType = data.getParcelableExtra("resul_select_nation");
                }
                // The color is stored on the type before it becomes selectedCertType, so
                // applyExitTransition passes it on to the shooting screen.
                if (districtCertType != null)
                {
                    districtCertType.setBgColor(c);
                    selectedCertType = districtCertType;
                    applyExitTransition(); // 按数据进入"拍证件照"页面
                } else {
                    Log.e("HomeActivity", "result is null ");
                }
            }
        } else if (requestCode == REQUEST_MAIN_MENU) {
            // The self-center menu and the cert library share the same mapping: 4131, 4133 and
            // 4134 go to the single result screen and 51 goes to the multi result screen.
            if (resultCode == 4131 || resultCode == 4133 || resultCode == 4134) {
                startResultActivity(data, false);
            } else if (resultCode == 51) {
                startMultiCertResult(data);
            }
        } else if (requestCode == REQUEST_HANDLE_RESULT) {
            if (resultCode == 4131) {
                startResultActivity(data, false);
            }
        } else if (requestCode == REQUUEST_MY_CERT_LIBRARY_ACTIVTY) {
            if (resultCode == 4131 || resultCode == 4133 || resultCode == 4134) {
                startResultActivity(data, false);
            } else if (resultCode == 51) {
                startMultiCertResult(data);
            }
        }

        // The superclass sees every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 按默认证件照顺序，从当前区域的证件照类型中选出默认类型
     */
    private DistrictCertType findDefaultCertType() {
        // The first code in DisplayOptions.adsenseCodes order that matches any loaded type wins.
        // For example, with codes [A, B] and certTypes ordered [B, A], A is chosen because the
        // outer loop follows the code order. If no code matches, null is returned.
        DistrictCertType districtCertType = null;
        // The found flag lets the outer loop stop once the inner loop has matched.
        for (String baseId : DisplayOptions.adsenseCodes) {
            boolean found = false;
            for (int i = 0; i < certTypes.size(); i++) {
                HomeCertType homeCertType = certTypes.get(i);
                if (homeCertType.getBaseId().equals(baseId)) {
                    found = true;
                    districtCertType = CertTypeMapper.toDistrictCertType(homeCertType);
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        Log.w("HomeActivity", "districtCertType : " + districtCertType);
        return districtCertType;
    }

    /**
     * Back is always consumed, and a confirm dialog is shown. Only confirm finishes the activity,
     * and cancel leaves it open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSimpleConfirmDialog(getString(R.string.credcam_exit), new QuarorenConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel(View view) {

                }

                @Override
                public void onConfirm(View view) {
                    HomeActivity.this.finish();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the keystore loop, empty both cache directories, start a user sync
        // on a new thread, cancel auto-scroll, then clear the photo type cache.
        super.onDestroy();
        stopKeystoreThread();
        clearCacheDirs();
        // Runs on its own thread and is not awaited, so it continues after the activity is
        // destroyed.
        syncEndUser(); // 退出程序，同步一下用户
        // Without this removal, autoScrollTask would keep reposting itself through mainHandler and
        // touching advertPager after destroy.
        mainHandler.removeCallbacks(autoScrollTask);

        // 清空证件照种类缓存
        CertTypeCache.getInstance().clear();
    }

    // 对话框
    private SelectDialog cityPickerDialog;

    private void initCitySelector() {
        // 切换区域
        cityTextView = (TextView)findViewById(R.id.asc_tv_select_city);
        navCityTextView = (TextView)findViewById(R.id.asc_nvg_tv_select_city);

        // The header and the collapsed toolbar each have a city label. Both open the same province
        // picker and are always given the same text.
        cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProvincePicker();
            }
        });

        navCityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProvincePicker();
            }
        });

        //初始化，读取城市标记
        district = RemPrefEver.getInstance().getCredHandlingDistrict();

        // The city name comes from the stored district when present. If that is absent or empty,
        // the located city name is used.
        if (district != null) {
            districtName = district.getName();
        }

        if(TextUtils.isEmpty(districtName)) {
            // 获取定位的区域名称
            districtName = RemPrefEver.getInstance().getCity();
        }

        cityTextView.setText(districtName);
        navCityTextView.setText(districtName);
    }

    /**
     * alpha ranges from 0 to 255 and drives the icon, text colors and toolbar opacity together.
     * For example, 63 gives toolbar alpha 63 / 255 ≈ 0.25.
     */
    public void setNavBarAlpha(int alpha) {
        navSelfCenterIcon.getDrawable().setAlpha(alpha);

        // The labels are drawn white, and only their alpha channel changes.
        navCityTextView.setTextColor(Color.argb(alpha, 0xFF, 0xFF, 0xFF));
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the drawable at the
        // right of the toolbar city label.
        Drawable[] navCompounds = navCityTextView.getCompoundDrawables();
        if(navCompounds[2] != null) {
            navCompounds[2].setAlpha(alpha);
        }

        titleTextView.setTextColor(Color.argb(alpha, 0xFF, 0xFF, 0xFF));

        //设置Toolbar的Alpha
        toolbar.setAlpha(alpha * 1.0f / 255);
    }

    /**
     * Applies the same alpha to the header icon, the city label text, its background and its left
     * drawable. This is the counterpart of setNavBarAlpha for the expanded header.
     */
    public void setHeaderAlpha(int alpha) {
        selfCenterIcon.getDrawable().setAlpha(alpha);
        cityTextView.setTextColor(Color.argb(alpha, 0xFF, 0xFF, 0xFF));

        //设置背景透明度
        Drawable cityNavLeftDrawable = cityTextView.getBackground();
        if(cityNavLeftDrawable != null) {
            cityNavLeftDrawable.setAlpha(alpha);
        }

        //设置左边图片透明度
        Drawable[] headerCompounds = cityTextView.getCompoundDrawables();
        // Index 0 is the drawable on the left of the header city label.
        if(headerCompounds[0] != null) {
            headerCompounds[0].setAlpha(alpha);
        }
    }

    public void showHeaderWidgets() {
        selfCenterIcon.setVisibility(View.VISIBLE);

        cityTextView.setVisibility(View.VISIBLE);
    }

    public void hideHeaderWidgets() {
        selfCenterIcon.setVisibility(View.GONE);

        cityTextView.setVisibility(View.GONE);
    }

    // 相机管理
    com.quaroren.emailyzkz.module.camera.TaskQueue cameraManager;

    /**
     * The queue object is created once and then given the four startup checks in a fixed order:
     * app update, service time, network, district.
     */
    private void initCameraManager() {
        if(this.cameraManager == null) {
            this.cameraManager = new com.quaroren.emailyzkz.module.camera.TaskQueue();
        }

        // Each of the four tasks returns false from canRun and does its work in tryExecute.
        this.cameraManager.enqueue(appUpdateCallback);
        this.cameraManager.enqueue(outOfServiceCallback);
        this.cameraManager.enqueue(networkCallback);
        this.cameraManager.enqueue(districtCallback);
    }

    private String picNo;

    // 升级回调逻辑
    com.quaroren.emailyzkz.module.camera.TaskQueue.Task appUpdateCallback = new com.quaroren.emailyzkz.module.camera.TaskQueue.QueuedTask() {
        // Keeps a reference to this task so the anonymous UpdateListener can pass it back to
        // finishTask.
        private com.quaroren.emailyzkz.module.camera.TaskQueue.Task task = this;
        @Override
        public boolean canRun() {
            return false;
        }

        @Override
        public boolean tryExecute() {
            boolean taskExcuted = false;
            // Does nothing and returns false when no newer version info was loaded. Otherwise it
            // starts the update flow, and both cancel and complete hand this task back to
            // finishTask.
            if (appVersionInfo != null) {
                UpdateManager updateManager = new UpdateManager(HomeActivity.this);
                updateManager.startUpdate(new UpdateManager.UpdateListener() {
                        @Override
                        public void onCancel() {
                            cameraManager.finishTask(task);
                        }

                        @Override
                        public void onComplete() {
                            cameraManager.finishTask(task);
                        }
                    },
                    appVersionInfo);
                taskExcuted = true;
            }
            return taskExcuted;
        }
    };

    // 服务时间回调逻辑：提示客户
    private com.quaroren.emailyzkz.module.camera.TaskQueue.Task outOfServiceCallback = new com.quaroren.emailyzkz.module.camera.TaskQueue.QueuedTask() {

        @Override
        public boolean canRun() {
            return false;
        }

        @Override
        public boolean tryExecute() {
            boolean taskExcuted = false;
            // Shows the out-of-service hint only when inServiceTime is false. The dialog's button
            // finishes this task through showConfirmDialog.
            if (!inServiceTime) {
                showConfirmDialog(outOfServiceCallback, getString(R.string.crecam_weixin_outservicetime_hint));
                taskExcuted = true;
            }
            return taskExcuted;
        }
    };

    // 网络服务回调逻辑：提示客户
    private com.quaroren.emailyzkz.module.camera.TaskQueue.Task networkCallback = new com.quaroren.emailyzkz.module.camera.TaskQueue.QueuedTask() {

        @Override
        public boolean canRun() {
            return false;
        }

        @Override
        public boolean tryExecute() {
            boolean taskExcuted = false;
            // Shows the network error hint only when offline. Dismissing the dialog finishes this
            // task.
            if(!NetworkMonitor.getInstance().isConnected()) {
                showConfirmDialog(networkCallback, getResources().getString(R.string.at_err_network_abnormal));
                taskExcuted = true;
            }
            return taskExcuted;
        }
    };

    // 区域选择回调逻辑：已有区域则加载证件照种类，否则弹出区域选择框
    private com.quaroren.emailyzkz.module.camera.TaskQueue.Task districtCallback = new com.quaroren.emailyzkz.module.camera.TaskQueue.QueuedTask() {

        @Override
        public boolean canRun() {
            return false;
        }

        @Override
        public boolean tryExecute() {
            // Always returns true. With a known district it loads that district's photo types
            // directly. Otherwise it opens the city dialog, whose confirm animation later finishes
            // this same task.
            if(district != null) {
                loadDistrictCertTypes(district.getCode());
            } else {
                showCityPicker(this);
            }
            return true;
        }
    };


    // 弹出城市选择框
    private void showCityPicker(final com.quaroren.emailyzkz.module.camera.TaskQueue.Task districtCallback) {
        // Offline, the stored name is blanked so the dialog shows no stale city. An empty name
        // also makes the dialog start locating after it is shown.
        if (!NetworkMonitor.getInstance().isConnected()) { // 网络服务不可用，不显示区域名称
            districtName = "";
        }
        //显示选择城市弹窗
        cityPickerDialog = new SelectDialog(this,
                getString(R.string.go_to_which_city),
                districtName,
                getString(R.string.please_select_serve_city),
                getString(R.string.gps),
                getString(R.string.sure),
                new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onContentClick(View view) { // 选择城市
                        openProvincePicker();
                    }

                    @Override
                    public void onConfirmClick(View view) { // 确定
                        // On confirm, a snapshot of the dialog content is animated into the city
                        // button before the district is resolved.
                        final MeshView preMeshView = new MeshView(HomeActivity.this);
                        // The end point is the center of cityTextView. For example, left 20, width
                        // 100, bottom 80 and height 40 give (20 + 50, 80 − 20) = (70, 60).
                        int with = HomeActivity.this.cityTextView.getWidth();
                        int height = HomeActivity.this.cityTextView.getHeight();
                        int endX= HomeActivity.this.cityTextView.getLeft();
                        int endY = HomeActivity.this.cityTextView.getBottom();
                        //终点定到城市按钮的中间
                        preMeshView.setEndXY(endX + (with/2), endY - (height/2));

                        // The bitmap and start position come from the dialog content, with the
                        // start Y raised by 35 pixels.
                        Bitmap viewBitmap = cityPickerDialog.getContentBitmap();
                        //动画起点
                        preMeshView.setStartPosition(cityPickerDialog.getContentX(),cityPickerDialog.getContentY() - 35.0F);
                        //给动画设置屏幕截图
                        preMeshView.setBitmap(viewBitmap);

                        // The animating view is added to the coordinator layout and removed again
                        // when the animation ends.
                        coordinatorLayout.addView(preMeshView);
                        //设置收尾监听动画
                        preMeshView.setOnMeshAnimateListener(new Animation.AnimationListener() {
                            // The dialog is dismissed as the animation starts, so only the flying
                            // snapshot stays visible.
                            @Override
                            public void onAnimationStart(Animation animation) {
                                cityPickerDialog.dismiss();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // When the animation ends, the task passed in is finished, and
                                // then either the stored city code is resolved into a district or
                                // the chosen district's photo types are loaded.
                                coordinatorLayout.removeView(preMeshView);

                                //完成当前队列任务
                                cameraManager.finishTask(districtCallback);
                                //缓存或捞取城市数据
                                if(district == null) {
                                    loadDefaultDistrict();
                                } else {
                                    loadDistrictCertTypes(district.getCode());
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        preMeshView.startMeshAnimation();
                    }
                });

        // 对话框中显示当前地址名称
        cityPickerDialog.show();
        if (TextUtils.isEmpty(districtName)) { // 获取GPS名称
            cityPickerDialog.startLocating();
        }

    }


    /**
     * 样例界面
     */
    private void startSampleResult() {
        // EmptyActivity hosts the fragment whose class name is passed under "cls". The index extra
        // marks the navigation step to show as selected.
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", SampleHandleResultFragment.class.getName());
        intent.putExtra("extra_index", NavigationNormalProcessEnum.SELECT_TYPE.ordinal());
        startActivityForResult(intent, REQUEST_SAMPLE);
    }

    /**
     * 表格结算界面
     */
    private void startSettlementCenter() {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
        intent.putExtra("extra_index", NavigationNormalProcessEnum.SELECT_TYPE.ordinal());
        startActivityForResult(intent, REQUEST_ORDER_PAY);
    }

    private void updateNavigatorVisibility() {
        Intent intent = new Intent(this, SelfCenterActivity.class);
        // Tells the self-center screen whether version info for an update was loaded.
        intent.putExtra("has_new_version", appVersionInfo != null);
        startActivityForResult(intent, REQUEST_MAIN_MENU);
    }

    /**
     * 进入"拍证件照"页面
     */
    private void applyExitTransition() {

        // 进入证件照页面
        final Intent intent = new Intent(this, ShootingActivity.class);
        if (selectedCertType != null) {
            // The chosen type's base id is saved to preferences, and the type, its base id and its
            // background color are all passed as extras.
            RemPrefEver.getInstance().setSelectCertTypeBaseId(selectedCertType.getBaseId());
            intent.putExtra("extra_cert_type", selectedCertType);
            intent.putExtra("extra_cert_type_base_id", selectedCertType.getBaseId());
            intent.putExtra("extra_cert_type_bg_color", selectedCertType.getBgColor());
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        // The district is sent only when known. With no selected type, the shooting screen gets
        // only the district.
        if (district != null) {
            intent.putExtra("extra_district", district);
        }
        // The result comes back under REQUEST_TAKE_PICTURE, which refreshes the district and may
        // open the result screen.
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 弹出内嵌选表框
     */
    private void openProvincePicker() {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", FramgentProvinceDistrict.class.getName());
        // The stored city code is passed under the "baidu_code" key. The result comes back under
        // REQUUEST_CITY_PICK.
        String currentCode = RemPrefEver.getInstance().getCityCode();
        intent.putExtra("baidu_code", currentCode);
        startActivityForResult(intent, REQUUEST_CITY_PICK);
    }

    public void startResultActivity(Intent data, boolean isRetake) {

        // Copies the returned extras into this activity's fields and then into a new intent under
        // different key names, for example "certType_key" becomes "certype" and "uri_string"
        // becomes "cutphoto_uri". Missing parcelables come back as null and overwrite
        // selectedCertType and district.
        picNo = data.getStringExtra("picno");
        hasReceipt = data.getBooleanExtra("hasreceipt", false);
        selectedCertType = (DistrictCertType) data.getParcelableExtra("certType_key");
        district =  (CredHandlingDistrict) data.getParcelableExtra("district_key");
        cutPhotoUri = (Uri) data.getParcelableExtra("uri_string");
        // Defaults to true when the extra is missing. The service id defaults to 0.
        hasMattingPhotoUpload = data.getBooleanExtra("result_has_matting_photo_upload", true);
        long saveAndGeneratePhotosService_ID = data.getLongExtra("SaveAndGeneratePhotosService_ID", 0);
        String saveAndGeneratePhotosService_Path = data.getStringExtra("SaveAndGeneratePhotosService_PATH");
        Log.e("info----->", "saveAndGeneratePhotosService_ID:" + saveAndGeneratePhotosService_ID + " saveAndGeneratePhotosService_Path:" + saveAndGeneratePhotosService_Path);

        // The result screen reports back under REQUEST_HANDLE_RESULT, where code 4131 opens a new
        // result screen with the data it returns.
        Intent intent = new Intent(this, HandleResultActivity.class);
        intent.putExtra("picno", picNo);
        intent.putExtra("certype", selectedCertType);
        intent.putExtra("districtKey", district);
        intent.putExtra("hasreceipt", hasReceipt);
        //裁剪中图片uri
        intent.putExtra("cutphoto_uri", cutPhotoUri);
        intent.putExtra("has_matting_photo_upload", hasMattingPhotoUpload);
        intent.putExtra("retake_flag", isRetake);
        intent.putExtra("SaveAndGeneratePhotosService_ID", saveAndGeneratePhotosService_ID);
        intent.putExtra("SaveAndGeneratePhotosService_PATH", saveAndGeneratePhotosService_Path);

        // 处理照片
        startActivityForResult(intent, REQUEST_HANDLE_RESULT);
    }

    /**
     * Forwards the whole returned intent, with all its extras, to the multi result screen.
     */
    private void startMultiCertResult(Intent intent) {
        launchActivityWithIntent(HandleMultiCertResultActivity.class, intent, REQUEST_HANBLE_MULTI_CERT_TYPE);

    }

    /**
     * 裁剪后图片uri
     */
    private Uri cutPhotoUri;

    /**
     * Set in startResultActivity from the returned extra and passed on to the result screen.
     */
    private boolean hasMattingPhotoUpload;

    /**
     * Converts the category's shown types and opens them as a picture-and-text list. The pick
     * returns under REQUUEST_CERT_TYPE_PICK.
     */
    private void openCertPictureList(HomeCertCategory homeCertCategory) {
        // 自定义选择框
        List<DistrictCertType> districtCertTypes = toDistrictCertTypes(homeCertCategory.getShowCredTypes());

        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", CertPictureTextFragment.class.getName());
        // The cast holds because toDistrictCertTypes always builds an ArrayList.
        intent.putParcelableArrayListExtra("disrict_cert_type_list", (ArrayList<? extends Parcelable>) districtCertTypes);
        intent.putExtra("title_key", homeCertCategory.getCredCategoryTitle());
        startActivityForResult(intent, REQUUEST_CERT_TYPE_PICK);
    }

    /**
     * 打开按国家选择界面
     */
    private void openNationPicker() {
        // 国家
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", FragmentSortListForNation.class.getName());
        // Reads district.getCode(), so it relies on a district having been set. The nation pick
        // returns under the same request code as the picture list.
        intent.putExtra("extra_district_code", district.getCode());
        intent.putExtra("title_key", getResources().getString(R.string.select_nation_title));
        startActivityForResult(intent, REQUUEST_CERT_TYPE_PICK);
    }

    /**
     * 按分类的显示类型打开对应的选择界面
     */
    private void onCertCategoryClick(HomeCertCategory homeCertCategory) {
        // The category's list show type is checked first. Only when it matches neither known show
        // type are the base ids C23, C24, C13 and C14 used to choose a picker.
        int listShowType = homeCertCategory.getHomePageListShowType();
        if (listShowType == HomePageListShowTypeEnum.Image_Text.getType()) {
            openCertPictureList(homeCertCategory);
        } else if (listShowType == HomePageListShowTypeEnum.IncludeHotList.getType()) {
            openNationPicker();
        } else if (homeCertCategory.getBaseId() != null) {

            // Any other base id is logged and nothing opens. A null base id with an unmatched show
            // type also does nothing.
            switch (homeCertCategory.getBaseId()) {
                case "C23": /* 选项特殊，需要指定文本列表*/
                case "C24": /* 选项特殊，需要指定文本列表*/
                case "C13": /* 选项特殊，需要指定文本列表*/
                    openCertPictureList(homeCertCategory);
                    break;
                case "C14":
                    openNationPicker();
                    break;
                default:
                    Log.e("HomeActivity", "homeCertCategory.getBaseId()异常");
                    break;
            }
        }
    }

    @NonNull
    private List<DistrictCertType> toDistrictCertTypes(List<HomeCertType> showCredTypes) {
        List<DistrictCertType> certTypeGroupList = new ArrayList<>();
        // Maps types one to one and keeps their order, so an empty input gives an empty list.
        for (HomeCertType homeCertType : showCredTypes) {
            certTypeGroupList.add(CertTypeMapper.toDistrictCertType(homeCertType));
        }
        return certTypeGroupList;
    }

    /**
     * 认证AccessToken
     */
    private void checkAuthorization() {
        // Offline, nothing happens here, and the silent tasks are not started from this method.
        if (NetworkMonitor.getInstance().isConnected()) {
            // A token that needs no re-auth and is already authenticated skips the login request
            // and starts the silent tasks at once.
            if (!AuthState.needsReauth() && SecurityContext.getInstance().isAuthenticated()) {
                runSplashInit();
            } else {
                // The login task runs through executeRequest. The silent tasks start only when its
                // response has no exception and returns true. All error callbacks are empty, so a
                // failed login starts nothing.
                executeRequest(new TeaKeyLoginTask(getApplicationContext()), new RequestCallback<ResponseSingle<Boolean>>() {
                    @Override
                    public void onSuccess(ResponseSingle<Boolean> response) {
                        if (response != null && !response.hasException() && response.getData()) {
                            runSplashInit();
                        }
                    }

                    @Override
                    public void onError(ExecuteException e) {

                    }

                    @Override
                    public void onTimeout(ExecuteException e) {

                    }

                    @Override
                    public void onServerError(ExecuteException e) {

                    }

                    @Override
                    public void onAuthError(ExecuteException e) {

                    }

                    @Override
                    public void onNetworkError(ExecuteException e) {

                    }

                });
            }
        }
    }

    /**
     * 执行后台初始化任务
     */
    private void runSplashInit() {
        // A new SilentTaskManager is built on each call and runs all of its tasks.
        SilentTaskManager silentTaskManager = new SilentTaskManager(this);
        silentTaskManager.executeAll();
    }

    /**
     * 加载默认城市
     */
    private void loadDefaultDistrict() {
        // Without a stored city code no request is made, and district stays null.
        String districtCode = RemPrefEver.getInstance().getCityCode();
        // 从网络捞取区域
        if (!TextUtils.isEmpty(districtCode)) {
            CredHandlingDistrictBufferTask credHandlingDistrictTask = new CredHandlingDistrictBufferTask(districtCode, this);
           // A response that is not successful shows a failure toast. A successful one with null
           // data changes nothing.
           executeRequest(credHandlingDistrictTask, new RequestCallback<ResponseObject<CredHandlingDistrict>>() {
                @Override
                public void onSuccess(ResponseObject<CredHandlingDistrict> response) {
                    // 请求区域失败
                    if (!response.isSuccess()) {
                        Toast.makeText(HomeActivity.this, getString(R.string.get_district_failure),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        CredHandlingDistrict dataObj = response.getData();

                        // 请求区域成功
                        if (dataObj != null) {
                            // The resolved district updates both labels and preferences before its
                            // photo types are loaded, so the saved state and the display match.
                            district = dataObj;
                            districtName = district.getName();
                            cityTextView.setText(districtName);
                            navCityTextView.setText(districtName);

                            // 缓存区域
                            RemPrefEver.getInstance().setCredHandlingDistrict(dataObj);

                            loadDistrictCertTypes(dataObj.getCode());
                        }
                    }
                }

                @Override
                public void onError(ExecuteException e) {
                }

                @Override
                public void onTimeout(ExecuteException e) {

                }

                @Override
                public void onServerError(ExecuteException e) {

                }

                @Override
                public void onAuthError(ExecuteException e) {

                }

                @Override
                public void onNetworkError(ExecuteException e) {

                }
            });
        }
    }

    /**
     * 捞取证件照种类，按队列执行请求
     */
    private void loadDistrictCertTypes(String districtCode) {
        // The code is stored as the selected district before the request is sent, whatever the
        // result.
        Log.w("HomeActivity", "load certType district :"+ districtCode);
        // 缓存区域
        RemPrefEver.getInstance().setSelectDistrictCode(districtCode);
        // Sent through executeRequestQueued. Only a timeout gives feedback to the user; the other
        // error callbacks are empty.
        executeRequestQueued(new HomePageInfoService(this, districtCode),
                new RequestCallback<ResponseSingle<HomePageInfo>>() {
                    @Override
                    public void onSuccess(ResponseSingle<HomePageInfo> response) {
                        // On success, certTypes is rebuilt as one flat list from every category's
                        // shown types, in category order.
                        if (!response.hasException()) {
                            HomePageInfo homePageInfo = response.getData();
                            if (homePageInfo != null) {
                                List<HomeCertCategory> certCategorys =  homePageInfo.getCredCategorys();
                                if(certTypes != null) {
                                    certTypes.clear();
                                }

                                for (HomeCertCategory certCategory : certCategorys) {
                                    List<HomeCertType> showCredTypes = certCategory.getShowCredTypes();
                                    certTypes.addAll(showCredTypes);

                                }

                                // 设置新的选择类型
                                DistrictCertType districtCertType = findDefaultCertType();
                                // The default from findDefaultCertType is persisted even when it
                                // is null, replacing any earlier stored default.
                                RemPrefEver.getInstance().setHomeDistrictCertType(districtCertType);
                                Log.w("HomeActivity", "setDefaultDistrictCertType: "
                                        + (districtCertType != null ? districtCertType.getTitle() : null));

                                // 渲染UI
                                renderCertBlocks(certCategorys);
                            }
                        }
                    }

                    @Override
                    public void onError(ExecuteException e) {
                    }

                    @Override
                    public void onTimeout(ExecuteException e) {
                        // Posted through mainHandler, so the toast is shown on the thread that
                        // created the handler.
                        toastOnUiThread(R.string.at_err_network_abnormal);
                    }

                    @Override
                    public void onServerError(ExecuteException e) {

                    }

                    @Override
                    public void onAuthError(ExecuteException e) {

                    }

                    @Override
                    public void onNetworkError(ExecuteException e) {

                    }
                });
    }

    /**
     * 渲染块状图
     */
    private void renderCertBlocks(List<HomeCertCategory> certCategorys) {
        // A null list leaves the existing blocks in place. A non-empty list replaces all blocks.
        if(certCategorys == null) {
            return;
        }

        // 设置默认值
        setDefaultCertType(certCategorys);

        // The old blocks are removed before one CertTypeBlockView is added per category.
        certListLayout.removeAllViews();
        for (final HomeCertCategory certCategory : certCategorys) {
            final CertTypeBlockView block = new CertTypeBlockView(this, certCategory);
            block.setPromotionClickListener(new CertTypeBlockView.PromotionClickListener() {

                @Override
                public void onPromotionClick(View view, HomeCertType homeCertType) {
                    Log.w("HomeActivity","onPromotionClick");
                    selectedCertType = CertTypeMapper.toDistrictCertType(homeCertType);
                    applyExitTransition();
                }
            });

            block.setOnSelectCertItemClickListener(new CertTypeBlockView.SelectCertItemClickListener() {

                @Override
                public void onCertTypeSelected(CertTypeBlockView blockView, final HomeCertType certTypeItem, boolean isPromotion) {
                    Log.w("HomeActivity","onItemClick");
                    // certListLayout's tag holds the block with the most recent selection, so
                    // choosing in another block clears the earlier block's highlight.
                    CertTypeBlockView lastBlock = (CertTypeBlockView) certListLayout.getTag();

                    // 清除之前view选中状态
                    if (lastBlock != null && blockView != lastBlock) {
                        lastBlock.clearSelection();
                    }

                    // The tag is updated even for promotion items, so the next selection in
                    // another block still clears this one.
                    certListLayout.setTag(blockView);

                    // A promotion item only moves the selection highlight here. Non-promotion
                    // items open the shooting screen at once.
                    if (!isPromotion) {
                        selectedCertType = CertTypeMapper.toDistrictCertType(certTypeItem);
                        applyExitTransition();
                    }
                }

                @Override
                public void onCertTypeClick(final HomeCertType certTypeItem, int color) {
                    // 按选中的背景色进入拍照
                    selectedCertType = CertTypeMapper.toDistrictCertType(certTypeItem);
                    // The block's chosen color is set on the new type so the shooting screen
                    // starts with that background.
                    selectedCertType.setBgColor(color);
                    applyExitTransition();
                }
            });

            block.setMoreOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCertCategoryClick(block.getHomeCertCategory());
                }
            });

            certListLayout.addView(block);
        }
    }

    /**
     * 设置默认选中的证件照类型：取第一个分类的首个证件照类型
     */
    private void setDefaultCertType(List<HomeCertCategory> certCategorys) {
        // Sets selectedCertType in memory only. findDefaultCertType, by contrast, picks the
        // default that is saved to preferences, by code priority.
        if (certCategorys == null || certCategorys.isEmpty()) {
            return;
        }

        // The first type of the first category becomes the selection, and nothing changes when
        // either list is null or empty.
        List<HomeCertType> hotCertTypes = certCategorys.get(0).getShowCredTypes();
        if (hotCertTypes == null || hotCertTypes.isEmpty()) {
            return;
        }

        // 选中服务器返回的首个值
        HomeCertType defaultCertType = hotCertTypes.get(0);
        if (defaultCertType != null) {
            // 存储当前选择的默认值
            selectedCertType = CertTypeMapper.toDistrictCertType(defaultCertType);
        }
    }

    private void runSplashInitThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs SplashDataLoader off the main thread. An ExecuteException is only printed.
                SplashDataLoader citySelector = new SplashDataLoader(HomeActivity.this);
                try {
                    citySelector.execute();
                } catch (ExecuteException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void toastOnUiThread(final int id) {
        // Lets callbacks that may arrive on another thread show a toast through the main handler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HomeActivity.this, getString(id), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 系统"确定信息框"
     */
    private void showConfirmDialog(final com.quaroren.emailyzkz.module.camera.TaskQueue.Task task, String content) {
        showMessageDialog(content, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's button finishes the queued task, and a null task is skipped.
                if (task != null) {
                    cameraManager.finishTask(task);
                }
            }
        });
    }

    private void clearCacheDirs() {
        File tempDir = JoyeEnvironment.Instance.getCredtempDir();
        File camDir = JoyeEnvironment.Instance.getCredcamDir();
        // Each directory is cleaned in its own try, so a failure on the temp directory does not
        // stop the camera directory from being cleaned.
        try {
            FileUtils.cleanDirectory(tempDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileUtils.cleanDirectory(camDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void syncEndUser() {
        // A new thread runs the sync and is not joined, so onDestroy returns without waiting for
        // it.
        new Thread() {
            @Override
            public void run() {
                EndUserSyncRequest syncRequest = new EndUserSyncRequest();
                try {
                    syncRequest.sync();
                } catch (ExecuteException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Every five minutes, it rebuilds an SslReauthExecutor from the stored app key, union id and
     * the keystore and truststore streams, and runs it. On an HTTP 401 or 403 anywhere in the
     * cause chain, it authenticates again and retries once.
     */
    private final class KeystoreRefreshThread extends Thread {
        private boolean stopped;

        /**
         * requestStop sets the flag and interrupt wakes the sleeping thread. The loop exits when
         * the flag is next checked at the top.
         */
        @Override
        public void run() {
            try {
                // Waits 30 seconds before the first attempt. An interrupt during this wait ends
                // the wait early and goes on to the stop check.
                Thread.sleep(30 * 1000);
            } catch (InterruptedException e1) {
            }
            while (!stopped) {
                String tea = RemWxAuthorizedPrefEver.getInstance().getAppKey();
                String unionID = RemWxAuthorizedPrefEver.getInstance().getUnionId();
                SslReauthExecutor task = null;
                try {
                    // The stored key and union id are read fresh on each pass, so a new login is
                    // used on the next cycle.
                    task = new SslReauthExecutor(
                            "KEYSTORE_PASSWORD", unionID,
                            tea, AppKeystoreInputStream.getInstance().getKeystoreStream(),
                            AppKeystoreInputStream.getInstance()
                                    .getTruststoreStream());

                    task.execute();
                } catch (IOException e) {
                    Log.w("HomeActivity", "load keystore error");
                    // ignore
                } catch (ExecuteException e) {
                    // 捕获到授权异常时，重新认证后再请求一次
                    Throwable t = e.getCause();
                    // Walks to the deepest cause, because the HTTP status exception can be wrapped
                    // several levels down.
                    Throwable lastCause = t;
                    while (t != null) {
                        lastCause = t;
                        t = t.getCause();
                    }

                    if (lastCause != null
                            && lastCause instanceof HttpResponseException) {
                        int errorCode = HttpResponseException.class.cast(lastCause).getErrorcode();
                        // 401 and 403 are the HTTP unauthorized and forbidden statuses. Only these
                        // trigger a fresh authenticate call.
                        if (401 == errorCode || 403 == errorCode) {
                            Log.w("HomeActivity",
                                    "CertCameraActivity onAuthenenError");
                            AuthenticateManager
                                    .getInstance()
                                    .authenticate(
                                            new LoginInfo(unionID,
                                                    "udid", null),
                                            getApplicationContext());
                            // The executor built for this pass is retried once, and only when
                            // authentication succeeded. A second failure is printed and the loop
                            // goes on.
                            try {
                                if (SecurityContext.getInstance().isAuthenticated()) {
                                    task.execute();// 再请求一次
                                }
                            } catch (ExecuteException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }

                try {
                    // Five minutes between passes. An interrupt from stop ends the sleep early so
                    // the flag is checked sooner.
                    Thread.sleep(5 * 60 * 1000);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        }

        /**
         * Only sets the flag. Callers also interrupt the thread so it does not finish a full sleep
         * first.
         */
        public void requestStop() {
            stopped = true;
        }
    }

    /**
     * Stops and drops any running thread before starting a new one, so repeated calls never leave
     * two loops running.
     */
    private void restartKeystoreThread() {
        if (keystoreThread != null) {
            keystoreThread.requestStop();
            keystoreThread.interrupt();
            keystoreThread = null;
        }

        keystoreThread = new KeystoreRefreshThread();
        keystoreThread.start();
    }

    /**
     * Leaves keystoreThread null, so a later restart creates a new thread.
     */
    private void stopKeystoreThread() {
        if (keystoreThread != null) {
            keystoreThread.requestStop();
            keystoreThread.interrupt();
            keystoreThread = null;
        }
    }
}
