/*
 * Stand-in for the Baidu search SDK's PoiFilter (not served on Maven Central): sorting asked for
 * a search: an industry, a sort name of that industry, and a rule (1 ascending, 0 descending).
 * The stand-in's data has no prices or ratings, so only the DISTANCE sort names change the order
 * (of a nearby search, the only one with a centre); the others, and the industry, have no effect.
 */
package com.baidu.mapapi.search.poi;

public class PoiFilter {

    final SortName sortName;
    final int sortRule;

    private PoiFilter(Builder builder) {
        this.sortName = builder.sortName;
        this.sortRule = builder.sortRule;
    }

    boolean sortsByDistance() {
        return sortName == SortName.HotelSortName.HOTEL_DISTANCE
                || sortName == SortName.CaterSortName.CATER_DISTANCE
                || sortName == SortName.LifeSortName.DISTANCE;
    }

    public enum IndustryType {
        HOTEL, CATER, LIFE
    }

    public interface SortName {

        enum HotelSortName implements SortName {
            DEFAULT, HOTEL_PRICE, HOTEL_DISTANCE, HOTEL_TOTAL_SCORE, HOTEL_LEVEL, HOTEL_HEALTH_SCORE
        }

        enum CaterSortName implements SortName {
            DEFAULT, CATER_PRICE, CATER_DISTANCE, CATER_TASTE_RATING, CATER_OVERALL_RATING, CATER_SERVICE_RATING
        }

        enum LifeSortName implements SortName {
            DEFAULT, PRICE, DISTANCE, LIFE_OVERALL_RATING, LIFE_COMMENT_RATING
        }
    }

    public static class Builder {
        private SortName sortName;
        private int sortRule;

        public Builder industryType(IndustryType industryType) {
            return this;
        }

        public Builder sortName(SortName sortName) {
            this.sortName = sortName;
            return this;
        }

        public Builder sortRule(int sortRule) {
            this.sortRule = sortRule;
            return this;
        }

        public PoiFilter build() {
            return new PoiFilter(this);
        }
    }
}
