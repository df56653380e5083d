/*
 * Extends a QR scanner activity so that a scanned JSON code containing "MAC" binds a device to, or
 * approves a login on, the server held in qclServer. decode parses the scan into scannerResult and
 * picks a path: a CUID mismatch opens a dialog, an SID starts binding, and a SESSION asks for
 * confirmation before verifyLoginUserFromApp. Each network step runs on its own worker thread
 * stored in a field. A thread is only created when the previous one is absent or finished, and
 * only started while still NEW, with the loading state switched on first. Session-based steps get
 * a session from checkSession and call qrLogin.cgi with a different op value. The login-app path
 * calls authLoginex.cgi in order: getPublicKey, verifyUserFromEncryptedData, then
 * verifyCodeFromEncryptedData, sharing the key through sPublicKey. Outcomes are shown by swapping
 * fragments or opening dialogs on the inherited activity state.
 */
package com.lanmetro.base.wrapper.qrcodelogin;

import java.net.URLEncoder;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmetro.base.ui.widget.qrcodescanner.QBU_QRCodeActivity;
import com.lanmetro.base.ui.widget.qrcodescanner.QBU_VerificationFrag;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.utility.QBW_LoginHelper;
import com.lanmetro.base.wrapper.qrcodelogin.QBW_VlinkInfoHelper;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.login.QCL_LoginClientUtil;
import com.lanmetro.debugtools.DebugLog;

public class QBW_QRCodeActivity extends QBU_QRCodeActivity {
	
	/**
	 * Last parsed scan. The verification callbacks read it later, so decode must have set it
	 * before sendMailGetVCode or verifyVCode runs; while it is null those methods do nothing.
	 */
	public QBW_QRCodeLoginHelper.QRCodeScannerResult scannerResult;
	
	/**
	 * Worker for binding. It is kept after it finishes, and binding replaces it only when it is
	 * null or no longer alive, so repeated scans during a request start no second thread.
	 */
	public Thread bindingThread;
	
	public Thread sendVCodeMailThread;
	
	public Thread verifyVCodeThread;
	
	public Thread verifyLoginUserThread;
	
	/**
	 * getPublicKey uses the first field; verifyCodeFromEncryptedData uses the second, each with
	 * the same reuse rule as the other thread fields.
	 */
	public Thread needLoginThread;
	public Thread needLoginVerifyVCodeThread;
	
	@Override
	public QBU_QRCodeScannerFragCallBack getQRCodeCallback() {
		QBU_QRCodeScannerFragCallBack callback = new QBU_QRCodeScannerFragCallBack() {
			@Override
			public void callback(final int resultCode) {
				// Posts to the UI thread so the Toast is made there whatever thread the scanner
				// reports from.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(QBW_QRCodeActivity.this, String.valueOf(resultCode), Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void decode(final String result) {
				try {
					DebugLog.log("result = " + result);

					// Text without "MAC" is ignored, and the suspend flag is left as it was, so
					// scanning simply goes on.
					if (!TextUtils.isEmpty(result) && result.contains("MAC")) {
						scannerResult = QBW_QRCodeLoginHelper.getJsonObjectMapper().readValue(result, QBW_QRCodeLoginHelper.QRCodeScannerResult.class);
						DebugLog.log("scannerResult = " + scannerResult);

						if (scannerResult != null) {
							// Set before any branch so the scanner, which polls isSuspendScanner,
							// stops handing in frames while a dialog or request is pending.
							isSuspendQRCodeScanner = true;

							// Passes when CUID is empty or equals the server's CUID ignoring case.
							// For example, "abc" against "ABC" passes, while "abc" against "xyz"
							// opens the mismatch dialog and keeps scanning suspended.
							if (!(TextUtils.isEmpty(scannerResult.CUID) || scannerResult.CUID.equalsIgnoreCase(qclServer.getCuid()))) {
								showNasNotMatchDialog(false);
								return;
							}

							// SID is checked before SESSION, so a code carrying both is treated as
							// a binding request.
							if (!TextUtils.isEmpty(scannerResult.SID)) {
								binding(qclServer, scannerResult);
								return;
							}

							if (!TextUtils.isEmpty(scannerResult.SESSION)) {
								// Guards against stacking confirmation dialogs when several frames
								// decode to a SESSION code before the user answers.
								if (!isShowLoginConfirm) {
									isShowLoginConfirm = true;

									showLoginNasConfirm(new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											verifyLoginUserFromApp(qclServer, scannerResult);
											dialog.dismiss();
										}
									});
								}
								return;
							}

							// Neither SID nor SESSION is present, so scanning resumes.
							isSuspendQRCodeScanner = false;
						}
					}
				} catch (Exception e) {
					DebugLog.log(e);
				}
			}

