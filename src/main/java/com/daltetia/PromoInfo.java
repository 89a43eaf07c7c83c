/*
 * A holder for a promoted game's name and link, and for the remote address and local file of its
 * cover, screenshot and icon images, with a modified flag. Every string starts empty rather than
 * null, so the getters return non-null values until a setter is given null.
 */
package com.daltetia;

public final class PromoInfo {

    private String game;
    private String name;
    private String url;
    /**
     * Each image has a Url field and a matching File field, and their setters change them
     * separately.
     */
    private String coverUrl;
    private String coverFile;
    private String screenshotUrl;
    private String screenshotFile;
    private String iconUrl;
    private String iconFile;
    private boolean modified;

    public PromoInfo() {
        game = "";
        name = "";
        url = "";
        coverUrl = "";
        coverFile = "";
        screenshotUrl = "";
        screenshotFile = "";
        iconUrl = "";
        iconFile = "";
        modified = false;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverFile() {
        return coverFile;
    }

    public void setCoverFile(String coverFile) {
        this.coverFile = coverFile;
    }

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
    }

    public String getScreenshotFile() {
        return screenshotFile;
    }

    public void setScreenshotFile(String screenshotFile) {
        this.screenshotFile = screenshotFile;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconFile() {
        return iconFile;
    }

    public void setIconFile(String iconFile) {
        this.iconFile = iconFile;
    }

    public boolean isModified() {
        return modified;
    }

    public void clearModified() {
        modified = false;
    }
}
