package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.uicomponent.TitleBar;

/*
 * Builds the dialogs shown when a service is switched on or off, when a
 * connection fails, and when an app setup is needed.
 */
public class ApplicationAPPCenter extends Activity
{
	/**
	 * Its right button is clicked from code as the retry action of dialog 0.
	 */
	private TitleBar titlebar;
	/**
	 * Static, so one value is shared by every instance of this activity and outlives any single
	 * instance. Dialog 92 reads it at click time and reverts a switch only when it holds 80 to 84,
	 * the same numbers as the setup dialogs. Any other value leaves every switch as it is.
	 */
	private static int mApplication;
	
	/**
	 * Each item holds the on/off state of one service. The confirmation and setup dialogs invert
	 * it when the user declines, and the connection-failure dialogs click it to retry.
	 */
	private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice;
	private ApplicationAPPCenterApplicationListItem		servicestatusitem_multimediastation;
	private ApplicationAPPCenterApplicationListItem		servicestatusitem_surveillancestation;
	private ApplicationAPPCenterApplicationListItem		servicestatusitem_webfilemanager;
	private ApplicationAPPCenterApplicationListItem		servicestatusitem_webserver;
	private ApplicationAPPCenterApplicationListItem		servicestatusitem_openvpn;
	private ApplicationAPPCenterApplicationListItem		servicestatusitem_pptp;
	private ApplicationAPPCenterApplicationListItem		servicestatusitem_photostation;
	private ApplicationAPPCenterApplicationListItem		servicestatusitem_musicstation;
	private ApplicationAPPCenterApplicationListItem		servicestatusitem_downloadstation;
	/**
	 * Set to false only by dialog 0, just before the background thread is stopped. This method
	 * never sets it back to true.
	 */
	private boolean doBackgroundUpdateStatus = true;
	
	/**
	 * These four items are toggled only by dialogs 50 to 57. None of them has a connection-failure
	 * or setup dialog here.
	 */
	private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server;
	private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library;
	
