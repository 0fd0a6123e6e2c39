/*
 * Carries classify id, type and paging. Its four ints cross process or fragment boundaries through
 * the Parcel methods and are written in a fixed order.
 */
package com.lzx.sdk.reader_business.http.request_entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tb.rx_retrofit.http_presenter.JsonBody;

/**
 * JSON body of the novels-by-classify query; also passed as a fragment argument.
 */
public class CategoryNovelListReq implements Parcelable, JsonBody {
    private int classifyId;
    private int type;
    private int currentPage;
    private int pageSize;

    /**
     * Sets only classifyId and type. For example, new CategoryNovelListReq(3, 1) gives classifyId
     * 3, type 1, currentPage 0 and pageSize 0 until setCurrentPage and setPageSize run.
     */
    public CategoryNovelListReq(int classifyId, int type) {
        this.classifyId = classifyId;
        this.type = type;
    }

    /**
     * Reads the four ints in the same order writeToParcel writes them. Changing one order without
     * the other shifts each value into the wrong field.
     */
    protected CategoryNovelListReq(Parcel in) {
        classifyId = in.readInt();
        type = in.readInt();
        currentPage = in.readInt();
        pageSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(classifyId);
        dest.writeInt(type);
        dest.writeInt(currentPage);
        dest.writeInt(pageSize);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor or other special content.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR. Android rebuilds instances through it, using the
     * Parcel constructor above.
     */
    public static final Creator<CategoryNovelListReq> CREATOR = new Creator<CategoryNovelListReq>() {
        @Override
        public CategoryNovelListReq createFromParcel(Parcel in) {
            return new CategoryNovelListReq(in);
        }

        @Override
        public CategoryNovelListReq[] newArray(int size) {
            return new CategoryNovelListReq[size];
        }
    };

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
