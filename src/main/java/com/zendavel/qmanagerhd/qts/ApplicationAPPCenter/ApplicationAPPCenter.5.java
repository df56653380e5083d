package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

/**
 * Fragment that shows one switch per NAS application or service and raises the confirmation and
 * error dialogs for them. Each confirm dialog's Cancel button inverts its switch. This assumes the
 * switch already shows the state the user asked for when the dialog opens, so cancelling puts it
 * back.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {

    /**
     * Code of the application the user last tried to enable, in the 80–85 range that showDialog
     * also uses for its "not installed" dialogs. Only dialog 92 reads it here, to decide which
     * switch to flip back.
     */
    private int  mApplication;
    /**
     * One switch item per service. The dialogs below read isChecked() and write back the inverse,
     * so each field must already be set before any dialog that touches it can be shown.
     */
    private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server;
    private ApplicationAPPCenterApplicationListItem servicestatusitemVideoStation;
    /**
     * Starts true. Dialog 0 sets it to false when the status query fails, and nothing in this file
     * sets it back.
     */
    private boolean doBackgroundUpdateStatus = true;

    /**
     * Builds and shows the dialog for one code. Even codes from 26 to 56 confirm turning a service
     * on and the next odd code confirms turning it off. Codes 19–25 report a failed state change,
     * 80–85 report an application that is not installed, and 0, 91 and 92 are general failures.
     * Every dialog is non-cancelable, so the user must press a button and the switch-restoring
     * branch can't be skipped with Back.
     */
    private void showDialog(int dialogID) {
        DebugLog.log("getActivity() = " + getActivity());
        // The builders below need the activity as their Context and getString needs an attached
        // fragment, so a detached fragment shows nothing.
        if(getActivity() == null){
            return;
        }

        Dialog dialog;
        switch (dialogID) {
            // Uses mApplication, not the dialog code, to find the switch, so mApplication must be
            // set to the matching 80–85 code before code 92 is shown.
            case 92: // application not installed
                AlertDialog.Builder appFailbuilder = new AlertDialog.Builder(getActivity());
                appFailbuilder.setMessage(R.string.str_app_not_install)
                        .setCancelable(false)
                        .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                            // Only codes 80–85 map to a switch. Each is flipped back because the
                            // app behind it is missing and the requested state was never applied.
                            public void onClick(DialogInterface dialog, int id) {
                                // Revert the switch of the application that was not installed
                                switch (mApplication) {
                                    case 80:
                                        servicestatusitem_photostation
                                                .setChecked(!servicestatusitem_photostation
                                                        .isChecked());
                                        dialog.cancel();
                                        break;
                                    case 81:
                                        servicestatusitem_musicstation
                                                .setChecked(!servicestatusitem_musicstation
                                                        .isChecked());
                                        dialog.cancel();
                                        break;
                                    case 82:
                                        servicestatusitem_downloadstation
                                                .setChecked(!servicestatusitem_downloadstation
                                                        .isChecked());
                                        dialog.cancel();
                                        break;
                                    case 83:
                                        servicestatusitem_surveillancestation
                                                .setChecked(!servicestatusitem_surveillancestation
                                                        .isChecked());
                                        dialog.cancel();
                                        break;
                                    case 84:
                                        servicestatusitem_multimediastation
                                                .setChecked(!servicestatusitem_multimediastation
                                                        .isChecked());
                                        dialog.cancel();
                                        break;
                                    case 85:
                                        servicestatusitemVideoStation
                                                .setChecked(!servicestatusitemVideoStation
                                                        .isChecked());
                                        dialog.cancel();
                                        break;
                                    // Any other mApplication leaves every switch untouched and
                                    // skips cancel(). The AlertDialog still closes, because
                                    // builder buttons dismiss their dialog after the listener
                                    // returns.
                                    default:
                                        break;
                                }
                            }
                        });
                dialog = appFailbuilder.create();
                break;
            case 0: // getting the service status failed
                // Polling stops before the dialog appears, so the background update can't keep
                // reporting the same failure and stack more dialogs on top of this one.
                doBackgroundUpdateStatus = false;
                stopBackgroundThread();
                AlertDialog.Builder user_builder3 = new AlertDialog.Builder(getActivity());
                user_builder3.setMessage(R.string.str_systemtools_dialog_servicestatus_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retries the status query. doBackgroundUpdateStatus stays false
                                // here, so this button does not restart background polling.
                                getAppStatus();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
                                // existing Login in the task, so Back from the login screen does
                                // not return to this fragment.
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = user_builder3.create();
                break;
            case 91: // application info not available
                // Informational only: OK closes the dialog and changes no switch.
                AlertDialog.Builder faildbuilder = new AlertDialog.Builder(getActivity());
                faildbuilder.setMessage(R.string.str_can_not_get_app_info)
                        .setCancelable(false)
                        .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialog = faildbuilder.create();

                break;
            // add for download station
            case 45:
                // Code 45 confirms turning Download Station off. application_turn_off is a
                // template filled with the application's display name.
                String downloadstation_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_download_station));
                AlertDialog.Builder download_builder3 = new AlertDialog.Builder(getActivity());
                download_builder3
                        .setMessage(downloadstation_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // false requests the off state. The switch is left as the
                                        // user set it, on the assumption that the request will
                                        // apply it.
                                        changeDownloadStationServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The switch was already moved to off, so inverting it
                                        // restores on.
                                        servicestatusitem_downloadstation
                                                .setChecked(!servicestatusitem_downloadstation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = download_builder3.create();
                break;
            case 44:
                // Code 44 confirms turning Download Station on and is the counterpart of 45.
                String downloadstation_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_download_station));
                AlertDialog.Builder download_builder4 = new AlertDialog.Builder(getActivity());
                download_builder4
                        .setMessage(downloadstation_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeDownloadStationServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the switch to off, the state it had before the
                                        // user's tap.
                                        servicestatusitem_downloadstation
                                                .setChecked(!servicestatusitem_downloadstation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = download_builder4.create();
                break;
            case 43:
                // Code 43 confirms turning Music Station off.
                String musicstation_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_music_station));
                AlertDialog.Builder music_builder3 = new AlertDialog.Builder(getActivity());
                music_builder3
                        .setMessage(musicstation_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeMusicStationServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores Music Station's switch to on.
                                        servicestatusitem_musicstation
                                                .setChecked(!servicestatusitem_musicstation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = music_builder3.create();
                break;
            case 42:
                // Code 42 confirms turning Music Station on.
                String musicstation_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_music_station));
                AlertDialog.Builder music_builder4 = new AlertDialog.Builder(getActivity());
                music_builder4
                        .setMessage(musicstation_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeMusicStationServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores Music Station's switch to off.
                                        servicestatusitem_musicstation
                                                .setChecked(!servicestatusitem_musicstation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = music_builder4.create();
                break;
            case 41:
                // Code 41 confirms turning Photo Station off.
                String photostation_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_photo_station));
                AlertDialog.Builder photo_builder3 = new AlertDialog.Builder(getActivity());
                photo_builder3
                        .setMessage(photostation_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changePhotoStationServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores Photo Station's switch to on.
                                        servicestatusitem_photostation
                                                .setChecked(!servicestatusitem_photostation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = photo_builder3.create();
                break;
            case 40:
                // Code 40 confirms turning Photo Station on.
                String photostation_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_photo_station));
                AlertDialog.Builder photo_builder4 = new AlertDialog.Builder(getActivity());
                photo_builder4
                        .setMessage(photostation_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changePhotoStationServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores Photo Station's switch to off.
                                        servicestatusitem_photostation
                                                .setChecked(!servicestatusitem_photostation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = photo_builder4.create();
                break;
            case 39:
                // Code 39 confirms turning PPTP off. The message is a fixed string resource, not
                // the turn_off template.
                AlertDialog.Builder pptp_builder3 = new AlertDialog.Builder(getActivity());
                pptp_builder3
                        .setMessage(
                                R.string.str_systemtools_dialog_changepptpservicestate_off_confirm)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changePPTPServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the PPTP switch to on.
                                        servicestatusitem_pptp
                                                .setChecked(!servicestatusitem_pptp
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = pptp_builder3.create();
                break;
            case 38:
                // Code 38 confirms turning PPTP on.
                AlertDialog.Builder pptp_builder4 = new AlertDialog.Builder(getActivity());
                pptp_builder4
                        .setMessage(
                                R.string.str_systemtools_dialog_changepptpservicestate_on_confirm)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changePPTPServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the PPTP switch to off.
                                        servicestatusitem_pptp
                                                .setChecked(!servicestatusitem_pptp
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = pptp_builder4.create();
                break;
            case 37:
                // Code 37 confirms turning OpenVPN off, with a fixed message string.
                AlertDialog.Builder vpn_builder3 = new AlertDialog.Builder(getActivity());
                vpn_builder3
                        .setMessage(
                                R.string.str_systemtools_dialog_changeopenvpnservicestate_off_confirm)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeOpenVPNServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the OpenVPN switch to on.
                                        servicestatusitem_openvpn
                                                .setChecked(!servicestatusitem_openvpn
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = vpn_builder3.create();
                break;
            case 36:
                // Code 36 confirms turning OpenVPN on.
                AlertDialog.Builder vpn_builder4 = new AlertDialog.Builder(getActivity());
                vpn_builder4
                        .setMessage(
                                R.string.str_systemtools_dialog_changeopenvpnservicestate_on_confirm)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeOpenVPNServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the OpenVPN switch to off.
                                        servicestatusitem_openvpn
                                                .setChecked(!servicestatusitem_openvpn
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = vpn_builder4.create();
                break;
            case 33:
                // Code 33 confirms turning off the service held in
                // servicestatusitem_webfilemanager. Its message uses the application_file_station
                // name.
                String fileStation_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_file_station));
                AlertDialog.Builder webfilemanager_builder3 = new AlertDialog.Builder(getActivity());
                webfilemanager_builder3
                        .setMessage(fileStation_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeWebFileManagerServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores servicestatusitem_webfilemanager to on.
                                        servicestatusitem_webfilemanager
                                                .setChecked(!servicestatusitem_webfilemanager
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = webfilemanager_builder3.create();
                break;
            case 32:
                // Code 32 confirms turning the same service on.
                String fileStation_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_file_station));
                AlertDialog.Builder webfilemanager_builder4 = new AlertDialog.Builder(getActivity());
                webfilemanager_builder4
                        .setMessage(fileStation_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeWebFileManagerServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores servicestatusitem_webfilemanager to off.
                                        servicestatusitem_webfilemanager
                                                .setChecked(!servicestatusitem_webfilemanager
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = webfilemanager_builder4.create();
                break;
            case 80: // Photo Station not installed
                // Code 80: Photo Station is not installed. The template receives the application
                // name as both its first and second argument.
                String photo_string = this.getString(R.string.you_did_not_installed_install_and_turn_on);
                String photo_message = String.format(photo_string, getString(R.string.application_photo_station), getString(R.string.application_photo_station));
                AlertDialog.Builder photobuilder3 = new AlertDialog.Builder(getActivity());
                photobuilder3.setMessage(photo_message).setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Passes this dialog's own code on, so the follow-up step
                                        // is tied to Photo Station.
                                        getQpkqLocationListStatus(80);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Declining the install flips the Photo Station switch
                                        // back, because the requested on state can't be reached.
                                        servicestatusitem_photostation
                                                .setChecked(!servicestatusitem_photostation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = photobuilder3.create();
                break;
            case 27:
                // Code 27 confirms turning the FTP server off.
                String ftp_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_ftp_server));
                AlertDialog.Builder ftp_builder3 = new AlertDialog.Builder(getActivity());
                ftp_builder3
                        .setMessage(ftp_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeFTPServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the FTP switch to on.
                                        servicestatusitem_ftpservice
                                                .setChecked(!servicestatusitem_ftpservice
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = ftp_builder3.create();
                break;
            case 26:
                // Code 26 confirms turning the FTP server on.
                String ftp_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_ftp_server));
                AlertDialog.Builder ftp_builder4 = new AlertDialog.Builder(getActivity());
                ftp_builder4
                        .setMessage(ftp_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeFTPServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the FTP switch to off.
                                        servicestatusitem_ftpservice
                                                .setChecked(!servicestatusitem_ftpservice
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = ftp_builder4.create();
                break;
            case 35:
                // Code 35 confirms turning the web server off.
                String web_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_web_server));
                AlertDialog.Builder web_builder3 = new AlertDialog.Builder(getActivity());
                web_builder3
                        .setMessage(web_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeWebServerServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the web server switch to on.
                                        servicestatusitem_webserver
                                                .setChecked(!servicestatusitem_webserver
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = web_builder3.create();
                break;
            case 34:
                // Code 34 confirms turning the web server on.
                String web_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_web_server));
                AlertDialog.Builder web_builder4 = new AlertDialog.Builder(getActivity());
                web_builder4
                        .setMessage(web_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeWebServerServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the web server switch to off.
                                        servicestatusitem_webserver
                                                .setChecked(!servicestatusitem_webserver
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = web_builder4.create();
                break;
            case 19: // FTP service state change failed
                // The connection-failure dialogs (19–25) offer a retry or a return to Login.
                // Neither button flips the switch back.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_systemtools_dialog_changeftpservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retries by calling performClick() on the FTP item, which runs
                                // its click handling again instead of calling the state-change
                                // method directly.
                                servicestatusitem_ftpservice.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                // Unlike the other connection-failure dialogs, no
                                // FLAG_ACTIVITY_CLEAR_TOP is added here, so this intent does not
                                // clear activities above an existing Login.
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });
                dialog = builder.create();
                break;
            case 20:
                // Code 20: the Multimedia Station state change failed.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retries through the item's own click handling.
                                servicestatusitem_multimediastation.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                // Clears activities above an existing Login so Back does not land
                                // here again.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = builder1.create();
                break;
            case 25:
                // Code 25: the PPTP state change failed.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retries through the PPTP item's click handling.
                                servicestatusitem_pptp.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = builder2.create();
                break;
            case 23:
                // Code 23: the web server state change failed.
                AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity());
                builder3.setMessage(R.string.str_systemtools_dialog_changewebserverservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retries through the web server item's click handling.
                                servicestatusitem_webserver.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = builder3.create();
                break;

            case 24:
                // Code 24: the OpenVPN state change failed.
                AlertDialog.Builder builder4 = new AlertDialog.Builder(getActivity());
                builder4.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retries through the OpenVPN item's click handling.
                                servicestatusitem_openvpn.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = builder4.create();
                break;
            case 28:
                // Code 28 confirms turning Multimedia Station on, with a fixed message string.
                AlertDialog.Builder multibuilder4 = new AlertDialog.Builder(getActivity());
                multibuilder4
                        .setMessage(
                                R.string.str_systemtools_dialog_changemultimediastationservicestate_on_confirm)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeMultiMediaStationServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the Multimedia Station switch to off.
                                        servicestatusitem_multimediastation
                                                .setChecked(!servicestatusitem_multimediastation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = multibuilder4.create();
                break;
            case 29:
                // Code 29 confirms turning Multimedia Station off.
                AlertDialog.Builder multibuilder3 = new AlertDialog.Builder(getActivity());
                multibuilder3
                        .setMessage(
                                R.string.str_systemtools_dialog_changemultimediastationservicestate_off_confirm)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeMultiMediaStationServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the Multimedia Station switch to on.
                                        servicestatusitem_multimediastation
                                                .setChecked(!servicestatusitem_multimediastation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = multibuilder3.create();
                break;
            case 31:
                // Code 31 confirms turning Surveillance Station off. The message comes from
                // application_turn_off whatever the local variable's name says.
                String surveillancestation_message_on = String.format(getString(R.string.application_turn_off), getString(R.string.application_surveillance_station));
                AlertDialog.Builder surveillance_builder4 = new AlertDialog.Builder(getActivity());
                surveillance_builder4
                        .setMessage(surveillancestation_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeSurveillanceStationServiceState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_off_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the Surveillance Station switch to on.
                                        servicestatusitem_surveillancestation
                                                .setChecked(!servicestatusitem_surveillancestation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = surveillance_builder4.create();
                break;
            case 30:
                // Code 30 confirms turning Surveillance Station on.
                String surveillancestation_message_on2 = String.format(getString(R.string.application_turn_on), getString(R.string.application_surveillance_station));
                AlertDialog.Builder surveillancebuilder3 = new AlertDialog.Builder(getActivity());
                surveillancebuilder3
                        .setMessage(
                                surveillancestation_message_on2)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeSurveillanceStationServiceState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the Surveillance Station switch to off.
                                        servicestatusitem_surveillancestation
                                                .setChecked(!servicestatusitem_surveillancestation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = surveillancebuilder3.create();
                break;
            case 22:
                // Code 22: the state change of the servicestatusitem_webfilemanager service
                // failed.
                AlertDialog.Builder builder8 = new AlertDialog.Builder(getActivity());
                builder8.setMessage(R.string.str_systemtools_dialog_changewebfilemanagerservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retries through that item's click handling.
                                servicestatusitem_webfilemanager.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = builder8.create();
                break;
            case 21:
                // Code 21: the Surveillance Station state change failed.
                AlertDialog.Builder builder9 = new AlertDialog.Builder(getActivity());
                builder9.setMessage(R.string.str_systemtools_dialog_changesurveillancestationservicestate_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retries through the Surveillance Station item's click handling.
                                servicestatusitem_surveillancestation.performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_connectionfail, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), Login.class);
                                startActivity(intent);
                            }
                        });

                dialog = builder9.create();
                break;
            case 84: // Multimedia Station not installed

                // Code 84: Multimedia Station is not installed. The name is passed twice, matching
                // the other "not installed" dialogs.
                String multi_photo_string = this.getString(R.string.you_did_not_installed_install_and_turn_on);
                String multi_photo_message = String.format(multi_photo_string, getString(R.string.str_multimedia_station), getString(R.string.str_multimedia_station));
                AlertDialog.Builder multiPhotobuilder3 = new AlertDialog.Builder(getActivity());
                multiPhotobuilder3.setMessage(multi_photo_message).setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Forwards code 84 so the follow-up step is tied to
                                        // Multimedia Station.
                                        getQpkqLocationListStatus(84);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Declining restores the switch, because the requested on
                                        // state can't be reached without the app.
                                        servicestatusitem_multimediastation
                                                .setChecked(!servicestatusitem_multimediastation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = multiPhotobuilder3.create();
                break;
            case 83: // Surveillance Station not installed
                // Code 83: Surveillance Station is not installed.
                String surveillance_string = this.getString(R.string.you_did_not_installed_install_and_turn_on);
                String surveillance_message = String.format(surveillance_string, getString(R.string.application_surveillance_station), getString(R.string.application_surveillance_station));
                AlertDialog.Builder photobuilder = new AlertDialog.Builder(getActivity());
                photobuilder.setMessage(surveillance_message).setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Forwards code 83.
                                        getQpkqLocationListStatus(83);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Declining restores the Surveillance Station switch.
                                        servicestatusitem_surveillancestation
                                                .setChecked(!servicestatusitem_surveillancestation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = photobuilder.create();
                break;
            case 81: // Music Station not installed

                // Code 81: Music Station is not installed.
                String music_string = this.getString(R.string.you_did_not_installed_install_and_turn_on);
                String music_message = String.format(music_string, getString(R.string.application_music_station), getString(R.string.application_music_station));
                AlertDialog.Builder musicbuilder3 = new AlertDialog.Builder(getActivity());
                musicbuilder3.setMessage(music_message).setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Forwards code 81.
                                        getQpkqLocationListStatus(81);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Declining restores the Music Station switch.
                                        servicestatusitem_musicstation
                                                .setChecked(!servicestatusitem_musicstation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = musicbuilder3.create();
                break;
            case 82: // Download Station not installed

                // Code 82: Download Station is not installed.
                String download_string = this.getString(R.string.you_did_not_installed_install_and_turn_on);
                String download_message = String.format(download_string, getString(R.string.application_download_station), getString(R.string.application_download_station));
                AlertDialog.Builder downloadbuilder3 = new AlertDialog.Builder(getActivity());
                downloadbuilder3.setMessage(download_message).setCancelable(false)
                        .setPositiveButton(
                                R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Forwards code 82.
                                        getQpkqLocationListStatus(82);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_on_confirm,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Declining restores the Download Station switch.
                                        servicestatusitem_downloadstation
                                                .setChecked(!servicestatusitem_downloadstation
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = downloadbuilder3.create();
                break;
            case 50:

                // Code 50 confirms turning on the service held in servicestatusitem_dlna_qnap.
                // Codes 50–57 use the generic OK and Cancel labels instead of service-specific
                // button strings.
                String qnap_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_dlna_media_server));
                AlertDialog.Builder qnapdlna_builder4 = new AlertDialog.Builder(getActivity());
                qnapdlna_builder4
                        .setMessage(qnap_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeDLNAQNAPState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores servicestatusitem_dlna_qnap to off.
                                        servicestatusitem_dlna_qnap
                                                .setChecked(!servicestatusitem_dlna_qnap
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = qnapdlna_builder4.create();
                break;

            case 51:
                // Code 51 confirms turning the same service off.
                String qnapDlna_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_dlna_media_server));
                AlertDialog.Builder qnapdlna_builder3 = new AlertDialog.Builder(getActivity());
                qnapdlna_builder3
                        .setMessage(qnapDlna_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeDLNAQNAPState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores servicestatusitem_dlna_qnap to on.
                                        servicestatusitem_dlna_qnap
                                                .setChecked(!servicestatusitem_dlna_qnap.isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = qnapdlna_builder3.create();
                break;
            case 52:
                // Code 52 confirms turning on the service held in servicestatusitem_dlna_twonky,
                // using a fixed message string.
                AlertDialog.Builder twonkydlna_builder4 = new AlertDialog.Builder(getActivity());
                twonkydlna_builder4
                        .setMessage(R.string.str_turn_on_dlna_twonky_service)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeDLNATwonkyState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores servicestatusitem_dlna_twonky to off.
                                        servicestatusitem_dlna_twonky
                                                .setChecked(!servicestatusitem_dlna_twonky
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = twonkydlna_builder4.create();
                break;
            case 53:
                // Code 53 confirms turning the same service off.
                AlertDialog.Builder twonkydlna_builder3 = new AlertDialog.Builder(getActivity());
                twonkydlna_builder3
                        .setMessage(R.string.str_turn_off_dlna_twonky_service)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeDLNATwonkyState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores servicestatusitem_dlna_twonky to on.
                                        servicestatusitem_dlna_twonky
                                                .setChecked(!servicestatusitem_dlna_twonky
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = twonkydlna_builder3.create();
                break;
            case 54:
                // Code 54 confirms turning on the service held in servicestatusitem_itunes_server.
                String itune_server_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_itune_server));
                AlertDialog.Builder itunes_server_builder4 = new AlertDialog.Builder(getActivity());
                itunes_server_builder4
                        .setMessage(itune_server_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeiTunesServerState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores servicestatusitem_itunes_server to off.
                                        servicestatusitem_itunes_server
                                                .setChecked(!servicestatusitem_itunes_server
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = itunes_server_builder4.create();
                break;

            case 55:
                // Code 55 confirms turning the same service off.
                String itune_server_message_off = String.format(getString(R.string.application_turn_off), getString(R.string.application_itune_server));
                AlertDialog.Builder itunes_server_builder3 = new AlertDialog.Builder(getActivity());
                itunes_server_builder3
                        .setMessage(itune_server_message_off)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeiTunesServerState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores servicestatusitem_itunes_server to on.
                                        servicestatusitem_itunes_server
                                                .setChecked(!servicestatusitem_itunes_server
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = itunes_server_builder3.create();
                break;
            case 56:
                // Code 56 confirms turning the media library on.
                String media_library_message_on = String.format(getString(R.string.application_turn_on), getString(R.string.application_media_library));
                AlertDialog.Builder media_library_builder4 = new AlertDialog.Builder(getActivity());
                media_library_builder4
                        .setMessage(media_library_message_on)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeMediaLibraryState(true);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the media library switch to off.
                                        servicestatusitem_media_library
                                                .setChecked(!servicestatusitem_media_library
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = media_library_builder4.create();
                break;
            case 57:
                // Code 57 confirms turning the media library off. It uses its own
                // disabling_the_media_library message instead of the turn_off template.
                AlertDialog.Builder media_library_builder3 = new AlertDialog.Builder(getActivity());
                media_library_builder3
                        .setMessage(R.string.disabling_the_media_library)
                        .setCancelable(false)
                        .setPositiveButton(
                                com.zendavel.qtshttp.R.string.str_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        changeMediaLibraryState(false);
                                    }
                                })
                        .setNegativeButton(
                                R.string.str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Restores the media library switch to on.
                                        servicestatusitem_media_library
                                                .setChecked(!servicestatusitem_media_library
                                                        .isChecked());
                                        dialog.cancel();
                                    }
                                });
                dialog = media_library_builder3.create();
                break;
            case 85: // Video Station not installed
                // Code 85: Video Station is not installed. Unlike 80–84, it uses the generic OK
                // and Cancel labels.
                String video_string = this.getString(R.string.you_did_not_installed_install_and_turn_on);
                String video_message = String.format(video_string, getString(R.string.application_video_station), getString(R.string.application_video_station));
                AlertDialog.Builder video_builder = new AlertDialog.Builder(getActivity());
                video_builder.setMessage(video_message).setCancelable(false)
                        .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Forwards code 85 so the follow-up step is tied to Video Station.
                                getQpkqLocationListStatus(85);
                            }
                        })
                        .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Declining restores servicestatusitemVideoStation, because the
                                // requested on state can't be reached.
                                servicestatusitemVideoStation
                                        .setChecked(!servicestatusitemVideoStation.isChecked());
                                dialog.cancel();
                            }
                        });
                dialog = video_builder.create();
                break;
            default:
                dialog = null;
        }
        dialog.show();
    }
}
