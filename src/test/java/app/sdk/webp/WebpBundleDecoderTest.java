/*
 * Checks how WebpBundleDecoder picks among three recording decoders by the first bytes of a
 * stream. The helper builds the decoder with one Recorder per slot and feeds it a wrapper around
 * the given header. It returns the ids of the Recorders in the order they ran. The first Recorder
 * to run also appends the byte it read, so the list shows which decoder got the stream first and
 * what it saw. The shared calls list is cleared before each decode.
 */
package app.sdk.webp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.ImageVideoWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebpBundleDecoderTest {

    /**
     * Shared by all three Recorders, so its order is the order in which the bundle decoder called
     * them.
     */
    private final List<String> calls = new ArrayList<>();

    /** A decoder that records its call (the first one called also the byte it reads) and decodes nothing. */
    private class Recorder<T> implements ResourceDecoder<T, Object> {
        private final String id;

        Recorder(String id) {
            this.id = id;
        }

        @Override
        public Resource<Object> decode(T source, int width, int height) throws IOException {
            // Only a wrapper is unwrapped to its stream; any other source is used as the stream
            // itself.
            Object in = source instanceof ImageVideoWrapper ? ((ImageVideoWrapper) source).getStream() : source;
            // A byte is read only on the first call, while calls is still empty and the stream is
            // non-null. Later calls and a null stream add just the id.
            calls.add(id + (in == null || !calls.isEmpty() ? "" : (char) ((InputStream) in).read()));
            return null;
        }

        @Override
        public String getId() {
            return id;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<String> decode(byte[] header) throws Exception {
        calls.clear();
        WebpBundleDecoder decoder = new WebpBundleDecoder((ResourceDecoder) new Recorder<ImageVideoWrapper>("bitmap:"),
                (ResourceDecoder) new Recorder<Object>("gif:"), (ResourceDecoder) new Recorder<Object>("webp:"), null);
        // The combined id joins the three ids in gif, bitmap, webp order, not in constructor
        // order.
        assertEquals("gif:bitmap:webp:", decoder.getId());
        ByteArrayInputStream in = header == null ? null : new ByteArrayInputStream(header);
        // Every Recorder returns null, and the assert requires the combined result to be null as
        // well.
        assertNull(decoder.decode(new ImageVideoWrapper(in, null), 0, 0));
        return calls;
    }

    @Test
    public void headerPicksTheDecoderFromTheFirstByteAndEveryMissFallsToTheBitmapDecoder() throws Exception {
        // "GIF89a" begins with 'G', so the gif Recorder runs first and reads 'G', which shows it
        // got the stream from the start. The bitmap Recorder then runs as the fallback. "RIFF"
        // routes to webp the same way. The PNG signature's 0x89 matches neither, so bitmap runs
        // first and reads 0x89. A null stream reaches only bitmap, and no byte is read.
        assertEquals(List.of("gif:G", "bitmap:"), decode("GIF89a".getBytes()));
        assertEquals(List.of("webp:R", "bitmap:"), decode("RIFF....WEBPVP8L".getBytes()));
        assertEquals(List.of("bitmap:" + (char) 0x89), decode(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}));
        assertEquals(List.of("bitmap:"), decode(null));
    }
}
