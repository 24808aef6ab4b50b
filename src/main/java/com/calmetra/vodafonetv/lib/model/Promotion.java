package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.access.TimeSync;
import app.analytics.tracking.DateTimeUtil;
import app.model2.AssetKind;
import app.model2.ContentSource;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * A promoted asset that is shown only within a daily time window and on listed weekdays.
 */
public class Promotion extends Asset {

    public long           promoStartDate; // start date of the promotion
    public long           promoEndDate; // end date of the promotion
    /**
     * Matched by three-letter lowercase day names anywhere in the text, for example "Mon,Wed".
     */
    public String         promoDisplayDays;
    public String         promoStartTime     ; // String with time format
    public String         promoEndTime       ; // String with time format
    public String         promoColor;
    /**
     * -1 means no priority. hasValidPriority treats it as invalid.
     */
    public int            promoPriority = -1;
    public Program        program;
    public String 		   promoEpgId = null;  // Metadata of the program to promote

    public Promotion(){
        super(ContentSource.PROMOTION, AssetKind.Promotion);
    }

    public Program getProgram() {
        return program;
    }

    public String getPromoColor() {
        return promoColor;
    }

    public String getPromoDisplayDays() {
        return promoDisplayDays;
    }

    public long getPromoEndDate() {
        return promoEndDate;
    }

    public String getPromoEndTime() {
        return promoEndTime;
    }

    public String getPromoEpgId() {
        return promoEpgId;
    }

    public int getPromoPriority() {
        return promoPriority;
    }

    public long getPromoStartDate() {
        return promoStartDate;
    }

    public String getPromoStartTime() {
        return promoStartTime;
    }

    /**
     * Returns the promotion end time in seconds from {@link #promoEndTime}
     *
     * @return Promotion end time or -1 if the {@link #promoEndTime} is not valid
     */
    public long getPromotionEndTime () {
        return getPromotionTime(promoEndTime);
    }

    /**
     * Returns the promotion start time in seconds from {@link #promoStartTime}
     *
     * @return Promotion start time or -1 if the {@link #promoStartTime} is not valid
     */
    public long getPromotionStartTime () {
        return getPromotionTime(promoStartTime);
    }

    /**
     * Check if this promotion is valid
     */
    public boolean hasValidPriority() {
        return getPromoPriority() != -1;
    }

    /**
     * Verify if the Promotion is inside the promotional window
     */
    public boolean isInPromotionWindow () {
        // Both bounds are seconds since the start of the current day, compared with the current
        // time in seconds.
        long promoStart = getPromotionStartTime();
        long promoEnd = getPromotionEndTime();
        long currentTime = TimeSync.getTimeCache().currentSeconds();

        // Without display days, or with either time unparseable, the promotion is never shown.
        if (TextUtils.isEmpty(promoDisplayDays) || promoStart == -1 || promoEnd == -1) {
            return false;
        }

        // The start is inclusive and the end is exclusive. A window that crosses midnight, such as
        // 22:00 to 02:00, never matches.
        boolean isInsideDate = promoStart <= currentTime && promoEnd > currentTime;
        if (isInsideDate) {
            // Matching ignores case.
            String days = promoDisplayDays.toLowerCase();

            Calendar calendar = TimeSync.getTimeCache().currentCalendar();
            int day = calendar.get(Calendar.DAY_OF_WEEK);

            switch (day) {
                case Calendar.SUNDAY:
                    return days.contains("sun");
                case Calendar.MONDAY:
                    return days.contains("mon");
                case Calendar.TUESDAY:
                    return days.contains("tue");
                case Calendar.WEDNESDAY:
                    return days.contains("wed");
                case Calendar.THURSDAY:
                    return days.contains("thu");
                case Calendar.FRIDAY:
                    return days.contains("fri");
                case Calendar.SATURDAY:
                    return days.contains("sat");
                default:
                    return false;
            }
        }
        return false;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public void setPromoColor(String promoColor) {
        this.promoColor = promoColor;
    }

    public void setPromoDisplayDays(String promoDisplayDays) {
        this.promoDisplayDays = promoDisplayDays;
    }

    public void setPromoEndDate(long promoEndDate) {
        this.promoEndDate = promoEndDate;
    }

    public void setPromoEndTime(String promoEndTime) {
        this.promoEndTime = promoEndTime;
    }

    public void setPromoEpgId(String promoEpgId) {
        this.promoEpgId = promoEpgId;
    }

    public void setPromoPriority(int promoPriority) {
        this.promoPriority = promoPriority;
    }

    public void setPromoStartDate(long promoStartDate) {
        this.promoStartDate = promoStartDate;
    }

    public void setPromoStartTime(String promoStartTime) {
        this.promoStartTime = promoStartTime;
    }

    @Override
    public boolean isSubscription() {
        return false;
    }

    @Override
    public boolean isADownload() {
        return false;
    }

    @Override
    public boolean isBundle() {
        return false;
    }

    @Override
    public boolean isSeries() {
        return false;
    }


    /**
     * Returns the promotion time in seconds from a promotion timestamp {@link #promoStartTime} or {@link #promoEndTime}
     *
     * @return Promotion time or -1 if the promotionTime is not valid
     */
    private long getPromotionTime(String promotionTime) {
        long value = -1;
        if (!TextUtils.isEmpty(promotionTime)){
            // Values such as "T07:30:00" have a leading 'T' that must be removed
            if (promotionTime.startsWith("T")) {
                promotionTime = promotionTime.substring(1);
            }

            Time parse = DateTimeUtil.parseTime(promotionTime);
            if (parse != null) {
                // Converts the time of day into seconds. For example, 07:30:00 gives 27000.
                value = TimeUnit.MILLISECONDS.toSeconds(DateTimeUtil.toMillisOfDay(TimeSync.getTimeCache().currentMillis(),parse));
            }
        }

        return value;
    }
}
