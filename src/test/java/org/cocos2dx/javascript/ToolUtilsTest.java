/*
 * Exercises the file, digest, encoding, unit and image helpers of ToolUtils under Robolectric. The
 * file tests poll because saving may finish after saveFile returns. The image test serves a real
 * PNG from a local HTTP server.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ToolUtilsTest {

    /** Whether this process still has the file open (Linux's /proc/self/fd). */
    private static boolean heldOpen(File file) throws Exception {
        // Each /proc/self/fd entry links to an open file, so canonical paths are compared; this
        // needs Linux.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalFile().equals(file.getCanonicalFile())) return true;
        }
        return false;
    }

    @Test
    public void savedFileReadsBackAndATreeDeletes() throws Exception {
        // Paths are relative to the external storage directory, and the save creates the missing
        // save/dir folders.
        ToolUtils.saveFile("/save/dir/a.txt", "line1\nline2".getBytes("UTF-8"));
        String read = null;
        // Polls for up to 100 × 20 ms = 2 s; readFile joins lines without separators, so
        // line1\nline2 reads back as line1line2.
        for (int i = 0; i < 100 && !"line1line2".equals(read = ToolUtils.readFile("/save/dir/a.txt")); i++) Thread.sleep(20);
        assertEquals("line1line2", read);
        File saved = new File(ToolUtils.getExternalStorageDirectory(), "save/dir/a.txt");
        // Then waits for the writer to close the file, and reads again to check the content stayed
        // whole.
        for (int i = 0; i < 100 && heldOpen(saved); i++) Thread.sleep(20);
        assertEquals("line1line2", ToolUtils.readFile("/save/dir/a.txt"));
        assertFalse(heldOpen(saved));
        assertTrue(ToolUtils.isFileExit("/save/dir/a.txt"));

        ToolUtils.RecursionDeleteFile(new File(ToolUtils.getExternalStorageDirectory(), "save"));
        assertFalse(ToolUtils.isFileExit("/save/dir/a.txt"));
        assertFalse(ToolUtils.isFileExit("/save"));
        // A missing file reads as null.
        assertNull(ToolUtils.readFile("/save/dir/a.txt"));
    }

    @Test
    public void digestsAndEncodingsOfKnownInputs() throws Exception {
        // This is the standard MD5 of abc; the file digest of the same bytes must match it.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ToolUtils.getMD5("abc"));
        File file = new File(ToolUtils.getExternalStorageDirectory(), "abc.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes("UTF-8"));
        }
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ToolUtils.getFileMD5(file));
        assertNull(ToolUtils.getFileMD5(new File(file.getPath() + ".missing")));
        // Lowercase, two hex digits per byte: 0x0a gives 0a and 0xff gives ff.
        assertArrayEquals("0aff".toCharArray(), ToolUtils.encodeHex(new byte[]{0x0a, (byte) 0xff}));
        // Encodes UTF-8: two three-byte characters plus ab make 8 bytes, so 12 characters with one
        // padding sign; null gives an empty string.
        assertEquals("5Lit5paHYWI=", ToolUtils.getBase64("中文ab"));
        assertEquals("", ToolUtils.getBase64(null));
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void unitsRoundToNearestAtTheDisplayDensity() {
        // 440dpi means a density of 2.75. So 10 dp is 27.5 px, which rounds to 28; 28 px is 10.18
        // dp, giving 10; 29 px is 10.55 dp, giving 11.
        assertEquals(28, ToolUtils.dip2px(RuntimeEnvironment.getApplication(), 10));
        assertEquals(10, ToolUtils.px2dip(RuntimeEnvironment.getApplication(), 28));
        assertEquals(11, ToolUtils.px2dip(RuntimeEnvironment.getApplication(), 29));
    }

    @Test
    public void imageFetchDecodesFromAServerAndIsNullWhenNothingAnswers() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 picks a free port, which is read back from the server address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Bitmap bitmap = new ToolUtils().getUrlBitMap("http://127.0.0.1:" + server.getAddress().getPort() + "/img.png");
            assertEquals(3, bitmap.getWidth());
            assertEquals(2, bitmap.getHeight());
        } finally {
            server.stop(0);
        }

        int closedPort;
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // fetch cannot connect and returns null.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(new ToolUtils().getUrlBitMap("http://127.0.0.1:" + closedPort + "/img.png"));
    }
}
