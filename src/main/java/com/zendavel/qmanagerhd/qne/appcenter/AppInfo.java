/*
 * Holds one app's store and install data as public fields, plus static helpers that turn server
 * strings into numeric status, class and subcategory codes and build display text: a localized
 * category name, an HTML link and a readable size. The integer status drives isInstalled,
 * isProcessing and canUpdate. The disable and remove permissions start false and only become true
 * through setUpControlStateByOptions or direct assignment, so that call must come after options is
 * filled in.
 */
package com.zendavel.qmanagerhd.qne.appcenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.List;

public class AppInfo
{
    public static final String QNE_APP_CLASS_KEY_VALUE_COMPONENT  = "COMPONENT";
    public String name            = "";
    public String displayName     = "";
    public long size;
    public boolean isActivated;
    public String statusString      = "";
    public String appIconUrl        = null;
    public String appIconInstalledUrl = null;
    public String buildDate         = "";
    public String releaseDate;
    public long releaseTimeMs;
    public String latestVersion;
    public boolean isRemoveOnly     = false;
    public String version;                                                            //version
    public String[] options;
    /**
     * Codes as used here: 1 is not installed, 3 half-installed, 4 upgradable, and 3, 5, 6, 8 and 9
     * count as processing. Any other server state maps to 0.
     */
    public int status               = 0;
    public String qne_app_class;                                                      //ex. qne_app_class: Container / Native / Hybrid
    public int groupCategory        = 0;
    /**
     * -1 matches what getAppSubCategoryByString returns for an unknown category. -1 is needed
     * because "System" already maps to 0.
     */
    public int appSubCategory       = -1;
    public String newestbuildDate;
    public String qneVersionMax;
    public String qneVersionMin;
    public String categoryString;
    public String sizeString        = "";
    public String description;
    public String developer;
    public String maintainer;
    public String keyword;
    public String [] relatedPackages;
    public String tutorialUrl;
    public String changeLogUrl;


    /**
     * These three flags are private, so outside code reads them only through canDisable(),
     * canRemoved() and requireUpdate().
     */
    private boolean canDisable       = false;
    private boolean canRemove        = false;
    private boolean requireUpdate    = false;

    /**
     * Builds three fixed sample entries covering status 2, status 1 (not installed) and status 4
     * (upgradable). The last one sets its permission flags directly instead of deriving them from
     * options.
     */
    public static List<AppInfo> createTestAppInfoList() {
        List<AppInfo> appInfoList = new ArrayList<>();

        AppInfo newItemGreen = new AppInfo();
        newItemGreen.name             = "qne-networkmanagement";
        newItemGreen.displayName      = "Network Manager";
        newItemGreen.version          = "0.0.2.q650";
        newItemGreen.latestVersion    = "0.0.2.q650";
        newItemGreen.buildDate        = "";
        newItemGreen.options          = new String[]{"NO_REMOVE,NO_DISABLE"};
        newItemGreen.categoryString   = "essential";
        newItemGreen.isActivated      = true;
        newItemGreen.status           = 2;
        appInfoList.add(newItemGreen);

        AppInfo newItemRed = new AppInfo();
        newItemRed.name             = "qne-applicationstore";
        newItemRed.displayName      = "Application Store";
        newItemRed.version          = "1.0.0.q177";
        newItemRed.latestVersion    = "1.0.0.q177";
        newItemRed.buildDate        = "2019/09/25";
        newItemRed.options          = null;
        newItemRed.isActivated      = true;
        newItemRed.categoryString   = "essential";
        newItemRed.status           = 1;
        appInfoList.add(newItemRed);

        AppInfo newItemYellow = new AppInfo();
        newItemYellow.name          = "qne-fe-security-counselor";
        newItemYellow.displayName   = "Security Counselor";
        newItemYellow.version       = "1.0.0.q189";
        newItemYellow.latestVersion = "1.0.0.q189";
        newItemYellow.buildDate     = "";
        newItemYellow.options       = null;
        newItemYellow.isActivated   = true;
        newItemYellow.categoryString   = "addon";
        newItemYellow.status           = 4;
        newItemYellow.canDisable = true;
        newItemYellow.canRemove = true;
        appInfoList.add(newItemYellow);

        return appInfoList;
    }

    /**
     * Splits on commas and trims each piece, so " NO_REMOVE , NO_DISABLE" gives {"NO_REMOVE",
     * "NO_DISABLE"}. A null input returns null. Input made only of commas, such as ",,", splits to
     * a zero-length array and so also returns null.
     */
    public static String[] splitStringToArray(String strWithSeperator)
    {
        if (strWithSeperator == null)
        {
            return null;
        }

        String[] array = null;

        String[] arrayStrings = strWithSeperator.split(",");

        if (arrayStrings.length > 0)
        {
            array = new String[arrayStrings.length];
            int index = 0;
            for (String item : arrayStrings)
            {
                array[index++] = item.trim();
            }
        }

        return array;
    }

    /**
     * Any status other than 1 counts as installed, including 0 and the processing codes.
     */
    public boolean isInstalled()
    {
        return status != 1;
    }

    public boolean canDisable()
    {
        return canDisable;
    }

    public boolean canRemoved()
    {
        return canRemove;
    }

    /**
     * Either the numeric code or the raw server string can mark an update, and the string match
     * ignores case. statusString defaults to empty and must not be set to null, or this call
     * throws.
     */
    public boolean canUpdate()
    {
        return ( status == 4 || statusString.equalsIgnoreCase("upgradable"));
    }

