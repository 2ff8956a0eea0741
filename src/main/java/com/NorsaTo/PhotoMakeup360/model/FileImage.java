/*
 * Describes one media item (a photo, video, app or music track) or a file in transfer, and turns
 * its numbers into display text. Each convenience constructor chains into the full one, so any
 * field it doesn't take stays zero or null. Instances cross Android components as Parcelables, and
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order.
 * The display getters format duration and byte counts through the shared AppUtilityMethods
 * singleton, and getPercentage reports transfer progress.
 */
package com.NorsaTo.PhotoMakeup360.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.NorsaTo.PhotoMakeup360.utility.AppUtilityMethods;

public class FileImage implements Parcelable {
    /**
     * Values meant for fileType; the constructors store whatever string is passed without checking
     * it against these.
     */
    public static final String TYPE_PHOTO = "TYPE_PHOTO";
    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    public static final String TYPE_APP = "TYPE_APP";
    public static final String TYPE_MUSIC = "TYPE_MUSIC";

    public long id;
    public String name;
    public long createdDate;
    public String path;
    public String folderName;
    public long duration;
    public long size;
    public String fileType;
    public Drawable appIcon;
    public boolean isSelected;
    /**
     * Bytes handled so far and the expected total; only the six-argument constructor sets
     * totalFileBytes, and getPercentage divides one by the other.
     */
    public long transferedFileBytes;
    public long totalFileBytes;
    public String fileNameToSave;
    public int width;
    public int height;
    public String titleTrack;
    public String albumArt;
    public String artist;

    /**
     * Set in the full constructor, which every other public constructor reaches, and again in the
     * Parcel constructor, because each display getter calls it.
     */
    private AppUtilityMethods appUtilityMethods;

    public FileImage(String fileType, long id, String name, long createdDate, String path, String folderName, long duration, long size, int width, int height) {
        appUtilityMethods = AppUtilityMethods.getInstance();
        this.id = id;
        this.name = name;
        this.createdDate = createdDate;
        this.path = path;
        this.folderName = folderName;
        this.duration = duration;
        this.size = size;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
    }

    public FileImage(String fileType, long id, String name, long createdDate, String path, String folderName, long duration, long size) {
        this(fileType, id, name, createdDate, path, folderName, duration, size, 0, 0);
    }

    /**
     * Music variant: delegates with folderName null and duration zero, then fills in the track
     * fields.
     */
    public FileImage(String fileType, long id, String name, long createdDate, String path, String titleTrack, String albumArt, String artist, long size) {
        this(fileType, id, name, createdDate, path, null, 0, size);
        this.titleTrack = titleTrack;
        this.albumArt = albumArt;
        this.artist = artist;
    }

    public FileImage(String fileType, String name, Drawable appIcon, String path, long size) {
        this(fileType, 0, name, 0, path, null, 0, size);
        this.appIcon = appIcon;
    }

    public FileImage(String fileType, String name, String path, long size) {
        this(fileType, 0, name, 0, path, null, 0, size);
    }

    /**
     * Describes an incoming transfer: id and size stay zero and path stays null, while the track
     * fields pass through the music constructor.
     */
    public FileImage(String fileType, String name, long totalFileBytes, String fileNameToSave, String titleTrack, String artist) {
        this(fileType, 0, name, 0, null, titleTrack, null, artist, 0);
        this.totalFileBytes = totalFileBytes;
        this.fileNameToSave = fileNameToSave;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field by field; duration, appIcon, the
        // transfer counters and the track fields are not written, so they come back as zero or
        // null after unparcelling.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(createdDate);
        dest.writeString(path);
        dest.writeString(folderName);
        dest.writeLong(size);
        dest.writeString(fileType);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    private FileImage(Parcel in) {
        appUtilityMethods = AppUtilityMethods.getInstance();
        id = in.readLong();
        name = in.readString();
        createdDate = in.readLong();
        path = in.readString();
        folderName = in.readString();
        size = in.readLong();
        fileType = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Parcelable.Creator<FileImage> CREATOR = new Parcelable.Creator<FileImage>() {
        public FileImage createFromParcel(Parcel source) {
            return new FileImage(source);
        }

        public FileImage[] newArray(int size) {
            return new FileImage[size];
        }
    };

    public String getDuration() {
        return appUtilityMethods.convertMillisecondsToHours(duration);
    }

    public String getSize() {
        return convertData(size);
    }

    public String getTotalFileBytes() {
        return convertData(totalFileBytes);
    }

    public String getTransferedFileBytes() {
        return convertData(transferedFileBytes);
    }

    public int getPercentage() {
        // A zero total returns 0 instead of dividing by zero; multiplying before dividing keeps
        // integer precision, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
        return totalFileBytes == 0 ? 0 : (int) ((transferedFileBytes * 100) / totalFileBytes);
    }

    private String convertData(long data) {
        return appUtilityMethods.getHumanReadableSize(data);
    }
}
