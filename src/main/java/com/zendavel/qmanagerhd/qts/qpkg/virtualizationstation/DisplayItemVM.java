/*
 * Holds the fields of one overview-list VM entry that the list rows display and filter on.
 */
package com.zendavel.qmanagerhd.qts.qpkg.virtualizationstation;

import android.text.TextUtils;

import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.virtualization.qm_response_overview_list;

import java.util.List;
import java.util.Objects;

public class DisplayItemVM {
    //    display content
    public long id = 0;
    public String name = "";
    public String power_state = "";
    public String os_type = "";
    public List<String> app_states;

    public DisplayItemVM(qm_response_overview_list.Data data) {
        id = data.id;
        name = data.name;
        // The app_states list reference is shared with the source Data, not copied.
        app_states = data.app_states;
        power_state = data.power_state;
        os_type = data.os_type;
    }

    /**
     * This is a substring test: an os_type of "windows10" supports "windows". An empty or null
     * argument, or an empty os_type, gives false.
     */
    public boolean isOsTypeSupport(String osType) {
        boolean result = false;
        if (TextUtils.isEmpty(osType)) {
            return result;
        }
        if (!TextUtils.isEmpty(os_type) && os_type.contains(osType)) {
            result = true;
        }
        return result;
    }

    /**
     * Hashes on id only, so entries with the same id hash alike whatever their other fields hold.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
