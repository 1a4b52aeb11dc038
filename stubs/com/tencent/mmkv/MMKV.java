/*
 * Stand-in for MMKV (com.tencent:mmkv), whose JNI library is built for Android's C library and does
 * not load in the JVM. Each store is a properties file named after its id under the root directory,
 * read anew on every call. The LibLoader is kept but never called: there is no native library.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static File root;
    private final File file;

    private MMKV(File file) {
        this.file = file;
    }

    public static void initialize(Context context, String rootDir) {
        root = new File(rootDir);
        root.mkdirs();
    }

    public static void initialize(Context context, String rootDir, LibLoader loader) {
        initialize(context, rootDir);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return new MMKV(new File(root, mmapID));
    }

    public void encode(String key, String value) {
        Properties data = load();
        data.setProperty(key, value);
        save(data);
    }

    public String decodeString(String key) {
        return load().getProperty(key);
    }

    public void clear() {
        save(new Properties());
    }

    private Properties load() {
        Properties data = new Properties();
        if (file.exists()) {
            try (FileReader in = new FileReader(file, StandardCharsets.UTF_8)) {
                data.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return data;
    }

    private void save(Properties data) {
        try (FileWriter out = new FileWriter(file, StandardCharsets.UTF_8)) {
            data.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
