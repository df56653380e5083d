package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.Login;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

/**
 * This fragment lists the services and applications on the connected device as switchable items.
 * Every change goes through a confirmation, retry or not-installed dialog, and refusing one puts
 * the switch back.
 */
public class ApplicationAPPCenter extends QBU_BaseFragment {

	/**
	 * This holds the id of the application whose not-installed prompt was last handled, and case
	 * 92 reads it to decide which toggle to undo. Values 80 to 85 map to photo, music, download,
	 * surveillance, multimedia and video station, the same ids as cases 80 to 85. It is static, so
	 * one value is shared by all instances of this fragment.
	 */
	private static int mApplication;
	private ApplicationAPPCenterApplicationListItem servicestatusitemVideoStation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver;
	/**
	 * This flag starts true. In this method only dialog 0 clears it, at the same point the
	 * background thread is stopped.
	 */
	private boolean doBackgroundUpdateStatus = true;

	/**
	 * Builds and shows the dialog for the given id. Ids fall into groups. 0 is a status-load
	 * failure. 19 to 25 are connection failures for one service. 26 to 57 are on/off
	 * confirmations: an even id turns a service on and the next odd id turns it off, for example
	 * 26/27 for FTP and 44/45 for Download Station. 80 to 85 are not-installed prompts, and 91 and
	 * 92 are information messages. Every dialog is non-cancelable, so back or an outside tap
	 * cannot dismiss it. This guarantees one of the button handlers runs, and the negative handler
	 * is what puts the switch back. A new dialog is created on each call, and nothing is kept
	 * after show().
	 */
	private void showDialog(int dialogId) {
		Dialog dialog = null;
		DebugLog.log("getActivity() = " + getActivity());
		// Returns before anything is built when the fragment has no host activity. Building needs
		// an activity as context, and the Login intents need it as well.
		if (getActivity() == null) {
			return;
		}
		switch (dialogId) {
			// Dialog 92 says the application is not installed and offers only OK. OK undoes the
			// toggle the user made, chosen by mApplication.
			case 92:

				// This is the only declaration of builder. A local declared inside a switch block
				// stays in scope for the rest of that block, and every later case only assigns it.
				// Moving this case below the others, or giving it its own braces, would stop the
				// other cases from compiling.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_app_not_install)
				       .setCancelable(false)
				       .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				           // Inside this listener, dialog means the DialogInterface parameter, not
				           // the outer local Dialog. The same shadowing applies in every listener
				           // below.
				           public void onClick(DialogInterface dialog, int id) {
				      	       // Undo the toggle of the application that turned out not to be installed
				      	       switch (mApplication) {
			                         case 80:
			                           servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
			                           dialog.cancel();
			                           break;
			                         case 81:
			                           servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
			                           dialog.cancel();
			                           break;
			                         case 82:
			                           servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
			                           dialog.cancel();
			                           break;
			                         case 83:
			                           servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
			                           dialog.cancel();
			                           break;
			                         case 84:
			                           servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
			                           dialog.cancel();
			                           break;
			                         case 85:
			                           servicestatusitemVideoStation.setChecked(!servicestatusitemVideoStation.isChecked());
			                           dialog.cancel();
			                           break;
			                       }
				           }
				       });
				dialog = builder.create();
				break;

