/*
 * Two static I/O helpers. getContent reads a whole local file into a byte array through a 4 KB
 * buffer. getImage opens an HTTP GET on a new thread, decodes the body into a Bitmap and reports
 * through HttpCallBackListener on that thread.
 */
package com.telbevik.share.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

    /**
     * 读取本地文件的内容
     *
     * @param filePath 文件路径
     * @return 文件的字节；读取失败时为已读到的部分（可能为空数组）
     */
    public static byte[] getContent(String filePath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A missing file throws FileNotFoundException, which is an IOException, so the result is
        // an empty array, never null.
        try (InputStream in = new FileInputStream(filePath)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    /**
     * 在子线程中下载网络图片，结果通过 listener 回调（在下载线程中）
     *
     * @param imageUrl 图片地址
     * @param listener 回调
     */
    public static void getImage(final String imageUrl, final HttpCallBackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    connection.setRequestMethod("GET");
                    // Each 8000 ms limit applies separately, one to connecting and one to each
                    // blocking read, so a slow transfer can take longer in total.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream returns null for data it cannot decode; throwing here sends
                    // that case to onError instead of handing onFinish a null.
                    if (bitmap == null) {
                        throw new IOException("not an image: " + imageUrl);
                    }
                    listener.onFinish(bitmap);
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    // connection is still null if the URL is malformed or openConnection throws,
                    // hence the check before disconnect.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
