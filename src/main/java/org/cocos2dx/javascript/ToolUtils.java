/*
 * Static helpers for files in the app's external files directory, for MD5 and Base64 encoding, for
 * dp/px conversion and for downloading an image. isFileExit, readFile and saveFile append their
 * path as a string to App.app.getExternalFilesDir(null), so the path needs a leading separator to
 * land inside that directory. saveFile writes on a new background thread and returns before the
 * write is done. readFile and getFileMD5 read on the calling thread. getUrlBitMap is an instance
 * method that blocks while it downloads.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ToolUtils {

    /**
     * Lowercase hex digits, indexed by a 4-bit value, used by encodeHex.
     */
    private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };


    /**
     * Deletes depth first, removing children before their directory, because File.delete cannot
     * remove a directory that is not empty. Failed deletes are ignored. A path that is neither a
     * file nor a directory, such as a missing one, is left alone.
     */
    public static void RecursionDeleteFile(File file){
        if(file.isFile()){
            file.delete();
            return;
        }
        if(file.isDirectory()){
            File[] childFile = file.listFiles();
            if(childFile == null || childFile.length == 0){
                file.delete();
                return;
            }
            for(File f : childFile){
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }

    private static String bytesToHex(byte[] md) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < md.length; i++) {
            // Masking with 0xFF turns a signed byte into 0-255, so -1 becomes "ff" and not
            // "ffffffff". A single digit gets a leading zero, so 10 becomes "0a".
            String temp = Integer.toHexString(md[i] & 0xFF);
            if (temp.length() == 1) {
                builder.append("0");
            }
            builder.append(temp);
        }
        return builder.toString();
    }
    public static int dip2px(Context context,float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static char[] encodeHex(byte[] data) {
        final int l = data.length;
        // The output is twice the input length, with two characters per byte.
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // The high nibble comes first, so byte 0xA7 gives 'a' and then '7'.
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }

        return out;
    }
     public static String getBase64(String str) {
        byte[] encode;

        // A null input or a failed encoding returns an empty string.
        String result = "";
        if (str != null) {
            try {
                // NO_WRAP keeps the Base64 output on one line with no line feeds.
                encode = Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP);
                result = new String(encode,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    public static File getExternalStorageDirectory() {
        return App.app.getExternalFilesDir(null);
    }
    /**
     * Streams the file in 1 KB chunks and returns 32 lowercase hex chars, or null on any failure.
     * If reading fails, the stream is closed before returning.
     */
    public static String getFileMD5(File file) {
        MessageDigest digest = null;
        byte[] buffer = new byte[1024];
        int len;
        try (InputStream in = new FileInputStream(file)) {
            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] digests = digest.digest();
        // encodeHex already gives lowercase digits, so toLowerCase leaves the text unchanged.
        return new String(encodeHex(digests)).toLowerCase();
    }

    /**
     * Returns the hex MD5 of the UTF-8 bytes of val, or an empty string if MD5 or UTF-8 is not
     * available.
     */
    public static   String getMD5(String val) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes("UTF-8"));
            byte[] m = md5.digest();

            return bytesToHex(m);
        } catch (NoSuchAlgorithmException e) {
        }catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    public static boolean isFileExit(final String path) {
        String filePath= getExternalStorageDirectory()+path;
        File file = new File(filePath);
        Log.i("baijie"," isFileExit = "+file.exists());
        if(file.exists()){
            return true;
        }else{
            return  false;
        }
    }

    public static int px2dip(Context context,float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // 56 px at density 2.0 gives 28 + 0.5, which becomes 28 dp.
        return (int) (pxValue / scale + 0.5f);
    }
    public static String readFile(String path) {
        StringBuilder builder = new StringBuilder();

        try {
            // Lines are joined without separators, so line breaks are lost from the result. A
            // missing file or a read error returns null.
            String filePath= getExternalStorageDirectory()+path;
            File file = new File(filePath);
            FileInputStream stream = new FileInputStream(file);
            // Closing the reader also closes the FileInputStream under it.
            try (BufferedReader bf=new BufferedReader(new InputStreamReader(stream))) {
                String line="";
                while ((line=bf.readLine())!=null){
                    builder.append(line);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i("baijie","readInfoFile1 e = "+e.toString());
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("baijie","readInfoFile2 e = "+e.toString());
            return null;
        }
        return  builder.toString();
    }
    public static void saveFile(final String path,final byte[] data) {

        // The write runs on its own thread, so the method returns before the file is written, and
        // any failure is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath = getExternalStorageDirectory()+path;
                File file = new File(filePath);

                // An existing file is deleted first. Otherwise the parent directories are created
                // so that FileOutputStream can open the path.
                if (file.exists()) {
                    file.delete();
                }else {
                    File pF = file.getParentFile();
                    pF.mkdirs();
                }
                try (InputStream in = new ByteArrayInputStream(data);
                     FileOutputStream out = new FileOutputStream(filePath)) {

                    byte[] buff = new byte[1024];
                    int read;

                    // Copies in 1 KB chunks until read returns -1 at the end of the byte array.
                    while ((read = in.read(buff)) > 0) {
                        out.write(buff, 0, read);
                    }

                    in.close();
                    out.close();
                    System.gc();
                } catch (FileNotFoundException e) {
                    Log.i("baijie","saveInfoFile 1 ex ="+e.toString());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.i("baijie","saveInfoFile 2 ex ="+e.toString());
                    e.printStackTrace();
                }
            }
        }).start();

    }
    /**
     * Returns null when the URL is malformed or the fetch or decode fails.
     */
    public Bitmap getUrlBitMap(String url) {
        Bitmap bm = null;
        URL url2 = null;
        try {
            url2 = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // This call blocks on the network, and on Android's main thread it throws
            // NetworkOnMainThreadException.
            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the data is not an image it can decode.
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }
}
