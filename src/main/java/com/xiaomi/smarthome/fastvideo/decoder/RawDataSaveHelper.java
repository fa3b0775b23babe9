/*
 * Streams raw byte chunks into one file: a subclass or caller sets mFileName, calls init to
 * prepare the path and open the stream, then calls write repeatedly and finally close. Open and
 * write failures are printed and swallowed, so writes do nothing when the stream never opened.
 */
package com.xiaomi.smarthome.fastvideo.decoder;

import util.GlImage;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RawDataSaveHelper {

    protected String     mFileName;
    protected FileOutputStream fileOutputStream;

    public void close() {
        if (fileOutputStream == null) {
            return;
        }

        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void init() {
        try {
            GlImage.prepareFile(mFileName);
            fileOutputStream = new FileOutputStream(mFileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void write(byte[] data) {
        if (fileOutputStream == null)
            return;
        try {
            fileOutputStream.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
