/*
 * Describes one entry of a video playlist and lets it travel between Android components as a
 * Parcelable. The public no-argument constructor and the setters build an item field by field.
 * writeToParcel flattens every field in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Any field added to the class has to
 * be written and read at the same position in both methods, or every later value lands in the
 * wrong field.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PlaylistItem implements Parcelable {

    private long streamItemId;
    private long filmId;
    private long foreignId;
    private long serviceId;
    private long durationSec;
    private long extAttribute;

    /**
     * An int here, whereas DescriptionMovieData keeps the age limit as a String.
     */
    private int ageLimit;
    private String title;
    private String type;
    private String year;
    private String posterUrl;
    private String posterThumbUrl;
    private String posterMid;
    /**
     * Category ids are written with the generic writeList, so after a round trip a null list comes
     * back as an empty ArrayList.
     */
    private List<Long> categories;
    /**
     * Genre and country names are written with writeStringList, so a null list is read back as
     * null.
     */
    private List<String> genres;
    private List<String> countries;
    private boolean isSerial;


    /**
     * Used by code that fills the item through setters; every field starts as null, 0 or false.
     */
    public PlaylistItem() {

    }

    public long getFilmId() {
        return filmId;
    }

    public void setFilmId(long filmId) {
        this.filmId = filmId;
    }

    public long getForeignId() {
        return foreignId;
    }

    public void setForeignId(long foreignId) {
        this.foreignId = foreignId;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public long getDurationSec() {
        return durationSec;
    }

    public void setDurationSec(long durationSec) {
        this.durationSec = durationSec;
    }

    public int getAgeLimit() {
        return ageLimit;
    }

    public void setAgeLimit(int ageLimit) {
        this.ageLimit = ageLimit;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public List<Long> getCategories() {
        return categories;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setCategories(List<Long> category) {
        this.categories = category;
    }

    public List<String> getGenres() {
        return genres;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    public List<String> getCountries() {
        return countries;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    public String getPosterThumbUrl() {
        return posterThumbUrl;
    }

    public void setPosterThumbUrl(String posterThumbUrl) {
        this.posterThumbUrl = posterThumbUrl;
    }

    public String getPosterMid() {
        return posterMid;
    }

    public void setPosterMid(String posterMid) {
        this.posterMid = posterMid;
    }

    public boolean isSerial() {
        return isSerial;
    }

    public void setIsSerial(boolean isSerial) {
        this.isSerial = isSerial;
    }

    public long getStreamItemId() {
        return streamItemId;
    }

    public void setStreamItemId(long streamItemId) {
        this.streamItemId = streamItemId;
    }

    public long getExtAttribute() {
        return extAttribute;
    }

    public void setExtAttribute(long extAttribute) {
        this.extAttribute = extAttribute;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six longs, then the int, six strings, the three lists and one byte for isSerial; the
     * Parcel constructor must read exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(streamItemId);
        dest.writeLong(filmId);
        dest.writeLong(foreignId);
        dest.writeLong(serviceId);
        dest.writeLong(durationSec);
        dest.writeLong(extAttribute);
        dest.writeInt(ageLimit);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(year);
        dest.writeString(posterUrl);
        dest.writeString(posterThumbUrl);
        dest.writeString(posterMid);
        dest.writeList(categories);
        dest.writeStringList(genres);
        dest.writeStringList(countries);
        // The flag is written as the byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(isSerial ? (byte) 1 : (byte) 0);
    }

    protected PlaylistItem(Parcel in) {
        streamItemId = in.readLong();
        filmId = in.readLong();
        foreignId = in.readLong();
        serviceId = in.readLong();
        durationSec = in.readLong();
        extAttribute = in.readLong();
        ageLimit = in.readInt();
        title = in.readString();
        type = in.readString();
        year = in.readString();
        posterUrl = in.readString();
        posterThumbUrl = in.readString();
        posterMid = in.readString();
        // readList appends to an existing list, so a fresh ArrayList is created first; the Long
        // class loader is passed so the boxed ids can be unmarshalled.
        categories = new ArrayList<>();
        in.readList(categories, Long.class.getClassLoader());
        genres = in.createStringArrayList();
        countries = in.createStringArrayList();
        isSerial = in.readByte() != 0;
    }

    /**
     * Parcelable needs this for unmarshalling; newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<PlaylistItem> CREATOR = new Creator<PlaylistItem>() {
        @Override
        public PlaylistItem createFromParcel(Parcel in) {
            return new PlaylistItem(in);
        }

        @Override
        public PlaylistItem[] newArray(int size) {
            return new PlaylistItem[size];
        }
    };
}
