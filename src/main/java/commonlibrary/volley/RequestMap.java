/*
 * Collects text parameters and files for one request, plus an AES flag, the page for a wait dialog
 * and an upload progress listener. When files are present, getEntity builds a multipart/form-data
 * body with the text fields first and the files after, each in insertion order. The entity's
 * length comes from the same part headers the writer emits, and every write goes through a
 * counting stream that reports progress.
 */
package commonlibrary.volley;

import android.app.Activity;
import android.content.Context;

import commonlibrary.volley.multipart.Boundary;
import commonlibrary.volley.multipart.Part;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

/**
 * 请求参数：文字参数、上传的文件、是否加密、显示等待框的页面
 */
public class RequestMap {

    /**
     * 上传进度
     */
    public interface ProgressListener {
        /**
         * num is the bytes written so far in the current write, totalsize the entity's content
         * length.
         */
        void transferred(long num, int totalsize);
    }

    /**
     * LinkedHashMap keeps insertion order, which sets field order in the JSON, query and multipart
     * body; putting an existing key replaces its value in place.
     */
    private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();
    /**
     * Encryption is on unless turned off.
     */
    private boolean isAes = true;
    private Activity netActivity;
    private ProgressListener progressListener;

    public void put(String key, String value) {
        // A null key or value is silently ignored.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }

    public Map<String, String> getUrlParams() {
        // Returns the live map, so changes made through it affect the request, as RequestManager's
        // shared parameters do.
        return urlParams;
    }

    /**
     * 请求时在此页面显示等待框
     */
    public void setShowNetDialog(Context context) {
        // A context that is not an activity leaves the previous page unchanged.
        if (context instanceof Activity) {
            netActivity = (Activity) context;
        }
    }

    public Activity getNetActivity() {
        return netActivity;
    }

    public boolean isAes() {
        return isAes;
    }

    public void setIsAes(boolean isAes) {
        this.isAes = isAes;
    }

    public void setTransforListerner(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 有文件时，文字参数和文件组成 multipart/form-data 的请求体，否则为 null
     */
    public HttpEntity getEntity() {
        if (fileParams.isEmpty()) {
            return null;
        }
        // One boundary is shared by length calculation and writing, so both count the same bytes.
        final Boundary boundary = new Boundary();
        final List<Part> parts = new ArrayList<Part>();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            // Text parts carry UTF-8 bytes and no file; file parts carry the file name and are
            // read only at write time.
            parts.add(new FormPart(entry.getKey(), null, entry.getValue().getBytes(StandardCharsets.UTF_8), null));
        }
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            parts.add(new FormPart(entry.getKey(), entry.getValue().getName(), null, entry.getValue()));
        }
        AbstractHttpEntity entity = new AbstractHttpEntity() {
            @Override
            public boolean isRepeatable() {
                // Repeatable because each write rebuilds the headers and reopens the files.
                return true;
            }

            @Override
            public long getContentLength() {
                // Total length is the closing boundary plus every part's header, body and trailing
                // CRLF; writeTo reports progress against this.
                long length = boundary.getClosingBoundary().length();
                for (Part part : parts) {
                    length += part.getContentLength(boundary);
                }
                return length;
            }

            @Override
            public InputStream getContent() throws IOException {
                // The whole body, file contents included, is buffered in memory here.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                writeTo(out);
                return new ByteArrayInputStream(out.toByteArray());
            }

            @Override
            public void writeTo(OutputStream outStream) throws IOException {
                // Cast to int to fit the listener's parameter type.
                final int total = (int) getContentLength();
                OutputStream out = new FilterOutputStream(outStream) {
                    long count;

                    @Override
                    public void write(int b) throws IOException {
                        this.out.write(b);
                        // Single-byte writes are counted as well, so every byte written reaches
                        // the count.
                        transferred(1);
                    }

                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        this.out.write(b, off, len);
                        transferred(len);
                    }

                    // count accumulates over all parts and the closing boundary, so the last call
                    // reports count equal to total when the lengths agree.
                    private void transferred(int len) {
                        count += len;
                        if (progressListener != null) {
                            progressListener.transferred(count, total);
                        }
                    }
                };
                for (Part part : parts) {
                    part.writeTo(out, boundary);
                }
                // The closing boundary after the last part ends the multipart body.
                out.write(boundary.getClosingBoundary().getBytes(StandardCharsets.UTF_8));
                out.flush();
            }

            @Override
            public boolean isStreaming() {
                return false;
            }
        };
        // The boundary named in the content type must match the one written between parts.
        entity.setContentType("multipart/form-data; boundary=" + boundary.getBoundary());
        return entity;
    }

    /**
     * 一个文字参数或一个文件
     */
    private static class FormPart implements Part {
        private final String name;
        private final String fileName;
        /**
         * getEntity sets exactly one of text and file for each part.
         */
        private final byte[] text;
        private final File file;

        FormPart(String name, String fileName, byte[] text, File file) {
            this.name = name;
            this.fileName = fileName;
            this.text = text;
            this.file = file;
        }

        private byte[] header(Boundary boundary) {
            // Example for a text part named a: the starting boundary, Content-Disposition:
            // form-data; name="a", a CRLF, Content-Type: text/plain; charset=UTF-8, then a blank
            // line.
            String header = boundary.getStartingBoundary() + "Content-Disposition: form-data; name=\"" + name + "\"";
            if (file != null) {
                // File parts add the file name and a generic binary content type.
                header += "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream";
            } else {
                header += "\r\nContent-Type: text/plain; charset=UTF-8";
            }
            return (header + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public void writeTo(OutputStream out, Boundary boundary) throws IOException {
            out.write(header(boundary));
            if (file != null) {
                // The file is streamed in 4096-byte chunks and closed even when a write fails.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            } else {
                out.write(text);
            }
            // A CRLF after each body separates it from the next boundary.
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public long getContentLength(Boundary boundary) {
            // Must match writeTo: header bytes, body bytes (file size on disk or text length) and
            // 2 for the CRLF.
            return header(boundary).length + (file != null ? file.length() : text.length) + 2;
        }
    }
}