			@Override
			public boolean isSuspendScanner() {
				return isSuspendQRCodeScanner;
			}
		};

		return callback;
	}
	
	@Override
	protected void getEncryptedData(Intent intent) {
		try {
			if (intent != null) {
				// The extra only replaces qclServer when present, so a value already set on the
				// activity is kept otherwise.
				if (intent.getParcelableExtra("server") != null) {
					qclServer = intent.getParcelableExtra("server");
				}
				DebugLog.log("qclServer = " + qclServer);

				initialFrag = intent.getIntExtra("frag", 0);
				DebugLog.log("initialFrag = " + initialFrag);

				isNeedLoginApp = intent.getBooleanExtra("need_login_app", false);
				DebugLog.log("initialFrag = " + isNeedLoginApp);

				// Builds client_id from the app id loaded from assets and the server's username.
				// An exception here skips client_app and client_agent, because all steps share one
				// try block.
				client_id = QCL_LoginClientUtil.generateClientId(this, QBW_VlinkInfoHelper.loadDataFromAsset(this).mAppId, qclServer.getUsername());
				DebugLog.log("client_id = " + client_id);

				client_app = QCL_LoginClientUtil.generateClientApp(this);
				DebugLog.log("client_app = " + client_app);

				client_agent = QCL_LoginClientUtil.generateClientAgent(this);
				DebugLog.log("client_agent = " + client_agent);
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}
	
	@Override
	protected QBU_VerificationFrag.FragCallBack getVerificationCallback() {
		// Bridges the verification fragment to the network methods, always passing the activity's
		// qclServer, scannerResult and sPublicKey, not fragment data.
		QBU_VerificationFrag.FragCallBack callback = new QBU_VerificationFrag.FragCallBack() {
			@Override
			public void callback(int i) {

			}

			@Override
			public void sendMailGetVCode() {
				sendVCodeMail(qclServer, scannerResult);
			}
			
			@Override
			public void verifyVCode(String vCode) {
				verificationCode(qclServer, scannerResult, vCode);
			}

			@Override
			public void loginAppNeedVerification() {
				// A fresh empty result is passed only to pass getPublicKey's non-null check; its
				// fields are never read on that path.
				getPublicKey(qclServer, new QBW_QRCodeLoginHelper.QRCodeScannerResult());
			}

			@Override
			public void loginAppVerifyVCode(String vCode) {
				// Relies on sPublicKey having been stored by getPublicKey. With an empty key or
				// code, verifyCodeFromEncryptedData returns without starting anything.
				verifyCodeFromEncryptedData(qclServer, sPublicKey, vCode);
			}
			
			@Override
			public String getMailAddress() {
				// Returns an empty string instead of null when no address has been stored by
				// sendVCodeMail.
				String mail = "";

				if (!TextUtils.isEmpty(mailAddress)) {
					mail = mailAddress;
				}

				return mail;
			}

			@Override
			public void isLoading(boolean loading) {
				nowLoading(loading);
			}
		};
		
		return callback;
	}

	/**
	 * Left empty here. verifyCodeFromEncryptedData calls it on its worker thread after storing the
	 * qtoken.
	 */
	@Override
	protected void onVerifyFinish() {
	}
	
	/**
	 * Asks the server for the binding state of the scanned SID (op=5). It then shows the
	 * verification fragment, the bound result, a different-user dialog, or a confirm dialog.
	 */
	public synchronized void binding(final QCL_Server server, final QBW_QRCodeLoginHelper.QRCodeScannerResult scannerResult) {
		if (server != null && scannerResult != null) {
			if (bindingThread == null || !bindingThread.isAlive()) {
				bindingThread = new Thread(new Runnable() {
					@Override
					public void run() {
						// runCount is a shared counter that is only logged.
						DebugLog.log("runCount = " + runCount++);

						boolean isResultOK = true;

						try {
							// @ check session
							final QCL_Session currentSession = checkSession(server);

							// With a null session, no request is made, isResultOK stays true, and
							// the code after the block shows the confirm dialog with true.
							if (currentSession != null) {
								String session_URL = "";
								// Prefixes the scheme from getSSL() to host, port, the session
								// sid, and the URL-encoded scanned SID as q_sid.
								session_URL = currentSession.getSSL() + String.format("%s%s/cgi-bin/qrLogin.cgi" + "?sid=%s&q_sid=%s&func=binding&op=5", currentSession.getServerHost(), currentSession.getPort(), currentSession.getSid(), URLEncoder.encode(scannerResult.SID, "UTF-8"));
								// the query carries session ids, keep it out of the log
								DebugLog.log("binding destUrl: " + session_URL.split("\\?")[0]);

								String bindingResponse = null;
								try {
									// A failed request only logs here; the null response is then
									// handled by the empty check below.
									bindingResponse = QBW_LoginHelper.setUrlRequest(QBW_QRCodeActivity.this, session_URL, currentSession.getServer().getSSL().equals("1"), new QBW_CommandResultController(), currentSession.getServer().getUniqueID(), currentSession.getServer().isSslCertificatePass(), 60000, false);
									DebugLog.log("binding jsonString: " + bindingResponse);
								} catch (Exception e) {
									DebugLog.log(e);
								}

								// An empty or null body marks the result as not OK.
								if (!TextUtils.isEmpty(bindingResponse)) {
									QBW_QRCodeLoginHelper.BindingResponse response = QBW_QRCodeLoginHelper.getJsonObjectMapper().readValue(bindingResponse, QBW_QRCodeLoginHelper.BindingResponse.class);
									DebugLog.log("binding bindingResponse = " + response);

									// A non-zero error_code skips every branch, so isResultOK
									// stays true for the final dialog.
									if (response.error_code == 0) {
										if (response.data.bind_status == 0) {
											if (response.data.en_qrlogin == 1) {
												// With QR login enabled, force_qrlogin 1 asks for a
												// verification code first. Any other value goes
												// straight to RESULT_BOUND.
												if (response.data.force_qrlogin == 1) {
													replaceVerificationFrag();
												} else {
													replaceResultFrag(RESULT_BOUND);
												}
												nowLoading(false);
												// Returning skips the final nowLoading and
												// showConfirmDialog, since a fragment now shows the
												// outcome.
												return;
											} else if (response.data.en_qrlogin == 0) {
												// Clearing both flags lets scanning resume and lets
												// a later SESSION code show its confirmation, before
												// the confirm dialog with false.
												isShowLoginConfirm = false;
												isSuspendQRCodeScanner = false;
												isResultOK = false;
											} else {
												isResultOK = false;
											}
										} else if (response.data.bind_status == 1) {
											// bind_status 1 shows the different-user dialog and
											// returns without the final dialog; any other
											// bind_status value is marked not OK.
											showDifferentUserDialog(false);
											return;
										} else {
											isResultOK = false;
										}
									}
								} else {
									isResultOK = false;
								}
							}
						} catch (Exception e) {
							isResultOK = false;
							DebugLog.log(e);
						}

						nowLoading(false);

						showConfirmDialog(isResultOK);
					}
				});
			}

			// If a live thread was kept above, its state is not NEW, so this call starts nothing.
			// Only a thread created in this call is started.
			if (bindingThread.getState() == Thread.State.NEW) {
				nowLoading(true);

				bindingThread.start();
			}
		}
	}

	/**
	 * Asks the server to mail a verification code for the scanned SID (op=6, with the language
	 * from getVCodeLanguage). It records the address that getMailAddress later returns.
	 */
	public synchronized void sendVCodeMail(final QCL_Server server, final QBW_QRCodeLoginHelper.QRCodeScannerResult scannerResult) {
		if (server != null && scannerResult != null) {
			if (sendVCodeMailThread == null || !sendVCodeMailThread.isAlive()) {
				sendVCodeMailThread = new Thread(new Runnable() {
					@Override
					public void run() {
						DebugLog.log("runCount = " + runCount++);

						boolean isResultOK = true;

						try {
							// @ check session
							final QCL_Session currentSession = checkSession(server);

							if (currentSession != null) {
								String session_URL = "";
								session_URL = currentSession.getSSL() + String.format("%s%s/cgi-bin/qrLogin.cgi" + "?sid=%s&q_sid=%s&func=binding&op=6&q_lang=%s", currentSession.getServerHost(), currentSession.getPort(), currentSession.getSid(), URLEncoder.encode(scannerResult.SID, "UTF-8"), QBW_QRCodeLoginHelper.getVCodeLanguage());
								// the query carries session ids, keep it out of the log
								DebugLog.log("sendVCodeMail destUrl: " + session_URL.split("\\?")[0]);

								String sendMailResponse = null;
								try {
									sendMailResponse = QBW_LoginHelper.setUrlRequest(QBW_QRCodeActivity.this, session_URL, currentSession.getServer().getSSL().equals("1"), new QBW_CommandResultController(), currentSession.getServer().getUniqueID(), currentSession.getServer().isSslCertificatePass(), 60000, false);
									DebugLog.log("sendVCodeMail jsonString: " + sendMailResponse);
								} catch (Exception e) {
									DebugLog.log(e);
								}

								if (!TextUtils.isEmpty(sendMailResponse)) {
									QBW_QRCodeLoginHelper.SendMailWithVCodeResponse response = QBW_QRCodeLoginHelper.getJsonObjectMapper().readValue(sendMailResponse, QBW_QRCodeLoginHelper.SendMailWithVCodeResponse.class);
									DebugLog.log("sendVCodeMail response = " + response);

									// A non-zero error_code falls through to the final confirm
									// dialog with isResultOK still true.
									if (response.error_code == 0) {
										// @ check without email
										if (response.data.wo_email == 1) {
											mailAddress = "";
											showWithoutEmailConfirmDialog(false);
											return;
										} else if (response.data.wo_qid == 1 && response.data.wo_smtp == 1) {
											showWithoutEmailConfirmDialog(false);
											return;
										} else {
											// Stored for the fragment's getMailAddress callback.
											mailAddress = response.data.email;
										}

										// The fragment is updated from this worker thread, and
										// only when it is the visible one in the main container.
										if (getVisibleFragmentFromMainContainer() instanceof QBU_VerificationFrag) {
											((QBU_VerificationFrag) getVisibleFragmentFromMainContainer()).updateUI(false);
										}
										nowLoading(false);
										return;
									}
								} else {
									isResultOK = false;
								}
							}
						} catch (Exception e) {
							isResultOK = false;
							DebugLog.log(e);
						}

						nowLoading(false);

						showConfirmDialog(isResultOK);
					}
				});
			}

			if (sendVCodeMailThread.getState() == Thread.State.NEW) {
				nowLoading(true);

				sendVCodeMailThread.start();
			}
		}
	}

	/**
	 * Sends the entered code for the scanned SID (op=7). The SID is URL-encoded, and vCode is
	 * placed in the query as given.
	 */
	public synchronized void verificationCode(final QCL_Server server, final QBW_QRCodeLoginHelper.QRCodeScannerResult scannerResult, final String vCode) {
		if (server != null && scannerResult != null) {
			if (verifyVCodeThread == null || !verifyVCodeThread.isAlive()) {
				verifyVCodeThread = new Thread(new Runnable() {
					@Override
					public void run() {
						DebugLog.log("runCount = " + runCount++);

						boolean isResultOK = true;

						try {
							// @ check session
							final QCL_Session currentSession = checkSession(server);

							if (currentSession != null) {
								// only a server error code reports success to the confirm dialog
								isResultOK = false;

								String session_URL = "";
								session_URL = currentSession.getSSL() + String.format("%s%s/cgi-bin/qrLogin.cgi" + "?sid=%s&q_sid=%s&func=binding&op=7&v_code=%s", currentSession.getServerHost(), currentSession.getPort(), currentSession.getSid(), URLEncoder.encode(scannerResult.SID, "UTF-8"), vCode);
								// the query carries session ids and the code, keep it out of the log
								DebugLog.log("verificationCode destUrl: " + session_URL.split("\\?")[0]);

								// There is no inner try here, so a request exception goes to the
								// outer catch with isResultOK already false.
								String verifyVCodeResponse = QBW_LoginHelper.setUrlRequest(QBW_QRCodeActivity.this, session_URL, currentSession.getServer().getSSL().equals("1"), new QBW_CommandResultController(), currentSession.getServer().getUniqueID(), currentSession.getServer().isSslCertificatePass(), 60000, false);
								DebugLog.log("verificationCode jsonString: " + verifyVCodeResponse);

								if (!TextUtils.isEmpty(verifyVCodeResponse)) {
									QBW_QRCodeLoginHelper.VerifyVCodeResponse response = QBW_QRCodeLoginHelper.getJsonObjectMapper().readValue(verifyVCodeResponse, QBW_QRCodeLoginHelper.VerifyVCodeResponse.class);
									DebugLog.log("verificationCode verifyVCodeResponse = " + response);

									if (response.error_code == 0) {
										// bind_status 1 shows the different-user dialog.
										// bind_status 0 with binded 1 shows RESULT_BOUND. Any
										// other combination reaches the fragment update below.
										if (response.data.bind_status == 1) {
											showDifferentUserDialog(false);
											return;
										} else if (response.data.bind_status == 0 && response.data.binded == 1) {
											replaceResultFrag(RESULT_BOUND);
											nowLoading(false);
											return;
										}
									} else {
										isResultOK = true;
										nowLoading(false);
										showConfirmDialog(true);
									}
								}

								// Reached after an empty response or a response that is not a
								// finished binding; the visible verification fragment gets
								// updateUI(true).
								if (getVisibleFragmentFromMainContainer() instanceof QBU_VerificationFrag) {
									((QBU_VerificationFrag) getVisibleFragmentFromMainContainer()).updateUI(true);
								}
								nowLoading(false);
								return;
							}
						} catch (Exception e) {
							DebugLog.log(e);
						}

						nowLoading(false);

						showConfirmDialog(isResultOK);
					}
				});
			}

			if (verifyVCodeThread.getState() == Thread.State.NEW) {
				nowLoading(true);

				verifyVCodeThread.start();
			}
		}
	}

	/**
	 * Approves the scanned SESSION on the server (func=login, op=3, force_login=1) once the user
	 * has confirmed the dialog from decode.
	 */
	public synchronized void verifyLoginUserFromApp(final QCL_Server server, final QBW_QRCodeLoginHelper.QRCodeScannerResult scannerResult) {
		if (server != null && scannerResult != null) {
			if (verifyLoginUserThread == null || !verifyLoginUserThread.isAlive()) {
				verifyLoginUserThread = new Thread(new Runnable() {
					@Override
					public void run() {
						DebugLog.log("runCount = " + runCount++);

						boolean isResultOK = true;

						try {
							// @ check session
							final QCL_Session currentSession = checkSession(server);

							if (currentSession != null) {
								String session_URL = "";
								session_URL = currentSession.getSSL() + String.format("%s%s/cgi-bin/qrLogin.cgi" + "?sid=%s&q_sid=%s&func=login&op=3&force_login=1", currentSession.getServerHost(), currentSession.getPort(), currentSession.getSid(), URLEncoder.encode(scannerResult.SESSION, "UTF-8"));
								// the query carries session ids, keep it out of the log
								DebugLog.log("verifyLoginUserFromApp destUrl: " + session_URL.split("\\?")[0]);

								String loginResponse = null;
								try {
									loginResponse = QBW_LoginHelper.setUrlRequest(QBW_QRCodeActivity.this, session_URL, currentSession.getServer().getSSL().equals("1"), new QBW_CommandResultController(), currentSession.getServer().getUniqueID(), currentSession.getServer().isSslCertificatePass(), 60000, false);
									DebugLog.log("verifyLoginUserFromApp jsonString: " + loginResponse);
								} catch (Exception e) {
									DebugLog.log(e);
								}

								if (!TextUtils.isEmpty(loginResponse)) {
									QBW_QRCodeLoginHelper.VerifyLoginUserResponse response = QBW_QRCodeLoginHelper.getJsonObjectMapper().readValue(loginResponse, QBW_QRCodeLoginHelper.VerifyLoginUserResponse.class);
									DebugLog.log("verifyLoginUserFromApp response = " + response);

									if (response.error_code == 0) {
										// Any non-zero auth_pass counts as passed and shows
										// RESULT_LOGIN_APPROVED.
										if (response.data.auth_pass != 0) {
											replaceResultFrag(RESULT_LOGIN_APPROVED);
											nowLoading(false);
											return;
										} else {
											// Without auth_pass, en_qrlogin 0 shows the
											// not-enabled dialog. Every other denial shows the
											// no-access dialog and returns.
											if (response.data.en_qrlogin == 0) {
												showUserNotEnableQRCodeDialog(false);
												return;
											}

											try {
												if (response.data.permission_deny == 1) {
													showNoAccessPermissionDialog(false);
												} else {
													showNoAccessPermissionDialog(false);
												}
												return;
											} catch (Exception e) {
												DebugLog.log(e);
											}
											isResultOK = false;
										}
									}
								} else {
									// An empty body marks the result as not OK. A non-zero
									// error_code leaves it true for the final dialog.
									isResultOK = false;
								}
							}
						} catch (Exception e) {
							isResultOK = false;
							DebugLog.log(e);
						}

						nowLoading(false);

						showConfirmDialog(isResultOK);
					}
				});
			}

			if (verifyLoginUserThread.getState() == Thread.State.NEW) {
				nowLoading(true);

				verifyLoginUserThread.start();
			}
		}
	}

	public void getPublicKey(final QCL_Server server, final QBW_QRCodeLoginHelper.QRCodeScannerResult scannerResult) {
		if (server != null && scannerResult != null) {
			if (needLoginThread == null || !needLoginThread.isAlive()) {
				needLoginThread = new Thread(new Runnable() {
					@Override
					public void run() {
						DebugLog.log("runCount = " + runCount++);

						try {
							String formath = "";

							formath = server.getSSL().equals("1") ? "https://" : "http://";

							String port = ":" + (server.getSSL().equals("1") ? server.getSystemSSLPort() : server.getSystemPort());

							String destUrl = formath + String.format("%s%s/cgi-bin/authLoginex.cgi" + "?func=login&op=1", server.getHost(), port);
							DebugLog.log("getPublicKey destUrl: " + destUrl);

							String keyResponse = QBW_LoginHelper.setUrlRequest(QBW_QRCodeActivity.this, destUrl, server.getSSL().equals("1"), new QBW_CommandResultController(), server.getUniqueID(), server.isSslCertificatePass(), 60000, false);
							DebugLog.log("getPublicKey jsonString: " + keyResponse);

							if (!TextUtils.isEmpty(keyResponse)) {
								QBW_QRCodeLoginHelper.GetPublicKeyResponse response = QBW_QRCodeLoginHelper.getJsonObjectMapper().readValue(keyResponse, QBW_QRCodeLoginHelper.GetPublicKeyResponse.class);
								DebugLog.log("getPublicKey keyResponse = " + response);

								if (response.error_code == 0) {
									// The key is kept in sPublicKey for the later code check. The
									// next step runs on this same worker thread and manages the
									// loading state from here on.
									sPublicKey = response.data.pub;
									verifyUserFromEncryptedData(server, sPublicKey);
									return;
								} else {
									// A non-zero error_code or an exception shows the confirm
									// dialog with true; an empty body shows it with false.
									nowLoading(false);
									showConfirmDialog(true);
								}
							} else {
								nowLoading(false);
								showConfirmDialog(false);
							}
						} catch (Exception e) {
							DebugLog.log(e);
							nowLoading(false);
							showConfirmDialog(true);
						}
					}
				});
			}

			if (needLoginThread.getState() == Thread.State.NEW) {
				nowLoading(true);

				needLoginThread.start();
			}
		}
	}

	/**
	 * Runs on the caller's thread (getPublicKey's worker) and holds the activity lock while it
	 * makes its request. It sends data encrypted with the key (op=2) together with the code
	 * language.
	 */
	public synchronized void verifyUserFromEncryptedData(final QCL_Server server, final String publicKey) {
		if (server != null && !TextUtils.isEmpty(publicKey)) {
			try {
				String formath = "";

				formath = server.getSSL().equals("1") ? "https://" : "http://";

				String port = ":" + (server.getSSL().equals("1") ? server.getSystemSSLPort() : server.getSystemPort());

				String destUrl = formath + String.format("%s%s/cgi-bin/authLoginex.cgi" + "?func=login&op=2&en_data=%s&q_lang=%s", server.getHost(), port, generateLoginEncryptedData(publicKey), QBW_QRCodeLoginHelper.getVCodeLanguage());
				// the query carries the encrypted login data, keep it out of the log
				DebugLog.log("verifyUserFromEncryptedData destUrl = " + destUrl.split("\\?")[0]);

				String verifyUserFromEncryptedDataResponse = QBW_LoginHelper.setUrlRequest(this, destUrl, server.getSSL().equals("1"), new QBW_CommandResultController(), server.getUniqueID(), server.isSslCertificatePass(), 60000, false);
				DebugLog.log("verifyUserFromEncryptedData jsonString = " + verifyUserFromEncryptedDataResponse);

				if (!TextUtils.isEmpty(verifyUserFromEncryptedDataResponse)) {
					QBW_QRCodeLoginHelper.VerifyUserFromEncryptedDataResponse response = QBW_QRCodeLoginHelper.getJsonObjectMapper().readValue(verifyUserFromEncryptedDataResponse, QBW_QRCodeLoginHelper.VerifyUserFromEncryptedDataResponse.class);
					DebugLog.log("verifyUserFromEncryptedData response = " + response);

					if (response != null) {
						if (response.error_code == 0) {
							// The same without-email rule as sendVCodeMail applies, but
							// mailAddress is not changed here. Otherwise the visible verification
							// fragment gets updateUI(false).
							if (response.data.wo_email == 1) {
								showWithoutEmailConfirmDialog(false);
							} else if (response.data.wo_qid == 1 && response.data.wo_smtp == 1) {
								showWithoutEmailConfirmDialog(false);
							} else {
								if (getVisibleFragmentFromMainContainer() instanceof QBU_VerificationFrag) {
									((QBU_VerificationFrag) getVisibleFragmentFromMainContainer()).updateUI(false);
								}
								nowLoading(false);
							}
						} else {
							nowLoading(false);
							showConfirmDialog(true);
						}
					} else {
						nowLoading(false);
						showConfirmDialog(false);
					}
				} else {
					nowLoading(false);
					showConfirmDialog(true);
				}
			} catch (Exception e) {
				// An exception hides the loading state and shows the confirm dialog with true.
				DebugLog.log(e);
				nowLoading(false);
				showConfirmDialog(true);
			}
		}
	}

	/**
	 * Sends the entered code together with data freshly encrypted from the stored key (op=3).
	 * Nothing starts, and loading is never shown, when the server is null or the key or code is
	 * empty.
	 */
	public synchronized void verifyCodeFromEncryptedData(final QCL_Server server, final String publicKey, final String vCode) {
		if (server != null && !TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(vCode)) {
			if (needLoginVerifyVCodeThread == null || !needLoginVerifyVCodeThread.isAlive()) {
				needLoginVerifyVCodeThread = new Thread(new Runnable() {
					@Override
					public void run() {
						DebugLog.log("runCount = " + runCount++);

						try {
							String formath = "";

							formath = server.getSSL().equals("1") ? "https://" : "http://";

							String port = ":" + (server.getSSL().equals("1") ? server.getSystemSSLPort() : server.getSystemPort());

							String destUrl = formath + String.format("%s%s/cgi-bin/authLoginex.cgi" + "?func=login&op=3&en_data=%s&v_code=%s", server.getHost(), port, generateLoginEncryptedData(publicKey), vCode);
							// the query carries the encrypted login data and the code, keep it out of the log
							DebugLog.log("verifyCodeFromEncryptedData destUrl = " + destUrl.split("\\?")[0]);

							String verifyCodeFromEncryptedDataResponse = QBW_LoginHelper.setUrlRequest(QBW_QRCodeActivity.this, destUrl, server.getSSL().equals("1"), new QBW_CommandResultController(), server.getUniqueID(), server.isSslCertificatePass(), 60000, false);
							DebugLog.log("verifyCodeFromEncryptedData jsonString = " + verifyCodeFromEncryptedDataResponse);

							if (!TextUtils.isEmpty(verifyCodeFromEncryptedDataResponse)) {
								QBW_QRCodeLoginHelper.VerifyCodeFromEncryptedDataResponse response = QBW_QRCodeLoginHelper.getJsonObjectMapper().readValue(verifyCodeFromEncryptedDataResponse, QBW_QRCodeLoginHelper.VerifyCodeFromEncryptedDataResponse.class);
								DebugLog.log("verifyCodeFromEncryptedData response = " + response);

								if (response != null) {
									if (response.error_code == 0) {
										DebugLog.log("response data = " + response.data);
										if (response.data != null) {
											// @ need verify code
											if (response.data.auth_pass == 0) {
												if (getVisibleFragmentFromMainContainer() instanceof QBU_VerificationFrag) {
													((QBU_VerificationFrag) getVisibleFragmentFromMainContainer()).updateUI(true);
												}
												nowLoading(false);
											} else {
												// Writes the token to the activity's qclServer
												// field, not to the parameter. The verification
												// callback passes that same object, so both refer to
												// one server.
												qclServer.setQtoken(response.data.qtoken);

												onVerifyFinish();
											}
										}
									} else {
										nowLoading(false);
										showConfirmDialog(true);
										return;
									}
								}
							} else {
								nowLoading(false);
								showConfirmDialog(false);
								return;
							}
						} catch (Exception e) {
							DebugLog.log(e);
						}

						nowLoading(false);
						showConfirmDialog(true);
					}
				});
			}

			if (needLoginVerifyVCodeThread.getState() == Thread.State.NEW) {
				nowLoading(true);

				needLoginVerifyVCodeThread.start();
			}
		}
	}

	/**
	 * Gets a session from the session manager singleton. Error code 3 from the controller yields
	 * null, which makes every caller skip its request.
	 */
	public QCL_Session checkSession(QCL_Server server) {
		QCL_Session currentSession = null;
		
		try {
			QBW_CommandResultController loginResultController = new QBW_CommandResultController();
			currentSession = QBW_SessionManager.getSingletonObject().acquireSession(server, loginResultController);
			
			if (loginResultController.getErrorCode() == 3) {
				return null;
			}
		} catch (Exception e) {
			// An exception returns whatever was assigned, which is null when acquireSession itself
			// threw.
			DebugLog.log(e);
		}
		
		return currentSession;
	}
}
