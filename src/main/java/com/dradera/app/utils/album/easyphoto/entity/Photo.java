/*
 * Media item that can cross Intent and Bundle boundaries through Parcelable and sit in a
 * multi-type list adapter through MultiItemEntity. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so a field added to one must be added to the other
 * at the same position.
 */
package com.dradera.app.utils.album.easyphoto.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dradera.app.model.AdThirdModel;

/**
 * 相册中的一张图片（或视频）。选图结果以 "keyOfEasyPhotosResult" 放进 Intent 返回。
 * itemType 为 1 时是插在相册里的广告位，adThirdModel 不随 Parcel 传递
 */
public class Photo implements Parcelable, MultiItemEntity {
    public String name;
    public Uri uri;
    public String path;
    public long time;// 秒
    public int width;
    public int height;
    public long size;
    public String bucketName;
    public String type;// mime 类型，相机入口为 "Camera"
    public boolean selected;
    public boolean selectedOriginal;
    public int itemType;
    public AdThirdModel adThirdModel;

    public Photo() {
    }

    /**
     * Leaves selected, selectedOriginal and itemType at their defaults of false, false and 0.
     */
    public Photo(String name, Uri uri, String path, long time, int width, int height, long size, String bucketName, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.bucketName = bucketName;
        this.type = type;
    }

    protected Photo(Parcel in) {
        name = in.readString();
        // Uri's class loader is passed so that the Uri parcelable can be rebuilt.
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        time = in.readLong();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        bucketName = in.readString();
        type = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        selected = in.readByte() != 0;
        selectedOriginal = in.readByte() != 0;
        itemType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeLong(time);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeString(bucketName);
        dest.writeString(type);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (selectedOriginal ? 1 : 0));
        dest.writeInt(itemType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; the system uses it to rebuild Photo objects and arrays from a
     * Parcel.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int getItemType() {
        // Read by the adapter to pick a layout for each item.
        return itemType;
    }
}
