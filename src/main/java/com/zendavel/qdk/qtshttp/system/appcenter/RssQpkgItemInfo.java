/*
 * Holds one store app's feed entry as public text fields plus two lists: snapshot locations and
 * per-platform builds. Callers fill the fields directly and read them back through getters that
 * return them unchanged. Every text field starts as empty text and both lists start empty, so a
 * freshly built item reads as blank rather than null.
 */
package com.zendavel.qdk.qtshttp.system.appcenter;

import java.util.ArrayList;

/**
 * One app of the device's app store feed: names, version and date, texts and links, icon and
 * snapshots, the platform builds (platform) and the firmware it requires (firmwareReq). An item
 * built with no arguments stands for an app the feed does not list: its texts are empty.
 */
public class RssQpkgItemInfo {
    /**
     * The empty defaults let callers show or compare any field of an unlisted app without null
     * checks, as long as nothing assigns null to these public fields.
     */
    public String id = "";
    public String name = "";
    public String internalName = "";
    public String itemClass = "";
    public String type = "";
    public String category = "";
    public String version = "";
    public String publishedDate = "";
    public String description = "";
    public String changeLog = "";
    public String developer = "";
    public String maintainer = "";
    public String forumLink = "";
    public String tutorialLink = "";
    public String language = "";
    public String keyword = "";
    public String icon80 = "";
    public String volumeSelect = "";
    public String licChk = "";
    public String firmwareReq = "";
    /**
     * The lists are created here and this class never replaces them, so callers can add entries
     * straight away.
     */
    public ArrayList<String> snapshot = new ArrayList<>();
    public ArrayList<RssPlatformInfo> platform = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInternalName() {
        return internalName;
    }

    public String getItemClass() {
        return itemClass;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getVersion() {
        return version;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getDescription() {
        return description;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getMaintainer() {
        return maintainer;
    }

    public String getForumLink() {
        return forumLink;
    }

    public String getTutorialLink() {
        return tutorialLink;
    }

    public String getLanguage() {
        return language;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getIcon80() {
        return icon80;
    }

    public String getVolumeSelect() {
        return volumeSelect;
    }

    public String getLicChk() {
        return licChk;
    }

    public String getFirmwareReq() {
        return firmwareReq;
    }

    /**
     * Returns the live list, not a copy, so changes made through it change the item itself.
     */
    public ArrayList<String> getSnapshotList() {
        return snapshot;
    }

    /**
     * This is also the live list. Each entry's getPlatformExcl returns empty text where no
     * exclusions were set.
     */
    public ArrayList<RssPlatformInfo> getPlatformInfoArrayList() {
        return platform;
    }
}