    /**
     * Only changes which label and width the detail page's control button gets. It does not touch
     * status.
     */
    public void setRequireUpdate(boolean require)
    {
        this.requireUpdate = require;
    }

    public boolean requireUpdate()
    {
        return this.requireUpdate;
    }

    public boolean isProcessing()
    {
        return isProcessing(status);
    }

    /**
     * Static so a raw status can be checked without an AppInfo instance.
     */
    public static boolean isProcessing(int status)
    {
        switch (status)
        {
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
                return true;
            default:
                return false;
        }
    }

    /**
     * The switch is case-sensitive, so "Upgradable" maps to 0. A null argument throws
     * NullPointerException, because a string switch cannot take null.
     */
    public static int getStatusCodeByString(String status)
    {
        // Only these states map to a specific code; every other state is 0.
        int statusCode = 0;

        switch (status)
        {
            case "upgradable":
                statusCode = 4;
                break;
            case "not-installed":
                statusCode = 1;
                break;
            case "half-installed":
                statusCode = 3;
                break;
        }

        return statusCode;
    }

    /**
     * Exact, case-sensitive match giving 1 to 4, or 0 for anything else. Null throws.
     */
    public static int getAppCategoryByString(String qne_app_class)
    {
        switch (qne_app_class)
        {
            case "Native":
                return 1;
            case "Hybrid":
                return 2;
            case "Container":
                return 3;
            case "Virtualization":
                return 4;
        }

        return 0;
    }

    /**
     * Returns -1 rather than 0 for unknown input, since 0 is the code for "System". Null throws.
     */
    public static int getAppSubCategoryByString(String categoryString)
    {
        switch (categoryString)
        {
            case "System":
                return 0;
            case "Utilities":
                return 1;
            case "Security":
                return 2;
            case "Surveillance":
                return 3;
        }
        return -1;
    }

    /**
     * A null context gives "". A null or empty category gives the "all apps" label. "Surveillance"
     * and any unknown category fall through to "".
     */
    public static String getAppSubCategoryTranslation(Context context, String categoryString)
    {
        if(context == null)
        {
            return "";
        }

        String returnString = "";
        if (TextUtils.isEmpty(categoryString))
        {
            return context.getResources().getString(R.string.all_apps);
        }

        switch (categoryString)
        {
            case "Utilities":
                returnString = context.getResources().getString(R.string.qne_qpkg_category_utilities);
                break;
            case "System":
                returnString = context.getResources().getString(R.string.qne_deshboard_hardware_system);
                break;
            case "Security":
                returnString = context.getResources().getString(R.string.qne_qpkg_category_security);
                break;
            case "Surveillance":
                break;
        }

        return returnString;
    }

    /**
     * Builds an anchor tag with the URL as href and the title as text. If either argument is null
     * the result is "" rather than a partial tag.
     */
    public static String getHttpUrlLinkedString(String title, String url)
    {
        String htmlString = "";
        if (title == null || url == null)
        {
            return htmlString;
        }

        htmlString = String.format("<a href=\"%s\">%s</a>", url, title);
        return htmlString;
    }

    /**
     * Both permissions are first reset to true, then each entry that equals exactly "NO_DISABLE"
     * or "NO_REMOVE" turns one off. For example, {"NO_REMOVE"} leaves canDisable true and
     * canRemove false. Empty entries are skipped, and a null info does nothing.
     */
    public static void setUpControlStateByOptions(AppInfo info)
    {
        if (info != null)
        {
            if (info.options == null)
            {
                //Set to default (allow to disable/remove)
                info.canRemove = true;
                info.canDisable = true;
            }
            else
            {
                //Set to default (allow to disable/remove)
                info.canRemove = true;
                info.canDisable = true;

                //set by options.
                for (String option:info.options)
                {
                    if(!TextUtils.isEmpty(option)) {
                        switch (option) {
                            case "NO_DISABLE":
                                info.canDisable = false;
                                break;
                            case "NO_REMOVE":
                                info.canRemove = false;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Divides by 1024 until the value drops below 1024 or five steps are done, counting the steps
     * as the unit. For example, 1536 becomes 1.5 with unit 1, which picks the KB suffix. The
     * storage format resource is applied to the double, then the unit text is appended.
     */
    public static String longToFileSize(Context context, long size)
    {
        double fileSize = (double) size;

        int unit = 0;
        while (fileSize >= 1024 && unit < 5)
        {
            fileSize /= 1024;
            unit++;
        }

        int stringResourceMapping = R.string.str_disklist_storage_unit_byte;
        switch (unit)
        {
            case 0:
                break;
            case 1:
                stringResourceMapping = R.string.str_disklist_storage_unit_kb;
                break;
            case 2:
                stringResourceMapping = R.string.str_disklist_storage_unit_mb;
                break;
            case 3:
                stringResourceMapping = R.string.str_disklist_storage_unit_gb;
                break;
            case 4:
                stringResourceMapping = R.string.str_disklist_storage_unit_tb;
                break;
        }

        // Any failure, such as a null context or a format string that does not accept a double, is
        // printed and turns into a null return.
        try
        {
            String resultString = String.format(context.getString(R.string.str_disklist_storage_format), fileSize);
            resultString = resultString + context.getString(stringResourceMapping);
            return resultString;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
