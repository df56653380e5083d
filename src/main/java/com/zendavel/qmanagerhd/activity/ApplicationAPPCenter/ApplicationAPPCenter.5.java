package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.dashboard.Dashboard;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import java.util.HashMap;

/**
 * Each state-change method shows the loading dialog on the calling thread, then makes the
 * ManagerAPI call on a new thread so the caller is not blocked. No method here dismisses the
 * dialog.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {
    /**
     * Both DLNA methods pass this same map to their ManagerAPI call, so each sees whatever the
     * other left in it.
     */
    private HashMap<String, Object> mDLNAMediaServerInfo=new HashMap<>();
    private HashMap<String, Object> miTunesServerInfo=new HashMap<>();
    /**
     * This starts as null. A call made before it is assigned throws inside the worker's try block,
     * and the exception is only printed.
     */
    private ManagerAPI mManagerAPI=null;


    public void changeWebFileManagerServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                // The returned controller is discarded, so this line runs only for its side
                // effects. getActivity() may return null if the fragment has been detached by the
                // time the thread runs.
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    // The negated isChecked is sent, so true here requests the opposite of the
                    // switch value passed in. Dashboard.mSession is read when the thread runs, not
                    // when the method is called.
                    mManagerAPI.enableOrDisableWebFileManager(Dashboard.mSession, !isChecked, new change_webfilemanager_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }

    public void changeWebServerServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableWebServer(Dashboard.mSession, !isChecked, new change_webserver_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }

    public void changeOpenVPNServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableOpenVPN(Dashboard.mSession, !isChecked, new change_openvpn_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }
    /**
     * Unlike its siblings, this method does not call ResultControllerSingleton.getResultController
     * before the API call.
     */
    public void changePPTPServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mManagerAPI.enableOrDisablePPTP(Dashboard.mSession, !isChecked, new change_pptp_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }

    public void changePhotoStationServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisablePhotoStation(Dashboard.mSession, !isChecked, new change_photo_station_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }

    public void changeMusicStationServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableMusicStation(Dashboard.mSession, !isChecked, new change_music_station_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }
    
    public void changeDownloadStationServiceState(final boolean isChecked) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableDownloadStation(Dashboard.mSession, !isChecked, new change_download_station_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }
    
    /**
     * The DLNA, iTunes and media-library methods pass isChecked through unchanged. The service
     * methods above and changeAppCenterMyAPPState pass its negation.
     */
    public void changeDLNAQNAPState(final boolean isChecked) {
        showLoadingDialog();

        Thread changeAppCenterMyAPPState = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    // The listener is a fresh change_State_listener per call, the same listener
                    // type used by the iTunes and media-library methods.
                    mManagerAPI.enableOrDisableDLNAQNAP(Dashboard.mSession, isChecked, new change_State_listener(),mDLNAMediaServerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        changeAppCenterMyAPPState.start();
    }

    public void changeDLNATwonkyState(final boolean isChecked) {
        showLoadingDialog();

        Thread changeAppCenterMyAPPState = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableDLNATwonky(Dashboard.mSession, isChecked, new change_State_listener(),mDLNAMediaServerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        changeAppCenterMyAPPState.start();
    }

    public void changeiTunesServerState(final boolean isChecked) {
        showLoadingDialog();

        Thread changeAppCenterMyAPPState = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableiTunes(Dashboard.mSession, isChecked, new change_State_listener(),miTunesServerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        changeAppCenterMyAPPState.start();
    }

    public void changeMediaLibraryState(final boolean isChecked) {
        showLoadingDialog();

        Thread changeAppCenterMyAPPState = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableMediaLibrary(Dashboard.mSession, isChecked, new change_State_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        changeAppCenterMyAPPState.start();
    }

    /**
     * qpkgName is captured as final and used unchanged by the worker. A null or empty name is
     * forwarded as is.
     */
    public void changeAppCenterMyAPPState(final boolean isChecked,final String qpkgName) {
        showLoadingDialog();

        Thread changeAppCenterMyAPPState = new Thread(new Runnable() {
            @Override
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mManagerAPI.enableOrDisableAppCenterItem(Dashboard.mSession, !isChecked, new ChangeMyAPPStatusListener(), qpkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        changeAppCenterMyAPPState.start();
    }

    /**
     * The install request forwards qpkgName and qpkLocation unchanged. The result reaches
     * SetupMyAPPStatusListener, not the change listeners.
     */
    public void setupApplication(final String qpkgName,final String qpkLocation) {
        showLoadingDialog();

        Thread logoutApplicationAPPCenter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // This runs inside the try block here, so an exception from it is printed like
                    // one from the install call.
                    ResultControllerSingleton.getResultController(getActivity());

                    mManagerAPI.setQPKGInstall(Dashboard.mSession, new SetupMyAPPStatusListener(), qpkgName,qpkLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        logoutApplicationAPPCenter.start();
    }


}
