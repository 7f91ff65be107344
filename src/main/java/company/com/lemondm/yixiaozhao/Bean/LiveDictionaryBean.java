/*
 * Carries a code, a message and a list of id/name entries between Android components as a Parcel.
 * writeToParcel, the Parcel constructor and readFromParcel all handle the fields in one order:
 * code, then message, then the list. Each nested entry writes its id, name and selection flag the
 * same way, so a read only works if it mirrors that order exactly. The outer CREATOR builds
 * instances from a Parcel. The nested CREATOR is what the outer class uses to rebuild the list.
 */
package company.com.lemondm.yixiaozhao.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveDictionaryBean implements Parcelable {

    public String code;
    public String message;
    public List<ResultDTO> result;

    @Override
    public int describeContents() {
        // Zero means no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.message);
        // writeTypedList writes the element count, then each entry's own writeToParcel output; a
        // null list is recorded as -1 and read back as null.
        dest.writeTypedList(this.result);
    }

    /**
     * Uses the same read order as the protected constructor, so it can refill an existing instance
     * from a Parcel.
     */
    public void readFromParcel(Parcel source) {
        this.code = source.readString();
        this.message = source.readString();
        this.result = source.createTypedArrayList(ResultDTO.CREATOR);
    }

    public LiveDictionaryBean() {
    }

    protected LiveDictionaryBean(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
        this.result = in.createTypedArrayList(ResultDTO.CREATOR);
    }

    public static final Parcelable.Creator<LiveDictionaryBean> CREATOR = new Parcelable.Creator<LiveDictionaryBean>() {
        @Override
        public LiveDictionaryBean createFromParcel(Parcel source) {
            return new LiveDictionaryBean(source);
        }

        @Override
        public LiveDictionaryBean[] newArray(int size) {
            return new LiveDictionaryBean[size];
        }
    };

    public static class ResultDTO implements Parcelable {

        public String id;
        public String name;
        public boolean isSelect;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            // The flag goes out as one byte: 1 for true, 0 for false.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }

        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.name = source.readString();
            // Any nonzero byte reads as true, so 1 becomes true and 0 becomes false.
            this.isSelect = source.readByte() != 0;
        }

        public ResultDTO() {
        }

        protected ResultDTO(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.isSelect = in.readByte() != 0;
        }

        public static final Parcelable.Creator<ResultDTO> CREATOR = new Parcelable.Creator<ResultDTO>() {
            @Override
            public ResultDTO createFromParcel(Parcel source) {
                return new ResultDTO(source);
            }

            @Override
            public ResultDTO[] newArray(int size) {
                return new ResultDTO[size];
            }
        };
    }
}
