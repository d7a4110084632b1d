/*
 * Checks the file-handling bridge APIs against the real files directory that Robolectric gives the
 * app. base.Asset reads and copies assets, base.Download works on absolute paths, and base.File
 * works on paths relative to files/data. Each API is also driven with paths that climb out of
 * files/data and must be refused, leaving nothing written or removed outside it.
 */
package com.pi.api.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.pi.Page;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.jpountz.lz4.LZ4FrameOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {
    /**
     * A fresh page per test; it also starts the app, which sets up the files directory.
     */
    private final Page page = Page.open();
    /**
     * The files/data directory, which relative paths resolve against and which every API keeps its
     * writes inside.
     */
    private final File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data");

    /**
     * Returns only the answer's numeric code: 0 for success, 2 for a refused or failed file job,
     * and -99 for a failure the bridge itself reports.
     */
    private int code(String api, String method, Object... args) throws Exception {
        return page.call(api, method, args).getInt("code");
    }

    private static String base64(byte[] bytes) {
        // NO_WRAP keeps the output on one line, so it can be compared with the answer's data
        // string character by character.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Reads an asset straight from the activity's AssetManager, giving the expected bytes to
     * compare answers against.
     */
    private byte[] asset(String path) throws IOException {
        return page.activity.getAssets().open(path).readAllBytes();
    }

    @Test
    public void assetJobs() throws Exception {
        // The source "index.html" is compared with the asset app/main/index.html, while the
        // destination is relative to files/data.
        assertEquals(0, code("base.Asset", "copyAssetToData", "index.html", "copy/index.html"));
        assertEquals(new String(asset("app/main/index.html"), StandardCharsets.UTF_8), read(new File(data, "copy/index.html")));
        // A destination that climbs out with ".." is refused with the message "invalid path", and
        // the asserts that follow confirm nothing was written in the parent.
        assertEquals("invalid path", page.call("base.Asset", "copyAssetToData", "index.html", "../out.html").getString("msg"));
        assertFalse(new File(data.getParentFile(), "out.html").exists());
        assertEquals(2, code("base.Asset", "copyAssetToData", "missing.html", "missing.html"));
        // A regular file named blocker stands where a directory would have to be, so writing
        // blocker/index.html fails with code 2.
        assertTrue(new File(data, "blocker").createNewFile());
        assertEquals(2, code("base.Asset", "copyAssetToData", "index.html", "blocker/index.html"));

        // Unlike copyAssetToData, these take the asset path from the assets root.
        assertEquals(base64(asset("app/cfg.json")), page.call("base.Asset", "getBase64FromAsset", "app/cfg.json").getString("data"));
        assertTrue(page.call("base.Asset", "getStringFromAsset", "app/cfg.json").getString("data").contains("first_app"));
        assertEquals("file not found", page.call("base.Asset", "getStringFromAsset", "missing.json").getString("msg"));
    }

    @Test
    public void downloadJobs() throws Exception {
        String dir = data.getPath();
        // "hello" is five bytes, which is the size stat must report below.
        assertEquals(0, code("base.Download", "writeFile", dir + "/a.txt", base64("hello".getBytes())));
        assertEquals(0, code("base.Download", "access", dir + "/a.txt"));
        assertEquals(2, code("base.Download", "access", dir + "/none.txt"));
        assertEquals(0, code("base.Download", "copyFile", dir + "/a.txt", dir + "/b.txt"));
        assertEquals("hello", read(new File(data, "b.txt")));

        // readdir answers a JSON array of names as a string. a.txt and b.txt are the only entries
        // at this point.
        JSONArray names = new JSONArray(page.call("base.Download", "readdir", dir).getString("data"));
        assertEquals(2, names.length());
        JSONObject stat = new JSONObject(page.call("base.Download", "stat", dir + "/a.txt").getString("data"));
        assertEquals(5, stat.getInt("size"));
        assertFalse(stat.getBoolean("isDirectory"));
        assertEquals(new File(data, "a.txt").lastModified(), stat.getLong("lastModified"));
        assertEquals(2, code("base.Download", "stat", dir + "/none.txt"));

        // rename creates the missing sub directory for its target.
        assertEquals(0, code("base.Download", "rename", dir + "/b.txt", dir + "/sub/c.txt"));
        assertEquals("hello", read(new File(data, "sub/c.txt")));
        assertEquals(0, code("base.Download", "unlink", dir + "/a.txt"));
        // Unlinking the same path a second time finds nothing and answers 2.
        assertEquals(2, code("base.Download", "unlink", dir + "/a.txt"));

        // mkdir takes a relative path and creates both levels.
        assertEquals(0, code("base.Download", "mkdir", "made/deep"));
        assertTrue(new File(data, "made/deep").isDirectory());
        // sub still holds c.txt, so rmdir here removes a directory together with its content.
        assertEquals(0, code("base.Download", "rmdir", dir + "/sub"));
        assertFalse(new File(data, "sub").exists());

        // readFile with a relative path reads the asset, not a file under files/data.
        assertEquals(base64(asset("app/cfg.json")), page.call("base.Download", "readFile", "app/cfg.json").getString("data"));

        // A file beside files/data is created to check that existing outside files can be neither
        // deleted nor moved.
        File outside = new File(data.getParentFile(), "out.txt");
        assertEquals(2, code("base.Download", "writeFile", dir + "/../out.txt", base64("x".getBytes())));
        assertFalse(outside.exists());
        assertTrue(outside.createNewFile());
        assertEquals(2, code("base.Download", "unlink", outside.getPath()));
        assertEquals(2, code("base.Download", "rename", outside.getPath(), dir + "/in.txt"));
        assertTrue(outside.exists());
    }

    @Test
    public void readLz4FileDecompressesAFrameAndFailsOnBadInput() throws Exception {
        byte[] original = "pi pi pi pi pi pi pi pi".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // Closing the stream writes the frame's end mark, so the bytes are complete before they
        // are stored.
        try (LZ4FrameOutputStream out = new LZ4FrameOutputStream(frame)) {
            out.write(original);
        }
        File file = new File(data, "a.lz4");
        // files/data may not exist yet in a fresh run, and Files.write does not create parents.
        data.mkdirs();
        Files.write(file.toPath(), frame.toByteArray());
        assertEquals(base64(original), page.call("base.Download", "readLz4File", file.getPath()).getString("data"));

        // The raw text is not an LZ4 frame, so decompression throws, and the bridge answers -99.
        Files.write(file.toPath(), original);
        assertEquals(-99, code("base.Download", "readLz4File", file.getPath()));
    }

    @Test
    public void fileJobsStayInsideData() throws Exception {
        // base.File paths are relative to files/data, and the notes parent directory is created
        // for the write.
        assertEquals(0, code("base.File", "writeFile_string", "notes/a.txt", "text"));
        assertEquals("text", read(new File(data, "notes/a.txt")));
        byte[] bytes = {1, 2, 3};
        assertEquals(0, code("base.File", "writeFile_byte", "b.bin", base64(bytes)));
        assertArrayEquals(bytes, Files.readAllBytes(new File(data, "b.bin").toPath()));
        // Both write methods refuse a path with "..", answering 2.
        assertEquals(2, code("base.File", "writeFile_byte", "../b.bin", base64(bytes)));
        assertEquals(2, code("base.File", "writeFile_string", "../a.txt", "text"));
        assertFalse(new File(data.getParentFile(), "b.bin").exists());

        // Here the path is absolute. The second argument is the number 0, the type the method
        // requires, as PiBridgeTest's failing call with a string shows.
        String encoded = page.call("base.File", "getBase64FromLocalFile", data + "/b.bin", 0).getString("data");
        // Base64.DEFAULT decoding also accepts unwrapped input, so the test does not depend on how
        // the answer was wrapped.
        assertArrayEquals(bytes, Base64.decode(encoded, Base64.DEFAULT));

        // deleteMore takes a JSON array string of paths and removes directories together with
        // their files.
        page.call("base.File", "deleteMore", new JSONArray().put(data + "/notes").put(data + "/b.bin").toString());
        assertFalse(new File(data, "notes").exists());
        assertFalse(new File(data, "b.bin").exists());
    }
}
