/*
 * Holds metadata for one file or directory, either scanned from local storage or parsed from a
 * JSON listing, and can be passed between components as a Parcelable. Local entries are built by
 * getFileInfo(File); the path and Cursor overloads resolve to it and return null when nothing
 * exists. Remote entries come from parseFromJson, which joins the parent path and the entry name.
 * writeToParcel and CREATOR must read and write fields in the same order.
 */
package com.xiaomi.smarthome.library.file;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FileInfo implements Parcelable {
    private boolean mIsLocal;
    private boolean mIsDirectory;
    private boolean mIsShared;
    private boolean mIsHidden;
    private int mCount;
    private long mSize;
    private long mModifiedDate;
    private String mPath;
    private String mName;
    private String mSyncStatus;
    private boolean mHasThumb;

    public int count() {
        return mCount;
    }

    public boolean hasThumb() {
        return mHasThumb;
    }

    public boolean isDirectory() {
        return mIsDirectory;
    }

    public boolean isHidden() {
        return mIsHidden;
    }

    public boolean isLocal() {
        return mIsLocal;
    }

    public boolean isShared() {
        return mIsShared;
    }

    public long modifiedDate() {
        return mModifiedDate;
    }

    public String name() {
        return mName;
    }

    public String path() {
        return mPath;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setHasThumb(boolean hasThumb) {
        mHasThumb = hasThumb;
    }

    public void setIsDirectory(boolean directory) {
        mIsDirectory = directory;
    }

    public void setIsHidden(boolean hidden) {
        mIsHidden = hidden;
    }

    public void setIsLocal(boolean local) {
        mIsLocal = local;
    }

    public void setIsShared(boolean shared) {
        mIsShared = shared;
    }

    public void setModifiedDate(long modifiedDate) {
        mModifiedDate = modifiedDate;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public void setSyncStatus(String syncStatus) {
        mSyncStatus = syncStatus;
    }

    public long size() {
        return mSize;
    }

    public String syncStatus() {
        return mSyncStatus;
    }

    /**
     * Reads column index 1 of the cursor's current row as a file path; the result is null for a
     * null or empty cursor, or when that path no longer exists.
     */
    public static FileInfo getFileInfo(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        return FileInfo.getFileInfo(cursor.getString(1));
    }

    /**
     * "name", "type", "modifyTime", "itemsCount" and "size" are required and throw JSONException
     * if missing; the three optional flags default to false.
     */
    public static FileInfo parseFromJson(String parentPath, JSONObject json) throws JSONException {
        FileInfo fileInfo = new FileInfo();
        fileInfo.mIsLocal = false;
        fileInfo.mName = json.getString("name");
        // Only type 1 marks a directory; any other value leaves it a file.
        if (json.getInt("type") == 1) {
            fileInfo.mIsDirectory = true;
        }
        // The value is multiplied by 1000, e.g. 1600 becomes 1600000.
        fileInfo.mModifiedDate = json.getLong("modifyTime") * 1000;
        fileInfo.mCount = json.getInt("itemsCount");
        fileInfo.mSize = json.getLong("size");
        fileInfo.mHasThumb = json.optBoolean("canHasThumb");
        fileInfo.mIsHidden = json.optBoolean("ishidden");
        fileInfo.mIsShared = json.optBoolean("isShared");
        // Avoids a doubled separator: parent "/a/" with name "b" gives "/a/b", and parent "/a"
        // also gives "/a/b".
        if (parentPath.endsWith(File.separator)) {
            fileInfo.mPath = parentPath + fileInfo.mName;
        } else {
            fileInfo.mPath = parentPath + File.separator + fileInfo.mName;
        }

        return fileInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as bytes 1 or 0; createFromParcel reads any nonzero byte as true.
        dest.writeByte((byte) (mIsLocal ? 1 : 0));
        dest.writeByte((byte) (mIsDirectory ? 1 : 0));
        dest.writeInt(mCount);
        dest.writeString(mPath);
        dest.writeString(mName);
        dest.writeLong(mSize);
        dest.writeLong(mModifiedDate);
        dest.writeByte((byte) (mIsHidden ? 1 : 0));
        dest.writeByte((byte) (mHasThumb ? 1 : 0));
        dest.writeString(mSyncStatus);
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }

        @Override
        public FileInfo createFromParcel(Parcel in) {
            FileInfo fileInfo = new FileInfo();
            // Reads fields in exactly the order writeToParcel wrote them; changing one side
            // without the other shifts every later field.
            fileInfo.mIsLocal = in.readByte() != 0;
            fileInfo.mIsDirectory = in.readByte() != 0;
            fileInfo.mCount = in.readInt();
            fileInfo.mPath = in.readString();
            fileInfo.mName = in.readString();
            fileInfo.mSize = in.readLong();
            fileInfo.mModifiedDate = in.readLong();
            fileInfo.mIsHidden = in.readByte() != 0;
            fileInfo.mHasThumb = in.readByte() != 0;
            fileInfo.mSyncStatus = in.readString();
            return fileInfo;
        }
    };

    public static FileInfo getFileInfo(String path) {
        File filePath = new File(path);
        if (!filePath.exists()) {
            return null;
        }
        return FileInfo.getFileInfo(filePath);
    }

    public static FileInfo getFileInfo(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInfo fileInfo = new FileInfo();
        // Local entries are always marked unshared.
        fileInfo.setIsLocal(true);
        fileInfo.setIsDirectory(file.isDirectory());
        fileInfo.setCount(FileUtil.getFileCount(file));
        fileInfo.setPath(file.getAbsolutePath());
        fileInfo.setName(FileUtil.getNameFromFilePath(file.getAbsolutePath()));
        fileInfo.setSize(file.length());
        fileInfo.setModifiedDate(file.lastModified());
        fileInfo.setIsHidden(file.isHidden());
        fileInfo.setIsShared(false);
        // The extension is compared case-insensitively, so "PNG" and "png" both mark the entry as
        // having a thumbnail; any other extension, directories included, gets false.
        String type = FileUtil.getExtensionFromFileName(fileInfo.name());
        if (type.equalsIgnoreCase("jpg")
                || type.equalsIgnoreCase("jpeg")
                || type.equalsIgnoreCase("gif")
                || type.equalsIgnoreCase("png")
                || type.equalsIgnoreCase("bmp")
                || type.equalsIgnoreCase("wbmp")) {
            fileInfo.setHasThumb(true);
        } else {
            fileInfo.setHasThumb(false);
        }
        return fileInfo;
    }
}
