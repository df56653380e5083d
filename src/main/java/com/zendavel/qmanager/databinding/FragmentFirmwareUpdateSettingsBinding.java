/*
 * Holds typed references to the views of R.layout.fragment_firmware_update_settings, with one
 * public final field per view that has an id. The constructor sets each field once, and it is
 * never reassigned. Callers get an instance from inflate, which builds a new view tree, or from
 * bind, which wraps a tree that already exists. Both routes go through ViewDataBinding, which
 * creates the concrete subclass. Each overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and forwards to the overload that takes one, so both kinds
 * of call reach the same code.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;

public abstract class FragmentFirmwareUpdateSettingsBinding extends ViewDataBinding {
	@NonNull
	public final TextView dayLabel;

	@NonNull
	public final TextView dayValue;

	@NonNull
	public final LinearLayout firmUpdateOptions;

	@NonNull
	public final LinearLayout firmUpdateSchedule;

	@NonNull
	public final LinearLayout firmUpdateScheduleDay;

	@NonNull
	public final LinearLayout firmUpdateScheduleTime;

	@NonNull
	public final TextView optionsLabel;

	@NonNull
	public final TextView optionsValue;

	@NonNull
	public final TextView optionsValueMessage;

	@NonNull
	public final TextView scheduleLabel;

	@NonNull
	public final TextView scheduleValue;

	@NonNull
	public final TextView timeLabel;

	@NonNull
	public final TextView timeValue;

	@NonNull
	public final TextView titleFirmwareUpdate;

	@NonNull
	public final TextView updateTimeLabel;

	/**
	 * Subclasses pass in views they have already found in the inflated tree. _localFieldCount
	 * tells ViewDataBinding how many observable fields to track, and the Impl passes 0.
	 */
	protected FragmentFirmwareUpdateSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextView dayLabel, TextView dayValue, LinearLayout firmUpdateOptions, LinearLayout firmUpdateSchedule,
			LinearLayout firmUpdateScheduleDay, LinearLayout firmUpdateScheduleTime, TextView optionsLabel,
			TextView optionsValue, TextView optionsValueMessage, TextView scheduleLabel, TextView scheduleValue,
			TextView timeLabel, TextView timeValue, TextView titleFirmwareUpdate, TextView updateTimeLabel) {
		super(_bindingComponent, _root, _localFieldCount);
		this.dayLabel = dayLabel;
		this.dayValue = dayValue;
		this.firmUpdateOptions = firmUpdateOptions;
		this.firmUpdateSchedule = firmUpdateSchedule;
		this.firmUpdateScheduleDay = firmUpdateScheduleDay;
		this.firmUpdateScheduleTime = firmUpdateScheduleTime;
		this.optionsLabel = optionsLabel;
		this.optionsValue = optionsValue;
		this.optionsValueMessage = optionsValueMessage;
		this.scheduleLabel = scheduleLabel;
		this.scheduleValue = scheduleValue;
		this.timeLabel = timeLabel;
		this.timeValue = timeValue;
		this.titleFirmwareUpdate = titleFirmwareUpdate;
		this.updateTimeLabel = updateTimeLabel;
	}

	@NonNull
	public static FragmentFirmwareUpdateSettingsBinding inflate(LayoutInflater inflater, ViewGroup root,
			boolean attachToRoot) {
		// When attachToRoot is true, the new tree is added to root. Otherwise root only supplies
		// layout parameters, and root may then be null.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentFirmwareUpdateSettingsBinding inflate(LayoutInflater inflater, ViewGroup root,
			boolean attachToRoot, Object bindingComponent) {
		// inflateInternal inflates the layout through data binding and returns its binding object.
		// The type argument fixes the result type, so the caller needs no cast.
		return ViewDataBinding.<FragmentFirmwareUpdateSettingsBinding>inflateInternal(inflater, R.layout.fragment_firmware_update_settings, root, attachToRoot, bindingComponent);
	}

	@NonNull
	public static FragmentFirmwareUpdateSettingsBinding inflate(LayoutInflater inflater) {
		// Forwards to the component overload below with the default component, so no parent and no
		// attachment are involved.
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentFirmwareUpdateSettingsBinding inflate(LayoutInflater inflater, Object bindingComponent) {
		// With a null parent, the root view gets no layout parameters from a container, and it is
		// not attached anywhere.
		return ViewDataBinding.<FragmentFirmwareUpdateSettingsBinding>inflateInternal(inflater, R.layout.fragment_firmware_update_settings, null, false, bindingComponent);
	}

	public static FragmentFirmwareUpdateSettingsBinding bind(View view) {
		// Uses the default component, the same way the inflate overloads do.
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentFirmwareUpdateSettingsBinding bind(View view, Object bindingComponent) {
		// The base bind resolves a binding for view against this layout id, and the cast narrows
		// its ViewDataBinding result to this type.
		return (FragmentFirmwareUpdateSettingsBinding)bind(bindingComponent, view, R.layout.fragment_firmware_update_settings);
	}
}
