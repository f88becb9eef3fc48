package com.quaroren.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

	/**
	 * Any response code other than 200 gives null, not an exception. The 5000 ms limit covers
	 * connecting only, not reading.
	 */
	public static InputStream openStream(String url) throws IOException{
		InputStream inputStream = null;
		URL netUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection)netUrl.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		if(conn.getResponseCode()==200){
			inputStream = conn.getInputStream();
		}
		return inputStream;
	}
	
	public static Bitmap fetchBitmap(String url) throws IOException{
		InputStream is = null;
		// Requests once; a response other than 200 gives no stream from openStream, and then an
		// IOException here, so a caller writes no file for it.
		is = openStream(url);
		if(is ==null){
			throw new IOException("no 200 response for " + url);
		}
		try{
			return BitmapFactory.decodeStream(is);
		}finally{
			is.close();
		}
	}
	
	/**
	 * 保存 bitmap到指定位置{dir/fileName.jpg},返回是save的文件的路径．
	 * @param bitmap	要保存的位图
	 * @param dir	要保存的目录
	 * @param fileName	jpg文件的文件名
	 * @throws IOException 	写文件的时候IO异常
	 * @return  保存bitmap的文件路径
	 */
	public static String saveBitmap(Bitmap bitmap, String dir,String fileName) throws IOException{
		
		return writeBitmap(bitmap, dir, fileName+".jpg");
		
	}

	/**
	 * 保存 bitmap到指定位置{dir/fileName},返回是save的文件的路径．
	 * @param bitmap	要保存的位图
	 * @param dir	要保存的目录
	 * @param fileName  文件的文件名
	 * @throws IOException 	写文件的时候IO异常
	 * @return  保存bitmap的文件路径
	 */
	public static String writeBitmap(Bitmap bitmap, String dir,String fileName) throws IOException{
		// Joined with "/" and returned as built: dir "/a" and name "b.jpg" give "/a/b.jpg". The
		// directory must already exist, because nothing here creates it.
		String savePath = dir + "/" + fileName;
		File file  = new File(savePath);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		bos.flush();
		bos.close();
		return savePath;
		
	}
}
