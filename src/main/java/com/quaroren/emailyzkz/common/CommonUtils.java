/*
 * Shared helpers for null-safe lists, dp conversion, loading, decoding and scaling bitmaps, and
 * aborting an Abortable off the main thread.
 */
package com.quaroren.emailyzkz.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.quaroren.app.communication.jsonclient.Abortable;
import com.quaroren.util.TaskUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class CommonUtils {

	public static <T> List<T> emptyIfNull(List<T> list){
		// Collections.emptyList is immutable, so callers must not add to the returned list.
		return list == null ? Collections.<T>emptyList() : list;
	}
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
		return (int) (dp * scale + 0.5f);
	}

	public static Bitmap loadBitmapFromUri(Uri fileUri, Context context) {
		Bitmap bitmap = null;
		// Returns null for a null uri and when the image cannot be read.
		if (fileUri != null) {
			try {
				bitmap = MediaStore.Images.Media.getBitmap(context
						.getContentResolver(), fileUri);
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
		return bitmap;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, double scaleSize,
			boolean isFirstDefeat) {
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Matrix m = new Matrix();

		float sx = (float) scaleSize / width;
		float sy = (float) scaleSize / height;

		// true fits the longer side to scaleSize and false fits the shorter side, so a 200x100
		// bitmap with scaleSize 50 becomes 50x25 or 100x50.
		if (isFirstDefeat) {
			if (width > height) {
				sy = sx;
			} else {
				sx = sy;
			}
		} else {
			if (width < height) {
				sy = sx;
			} else {
				sx = sy;
			}
		}

		m.postScale(sx, sy);
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height,
				m, true);
		// The source is recycled whenever a different bitmap comes back, so callers must use only
		// the returned one; the identity check covers createBitmap returning its input.
		if (!bitmap.equals(scaled) && !bitmap.isRecycled()) {
			bitmap.recycle();// 释放bitmap
		}
		return scaled;
	}

	/**
	 * Aborts the closeable, off the calling thread when TaskUtils asks for it.
	 */
	public static void closeQuietly(final Abortable closeable, final String label ) {
		if (closeable != null) {
			// On the main thread abort runs in an AsyncTask and a failure is logged from
			// onPostExecute; elsewhere it runs inline and any exception is logged.
			if (TaskUtils.isMainThread()) {
				@SuppressWarnings("unchecked")
				AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected void onPostExecute(Boolean e) {
						onCloseResult(e);
					}

					@Override
					protected Boolean doInBackground(Void... params) {
						return closeInBackground(params);
					}

					protected Boolean closeInBackground(Void... params) {
						boolean ret = true;
						try {
							closeable.abort();
						} catch (IOException e) {
							e.printStackTrace();
							ret = false;
						}
						return ret;
					}

					protected void onCloseResult(Boolean ret) {
						if (!ret) {
							Log.e(label, label + "close closeable failure.");
						}
					}

				};
				task.execute();
			} else {
				try {
					closeable.abort();
				} catch (Exception e) {
					Log.e(label, label + "close closeable failure.");
				}
			}
		}
	}

	public static Bitmap decodeBitmapFile(String filePath) {
		
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(filePath);
			// Null when the file is missing or the stream cannot be decoded; IOUtils.closeQuietly
			// accepts the null stream left by a failed open.
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(fis);
		}
		return bitmap;
		
	}
}
