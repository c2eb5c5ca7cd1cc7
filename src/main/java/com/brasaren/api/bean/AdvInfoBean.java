/*
 * Read-only holder for one ad entry as it arrives in AdvBean.Plan's list: each of its fifteen
 * fields has a getter and none has a setter, so the values come from whatever fills the object.
 */
package com.brasaren.api.bean;

/**
 * One ad of a plan as the server sends it.
 */
public class AdvInfoBean {
    /**
     * The field keeps its leading underscore, so its getter is get_id.
     */
    private String _id;
    private String icon;
    private String bigIcon;
    private String introduction;
    private String name;
    private String url;
    private int productId;
    private int sort;
    private long time;
    /**
     * Defaults to false, so an entry whose open value was never set reads as not open.
     */
    private boolean open;
    private int advType;
    private String md5;
    private String packageName;
    private String videosUrl;
    private int closeTime;

    public String get_id() {
        return _id;
    }

    public String getIcon() {
        return icon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getProductId() {
        return productId;
    }

    public int getSort() {
        return sort;
    }

    public long getTime() {
        return time;
    }

    public boolean isOpen() {
        return open;
    }

    public int getAdvType() {
        return advType;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVideosUrl() {
        return videosUrl;
    }

    public int getCloseTime() {
        return closeTime;
    }
}
