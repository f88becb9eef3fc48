package com.quaroren.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils2 {
	
	/**
	 * filePath: 要存放文件的路径.
	 * inputStream : 当前文件的输入流.
	 * 
	 * */
	public static boolean writeStream(String filePath,InputStream inputStream){
		// Append is false, so an existing file is overwritten.
		return writeStreamAppend(filePath, inputStream, false);
	}
	
	public static boolean writeStreamAppend(String filePath,InputStream inputStream,boolean append){
		// A null path gives a null File, and writeFile then throws NullPointerException at
		// getAbsolutePath.
		File file = (filePath != null) ? new File(filePath) : null;
		return writeFile(file, inputStream, append);
	}

	/**
	 * Copies inputStream into file and creates missing parent directories first. I/O failures are
	 * rethrown as RuntimeException, so false is never returned. Both streams are closed only if
	 * the output file was opened.
	 */
	public static boolean writeFile(File file,InputStream inputStream,boolean append){

		FileOutputStream outputStream = null;
		boolean success = false;
		try{
			//创建文件流
			//如果文件不是存在，先创建
			makeParentDirs(file.getAbsolutePath());
			// The result of makeParentDirs is ignored. If the directory could not be made, this
			// constructor fails instead.
			outputStream = new FileOutputStream(file,append);
			byte[] buffer = new byte[1024];
			int count = 0;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while((count = inputStream.read(buffer))!=-1){
				outputStream.write(buffer, 0, count);
			}
			outputStream.flush();
			success = true;
		}catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ",e);
		}catch(IOException e){
			throw new RuntimeException("IOException occurred. ",e);
		}finally{
			if(outputStream!=null){
				try {
					outputStream.close();
					inputStream.close();
				} catch (IOException e) {
					throw new RuntimeException("IOException occurred. ",e);
				}
			}
		}
		return success;
	}

	public static boolean copyFile(String sourceFile,String outputFile){
		InputStream sourceStream = null;
		try {
			sourceStream = new FileInputStream(sourceFile);
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		}
		// writeFile closes sourceStream once the output file has been opened.
		return writeStream(outputFile, sourceStream);
	}
	/**
	 * get file name by file path
	 * 
	 * @param filePath
	 *            the file path
	 * @return file name
	 */
	public static String getFileName(final String filePath) {
		// Strips the directory and the extension: "/a/b.txt" gives "b" and "b.txt" gives "b". Null
		// and "" are returned unchanged.
		String ret = filePath;
		if (!StringUtils2.isEmpty(ret)) {
			final int point = ret.lastIndexOf(".");
			final int separator = ret.lastIndexOf(File.separator);
			if (separator == -1) {
				if (point > -1) {
					ret = ret.substring(0, point);
				}
			} else {
				if (point == -1) {
					ret = ret.substring(separator + 1);
				} else {
					// A dot before the last separator belongs to a directory, so "/a.d/b" gives
					// "b".
					if (separator < point) {
						ret = ret.substring(separator + 1, point);
					} else {
						ret = ret.substring(separator + 1);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * get parent path by file path
	 * 
	 * @param filePath
	 *            the file path
	 * @return parent path
	 */
	public static String getParentPath(final String filePath) {
		// "/a/b.txt" gives "/a". A bare name gives "". "/b" also gives "", because the separator
		// is at index 0.
		String ret = filePath;
		if (!StringUtils2.isEmpty(ret)) {
			final int separator = ret.lastIndexOf(File.separator);
			if (separator == -1) {
				ret = "";
			} else {
				ret = ret.substring(0, separator);
			}
		}
		return ret;
	}
	
	/**
	 * get file extension name by file path
	 * 
	 * @param filePath
	 *            the file path
	 * @return file extension name
	 */
	public static String getExtension(final String filePath) {
		// "/a/b.tar.gz" gives "gz". "/a.d/b" and "b." give "". A null or whitespace-only path is
		// returned unchanged.
		String ret = filePath;
		if (!StringUtils2.isBlank(ret)) {
			final int point = ret.lastIndexOf(".");
			final int separator = ret.lastIndexOf(File.separator);
			if (point == -1) {
				ret = "";
			} else if (separator >= point) {
				ret = "";
			} else {
				ret = ret.substring(point + 1);
			}
		}
		return ret;
	}
	
	public static boolean makeParentDirs(final String filePath) {
		final String dirPath = FileUtils2.getParentPath(filePath);
		
		boolean isSuccess = false;
		// An empty parent, as for a bare name or "/b", returns false and creates nothing.
		if (!StringUtils2.isEmpty(dirPath)) {
			final File dir = new File(dirPath);

			if (dir.exists() && dir.isDirectory()) {
				isSuccess = true;
			} else {
				isSuccess = dir.mkdirs();
			}
		}
		return isSuccess;
	}
	
	/**
	 * check it is file by file path
	 * @param filePath the path of file
	 * @return if it's a file return true or return false
	 */
	public static boolean isFile(final String filePath) {
		boolean ret = false;
		
		if (!StringUtils2.isBlank(filePath)) {
			final File file = new File(filePath);
			if (file.exists() && file.isFile()) {
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * delete files and sub dirs recursively by file path
	 * @param filePath the path of file
	 * @return if delete success return true or return false
	 */
	public static boolean deleteRecursively(final String filePath) {
		// A blank or missing path counts as success. Failures to delete children are not checked,
		// but the final delete of a non-empty directory then returns false.
		boolean ret = true;
		if (!StringUtils2.isBlank(filePath)) {
			final File file = new File(filePath);
			
			if (file.exists()) {
				if (file.isFile()) {
					ret = file.delete();
				} else if (file.isDirectory()) {
					final File files[] = file.listFiles();

					for (File f : files) {
						if (f.isFile()) {
							f.delete();
						} else if (f.isDirectory()) {
							deleteRecursively(f.getAbsolutePath());
						}
					}
					ret = file.delete();
				} else {
					ret = false;
				}
			}
		}
		return ret;
	}
}
