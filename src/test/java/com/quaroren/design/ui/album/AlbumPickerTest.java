/*
 * Runs the photo picker end to end against an in-process MediaStore provider, which setUp
 * registers under MediaStore.AUTHORITY. Images serves five image rows in two buckets. For each
 * query it filters them by the mime types and optional bucket id passed in the selection
 * arguments. The test goes from SelectAlbumListActivity to SelectPicListActivity by replaying the
 * started Intent. It toggles photos against a limit of 2 and returns the chosen paths back through
 * both screens.
 */
package com.quaroren.design.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** Local photo picker: albums from MediaStore (queried the way Android 10+ accepts), pick up to N, paths returned. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest {

    /** MediaStore images of two albums; like Android 10+, it refuses SQL clauses smuggled into the selection. */
    public static class Images extends ContentProvider {
        /**
         * Each row holds bucket id, bucket display name, file path and mime type.
         */
        static final String[][] ROWS = {
                {"b1", "相机", "/sdcard/DCIM/a.jpg", "image/jpeg"},
                {"b2", "截图", "/sdcard/Pictures/s.png", "image/png"},
                {"b1", "相机", "/sdcard/DCIM/b.jpg", "image/jpeg"},
                {"b1", "相机", "/sdcard/DCIM/c.jpg", "image/jpeg"},
                {"b1", "相机", "/sdcard/DCIM/v.gif", "image/gif"},
        };

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Rejects any selection containing GROUP BY in any letter case, so a picker that
            // groups inside its selection fails here.
            if (selection != null && selection.toUpperCase().contains("GROUP BY"))
                throw new IllegalArgumentException("Invalid token GROUP");
            // The last three selection arguments are read as mime types. With exactly four
            // arguments the first is the bucket id; otherwise all buckets match. Example: the test
            // expects bucket b1 to show 3 photos although it has four rows, so the picker's three
            // mime types must leave out image/gif.
            List<String> mimes = Arrays.asList(args).subList(args.length - 3, args.length);
            String bucket = args.length == 4 ? args[0] : null;
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                if (!mimes.contains(row[3]) || (bucket != null && !bucket.equals(row[0]))) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String col = projection[i];
                    // BUCKET_ID maps to column 0 and BUCKET_DISPLAY_NAME to column 1; every other
                    // requested column gets the path.
                    values[i] = col.equals(MediaStore.Images.ImageColumns.BUCKET_ID) ? row[0]
                            : col.equals(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME) ? row[1] : row[2];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Registering the provider lets the picker's content-resolver queries reach it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Images());
    }

    @Test
    public void picksPhotosOfAnAlbumAndReturnsTheirPaths() throws Exception {
        Intent start = new Intent().putExtra("extra_need_num", 2).putExtra("extra_all_num", 4);
        SelectAlbumListActivity albums = Robolectric.buildActivity(SelectAlbumListActivity.class, start).setup().get();
        ListView list = findList(albums);
        // Buckets b1 and b2 give two album rows. The first row's label is the album name followed
        // by its photo count.
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("相机(3)", ((TextView) row.findViewById(com.quaroren.design.ui.R.id.iamge_name)).getText().toString());

        // Clicking album 0 starts the photo list for result, passing that album's bucket id.
        list.performItemClick(null, 0, 0);
        Intent toPics = shadowOf(albums).getNextStartedActivityForResult().intent;
        assertEquals("b1", toPics.getStringExtra("bucketId"));

        SelectPicListActivity pics = Robolectric.buildActivity(SelectPicListActivity.class, toPics).setup().get();
        // The photo grid fills asynchronously, so this polls up to 50 rounds of 20 ms until the
        // adapter has items.
        for (int i = 0; i < 50 && ((GridView) pics.findViewById(com.quaroren.design.ui.R.id.ap_gv_piclist)).getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        GridView grid = (GridView) pics.findViewById(com.quaroren.design.ui.R.id.ap_gv_piclist);
        // The grid holds the three JPEGs of bucket b1; the GIF is not listed.
        assertEquals(3, grid.getAdapter().getCount());

        List<String> picked = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            android.widget.ToggleButton toggle = (android.widget.ToggleButton) cell.findViewById(com.quaroren.design.ui.R.id.toggle_button);
            toggle.performClick();
            // Only photos still checked after the click are recorded, so an undone pick is not
            // counted.
            if (toggle.isChecked()) picked.add(((PicGridAdapter.PicItem) grid.getAdapter().getItem(i)).path);
        }
        // the third pick goes over the limit of 2 and is undone
        assertEquals(2, picked.size());
        TextView ok = (TextView) pics.findViewById(com.quaroren.design.ui.R.id.btn_select_pic_ok);
        // The confirm button shows the number of picked photos.
        assertEquals("确定(2)", ok.getText().toString());

        ok.performClick();
        Intent result = shadowOf(pics).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pics).getResultCode());
        // The result list holds the picked paths in the order they were toggled.
        assertEquals(picked, result.getStringArrayListExtra("select_pic_list"));

        // Delivers the photo list's result by hand. The album list then finishes and passes the
        // path list on as its own result.
        shadowOf(albums).receiveResult(toPics, Activity.RESULT_OK, result);
        assertTrue(albums.isFinishing());
        assertNotNull(shadowOf(albums).getResultIntent().getStringArrayListExtra("select_pic_list"));
    }

    /**
     * Breadth-first search from the content view for the first ListView, so the test needs no id
     * for it; returns null when there is none.
     */
    private static ListView findList(Activity activity) {
        android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        java.util.ArrayDeque<android.view.View> todo = new java.util.ArrayDeque<android.view.View>();
        todo.add(content);
        while (!todo.isEmpty()) {
            android.view.View v = todo.poll();
            if (v instanceof ListView) return (ListView) v;
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        return null;
    }
}
