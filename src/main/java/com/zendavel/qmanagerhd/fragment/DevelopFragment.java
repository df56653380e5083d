/*
 * Shows a developer settings screen with three controls: a button that clears the logger file
 * after a confirmation dialog, a switch for the log reporter, and a switch in the options menu
 * that turns developer mode off. Each listener reads from and writes to the LogReporter stored
 * setting and then re-reads it, so the switches follow the stored value rather than the tap.
 * Switching logging on or developer mode off asks for confirmation first. Switching logging off
 * takes effect at once.
 */
package com.zendavel.qmanagerhd.fragment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.LogReporter;

public class DevelopFragment extends QBU_BaseFragment {

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_develop_fragment;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return true;
    }

    @Override
    protected boolean init(ViewGroup rootView) {
        // The layout comes from the com.zendavel.qmanager resources, but the view ids and strings
        // come from the com.zendavel.qtshttp resources.
        Button btn = (Button)rootView.findViewById(com.zendavel.qtshttp.R.id.IDBTN_Clean);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialgBuilder = new AlertDialog.Builder(getActivity());
                dialgBuilder.setMessage(getString(com.zendavel.qtshttp.R.string.qbu_message_clean_logger));
                dialgBuilder.setPositiveButton(getString(com.zendavel.qtshttp.R.string.qbu_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is cleaned only on the positive choice.
                        LogReporter.cleanLoggerFile(getActivity());
                    }

                });
                dialgBuilder.setNegativeButton(getString(com.zendavel.qtshttp.R.string.qbu_no_thanks), new DialogInterface.OnClickListener() {
                    // The negative choice does nothing beyond letting the dialog close.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialgBuilder.show();
            }
        });
        final SwitchCompat switchLogger = (SwitchCompat)rootView.findViewById(com.zendavel.qtshttp.R.id.switchLogger);
        // The stored value is set before the listener is attached, so setting up the screen does
        // not open the confirmation dialog.
        switchLogger.setChecked(LogReporter.isLogReorterEnabled(getActivity().getApplicationContext()));
        switchLogger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enabling the logger needs confirmation; disabling takes effect at once
                if(((SwitchCompat) buttonView).isChecked()) {
                    AlertDialog.Builder dialgBuilder = new AlertDialog.Builder(getActivity(), com.zendavel.qtshttp.R.style.qbu_AlertDialogStyle);
                    dialgBuilder.setMessage(getString(com.zendavel.qtshttp.R.string.qbu_warrning_logger));
                    dialgBuilder.setPositiveButton(getString(com.zendavel.qtshttp.R.string.qbu_enable), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            LogReporter.setLogReorter(getActivity().getApplicationContext(), true);
                            // The switch re-reads the stored value instead of assuming true.
                            // CompoundButton calls the listener only when the state actually
                            // changes, so an unchanged value causes no further callback.
                            switchLogger.setChecked(LogReporter.isLogReorterEnabled(getActivity()));
                        }
                    });
                    dialgBuilder.setNegativeButton(getString(com.zendavel.qtshttp.R.string.qbu_no_thanks), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            LogReporter.setLogReorter(getActivity().getApplicationContext(), false);
                            // Declining stores false, and the switch then flips to unchecked. That
                            // change runs the listener again through its else branch, which stores
                            // false a second time.
                            switchLogger.setChecked(LogReporter.isLogReorterEnabled(getActivity()));
                        }
                    });
                    dialgBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling with back or an outside tap writes nothing and only
                            // returns the switch to the stored value.
                            switchLogger.setChecked(LogReporter.isLogReorterEnabled(getActivity()));
                        }
                    });
                    dialgBuilder.show();
                } else {
                    // Turning the switch off needs no confirmation and is written straight to
                    // storage.
                    LogReporter.setLogReorter(getActivity().getApplicationContext(), false);
                }
            }
        });

        return true;
    }

    @Override
    protected void deinit() {

    }

    @Override
    public String getActionBarTitleString() {
        return getString(com.zendavel.qtshttp.R.string.qbu_developer_mode);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected boolean doOptionsItemSelected(MenuItem item) {
        // Returns false for every item; the developer switch acts through its own checked
        // listener, not through item selection.
        return false;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.developfragment_menu, menu);
            MenuItem enableItem = menu.findItem(com.zendavel.qtshttp.R.id.switchDeveloper);

            final SwitchCompat switchEnbale = (androidx.appcompat.widget.SwitchCompat) enableItem.getActionView();
            // The switch is set checked before its listener is attached, so the dialog does not
            // appear when the menu is built.
            switchEnbale.setChecked(true);
            switchEnbale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning developer mode off asks first; cancelling restores the switch
                    if (!isChecked) {
                        // The first listener handles confirmation and the second handles refusal.
                        // The dialog opens only when the switch goes from on to off.
                        QBU_DialogManager.showAlertDialog3(getActivity(), getString(com.zendavel.qtshttp.R.string.warning), getString(com.zendavel.qtshttp.R.string.qbu_warrning_close_develop_mode), 0, true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming disables debug logging, the static internal-debug
                                // flag and the log reporter, in that order, before leaving the
                                // screen.
                                DebugLog.setEnable(false);
                                SystemConfig.ENABLE_INTERNAL_DEBUG_MODE = false;
                                LogReporter.setLogReorter(getActivity(), false);
                                // Leaves the developer screen through the activity's normal back
                                // handling.
                                getActivity().onBackPressed();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Re-checking the switch runs the listener with isChecked true,
                                // which does nothing, so no loop follows.
                                switchEnbale.setChecked(true);
                            }
                        });
                    }
                }
            });


        } catch (Exception ex) {
            // A failure while building the menu, such as a missing item or an action view that is
            // not a SwitchCompat, is only printed. The menu then stays as inflated, without the
            // listener.
            ex.printStackTrace();
        }
    }

    @Override
    protected void doPrepareOptionsMenu(Menu menu) {

    }

    @Override
    public boolean processBackPressed() {
        return false;
    }
}
