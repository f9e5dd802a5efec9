/*
 * Value object whose fields are each set once by the constructor and then only read through a
 * getter, so an item never changes after it is built and can be passed between listeners as is.
 */
package com.milaVo;

/**
 * One ad slot: adf the ad network (KS, TPO, CSJ, YLH), adc the network's slot id, adt the ad type,
 * ant a number the server gives with it, tips an optional text.
 */
public class AdsResultSlotItem {
    private final String adf;
    private final String adc;
    private final String adt;
    private final long ant;
    private final String tips;

    /**
     * No argument is checked, so null strings, tips included, are stored and returned unchanged.
     */
    public AdsResultSlotItem(String adf, String adc, String adt, long ant, String tips) {
        this.adf = adf;
        this.adc = adc;
        this.adt = adt;
        this.ant = ant;
        this.tips = tips;
    }

    public String getAdf() {
        return adf;
    }

    public String getAdc() {
        return adc;
    }

    public String getAdt() {
        return adt;
    }

    public long getAnt() {
        return ant;
    }

    public String getTips() {
        return tips;
    }
}
