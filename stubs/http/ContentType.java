// Stand-in for OkHttp's MediaType under another name: hands on to okhttp3.MediaType.
package http;

import okhttp3.MediaType;

public final class ContentType {
    private final MediaType mMediaType;

    private ContentType(MediaType mediaType) {
        mMediaType = mediaType;
    }

    public static ContentType parse(String value) {
        return new ContentType(MediaType.parse(value));
    }
}
