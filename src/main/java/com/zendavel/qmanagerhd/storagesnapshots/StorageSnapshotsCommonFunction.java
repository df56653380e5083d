/*
 * Shared static helpers that fill a storage dashboard widget for either a storage pool or a
 * volume, chosen by an isPool flag. Callers pass row lists and a focused index. Those feed
 * usage-percent calculations, which threshold checks turn into warning colors on a progress arc, a
 * status line and icon tints. Status codes become localized labels through getDisplayStorageStatus
 * or a PoolStatus object, and byte counts become readable text through convertStorageUnit. No
 * state is kept between calls; every method works only on the views and lists it is given.
 */
package com.zendavel.qmanagerhd.storagesnapshots;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolVolumeRowInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common_type.EnumUtil;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.status_message.PoolStatus;
import com.lanmetro.base.ui.widget.view.QBU_ProgressArcView;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class StorageSnapshotsCommonFunction {

    /**
     * Selector item ids are a base plus the row position, so pool rows and volume rows get
     * separate id ranges; the LAN base is not used by the code shown.
     */
    private static final int BASE_STORAGE_POOL_ITEM_ID =200;
    private static final int BASE_STORAGE_VOLUME_ITEM_ID =300;
    private static final int BASE_LAN_ITEM_ID =100;

    /**
     * Used-type values compared case-insensitively by checkUsedType; each maps to a fixed true or
     * false result there.
     */
    public static final String VOLUME_ZFS_USED_TYPE_QPKG="qpkg";
    public static final String VOLUME_ZFS_USED_TYPE_DEFAULT="default";
    public static final String VOLUME_ZFS_USED_TYPE_SYSTEM="system";
    public static final String VOLUME_ZFS_USED_TYPE_DATA="data";
    public static final String VOLUME_ZFS_USED_TYPE_CACHE_SPACE ="Cache Space";
    public static final String VOLUME_ZFS_USED_TYPE_EDGE="edge";

    /**
     * Returns true only for "default", "data" and "edge", in any letter case. Null, empty, "qpkg",
     * "system", "Cache Space" and any unknown value return false. isStorage has no effect on the
     * result.
     */
    public static boolean checkUsedType(boolean isStorage,String usedType){

        boolean isUse = false;

        if(TextUtils.isEmpty(usedType)){

            return false;
        }
        else {

            if(usedType.equalsIgnoreCase(VOLUME_ZFS_USED_TYPE_QPKG)){
                return false;
            }
            else if(usedType.equalsIgnoreCase(VOLUME_ZFS_USED_TYPE_DEFAULT)){

                return true;
            }
            else if(usedType.equalsIgnoreCase(VOLUME_ZFS_USED_TYPE_SYSTEM)){

                return false;
            }
            else if(usedType.equalsIgnoreCase(VOLUME_ZFS_USED_TYPE_DATA)){

                return true;
            }
            else if(usedType.equalsIgnoreCase(VOLUME_ZFS_USED_TYPE_CACHE_SPACE)){

                return  false;
            }
            else if(usedType.equalsIgnoreCase(VOLUME_ZFS_USED_TYPE_EDGE)){

                return true;
            }

            // Reached only for values matching none of the known types; isUse is still false here.
            return isUse;
        }

    }

    /**
     * Inflates one folder row showing the volume label and its capacity, then appends it to
     * layout. Any exception, such as an unparsable capacity, is logged and the row is not added.
     */
    public static void generateDashboardPoolFolder(Activity context, LinearLayout layout, LayoutInflater inflater, PoolVolumeRowInfo volumeInfo){
        if(layout==null || inflater == null|| volumeInfo == null){
            return;
        }
        try{
            View widget = inflater.inflate(R.layout.widget_nas_sysinfo_storage_volume_folderitem,layout,false);
            if(widget!=null){
                ImageView folderIcon = (ImageView)widget.findViewById(R.id.iv_folder_icon);
                // INVISIBLE rather than GONE, so the icon still takes its layout space and the
                // text stays aligned with rows that show one.
                folderIcon.setVisibility(View.INVISIBLE);
                String alias_label = volumeInfo.getVol_label();
                String capacity_bytes = volumeInfo.getCapacity_bytes();
                TextView infotext = (TextView) widget.findViewById(R.id.tv_storage_folder_info);

                // With a capacity, the text is "label: " plus the converted size, e.g. "1536"
                // gives "label: 1.50 KB". Without one it shows "--" followed by the byte-unit
                // string, which is the only use of context here.
                if(!TextUtils.isEmpty(capacity_bytes)){
                    double capacity_bytes_value = Double.parseDouble(capacity_bytes);
                    infotext.setText(alias_label + ": " + convertStorageUnit(capacity_bytes_value));
                }else{
                    StringBuilder sb = new StringBuilder();
                    sb.append(alias_label);
                    sb.append(": --");
                    sb.append(context.getResources().getString(R.string.str_resourcemonitor_Storage_unit_byte));
                    infotext.setText(sb.toString());
                }
                layout.addView(widget);
            }
        }
        catch (Exception e){
            DebugLog.log(e);
        }

    }


    /**
     * Divides by 1024 until the value drops below 1024, capping at PB, and formats two decimals in
     * the default locale. Example: 5,368,709,120 bytes → 5,242,880 KB → 5,120 MB → 5.00 GB. Values
     * under 1024, including negatives, stay in bytes.
     */
    public static String convertStorageUnit(double bytes) {
        if (bytes < 1024) {
            return String.format("%.2f", bytes) + " B";
        }
        double kb = bytes / 1024;
        if (kb < 1024) {
            return String.format("%.2f", kb) + " KB";
        }
        else {
            double mb = kb / 1024;
            if (mb < 1024) {
                return String.format("%.2f", mb) + " MB";
            }
            else {
                double gb = mb / 1024;
                if (gb < 1024) {
                    return String.format("%.2f", gb) + " GB";
                }
                else {
                    double tb = gb / 1024;
                    if (tb < 1024) {
                        return String.format("%.2f", tb) + " TB";
                    }
                    else {
                        return String.format("%.2f", (tb/1024)) + " PB";
                    }
                }
            }
        }
    }


    /**
     * Used share is (total − free) / total, truncated to a whole percent. Example: total "1000",
     * free "250" gives 0.75 and returns 75. A nonzero share under 1% returns 1, so a small usage
     * still shows on the arc. Parse failures, including null, log and return 0.
     */
    public static int calculateUserdPercent( String totalSize , String freeSize )
    {
        int percent;
        try
        {
            double total = Double.parseDouble( totalSize );
            double free = Double.parseDouble( freeSize );
            double used = ((total - free) / total);
            percent = (int)(100 * used);

            DebugLog.log("used = "+used);
            if(percent ==0 && used >0){
                return 1;
            }
        }
        catch( Exception e )
        {
            percent = 0;
            DebugLog.log(e);
            return percent;
        }

        return percent;
    }

    /**
     * Reads the pool's preformatted used value rather than computing it from sizes. Example: "42.6
     * %" becomes "42.6" and rounds to 43. Capacity and allocated values are fetched but do not
     * affect the result. A null or unparsable value throws inside the try and returns 0.
     */
    public static int calculateUserdPercent( PoolRowInfo info)
    {
        int percent;


        try
        {

            String pool_used = info.getPool_used();
            String pool_capacity = info.getPool_capacity();
            String pool_allocated = info.getPool_allocated();

            if(pool_used != null){
                if(pool_used.length() > 0){
                    pool_used=pool_used.replace("%","");
                    pool_used=pool_used.replace(" ","");
                }
            }

            DebugLog.log("pool_used = "+pool_used);
            return Math.round(Float.parseFloat(pool_used));
        }
        catch( Exception e )
        {
            percent = 0;
            DebugLog.log(e);
            return percent;
        }


    }

    /**
     * Colors and fills the usage arc, then sets the status text and its color, for the focused
     * pool or volume. Returns true only when the focused volume's status label is the locked
     * label. Any exception (bad index, null threshold, unparsable threshold) is logged, and the
     * current lock flag is returned. That flag is false unless the lock check had already run.
     */
    public static boolean generateDashboardStorageProgressArc(boolean isPool,ViewGroup widget,Activity context, int focusedIndex, ArrayList<PoolRowInfo> poolRowItems,ArrayList<PoolVolumeRowInfo> volumeRowlist){
        int percent_used = 0;
        boolean is_exist_volume_locked=false;
        boolean isWaring=false;
        try{

            if(isPool){

                // The pool branch does not check for a null or empty list; a bad index throws and
                // falls to the catch.
                percent_used =  calculateUserdPercent(poolRowItems.get(focusedIndex));
            }
            else {
                if(volumeRowlist!=null && volumeRowlist.size() >0){
                    percent_used = calculateUserdPercent(volumeRowlist.get(focusedIndex).getTotal_size(),volumeRowlist.get(focusedIndex).getFreesize_bytes());
                }
            }

            QBU_ProgressArcView arc = (QBU_ProgressArcView)widget.findViewById(R.id.progress_arc_storage);
            if(arc!=null){

                int warningValue = 0;
                if(isPool){
                    String poolThreshold0 = poolRowItems.get(focusedIndex).getPool_threshold();
                    // Thresholds are read as a number followed by a space, e.g. "80 %" gives 80.
                    // An empty string gives [""], and parseInt throws there.
                    String poolThreshold1[] = poolThreshold0.split(" ");
                    if (poolThreshold1 != null)
                    {
                        warningValue = Integer.parseInt(poolThreshold1[0]);
                    }
                }else{
                    if(volumeRowlist!=null && volumeRowlist.size() >0){
                        String volThreshold0 = volumeRowlist.get(focusedIndex).getLv_threshold();
                        String volThreshold1[] = volThreshold0.split(" ");
                        if (volThreshold1 != null)
                        {
                            warningValue = Integer.parseInt(volThreshold1[0]);
                        }
                    }

                }

                DebugLog.log("warningValue = "+warningValue);
                // A threshold of 0 turns warnings off. Otherwise usage at or above it warns, e.g.
                // threshold 80 with 85% used gives the warning color, while 79% does not.
                if (warningValue == 0 || percent_used < warningValue)
                {
                    isWaring = false;
                }
                else
                {
                    isWaring = true;
                }

                arc.setArcFrontColor(context.getResources().getColor(isWaring?R.color.color_nas_info_arc_warning:R.color.color_nas_info_arc_used));
                arc.setMax(100);


                // 0–99 pass through unchanged and exactly 100 is kept as 100. Larger values wrap,
                // e.g. 130 becomes 30.
                if(percent_used ==100){
                    arc.setProgress(percent_used);
                }
                else {
                    arc.setProgress(percent_used%100);
                }

            }

            TextView storagestatus = (TextView)widget.findViewById(R.id.tv_storage_status);
            if(storagestatus!=null){
                if(isPool){
                    String poolStatus = poolRowItems.get(focusedIndex).getPool_status();
                    DebugLog.log("poolStatus = "+poolStatus);
                     String poolID = poolRowItems.get(focusedIndex).getPoolID();
                    PoolStatus poolstate=null;
                    // PoolStatus is built with the platform that the static server flag on
                    // Dashboard selects, and turns the raw status and pool id into display text.
                    if(Dashboard.isQtsHeroServer){
                        poolstate = new PoolStatus(EnumUtil.Platform.QuTS_HERO,poolStatus);
                    }
                    else {
                        poolstate = new PoolStatus(EnumUtil.Platform.QTS,poolStatus);
                    }
                    String display = poolstate.getPoolStatus(poolID);
                    storagestatus.setText(display);
                    if(display!=null){
                        // Pool text color comes from the raw status code, not the display text:
                        // "-3" uses the error color, "-1" and "4" use the warning color, and every
                        // other code uses the good color. A null code throws in the switch and
                        // falls to the catch.
                        switch (poolStatus){
                            case "-3":
                                storagestatus.setTextColor(context.getResources().getColor(R.color.color_nas_info_text_error,null));
                                break;
                            case "-1":
                            case "4":
                                storagestatus.setTextColor(context.getResources().getColor(R.color.color_nas_info_text_warning,null));
                                break;
                            default:
                                storagestatus.setTextColor(context.getResources().getColor(R.color.color_nas_info_text_good,null));
                                break;
                        }
                    }

                }
                else{
                    String vol_usedtype = volumeRowlist.get(focusedIndex).getVol_status();
                    // Volume status codes go through getDisplayStorageStatus, so the color below
                    // is chosen by matching the localized label. Any new label needs a branch
                    // here, or it falls through to the good color.
                    String display = getDisplayStorageStatus(context,vol_usedtype);
                    storagestatus.setText(display);
                    if(display!=null){

                        if (display.equalsIgnoreCase(context.getResources().getString(R.string.str_nas_sysinfo_storage_status_error))){
                            storagestatus.setTextColor(context.getResources().getColor(R.color.color_nas_info_text_error));
                        }
                        else if (display.equalsIgnoreCase(context.getResources().getString(R.string.str_nas_sysinfo_storage_status_locked))||display.equalsIgnoreCase(context.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning))
                                ||display.equalsIgnoreCase(context.getResources().getString(R.string.str_nas_sysinfo_storage_status_threshold_reached))||display.equalsIgnoreCase(context.getResources().getString(R.string.read_delete)))

                        {
                            storagestatus.setTextColor(context.getResources().getColor(R.color.color_nas_info_text_warning));

                        }
                        else{

                            storagestatus.setTextColor(context.getResources().getColor(R.color.color_nas_info_text_good));
                        }

                    }

                    // Runs after the arc was colored above, so a locked volume overrides the
                    // warning color with the normal used color. It also marks the result as
                    // locked.
                    if(display.equalsIgnoreCase(context.getResources().getString(R.string.str_nas_sysinfo_storage_status_locked))){
                        is_exist_volume_locked=true;
                        arc.setArcFrontColor(context.getResources().getColor(R.color.color_nas_info_arc_used));
                    }else{
                        arc.setArcFrontColor(context.getResources().getColor(isWaring?R.color.color_nas_info_arc_warning:R.color.color_nas_info_arc_used));
                    }

                }

            }

            return is_exist_volume_locked;
        }
        catch (Exception e){
            DebugLog.log(e);
        }

        return is_exist_volume_locked;
    }

    /**
     * Maps a RAID layout name (exact, case-sensitive match) to a localized label. Unknown names
     * log and return "". The input must not be null, because equals is called on it;
     * addStorageItem only calls this with non-empty text.
     */
    public static String getDisplayVolumeStat(Activity context,  String storageStatus){

        String status="";
        if(storageStatus.equals("single")) {
            status = context.getResources().getString(R.string.str_privilege_single_disk_volume);
        }
        else if(storageStatus.equals("strip")){
            status = context.getResources().getString(R.string.str_privilege_striping_disk_volume);
        }
        else if(storageStatus.equals("mirror")){
            status = context.getResources().getString(R.string.str_privilege_mirroring_disk_volume);
        }
        else if(storageStatus.equals("linear")){
            status = context.getResources().getString(R.string.str_privilege_linear_disk_volume);
        }
        else if(storageStatus.equals("raid5")){
            status = context.getResources().getString(R.string.str_privilege_raid5_disk_volume);
        }
        else if(storageStatus.equals("raid6")){
            status = context.getResources().getString(R.string.str_privilege_raid6_disk_volume);
        }
        else if(storageStatus.equals("raid10")){
            status = context.getResources().getString(R.string.str_privilege_raid10_disk_volume);
        }
        else{
            DebugLog.log("storageStatus = ");
        }

        return status;

    }

    /**
     * Maps a numeric volume status code, passed as text, to a localized label. Several codes share
     * a label: "0", "15" and "42" share one, and "-7", "6", "17", "18", "20" and "43" all give the
     * warning label. Null, empty and unknown codes return "--", and unknown codes are also logged.
     * The volume branch of generateDashboardStorageProgressArc colors the text by comparing
     * against these same labels.
     */
    public static String getDisplayStorageStatus(Activity context, String status) {
        if(TextUtils.isEmpty(status)){
            return "--";
        }
        else if(status.equals("0")){

            return context.getResources().getString(R.string.iei_nas_storage14);
        }
        else if(status.equals("-3")) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_locked);
        }
        else if((status.equals("-1") || status.equals("1") || status.equals("2") || status.equals("4") || status.equals("5"))) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_not_ready);
        }
        else if(status.equals("3")) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_checking);
        }
        else if(status.equals("-7")) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
        }
        else if((status.equals("-2") || status.equals("16") || status.equals("30") || status.equals("31"))) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_error);
        }
        else if(status.equals("15")) {

            return context.getResources().getString(R.string.iei_nas_storage14);
        }
        else if(status.equals("6")) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
        }
        else if(status.equals("17")) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
        }
        else if(status.equals("18")) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
        }
        else if(status.equals("19")) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_not_ready);
        }
        else if(status.equals("20") || status.equals("43")) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_warning);
        }
        else if(status.equals("40")) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_removing);
        }
        else if(status.equals("41")) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_creating_shared_folders);
        }
        else if(status.equals("42")) {

            return context.getResources().getString(R.string.iei_nas_storage14);
        }
        else if(status.equals("44")) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_threshold_reached);
        }
        else if(status.equals("50")) {

            return context.getResources().getString(R.string.str_nas_sysinfo_storage_status_cache_missing);
        }
        else if(status.equals("72")) {

            return context.getResources().getString(R.string.read_delete);
        }
        else{
            DebugLog.log("volumestorageStatus = "+status);
        }

        return "--";

    }

    /**
     * Inflates one checkable selector row for a pool or volume and adds it to group. The row is
     * checked when position equals focusedItemIndex, and its id is the base plus position, e.g.
     * pool position 2 gives 202. It returns false only for a null inflater or group or a failed
     * inflation. After that it returns true even when an exception was logged and the row was not
     * added.
     */
    public static boolean addStorageItem(boolean isPool, LayoutInflater inflater, ViewGroup group, Activity context, int position, int focusedItemIndex, View.OnClickListener clickListener, ArrayList<PoolRowInfo> poolRowItems,ArrayList<PoolVolumeRowInfo> volumeRowlist , DiskUsageInfoAll storageInfoAll){

        if(inflater==null || group == null){
            return false;
        }

        try
        {
            CheckedTextView itemRoot = (CheckedTextView) inflater.inflate(R.layout.widget_nas_sysinfo_checked_text_item, group, false );
            if(itemRoot == null) {
                return false;
            }
            itemRoot.setChecked(position == focusedItemIndex? true:false);
            itemRoot.setId((isPool?BASE_STORAGE_POOL_ITEM_ID:BASE_STORAGE_VOLUME_ITEM_ID) + position);
            // Read before the pool check, so volumeRowlist needs an entry at position even when
            // isPool is true. Otherwise the exception skips adding the row.
            String alias_name = volumeRowlist.get(position).getVol_label();

            // When a pool row exists at this position, pools show the pool label plus the pool id,
            // and volumes show their alias, even if it is empty.
            if(poolRowItems !=null && poolRowItems.size() >0 && position  <poolRowItems.size()){
                String poolID = poolRowItems.get(position).getPoolID();
                itemRoot.setText(isPool ? context.getResources().getString(com.zendavel.qtshttp.R.string.storage_pool) + " " + poolID: alias_name);
            }
            else {

                if(!TextUtils.isEmpty(alias_name)){
                    itemRoot.setText(alias_name);
                }
                else {
                    // The layout name comes from the focused volume, not the one at position. The
                    // suffix is position + 1, so position 2 is labeled with "3".
                    String volumeStat="";
                    volumeStat = storageInfoAll.getVolumeList().get(focusedItemIndex).getVolumeStat();
                    String vol="";
                    if(!TextUtils.isEmpty(volumeStat)){
                        vol=getDisplayVolumeStat(context, volumeStat);
                    }
                    if(!TextUtils.isEmpty(vol)){
                        itemRoot.setText(vol+String.valueOf(position+1));
                    }else{
                        itemRoot.setText(context.getResources().getString(R.string.str_privilege_disk_volume)+String.valueOf(position+1));
                    }
                }
            }
            itemRoot.setOnClickListener(clickListener);

            group.addView(itemRoot);
        }
        catch( Exception e )
        {
            DebugLog.log(e);
        }
        return true;
    }

    /**
     * Fills the used and available text lines and tints the used-rate icon. It returns false only
     * for a null or empty pool list. focusedIndex must be valid, because lines outside the try
     * read pool_row directly and would throw to the caller.
     */
    public static boolean setDashboardStorageInfo(Activity context, ViewGroup widget_storage, boolean isPool, ArrayList<PoolRowInfo> pool_row, int focusedIndex, boolean isLvLock)
    {
        if( pool_row == null || pool_row.size() == 0 )
        {
            return false;
        }

        String freeSize = "";
        String totalSize = "";
        boolean isWarning = false;
        ImageView iv_storage_used_icon = (ImageView)widget_storage.findViewById(R.id.iv_storage_used_icon);
        if(isPool){
            // The "used" line shows the pool's allocated size and the "available" line its free
            // size. For volumes both remain empty strings, so only the labels appear.
            totalSize = pool_row.get(focusedIndex).getPool_allocated();
            freeSize = pool_row.get(focusedIndex).getPool_freesize();
            int pool_percent_used = calculateUserdPercent(pool_row.get(focusedIndex));
            DebugLog.log("usedPer = "+pool_percent_used);
            // Same threshold rule as the arc: 0 turns warnings off, otherwise usage at or above
            // the threshold warns. A missing or unparsable threshold is treated as a warning.
            try{
                String poolThreshold0 = pool_row.get(focusedIndex).getPool_threshold();
                String poolThreshold[] = poolThreshold0.split(" ");
                int warningValue=0;
                if (poolThreshold != null)
                {
                    warningValue = Integer.parseInt(poolThreshold[0]);
                }
                DebugLog.log("poolThreshold = "+warningValue);
                if (warningValue == 0 || pool_percent_used < warningValue)
                {
                    isWarning = false;
                }
                else
                {
                    isWarning = true;
                }
            }
            catch (Exception e){
                isWarning = true;
                DebugLog.log(e);
            }

        }
        else{
            // Volumes always take the warning path here, so their icon color depends only on
            // isLvLock.
            isWarning = true;
        }

        TextView storage_used = (TextView)widget_storage.findViewById( R.id.tv_storage_used );
        String displayText = context.getResources().getString(R.string.str_nas_sysinfo_storage_used) + ": " + totalSize;
        if( storage_used != null )
        {
            storage_used.setText( displayText );
        }
        if(iv_storage_used_icon!=null){

            iv_storage_used_icon.setImageResource(R.drawable.ic_storage_use_rate);

            // A locked volume keeps the normal used color even when warning, which matches the arc
            // override for locked volumes.
            if(isWarning){
                if(isLvLock){
                    iv_storage_used_icon.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.color_nas_info_arc_used)));

                }else{
                    iv_storage_used_icon.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.color_nas_info_arc_warning)));
                }


            }else{

                iv_storage_used_icon.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.color_nas_info_arc_used)));
            }

        }

        ImageView iv_available_icon = (ImageView)widget_storage.findViewById(R.id.iv_storage_available_icon);
        TextView storage_available = (TextView)widget_storage.findViewById( R.id.tv_storage_available);

        // The available icon is looked up but not changed; only the text is updated.
        displayText = context.getResources().getString(R.string.str_nas_sysinfo_storage_available) + ": " + freeSize;
        if( storage_available != null )
        {
            storage_available.setText( displayText );
        }

        return true;
    }
}
