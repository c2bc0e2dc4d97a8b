/*
 * Tests that the file bridge for the "com.mopub" package behaves like plain file and stream calls
 * while FilesBridge has that package switched on, and returns neutral values or throws while it is
 * off. Each test flips the static switch through FilesBridge.setFilesEnabled, so the switch is
 * shared state between tests and is reset after each one. Files are made inside the Robolectric
 * application's files directory with file() and read back with read() to see what actually reached
 * the disk.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MoPubFilesBridgeTest {

    private static final String SDK = "com.mopub";
    private final Context context = RuntimeEnvironment.getApplication();
    private final File dir = context.getFilesDir();

    /**
     * Runs after every test, even a failing one; without it an off state left in the static set
     * would leak into the next test.
     */
    @After
    public void switchOn() {
        FilesBridge.setFilesEnabled(SDK, true);
    }

    /**
     * Creates or truncates the file using the default charset; Files.write does not create parent
     * folders, so a name like "q/a.txt" needs its folder made first.
     */
    private File file(String name, String text) throws IOException {
        return Files.write(new File(dir, name).toPath(), text.getBytes()).toFile();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void queriesAnswerWhileOnAndAreNeutralWhileOff() throws IOException {
        File sub = new File(dir, "q");
        sub.mkdir();
        File f = file("q/a.txt", "abc");
        assertTrue(MoPubFilesBridge.fileExists(f));
        assertEquals(3, MoPubFilesBridge.fileLength(f));
        assertEquals("a.txt", MoPubFilesBridge.fileGetName(f));
        assertEquals(f.getPath(), MoPubFilesBridge.fileGetPath(f));
        // While on, listFiles on a plain file gives null, as File.listFiles does; while off, the
        // same call is expected to give an empty array instead.
        assertArrayEquals(new File[] {f}, MoPubFilesBridge.fileListFiles(sub));
        assertNull(MoPubFilesBridge.fileListFiles(f));

        FilesBridge.setFilesEnabled(SDK, false);
        assertFalse(MoPubFilesBridge.fileExists(f));
        assertEquals(0, MoPubFilesBridge.fileLength(f));
        // Off answers are empty strings and zero rather than null, so callers need no null checks.
        assertEquals("", MoPubFilesBridge.fileGetName(f));
        assertEquals("", MoPubFilesBridge.fileGetPath(f));
        assertEquals(0, MoPubFilesBridge.fileListFiles(sub).length);
        assertEquals(0, MoPubFilesBridge.fileListFiles(f).length);
    }

    @Test
    public void changesReachTheDiskOnlyWhileOn() throws IOException {
        File f = file("a.txt", "abc");
        File moved = new File(dir, "b.txt");
        File sub = new File(dir, "x/y");
        FilesBridge.setFilesEnabled(SDK, false);
        // Every change is expected to report false and leave the disk untouched while off, which
        // the two checks that follow confirm.
        assertFalse(MoPubFilesBridge.fileMkdirs(sub));
        assertFalse(MoPubFilesBridge.fileRenameTo(f, moved));
        assertFalse(MoPubFilesBridge.fileDelete(f));
        assertFalse(sub.exists());
        assertTrue(f.exists());

        FilesBridge.setFilesEnabled(SDK, true);
        assertTrue(MoPubFilesBridge.fileMkdirs(sub));
        assertTrue(sub.isDirectory());
        assertTrue(MoPubFilesBridge.fileRenameTo(f, moved));
        assertEquals("abc", read(moved));
        assertTrue(MoPubFilesBridge.fileDelete(moved));
        assertFalse(f.exists() || moved.exists());
    }

    @Test
    public void openFileOutputWritesIntoFilesDirOnlyWhileOn() throws IOException {
        try (FileOutputStream out = MoPubFilesBridge.contextOpenFileOutput(context, "c.txt", Context.MODE_PRIVATE)) {
            out.write("hi".getBytes());
        }
        assertEquals("hi", read(new File(dir, "c.txt")));

        FilesBridge.setFilesEnabled(SDK, false);
        // A refused open is expected to throw the same exception type as a missing file and to
        // create nothing.
        assertThrows(FileNotFoundException.class,
                () -> MoPubFilesBridge.contextOpenFileOutput(context, "d.txt", Context.MODE_PRIVATE));
        assertFalse(new File(dir, "d.txt").exists());
    }

    @Test
    public void outputStreamsWriteWhileOnAndRefuseWhileOff() throws IOException {
        File f = file("o.txt", "old");
        // The plain constructor truncates "old", then "ab" is written; the append constructor adds
        // "cd", giving "abcd".
        try (FileOutputStream out = MoPubFilesBridge.fileOutputStreamCtor(f)) {
            MoPubFilesBridge.fileOutputStreamWrite(out, "ab".getBytes());
        }
        try (FileOutputStream out = MoPubFilesBridge.fileOutputStreamCtor(f, true)) {
            MoPubFilesBridge.fileOutputStreamWrite(out, "cd".getBytes());
            // Turning the switch off mid-stream makes the next write on this already open stream
            // throw, so "ef" never lands.
            FilesBridge.setFilesEnabled(SDK, false);
            assertThrows(IOException.class, () -> MoPubFilesBridge.fileOutputStreamWrite(out, "ef".getBytes()));
        }
        assertThrows(FileNotFoundException.class, () -> MoPubFilesBridge.fileOutputStreamCtor(f));
        assertThrows(FileNotFoundException.class, () -> MoPubFilesBridge.fileOutputStreamCtor(f, true));
        assertEquals("abcd", read(f));
    }

    @Test
    public void inputStreamReadsOnlyWhileOn() throws IOException {
        File f = file("i.txt", "xyz");
        try (FileInputStream in = MoPubFilesBridge.fileInputStreamCtor(f)) {
            assertEquals("xyz", new String(in.readAllBytes()));
        }
        assertThrows(FileNotFoundException.class, () -> MoPubFilesBridge.fileInputStreamCtor(new File(dir, "none")));

        FilesBridge.setFilesEnabled(SDK, false);
        assertThrows(FileNotFoundException.class, () -> MoPubFilesBridge.fileInputStreamCtor(f));
    }

    @Test
    public void printWriterIsBuiltEvenWhileOff() {
        FilesBridge.setFilesEnabled(SDK, false);
        StringWriter sink = new StringWriter();
        MoPubFilesBridge.printWriterCtor(sink).append("ok").flush();
        assertEquals("ok", sink.toString());
    }

    @Test
    public void refusedCallIsLoggedAtDebug() {
        FilesBridge.setFilesEnabled(SDK, false);
        MoPubFilesBridge.fileExists(dir);
        // The debug line is expected to end with the called method written as a JVM descriptor.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                item -> item.type == Log.DEBUG && item.msg.endsWith("MoPubFilesBridge;->fileExists(Ljava/io/File;)Z")));
    }

    @Test
    public void turningAnotherPackageOffLeavesMoPubOn() {
        // The switch is keyed by package, so switching off another key must not affect MoPub; it
        // is switched back on here because @After only resets SDK.
        FilesBridge.setFilesEnabled("com.other", false);
        assertTrue(MoPubFilesBridge.fileExists(dir));
        FilesBridge.setFilesEnabled("com.other", true);
    }
}
