/*
 * Shows how one disk volume's space is split between shares, as text rows and coloured arcs.
 * setDiskItem must supply the title and the data map before init runs, and init builds everything
 * in initDiskDetail from the string values in that map. The title comes from the volume label or
 * from the status and disk list. A share named "System Reserved" is set apart, the first four
 * other shares get their own row and arc, and later shares plus the reserved share are summed into
 * an "other" entry, followed by free space. One outer try covers all of this, so a parse failure
 * stops filling the remaining views but the method still returns true.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.view.QBU_ProgressArcView;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowDiskDetailFragment extends QBU_BaseFragment
{
    /**
     * Returned as the action bar title; setDiskItem replaces it, and initDiskDetail may replace it
     * again with a computed title.
     */
    private String mTitle = "";
    /**
     * Holds string values for keys such as volumeStat, total_size and free_size, plus a
     * folder_element array of per-share maps. It stays empty until setDiskItem replaces it; with
     * an empty map, parsing total_size throws and no rows are filled.
     */
    private HashMap<String, Object> mDiskItem = new HashMap<String, Object>();

    @Override
    protected boolean init(ViewGroup container)
    {
        return initDiskDetail(container);
    }
    @Override
    protected void deinit()
    {
    }
    @Override
    protected void doConfigurationChanged(Configuration newConfig)
    {
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
    }
    @Override
    protected boolean doOptionsItemSelected(MenuItem item)
    {
        return false;
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu)
    {
    }

    @Override
    public String getActionBarTitleString()
    {
        return mTitle;
    }

    @Override
    public String getActionBarSubtitleString()
    {
        return null;
    }

    @Override
    protected int getIdFragmentContentLayout()
    {
        return R.layout.widget_resourcemonitor_disk_itemdetail;
    }

    @Override
    protected boolean hasFragmentOptionsMenu()
    {
        return false;
    }

    @Override
    public boolean processBackPressed()
    {
        return false;
    }

    /**
     * Looks up every row and the arc view on the given group, so that group must contain the
     * detail layout's views. Returns true whether or not any step failed.
     */
    public boolean initDiskDetail(ViewGroup rootView)
    {
        try
        {
            int[] colorArray = new int[]{getResources().getColor(R.color.disk_detail_home),
                    getResources().getColor(R.color.disk_detail_multimedia),
                    getResources().getColor(R.color.disk_detail_public),
                    getResources().getColor(R.color.disk_detail_download),
                    getResources().getColor(R.color.disk_detail_other)
            };

            String volumeStat = (String) mDiskItem.get("volumeStat");
            String volumeLabel = (String) mDiskItem.get("volumeLabel");
            // With volumeStat "single" and volumeDisks "disks:1 2 ", the status becomes "Single",
            // and the disk list becomes " 1 2" (the part after the colon, trailing spaces
            // removed). "Single" is then swapped for the localized word. With no label, the title
            // becomes that word, "(", the drive word, a space, " 1 2" and ")". The title changes
            // only when volumeStat is non-empty and volumeDisks is present.
            if (volumeStat != null && volumeStat.length() > 0)
            {
                char[] chCase = volumeStat.toCharArray();
                chCase[0] = Character.toUpperCase(chCase[0]);
                volumeStat = String.valueOf(chCase);
                String volumeDisks = (String) mDiskItem.get("volumeDisks");
                if (volumeDisks != null)
                {
                    int oriPos = volumeDisks.indexOf(":");

                    // With no colon, a colon at index 0 or a colon as the last character, only the
                    // trailing spaces are removed.
                    if (oriPos > 0 && (oriPos + 1) < volumeDisks.length())
                    {
                        volumeDisks = " " + volumeDisks.substring(oriPos + 1);
                    }
                    while (volumeDisks.endsWith(" "))
                    {
                        volumeDisks = volumeDisks.substring(0, volumeDisks.length() - 1);
                    }
                    if (volumeStat.equals("Single"))
                        volumeStat = getResources().getString(R.string.str_single);
                    if (volumeLabel != null && volumeLabel.length() > 0)
                    {
                        mTitle = volumeLabel;
                    } else
                    {
                        mTitle = volumeStat + "(" + getResources().getString(R.string.str_drive) + " " + volumeDisks + ")";
                    }
                }
            }
            long totalSize = 0, systemUserdData = 0;
            String totalSizeStr = (String) mDiskItem.get("total_size");
            // A missing or non-numeric total_size throws here, which skips every row below.
            totalSize = Long.parseLong(totalSizeStr);
            HashMap<String, String>[] folderElementInfo = (HashMap<String, String>[]) mDiskItem.get("folder_element");
            ArrayList<HashMap<String, String>> folderInfo = new ArrayList<HashMap<String, String>>();
            if (folderElementInfo != null)
            {
                try
                {
                    // A failure inside this loop, such as an unparsable used_size on the reserved
                    // share, is only logged and ends the split early, keeping the shares added so
                    // far.
                    for (int i = 0; i < folderElementInfo.length; i++)
                    {
                        // If more than one share has this name, only the last one's size is kept.
                        if (!TextUtils.isEmpty(folderElementInfo[i].get("sharename")) && folderElementInfo[i].get("sharename").equals("System Reserved"))
                        {
                            volumeLabel = folderElementInfo[i].get("sharename");
                            systemUserdData = Long.parseLong(folderElementInfo[i].get("used_size"));
                        } else
                        {
                            folderInfo.add(folderElementInfo[i]);
                        }
                    }
                } catch (Exception e)
                {
                    DebugLog.log(e);
                }
                // When total_size is 0, the total becomes the sum of every share's used size, the
                // reserved share included; a parse failure here goes to the outer catch.
                if (totalSize == 0)
                {
                    for (int i = 0; i < folderElementInfo.length; i++)
                    {
                        totalSize += Long.parseLong(folderElementInfo[i].get("used_size"));
                    }
                }
            }
            int arc_index = 0;
            // the "other" entry also counts the System Reserved share
            long otherFolderSize = systemUserdData;
            QBU_ProgressArcView arcView = (QBU_ProgressArcView) rootView.findViewById(R.id.disk_linear);
            // The five arcs match the five colours. arc_index advances only when an arc is drawn,
            // so arcs are packed without gaps while colours stay tied to row position. For
            // example, used sizes 0, 500 and 300 for the first three shares put arc 0 in the
            // second colour and arc 1 in the third.
            arcView.setFrontCircleCount(5);

            // Rows follow the order of folder_element, not size; a share with zero use still gets
            // a text row but no arc.
            if (folderInfo.size() >= 1)
            {
                long usedSize_first = Long.parseLong(folderInfo.get(0).get("used_size"));
                String sharName_first = folderInfo.get(0).get("sharename");
                View folder_first = rootView.findViewById(R.id.relativelayout_folder_first);
                folder_first.setVisibility(View.VISIBLE);
                TextView folderInfo_first = (TextView) rootView.findViewById(R.id.textview_folder_first);
                folderInfo_first.setText(sharName_first + " : " + convertStorageUnit((double) usedSize_first));
                if (usedSize_first > 0)
                {
                    if (setDiskProgressArcInfo(arcView, arc_index, colorArray[0], usedSize_first, totalSize))
                        arc_index++;
                }
            } else
            {
                View folder_first = rootView.findViewById(R.id.relativelayout_folder_first);
                folder_first.setVisibility(View.GONE);

            }

            if (folderInfo.size() >= 2)
            {
                long usedSize_second = Long.parseLong(folderInfo.get(1).get("used_size"));
                String sharName_second = folderInfo.get(1).get("sharename");
                View folder_second = rootView.findViewById(R.id.relativelayout_folder_second);
                folder_second.setVisibility(View.VISIBLE);
                TextView folderInfo_second = (TextView) rootView.findViewById(R.id.textview_folder_second);
                folderInfo_second.setText(sharName_second + " : " + convertStorageUnit((double) usedSize_second));
                if (usedSize_second > 0)
                {
                    if (setDiskProgressArcInfo(arcView, arc_index, colorArray[1], usedSize_second, totalSize))
                        arc_index++;
                }
            } else
            {
                View folder_second = rootView.findViewById(R.id.relativelayout_folder_second);
                folder_second.setVisibility(View.GONE);
            }

            if (folderInfo.size() >= 3)
            {
                long usedSize_third = Long.parseLong(folderInfo.get(2).get("used_size"));
                String sharName_third = folderInfo.get(2).get("sharename");
                View folder_third = rootView.findViewById(R.id.relativelayout_folder_third);
                folder_third.setVisibility(View.VISIBLE);
                TextView folderInfo_third = (TextView) rootView.findViewById(R.id.textview_folder_third);
                folderInfo_third.setText(sharName_third + " : " + convertStorageUnit((double) usedSize_third));
                if (usedSize_third > 0)
                {
                    if (setDiskProgressArcInfo(arcView, arc_index, colorArray[2], usedSize_third, totalSize))
                        arc_index++;
                }
            } else
            {
                View folder_third = rootView.findViewById(R.id.relativelayout_folder_third);
                folder_third.setVisibility(View.GONE);
            }

            if (folderInfo.size() >= 4)
            {
                long usedSize_fourth = Long.parseLong(folderInfo.get(3).get("used_size"));
                String sharName_fourth = folderInfo.get(3).get("sharename");
                View folder_fourth = rootView.findViewById(R.id.relativelayout_folder_fourth);
                folder_fourth.setVisibility(View.VISIBLE);
                TextView folderInfo_fourth = (TextView) rootView.findViewById(R.id.textview_folder_fourth);
                folderInfo_fourth.setText(sharName_fourth + " : " + convertStorageUnit((double) usedSize_fourth));
                if (usedSize_fourth > 0)
                {
                    if (setDiskProgressArcInfo(arcView, arc_index, colorArray[3], usedSize_fourth, totalSize))
                        arc_index++;
                }
            } else
            {
                View folder_fourth = rootView.findViewById(R.id.relativelayout_folder_fourth);
                folder_fourth.setVisibility(View.GONE);
            }

            String systemReservedTitle = getResources().getString(R.string.str_resourcemonitor_title_other);
            // From the fifth share on, sizes are added to the reserved size; the row is then shown
            // and its arc is always drawn, at 1% or more. With fewer shares the text is still set,
            // the row keeps its layout visibility, and the arc is drawn only for a positive size.
            if (folderInfo.size() >= 5)
            {
                for (int i = 4; i < folderInfo.size(); i++)
                {
                    otherFolderSize += Long.parseLong(folderInfo.get(i).get("used_size"));
                }
                View folder_other = rootView.findViewById(R.id.relativelayout_folder_other);
                folder_other.setVisibility(View.VISIBLE);
                TextView folderInfo_other = (TextView) rootView.findViewById(R.id.textview_folder_other);
                folderInfo_other.setText(systemReservedTitle + " : " + convertStorageUnit((double) otherFolderSize));
                setDiskProgressArcInfo(arcView, arc_index, colorArray[4], otherFolderSize, totalSize);
            } else
            {
                TextView folderInfo_other = (TextView) rootView.findViewById(R.id.textview_folder_other);
                folderInfo_other.setText(systemReservedTitle + " : " + convertStorageUnit((double) otherFolderSize));
                if (otherFolderSize > 0)
                    setDiskProgressArcInfo(arcView, arc_index, colorArray[4], otherFolderSize, totalSize);
            }

            // Free space gets only a text line, no arc; a missing free_size throws here after all
            // share rows are done.
            String freeSizeStr = (String) mDiskItem.get("free_size");
            long freeSize = Long.parseLong(freeSizeStr);
            String systemUsedTitle = getResources().getString(R.string.str_resourcemonitor_title_freespace);
            TextView systemUsedView = (TextView) rootView.findViewById(R.id.textview_folder_freespace);
            systemUsedView.setText(systemUsedTitle + " : " + convertStorageUnit((double) freeSize));
        } catch (Exception e)
        {
            DebugLog.log(e);
        }
        return true;
    }


    /**
     * Divides by 1024 per step, picking the byte, KB, MB, GB or TB unit, and applies the resource
     * format to the scaled value. For example, 1572864 becomes 1536 after one step and 1.5 after
     * two, so it is shown with the MB unit. Values of 1024 TB or more stay in TB. Zero is printed
     * as "0" with the byte unit through a fixed "%.0f" format.
     */
    private String convertStorageUnit(double bytes)
    {

        if (bytes >= 1024)
        {
            double ekbytes = bytes / 1024f;
            if (ekbytes >= 1024)
            {
                double emegabytes = ekbytes / 1024f;
                if (emegabytes >= 1024)
                {
                    double egigabytes = emegabytes / 1024f;
                    if (egigabytes >= 1024)
                    {
                        double eterabytes = egigabytes / 1024f;
                        if (eterabytes >= 1024)
                        {
                            return String
                                    .format(getResources().getString(R.string.str_resourcemonitor_Storage_format), eterabytes) +
                                    getResources().getString(R.string.str_resourcemonitor_Storage_unit_tb);
                        } else
                        {
                            return String
                                    .format(getResources().getString(R.string.str_resourcemonitor_Storage_format), eterabytes) +
                                    getResources().getString(R.string.str_resourcemonitor_Storage_unit_tb);
                        }
                    } else
                    {
                        return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), egigabytes) +
                                getResources().getString(R.string.str_resourcemonitor_Storage_unit_gb);
                    }
                } else
                {
                    return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), emegabytes) +
                            getResources().getString(R.string.str_resourcemonitor_Storage_unit_mb);
                }
            } else
            {
                return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), ekbytes) +
                        getResources().getString(R.string.str_resourcemonitor_Storage_unit_kb);
            }
        } else
        {
            if (bytes == 0.0)
            {
                return String.format("%.0f", bytes) +
                        getResources().getString(R.string.str_resourcemonitor_Storage_unit_byte);
            } else
            {
                return String.format(getResources().getString(R.string.str_resourcemonitor_Storage_format), bytes) +
                        getResources().getString(R.string.str_resourcemonitor_Storage_unit_byte);
            }
        }
    }

    /**
     * Converts a size to a whole percentage of the total and raises any result of 0 or less to 1,
     * so very small shares stay visible. For example, 250 of 1000 gives 25, while 2 of 1000 gives
     * 0.2, which rounds to 0 and is shown as 1. Always returns true.
     */
    private boolean setDiskProgressArcInfo(QBU_ProgressArcView arcView, int arc_index, int color, long usedSize_last, long totalSize)
    {

        int progress = Math.round(usedSize_last * 100f / totalSize);
        if (progress <= 0) progress = 1;
        arcView.setArcFrontColor(arc_index, color);
        arcView.setProgress(arc_index, progress);
        return true;
    }


    /**
     * Must be called before the view is built, because initDiskDetail reads the map then; the map
     * reference is stored as given.
     */
    public void setDiskItem(String title, HashMap<String, Object> diskItem)
    {
        this.mTitle = title;
        this.mDiskItem = diskItem;
    }
}
