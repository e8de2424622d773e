// Stand-in for the kit's privacy holder, which no registry serves: plain flags for user consent,
// age restriction, do-not-sell and data reporting.
package com.drateno.sdk.kit;

public class Yodo1Privacy {

    private boolean hasUserConsent = false;
    private boolean ageRestrictedUser = false;
    private boolean doNotSell = false;
    /**
     * Data reporting is allowed unless the app turns it off.
     */
    private boolean reportData = true;

    public boolean isHasUserConsent() {
        return hasUserConsent;
    }

    public void setHasUserConsent(boolean hasUserConsent) {
        this.hasUserConsent = hasUserConsent;
    }

    public boolean isAgeRestrictedUser() {
        return ageRestrictedUser;
    }

    public void setAgeRestrictedUser(boolean ageRestrictedUser) {
        this.ageRestrictedUser = ageRestrictedUser;
    }

    public boolean isDoNotSell() {
        return doNotSell;
    }

    public void setDoNotSell(boolean doNotSell) {
        this.doNotSell = doNotSell;
    }

    public boolean isReportData() {
        return reportData;
    }

    public void setReportData(boolean reportData) {
        this.reportData = reportData;
    }
}
