/*
 * Lists the device's image albums and lets the user open one to pick pictures from it. On creation
 * it reads the selection limits from the launching intent, queries the media store on the main
 * thread to build one entry per bucket, and shows each entry with its thumbnail, name and count.
 * Tapping an album starts the picture grid for that bucket and passes both limits along. When the
 * grid returns a result, the same intent is handed back to this activity's caller before this
 * activity closes.
 */
package com.quaroren.design.ui.album;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.design.ui.R;

import java.util.ArrayList;

public class SelectAlbumListActivity extends FragmentActivity {
    private ListView listView;
    private ArrayList<AlbumInfo2> albums;
    private AlbumListAdapter adapter;
    private int needNum;
    private int allNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both limits default to 4 when the launching intent leaves them out; here they are only
        // forwarded to the picture grid.
        allNum = getIntent().getIntExtra("extra_all_num", 4);
        needNum = getIntent().getIntExtra("extra_need_num", 4);
        setContentView(R.layout.album_basic_activity);
        initListView();
        initTitleBar();
    }

    private void initListView() {
        // The shared layout has one stub for the content and one for the title bar, and a stub can
        // be inflated only once, so these init methods run once per creation.
        ViewStub stub = (ViewStub) findViewById(R.id.content);
        stub.setLayoutResource(R.layout.album_list);
        listView = (ListView) stub.inflate();
        initAlbumAdapter();
    }

    private void initAlbumAdapter() {
        // The query runs synchronously, before the list has an adapter; a null result makes the
        // adapter report zero rows.
        albums = queryAlbums(this);
        adapter = new AlbumListAdapter(this, albums);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the album list directly, because the adapter's getItem
                // returns only the position.
                AlbumInfo2 albumInfo = albums.get(position);
                Intent intent = new Intent(SelectAlbumListActivity.this, SelectPicListActivity.class);
                Bundle extras = new Bundle();
                extras.putString("bucketId", albumInfo.getBucketId());
                extras.putInt("extra_all_num", allNum);
                extras.putInt("extra_need_num", needNum);
                intent.putExtras(extras);
                // 0x101 is the request code that onActivityResult checks to recognise the grid's
                // answer.
                startActivityForResult(intent, 0x101);
            }
        });
    }

    /**
     * Queries the image buckets (albums) with their first picture and picture count.
     * Returns null when no images are found.
     */
    private synchronized ArrayList<AlbumInfo2> queryAlbums(Context context) {
        ArrayList<AlbumInfo2> list = null;
        // These are bound in order to the three placeholders of the IN clause, so only rows with
        // one of these MIME types come back.
        String mime[] = {jpgMimeType, jpegMimeType, pngMimeType};
        final ContentResolver cr = context.getContentResolver();
        // Android 10+ rejects a GROUP BY smuggled into the selection, so the rows are read
        // sorted by album name and grouped here: one entry per bucket with the path of its first
        // picture (the album thumbnail) and its picture count.
        String projection[] = {MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA};
        String selection = MediaStore.Images.ImageColumns.MIME_TYPE + " IN (?,?,?)";
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, mime,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                list = new ArrayList<AlbumInfo2>();
                // Keyed by bucket id, so each later row of a bucket finds its entry. The list
                // keeps entries in the order their buckets first appear, which follows the
                // display-name sort. Example: rows (b1, Camera, a.jpg), (b1, Camera, c.jpg), (b2,
                // Screens, d.png) give Camera with a.jpg and count 2, then Screens with d.png and
                // count 1.
                java.util.Map<String, AlbumInfo2> byBucket = new java.util.HashMap<String, AlbumInfo2>();
                while (cursor.moveToNext()) {
                    AlbumInfo2 albumInfo = byBucket.get(cursor.getString(0));
                    if (albumInfo == null) {
                        albumInfo = new AlbumInfo2();
                        albumInfo.setBucketId(cursor.getString(0));
                        albumInfo.setDirName(cursor.getString(1));
                        albumInfo.setFirstPicPath(cursor.getString(2));
                        albumInfo.setPicCount(0);
                        albumInfo.setSelected(false);
                        byBucket.put(albumInfo.getBucketId(), albumInfo);
                        list.add(albumInfo);
                    }
                    // Runs for every row, including the one that created the entry, which is why
                    // the count starts at zero.
                    albumInfo.setPicCount(albumInfo.getPicCount() + 1);
                }
            }
            cursor.close();
        }
        if (list != null) {
            // Logs the album count and each album's toString output at warning level.
            Log.w("list.size()===>", list.size() + "");
            Log.w("list info:", list.toString());
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful answer from the grid that carries data is forwarded; a cancel or back
        // press there leaves this list open.
        if (requestCode == 0x101 && resultCode == RESULT_OK && null != data) {
            Bundle extras = data.getExtras();
            ArrayList<String> selectArr = extras.getStringArrayList("select_pic_list");
            extras.putStringArrayList("select_pic_list", selectArr);
            // The grid's own intent, holding select_pic_list, becomes this activity's result, so
            // the caller reads the chosen paths from it.
            setResult(resultCode, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Instance fields are initialised at construction, so they hold their values before onCreate
     * calls queryAlbums.
     */
    private final String jpgMimeType = "image/jpg";
    private final String jpegMimeType = "image/jpeg";
    private final String pngMimeType = "image/png";

    /**
     * Inflates the back-only banner into the title stub; its back button closes this screen
     * without setting a result.
     */
    protected void initTitleBar() {
        ViewStub stub = (ViewStub) findViewById(R.id.titlebar);
        stub.setLayoutResource(R.layout.credcam_banner_onlyback);
        View banner = stub.inflate();
        TextView title = (TextView) banner.findViewById(R.id.txtTopBannerTitle);
        title.setText(R.string.album_lsit);
        View backBtn = banner.findViewById(R.id.btnBannerBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    static class AlbumListAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Context context;
        private ArrayList<AlbumInfo2> albums;
        private DisplayImageOptions displayOptions;

        /**
         * Album thumbnails are cached neither in memory nor on disk, unlike the picture grid; a
         * failed load shows the fallback drawable.
         */
        public AlbumListAdapter(Context context, ArrayList<AlbumInfo2> albums) {
            this.context = context;
            this.albums = albums;
            inflater = LayoutInflater.from(this.context);
            displayOptions =
                    new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false)
                            .showImageOnFail(R.drawable.mr_bg).build();
        }

        @Override
        public int getCount() {
            // Handles the null list that queryAlbums returns when there are no images.
            return albums != null ? albums.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the album, and every item id is zero, so callers
            // that need the album index the list themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumInfo2 albumInfo = this.albums.get(position);
            AlbumViewHolder holder;
            if (convertView == null) {
                holder = new AlbumViewHolder();
                convertView = inflater.inflate(R.layout.album_imagelist_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.iamge_icon);
                holder.name = (TextView) convertView.findViewById(R.id.iamge_name);
                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }
            // Example: an album named Camera holding 12 pictures is labelled Camera(12).
            holder.name.setText(albumInfo.getDirName() + "(" + albumInfo.getPicCount() + ")");
            String firstPicPath = albumInfo.getFirstPicPath();
            ImageLoader.getInstance().displayImage("file://" + firstPicPath, holder.icon, displayOptions);
            return convertView;
        }

        private class AlbumViewHolder {
            public ImageView icon;
            public TextView name;
        }
    }
}
