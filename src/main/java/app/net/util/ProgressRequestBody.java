/*
 * Wraps a multipart body for OkHttp so that upload progress can be reported. Content type and
 * length come from the wrapped body. writeTo sends the body's bytes through a forwarding sink,
 * which adds each chunk's size to a running count. It then calls the listener with the bytes
 * written so far and the total before passing the chunk on.
 */
package app.net.util;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public final class ProgressRequestBody extends RequestBody {

    public final Function2<Long, Long, Unit> listener;
    public final MultipartBody body;
    /**
     * Reset at the start of each writeTo, so a repeated write counts from zero.
     */
    public long bytesWritten;

    public ProgressRequestBody(MultipartBody requestBody, Function2<? super Long, ? super Long, Unit> listener) {
        super();
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
        this.body = requestBody;
        this.listener = (Function2) listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Intrinsics.checkParameterIsNotNull(sink, "sink");
        bytesWritten = 0L;
        // The total is whatever the multipart body reports, which OkHttp gives as -1 when a part's
        // length is unknown, and the listener receives that value unchanged.
        long total = contentLength();
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                Intrinsics.checkParameterIsNotNull(source, "source");
                bytesWritten = bytesWritten+byteCount;
                // With no listener, bytes are still counted and forwarded.
                if (listener != null) {
                    // Called before the chunk is forwarded, on the thread performing the write, so
                    // a slow listener slows the upload.
                    listener.invoke(bytesWritten, total);
                }
                super.write(source, byteCount);
            }
        });
        body.writeTo(bufferedSink);
        // The buffered wrapper holds the final bytes until flushed; without this they would not
        // reach the sink and the last progress call would not happen.
        bufferedSink.flush();
    }
}
