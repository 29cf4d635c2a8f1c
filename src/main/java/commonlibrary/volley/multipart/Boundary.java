/*
 * Makes one random multipart boundary per instance, four dashes plus a UUID's 32 hex digits, and
 * builds the part-start and closing lines from it.
 */
package commonlibrary.volley.multipart;

import java.util.UUID;

/**
 * multipart/form-data 的分隔符
 */
public class Boundary {
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

    public String getBoundary() {
        return boundary;
    }

    /** 每个部分开头的分隔行 */
    public String getStartingBoundary() {
        return "--" + boundary + "\r\n";
    }

    /** 结尾的分隔行 */
    public String getClosingBoundary() {
        return "--" + boundary + "--\r\n";
    }
}
