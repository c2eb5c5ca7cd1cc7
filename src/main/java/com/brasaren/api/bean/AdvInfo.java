/*
 * Holds one ad in mutable form: every field has a setter, so the caller builds it up step by step,
 * unlike AdvInfoBean, which only has getters. Besides the ad's text fields it carries the id of
 * its plan, two File fields for local copies of the icons and an APK file name. No value is
 * derived or checked here; each is exactly what was last set, and fields never set stay null or 0.
 */
package com.brasaren.api.bean;

import java.io.File;

/**
 * An open ad of the loaded plan, with the cache paths of its icons.
 */
public class AdvInfo {
    /**
     * The id of the plan this ad came from; AdvBean.Plan carries it once for the whole plan, while
     * here it sits on each ad.
     */
    private String planId;
    /**
     * Server text for the large icon, kept apart from bigIconPath, which is the local File.
     */
    private String bigIcon;
    private String icon;
    private String introduction;
    private String name;
    private String url;
    private String advId;
    /**
     * A number, unlike advId, which is text.
     */
    private int productId;
    private int advType;
    private int sort;
    private String md5;
    private String packageName;
    private String videosUrl;
    private int closeTime;
    /**
     * A File rather than text, unlike icon; it stays null until setIconPath is called.
     */
    private File iconPath;
    private File bigIconPath;
    /**
     * Only a file name; ApkUtil.downloadAndInstall puts such a name under the hrApk cache folder.
     */
    private String apkName;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVideosUrl() {
        return videosUrl;
    }

    public void setVideosUrl(String videosUrl) {
        this.videosUrl = videosUrl;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public File getIconPath() {
        return iconPath;
    }

    public void setIconPath(File iconPath) {
        this.iconPath = iconPath;
    }

    public File getBigIconPath() {
        return bigIconPath;
    }

    public void setBigIconPath(File bigIconPath) {
        this.bigIconPath = bigIconPath;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }
}
