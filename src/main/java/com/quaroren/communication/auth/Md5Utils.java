/*
 * MD5 helpers that hash a string's bytes in a given charset and render the digest as lowercase
 * hex, two characters per byte and 32 in all.
 */
package com.quaroren.communication.auth;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	
	private static String CHARSET = "UTF-8";
	
	public static byte[] md5Digest(byte[] bytes) throws NoSuchAlgorithmException{
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.reset();
		md5.update(bytes);
		return md5.digest();
	}
	
	public static byte[] md5Bytes(String source, String charset) throws UnsupportedEncodingException, NoSuchAlgorithmException{
		return md5Digest(source.getBytes(charset));
	}
	
	public static String md5Hex(String source, String charset) throws UnsupportedEncodingException, NoSuchAlgorithmException{
		return toHex(md5Bytes(source, charset));
	}
	
	private static String toHex(byte[] input) {
        StringBuilder result = new StringBuilder();
        for(int i=0; i<input.length; i++) {      
            // Masking turns a negative byte into 0..255; for example -1 becomes 255 and prints as
            // ff.
            int temp = input[i] & 0xFF;
            // A single hex digit gets a leading zero, so 10 prints as 0a and every byte takes
            // exactly two characters.
            if( Integer.toHexString(temp).length() == 1) {   
                result.append("0").append(Integer.toHexString(temp));  
            } else{   
                result.append(Integer.toHexString(temp));  
            }
        }
        return result.toString();
    }
}