	/**
	 * The framework calls this only the first time showDialog is used with a given id and then
	 * reuses the returned dialog, so each builder below runs once per id until that dialog is
	 * removed. The ids fall into groups. 0 is the general connection failure. 19 to 25 are
	 * per-service connection failures. 26 to 57 are on/off confirmation pairs. 80 to 84 are setup
	 * prompts. 91 and 92 report app lookup problems.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch(id) {
		case 0:
			// These two steps run when the dialog is built, not each time it is shown, so showing
			// a cached dialog 0 again does not repeat them. Nothing in either button of this
			// dialog sets the flag back to true or restarts the background thread.
			doBackgroundUpdateStatus = false;
			stopBackgroundThread();
            builder = new AlertDialog.Builder(this);
	 	    // setCancelable(false) keeps the back key from closing the dialog, so the user must
	 	    // press one of the buttons. Every dialog here does the same, which is what ensures a
	 	    // pending switch change is always either applied or reverted.
	 	    builder.setMessage(R.string.str_systemtools_dialog_servicestatus_connectionfail)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
	 	               // The id parameter here is the pressed button and shadows the dialog id of
	 	               // onCreateDialog, so the two cannot be compared inside these handlers.
	 	               public void onClick(DialogInterface dialog, int id) {
	 						// The retry is delegated to the title bar's right button. Whatever
	 						// that button does on a click decides how the retry is carried out.
	 						titlebar.getRightBtn().performClick();
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_servicestatus_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                    // The dialog is closed before ServerLogin starts, so it is not left
	 	                    // attached to an activity that is about to finish.
	 	                    dialog.cancel();
	 	           			Intent intent = new Intent();
	 	        			// CLEAR_TOP brings an existing ServerLogin to the front and closes the
	 	        			// activities above it, this one included. finish() also ends this
	 	        			// activity when no ServerLogin was on the stack.
	 	        			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
	 	               }
	 	           });
	 	    // Only built here. The framework shows the dialog and keeps it for later showDialog
	 	    // calls with id 0.
	 	    dialog = builder.create();
	 	    break;
		case 19:
            builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changeftpservicestate_connectionfail)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                  // The retry goes through the item's performClick instead of calling
	 	                  // changeFTPServiceState directly. Dialogs 20 to 25 do the same for their
	 	                  // own items.
	 	                  servicestatusitem_ftpservice.performClick();
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                    dialog.cancel();
	 	           			Intent intent = new Intent();
	 	        			// This dialog starts ServerLogin without FLAG_ACTIVITY_CLEAR_TOP,
	 	        			// unlike dialogs 0 and 20 to 25. Activities between an existing
	 	        			// ServerLogin and this one therefore stay on the stack, and only this
	 	        			// activity is finished.
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
	 	               }
	 	           });
	 	    dialog = builder.create();
	 	    break;
		case 20:
            builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_connectionfail)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                  servicestatusitem_multimediastation.performClick();
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                    dialog.cancel();
	 	           			Intent intent = new Intent();
	 	        			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
		             }
		          });
	 	    dialog = builder.create();
	 	    break;
		case 21:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changesurveillancestationservicestate_connectionfail)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                  servicestatusitem_surveillancestation.performClick();
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                    dialog.cancel();
	 	           			Intent intent = new Intent();
	 	        			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 22:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changewebfilemanagerservicestate_connectionfail)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                  servicestatusitem_webfilemanager.performClick();
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                    dialog.cancel();
	 	           			Intent intent = new Intent();
	 	        			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 23:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changewebserverservicestate_connectionfail)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                  servicestatusitem_webserver.performClick();
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                    dialog.cancel();
	 	           			Intent intent = new Intent();
	 	        			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 24:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_connectionfail)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                  servicestatusitem_openvpn.performClick();
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                    dialog.cancel();
	 	           			Intent intent = new Intent();
	 	        			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 25:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_connectionfail)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                  servicestatusitem_pptp.performClick();
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_connectionfail, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                    dialog.cancel();
	 	           			Intent intent = new Intent();
	 	        			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 	        			intent.setClass(ApplicationAPPCenter.this, ServerLogin.class);
	 	        			startActivity(intent);
	 	        			finish();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		// Confirmation ids come in pairs per service, with the even id turning the service on and
		// the odd id turning it off. 26/27 use changeFTPServiceState, 28/29
		// changeMultiMediaStationServiceState, 30/31 changeSurveillanceStationServiceState, 32/33
		// changeWebFileManagerServiceState, 34/35 changeWebServerServiceState, 36/37
		// changeOpenVPNServiceState, 38/39 changePPTPServiceState, 40/41
		// changePhotoStationServiceState, 42/43 changeMusicStationServiceState and 44/45
		// changeDownloadStationServiceState. For example, 36 passes true to
		// changeOpenVPNServiceState and 37 passes false.
		case 26:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changeftpservicestate_on_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                  // The positive button only starts the change. The switch already shows
	 	                  // the new state, so nothing is toggled here.
	 	                  changeFTPServiceState(true);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  // Cancel inverts the current state instead of setting a fixed value, so
	 	            	  // it assumes the switch was flipped once before the dialog opened. The
	 	            	  // result is the earlier state only if nothing else toggled the switch in
	 	            	  // between. Every confirmation and setup dialog below reverts the same
	 	            	  // way.
	 	            	  servicestatusitem_ftpservice.setChecked(!servicestatusitem_ftpservice.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 27:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changeftpservicestate_off_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeftpservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	                  changeFTPServiceState(false);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeftpservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_ftpservice.setChecked(!servicestatusitem_ftpservice.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 28:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_on_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeMultiMediaStationServiceState(true);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 29:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changemultimediastationservicestate_off_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeMultiMediaStationServiceState(false);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 30:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changesurveillancestationservicestate_on_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeSurveillanceStationServiceState(true);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 31:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changesurveillancestationservicestate_off_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeSurveillanceStationServiceState(false);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 32:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changewebfilemanagerservicestate_on_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeWebFileManagerServiceState(true);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_webfilemanager.setChecked(!servicestatusitem_webfilemanager.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 33:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changewebfilemanagerservicestate_off_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebfilemanagerservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeWebFileManagerServiceState(false);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebfilemanagerservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_webfilemanager.setChecked(!servicestatusitem_webfilemanager.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 34:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changewebserverservicestate_on_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeWebServerServiceState(true);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_on_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_webserver.setChecked(!servicestatusitem_webserver.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
		case 35:
		    builder = new AlertDialog.Builder(this);
	 	    builder.setMessage(R.string.str_systemtools_dialog_changewebserverservicestate_off_confirm)
	 	           .setCancelable(false)
	 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changewebserverservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  changeWebServerServiceState(false);
	 	               }
	 	           })
	 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changewebserverservicestate_off_confirm, new DialogInterface.OnClickListener() {
	 	               public void onClick(DialogInterface dialog, int id) {
	 	            	  servicestatusitem_webserver.setChecked(!servicestatusitem_webserver.isChecked());
	 	            	  dialog.cancel();
		           }
		        });
	 	    dialog = builder.create();
	 	    break;
			case 36:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_on_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changeOpenVPNServiceState(true);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_openvpn.setChecked(!servicestatusitem_openvpn.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case 37:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changeopenvpnservicestate_off_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changeopenvpnservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changeOpenVPNServiceState(false);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changeopenvpnservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_openvpn.setChecked(!servicestatusitem_openvpn.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case 38:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_on_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changePPTPServiceState(true);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_pptp.setChecked(!servicestatusitem_pptp.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case 39:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changepptpservicestate_off_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changepptpservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changePPTPServiceState(false);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changepptpservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_pptp.setChecked(!servicestatusitem_pptp.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case 40:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changephotostationservicestate_on_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changePhotoStationServiceState(true);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case 41:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changephotostationservicestate_off_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changePhotoStationServiceState(false);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case 42:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changemusicstationservicestate_on_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changeMusicStationServiceState(true);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case 43:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changemusicstationservicestate_off_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changeMusicStationServiceState(false);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case 44:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changedownloadstationservicestate_on_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changeDownloadStationServiceState(true);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
			case 45:
			    builder = new AlertDialog.Builder(this);
		 	    builder.setMessage(R.string.str_systemtools_dialog_changedownloadstationservicestate_off_confirm)
		 	           .setCancelable(false)
		 	           .setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  changeDownloadStationServiceState(false);
		 	               }
		 	           })
		 	           .setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_off_confirm, new DialogInterface.OnClickListener() {
		 	               public void onClick(DialogInterface dialog, int id) {
		 	            	  servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
		 	            	  dialog.cancel();
			           }
			        });
		 	    dialog = builder.create();
		 	    break;
		// The same even-on, odd-off pairing continues from 50 to 57. 50/51 drive
		// changeDLNAQNAPState, 52/53 changeDLNATwonkyState, 54/55 changeiTunesServerState and
		// 56/57 changeMediaLibraryState. These use the shared str_ok and str_cancel labels instead
		// of service-specific strings.
		case 50:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_on_dlna_qnap_service).setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeDLNAQNAPState(true);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_dlna_qnap
											.setChecked(!servicestatusitem_dlna_qnap
													.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case 51:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_off_dlna_qnap_service)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeDLNAQNAPState(false);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_dlna_qnap
											.setChecked(!servicestatusitem_dlna_qnap
													.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case 52:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_on_dlna_twonky_service)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeDLNATwonkyState(true);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									servicestatusitem_dlna_twonky.setChecked(!servicestatusitem_dlna_twonky.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case 53:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_off_dlna_twonky_service)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeDLNATwonkyState(false);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_dlna_twonky.setChecked(!servicestatusitem_dlna_twonky.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case 54:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_on_itunes_server)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeiTunesServerState(true);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_itunes_server.setChecked(!servicestatusitem_itunes_server.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case 55:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_off_itunes_server)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeiTunesServerState(false);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_itunes_server.setChecked(!servicestatusitem_itunes_server.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case 56:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_on_media_library)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									changeMediaLibraryState(true);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_media_library.setChecked(!servicestatusitem_media_library.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		case 57:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_turn_off_media_library)
					.setCancelable(false)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									changeMediaLibraryState(false);		
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									servicestatusitem_media_library.setChecked(!servicestatusitem_media_library.isChecked());
									dialog.cancel();
								}
							});
			dialog = builder.create();
			break;
		// Setup prompts 80 to 84 each pass their own dialog id to getQpkqLocationListStatus.
		// Dialog 92 uses that same numbering through mApplication to find the switch to revert.
		// The button labels are borrowed from the matching on-confirm dialogs, so editing those
		// strings changes these prompts too.
		case 80 :
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.str_systemtools_setup_photostationservice)
						.setCancelable(false)
						.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Keep this argument equal to the case value, because it is the
								// number dialog 92 compares against.
								getQpkqLocationListStatus(80);
								
							}
						})
						.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changephotostationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Declining setup reverts the photo station switch the same way a
								// declined confirmation does.
								servicestatusitem_photostation.setChecked(!servicestatusitem_photostation.isChecked());
								dialog.cancel();
							}
						});
						dialog = builder.create();
				break;
		case 81 :
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_systemtools_setup_musicstationservice)
					.setCancelable(false)
					.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							getQpkqLocationListStatus(81);

						}
					})
					.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemusicstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							servicestatusitem_musicstation.setChecked(!servicestatusitem_musicstation.isChecked());
							dialog.cancel();
						}
					});
				dialog = builder.create();
				break;
		case 82 :
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.str_systemtools_setup_downloadstationservice)
						.setCancelable(false)
						.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getQpkqLocationListStatus(82);

							}
						})
						.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changedownloadstationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								servicestatusitem_downloadstation.setChecked(!servicestatusitem_downloadstation.isChecked());
								dialog.cancel();
							}
						});
					dialog = builder.create();
				break;
		case 83 :
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.str_systemtools_setup_surveillancestationservice)
						.setCancelable(false)
						.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getQpkqLocationListStatus(83);

							}
						})
						.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changesurveillancestationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								servicestatusitem_surveillancestation.setChecked(!servicestatusitem_surveillancestation.isChecked());
								dialog.cancel();
							}
						});
					dialog = builder.create();
				break;
		case 84 :
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.str_systemtools_setup_multimediastationservice)
						.setCancelable(false)
						.setPositiveButton(R.string.str_systemtools_positivebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getQpkqLocationListStatus(84);
							}
						})
						.setNegativeButton(R.string.str_systemtools_negativebtn_dialog_changemultimediastationservicestate_on_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								servicestatusitem_multimediastation.setChecked(!servicestatusitem_multimediastation.isChecked());
								dialog.cancel();
							}
						});
					dialog = builder.create();
				break;
		// This dialog only closes itself and reverts no switch, unlike dialog 92.
		case 91:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.str_can_not_get_app_info)
						.setCancelable(false)
						.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();

							}
						});
				dialog = builder.create();
				break;
		case 92:
				builder = new AlertDialog.Builder(this);
				// The OK handler chooses the switch to revert from mApplication when pressed, not
				// when the dialog is built. Because the dialog is cached per id, reading at build
				// time would tie every later showing to the first app.
				builder.setMessage(R.string.str_app_not_install)
						.setCancelable(false)
						.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Revert the switch of the app that could not be set up
								switch(mApplication){
									// These case values must stay equal to the setup dialog ids.
									// In both places 80 pairs with servicestatusitem_photostation,
									// 81 with servicestatusitem_musicstation, 82 with
									// servicestatusitem_downloadstation, 83 with
									// servicestatusitem_surveillancestation and 84 with
									// servicestatusitem_multimediastation.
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
								}
							}
						});
				dialog = builder.create();
				break;


	    // Ids without a case, such as 1 to 18, 46 to 49, 58 to 79 and 85 to 90, return null.
	    default:
	 	    dialog = null;
		}
		return dialog;
	}
}
