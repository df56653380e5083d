/*
 * Feeds a ListView with one row per external storage entry. Each row is built as an
 * ExternalStorageInfoAdapterItem and given its position, its entry and the shared action listener.
 * The adapter reads the same list that getList returns, so changes made through that list are what
 * the next draw shows.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qmanager.R;

import java.util.ArrayList;

public class ExternalStorageDeviceAdapter extends BaseAdapter {

	private Context context;
    /**
     * Starts empty, so the single-argument constructor yields zero rows. The three-argument
     * constructor replaces it with the caller's list itself, not a copy.
     */
    private ArrayList<ExternalStorageInfo> externalStorageInfoArrayList = new ArrayList<>();
    private ExternalStorageInfoAdapterItem.ActionNotifyListener actionNotifyListener;

    public ExternalStorageDeviceAdapter(Context context) {
        this.context = context;
    }
	public ExternalStorageDeviceAdapter(Context context, ArrayList<ExternalStorageInfo> externalStorageInfoArrayList, ExternalStorageInfoAdapterItem.ActionNotifyListener actionNotifyListener){
		this(context);
		this.externalStorageInfoArrayList = externalStorageInfoArrayList;
		this.actionNotifyListener = actionNotifyListener;
	}
    public ArrayList<ExternalStorageInfo> getList(){
        return externalStorageInfoArrayList;
    }

	@Override
	public int getCount() {
		return externalStorageInfoArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return externalStorageInfoArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each row is bound
        // from scratch. The cast holds only while the layout's root element is an
        // ExternalStorageInfoAdapterItem.
        ExternalStorageInfoAdapterItem item = (ExternalStorageInfoAdapterItem) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_system_tools_external_storage_info_item, null, false);
        item.setData(position, externalStorageInfoArrayList.get(position), actionNotifyListener);
        return item;
	}


}
