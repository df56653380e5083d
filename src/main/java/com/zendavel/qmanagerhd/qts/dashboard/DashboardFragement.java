/*
 * Shows a resource-monitor layout inside the Dashboard activity. onCreate stores the host
 * activity, which must be a Dashboard or the cast fails. onCreateView inflates
 * layout_resourcemonitor, and onViewCreated looks up its MeterView. initServerData builds a Server
 * from the selected QCL_Server and hands both to ResultControllerSingleton using the activity's
 * application context, so it needs onCreate to have run first. The base-fragment hooks return
 * false or null or do nothing, so no menu, title or init work comes from this class.
 */
package com.zendavel.qmanagerhd.qts.dashboard;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.qts.ServerSetting.Server;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.MeterView;

@Deprecated
public class DashboardFragement extends QBU_BaseFragment {
    private View mRootView = null;
    private Dashboard               mActivity = null;
    private MeterView meterView=null;
    private Thread getProgressInfoThread = null;
    private Thread getDiskInfoThread = null;
    private Thread getMemInfoThread = null;
    private Thread getBandWidthInfoThread = null;
    private Thread getCPUInfoThread = null;
    private Thread getOnlineUserInfoThread = null;
    private Thread getSystemInfoThread = null;
    private QCL_Server selServer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not a Dashboard. initServerData later
        // uses mActivity for the application context.
        mActivity = (Dashboard)this.getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.layout_resourcemonitor, container, false);

        return mRootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        meterView=(MeterView)view.findViewById(R.id.include_meterview);
        QCL_Server selectServer = selServer;
    }
    /**
     * selServer must be non-null or the first getter call throws NullPointerException. The host is
     * passed for both address arguments. The port string is parsed with Integer.valueOf, so a
     * non-numeric port throws NumberFormatException.
     */
    void initServerData(){
        Server server = new Server(selServer.getUniqueID(),
                selServer.getName(), selServer.getHost(), selServer.getHost(), selServer.getUsername(), selServer.getPassword(), false, true, Integer.valueOf(selServer.getPort()).intValue());

        ResultControllerSingleton.getResultController(mActivity.getApplicationContext(),server,selServer);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private Handler handler = new Handler(){
    };

    @Override
    public boolean processBackPressed() {
        DebugLog.log("processBackPressed()");
        return false;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_mainmenu;
    }

    @Override
    public String getActionBarTitleString() {
        return null;
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    protected boolean init(ViewGroup container) {
        return false;
    }

    @Override
    protected void deinit() {

    }
}
