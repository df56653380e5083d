/*
 * Supplies the rows of a BitTorrent download list, where each row is a map of values shown by a
 * DownloadStationBTItem view. The constructors chain from context, to context plus rows, to
 * context plus rows plus the two item listeners. getView fills a new or reused row view with its
 * map, its position and the listeners. It then shows that row's slave menu only when the row's
 * position equals the static selectPosition kept in DownloadStationBTHTTPListAdapter.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadStationBTListAdapter extends BaseAdapter {

  /**
   * getList returns this same list object, so changes made through it change what getCount and
   * getView report.
   */
  private ArrayList<HashMap<String, Object>> downloadstationlist = new ArrayList<HashMap<String, Object>>();
  private LayoutInflater inflater;
  private Context context;
  private DownloadStationBTItem.actionnotifylistener listener;
  private DownloadStationBTItem.slavemenu_visible_listener slavemenuvisiblelistener;
  
  public DownloadStationBTListAdapter(Context c){
    this.context = c;
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
  
  /**
   * A null array is ignored, and null entries are skipped. For example, an array of three maps
   * with one null gives getCount of 2.
   */
  public DownloadStationBTListAdapter(Context c, HashMap<String, Object>[] sgList){
    this(c);
    
    if(sgList != null){
            for(HashMap<String, Object> sg:sgList){
                if(sg != null){
                    downloadstationlist.add(sg);
                }
            }
        }
  }
  
  public DownloadStationBTListAdapter(Context c, HashMap<String, Object>[] sgList,
                                 DownloadStationBTItem.actionnotifylistener listener,
                                 DownloadStationBTItem.slavemenu_visible_listener slavemenuvisiblelistener){
    this(c, sgList);
    this.listener = listener;
    this.slavemenuvisiblelistener = slavemenuvisiblelistener;
  }
  
  /**
   * Appends to the rows already held instead of replacing them. Unlike the constructor, a null
   * array here throws NullPointerException from the for-each loop.
   */
  public void setViewList(HashMap<String, Object>[] sgList){
            for(HashMap<String, Object> sg:sgList){
                if(sg != null){
                    downloadstationlist.add(sg);
                }
            }
  }

  public ArrayList<HashMap<String, Object>> getList() {
    return downloadstationlist;
  }
  
  public int getCount() {
    return downloadstationlist.size();
  }

  public Object getItem(int position) {
    return downloadstationlist.get(position);
  }

  public long getItemId(int position) {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final HashMap<String, Object> appItem = downloadstationlist.get(position);
    
    DownloadStationBTItem item = null;
    
    if(convertView == null){
      // The cast requires the root of widget_downloadstation_btlist_item to be a
      // DownloadStationBTItem.
      item = (DownloadStationBTItem)inflater.inflate(R.layout.widget_downloadstation_btlist_item, null, false);
    }else{
      item = (DownloadStationBTItem)convertView;
    }
    
    // Data and both listeners are set on every call because a reused view may still carry another
    // row's values.
    item.setData(appItem, position);
    item.setActionNotifyListener(listener);
    item.setSlaveMenuVisibleListener(slavemenuvisiblelistener);
    // The row that opens its slave menu records itself in DownloadStationBTHTTPListAdapter.selectPosition.
    if(DownloadStationBTHTTPListAdapter.selectPosition == position){
      item.setSlaveMenuVisibility(true);
    }else{
      item.setSlaveMenuVisibility(false);
    }
    return item;
  }
}
