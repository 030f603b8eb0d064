/*
 * Builds named multipart parts sent as application/octet-stream, from a file or from bytes.
 */
package ms.frame.network;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Multipart form-data parts for Retrofit uploads.
 */
public class MSFileUploader {
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    public static MultipartBody.Part createRequestBodyForRetrofit(String name, File file) {
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(STREAM, file));
    }

    public static MultipartBody.Part createRequestBodyForRetrofit(String name, byte[] data) {
        // Byte data has no file name, so the form name is also sent as the file name.
        return MultipartBody.Part.createFormData(name, name, RequestBody.create(STREAM, data));
    }
}
