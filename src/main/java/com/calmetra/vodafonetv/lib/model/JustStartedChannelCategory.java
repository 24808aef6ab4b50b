/*
 * Channel category that carries a FilterCriteria built from a time window and a paging range.
 */
package com.calmetra.vodafonetv.lib.model;

public class JustStartedChannelCategory extends ChannelCategory {

    public FilterCriteria filterCriteria;

    public JustStartedChannelCategory(String title, CategoryType categoryType, long fromTime, long toTime, int from, int size) {
        super(title, categoryType);
        // Arguments map by position: fromTime to startTime, toTime to endTime, from to startIndex,
        // and size to count.
        this.filterCriteria = new FilterCriteria(fromTime, toTime, from, size);
    }

    public FilterCriteria getFilterCriteria() {
        return filterCriteria;
    }

    /**
     * Plain holder of the window bounds and the page start and size.
     */
    public static class FilterCriteria {
        public long startTime;
        public long endTime;
        public int startIndex;
        public int count;

        public FilterCriteria(long startTime, long endTime, int startIndex, int count) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.startIndex = startIndex;
            this.count = count;
        }
    }
}
