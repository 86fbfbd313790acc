// Stand-in for afinal's net.tsz.afinal.http.AjaxParams (library not served).
// Holds string params (null values dropped) and files; FinalHttp sends them form-urlencoded
// (UTF-8), or multipart/form-data as soon as a file is held.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private static final String CRLF = "\r\n";

    /**
     * Both maps keep insertion order, so fields and then files go out in the order they were put.
     * afinal's own AjaxParams keeps its params in ConcurrentHashMap, whose iteration order does
     * not follow the order of the put calls.
     */
    private final Map<String, String> strings = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private final String boundary = "----AjaxParams" + Long.toHexString(System.nanoTime());

    public AjaxParams() {
    }

    /** 值为 null 的参数不发送 */
    public void put(String key, String value) {
        if (key != null && value != null) {
            strings.put(key, value);
        }
    }

    /** 文件按 key 作为表单字段名上传 */
    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(file == null ? "null" : file.getPath());
        }
        if (key != null) {
            files.put(key, file);
        }
    }

    // ---- 以下供 FinalHttp 发送请求用 ----

    /** 请求体的 Content-Type */
    public String getContentType() {
        if (files.isEmpty()) {
            return "application/x-www-form-urlencoded; charset=UTF-8";
        }
        return "multipart/form-data; boundary=" + boundary;
    }

    /** 写出请求体 */
    public void writeTo(OutputStream out) throws IOException {
        if (files.isEmpty()) {
            out.write(toString().getBytes("UTF-8"));
            return;
        }
        for (Map.Entry<String, String> e : strings.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append("--").append(boundary).append(CRLF);
            sb.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"").append(CRLF);
            sb.append("Content-Type: text/plain; charset=UTF-8").append(CRLF).append(CRLF);
            sb.append(e.getValue()).append(CRLF);
            out.write(sb.toString().getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            File file = e.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type == null) {
                type = "application/octet-stream";
            }
            StringBuilder sb = new StringBuilder();
            sb.append("--").append(boundary).append(CRLF);
            sb.append("Content-Disposition: form-data; name=\"").append(e.getKey())
                    .append("\"; filename=\"").append(file.getName()).append("\"").append(CRLF);
            sb.append("Content-Type: ").append(type).append(CRLF).append(CRLF);
            out.write(sb.toString().getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                in.transferTo(out);
            } finally {
                in.close();
            }
            out.write(CRLF.getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
    }

    /** 字符串参数的 form-urlencoded 形式 */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : strings.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
