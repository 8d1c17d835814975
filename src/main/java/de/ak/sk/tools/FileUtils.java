/*
 * Reads and writes text files in ISO-8859-1 and copies streams, including copying an Android asset
 * into a target directory. leseZeilenAusTextdatei returns every line that is not blank and does
 * not start with '#', while schreibeTextDatei writes in the same charset, so what it writes can be
 * read back unchanged. copyFileFromAssets hands the byte copying to copyFile and closes both
 * streams itself.
 */
package de.ak.sk.tools;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

public class FileUtils {

    public static ArrayList<String> leseZeilenAusTextdatei(InputStream eingabe) throws IOException {
        BufferedReader reader = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(eingabe, "ISO-8859-1");
            reader = new BufferedReader(inputStreamReader);
            String zeile;
            ArrayList<String> alleValues = new ArrayList<String>();
            while ((zeile = reader.readLine()) != null) {
                try {
                    // trim is used only for the test; the stored line keeps its whitespace, so "
                    // # x" is dropped and "  a " is kept as is.
                    if (zeile.trim().length() != 0 && !zeile.trim().startsWith("#")) {
                        alleValues.add(zeile);
                    }
                } catch (Exception e) {
                    // A line that fails here is printed and skipped; reading continues.
                    e.printStackTrace();
                }
            }
            return alleValues;
        } finally {
            // Errors on close are swallowed so they cannot replace the returned list or an
            // exception from reading.
            if (reader != null) try { reader.close(); } catch (Exception e) {}
        }
    }

    public static void schreibeTextDatei(File datei, String daten)
            throws IOException {

        Writer writer = null;
        try {
            // false overwrites any existing content instead of appending. Encoded as ISO-8859-1,
            // the charset that leseZeilenAusTextdatei reads.
            writer = new OutputStreamWriter(new FileOutputStream(datei, false), "ISO-8859-1");
            writer.write(daten);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }



    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read.
     * Neither stream is closed or flushed here; the caller owns both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static File copyFileFromAssets(String sourcePath, String filename, AssetManager assets, File targetDir) {
        InputStream in = null;
        OutputStream out = null;
        File file = null;
        try {
            in = assets.open(sourcePath + "/" + filename);
            file = new File(targetDir, filename);
            out = new FileOutputStream(file);
            copyFile(in, out);
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + filename, e);
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
        return file;
    }

}
