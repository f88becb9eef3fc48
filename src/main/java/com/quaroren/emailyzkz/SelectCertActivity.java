/*
 * Hosts the screen where a user picks a city and a certificate photo type, then routes each choice
 * to camera, category, result and account screens and handles what they return. onCreate wires the
 * views, starts a background authorization refresh thread, and runs a StepChain of four steps:
 * update prompt, pending-submission prompt, login check and city selection. Once a district is
 * known, loadCertTypes fetches categories and showCategories builds one block per category; clicks
 * on a block set the shared certType field and open the camera. Returned screens come back through
 * onActivityResult keyed by request code, and onDestroy stops the thread and resets session state.
 */
package com.quaroren.emailyzkz;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.com.quaroren.net.homepage.request.CredTypeParentEnum;
import com.com.quaroren.net.homepage.response.HomeCertCategory;
import com.com.quaroren.net.homepage.response.HomeCertType;
import com.com.quaroren.net.homepage.response.HomePageInfo;
import com.prileria.layouts.dialog.MessageDialog;
import com.quaroren.update.VersionUpdateDialog;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonResponse;
import com.quaroren.asynctask.AsyncCallback;
import com.quaroren.asynctask.AsyncTaskRunner;
import com.quaroren.asynctask.ErrorAwareTaskRunner;
import com.quaroren.emailyzkz.common.AppKeystoreInputStream;
import com.quaroren.emailyzkz.common.EmptyActivity;
import com.quaroren.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.buffer.district.CredHandlingDistrictBufferTask;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.countrydistrist.FragmentSortListForNation;
import com.quaroren.countrydistrist.FramgentProvinceDistrict;
import com.quaroren.emailyzkz.module.camera.dialog.ActionConfirmDialog;
import com.quaroren.emailyzkz.module.camera.StepChain;
import com.quaroren.emailyzkz.module.certsubmit.CertInchPhotoFragment;
import com.quaroren.emailyzkz.module.certsubmit.CertPoliceFragment;
import com.quaroren.emailyzkz.module.certsubmit.CertWorkStudyFragment;
import com.quaroren.emailyzkz.module.certsubmit.dialog.ConfirmDialog;
import com.quaroren.emailyzkz.module.result.HandPicResultFragment;
import com.quaroren.emailyzkz.module.sample.SampleHandleResultFragment;
import com.quaroren.emailyzkz.module.sample.SampleSettlementCenterFragment;
import com.quaroren.emailyzkz.module.selfcenter.SelfCenterFragment;
import com.quaroren.emailyzkz.request.GuideCheckRequest;
import com.quaroren.emailyzkz.sharedpreferences.RemMemory;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.splash.SplashChecker;
import com.quaroren.emailyzkz.view.NavigationBarView;
import com.quaroren.emailyzkz.view.NavigationNormalProcessEnum;
import com.quaroren.emailyzkz.view.mesh.MeshView;
import com.quaroren.net.LoginState;
import com.quaroren.net.appupdate.response.AppVersionInfo;
import com.quaroren.net.certtype.response.DistrictCertType;
import com.quaroren.net.district.response.CredHandlingDistrict;
import com.quaroren.net.enduser.EndUserSyncRequest;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.security.AuthenticateManager;
import com.quaroren.security.SecurityContext;
import com.quaroren.util.TaskUtils;
import com.quaroren.emailyzkz.security.LoginInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class SelectCertActivity extends AppCompatActivity {

    /**
     * Holds the most recently started load, either the district lookup or the cert-type request,
     * so loadCertTypes can cancel it before starting a new one.
     */
    private com.quaroren.asynctask.runtime.RuntimeTask<Void, Integer, ?> loadTask;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each value
     * must differ from the others so results reach the right branch.
     */
    private final static int REQ_CODE_CERT_CAMERA = 0x0001;

    private final static int REQ_CODE_CHOOSE_CITY = 0x02;
    private final static int REQ_OPEN_SELF_CENTER = 0x04;
    private final static int REQ_OPEN_SAMPLE_RESULT = 0x07;
    private final static int REQ_OPEN_SAMPLE = 0x08;
    private final static int REQ_CUTPHOTO = 0x05;
    /**
     * Shared by the police, inch photo, work-study and visa category screens, so all four return
     * their chosen cert type through one onActivityResult branch.
     */
    private final static int REQ_CODE_CERT_POLICE_CAMERA = 1541;

    /**
     * Background thread that renews authorization; startRefreshThread and stopRefreshThread keep
     * at most one of them running.
     */
    private AuthRefreshThread refreshThread;

    /**
     * Cert type to photograph. It is set by default selection, list clicks or returned screens,
     * and read by openCertCamera and by the TAKEN navigation item, which does nothing while it is
     * null.
     */
    private DistrictCertType certType;
    /**
     * Selected handling district. Its code drives loadCertTypes, and the four category openers
     * dereference it without a null check.
     */
    private CredHandlingDistrict district;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private ImageView navSelfCenterIcon;
    private ImageView selfCenterIcon;
    private TextView navCityText;
    private TextView cityText;
    private NestedScrollView scrollView;
    /**
     * Kept so onActivityResult can push a newly picked city into the dialog while it is still
     * showing, and so the mesh animation can take its snapshot.
     */
    private CityPickerDialog cityDialog;
    private LinearLayout certListLayout;
    private TextView titleText;
    /**
     * Name shown in both city labels. It falls back to the stored location city name and is
     * blanked before the picker opens for a logged-out user.
     */
    private String cityName;
    private ConfirmDialog exitDialog;
    /**
     * Registered in onResume and removed in onPause, so it only drives the views while the
     * activity is in front.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * Non-null when RemMemory holds a newer version. This makes versionStep show the update dialog
     * and sets the has_new_version flag for the self center screen.
     */
    private AppVersionInfo versionInfo;
    private CoordinatorLayout coordinatorLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Created in initFlow and null until then, so initFlow must run before stepChain.start() is
     * called.
     */
    StepChain stepChain;

    /**
     * Values read from the last hand-pic result intent and forwarded to the result screen under
     * different extra keys.
     */
    private String picNo;
    private boolean hasReceipt;
    private Uri cutPhotoUri;
    private boolean hasMattingPhotoUpload;


    /**
     * The setup order matters. district, versionInfo and pendingSubmit are read before the chain
     * starts, because its steps read those fields when they run. initFlow creates stepChain before
     * start is called on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_select);

        // Clears any picture number left from an earlier session before the screen starts.
        RemPrefEver.getInstance().setLastPicNo(null);
        toolbar = (Toolbar) findViewById(R.id.sca_toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.acs_coordinator);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.acs_ctl);
        NavigationBarView nvgView = (NavigationBarView) findViewById(R.id.NavigationBarView);
        nvgView.setNavigationNormalProcessEnum(NavigationNormalProcessEnum.SELECT_TYPE, 0);
        // Maps a tapped index to the enum constant with that ordinal. An index at or past the
        // number of constants is ignored, as are constants with no case here.
        nvgView.setListener(new NavigationBarView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                NavigationNormalProcessEnum e = null;
                NavigationNormalProcessEnum[] es = NavigationNormalProcessEnum.values();
                if (index < es.length) {
                    e = es[index];
                }
                if (e != null) {
                    switch (e) {

                        case TAKEN:
                            // The camera opens only once a cert type exists; selectDefaultCertType
                            // sets one when categories load, and later selections replace it.
                            if (certType != null) {
                                openCertCamera();
                            }
                            break;
                        case SUBMIT_PROCESSING:
                            openSampleResult();
                            break;
                        case ORDER_PAY:
                            openSampleSettlement();
                            break;
                    }
                }

            }
        });

        appBar = (AppBarLayout) findViewById(R.id.sca_appbar);
        // Cross-fades the expanded city row and the collapsed toolbar as the app bar scrolls. The
        // vertical offset i is zero or negative, so its absolute value is how far the bar has
        // collapsed.
        offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            int lastOffset;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int totalScrollRange = appBar.getTotalScrollRange();
                int offset = Math.abs(i);
                lastOffset = offset;
                // When fully expanded, the toolbar is hidden and the city row shows at full
                // opacity. When fully collapsed, meaning the offset is at least the collapsing
                // layout's height, only the opaque toolbar shows.
                if (i == 0) {
                    toolbar.setVisibility(View.GONE);
                    setCityAlpha(255);
                    showCityViews();
                } else if (offset >= collapsingToolbar.getHeight()) {
                    toolbar.setVisibility(View.VISIBLE);
                    setNavAlpha(255);
                    hideCityViews();
                } else if (offset > 0 && offset < totalScrollRange) {
                    // On a partial collapse, the fraction collapsed sets the two alphas. Example
                    // with totalScrollRange 400 and offset 200: percent is 0.5, alpah1 is 127 and
                    // alpha2 is 128.
                    float percent = offset * 1.0f / totalScrollRange;
                    int alpah1 = (int) (percent * 255);
                    int alpha2 = 255 - alpah1;
                    toolbar.setVisibility(View.VISIBLE);
                    showCityViews();
                    if (offset >= lastOffset) {
                        // Snaps the toolbar to fully opaque once it passes 180. With a range of
                        // 400, an offset of 300 gives 191, which becomes 255.
                        if (alpah1 > 180) {
                            alpah1 = 255;
                        }
                        setNavAlpha(alpah1);
                        setCityAlpha(alpha2);
                        Log.e("SelectCertActivity", "onOffsetChanged: alpah1    " + alpah1);
                        Log.e("SelectCertActivity", "onOffsetChanged: alpah2    " + alpha2);
                    } else {
                        setNavAlpha(alpha2);
                        setCityAlpha(alpah1);
                    }
                }
            }
        };

        scrollView = (NestedScrollView) findViewById(R.id.acs_nsv);
        initCityViews();
        certListLayout = (LinearLayout) findViewById(R.id.acs_ll_cert_list);
        titleText = (TextView) findViewById(R.id.asc_nvg_title_tv);
        navSelfCenterIcon = (ImageView) findViewById(R.id.asc_nvg_iv_selfcenter);
        selfCenterIcon = (ImageView) findViewById(R.id.acs_iv_selfcenter);
        navSelfCenterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelfCenter();
            }
        });

        selfCenterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelfCenter();
            }
        });

        district = RemPrefEver.getInstance().getDistrict();
        versionInfo = RemMemory.getInstance().getNewVersion();
        pendingSubmit = RemMemory.getInstance().isPendingSubmit();

        // Starts the refresh thread, which waits 30 seconds before its first request.
        startRefreshThread();
        initFlow();
        stepChain.start();
        initCertTypes();
        runSplashCheck();
    }

    /**
     * Shows the guide only for a logged-in user. When RemMemory reports the guide both loaded and
     * enabled, it opens at once. Otherwise a GuideCheckRequest asks the server, and the guide
     * opens only on a non-null result with no exception whose data is true.
     */
    private void initCertTypes() {
        LoginState loginState = LoginState.getInstance();
        if (!loginState.isLoggedIn()) {
            return;
        }

        if (RemMemory.getInstance().isGuideLoaded() && RemMemory.getInstance().isGuideEnabled()) {
            startMainFlow();
        } else {
            GuideCheckRequest initTypeTask = new GuideCheckRequest(this);
            new AsyncTaskRunner<>(initTypeTask, new AsyncCallback<ResponseSingle<Boolean>>() {
                @Override
                public void onResult(JsonResponse<ResponseSingle<Boolean>> response, ResponseSingle<Boolean> result) {
                    if (result != null && !result.hasException()) {
                        if (result.getData()) {
                            startMainFlow();
                        }
                    }
                }
            }, this, "SelectCertActivity").startTask();

        }


    }

    private void startMainFlow() {
        new SplashGuide(this).show();
    }

    /**
     * The expanded and the collapsed city labels both open the same province picker and both show
     * the same name.
     */
    private void initCityViews() {
        cityText = (TextView) findViewById(R.id.asc_tv_select_city);
        navCityText = (TextView) findViewById(R.id.asc_nvg_tv_select_city);
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProvincePicker();
            }
        });

        navCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProvincePicker();
            }
        });

        district = RemPrefEver.getInstance().getDistrict();
        if (null != district) {
            cityName = district.getName();
        }
        // If the stored district is missing or has an empty name, the location city name is used
        // instead; if that is also empty, the labels stay blank.
        if (TextUtils.isEmpty(cityName)) {
            cityName = RemPrefEver.getInstance().getLocationCityName();
        }
        cityText.setText(cityName);
        navCityText.setText(cityName);
    }

    /**
     * Applies one alpha to every element of the collapsed toolbar. This covers the white text
     * colors, the self center icon, the label's right compound drawable (index 2) and the toolbar
     * view itself. The view alpha is scaled to the range 0 to 1, so 255 gives 1.0 and 128 gives
     * about 0.5.
     */
    public void setNavAlpha(int alpha) {
        navSelfCenterIcon.getDrawable().setAlpha(alpha);
        navCityText.setTextColor(Color.argb(alpha, 255, 255, 255));
        Drawable drawable = navCityText.getCompoundDrawables()[2];
        if (null != drawable) {
            drawable.setAlpha(alpha);
        }
        titleText.setTextColor(Color.argb(alpha, 255, 255, 255));
        toolbar.setAlpha(alpha * 1.0f / 255);
    }

    /**
     * Counterpart of setNavAlpha for the expanded city row. Here the label's left compound
     * drawable (index 0) and its background fade along with the text and icon.
     */
    public void setCityAlpha(int alpha) {
        selfCenterIcon.getDrawable().setAlpha(alpha);
        cityText.setTextColor(Color.argb(alpha, 255, 255, 255));
        Drawable background = cityText.getBackground();
        if (null != background) {
            background.setAlpha(alpha);
        }
        Drawable drawable = cityText.getCompoundDrawables()[0];
        if (null != drawable) {
            drawable.setAlpha(alpha);
        }
    }

    public void showCityViews() {
        selfCenterIcon.setVisibility(View.VISIBLE);
        cityText.setVisibility(View.VISIBLE);
    }

    /**
     * Visibility is set apart from alpha, so a GONE row takes no space while the bar is fully
     * collapsed.
     */
    public void hideCityViews() {
        selfCenterIcon.setVisibility(View.GONE);
        cityText.setVisibility(View.GONE);
    }

    private boolean pendingSubmit;

    /**
     * Steps are added in run order: update prompt, pending-submission prompt, login check, then
     * city selection. Calling this twice on one chain would add each step again.
     */
    private void initFlow() {
        if (stepChain == null) {
            stepChain = new StepChain();
        }
        stepChain.add(versionStep);
        stepChain.add(pendingStep);
        stepChain.add(networkStep);
        stepChain.add(citySelectStep);
    }

    /**
     * Shows the update dialog and returns true when versionInfo is set. Confirm and cancel both
     * complete the step, so declining the update still lets the chain go on. Returns false when
     * there is no new version.
     */
    StepChain.Step versionStep = new StepChain.BaseStep() {
        // Captures the step itself, because inside the listener callbacks this would refer to the
        // listener.
        private StepChain.Step step = this;

        @Override
        public boolean shouldSkip() {
            return false;
        }

        @Override
        public boolean execute() {
            boolean res = false;
            if (versionInfo != null) {
                VersionUpdateDialog dialog = new VersionUpdateDialog(SelectCertActivity.this);
                dialog.show(new VersionUpdateDialog.UpdateListener() {
                    @Override
                    public void onConfirm() {
                        stepChain.complete(step);
                    }

                    @Override
                    public void onCancel() {
                        stepChain.complete(step);
                    }
                }, versionInfo);


                res = true;

            }
            return res;
        }
    };

    /**
     * Completes the given step only from the dialog's onConfirm.
     */
    private void showDialogThen(final StepChain.Step action) {
        ActionConfirmDialog dialog = new ActionConfirmDialog(this) {
            @Override
            protected void onConfirm() {
                stepChain.complete(action);
            }
        };
        dialog.show();
    }

    /**
     * Returns true and holds the step on a confirmation dialog when a submission is pending;
     * otherwise it returns false.
     */
    private StepChain.Step pendingStep = new StepChain.BaseStep() {
        @Override
        public boolean shouldSkip() {
            return false;
        }

        @Override
        public boolean execute() {
            boolean res = false;
            if (pendingSubmit) {
                showDialogThen(pendingStep);
                res = true;
            }
            return res;
        }
    };

    /**
     * Uses the login state as its check. When the user is not logged in, it shows the
     * network-abnormal message and returns true, and the step completes when that message dialog
     * is dismissed.
     */
    private StepChain.Step networkStep = new StepChain.BaseStep() {
        @Override
        public boolean shouldSkip() {
            return false;
        }

        @Override
        public boolean execute() {
            boolean res = false;
            boolean isLogined = LoginState.getInstance().isLoggedIn();
            if (!isLogined) {

                String msg = getResources().getString(R.string.at_err_network_abnormal);
                showMessageDialog(networkStep, msg);

                res = true;
            }
            return res;
        }
    };

    /**
     * Always returns true. With a district known it loads cert types at once; otherwise the city
     * picker completes this step after its closing animation.
     */
    private StepChain.Step citySelectStep = new StepChain.BaseStep() {
        @Override
        public boolean shouldSkip() {
            return false;
        }

        @Override
        public boolean execute() {
            if (district != null) {
                loadCertTypes(district.getCode());
            } else {
                showCityPicker(citySelectStep);
            }
            return true;
        }
    };

    /**
     * For a logged-out user the name is cleared, so the dialog opens in its empty state.
     * Confirming plays a mesh animation from the dialog's snapshot toward the city label, then
     * completes the step and loads data.
     */
    private void showCityPicker(final StepChain.Step step) {
        boolean isLogined = LoginState.getInstance().isLoggedIn();
        if (!isLogined) {
            cityName = "";
        }
        cityDialog = new CityPickerDialog(this, getString(R.string.go_to_which_city), cityName, getString(R.string.please_select_serve_city), getString(R.string.gps), getString(R.string.sure), new CityPickerDialog.Listener() {
            @Override
            public void onSelectCity(View v) {
                openProvincePicker();
            }

            @Override
            public void onConfirm(View v) {
                final MeshView meshView = new MeshView(SelectCertActivity.this);
                // The animation ends at the center of cityText. Example: left 40, width 200,
                // bottom 300 and height 60 give an end point of (140, 270).
                int width = cityText.getWidth();
                int height = cityText.getHeight();
                int left = cityText.getLeft();
                int right = left + width / 2;
                int bottom = cityText.getBottom() - height / 2;
                meshView.setEndXY(right, bottom);
                Bitmap bitmap = cityDialog.getSnapshot();
                float mesh_x = cityDialog.getSnapshotX();
                float mesh_y = cityDialog.getSnapshotY();
                // Starts the mesh 35 pixels above the snapshot's reported position.
                mesh_y = mesh_y - 35;
                meshView.setStartPosition(mesh_x, mesh_y);
                meshView.setBitmap(bitmap);
                coordinatorLayout.addView(meshView);
                meshView.setOnMeshAnimateListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The dialog is dismissed as the animation starts, so only the moving
                        // snapshot stays visible.
                        cityDialog.dismiss();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removes the temporary mesh view and completes the step. Then, if no
                        // district is chosen yet, it looks one up from the stored location code;
                        // otherwise it loads cert types for the chosen district.
                        coordinatorLayout.removeView(meshView);
                        stepChain.complete(step);
                        if (district == null) {
                            fetchDistrict();
                        } else {
                            loadCertTypes(district.getCode());
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                meshView.startMesh();

            }
        });
        cityDialog.show();
        if (TextUtils.isEmpty(cityName)) {
            cityDialog.showEmptyState();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
    }

    /**
     * EmptyActivity hosts the fragment whose class name is in the cls extra, and extra_index
     * carries the ordinal of SELECT_TYPE.
     */
    private void openSampleResult() {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", SampleHandleResultFragment.class.getName());
        intent.putExtra("extra_index", NavigationNormalProcessEnum.SELECT_TYPE.ordinal());
        startActivityForResult(intent, REQ_OPEN_SAMPLE_RESULT);
    }

    private void openSampleSettlement() {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", SampleSettlementCenterFragment.class.getName());
        intent.putExtra("extra_index", NavigationNormalProcessEnum.SELECT_TYPE.ordinal());
        startActivityForResult(intent, REQ_OPEN_SAMPLE);
    }

    private void openSelfCenter() {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", SelfCenterFragment.class.getName());
        // Tells the self center screen whether an update is available.
        intent.putExtra("has_new_version", versionInfo != null);
        startActivityForResult(intent, REQ_OPEN_SELF_CENTER);
    }

    /**
     * Resolves the district from the stored location code and returns without a request when that
     * code is empty. On success it updates the field, both labels and the stored district, then
     * loads cert types; on failure it shows a toast. A success with null data changes nothing.
     */
    private void fetchDistrict() {
        String districtCode = RemPrefEver.getInstance().getBaiduCode();
        if (TextUtils.isEmpty(districtCode)) {
            return;
        }
        CredHandlingDistrictBufferTask request = new CredHandlingDistrictBufferTask(districtCode, this);
        loadTask = new AsyncTaskRunner<ResponseObject<CredHandlingDistrict>>(request,
                new AsyncCallback<ResponseObject<CredHandlingDistrict>>() {
                    @Override
                    public void onResult(JsonResponse<ResponseObject<CredHandlingDistrict>> response, ResponseObject<CredHandlingDistrict> result) {
                        if (result.isSuccess()) {
                            CredHandlingDistrict district = result.getData();
                            if (district != null) {
                                SelectCertActivity.this.district = district;
                                cityName = district.getName();
                                cityText.setText(cityName);
                                navCityText.setText(cityName);
                                RemPrefEver.getInstance().setDistrict(district);

                                loadCertTypes(district.getCode());

                            }
                        } else {
                            Toast.makeText(SelectCertActivity.this, getString(R.string.get_district_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                this, "SelectCertActivity") {

        };
        loadTask.startTask();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so the listener is never registered twice.
        appBar.removeOnOffsetChangedListener(offsetListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        appBar.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * Routes each returned screen by its request code. The superclass call at the end runs for
     * handled and unhandled codes alike.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQ_CODE_CERT_CAMERA) {
            // After the camera returns, the district is reloaded from preferences, and cert types
            // and labels are refreshed. This happens only if a district has been stored by then.
            district = RemPrefEver.getInstance().getDistrict();
            if (district != null) {
                loadCertTypes(district.getCode());

                cityName = district.getName();
                cityText.setText(cityName);
                navCityText.setText(cityName);
            }
            // RESULT_OK and result code 4133 both open the hand-pic result screen with the
            // returned data.
            if (resultCode == RESULT_OK) {
                handleHandPicResult(data, false);
            } else if (4133 == resultCode) {
                handleHandPicResult(data, false);
            }
        } else if (requestCode == REQ_CODE_CHOOSE_CITY) {
            if (resultCode == RESULT_OK && data != null) {
                CredHandlingDistrict result = data.getParcelableExtra("district");
                if (null != result) {
                    district = result;
                    RemPrefEver.getInstance().setDistrict(result);
                    cityName = district.getName();
                    cityText.setText(cityName);
                    navCityText.setText(cityName);

                    // While the city dialog is open, only its name is updated, and cert types load
                    // when the dialog's confirm animation ends. Otherwise they load now.
                    if (null != cityDialog && cityDialog.isShowing()) {
                        cityDialog.setCityName(cityName);
                    } else {
                        loadCertTypes(district.getCode());
                    }
                }
            }
        } else if (requestCode == REQ_CODE_CERT_POLICE_CAMERA) {
            if (resultCode == RESULT_OK && data != null) {
                DistrictCertType certType = data.getParcelableExtra("result_disrict_cert_type");
                // A missing color gives -1, which is still written to the cert type.
                int bgColor = data.getIntExtra("result_bgcolor", -1);
                // A second extra key is tried when the first one is absent.
                if (certType == null) {
                    certType = data.getParcelableExtra("resul_select_nation");
                }
                if (certType != null) {
                    certType.setBgColor(bgColor);
                    this.certType = certType;
                    openCertCamera();
                } else {
                    Log.e("SelectCertActivity", "result is null ");
                }

            }
        } else if (requestCode == REQ_OPEN_SELF_CENTER) {
            // Result codes 4131, 4133 and 4134 open the hand-pic result screen. Code 4390 starts
            // an asynchronous district lookup and opens the camera right away, so the camera
            // receives the district held at that moment.
            switch (resultCode) {
                case 4131:
                case 4133:
                case 4134:
                    handleHandPicResult(data, false);
                    break;
                case 4390:
                    fetchDistrict();
                    openCertCamera();
                    break;
            }

        } else if (requestCode == REQ_CUTPHOTO) {
            // Only result code 4131 reopens the hand-pic result screen; other codes from it are
            // ignored.
            switch (resultCode) {
                case 4131:
                    handleHandPicResult(data, false);
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is always consumed and asks for confirmation instead of closing, and a new dialog is
     * built on each press. Confirm finishes the activity; cancel only dismisses the dialog. Other
     * keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog = new ConfirmDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
            exitDialog.setContent(getString(R.string.credcam_exit));
            exitDialog.show();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    /**
     * The four category openers differ only in the fragment they host. All of them need a non-null
     * district and report back under REQ_CODE_CERT_POLICE_CAMERA.
     */
    private void openPoliceCert(long credTypeId, String title) {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", CertPoliceFragment.class.getName());
        intent.putExtra("extra_district_code", district.getCode());
        intent.putExtra("extra_cert_type_category_key", credTypeId);
        intent.putExtra("title_key", title);
        startActivityForResult(intent, REQ_CODE_CERT_POLICE_CAMERA);
    }

    private void openInchPhotoCert(long credTypeId, String title) {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", CertInchPhotoFragment.class.getName());
        intent.putExtra("extra_district_code", district.getCode());
        intent.putExtra("extra_cert_type_category_key", credTypeId);
        intent.putExtra("title_key", title);
        startActivityForResult(intent, REQ_CODE_CERT_POLICE_CAMERA);
    }


    private void openWorkStudyCert(long credTypeId, String title) {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", CertWorkStudyFragment.class.getName());
        intent.putExtra("extra_district_code", district.getCode());
        intent.putExtra("extra_cert_type_category_key", credTypeId);
        intent.putExtra("title_key", title);
        startActivityForResult(intent, REQ_CODE_CERT_POLICE_CAMERA);
    }

    private void openVisaCert(long credTypeId, String title) {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", FragmentSortListForNation.class.getName());
        intent.putExtra("extra_district_code", district.getCode());
        intent.putExtra("extra_cert_type_category_key", credTypeId);
        intent.putExtra("title_key", title);
        startActivityForResult(intent, REQ_CODE_CERT_POLICE_CAMERA);
    }

    /**
     * Starts the camera with whatever cert type and district are set, each of them optional. The
     * base id is also persisted, and the last picture number is cleared after the start call.
     */
    private void openCertCamera() {


        Intent intent = new Intent(this, CertCameraActivity.class);
        if (certType != null) {
            RemPrefEver.getInstance().setCertTypeBaseId(certType.getBaseId());
            intent.putExtra("extra_cert_type_base_id", certType.getBaseId());
            intent.putExtra("extra_cert_type_bg_color", certType.getBgColor());
        }
        if (district != null) {
            intent.putExtra("extra_district", district);
        }

        startActivityForResult(intent, REQ_CODE_CERT_CAMERA);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        RemPrefEver.getInstance().setLastPicNo(null);
    }

    /**
     * Passes the stored location code to the province and district picker, whose choice comes back
     * under REQ_CODE_CHOOSE_CITY.
     */
    private void openProvincePicker() {
        Intent intent = new Intent(this, EmptyActivity.class);
        intent.putExtra("cls", FramgentProvinceDistrict.class.getName());
        intent.putExtra("baidu_code", RemPrefEver.getInstance().getBaiduCode());
        startActivityForResult(intent, REQ_CODE_CHOOSE_CITY);
    }

    /**
     * The confirm listener is empty, and the step is completed from the dismiss listener instead,
     * so any way of closing the dialog moves the chain on. A null step just closes the dialog.
     */
    private void showMessageDialog(final StepChain.Step step, String message) {
        // 通知用户
        MessageDialog loginDialog = new MessageDialog(SelectCertActivity.this, message, null, null, new MessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        loginDialog.show();
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != step) {
                    stepChain.complete(step);
                }
            }
        });
    }

    /**
     * The intent must be non-null. Its extras are copied into fields, overwriting certType and
     * district even when those extras are missing, and then the result screen opens under
     * REQ_CUTPHOTO. hasBtn becomes retake_flag, and every call in this class passes false. A
     * missing matting flag defaults to true.
     */
    public void handleHandPicResult(Intent intent, boolean hasBtn) {
        picNo = intent.getStringExtra("picno");
        hasReceipt = intent.getBooleanExtra("hasreceipt", false);
        certType = intent.getParcelableExtra("certType_key");
        district = intent.getParcelableExtra("district_key");
        cutPhotoUri = intent.getParcelableExtra("uri_string");
        hasMattingPhotoUpload = intent.getBooleanExtra("result_has_matting_photo_upload", true);

        Intent handPicIntent = new Intent(this, EmptyActivity.class);
        handPicIntent.putExtra("cls", HandPicResultFragment.class.getName());
        handPicIntent.putExtra("picno", picNo);
        handPicIntent.putExtra("certype", certType);
        handPicIntent.putExtra("districtKey", district);
        handPicIntent.putExtra("hasreceipt", hasReceipt);
        handPicIntent.putExtra("cutphoto_uri", cutPhotoUri);
        handPicIntent.putExtra("has_matting_photo_upload", hasMattingPhotoUpload);
        handPicIntent.putExtra("retake_flag", hasBtn);

        startActivityForResult(handPicIntent, REQ_CUTPHOTO);
    }

    /**
     * Cancels the previous load first, so a response for an older district cannot refill the list
     * after a newer request starts. A response with no exception and with data rebuilds the
     * category blocks; server, network and auth errors each show a toast.
     */
    private void loadCertTypes(String districtCode) {
        Log.w("SelectCertActivity", "load certType district :" + districtCode);
        CertTypeRequest request = new CertTypeRequest(this, districtCode);
        TaskUtils.cancelTask(loadTask, "SelectCertActivity");
        loadTask = new ErrorAwareTaskRunner<ResponseSingle<HomePageInfo>>(request, new AsyncCallback<ResponseSingle<HomePageInfo>>() {
            @Override
            public void onResult(JsonResponse<ResponseSingle<HomePageInfo>> response, ResponseSingle<HomePageInfo> result) {
                if (!result.hasException()) {
                    HomePageInfo data = result.getData();
                    if (data != null) {
                        List<HomeCertCategory> categories = data.getCredCategorys();
                        showCategories(categories);
                    }
                }
            }
        }, this, "SelectCertActivity") {

            @Override
            protected void onServerError(ExecuteException result) {
                showToast(R.string.server_err);
                super.onServerError(result);
            }

            @Override
            protected void onNetworkError(ExecuteException result) {
                super.onNetworkError(result);
                showToast(R.string.at_err_network_abnormal);
            }

            private void showToast(final int resId) {
                // Toasts are posted to mainHandler, which is bound to the main looper, so they
                // show on the UI thread whichever thread calls these hooks.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, getString(resId), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            protected void onAuthError(ExecuteException result) {
                super.onAuthError(result);
                showToast(R.string.at_err_as_protocol_illegal401);
            }
        };
        loadTask.startTask();
    }

    /**
     * Null categories leave the list untouched. Otherwise a default cert type is chosen first, old
     * blocks are removed so a reload does not duplicate them, and one block is added per category.
     */
    private void showCategories(List<HomeCertCategory> categories) {
        if (categories != null) {
            selectDefaultCertType(categories);
            certListLayout.removeAllViews();
            for (HomeCertCategory item : categories) {
                final CertTypeBlockView blockView = new CertTypeBlockView(this, item);
                blockView.setPromotionClickListener(new CertTypeBlockView.OnPromotionClickListener() {
                    @Override
                    public void onPromotionClick(View view, HomeCertType certType) {
                        SelectCertActivity.this.certType = CertTypeConverter.convert(certType);
                        openCertCamera();
                    }
                });
                blockView.setOnSelectCertItemClickListener(new CertTypeBlockView.OnSelectCertItemClickListener() {
                    @Override
                    public void onItemClick(CertTypeBlockView target, HomeCertType certType, boolean isRecommend) {
                        // The list's tag remembers the last block touched, so choosing in another
                        // block clears the earlier block's selection.
                        CertTypeBlockView certTypeBlockView = (CertTypeBlockView) certListLayout.getTag();
                        if (certTypeBlockView != null && target != certTypeBlockView) {
                            certTypeBlockView.resetSelection();
                        }
                        certListLayout.setTag(target);
                        // A normal item opens the camera at once. A recommended item only scrolls
                        // the page to y 1000, posted so the scroll runs after pending layout.
                        if (!isRecommend) {
                            SelectCertActivity.this.certType = CertTypeConverter.convert(certType);
                            openCertCamera();
                        } else {
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollTo(0, 1000);
                                }
                            });
                        }
                    }

                    @Override
                    public void onColorSelected(HomeCertType certType, int bgColor) {
                        SelectCertActivity.this.certType = CertTypeConverter.convert(certType);
                        SelectCertActivity.this.certType.setBgColor(bgColor);
                        openCertCamera();
                    }
                });
                blockView.setMoreOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCategory(blockView.getHomeCertCategory());
                    }
                });
                certListLayout.addView(blockView);
            }
        }
    }

    /**
     * Picks the first type of the first category. An empty list, empty types or a null first type
     * leave certType as it was.
     */
    private void selectDefaultCertType(List<HomeCertCategory> categories) {
        if (categories != null && !categories.isEmpty()) {
            HomeCertCategory first = categories.get(0);
            List<HomeCertType> types = first.getShowCredTypes();
            if (types != null && !types.isEmpty()) {
                HomeCertType firstType = types.get(0);
                if (firstType != null) {
                    this.certType = CertTypeConverter.convert(firstType);
                }
            }
        }
    }

    /**
     * Matches the category's credTypeId against four parent types; any other id opens nothing.
     */
    private void openCategory(HomeCertCategory category) {
        long credTypeId = category.getCredTypeId();
        if(credTypeId == CredTypeParentEnum.credType_police.getCredTypeId()){
            openPoliceCert(credTypeId, category.getCredCategoryTitle());
        }else if(credTypeId == CredTypeParentEnum.credType_workAndStudy.getCredTypeId()){
            openWorkStudyCert(credTypeId, category.getCredCategoryTitle());
        }else if(credTypeId == CredTypeParentEnum.credType_visa.getCredTypeId()){
            openVisaCert(credTypeId, category.getCredCategoryTitle());
        }else if(credTypeId == CredTypeParentEnum.credType_standardInch.getCredTypeId()){
            openInchPhotoCert(credTypeId, category.getCredCategoryTitle());
        }
    }

    /**
     * Periodically refreshes the authorization; on 401/403 it re-authenticates and retries once.
     */
    private final class AuthRefreshThread extends Thread {

        /**
         * Set by cancel and checked before each refresh, so the loop ends at the next check after
         * it is set.
         */
        private boolean stopped;

        /**
         * Waits 30 seconds, then refreshes every 5 minutes (300000 ms) until stopped. An interrupt
         * only cuts a sleep short because the exception is swallowed, so cancel is needed to end
         * the loop.
         */
        @Override
        public void run() {
            try {
                Thread.sleep(30000);
            } catch (InterruptedException e) {
            }
            while (!stopped) {
                String sbcCookie = RemPrefEver.getInstance().getSbcCookie();
                String openUdid = RemWxAuthorizedPrefEver.getInstance().getAppKey();
                com.quaroren.net.auth.AuthRefreshRequest request = null;
                try {
                    // Each round builds a new request from the current cookie, app key and
                    // keystore stream and password.
                    request = new com.quaroren.net.auth.AuthRefreshRequest("YOUR_APP_ID", sbcCookie,
                            openUdid, AppKeystoreInputStream.getInstance().openStream(),
                            AppKeystoreInputStream.getInstance().getStorePassword());
                    request.execute();
                } catch (IOException e) {
                    // A keystore that cannot be opened skips this round; the loop still sleeps and
                    // tries again.
                    Log.w("SelectCertActivity", "load keystore error");
                } catch (com.quaroren.app.communication.jsonclient.ExecuteException e) {
                    // Walks the cause chain to its deepest throwable. Only when that is an
                    // HttpResponseException with code 401 or 403 does the thread authenticate
                    // again and, if that succeeds, repeat the request once. A failed retry is only
                    // printed.
                    Throwable cause = e.getCause();
                    Throwable inner = cause;
                    while (cause != null) {
                        Throwable temp = cause.getCause();
                        inner = cause;
                        cause = temp;
                    }
                    if (inner != null && inner instanceof HttpResponseException) {
                        HttpResponseException httpEx = ((HttpResponseException) inner);
                        int errorCode = httpEx.getErrorcode();
                        if (401 == errorCode || 403 == errorCode) {
                            Log.w("SelectCertActivity", "CertCameraActivity onAuthenenError");
                            AuthenticateManager.getInstance().authenticate(new LoginInfo(RemPrefEver.getInstance().getSbcCookie(), "udid", null), getApplicationContext());
                            try {
                                if (SecurityContext.getInstance().isAuthenticated()) {
                                    request.execute();
                                }
                            } catch (com.quaroren.app.communication.jsonclient.ExecuteException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                try {
                    Thread.sleep(300000);
                } catch (InterruptedException e) {
                }
            }
        }

        public void cancel() {
            stopped = true;
        }
    }

    /**
     * Cancels and interrupts any running thread before starting a new one, so only one refresh
     * loop is active.
     */
    private void startRefreshThread() {
        if (refreshThread != null) {
            refreshThread.cancel();
            refreshThread.interrupt();
            refreshThread = null;
        }
        refreshThread = new AuthRefreshThread();
        refreshThread.start();
    }

    /**
     * cancel sets the flag and interrupt wakes the thread from its sleep. The thread then leaves
     * the loop at once rather than after up to 5 minutes.
     */
    private void stopRefreshThread() {
        if (refreshThread != null) {
            refreshThread.cancel();
            refreshThread.interrupt();
            refreshThread = null;
        }
    }

    /**
     * Stops the refresh thread, empties the temp and camera directories and starts an end-user
     * sync on its own thread. It then resets the session id, the upload and order flags, and the
     * session cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRefreshThread();
        cleanTempDirs();
        syncEndUser();
        RemPrefEver.getInstance().setSessionId("");
        RemPrefEver.getInstance().setPhotoUploaded(false);
        RemPrefEver.getInstance().setOrderSubmitted(false);
        com.quaroren.emailyzkz.cache.SessionCache.getInstance().clear();
    }

    /**
     * Each directory is cleaned in its own try, so a failure on the first still lets the second be
     * cleaned; cleanDirectory removes the contents and keeps the directory.
     */
    private void cleanTempDirs() {
        File tempDir = JoyeEnvironment.Instance.getCredtempDir();
        File camDir = JoyeEnvironment.Instance.getCredcamDir();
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

    /**
     * Runs the sync request on a new thread so onDestroy does not block on it. Failures are only
     * printed.
     */
    private void syncEndUser() {
        new Thread() {
            @Override
            public void run() {
                EndUserSyncRequest request = new EndUserSyncRequest();
                try {
                    request.execute();
                } catch (com.quaroren.app.communication.jsonclient.ExecuteException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The splash check runs on a background thread started at the end of onCreate, and its
     * failures are only printed.
     */
    private void runSplashCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SplashChecker checker = new SplashChecker(SelectCertActivity.this);
                try {
                    checker.check();
                } catch (com.quaroren.app.communication.jsonclient.ExecuteException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created with the activity on the main thread, so the no-argument Handler binds to the main
     * looper; the load task's toast helper uses it.
     */
    private Handler mainHandler = new Handler();


}
