/*
 * Serializable record for one exit-screen app entry: title, icon link, optional local icon path,
 * store link and integer version. Fields that are never set stay null or zero.
 */
package com.velradex.mirror.pip.exitpage_new.data;

import java.io.Serializable;

public class ExitAd implements Serializable {

    String title;
    String localIconPath;
    String iconLink;
    String playStoreLink;
    int versionNumber;

    public String getLocalIconPath() {
        return localIconPath;
    }

    public void setLocalIconPath(String localIconPath) {
        this.localIconPath = localIconPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public int getVersionNumber() {
        return versionNumber;
    }
    /**
     * Duplicates the argument field by field, not the receiver, whose own state is never read. The
     * strings are shared, not copied.
     */
    public ExitAd copy(ExitAd exitAd){
        ExitAd newAd = new ExitAd();
        newAd.setTitle(exitAd.title);
        newAd.setIconLink(exitAd.iconLink);
        newAd.setPlayStoreLink(exitAd.playStoreLink);
        newAd.setLocalIconPath(exitAd.localIconPath);
        newAd.setVersionNumber(exitAd.versionNumber);
        return newAd;
    }

}
