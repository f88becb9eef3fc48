/*
 * Runs the personal-center screen: the WeChat-bound user's avatar and nickname, entries for cart,
 * orders, certificate library, about, share and unbind, and a hidden long-press entry. The cart,
 * order and certificate entries need a bound account and open the login screen otherwise. Each
 * child activity is started with its own request code, and onActivityResult routes the child's
 * result code. It may refresh the header, reopen orders, forward the code to this activity's
 * caller, or pack a chosen photo into result 8194. Returning to the caller usually goes through
 * updateNavigatorVisibility, which finishes with 8193 and the deleteFirstPhoto flag.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.authorized.weixin.OnlyWxAuthorizedLoginActivity;
import com.quaroren.emailyzkz.authorized.weixin.RemWxAuthorizedPrefEver;
import com.quaroren.emailyzkz.common.ApiRequestTask;
import com.quaroren.emailyzkz.module.mycertlib.MyCertLibraryActivity;
import com.quaroren.emailyzkz.module.order.MyOrderActivity;
import com.quaroren.emailyzkz.module.order.MyOrderFragment;
import com.quaroren.emailyzkz.module.selfcenter.dialog.PasswordDialog;
import com.quaroren.emailyzkz.module.share.ShareDialogActivity;
import com.quaroren.emailyzkz.module.shoppingcart.ShoppingCartActivity;
import com.quaroren.emailyzkz.module.special.SpecShootingActivity;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.net.enduser.UnbindWxAccountRequest;
import com.quaroren.uicomponent.ui.frame.QuarorenBaseActivity;
import com.quaroren.util.ToastUtil;
import com.quaroren.widget.BorderRelativeLayout;
import com.quaroren.widget.CircleImageView;
import com.quaroren.widget.cell.CellBasicItemView;
import com.quaroren.widget.cell.CellIconItemView;

import java.io.Serializable;

public class SelfCenterActivity extends QuarorenBaseActivity {
    /**
     * Updated from the "result_is_delete_first_photo" extra of 4100 and 8195 results. It is passed
     * back in both the 8193 and the 8194 results.
     */
    private boolean deleteFirstPhoto = false;
    /**
     * Taken from the launch intent and forwarded unchanged to the about screen.
     */
    private boolean hasNewVersion;
    /**
     * Sent as the "billpayed" extra to the order screen. Opening orders from the list resets it to
     * false, and it is set to true when orders are reopened after a payment.
     */
    private boolean billPayed = false;
    private TextView loginNameView;
    private CircleImageView headImage;
    /**
     * Set to this in an instance initializer, so the anonymous listeners can pass an activity
     * context without qualifying it.
     */
    private Context context;

    {
        context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasNewVersion = getIntent().getBooleanExtra("has_new_version", false);

    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_self_center;
    }

    @Override
    public void onNavigationLeftBtnClick(View view) {
        // The navigation button does the same as back: it finishes with result 8193.
        updateNavigatorVisibility();
    }

    @Override
    public int getTitleResId() {
        return R.string.xf_self_center_person;
    }

    @Override
    public void onCreateContentView(View view) {

        loginNameView = (TextView) findViewById(R.id.asc_tv_login_name);
        headImage = (CircleImageView) findViewById(R.id.asc_civ_head);
        BorderRelativeLayout brlLoginBtnLayout = (BorderRelativeLayout) findViewById(R.id.asc_brl_logout);

        brlLoginBtnLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A bound account opens account settings under 4097, whose result refreshes the
                // header; otherwise the login screen opens.
                if (RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess()) {
                    launchActivityForResult(AccountSettingActivity.class, 4097);
                } else {
                    openLogin();
                }

            }
        });

        brlLoginBtnLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long press opens the password dialog. Confirming toasts the entered text and
                // opens the special-shooting screen under 4102, which has no case below and so
                // goes to the default branch.
                PasswordDialog passwordDialog = new PasswordDialog(context, new PasswordDialog.PasswordCallback() {

                    @Override
                    public void onConfirm(String inputPasswords) {
                        Toast.makeText(SelfCenterActivity.this, inputPasswords, Toast.LENGTH_SHORT).show();
                        openSpecShooting();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                passwordDialog.show();
                return true;
            }
        });

        CellIconItemView cmivShoppingCart = (CellIconItemView) findViewById(R.id.asc_ciiv_shopping);
        cmivShoppingCart.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess()) {
                    openShoppingCart();
                } else {
                    openLogin();
                }
            }
        });
        CellIconItemView cmivMyOrder = (CellIconItemView) findViewById(R.id.asc_ciiv_myorder);
        cmivMyOrder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess()) {
                    // A manual open always starts with billPayed false; only the payment paths in
                    // onActivityResult reopen orders with it set to true.
                    billPayed = false;
                    openMyOrder();
                } else {
                    openLogin();
                }
            }
        });
        CellIconItemView cmivMyCertLibrary = (CellIconItemView) findViewById(R.id.asc_ciiv_mycertlib);
        cmivMyCertLibrary.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess()) {
                    openCertLibrary();
                } else {
                    openLogin();
                }
            }
        });

        CellBasicItemView cmivAboutUs = (CellBasicItemView) findViewById(R.id.asc_cbiv_about_us);
        cmivAboutUs.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAboutUs();
            }
        });

        CellBasicItemView cmivShare = (CellBasicItemView) findViewById(R.id.asc_cbiv_share);
        cmivShare.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShare();
            }
        });

        CellBasicItemView cmivUnbind = (CellBasicItemView) findViewById(R.id.asc_cbiv_unbind);
        cmivUnbind.setItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyExitTransition();
            }
        });

        // The unbind row's title gets the stored user id appended, so the id is visible on screen.
        cmivUnbind.setTitle(getString(R.string.xf_self_center_unbind) + "UserId:" + RemPrefEver.getInstance().getUserId());

        // Sets up the header and unbind-row visibility from the stored binding state before any
        // child result arrives.
        refreshUserInfo();

    }

    private void openCertLibrary() {
        Intent intent = new Intent(context, MyCertLibraryActivity.class);
        startActivityForResult(intent, 8195);
    }

    private void openSpecShooting() {
        launchActivityForResult(SpecShootingActivity.class, 4102);
    }

    private void openShoppingCart() {
        startActivityForResult(new Intent(this,
                ShoppingCartActivity.class), 4098);
    }

    private void openMyOrder() {
        Intent intentMyOrderFragment = new Intent();
        intentMyOrderFragment.setClass(context, MyOrderActivity.class);
        intentMyOrderFragment.putExtra("billpayed", billPayed);
        startActivityForResult(intentMyOrderFragment, 4099);
    }

    private void openAboutUs() {
        Intent intent = new Intent(context, AboutUsActivity.class);
        intent.putExtra("has_new_version", hasNewVersion);
        startActivityForResult(intent, 4101);
    }

    private void openShare() {
        startActivity(new Intent(context, ShareDialogActivity.class));
        overridePendingTransition(R.anim.credcam_dialog_bottom_enter, 0);
    }

    private void openLogin() {
        Intent intent = new Intent(context, OnlyWxAuthorizedLoginActivity.class);
        startActivityForResult(intent, 4096);
    }

    /**
     * 功能描述: 返回上个界面, 携带要生证的信息
     */
    private void returnPhotoResult(long originalPhotoId, String filename, String certType, String district, int bgcolor) {
        Intent intent = new Intent();
        intent.putExtra("result_re_certtyp", certType);
        intent.putExtra("result_re_district", district);
        intent.putExtra("resutl_re_credorignal_photoID", originalPhotoId);
        intent.putExtra("resutl_re_photoFileName", filename);
        intent.putExtra("result_is_delete_first_photo", deleteFirstPhoto);
        intent.putExtra("result_re_bgcolor", bgcolor);
        setResult(8194, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared ImageLoader memory cache, including the avatar bitmap loaded by
        // refreshUserInfo.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4100:
                // The delete-first-photo flag is read whenever data is present, before the result
                // code is looked at.
                if (data != null) {
                    deleteFirstPhoto = data.getBooleanExtra("result_is_delete_first_photo", false);
                }
                if (resultCode == 1) {
                    long originalPhotoId = data.getLongExtra("result_original_photoid", -1);
                    // A missing id extra falls back to -1, so only a positive id returns a photo
                    // result; otherwise the activity stays open.
                    if (originalPhotoId > 0) {
                        String photoFileName = data.getStringExtra("result_photo_filename");
                        String certType = data.getStringExtra("result_certtyp");
                        String districtCode = data.getStringExtra("result_district");
                        int colorRGB = data.getIntExtra("result_bgcolor", -1);
                        returnPhotoResult(originalPhotoId, photoFileName, certType, districtCode, colorRGB);
                    }
                } else if (resultCode == 2) {
                    updateNavigatorVisibility();
                } else if (resultCode == 4) {
                    updateNavigatorVisibility();
                } else if (resultCode == 4133) {
                    // These codes are passed straight on to this activity's caller, with the
                    // child's data for 4133 and 4134, and then the activity finishes.
                    setResult(4133, data);
                    finish();
                } else if (resultCode == 4134) {
                    setResult(4134, data);
                    finish();
                } else if (resultCode == 4389) {
                    setResult(4389);
                    finish();
                } else if (resultCode == 4390) {
                    setResult(4390);
                    finish();
                }
                break;
            case 8195:
                if (data != null) {
                    deleteFirstPhoto = data.getBooleanExtra("result_is_delete_first_photo", false);
                }
                // Result 1 from the certificate library becomes result 1 for the caller. Result 2
                // finishes through updateNavigatorVisibility, and 51 forwards the data.
                if (resultCode == 1) {
                    setResult(1);
                    finish();
                } else if (resultCode == 2) {
                    updateNavigatorVisibility();
                } else if (resultCode == 4133) {
                    setResult(4133, data);
                    finish();
                } else if (resultCode == 4134) {
                    setResult(4134, data);
                    finish();
                } else if (resultCode == 4389) {
                    setResult(4389);
                    finish();
                } else if (resultCode == 4390) {
                    setResult(4390);
                    finish();
                } else if (resultCode == 51) {
                    setResult(51, data);
                    finish();
                } else if (resultCode == 2) {
                    setResult(2);
                    finish();
                } else if (resultCode == 2) {
                    setResult(2);
                    finish();
                }
                break;
            case 4099:
                // The header is refreshed before the result code is checked, whatever the order
                // screen returned.
                refreshUserInfo();
                if (resultCode == 1) {
                    long originalPhotoId = data.getLongExtra("result_original_photoid", -1);
                    if (originalPhotoId > 0) {
                        String photoFileName = data.getStringExtra("result_photo_filename");
                        String certType = data.getStringExtra("result_certType");
                        String districtCode = data.getStringExtra("result_district");
                        int colorRGB = data.getIntExtra("result_bgcolor", 1);
                        returnPhotoResult(originalPhotoId, photoFileName, certType, districtCode, colorRGB);
                    }
                } else if (resultCode == 2) {
                    finish();
                } else if (resultCode == RESULT_OK && null != data) {
                    Serializable orderResult = data.getSerializableExtra("ossuceess");

                    // PAYED reopens the order screen with billPayed true. GOHOME finishes with
                    // 8193, and any other value goes to the superclass.
                    if (MyOrderFragment.MyOrderResult.PAYED.equals(orderResult)) {
                        billPayed = true;
                        openMyOrder();
                    } else if (MyOrderFragment.MyOrderResult.GOHOME.equals(orderResult)) {
                        updateNavigatorVisibility();
                    } else {
                        super.onActivityResult(requestCode, resultCode, data);
                    }

                } else if (resultCode == 4131) {
                    setResult(4131, data);
                    finish();
                } else if (resultCode == 4389) {
                    setResult(4389);
                    finish();
                } else if (resultCode == 4390) {
                    setResult(4390);
                    finish();
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 4098:
                refreshUserInfo();
                // Result 8194 from the cart reopens orders as paid, and 8193 finishes without
                // setting a new result here. 8195 returns a photo, but only when the id extra is
                // positive, since its default is 0.
                if (resultCode == 8194) {
                    billPayed = true;
                    openMyOrder();
                } else if (resultCode == 8193) {
                    finish();
                } else if (resultCode == 8195) {
                    long originalPhotoId = data.getLongExtra("result_original_photoid", 0);
                    if (originalPhotoId > 0) {
                        String photoFileName = data.getStringExtra("result_photo_filename");
                        String certType = data.getStringExtra("result_certType");
                        String districtCode = data.getStringExtra("result_district");
                        int colorRGB = data.getIntExtra("result_bgcolor", 1);
                        returnPhotoResult(originalPhotoId, photoFileName, certType, districtCode, colorRGB);
                    }
                } else if (resultCode == 4131) {
                    setResult(4131, data);
                    finish();
                } else if (resultCode == 4389) {
                    setResult(4389);
                    finish();
                } else if (resultCode == 4390) {
                    setResult(4390);
                    finish();
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 4096:
                // The header refreshes after login only on RESULT_OK, so a cancelled login leaves
                // it as it was.
                if (resultCode == RESULT_OK) {
                    refreshUserInfo();
                }
                break;
            case 4097:
                // Account settings can change the binding state, so the header is refreshed for
                // any result code.
                refreshUserInfo();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed and finishes with 8193; other keys return false and are not handled
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
            updateNavigatorVisibility();
        }
        return handled;
    }

    private void refreshUserInfo() {
        // the unbind row only has an account to unbind while one is bound
        findViewById(R.id.asc_cbiv_unbind).setVisibility(RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess() ? View.VISIBLE : View.GONE);

        if (RemWxAuthorizedPrefEver.getInstance().isBindWxSuccess()) {

            final String headpath = RemWxAuthorizedPrefEver.getInstance().getHeadPhotoPath();

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.head) // 设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.head)//设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.head)  //设置图片加载或解码过程中发生错误显示的图片
                    .build();  //创建配置过得DisplayImageOption对象

            ImageLoader.getInstance().displayImage("file://" + headpath, headImage, options, new ImageLoadingListener() {
                // Counts failures for this listener instance only. Each failure starts another
                // load with the same listener, so after 50 retries, 51 attempts in all, the
                // fallback drawable stays.
                int retryCount = 0;
                final int maxRetries = 50;

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (retryCount < maxRetries) {
                        retryCount++;
                        ImageLoader.getInstance().displayImage("file://" + headpath, headImage, options, this);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }


                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

            loginNameView.setText(RemWxAuthorizedPrefEver.getInstance().getNickName());

        } else {
            // With no bound account, the header shows the default head image and the login prompt
            // in place of a nickname.
            headImage.setImageResource(R.drawable.head);

            loginNameView.setText(getString(R.string.xf_self_account_login));

        }
    }

    private void updateNavigatorVisibility() {
        Intent result = new Intent();
        // The delete-first-photo flag always goes back with 8193, so the caller learns of a
        // deletion even when no photo was chosen.
        result.putExtra("result_is_delete_first_photo", deleteFirstPhoto);
        setResult(8193, result);
        finish();
    }

    private void applyExitTransition() {
        // The unbind request carries the stored user id together with the WeChat union id and open
        // id saved at authorization.
        UnbindWxAccountRequest request = new UnbindWxAccountRequest(RemPrefEver.getInstance().getUserId(), RemWxAuthorizedPrefEver.getInstance().getCredWxUnionId(), RemWxAuthorizedPrefEver.getInstance().getCredWxOpenId());

        ApiRequestTask<ResponseSingle<Boolean>> logoutTask = new ApiRequestTask<ResponseSingle<Boolean>>(request, new ResultListener<ResponseSingle<Boolean>>() {
            @Override
            public void onResult(Executable<ResponseSingle<Boolean>> executable, ResponseSingle<Boolean> result) {
                // An error result shows its exception message in a toast and leaves the local
                // binding unchanged.
                if (result.hasException()) {
                    ToastUtil.showToast(SelfCenterActivity.this, result.getException().getMessage());
                } else {
                    // Only a true result clears the stored WeChat authorization. The following
                    // refreshUserInfo then hides the unbind row and resets the header; a false
                    // result changes nothing.
                    if (result.getData()) {
                        RemWxAuthorizedPrefEver.getInstance().clearWxAuthorization();
                        refreshUserInfo();
                    }
                }

            }
        }, context, "SelfCenterActivity") {
            @Override
            protected void onNetworkError(com.quaroren.app.communication.jsonclient.ExecuteException exception) {
                super.onNetworkError(exception);
            }

            @Override
            protected void onClientError(ExecuteException exception) {
                super.onClientError(exception);
            }
        };
        logoutTask.startTask();
    }
}
