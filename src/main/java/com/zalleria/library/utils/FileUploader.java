/*
 * Runs a multipart/form-data POST on a background thread. onPreExecute reports the start.
 * doInBackground writes one text part per params entry, then the file as a part named "file",
 * publishing percent progress as bytes go out, and then reads the response body. onPostExecute
 * maps a null result to onDownError and any text to onDownSuccess. Callbacks run on the UI thread
 * and are skipped when callBack is null, and as an AsyncTask each instance can be executed only
 * once.
 */
package com.zalleria.library.utils;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传：以multipart/form-data把参数和一个文件POST到指定地址，结果为服务器返回的文字
 */
public class FileUploader extends AsyncTask<Void, Integer, String> {

    /**
     * Fixed when the class loads, so every upload in the process shares one boundary; the text
     * must not occur inside a parameter value or the file bytes.
     */
    private static final String BOUNDARY = "----FileUploaderBoundary" + System.currentTimeMillis();
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    private final String url;
    private final String filePath;
    private final HashMap<String, String> params;
    private final FileUploadCallBack callBack;

    public FileUploader(String url, String filePath, HashMap<String, String> params, FileUploadCallBack callBack) {
        this.url = url;
        this.filePath = filePath;
        this.params = params;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        if (callBack != null) {
            callBack.onStart();
        }
    }

    /**
     * 上传，失败时返回null
     */
    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            File file = new File(filePath);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Connect timeout is 15 s and read timeout 30 s; exceeding either throws into the
            // catch below, which turns into onDownError.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // A null map sends only the file part; HashMap iteration order decides the order of
            // the text parts.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue()).append(LINE_END);
                    out.write(sb.toString().getBytes("UTF-8"));
                }
            }
            StringBuilder head = new StringBuilder();
            head.append(PREFIX).append(BOUNDARY).append(LINE_END);
            head.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
            head.append("Content-Type: application/octet-stream").append(LINE_END);
            head.append(LINE_END);
            out.write(head.toString().getBytes("UTF-8"));

            // Progress is integer percent of file bytes written. Example: a 10000-byte file
            // reports 40 after the first 4096-byte chunk, 81 after the second and 100 after the
            // last. The long arithmetic keeps sent * 100 from overflowing, and a total of 0
            // reports 100 instead of dividing by zero.
            long total = file.length();
            long sent = 0;
            // A missing or unreadable file throws here after the text parts were already written,
            // and the catch returns null.
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    sent += len;
                    publishProgress(total > 0 ? (int) (sent * 100 / total) : 100);
                }
            } finally {
                in.close();
            }
            // The CRLF ends the file part, and the boundary followed by "--" closes the whole
            // body.
            out.write(LINE_END.getBytes("UTF-8"));
            out.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            // Any status other than 200, other 2xx codes included, counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line response is joined into one line before
            // it is trimmed.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            return result.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike, releasing the connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callBack != null) {
            callBack.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Without a callback the upload still runs and its result is discarded; an empty response
        // string still counts as success.
        if (callBack == null) {
            return;
        }
        if (result == null) {
            callBack.onDownError();
        } else {
            callBack.onDownSuccess(result);
        }
    }

    /**
     * 上传过程回调
     */
    public interface FileUploadCallBack {
        void onStart();

        void onProgress(int progress);

        void onDownSuccess(String result);

        void onDownError();
    }
}
