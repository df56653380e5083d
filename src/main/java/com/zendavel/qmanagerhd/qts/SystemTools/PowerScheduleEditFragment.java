/*
 * Reuses the add-schedule screen for editing a power schedule entry. The entry to edit is stored
 * in the fragment arguments by setSelectedPwrSchItem. It is read back when doPwrSchItemTask runs
 * and is passed to the view model's editPwrSchItem, so setSelectedPwrSchItem has to be called
 * before that task.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.datastruct.QCL_Server;

public class PowerScheduleEditFragment extends PowerScheduleAddFragment {
    
    @Override
    protected QBU_BaseFragment.Config.Builder createConfig(QBU_BaseFragment.Config.Builder builder) {
        // Only the toolbar title differs from the add screen; the layout and the menu are the same
        // resources.
        return builder.setLayoutRes(R.layout.fragment_power_schedule_add)
                .setToolbarTitleRes(R.string.power_schedule_edit)
                .setOptionMenuId(R.menu.action_menu_power_schedule)
                .setAvoidOptionMenuDefaultIconTint(true);
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void doOnViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
    }
    
    @Override
    protected void doPwrSchItemTask(@NonNull QCL_Server server, @NonNull ManagerAPI api) {
        // Arguments are null when setSelectedPwrSchItem was never called; the entry then stays
        // null and null is passed on to editPwrSchItem.
        Bundle args = getArguments();
        PowerScheduleConfig.Entry entry = null;
        if (args != null) {
            entry = (PowerScheduleConfig.Entry) args.getParcelable("SelectedPwrSchItem");
        }
        
        mVM.editPwrSchItem(server, api, entry);
    }
    
    /**
     * Replaces any existing arguments bundle. Android's Fragment.setArguments throws once the
     * fragment's state has been saved, so call this before the fragment is added.
     */
    public void setSelectedPwrSchItem(PowerScheduleConfig.Entry pwrSchItem) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SelectedPwrSchItem", pwrSchItem);
        setArguments(bundle);
    }
}
