package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import java.util.HashMap;

// Switches services and apps on or off in the background, each request running on a new thread.
public class ApplicationAPPCenter extends QBU_BaseFragment {

    /**
     * This is read on the background threads. If it is null there, the NullPointerException is
     * caught and only printed.
     */
    private Dashboard mActivity;

    private HashMap<String, Object> miTunesServerInfo = new HashMap<String, Object>();
    /**
     * These maps live as long as the fragment and are reused by every call, never recreated per
     * request.
     */
    private HashMap<String, Object> mDLNAMediaServerInfo = new HashMap<String, Object>();

    /**
     * Every method here follows one pattern. It shows the loading dialog on the calling thread,
     * then sends the request on a new thread. Results arrive through the listener passed in.
     */
    public void changeSurveillanceStationServiceState(final boolean isChecked) {
        // The dialog is shown before the thread starts, so it is up before any listener can run.
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // getActivity() returns null once the fragment is detached. That can happen while
                // this thread is still waiting to run.
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    // The negated value is sent, so isChecked true asks the server for false. The
                    // other service methods above DLNA do the same.
                    mActivity.mManagerAPI.enableOrDisableSurveillanceStation(Dashboard.mSession, !isChecked, new change_surveillancestation_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A new thread is started per call with no queue or limit. Quick repeated toggles can run
        // at the same time and finish in any order.
        thread.start();
    }

    public void changeWebFileManagerServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableWebFileManager(Dashboard.mSession, !isChecked, new change_webfilemanager_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void changeWebServerServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableWebServer(Dashboard.mSession, !isChecked, new change_webserver_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void changeOpenVPNServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableOpenVPN(Dashboard.mSession, !isChecked, new change_openvpn_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void changePPTPServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    mActivity.mManagerAPI.enableOrDisablePPTP(Dashboard.mSession, !isChecked, new change_pptp_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void changePhotoStationServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisablePhotoStation(Dashboard.mSession, !isChecked, new change_photo_station_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void changeMusicStationServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableMusicStation(Dashboard.mSession, !isChecked, new change_music_station_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void changeDownloadStationServiceState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableDownloadStation(Dashboard.mSession, !isChecked, new change_download_station_service_state_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Unlike the service methods above, the DLNA, iTunes and media library methods pass isChecked
     * unchanged.
     */
    public void changeDLNAQNAPState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    // The same mDLNAMediaServerInfo map is passed to both DLNA calls, so whatever
                    // one call leaves in it is what the next one receives.
                    mActivity.mManagerAPI.enableOrDisableDLNAQNAP(Dashboard.mSession, isChecked, new change_State_listener(), mDLNAMediaServerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void changeDLNATwonkyState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableDLNATwonky(Dashboard.mSession, isChecked, new change_State_listener(), mDLNAMediaServerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void changeiTunesServerState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableiTunes(Dashboard.mSession, isChecked, new change_State_listener(), miTunesServerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void changeMediaLibraryState(final boolean isChecked) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    mActivity.mManagerAPI.enableOrDisableMediaLibrary(Dashboard.mSession, isChecked, new change_State_listener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * qpkgName picks which installed app to switch.
     */
    public void changeAppCenterMyAPPState(final boolean isChecked, final String qpkgName) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ResultControllerSingleton.getResultController(getActivity());
                try {
                    // As with the services, the app state sent is the inverse of isChecked.
                    mActivity.mManagerAPI.enableOrDisableAppCenterItem(Dashboard.mSession, !isChecked, new ChangeMyAPPStatusListener(), qpkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * qpkgName names the package, and qpkLocation is passed on to setQPKGInstall without being
     * checked here.
     */
    public void setupApplication(final String qpkgName, final String qpkLocation) {
        showLoadingDialog();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Here the controller lookup sits inside the try. An exception it throws is
                    // caught and printed, like the request's own.
                    ResultControllerSingleton.getResultController(getActivity());
                    mActivity.mManagerAPI.setQPKGInstall(Dashboard.mSession, new SetupMyAPPStatusListener(), qpkgName, qpkLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

}
