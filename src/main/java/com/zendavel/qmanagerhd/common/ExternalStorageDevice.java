/*
 * Groups volume records into devices. groupByEnclosure merges records that share a non-empty
 * enclosure ID into one device, whose info is the first such record, and keeps records without an
 * ID alone. asIndividualDevices wraps each record on its own. Both skip null entries, return an
 * empty list for null input and preserve first-appearance order. Static helpers build a volume's
 * display text and flag volumes whose file system is missing or unknown.
 */
package com.zendavel.qmanagerhd.common;

import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExternalStorageDevice {
    private final ExternalStorageInfo deviceInfo;
    /**
     * In grouped devices this is the same list object held in the grouping map, returned as is by
     * getVolumes.
     */
    private final List<ExternalStorageInfo> volumes;

    private ExternalStorageDevice(ExternalStorageInfo deviceInfo, List<ExternalStorageInfo> volumes) {
        this.deviceInfo = deviceInfo;
        this.volumes = volumes;
    }

    public ExternalStorageInfo getDeviceInfo() {
        return deviceInfo;
    }

    public List<ExternalStorageInfo> getVolumes() {
        return volumes;
    }

    public boolean isMerged() {
        // True only for an enclosure that gathered two or more records.
        return volumes.size() > 1;
    }

    public static ArrayList<ExternalStorageDevice> groupByEnclosure(List<ExternalStorageInfo> externalStorageInfoList) {
        ArrayList<ExternalStorageDevice> result = new ArrayList<>();
        if (externalStorageInfoList == null) {
            return result;
        }

        Map<String, List<ExternalStorageInfo>> volumesByEnclosure = new LinkedHashMap<>();
        for (ExternalStorageInfo info : externalStorageInfoList) {
            if (info == null) {
                continue;
            }

            String enclosureId = info.getEnclosureID();
            if (enclosureId == null || enclosureId.isEmpty()) {
                List<ExternalStorageInfo> singleVolume = new ArrayList<>();
                singleVolume.add(info);
                result.add(new ExternalStorageDevice(info, singleVolume));
                continue;
            }

            // The device is added to the result on first sight of an ID, and later records join
            // its list. IDs A, "", A give [A with 2 volumes, "" with 1].
            List<ExternalStorageInfo> volumes = volumesByEnclosure.get(enclosureId);
            if (volumes == null) {
                volumes = new ArrayList<>();
                volumesByEnclosure.put(enclosureId, volumes);
                result.add(new ExternalStorageDevice(info, volumes));
            }
            volumes.add(info);
        }

        return result;
    }

    public static ArrayList<ExternalStorageDevice> asIndividualDevices(List<ExternalStorageInfo> externalStorageInfoList) {
        ArrayList<ExternalStorageDevice> result = new ArrayList<>();
        if (externalStorageInfoList == null) {
            return result;
        }

        for (ExternalStorageInfo info : externalStorageInfoList) {
            if (info == null) {
                continue;
            }

            List<ExternalStorageInfo> volumes = new ArrayList<>();
            volumes.add(info);
            result.add(new ExternalStorageDevice(info, volumes));
        }

        return result;
    }

    public static String formatVolumeText(ExternalStorageInfo info) {
        if (info == null) {
            return "";
        }

        String title = info.getVol_Label();
        // The label is preferred, then the disk list, then an empty title.
        if (title == null || title.isEmpty()) {
            title = info.getDisk_List();
        }
        if (title == null) {
            title = "";
        }

        String sizeText = info.getDisk_Size_Info();
        if (sizeText == null || sizeText.isEmpty()) {
            return title;
        }

        // The two halves are swapped: "12 GB/100 GB" becomes "100 GB / 12 GB", and with title
        // "USB1" the result is "USB1 : 100 GB / 12 GB". Parts beyond the second are ignored.
        String[] parts = sizeText.split("/");
        if (parts.length >= 2) {
            sizeText = parts[1].trim() + " / " + parts[0].trim();
        } else {
            sizeText = sizeText.trim();
        }

        if (title.isEmpty()) {
            return sizeText;
        }
        return title + " : " + sizeText;
    }

    public static boolean isVolumeAbnormal(ExternalStorageInfo info) {
        if (info == null) {
            return false;
        }
        String diskFileSystem = info.getDisk_File_System();
        // Null, empty, or "unknown" in any case after trimming counts as abnormal, e.g. " Unknown
        // " is true. A null info returns false.
        return diskFileSystem == null
            || diskFileSystem.isEmpty()
            || "UNKNOWN".equalsIgnoreCase(diskFileSystem.trim());
    }
}
