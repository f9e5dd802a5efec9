/*
 * Gson sets reviewStatus by reflection, and it stays null when the answer lacks that key.
 */
package com.garvera.webservice.resultModel;

/**
 * Review status of this app version: 1 while it is in app-store review.
 */
public class AppReviewPrevModel {
    private Integer reviewStatus;

    public Integer getReviewStatus() {
        return reviewStatus;
    }
}
