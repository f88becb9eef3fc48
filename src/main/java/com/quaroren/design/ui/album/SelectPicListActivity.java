/*
 * Shows the pictures of one album in a checkable grid and returns the checked paths to its caller.
 * The album's bucket id and the two limits come from the intent extras. The grid starts empty and
 * is filled once a background media store query finishes. Each toggle goes through the adapter's
 * listener, which keeps selectedPics in the order the pictures were checked, applies the limit and
 * updates the ok button label. The ok button sets RESULT_OK with the path list, while cancel and
 * back finish without a result.
 */
package com.quaroren.design.ui.album;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quaroren.design.ui.R;
import com.quaroren.uicomponent.dialog.MessageDialog;

import java.util.ArrayList;

public class SelectPicListActivity extends FragmentActivity {
    private GridView gridView;
    private PicGridAdapter adapter;

    private ArrayList<String> pics=new ArrayList<String>();
    private ArrayList<String> selectedPics=new ArrayList<String>();;
    private Context context;
    private ProgressBar progressBar;

    private String bucketId="";
    private int needNum;
    private int allNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras read as a null bucket id and limits of zero, and a needNum of zero
        // refuses every check; the album list supplies all three.
        Bundle bundle = getIntent().getExtras();
        bucketId = bundle.getString("bucketId");
        needNum=bundle.getInt("extra_need_num");
        allNum=bundle.getInt("extra_all_num");
        context = this;
        setContentView(R.layout.album_basic_activity);
        initContentView();
        initTitleBar();
    }

    private Button okButton;
    private View contentView;

    private void initContentView() {
        ViewStub stub = (ViewStub) findViewById(R.id.content);
        stub.setLayoutResource(R.layout.album_piclist);
        contentView = stub.inflate();
        initPicList();
        initSelectionListener();
    }

    private void initPicList() {
        okButton = (Button) contentView.findViewById(R.id.btn_select_pic_ok);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        gridView = (GridView) contentView.findViewById(R.id.ap_gv_piclist);
        // The adapter starts from the still empty pics list and receives the real paths in
        // onPicsLoaded.
        adapter = new PicGridAdapter(this, pics, selectedPics);
        gridView.setAdapter(adapter);
        // The query result is delivered on the main thread only after onCreate returns, so the
        // selection listener is already in place before any cell can be toggled.
        loadPics();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // An empty selection shows a toast and keeps the screen open instead of returning an
             // empty list.
             if(selectedPics.isEmpty()){
                Toast.makeText(SelectPicListActivity.this,getString(R.string.select_pic_is_empty),Toast.LENGTH_SHORT).show();
               }else{
                final Intent intent = new Intent();
                intent.putExtra("select_pic_list", selectedPics);
                setResult(RESULT_OK, intent);
                finish();
               }
            }
        });

    }

    private void initTitleBar() {
        ViewStub stub = (ViewStub) findViewById(R.id.titlebar);
        stub.setLayoutResource(R.layout.credcam_titlebar_full);
        View banner = stub.inflate();
        TextView title = (TextView) banner.findViewById(R.id.ctb_title_label);
        title.setText(R.string.all_photo_int_album);
        TextView view = TextView.class.cast(banner.findViewById(R.id.ctb_btn_func));
        view.setText(getString(R.string.album_cancle));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View backBtn = banner.findViewById(R.id.ctb_btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initSelectionListener() {
        adapter.setPicCheckListener(new PicGridAdapter.PicCheckListener() {
            @Override
            public void onPicChecked(ToggleButton btn, int position, String path, boolean isChecked) {
                // Example with needNum 4: while four paths are held, checking a fifth unchecks its
                // button again and shows the hint; unchecking is always accepted because isChecked
                // is false.
                int selectNum = selectedPics.size();
                if(selectNum>=needNum && isChecked){
                    btn.setChecked(false);
                    showLimitHint();

                }else{

                    if (isChecked) {
                        selectedPics.add(path);
                    } else {
                        removeSelected(selectedPics, path);
                    }
                    // Example: after two pictures are checked, the button is marked selected and
                    // reads the album_sure text followed by (2); with none checked it goes back to
                    // the plain text.
                    if (selectedPics.isEmpty()) {
                        okButton.setSelected(false);
                        okButton.setText(getString(R.string.album_sure));
                    } else {
                        // show the number of selected pictures on the ok button
                        okButton.setSelected(true);
                        StringBuffer sb = new StringBuffer();
                        sb.append(getString(R.string.album_sure)+"(");
                        sb.append(selectedPics.size());
                        sb.append(")");
                        okButton.setText(sb.toString());
                    }
                }
            }
        });
    }

    /**
     * Places allNum between two string resources and shows the result in a message dialog.
     */
    private void showLimitHint(){
         StringBuilder sb=new StringBuilder();
        sb.append(getResources().getString(R.string.select_pic_num_hint_fist));
        sb.append(allNum);
        sb.append(getString(R.string.select_pic_num_hint_last));
        showDialog(sb.toString());
    }

    private void showDialog(String msg){
        MessageDialog dialog=new MessageDialog(SelectPicListActivity.this,msg);
        dialog.show();
    }


    /**
     * Removes only the first entry equal to the path and then stops; a path that is not in the
     * list leaves the list unchanged.
     */
    private void removeSelected(ArrayList<String> list, String path) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(path)) {
                list.remove(i);
                break;
            }
        }
    }

    private void loadPics() {
        new AsyncTask<Void, Integer, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                ArrayList<String> list = new ArrayList<String>();
                final ContentResolver cr = context.getContentResolver();
                String projection[] = {MediaStore.Images.ImageColumns.DATA};
                // Placeholders are bound in order, the bucket id first and then the three MIME
                // types, matching the order of the mime array.
                String selection =
                        MediaStore.Images.ImageColumns.BUCKET_ID + "= ?  AND "
                                + MediaStore.Images.ImageColumns.MIME_TYPE + " IN (?,?,?)";
                String[] mime = {bucketId, jpgMimeType, jpegMimeType, pngMimeType};
                Cursor cursor =
                        cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, mime, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            // Inserting at index 0 reverses the provider's row order; rows p1, p2,
                            // p3 become p3, p2, p1.
                            list.add(0, cursor.getString(0));
                        }
                    }
                    cursor.close();
                }
                // An empty list comes back when the cursor is null or has no rows, which leaves
                // the grid empty.
                return list;
            }

            @Override
            protected void onPreExecute() {
                // Shown before the query starts and hidden again in onPicsLoaded.
                progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ArrayList<String> list) {
                onPicsLoaded(list);
            }
        }.execute();
    }

    protected void onPicsLoaded(ArrayList<String> list) {
        // Skips the update once the activity is finishing, because the task can complete after the
        // user has left.
        if (SelectPicListActivity.this == null || SelectPicListActivity.this.isFinishing()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // pics is refilled in place and passed to setPics, which builds new unchecked items from
        // it.
        pics.clear();
        pics.addAll(list);
        adapter.setPics(pics);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private final String jpgMimeType = "image/jpg";
    private final String jpegMimeType = "image/jpeg";
    private final String pngMimeType = "image/png";

    @Override
    public void onResume() {

        super.onResume();
    }
}
