/*
 * Wraps java.io file operations and Context.openFileOutput behind one switch. Each wrapper logs
 * its JVM-style method signature through Logger, then asks FilesBridge.isFilesEnabled with the
 * same package key, and forwards to the real call only when it says yes. When the switch is off,
 * query methods return neutral values (false, empty string, zero, empty array), while stream
 * openers and writes throw. Callers therefore see an ordinary I/O outcome rather than a special
 * error. The methods share no state, and the switch is read afresh on every call.
 */
package com.safedk.android.internal.partials;

import android.content.Context;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public class MoPubFilesBridge {


    // ####################### File Methods ####################

    public static boolean fileDelete(File targetInstance) {
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->fileDelete(Ljava/io/File;)Z");
        // A blocked delete returns false, the same as a failed delete, so the caller cannot tell
        // the two apart.
        return FilesBridge.isFilesEnabled("com.mopub") ? targetInstance.delete() : false;
    }

    public static boolean fileExists(File targetInstance) {
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->fileExists(Ljava/io/File;)Z");
        return FilesBridge.isFilesEnabled("com.mopub") ? targetInstance.exists() : false;
    }

    public static String fileGetName(File targetInstance) {
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        // When blocked, new String() yields "", which is also what a File built from an empty path
        // would report.
        return FilesBridge.isFilesEnabled("com.mopub") ? targetInstance.getName() : new String();
    }

    public static String fileGetPath(File targetInstance) {
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");
        return FilesBridge.isFilesEnabled("com.mopub") ? targetInstance.getPath() : new String();
    }
    public static long fileLength(File targetInstance) {
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->fileLength(Ljava/io/File;)J");
        // Zero matches what File.length reports for a missing file, so a blocked call looks like
        // an absent one.
        return FilesBridge.isFilesEnabled("com.mopub") ? targetInstance.length() : 0;
    }

    public static File[] fileListFiles(File targetInstance) {
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        // When enabled, listFiles can still return null for a non-directory or an I/O error,
        // whereas the blocked branch gives a non-null empty array. Callers must therefore handle
        // both.
        return FilesBridge.isFilesEnabled("com.mopub") ? targetInstance.listFiles() : new File[0];
    }

    public static boolean fileMkdirs(File targetInstance) {
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        return FilesBridge.isFilesEnabled("com.mopub") ? targetInstance.mkdirs() : false;
    }

    public static boolean fileRenameTo(File targetInstance, File newPath) {
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");
        // Both the source and the target are gated by the single check on the package key; newPath
        // is not checked separately.
        return FilesBridge.isFilesEnabled("com.mopub") ? targetInstance.renameTo(newPath) : false;
    }

    public static PrintWriter printWriterCtor(Writer writer){
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");
        // This is the only wrapper here that never consults FilesBridge; it always builds the
        // PrintWriter.
        return new PrintWriter(writer);
    }

    // ####################### OutputStream Methods ####################

    public static FileOutputStream contextOpenFileOutput(Context targetInstance, String name, int mode) throws FileNotFoundException {
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");
        // FileNotFoundException fits the declared throws clause, so call sites written for
        // openFileOutput handle a blocked call with their existing catch.
        if (!FilesBridge.isFilesEnabled("com.mopub")) {
            throw new FileNotFoundException();
        }
        return targetInstance.openFileOutput(name, mode);
    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled("com.mopub")) {
            throw new FileNotFoundException();
        }
        return new FileOutputStream(file);
    }

    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");
        // This works like the one-argument constructor. With append true, writes go to the end of
        // an existing file instead of truncating it.
        if (!FilesBridge.isFilesEnabled("com.mopub")) {
            throw new FileNotFoundException();
        }
        return new FileOutputStream(file, append);
    }

    public static void fileOutputStreamWrite(FileOutputStream targetInstance, byte[] buffer) throws IOException {
        Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        // The switch is checked on every write, so a stream opened while enabled can still fail
        // here with a bare IOException if the switch turns off later.
        if (!FilesBridge.isFilesEnabled("com.mopub")) {
            throw new IOException();
        }
        targetInstance.write(buffer);
    }

    // ####################### InputStream Methods ####################

    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
      Logger.d("MoPubFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/MoPubFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        // A blocked read surfaces as FileNotFoundException, the same as a missing file, so callers
        // that treat a missing file as "no cached data" take that path.
        if (!FilesBridge.isFilesEnabled("com.mopub")) {
            throw new FileNotFoundException();
        }
        return new FileInputStream(file);
    }
}
