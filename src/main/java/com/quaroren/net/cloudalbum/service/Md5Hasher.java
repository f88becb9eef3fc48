/*
 * Computes an MD5 digest and renders bytes as lowercase hex, two digits per byte, so a 16-byte
 * digest becomes 32 characters.
 */
package com.quaroren.net.cloudalbum.service;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher
{


    public String md5Hex(byte[] bytes) throws NoSuchAlgorithmException
    {
        return toHex(md5Digest(bytes));
    }


    public String toHex(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input yields null rather than an empty string.
        if (bytes == null || bytes.length <= 0)
        {
            return null;
        }

        for (int i = 0; i < bytes.length; i++)
        {
            int intVal = bytes[i] & 0xFF;
            String hex8 = Integer.toHexString(intVal);
            if (hex8.length() < 2)
            {
                // Pads single-digit values: byte 0x0A gives "a", written as "0a"; byte -1 masks to
                // 255 and gives "ff".
                sb.append(0);
            }
            sb.append(hex8);
        }

        return sb.toString();
    }


    private byte[] md5Digest(byte[] bytes) throws NoSuchAlgorithmException
    {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(bytes);
        return messageDigest.digest();
    }

}
