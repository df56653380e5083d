/*
 * Lists the power schedule entries held by the parent screen's shared view model, lets the user
 * tick some, and deletes the ticked ones on the server. Each row reports check changes as item
 * events into the delete view model's mCheckedList, keyed by entry Name. That map drives the
 * selected-count text, the select-all box and whether the delete menu action is enabled.
 * Confirming the delete dialog runs the request on a single-thread executor, and the view model
 * reports back through callbackToUI, which is reposted to the UI thread. onCreateViewModel must
 * have set both view models before doOnViewCreated, because building the list and count text reads
 * them.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;
import com.zendavel.qmanager.databinding.FragmentPowerScheduleDelBinding;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.ui.base.BasisFragment;
import com.zendavel.qmanagerhd.ui.base.BasisInterface;
import com.zendavel.qmanagerhd.ui.base.SimplifyUtils;
import com.zendavel.qmanagerhd.util.Utils;
import com.zendavel.qtshttp.R;
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.fragment.container.QBU_ParentFragment;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2;
import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_FolderView;
import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_RecycleView;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PowerScheduleDelFragment  extends BasisFragment {
    /**
     * Callback IDs are the codes the view model passes to callbackToUI, and the UI switch below
     * dispatches on them. The dialog ID is used when the dialog is shown and again in
     * getDialogPositiveOnClickListener to recognise it.
     */
    private static final int CALLBACK_ID_SHOW_PROGRESS_DLG = 160001;
    private static final int CALLBACK_ID_UPDATE_POWER_SCHEDULE_LIST = 160002;
    private static final int CALLBACK_ID_CHANGE_SELECT_ALL_UI = 160003;
    private static final int DIALOG_ID_DEL_PWR_SCH_ITEM = 170001;

    private PowerScheduleDelFragmentVM mVM;
    private PowerScheduleFragment.PowerScheduleFragmentVM mPowerScheduleFragmentVM;
    private QBU_FolderView mFileListView;
    private TextView mSelectedCountText;
    private CheckBox mCheckboxSelectAll;

    @Override
    protected QBU_BaseFragment.Config.Builder createConfig(QBU_BaseFragment.Config.Builder builder) {
        return builder.setLayoutRes(com.zendavel.qmanager.R.layout.fragment_power_schedule_del)
                .setToolbarTitleRes(com.zendavel.qmanager.R.string.power_schedule)
                .setOptionMenuId(com.zendavel.qmanager.R.menu.action_menu_power_schedule)
                .setBackIconRes(R.drawable.qbu_ic_actionbar_close)
                .setAvoidOptionMenuDefaultIconTint(true);
    }

    @Override
    public void onCreateViewModel() {
        // The delete task calls back from an executor thread, so every callback is reposted with
        // runOnUiThread before it touches views.
        mVM = obtainViewModel(PowerScheduleDelFragmentVM.class,new BasisInterface.FragmentUtils.ViewModelCallback() {
            @Override
            public void callbackToUI(int callbackID, Object... object) {
                runOnUiThread(PowerScheduleDelFragment.this,new Runnable() {
                    @Override
                    public void run() {
                        switch (callbackID){
                            case CALLBACK_ID_SHOW_PROGRESS_DLG:
                                showProgressDialogV1(PowerScheduleDelFragment.this, true, true, true, null);
                                break;
                            case CALLBACK_ID_UPDATE_POWER_SCHEDULE_LIST:
                                // A null first argument means failure: the request failed or
                                // threw, or no usable session was found. Otherwise it is the array
                                // of deleted Name keys.
                                boolean hasParamost=object != null && object[0] != null;
                                try{
                                    if(hasParamost) {
                                        String[] params = (String[]) object[0];

                                        // If any key is null or empty, or the array is empty,
                                        // result 150001 is sent with no data and no rows are
                                        // removed here. Otherwise the rows are removed and the
                                        // keys are passed back under result 150002.
                                        if(hasInvalidItemKey(params)){
                                            setFragmentResult(150001,Activity.RESULT_OK, null);
                                        }else {
                                            mFileListView.deleteItem(params);
                                            mFileListView.notifyDataSetChanged();

                                            Bundle data = new Bundle();
                                            // The array holds the entry Name keys taken from
                                            // mCheckedList, not hash codes.
                                            data.putStringArray("deletedItemHashCodeArray", params);
                                            setFragmentResult(150002, Activity.RESULT_OK, data);
                                        }
                                    }else{
                                        Toast.makeText(getContext(), com.zendavel.qmanager.R.string.pwr_sch_settings_save_failed, Toast.LENGTH_LONG).show();
                                    }
                                }catch (Exception e){
                                    DebugLog.log(e);
                                }finally {
                                    // The selection is cleared and the progress dialog is
                                    // dismissed on every outcome. The screen is closed only on
                                    // success, so after the failure toast the user stays here.
                                    mVM.clearCheckedList();
                                    showProgressDialogV1(PowerScheduleDelFragment.this, false, false, false, null);
                                    if(hasParamost){
                                        SimplifyUtils.Fragments.finishFragment(findManageFragmentHost());
                                    }
                                }
                                break;
                            case CALLBACK_ID_CHANGE_SELECT_ALL_UI:
                                boolean selectMode=(boolean) object[0];

                                // The listener is detached while the box is set from code.
                                // Otherwise mSelectedAllCheckListener would fire and re-add or
                                // remove every entry and rebuild the list.
                                mCheckboxSelectAll.setOnCheckedChangeListener(null);
                                mCheckboxSelectAll.setChecked(selectMode);
                                mCheckboxSelectAll.setOnCheckedChangeListener(mSelectedAllCheckListener);
                                break;
                        }
                    }
                });
            }
        });

        // This view model is scoped to the parent fragment and shared with PowerScheduleFragment.
        // Its mPwrSchList, mScheduleEnabled and mPostponeScheduleEnabled are read here and changed
        // by the delete task.
        mPowerScheduleFragmentVM=obtainViewModel(QBU_ParentFragment.class, PowerScheduleFragment.PowerScheduleFragmentVM.class, null);

        mVM.setPowerScheduleFragmentVM(mPowerScheduleFragmentVM);
    }

    @Override
    protected void doOnViewCreated(View view, Bundle savedInstanceState) {
        FragmentPowerScheduleDelBinding binding= (FragmentPowerScheduleDelBinding) getViewDataBinding();
        mFileListView=binding.qbuFlgvRecyclerview;
        mSelectedCountText=binding.selectedCountText;
        mCheckboxSelectAll=binding.checkboxSelectAll;

        // The count text is filled before the select-all listener is attached, and before any rows
        // exist.
        showPwrSchItemsCount();
        mCheckboxSelectAll.setOnCheckedChangeListener(mSelectedAllCheckListener);

        initFolderList();
    }

    @Override
    protected void doOnViewDestroyed() {
        // mFileListView is only set in doOnViewCreated, hence the null check.
        if(mFileListView != null) {
            mFileListView.clearAll();
            mFileListView.clearAllChild();
        }
    }

    private void initFolderList(){
        mFileListView.prepare();
        // One row type is registered, and rows are bound by PowerScheduleDelItemViewHolder.
        mFileListView.registerCustomViewType(QBU_FolderView.ViewType.VIEW_TYPE_FILE.ordinal(),1,com.zendavel.qmanager.R.layout.fragment_power_schedule_list_item, PowerScheduleDelItemViewHolder.class);
        mFileListView.setDisPlayMode(1);
        mFileListView.setOnItemClickListener(new QBU_RecycleView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object dataObject) {

            }
        });
        mFileListView.setOnItemEventListener(new QBU_RecycleView.OnItemEventListener() {
            @Override
            public void OnItemEvent(int position, int eventId, View v, Object dataObject) {
                // dataObject is the Pair of entry Name and new state sent by the row's checkbox.
                // After each change the count is refreshed and the menu is invalidated, so
                // doPrepareOptionMenu re-evaluates the delete action.
                if(dataObject != null){
                    Pair<String,Boolean> data= (Pair<String, Boolean>) dataObject;
                    // 1 = checked, 0 = unchecked
                    if(eventId == 1){
                        mVM.addCheckItemToList(data);
                    }else if(eventId == 0){
                        mVM.removeCheckItemFromList(data);
                    }
                    showPwrSchItemsCount();
                    requireActivity().invalidateOptionsMenu();
                }
            }
        });

        showPwrSchItemListViewByCheckedList();
    }

    /**
     * Adds one row per shared entry, marked checked when its Name is in mCheckedList, and records
     * the entry count used for select-all syncing. Rows are appended, so callers that rebuild must
     * clear the old rows first, as the select-all listener does.
     */
    private void showPwrSchItemListViewByCheckedList(){
        List<PowerScheduleConfig.Entry> list=mPowerScheduleFragmentVM.mPwrSchList;
        if (list != null) {
            mVM.setPwrSchListSize(list.size());
            for(PowerScheduleConfig.Entry item:list){
                boolean checked=mVM.mCheckedList.get(item.Name) != null;
                Pair<PowerScheduleConfig.Entry,Boolean> data=new Pair<>(item,checked);
                // The row id is the Name parsed as an int, else the ActionNumber, else the entry's
                // hashCode. For example, Name "3" gives 3, and an empty Name with ActionNumber "7"
                // gives 7. Name "abc" throws, so the id stays the hash code and ActionNumber is
                // not tried.
                int itemId = item.hashCode();
                try{
                    if(item.Name != null && !item.Name.isEmpty()){
                        itemId = Integer.parseInt(item.Name);
                    }else if(item.ActionNumber != null && !item.ActionNumber.isEmpty()){
                        itemId = Integer.parseInt(item.ActionNumber);
                    }
                }catch (NumberFormatException e){
                    // falls back to the hash code as item id
                }
                mFileListView.addItem(QBU_FolderView.ViewType.VIEW_TYPE_FILE.ordinal(),"",false,data,true,true,itemId);
            }
            mFileListView.notifyDataSetChanged();
        }
    }

    private void showPwrSchItemsCount(){
        // The resource is formatted with the checked count and the total entry count, e.g. 2 and 5
        // when two of five entries are ticked.
        String resultString = getString(com.zendavel.qmanager.R.string.selected_pwr_sch_items,
                String.valueOf(mVM.mCheckedList.size()),
                String.valueOf(mPowerScheduleFragmentVM.mPwrSchList.size()));

        mSelectedCountText.setText(resultString);
    }

    @Override
    protected void doPrepareOptionMenu(Menu menu) {
        super.doPrepareOptionMenu(menu);
        MenuItem menuItem = menu.findItem(com.zendavel.qmanager.R.id.add_item);
        if(menuItem != null) {
            menuItem.setVisible(false);
        }
        menuItem = menu.findItem(com.zendavel.qmanager.R.id.confirm);
        if(menuItem != null) {
            menuItem.setVisible(false);
        }
        menuItem = menu.findItem(com.zendavel.qmanager.R.id.multiple_select);
        if(menuItem != null) {
            menuItem.setVisible(false);
        }
        menuItem = menu.findItem(com.zendavel.qmanager.R.id.action_delete);
        if(menuItem != null) {
            menuItem.setVisible(true);

            if (mVM.mCheckedList.size() == 0) {
                menuItem.setEnabled(false);
                menuItem.setIconTintList(ContextCompat.getColorStateList(requireContext(),R.color.qbu_2sv_option_text_disable_color));
            }else{
                menuItem.setEnabled(true);
                menuItem.setIconTintList(ContextCompat.getColorStateList(requireContext(),R.color.qbu_black));
            }
        }
    }

    @Override
    protected boolean doOnOptionItemSelected(int itemId) {
        if(itemId ==  com.zendavel.qmanager.R.id.action_delete){
            // The confirmation message embeds the number of checked entries. The OK button's
            // listener starts the delete.
            String msgStr = getString(com.zendavel.qmanager.R.string.do_you_want_to_delete_number_schedule_s, String.valueOf(mVM.mCheckedList.size()));
            boolean cancelable = true;

            QBU_DialogManagerV2.showMessageDialog_2Btn(getContext(), DIALOG_ID_DEL_PWR_SCH_ITEM, "", msgStr, null, true, R.string.ok, getDialogPositiveOnClickListener(DIALOG_ID_DEL_PWR_SCH_ITEM), cancelable, R.string.cancel, null, cancelable, true);
        }

        // Every item, delete included, is still passed on to the superclass.
        return super.doOnOptionItemSelected(itemId);
    }

    @Override
    public DialogInterface.OnClickListener getDialogPositiveOnClickListener(int dialogId) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The ManagerAPI comes from the hosting activity, so this cast requires the
                // fragment to be hosted by PowerScheduleActivity.
                switch (dialogId){
                    case DIALOG_ID_DEL_PWR_SCH_ITEM:
                        QCL_Server server = Utils.getServer(getActivity());
                        ManagerAPI managerAPI= ((PowerScheduleActivity)getActivity()).getManagerAPI();
                        mVM.deletePowerScheduleItemFromList(server,managerAPI);
                        break;
                }
            }
        };
    }

    /**
     * Returns true for a null or empty array or for any null or empty element. For example,
     * {"2",""} gives true, {} gives true and {"2","5"} gives false.
     */
    private static boolean hasInvalidItemKey(String[] keys){
        boolean result=true;
        if(keys != null && keys.length != 0){
            result=false;
            for(String key:keys){
                if(key == null || key.isEmpty()){
                    result=true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Adds or removes every entry's Name in mCheckedList, then clears and rebuilds the rows so
     * each row checkbox matches. The view model's select-all callbacks raised along the way are
     * posted to the UI thread and set the box to the state it already has.
     */
    private final CompoundButton.OnCheckedChangeListener mSelectedAllCheckListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
                for(PowerScheduleConfig.Entry item:mPowerScheduleFragmentVM.mPwrSchList){
                    Pair<String,Boolean> data=new Pair<>(item.Name,true);
                    mVM.addCheckItemToList(data);
                }
            }else{
                for(PowerScheduleConfig.Entry item:mPowerScheduleFragmentVM.mPwrSchList){
                    Pair<String,Boolean> data=new Pair<>(item.Name,false);
                    mVM.removeCheckItemFromList(data);
                }
            }
            mFileListView.clearAllChild();
            showPwrSchItemListViewByCheckedList();
        }
    };

    public static class PowerScheduleDelFragmentVM extends BasisInterface.FragmentUtils.BasisViewModel{
        private static final Object DEL_POWER_SCH_LOCK=new Object();
        /**
         * Keyed by entry Name, so checking the same row twice keeps one entry. The LinkedHashMap
         * keeps the check order, which is the order of the deleted-key array sent back on success.
         */
        LinkedHashMap<String,Pair<String,Boolean>> mCheckedList=new LinkedHashMap<>();
        /**
         * Total entry count set when the rows are built, and compared with the checked count to
         * sync the select-all box.
         */
        private int mPwrSchItemSize;
        private PowerScheduleFragment.PowerScheduleFragmentVM powerScheduleFragmentVM;

        private void setPowerScheduleFragmentVM(PowerScheduleFragment.PowerScheduleFragmentVM vm){
            powerScheduleFragmentVM=vm;
        }

        /**
         * When the checked count reaches the total, select-all is ticked. For example, checking
         * the fifth of five entries sends true.
         */
        public void addCheckItemToList(Pair<String,Boolean> info){
            mCheckedList.put(info.first,info);
            if(mPwrSchItemSize == mCheckedList.size()){
                callbackToUI(CALLBACK_ID_CHANGE_SELECT_ALL_UI,true);
            }
        }

        /**
         * Any removal that leaves the count below the total clears select-all, including removal
         * of a key that was not present.
         */
        public void removeCheckItemFromList(Pair<String,Boolean> info){
            mCheckedList.remove(info.first);
            if(mPwrSchItemSize != mCheckedList.size()){
                callbackToUI(CALLBACK_ID_CHANGE_SELECT_ALL_UI,false);
            }
        }

        void clearCheckedList(){
            mCheckedList.clear();
        }

        private void deletePowerScheduleItemFromList(QCL_Server server, ManagerAPI managerAPI){
            // Shows the progress dialog first. A new single-thread executor runs the request and
            // is shut down in whenComplete once the task ends.
            callbackToUI(CALLBACK_ID_SHOW_PROGRESS_DLG, (Object) null);
            ExecutorService executorService = Executors.newSingleThreadExecutor();

            CompletableFuture.runAsync(() -> {
                boolean isNetworkAvailable = QCL_NetworkCheck.isNetworkAvailable(ManagerApplication.getGlobalApplicationContext());
                QBW_CommandResultController controller = new QBW_CommandResultController();
                QCL_Session session = new QCL_Session();
                // Without a network no session is acquired. The host check below decides whether
                // to proceed, and a null session from acquireSession leads to the failure
                // callback.
                if (isNetworkAvailable) {
                    session = QBW_SessionManager.getSingletonObject().acquireSession(server, controller);
                }

                if (session != null && session.getServerHost() != null && session.getServerHost().length() > 0) {
                    // Keys are sorted in descending string order, not numeric order. For example,
                    // "9","10","2" becomes "9","2","10".
                    ArrayList<String> schItemsKey=new ArrayList<>(mCheckedList.keySet());
                    Collections.sort(schItemsKey,new Comparator<String>() {
                        @Override
                        public int compare(String s, String t1) {
                            return t1.compareTo(s);
                        }
                    });

                    boolean result = false;
                    String[] deletedItem=null;
                    List<PowerScheduleConfig.Entry> pwrSchListBackup=null;
                    try {
                        // Each key is parsed as an int for a per-entry delete request. A
                        // non-numeric key throws NumberFormatException, which is caught below and
                        // leaves result false.
                        if (SystemTools.isSupportPowerScheduleV2) {
                            List<ScheduleParams.ScheduleParamsDelete> item = new ArrayList<>();
                            for(String key:schItemsKey){
                                item.add(new ScheduleParams.ScheduleParamsDelete(Integer.parseInt(key)));
                            }

                            IQtsHttpSystem iQtsHttpSystem = managerAPI.getHttpSystem();
                            // The lock is static, so delete requests from any instance of this
                            // view model run one at a time.
                            synchronized (DEL_POWER_SCH_LOCK) {
                                result = iQtsHttpSystem.deletePowerScheduleConfig_5_1_0(item, new QtsHttpCancelController());
                                DebugLog.log("paramsDelete result:" + result);
                            }
                        } else {
                            // The shared list is used here because the server is sent the whole
                            // remaining list. Entries are matched to keys by Name, and a copy is
                            // taken before removeAll so a failure can restore it.
                            List<PowerScheduleConfig.Entry> itemsToDel=new ArrayList<>();
                            for(PowerScheduleConfig.Entry item:powerScheduleFragmentVM.mPwrSchList){
                                for(String key:schItemsKey){
                                    if(item.Name.equals(key)){
                                        itemsToDel.add(item);
                                    }
                                }
                            }

                            pwrSchListBackup=new ArrayList<>(powerScheduleFragmentVM.mPwrSchList);
                            powerScheduleFragmentVM.mPwrSchList.removeAll(itemsToDel);

                            // The global flags are taken from the shared view model's strings: "1"
                            // gives ENABLE and anything else gives DISABLE.
                            ScheduleParams.Enabled enabled = powerScheduleFragmentVM.mScheduleEnabled.equals("1") ? ScheduleParams.Enabled.ENABLE : ScheduleParams.Enabled.DISABLE;
                            ScheduleParams.Enabled postEnabled = powerScheduleFragmentVM.mPostponeScheduleEnabled.equals("1") ? ScheduleParams.Enabled.ENABLE : ScheduleParams.Enabled.DISABLE;
                            ScheduleParams.ScheduleParamsGlobal global = new ScheduleParams.ScheduleParamsGlobal(enabled, postEnabled);

                            IQtsHttpSystem httpSystem = managerAPI.getHttpSystem();
                            synchronized (DEL_POWER_SCH_LOCK) {
                                result = httpSystem.editPowerScheduleConfig_before_5_1_0(powerScheduleFragmentVM.mPwrSchList, global, new QtsHttpCancelController());
                                DebugLog.log("paramsDelete V1 result:" + result);
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log(e);
                    }finally {
                        // On success every checked key is reported. On a false result or an
                        // exception, the shared list is restored from the backup if the older path
                        // modified it. The newer path never touches the list, so it has no backup.
                        // The callback is always sent.
                        if(result){
                            deletedItem=mCheckedList.keySet().toArray(new String[0]);
                        }else if(pwrSchListBackup != null){
                            powerScheduleFragmentVM.mPwrSchList.clear();
                            powerScheduleFragmentVM.mPwrSchList.addAll(pwrSchListBackup);
                        }

                        callbackToUI(CALLBACK_ID_UPDATE_POWER_SCHEDULE_LIST,(Object) deletedItem);
                    }
                } else {
                    // No session with a non-empty server host leads to the same failure callback,
                    // which shows the save-failed toast.
                    callbackToUI(CALLBACK_ID_UPDATE_POWER_SCHEDULE_LIST, (Object) null);
                }
            }, executorService).whenComplete((result,e)->{
                executorService.shutdown();
            });
        }

        /**
         * Called from showPwrSchItemListViewByCheckedList each time the rows are built.
         */
        public void setPwrSchListSize(int size){
            mPwrSchItemSize=size;
        }
    }
}
