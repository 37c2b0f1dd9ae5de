package com.valdalix.stick.meecaastickapp.utils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Multipart pieces for the Retrofit uploads and a blocking file download (call it off the main
 * thread).
 */
public final class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpUtils() {
    }

    public static RequestBody createPartFromString(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }

    public static RequestBody createPartFromObject(Object value) {
        return createPartFromString(String.valueOf(value));
    }

    public static MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }

    /** Saves url's body to file; false on an HTTP error or an I/O failure. */
    public static boolean downloadFile(String url, File file) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(response.body().source());
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
