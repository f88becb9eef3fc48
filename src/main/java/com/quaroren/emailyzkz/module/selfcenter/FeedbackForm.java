/*
 * Drives an already inflated feedback layout. The layout holds a text box, an 11-character contact
 * box, a row of up to four photo thumbnails followed by an add button, an agreement checkbox and a
 * submit button. The add button opens an album picker on the given Activity with request code
 * 4097. addPhotos takes a list of file paths and keeps the Uri list and the thumbnail row in step.
 * Submitting checks the network and the input, then sends the text, photo paths and stored user id
 * in a background request; on success every field and the photo row are reset.
 */
package com.quaroren.emailyzkz.module.selfcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.asynctask.NetworkJsonTask;
import com.quaroren.asynctask.ResultListener;
import com.quaroren.asynctask.runtime.ProgressView;
import com.quaroren.communication.ResponseSingle;
import com.quaroren.design.ui.album.SelectAlbumListActivity;
import com.quaroren.emailyzkz.R;
import com.quaroren.emailyzkz.common.CommonUtils;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.emailyzkz.view.ByteLimitWatcher;
import com.quaroren.feebacksdk.SubmitFeedbackRequest;
import com.quaroren.feebacksdk.request.AppFeeBackSubmitParam;
import com.quaroren.net.NetworkMonitor;
import com.quaroren.os.JoyeEnvironment;
import com.quaroren.uicomponent.dialog.LoadingDialog2;
import com.quaroren.util.ToastUtil;
import com.quaroren.widget.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 封装意见反馈表单界面
 */

public class FeedbackForm {
    /**
     * Every child view is looked up from this root, so it must contain all the ids used below.
     */
    private View rootView;
    private Activity activity;
    private Context context;

    private EditText feedbackEdit;
    private EditText contactEdit;
    private FlowLayout photoListLayout;
    private View submitButton;
    private CheckBox agreeCheckBox;
    private ImageView addButton;
    /**
     * Holds one file Uri per thumbnail shown. Its size drives the four-photo limit and the count
     * of slots left that is passed to the picker.
     */
    private List<Uri> selectedPhotoUris;
    private String source;
    private LayoutInflater layoutInflater;

    /**
     * These limits are passed to ByteLimitWatcher. contactMaxLength is also the exact length that
     * validateInput requires.
     */
    private final int feedbackMaxLength = 130;
    private final int contactMaxLength = 11;