			// Cases 80 to 85 share one pattern. The message fills the format string with the
			// application name twice. The positive button passes the same id on to
			// getQpkqLocationListStatus, and the negative button puts the switch back.
			case 81:
				// The format string takes two arguments, and both are the same application name.
				// With only one argument, String.format would throw MissingFormatArgumentException
				// if the second placeholder is read.
				String musicstationserviceOnConfirm = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.application_music_station), getString(R.string.application_music_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(musicstationserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	getQpkqLocationListStatus(81);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	// The switch was already flipped before this dialog opened. Inverting
				        	// it again returns it to its state before the tap.
				        	servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 80:
				String photostationserviceOnConfirm = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.application_photo_station),getString(R.string.application_photo_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(photostationserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	getQpkqLocationListStatus(80);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 84:
				String multimediastationserviceOnConfirm = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.str_multimedia_station),getString(R.string.str_multimedia_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(multimediastationserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	getQpkqLocationListStatus(84);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 83:
				String surveillancestationserviceOnConfirm = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.application_surveillance_station), getString(R.string.application_surveillance_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(surveillancestationserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	getQpkqLocationListStatus(83);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 82:
				String downloadstationserviceOnConfirm = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.application_download_station), getString(R.string.application_download_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(downloadstationserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	getQpkqLocationListStatus(82);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// Same shape as 80 to 84, but with the generic OK and Cancel labels instead of
			// service-specific button texts.
			case 85:
				String videostationserviceOnConfirm = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.application_video_station),getString(R.string.application_video_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(videostationserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	getQpkqLocationListStatus(85);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitemVideoStation.setChecked(!servicestatusitemVideoStation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// Cases 19 to 25 handle a failed connection while changing one service. The positive
			// button replays a click on that service's item, so the same request path runs again.
			// The negative button gives up and opens Login.
			case 19:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changeftpservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_ftpservice.performClick();
				        }
				     })
				
				    .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            // Unlike 20 to 25 and 0, no FLAG_ACTIVITY_CLEAR_TOP is added here, so
				            // Login is pushed on top of the current stack.
				            intent.setClass(getActivity(), Login.class);
							startActivity(intent);
						}
				    });
				dialog = builder.create();
				break;

			case 20:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_multimediastation.performClick();
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            // With FLAG_ACTIVITY_CLEAR_TOP, if a Login activity is already in the
				            // task, the activities above it are finished instead of a second Login
				            // being stacked.
				            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getActivity(), Login.class);
							startActivity(intent);
				        }
				    });
				dialog = builder.create();

				break;

			case 21:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changesurveillancestationservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_surveillancestation.performClick();
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getActivity(), Login.class);
							startActivity(intent);
				        }
				    });
				dialog = builder.create();

				break;

			case 22:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changewebfilemanagerservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_webfilemanager.performClick();
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getActivity(), Login.class);
							startActivity(intent);
				        }
				    });
				dialog = builder.create();

				break;

			case 23:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changewebserverservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_webserver.performClick();
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getActivity(), Login.class);
							startActivity(intent);
				        }
				    });
				dialog = builder.create();

				break;

			case 24:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_openvpn.performClick();
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getActivity(), Login.class);
							startActivity(intent);
				        }
				    });
				dialog = builder.create();

				break;

			case 25:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_connectionfail)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_pptp.performClick();
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_connectionfail, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				            Intent intent = new Intent();
				            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(getActivity(), Login.class);
							startActivity(intent);
				        }
				    });
				dialog = builder.create();
				break;

			// Cases 26 to 57 are on/off confirmations. The positive button calls the matching
			// change method with true for an even id and false for the following odd id. The
			// negative button only inverts the switch again, because the user's tap already
			// flipped it.
			case 26:
				// application_turn_on and application_turn_off take one argument, the display name
				// of the service.
				String ftpserviceOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_ftp_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(ftpserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	// The switch is not touched here. The change method alone is left to
				        	// apply the new state.
				        	changeFTPServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_ftpservice.setChecked(!servicestatusitem_ftpservice.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 34:
				String webserverserviceOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_web_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(webserverserviceOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeWebServerServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_webserver.setChecked(!servicestatusitem_webserver.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 32:
				String webfilemanagerserviceOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_file_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(webfilemanagerserviceOnConfirm)
			    .setCancelable(false)
			    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_on_confirm, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	changeWebFileManagerServiceState(true);
			        }
			    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_on_confirm, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	servicestatusitem_webfilemanager.setChecked(!servicestatusitem_webfilemanager.isChecked());
			            dialog.cancel();
			        }
			    });
				dialog = builder.create();
				break;

			case 30:
				String surveillancestationOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_surveillance_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(surveillancestationOnConfirm)
			    .setCancelable(false)
			    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	changeSurveillanceStationServiceState(true);
			        }
			    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
			            dialog.cancel();
			        }
			    });
				dialog = builder.create();

				break;

			// Multimedia Station uses fixed message resources for both on and off instead of
			// formatting a name into application_turn_on or application_turn_off.
			case 28:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_on_confirm)
					.setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							changeMultiMediaStationServiceState(true);
						}
					}).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
							dialog.cancel();
						}
					});
				dialog = builder.create();
				break;

			// OpenVPN (36/37) and PPTP (38/39) also use fixed messages rather than formatted ones.
			case 36:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_on_confirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeOpenVPNServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_openvpn.setChecked(!servicestatusitem_openvpn.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();

				break;

			case 38:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_on_confirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changePPTPServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_pptp.setChecked(!servicestatusitem_pptp.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 27:
				String FTPServiceOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_ftp_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(FTPServiceOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeFTPServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            servicestatusitem_ftpservice.setChecked(!servicestatusitem_ftpservice.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();

				break;

			case 35:
				String webserverServiceOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_web_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(webserverServiceOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeWebServerServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_webserver.setChecked(!servicestatusitem_webserver.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();

				break;

			case 33:
				String webfilemanagerserviceOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_file_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(webfilemanagerserviceOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeWebFileManagerServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_webfilemanager.setChecked(!servicestatusitem_webfilemanager.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 31:
				String surveillancestationserviceOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_surveillance_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(surveillancestationserviceOffConfirm)
			    .setCancelable(false)
			    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_off_confirm, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	changeSurveillanceStationServiceState(false);
			        }
			    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_off_confirm, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
			            dialog.cancel();
			        }
			    });
				dialog = builder.create();

				break;

			case 29:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_off_confirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeMultiMediaStationServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 37:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_off_confirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeOpenVPNServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_openvpn.setChecked(!servicestatusitem_openvpn.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 39:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_off_confirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changePPTPServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_pptp.setChecked(!servicestatusitem_pptp.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// From 50 upward, the buttons use the generic OK and Cancel labels instead of
			// service-specific texts.
			case 54:
				String iTunServerOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_itune_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(iTunServerOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            changeiTunesServerState(true);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_itunes_server.setChecked(!servicestatusitem_itunes_server.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;


			case 55:
				String iTunServerOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_itune_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(iTunServerOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeiTunesServerState(false);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_itunes_server.setChecked(!servicestatusitem_itunes_server.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// DLNA Twonky (52/53) uses its own fixed on and off messages. The other DLNA server
			// (50/51) formats its name into the shared strings.
			case 52:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_turn_on_dlna_twonky_service)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeDLNATwonkyState(true);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_dlna_twonky.setChecked(!servicestatusitem_dlna_twonky.isChecked());
				            dialog.cancel();
				        }

				    });
				dialog = builder.create();
				break;

			case 53:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_turn_off_dlna_twonky_service)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            changeDLNATwonkyState(false);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_dlna_twonky.setChecked(!servicestatusitem_dlna_twonky.isChecked());
				            dialog.cancel();
				        }

				    });
				dialog = builder.create();
				break;

			case 50:
				String dlna_qnap_on_confirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_dlna_media_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(dlna_qnap_on_confirm)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeDLNAQNAPState(true);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_dlna_qnap.setChecked(!servicestatusitem_dlna_qnap.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 51:
				String dlna_qnap_off_confirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_dlna_media_server));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(dlna_qnap_off_confirm)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeDLNAQNAPState(false);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_dlna_qnap.setChecked(!servicestatusitem_dlna_qnap.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 42:
				String musicstationOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_music_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(musicstationOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeMusicStationServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 43:
				String musicstationOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_music_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(musicstationOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeMusicStationServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 40:
				String photostationOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_photo_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(photostationOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changePhotoStationServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 41:
				String photostationOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_photo_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(photostationOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changePhotoStationServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 44:
				String downloadstationOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_download_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(downloadstationOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeDownloadStationServiceState(true);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 45:
				String downloadstationOffConfirm = String.format(getString(R.string.application_turn_off), getString(R.string.application_download_station));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(downloadstationOffConfirm)
				    .setCancelable(false)
				    .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeDownloadStationServiceState(false);
				        }
				    }).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			case 56:
				String mediaLibraryOnConfirm = String.format(getString(R.string.application_turn_on), getString(R.string.application_media_library));
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(mediaLibraryOnConfirm)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	changeMediaLibraryState(true);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_media_library.setChecked(!servicestatusitem_media_library.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;
			// The off message for the media library is a fixed resource rather than a formatted
			// application_turn_off, unlike the on message in case 56.
			case 57:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.disabling_the_media_library)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            changeMediaLibraryState(false);
				        }
				    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	servicestatusitem_media_library.setChecked(!servicestatusitem_media_library.isChecked());
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;
			// Information only. OK closes the dialog and changes no switch.
			case 91:
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_can_not_get_app_info)
				    .setCancelable(false)
				    .setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				        }
				    });
				dialog = builder.create();
				break;

			// Dialog 0 covers the failure to load the overall service status.
			case 0:
				// Polling is switched off before the prompt is built, so background updates stop
				// while the user decides. Nothing in this method sets the flag back to true, not
				// even the Retry path through getAppStatus().
				doBackgroundUpdateStatus = false;
				stopBackgroundThread();
				builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.str_systemtools_dialog_servicestatus_connectionfail)
					.setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
                                // Retry reloads the whole status list rather than repeating one
                                // service change.
                                getAppStatus();
                            }
					}).setNegativeButton(R.string.str_systemtools_negativebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(getActivity(), Login.class);
                            startActivity(intent);
                        }
					});
				dialog = builder.create();

				break;
			// Ids not listed here build no dialog in this switch.
			default:
			break;
		}
		dialog.show();
	}
}
