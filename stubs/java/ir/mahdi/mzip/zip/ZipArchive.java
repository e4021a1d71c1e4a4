package ir.mahdi.mzip.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Stand-in for the zip archive helper: a small working replacement of the members this app calls (unzip without password). */
public class ZipArchive {
    public ZipArchive() {
    }

    public static void unzip(String zipPath, String destination, String password) {
        // Any non-empty password throws, even for an unencrypted archive; the library applies it
        // to encrypted archives.
        if (password != null && !password.isEmpty()) {
            throw new UnsupportedOperationException("Password-protected archives are not supported");
        }
        new File(destination).mkdirs();
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
            try {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File target = new File(destination, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // The library prints such failures instead of throwing.
            throw new IllegalStateException("Unable to unzip " + zipPath, e);
        }
    }
}