    public FeedbackForm(View rootView, Activity activity, String source) {
        this.rootView = rootView;
        this.activity = activity;
        this.context = rootView.getContext();
        this.source = source;
        contactEdit = EditText.class.cast(rootView.findViewById(R.id.contackET));
        feedbackEdit = EditText.class.cast(rootView.findViewById(R.id.feedbackET));
        // The watcher enforces the limit itself; the length callback is left empty.
        feedbackEdit.addTextChangedListener(new ByteLimitWatcher(feedbackEdit, feedbackMaxLength, new ByteLimitWatcher.ByteLengthListener() {
            @Override
            public void onLengthChanged(long newlength) {
            }
        }));
        // Stops the parent from intercepting touches while the user drags inside the feedback box,
        // so the box can scroll its own text. Returning false lets the EditText handle the event
        // as usual.
        feedbackEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        contactEdit.addTextChangedListener(new ByteLimitWatcher(contactEdit,contactMaxLength, new ByteLimitWatcher.ByteLengthListener() {
                    @Override
                    public void onLengthChanged(long newlength) {
                    }
                }));
                photoListLayout = (FlowLayout) rootView.findViewById(R.id.photo_list);
                submitButton = rootView.findViewById(R.id.btn_appfeedback_submit);
                agreeCheckBox = (CheckBox) rootView.findViewById(R.id.appfeedback_text_checkbox);
                selectedPhotoUris = new ArrayList<Uri>();
                layoutInflater = LayoutInflater.from(context);
                // The network is checked before the input, so when offline only the network toast
                // appears, even if the fields are empty.
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkMonitor.getInstance().isConnected()) {
                            ToastUtil.showToast(context, context.getString(R.string.at_err_network_abnormal));
                        } else {
                            if (validateInput()) {
                                submitFeedback();
                            }
                        }
                    }
                });
                // Creates the first add button only after photoListLayout is set, because
                // getAddPhotoButton adds the button into that layout.
                getAddPhotoButton();
            }

            /**
             * Passes the number of free slots: with one photo already chosen, the picker is told 3
             * more may be picked out of 4. The result goes to the Activity's onActivityResult
             * under request code 4097, not to this class.
             */
            private void openAlbumPicker() {

                Intent intent = new Intent(context, SelectAlbumListActivity.class);
                intent.putExtra("extra_need_num", 4 - selectedPhotoUris.size());
                intent.putExtra("extra_all_num", 4);
                activity.startActivityForResult(
                        intent, 4097);
            }

            /**
             * Checks run in this order and stop at the first failure, each with its own toast:
             * feedback blank (spaces only count as blank), contact blank, then contact length
             * other than 11. For example, a 10-digit number fails only the last check.
             */
            private boolean validateInput() {
                if (StringUtils.isBlank(feedbackEdit.getText().toString())) {
                    ToastUtil.showToast(context, context.getString(R.string.msg_must_write_opinion));
                    return false;
                }
                if (StringUtils.isBlank(contactEdit.getText().toString())) {
                    ToastUtil.showToast(context, context.getString(R.string.msg_must_write_telnum));
                    return false;
                }
                if(contactEdit.getText().toString().length() != contactMaxLength){
                    ToastUtil.showToast(context, context.getString(R.string.msg_telnum_11));
                    return false;
                }
                return true;
            }

            /**
             * Public, so it can be called directly; a direct call skips both the network check and
             * validateInput.
             */
            public void submitFeedback() {

                AppFeeBackSubmitParam submitParam = new AppFeeBackSubmitParam();
                submitParam.setPaths(collectPhotoPaths());
                submitParam.setAdvise(feedbackEdit.getText().toString());
                submitParam.setContactInfo(contactEdit.getText().toString());
                // The user id is read from RemPrefEver at submit time and sent as a string.
                submitParam.setUserId(String.valueOf(RemPrefEver.getInstance().getUserId()));
                SubmitFeedbackRequest request = new SubmitFeedbackRequest(submitParam);
                // The task shows the LoadingDialog2 from createProgressView while it runs, then
                // calls onResult with the response. hasException decides between the success and
                // failure toasts.
                new NetworkJsonTask<ResponseSingle<Integer>>(request, new ResultListener<ResponseSingle<Integer>>() {
                    @Override
                    public void onResult(Executable<ResponseSingle<Integer>> executor, ResponseSingle<Integer> sb) {
                        if (!sb.hasException()) {
                            ToastUtil.showToast(context, context.getString(R.string.app_feedback_ok));
                            //清除所有相关控件的内容
                            contactEdit.setText("");
                            feedbackEdit.setText("");
                            photoListLayout.removeAllViews();
                            agreeCheckBox.setChecked(false);
                            // Nulled after removeAllViews has dropped the old button, so
                            // getAddPhotoButton builds and adds a fresh one instead of returning a
                            // detached view.
                            addButton = null;
                            selectedPhotoUris.clear();
                            getAddPhotoButton();
                        } else {
                            ToastUtil.showToast(context, context.getString(R.string.app_feedback_failure));
                        }
                    }
                }, context, "AppFeeBackDelegate") {
                    @Override
                    protected ProgressView<Integer> createProgressView() {
                        return new LoadingDialog2(context, context.getString(R.string.feedback_uploading));
                    }
                }.startTask();
            }

            /**
             * Calling Uri.getPath on the file Uris built in addPhoto gives back the original file
             * paths, in the order the photos were added.
             */
            private ArrayList<String> collectPhotoPaths() {
                ArrayList<String> paths = new ArrayList<>();
                for (Uri photoUri : selectedPhotoUris) {
                    paths.add(photoUri.getPath());
                }
                return paths;
            }

            public void addPhotos(ArrayList<String> uris) {
                for (String path : uris) {
                    addPhoto(path);
                }
            }

            /**
             * A null path is skipped. The bitmap is decoded at full size here and scaled to the
             * slot width in addPhotoView.
             */
            public void addPhoto(String path) {
                if (path != null) {
                    Uri uri = Uri.fromFile(new java.io.File(path));
                    selectedPhotoUris.add(uri);
                    Bitmap newPhoto = BitmapFactory.decodeFile(path);
                    addPhotoView(photoListLayout, newPhoto, uri);
                }
            }

            /**
             * Creates a button only when none is attached; otherwise it returns the existing one,
             * so calling it after each removal is harmless. A new button goes at the end of the
             * row and is sized like a photo slot.
             */
            private ImageView getAddPhotoButton() {
                if (addButton == null) {
                    ImageView addButton = new ImageView(context);
                    LinearLayout.LayoutParams addButtonParams
                            = new LinearLayout.LayoutParams(getPhotoSize(), getPhotoSize());
                    this.addButton = addButton;

                    addButton.setImageResource(R.drawable.yjfk_icn_03);
                    addButton.setBackgroundColor(Color.WHITE);
                    addButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    photoListLayout.addView(addButton, addButtonParams);
                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With four photos already chosen, a tap only shows a toast; with
                            // fewer it opens the picker.
                            if (selectedPhotoUris != null && selectedPhotoUris.size() >= 4) {
                                ToastUtil.showToast(context, context.getString(R.string.msg_select_photo_4_size));
                            } else {
                                openAlbumPicker();
                            }
                        }
                    });
                }
                return addButton;
            }

            private void addPhotoView(final FlowLayout photoList, final Bitmap newPhoto,
                                      final Uri uri) {
                // A thumbnail is added only for a decoded bitmap that has not been recycled.
                if (newPhoto != null && !newPhoto.isRecycled()) {
                    final View photoView = layoutInflater.inflate(
                            R.layout.send_photo_item, photoListLayout, false);
                    ImageView photoImage = (ImageView) photoView.findViewById(R.id.lv_photo_show);
                    ImageView photoChoose = (ImageView) photoView.findViewById(R.id.lv_photo_select_state);
                    photoChoose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Uri is read back from the view's tag, which is set below before
                            // the view is added. It is removed from the list together with the
                            // view, and getAddPhotoButton then restores the add button if the row
                            // had been full.
                            Uri uri = (Uri) photoView.getTag();
                            selectedPhotoUris.remove(uri);
                            photoList.removeView(photoView);

                            getAddPhotoButton();
                        }
                    });
                    photoView.setTag(uri);
                    int screenWidth = getPhotoSize();
                    photoImage.setImageBitmap(CommonUtils.scaleBitmap(newPhoto, screenWidth, false));
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            screenWidth,
                            screenWidth);
                    // When the row already holds four children (three photos and the add button),
                    // the button is removed and nulled, so the row ends with four photos and
                    // offers no way to add more.
                    if (photoList.getChildCount() == 4) {
                        photoList.removeView(addButton);
                        addButton = null;
                    }
                    // Inserting at childCount - 1 puts the new thumbnail just before the last
                    // child, which keeps the add button at the end while it is present.
                    photoList.addView(photoView, photoList.getChildCount() - 1, params);
                }
            }

            /**
             * Splits the usable width into four equal squares. It subtracts the row's left and
             * right margins and padding and the three gaps between four items from the screen
             * width, then divides by 4. Example: a 1080 screen with no margins, 20 padding on each
             * side and spacing 10 gives (1080 - 40 - 30) / 4 = 252. The row's layout params must
             * be LinearLayout.LayoutParams, or the cast throws ClassCastException.
             */
            private int getPhotoSize() {
                LinearLayout.LayoutParams params
                        = LinearLayout.LayoutParams.class.cast(photoListLayout.getLayoutParams());
                int screenWidth = JoyeEnvironment.Instance.getScreenWidth()
                        - params.leftMargin - params.rightMargin
                        - photoListLayout.getPaddingLeft() - photoListLayout.getPaddingRight()
                        - photoListLayout.getHorizontalSpacing() * 3;
                return screenWidth / 4;
            }

            /**
             * Does nothing when no view in the Activity has focus, because the window token is
             * taken from the focused view.
             */
            public void hideKeyboard() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = activity.getCurrentFocus();
                if (focus == null) {
                    return;
                }
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }

            /**
             * INVISIBLE keeps the checkbox's space in the layout, so the rest of the form does not
             * shift.
             */
            public void hideAgreeCheckBox() {
                agreeCheckBox.setVisibility(View.INVISIBLE);
            }

            public void showAgreeCheckBox() {
                agreeCheckBox.setVisibility(View.VISIBLE);
            }
}
