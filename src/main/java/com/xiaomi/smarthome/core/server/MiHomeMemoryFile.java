/*
 * saveParcel writes the bytes to a temp file, opens a read-only descriptor on it and deletes the
 * path, so the data lives only as long as the descriptor. writeToParcel sends that descriptor
 * across, the receiving side's constructor reads it back, and readParcel drains it into a fresh
 * Parcel. saveParcel must run first, because writeToParcel and readParcel both use mFd.
 */
package com.xiaomi.smarthome.core.server;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Carries a marshalled Parcel too large for a Binder transaction: the bytes go to a temporary file
 * that is unlinked at once, and only its file descriptor travels in the Bundle.
 */
public class MiHomeMemoryFile implements Parcelable {
    private ParcelFileDescriptor mFd;

    public MiHomeMemoryFile() {
    }

    protected MiHomeMemoryFile(Parcel in) {
        mFd = in.readFileDescriptor();
    }

    public void saveParcel(byte[] bytes) throws IOException {
        File file = File.createTempFile("parcel", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // The descriptor is opened before the delete, which only removes the name; reads still
        // work through the open descriptor.
        mFd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        file.delete();
    }

    /** The saved Parcel, positioned at its start; the caller recycles it. */
    public Parcel readParcel() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // AutoCloseInputStream closes mFd when the try ends, so an instance can be read only once.
        // An I/O failure is rethrown unchecked, since Parcelable callers cannot handle checked
        // exceptions.
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(mFd)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Parcel parcel = Parcel.obtain();
        // The bytes must be output of Parcel.marshall. unmarshall rebuilds the Parcel, and
        // resetting the position lets the caller read it from the start.
        parcel.unmarshall(bytes.toByteArray(), 0, bytes.size());
        parcel.setDataPosition(0);
        return parcel;
    }

    @Override
    public int describeContents() {
        // Tells the framework that this object carries a file descriptor.
        return CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFileDescriptor(mFd.getFileDescriptor());
        // Only when this object is written as a return value does the sender close its own mFd
        // after writing. Otherwise mFd stays open for the holder to close.
        if ((flags & PARCELABLE_WRITE_RETURN_VALUE) != 0) {
            try {
                mFd.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static final Creator<MiHomeMemoryFile> CREATOR = new Creator<MiHomeMemoryFile>() {
        @Override
        public MiHomeMemoryFile createFromParcel(Parcel source) {
            return new MiHomeMemoryFile(source);
        }

        @Override
        public MiHomeMemoryFile[] newArray(int size) {
            return new MiHomeMemoryFile[size];
        }
    };
}
