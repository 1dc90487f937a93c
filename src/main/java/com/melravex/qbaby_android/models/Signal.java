/*
 * Holds one signal record stored through Realm and handed between Android components as a
 * Parcelable. Every public getter and setter reads and writes through the realmGet$/realmSet$
 * accessors rather than the fields. On top of them the class adds checks and conversions: colors
 * are checked against a lowercase hex pattern, effects are mapped to Effect constants, and
 * timestamps are kept both as epoch millis and as Date. Display helpers turn the color into
 * Android color ints and format the creation time for list and card views. The parcel constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package com.melravex.qbaby_android.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.crashlytics.android.Crashlytics;
import com.melravex.qbaby_android.enums.Effect;
import com.melravex.qbaby_android.utils.KeyboardLayoutUtils;

import io.realm.RealmObject;
import io.realm.SignalRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Signal extends RealmObject implements Parcelable, SignalRealmProxyInterface {
    @Ignore
    private static final String TAG = "Signal";
    /**
     * Day-of-year gap below which both display helpers show a weekday instead of a day and month.
     */
    public static final int NUMBER_DAYS_IN_WEEK = 7;

    @PrimaryKey
    private Long id;
    /**
     * Boxed types let every field below be null; the parcel code writes presence or tri-state
     * bytes so that null survives the round trip.
     */
    private Long userId;
    private String name;
    private String pid;
    /**
     * Indexed so that Realm queries filtering on zoneId can use the index.
     */
    @Index
    private String zoneId;
    private String color;
    /**
     * Each millis/Date pair is set together by setCreatedAt or setUpdatedAt, so the two stay in
     * step when those setters are used.
     */
    private Long createdAtLong;
    private Date createdAt;
    private Long updatedAtLong;
    private Date updatedAt;
    private String effect;
    private String message;
    private String clientName;
    /**
     * Read by the unboxing helpers isRead, isArchived, isMuted and shouldNotify, which throw
     * NullPointerException if the value is null.
     */
    private Boolean isRead;
    private Boolean isArchived;
    private Boolean isMuted;
    private Boolean shouldNotify;

    public Signal() {
    }

    /**
     * The value is stored before it is checked. After a SignalException the previous color is
     * stored again, so a rejected color is never held.
     */
    public void setColor(String color) throws SignalException {
        String previousColor = realmGet$color();
        realmSet$color(color);
        if (!isColorValid()) {
            realmSet$color(previousColor);
            throw new SignalException("Bad color: " + color + " for Signal " + getId());
        }
    }

    /**
     * Builds a new Calendar in the default time zone on each call, so callers can change the
     * result without touching the stored Date.
     */
    public Calendar getCreatedAt() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(realmGet$createdAt());
        return calendar;
    }

    /**
     * Stores the millis and a Date built from the same instant. The argument must not be null,
     * because unboxing it for setTimeInMillis would throw.
     */
    public void setUpdatedAt(Long updatedAtLong)
    {
        realmSet$updatedAtLong(updatedAtLong);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(updatedAtLong);
        realmSet$updatedAt(calendar.getTime());
    }

    public void setCreatedAt(Long createdAtLong)
    {
        realmSet$createdAtLong(createdAtLong);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createdAtLong);
        realmSet$createdAt(calendar.getTime());
    }

    /**
     * Effect.valueOf throws if the stored string is null or matches no constant name.
     */
    public Effect getEffect() {
        return Effect.valueOf(realmGet$effect());
    }

    /**
     * Any unknown or null name is replaced by SET_COLOR and logged to Crashlytics instead of being
     * thrown, so the stored effect is always a known Effect's toString().
     */
    public void setEffect(String effect)
    {
        try {
            realmSet$effect(Effect.valueOf(effect).toString());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log("Signal effect value does not exists in Q Android: "+effect+ ". Using SET_COLOR instead.");
            realmSet$effect(Effect.SET_COLOR.toString());
            Crashlytics.log(e.getMessage());
        }
    }

    public void setEffect(Effect effect)
    {
        realmSet$effect(effect.toString());
    }

    /**
     * Inner rather than static, so an instance can only be created with an enclosing Signal, as
     * setColor does.
     */
    public class SignalException extends Exception {
        public SignalException(String message) {
            super(message);
        }
    }

        /**
         * Accepts only '#' followed by exactly 3 or 6 lowercase hex digits. For example "#fa3" and
         * "#ffaa33" pass, while "#FA3", "fa3" and "#ffaa3" fail.
         */
        private boolean isColorValid() {
        // An unset color is accepted as valid.
        if (realmGet$color() == null) { return true; }

        Pattern p = Pattern.compile("#([a-f0-9]{3}|[a-f0-9]{6})");
        Matcher m = p.matcher(realmGet$color());
        return m.matches();
    }

    //----------------------------------------------------------------------------------------------------------------------
    // HELPERS
    //----------------------------------------------------------------------------------------------------------------------
    public boolean isArchived()
    {
        return getIsArchived();
    }

    public boolean isMuted()
    {
        return getIsMuted();
    }

    public boolean isRead()
    {
        return getIsRead();
    }

    public boolean shouldNotify()
    {
        return getShouldNotify();
    }

    /**
     * Returns an empty string when no zone is set. Otherwise it looks the zone up in the device
     * definition held by the KeyboardLayoutUtils singleton and returns its short name.
     */
    public String getZoneToDisplay() {
        if(realmGet$zoneId() == null){
            return "";
        }

        return KeyboardLayoutUtils.getInstance().getDeviceDefinition()
                .getZone(realmGet$zoneId())
                .getShortName();
    }

    /**
     * A null color gives white. For example, "#fa3" becomes "#ffaa33" before parsing, and a
     * 6-digit color is parsed as it is.
     */
    public int getColorInt() {
        if (realmGet$color() == null) { return Color.WHITE; }
        if (realmGet$color().length() == 4) {
            // Color.parseColor() doesn't accept the short "#rgb" form, so each digit is doubled
            return Color.parseColor("#" +
                    realmGet$color().charAt(1) +
                    realmGet$color().charAt(1) +
                    realmGet$color().charAt(2) +
                    realmGet$color().charAt(2) +
                    realmGet$color().charAt(3) +
                    realmGet$color().charAt(3));
        } else {
            return Color.parseColor(realmGet$color());
        }
    }

    /**
     * Takes one hex digit per channel and shifts all three down so that the largest becomes 8,
     * clamps negatives at 0, then writes each digit twice. For example, "#fa3" gives 15, 10, 3
     * with max 15, a shift of 7, and so 8, 3, 0, which becomes "#883300".
     */
    public int getColorIntDarkened() {
        int colorInt = Color.WHITE;
        if (realmGet$color() == null) { return colorInt; }

        int red;
        int green;
        int blue;
        int maxMinusGap = 8;
        int max;
        int newRed;
        int newGreen;
        int newBlue;

        if (realmGet$color().length() == 4) {
            red = Character.digit(realmGet$color().charAt(1), 16);
            green = Character.digit(realmGet$color().charAt(2), 16);
            blue = Character.digit(realmGet$color().charAt(3), 16);
        } else {
            // For the 6-digit form only the first digit of each pair is read, so "#ff8800" is
            // treated like "#f80".
            red = Character.digit(realmGet$color().charAt(1), 16);
            green = Character.digit(realmGet$color().charAt(3), 16);
            blue = Character.digit(realmGet$color().charAt(5), 16);
        }

        if (red > green) {
            if (red > blue) {
                max = red;
            } else {
                max = blue;
            }
        } else {
            if (green > blue) {
                max = green;
            } else {
                max = blue;
            }
        }

        // Subtracting (max - 8) from every channel keeps the gaps between channels and lands the
        // brightest channel on exactly 8.
        newRed = red - (max - maxMinusGap);
        newGreen = green - (max - maxMinusGap);
        if (newGreen < 0) {
            newGreen = 0;
        }
        newBlue = blue - (max - maxMinusGap);
        if (newBlue < 0) {
            newBlue = 0;
        }
        if (newRed < 0) {
            newRed = 0;
        }

        // Each value is written as a decimal string and placed twice, so every channel fills both
        // hex positions.
        String hexRed = String.valueOf(newRed);
        String hexGreen = String.valueOf(newGreen);
        String hexBlue = String.valueOf(newBlue);

        colorInt = Color.parseColor("#" +
                hexRed +
                hexRed +
                hexGreen +
                hexGreen +
                hexBlue +
                hexBlue);

        return colorInt;
    }

    //----------------------------------------------------------------------------------------------------------------------
    //Return Date String to display dates in view based on date the instance variable createdAt.
    //----------------------------------------------------------------------------------------------------------------------
    public String getCreatedAtToDisplayListView() {

        // Today shows the time only, a gap of under seven days in the same year shows the weekday,
        // and any other date shows day and month. The weekday name always uses Locale.US, while
        // the month name uses the device locale.
        String stringDisplay = "";

        //minutes format
        String stringMinutes = String.valueOf(getCreatedAt().get(Calendar.MINUTE));
        // Pads single-digit minutes, so 5 becomes "05".
        if (stringMinutes.length() == 1)
        {
            stringMinutes = '0' + stringMinutes;
        }

        //hour format
        String stringHour = String.valueOf(getCreatedAt().get(Calendar.HOUR));
        // Calendar.HOUR runs 0–11, so the noon and midnight hours are shown as 12.
        if (stringHour.equals("0"))
        {
            stringHour = "12";
        }

        //if date is today, display only the time of the message.
        if ((Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == getCreatedAt().get(Calendar.DAY_OF_YEAR)) && (Calendar.getInstance().get(Calendar.YEAR) == getCreatedAt().get(Calendar.YEAR)))
        {
            stringDisplay = stringHour + ":" + stringMinutes + " " + (getCreatedAt().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
        }
        //if date is within a week of today but not exactly today, display the day of the week
        else if ((Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - getCreatedAt().get(Calendar.DAY_OF_YEAR) < NUMBER_DAYS_IN_WEEK) && (Calendar.getInstance().get(Calendar.YEAR) == getCreatedAt().get(Calendar.YEAR)))
        {
            stringDisplay = String.valueOf(getCreatedAt().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US));
        }
        else
        {
            stringDisplay = String.valueOf(getCreatedAt().get(Calendar.DAY_OF_MONTH)) + " " + getCreatedAt().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        }

        return stringDisplay;
    }


    /**
     * Uses the same three date branches as the list view, but appends the 12-hour time and AM/PM
     * to each, and reads createdAt once into dateCreatedAt.
     */
    public String getCreatedAtToDisplayCardView() {

        String stringDisplay = "";
        Calendar dateCreatedAt = getCreatedAt();

        //minutes format
        String stringMinutes = String.valueOf(dateCreatedAt.get(Calendar.MINUTE));
        if (stringMinutes.length() == 1)
        {
            stringMinutes = '0' + stringMinutes;
        }

        //hour format
        String stringHour = String.valueOf(dateCreatedAt.get(Calendar.HOUR));
        // Calendar.HOUR runs from 0 to 11, so hour 0 is shown as 12.
        if (stringHour.equals("0"))
        {
            stringHour = "12";
        }

        //if date is today, display only the time of the message.
        if ((Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == dateCreatedAt.get(Calendar.DAY_OF_YEAR)) && (Calendar.getInstance().get(Calendar.YEAR) == dateCreatedAt.get(Calendar.YEAR)))
        {
            stringDisplay = stringHour + ":" + stringMinutes + " " + (dateCreatedAt.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
        }
        //if date is within a week of today but not exactly today, display the day of the week
        else if ((Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - dateCreatedAt.get(Calendar.DAY_OF_YEAR) < NUMBER_DAYS_IN_WEEK) && (Calendar.getInstance().get(Calendar.YEAR) == dateCreatedAt.get(Calendar.YEAR)))
        {
            stringDisplay = String.valueOf(dateCreatedAt.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US)) + " " + stringHour + ":" + stringMinutes + " " + (dateCreatedAt.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
        }
        else
        {
            stringDisplay = String.valueOf(dateCreatedAt.get(Calendar.DAY_OF_MONTH)) + " " + String.valueOf(dateCreatedAt.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())) + " " + stringHour + ":" + stringMinutes + " " + (dateCreatedAt.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
        }

        return stringDisplay;
    }

    //----------------------------------------------------------------
// android parcelable
    //----------------------------------------------------------------
    protected Signal(Parcel in) {
        // A 0x00 marker byte means null. Any other value means a long follows.
        realmSet$id(in.readByte() == 0x00 ? null : in.readLong());
        realmSet$userId(in.readByte() == 0x00 ? null : in.readLong());
        realmSet$name(in.readString());
        realmSet$pid(in.readString());
        realmSet$zoneId(in.readString());
        realmSet$effect(in.readString());
        realmSet$color(in.readString());
        realmSet$message(in.readString());
        realmSet$clientName(in.readString());
        byte isArchivedVal = in.readByte();
        // Tri-state byte: 0x02 is null, 0x00 is false, and any other value is true.
        realmSet$isArchived(isArchivedVal == 0x02 ? null : isArchivedVal != 0x00);
        byte isReadVal = in.readByte();
        realmSet$isRead(isReadVal == 0x02 ? null : isReadVal != 0x00);
        byte isMutedVal = in.readByte();
        realmSet$isMuted(isMutedVal == 0x02 ? null : isMutedVal != 0x00);
        byte shouldNotifyVal = in.readByte();
        realmSet$shouldNotify(shouldNotifyVal == 0x02 ? null : shouldNotifyVal != 0x00);
        realmSet$createdAt((Date) in.readValue(Date.class.getClassLoader()));
        realmSet$updatedAt((Date) in.readValue(Date.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (realmGet$id() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(realmGet$id());
        }
        if (realmGet$userId() == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(realmGet$userId());
        }
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$pid());
        dest.writeString(realmGet$zoneId());
        dest.writeString(realmGet$effect());
        dest.writeString(realmGet$color());
        dest.writeString(realmGet$message());
        dest.writeString(realmGet$clientName());
        if (realmGet$isArchived() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$isArchived() ? 0x01 : 0x00));
        }
        if (realmGet$isRead() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$isRead() ? 0x01 : 0x00));
        }
        if (realmGet$isMuted() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$isMuted() ? 0x01 : 0x00));
        }
        if (realmGet$shouldNotify() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (realmGet$shouldNotify() ? 0x01 : 0x00));
        }
        // writeValue tags its value with a type marker, so a null Date is written and read back as
        // null.
        dest.writeValue(realmGet$createdAt());
        dest.writeValue(realmGet$updatedAt());
    }

    /**
     * Static CREATOR field that the Parcelable contract requires in order to rebuild Signal
     * instances and arrays from a Parcel.
     */
    public static final Creator<Signal> CREATOR = new Creator<Signal>() {
        @Override
        public Signal createFromParcel(Parcel in) {
            return new Signal(in);
        }

        @Override
        public Signal[] newArray(int size) {
            return new Signal[size];
        }
    };

    /**
     * Getter methods for instance variables after Realm.
     */
    public Long getId() {
        return realmGet$id();
    }

    public String getZoneId()
    {
        return realmGet$zoneId();
    }

    public Long getUpdatedAtLong()
    {
        return realmGet$updatedAtLong();
    }

    public String getPid()
    {
        return realmGet$pid();
    }

    public Boolean getIsArchived()
    {
        return realmGet$isArchived();
    }

    public Date getUpdatedAt()
    {
        return realmGet$updatedAt();
    }

    public Long getCreatedAtLong()
    {
        return realmGet$createdAtLong();
    }

    public String getName()
    {
        return realmGet$name();
    }

    public String getMessage()
    {
        return realmGet$message();
    }

    /**
     * Setter methods for instance variables after Realm.
     */
    public void setId(Long id) {
        realmSet$id(id);
    }

    public Long getUserId() {
        return realmGet$userId();
    }

    public void setUserId(Long userId) {
        realmSet$userId(userId);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setPid(String pid) {
        realmSet$pid(pid);
    }

    public void setZoneId(String zoneId) {
        realmSet$zoneId(zoneId);
    }

    public String getColor() {
        return realmGet$color();
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    public String getClientName() {
        return realmGet$clientName();
    }

    public void setClientName(String clientName) {
        realmSet$clientName(clientName);
    }

    public void setIsRead(boolean isRead) {
        realmSet$isRead(isRead);
    }

    public void setIsArchived(Boolean isArchived) {
        realmSet$isArchived(isArchived);
    }

    public Boolean getIsRead() {
        return realmGet$isRead();
    }

    public Boolean getIsMuted() {
        return realmGet$isMuted();
    }
    public void setIsMuted(Boolean isMuted) {
        realmSet$isMuted(isMuted);
    }

    public Boolean getShouldNotify() {
        return realmGet$shouldNotify();
    }
    public void setShouldNotify(Boolean shouldNotify) {
        realmSet$shouldNotify(shouldNotify);
    }

    /**
     * The realmGet$/realmSet$ pairs below implement SignalRealmProxyInterface and are the only
     * code in the class that touches the fields directly.
     */
    public Long realmGet$id() {
        return this.id;
    }

    public void realmSet$id(Long id) {
        this.id = id;
    }

    public Long realmGet$userId() {
        return this.userId;
    }

    public void realmSet$userId(Long userId) {
        this.userId = userId;
    }

    public String realmGet$name() {
        return this.name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public String realmGet$pid() {
        return this.pid;
    }

    public void realmSet$pid(String pid) {
        this.pid = pid;
    }

    public String realmGet$zoneId() {
        return this.zoneId;
    }

    public void realmSet$zoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String realmGet$color() {
        return this.color;
    }

    public void realmSet$color(String color) {
        this.color = color;
    }

    public Long realmGet$createdAtLong() {
        return this.createdAtLong;
    }

    public void realmSet$createdAtLong(Long createdAtLong) {
        this.createdAtLong = createdAtLong;
    }

    public Date realmGet$createdAt() {
        return this.createdAt;
    }

    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Long realmGet$updatedAtLong() {
        return this.updatedAtLong;
    }

    public void realmSet$updatedAtLong(Long updatedAtLong) {
        this.updatedAtLong = updatedAtLong;
    }

    public Date realmGet$updatedAt() {
        return this.updatedAt;
    }

    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String realmGet$effect() {
        return this.effect;
    }

    public void realmSet$effect(String effect) {
        this.effect = effect;
    }

    public String realmGet$message() {
        return this.message;
    }

    public void realmSet$message(String message) {
        this.message = message;
    }

    public String realmGet$clientName() {
        return this.clientName;
    }

    public void realmSet$clientName(String clientName) {
        this.clientName = clientName;
    }

    public Boolean realmGet$isRead() {
        return this.isRead;
    }

    public void realmSet$isRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Boolean realmGet$isArchived() {
        return this.isArchived;
    }

    public void realmSet$isArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Boolean realmGet$isMuted() {
        return this.isMuted;
    }

    public void realmSet$isMuted(Boolean isMuted) {
        this.isMuted = isMuted;
    }

    public Boolean realmGet$shouldNotify() {
        return this.shouldNotify;
    }

    public void realmSet$shouldNotify(Boolean shouldNotify) {
        this.shouldNotify = shouldNotify;
    }

}
