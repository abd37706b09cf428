/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and renders it as a
 * 32-character lowercase hex string, with each byte padded to two digits. Any exception is printed
 * and an empty string is returned.
 */
package com.lanvaza;

import java.security.MessageDigest;

public abstract class Md5Utils {
    public static String md5(String str) {
        try {
            //获取md5加密对象
            MessageDigest instance = MessageDigest.getInstance("MD5");
            //对字符串加密，返回字节数组
            byte[] digest = instance.digest(str.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                //获取低八位有效值
                int i = b & 0xff;
                //将整数转化为16进制
                String hexString = Integer.toHexString(i);
                if (hexString.length() < 2) {
                    //如果是一位的话，补0
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();

        } catch (Exception e) {
            // A null input also throws inside the try and ends here, yielding the empty string.
            e.printStackTrace();
        }

        return "";
    }
}
