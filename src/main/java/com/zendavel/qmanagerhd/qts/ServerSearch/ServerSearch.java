/*
 * Runs a network search for servers and lists what it finds, opening either a settings screen or a
 * browser for the server the user picks. A refresh click starts a background thread. That thread
 * starts a SearchController, asks it to search, and posts FoundServerRunnable to run on the UI
 * thread six seconds later. The runnable collects the controller's server list, stops the
 * controller and builds the list rows. searchController and isSearchCanceled are shared between
 * the UI thread and the search thread and are only changed while holding the foundServerRunnable
 * monitor. Picking a configured server opens ServerSetting for a result, which is passed back to
 * this activity's caller. Picking an unconfigured server opens its host and port in a browser.
 */
package com.zendavel.qmanagerhd.qts.ServerSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ServerSetting.Server;
import com.zendavel.qmanagerhd.qts.ServerSetting.ServerSetting;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class ServerSearch extends Activity {
    
    private static final String TAG = "ServerSearch"; 

    /* define the other activity response */
    public static final int REQUESTCODE_ADDSERVERADDSERVERMANUALLY = 0;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the two ServerSetting launches apart.
     */
    public static final int REQUESTCODE_ADDSERVERFROMSERVERSEARCH = 1;
    public static final int RESULT_JUMP_TO_ADDMANUALLY = 2;
    /**
     * Dialog id handled by onCreateDialog; it is separate from the request codes even though it
     * shares the value 1.
     */
    public static final int DIALOG_CONFIRM_GOTOCONFIGURE = 1;
    
    public static final String ACTION_SERVERSEARCH = "serversearch"; 
    
    /**
     * Created when the activity instance is constructed, so it is bound to the main looper;
     * runnables posted from the search thread therefore run on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    private RelativeLayout serversearch_root;
    private TitleBar titlebar;
    private RelativeLayout mProgressLayout;
    private LinearLayout mEmptyContentView;
    private TextView textview_serverhavebeenfound;
    private Button imgbtn_addmanually;
    private ListView foundserverlistview;
    /**
     * The controller whose results the pending FoundServerRunnable will read; a new search stops
     * and replaces the previous one, and onPause stops it and sets it to null.
     */
    private SearchController searchController;
    /**
     * Replaced by the controller's list when results arrive; its index order matches the adapter
     * rows, so row positions are used directly as indexes into it.
     */
    private ArrayList<Server> serverList = new ArrayList<Server>();
    private FoundServerRunnable foundServerRunnable = new FoundServerRunnable();
    /**
     * Set by onPause and cleared by a refresh click, so a search thread that reaches its locked
     * section after the activity paused stops its controller instead of registering it.
     */
    private boolean isSearchCanceled = false;
    
    /* judge is back from other activity ! */
    private boolean isOnCreateExecutedBeforeonResume = false;
    
    private RelativeLayout component_loading;
    /**
     * Last browser address built from a picked server; the confirm dialog's positive button also
     * opens this address.
     */
    private String webURLString = "";
    
    /* Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_serversearch);
        
        serversearch_root = (RelativeLayout)this.findViewById(R.id.serversearch_root);
        mProgressLayout = (RelativeLayout) this.findViewById(R.id.progressLayout);
        mEmptyContentView = (LinearLayout) this.findViewById(R.id.relativeLayout_server_not_found );
        
        /* add widget */
        titlebar = (TitleBar)this.findViewById(R.id.include_title_bar);
        titlebar.setTitle(R.string.str_serversearch_title);
        titlebar.setLeftBtnVisibility(View.VISIBLE);
        titlebar.setLeftBtnImg(this,R.drawable.btn_titlebar_back);
        titlebar.setLeftBtnOnClickListener(new back_titlebar_leftbtn_onclicklistener());
        titlebar.setRightBtnVisibility(View.VISIBLE);
        titlebar.setRightBtnImg(this,R.drawable.btn_titlebar_sync);
        titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
        
        textview_serverhavebeenfound = (TextView) this.findViewById(R.id.textview_serverhavebeenfound);
        
        imgbtn_addmanually = (Button) this.findViewById(R.id.imgbtn_addmanually);
        imgbtn_addmanually.setOnClickListener(new btn_server_add_manually_listener());
        
        foundserverlistview = (ListView)this.findViewById(R.id.foundserverlistview);
        
        
        // Starts the first search at once by running the refresh listener, which shows the
        // progress view and launches the search thread.
        titlebar.getRightBtn().performClick();
        // keep the progress view visible on the first onResume after onCreate
        isOnCreateExecutedBeforeonResume = true;
    }
    
    /**
     * Under the same lock the search thread uses, marks the search canceled and stops the
     * controller. A FoundServerRunnable that is still posted then finds searchController null and
     * does nothing.
     */
    protected void onPause(){
        super.onPause();
        synchronized (foundServerRunnable) {
            isSearchCanceled = true;
            if(searchController != null){
                searchController.stop();
                searchController = null;
            }
        }
        // Only requests a collection; the runtime may ignore it.
        System.gc();
    }
    
    /**
     * Hides the progress view on returning from another screen, except on the first resume after
     * onCreate or after onActivityResult restarted a search, when a search is still running.
     * onActivityResult is called before onResume, so the flag it sets is seen here.
     */
    protected void onResume(){
        super.onResume();
        if(!isOnCreateExecutedBeforeonResume){
        	mProgressLayout.setVisibility(View.GONE);
        }else{
        	isOnCreateExecutedBeforeonResume = false;
        }
    }
    
    /**
     * Inflates a loading overlay that removes itself from the root layout on the first touch and
     * consumes that touch.
     */
    private void generateLoadingView()
    {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        component_loading = (RelativeLayout)inflater.inflate(R.layout.component_loading,null ,false);
        component_loading.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				serversearch_root.removeView(component_loading);
				return true;
			}
		});
    }

    /**
     * Title bar back button: reports RESULT_CANCELED to the caller and closes the screen.
     */
    class back_titlebar_leftbtn_onclicklistener implements android.view.View.OnClickListener{
        @Override
        public void onClick(View v) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
    
    /**
     * Refresh: shows the progress view, hides the old list, empty view and count, clears the
     * cancel flag, then runs the search on a new thread so the controller's start and search calls
     * stay off the UI thread. Exceptions from that thread are only printed.
     */
    class update_titlebar_rightbtn_onclicklistener implements android.view.View.OnClickListener{
        @Override
        public void onClick(View v) {
            mProgressLayout.setVisibility(View.VISIBLE);
            
            /* hide out of date serverlist */
            foundserverlistview.setVisibility(View.INVISIBLE);
            mEmptyContentView.setVisibility(View.GONE);
            textview_serverhavebeenfound.setText("");
            
            synchronized (foundServerRunnable) {
                isSearchCanceled = false;
            }
            /* search another server from network */
            Thread thread = new Thread (new Runnable(){
                public void run(){
                    try {
                        updateFoundServerListPageGallery();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            
        }   
    }

    /**
     * The new controller is started before the lock is taken. Inside the lock, a pending cancel
     * stops it and returns. Otherwise the previous controller is stopped and its pending runnable
     * removed, so only the newest search posts a result. For example, two refresh taps two seconds
     * apart give a single list about six seconds after the second tap.
     */
    public void updateFoundServerListPageGallery() throws Exception {
        
        SearchController controller = new SearchController(this, 2);
        controller.start();
        
        synchronized (foundServerRunnable) {
            if (isSearchCanceled) {
                controller.stop();
                return;
            }
            if (searchController != null) {
                searchController.stop();
            }
            handler.removeCallbacks(foundServerRunnable);
            searchController = controller;
        
            /* search server */
            searchController.search();
            
            // wait 6 seconds, then execute foundServerRunnable
            handler.postDelayed(foundServerRunnable, 6000);
        }
    }

    private void updateServerListView()
    {
        // The count shows the list size, or 0 when the list is null.
        textview_serverhavebeenfound.setText(this.getResources().getString(R.string.str_serversearch_serverhavebeenfound,(serverList!=null?serverList.size():0)));
        
        // When serverList is null, the list view stays hidden after a refresh and only the zero
        // count is shown.
        if(serverList != null)
        {
            // Builds one map per server in list order; ServerListAdapter and the two handlers read
            // these keys back through getItemAtPosition.
            HashMap<String,Object>[] tempMapArray = new HashMap[serverList.size()];
            for(int i=0; i<serverList.size(); i++)
            {
                HashMap<String,Object> hm = new HashMap<String,Object> ();
                hm.put("name", serverList.get(i).getName());
                hm.put("hostip", serverList.get(i).getHost());
                hm.put("port", serverList.get(i).getSystemPort());
                hm.put("mac_address1", serverList.get(i).getMacByIndex(0));
                hm.put("mac_address2", serverList.get(i).getMacByIndex(1));
                hm.put("mac_address3", serverList.get(i).getMacByIndex(2));
                hm.put("mac_address4", serverList.get(i).getMacByIndex(3));
                // getIsConfigured() returns an int; only 1 is stored as "true", and every other
                // value is stored as "false".
                if(serverList.get(i).getIsConfigured()==1) {
                    hm.put("nas_initialized", "true");
                }else {
                    hm.put("nas_initialized", "false");
                }
                tempMapArray[i] = hm;
            }
            ServerListAdapter adapter = new ServerListAdapter(ServerSearch.this, tempMapArray);
            // Both handlers receive messages whose arg1 is the tapped row position.
            adapter.setClickItemNotifyHandler(clickServerItemHandler);
            adapter.setClickServerMoreEditNotifyHandler(serverMoreEditHandler);
            
            foundserverlistview.setAdapter(adapter);
            foundserverlistview.setVisibility(View.VISIBLE);
        }

    }
    
    /**
     * Runs on the UI thread six seconds after a search starts. run is synchronized on the runnable
     * itself, which is the same monitor used by onPause and the search thread, so the controller
     * cannot be swapped or cleared halfway through.
     */
    final class FoundServerRunnable implements Runnable {
        public synchronized void run() {
            // add found server to the serverslist
            
            Log.e("Status","adding found server !!");
            
            if(searchController != null)
            {
                try{
                    mProgressLayout.setVisibility(View.GONE);
                    // The list is read before stop() is called, then the controller is stopped
                    // while searchController still refers to it.
                    serverList = searchController.getServerList();
                    searchController.stop();
                    // The empty view appears only for a non-null, empty list; a null list leaves
                    // it hidden.
                    if(serverList!=null) {
                        if(serverList.size()>0){
                            mEmptyContentView.setVisibility(View.GONE);
                        }                            
                        else{
                            mEmptyContentView.setVisibility(View.VISIBLE);    
                        }   
                    }else {
                        mEmptyContentView.setVisibility(View.GONE);
                    }

                    updateServerListView();            
                }catch (Exception e) {
                    e.printStackTrace();
                }
              
            }      
        }
    }
    
    private HashMap<String,Object> serverPageGalleryOnClick = null;
    private HashMap<String,Object> serverListItemOnClick = null;
   
    
    /**
     * Builds a Server from only the row's name and host. A configured server opens ServerSetting,
     * and any other server opens its web page.
     */
    class pagegalleryonitemclicklistener implements AdapterView.OnItemClickListener {

        @SuppressWarnings("unchecked")
        public void onItemClick(AdapterView<?> parent, final View view,
                                int position, long id) {
            
            serverPageGalleryOnClick = ((ServerListItem)view).getServerData() ;
            Server server_selected = new Server((String)serverPageGalleryOnClick.get("name"),(String)serverPageGalleryOnClick.get("hostip"));
            if(serverList !=null){

                // position indexes serverList directly, which relies on the adapter rows being
                // built in serverList order.
                if(serverList.get(position).getIsConfigured() == 1)
                {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(ServerSearch.this, ServerSetting.class);
                    
                    Bundle bundle = new Bundle();                            
                    bundle.putSerializable("server",server_selected);
                    intent.putExtras(bundle);
                    
                    intent.setAction("addserverfromserversearch");
                    
                    startActivityForResult(intent, REQUESTCODE_ADDSERVERFROMSERVERSEARCH);

                }
                else
                {
                    webURLString = "http://"+serverList.get(position).getHost()+":"+serverList.get(position).getPort();
                        Uri uri = Uri.parse(webURLString);  
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                    startActivity(intent);
                    
                    // Closes this screen after handing off to the browser, so pressing back there
                    // does not return to the search list.
                    finish();
                }
            
            } 

        }

    }
    
    /**
     * Handles the row's edit action. It rebuilds a full Server from the row map plus the
     * configured flag, both system ports and the MAC list from serverList at the same position,
     * then routes it the same way as a row click.
     */
    public Handler serverMoreEditHandler = new Handler(){
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int position = msg.arg1;
            // Only positions below the current row count are acted on; messages for rows that no
            // longer exist are ignored.
            if(position<foundserverlistview.getCount())
            {
                serverListItemOnClick = (HashMap<String,Object>) foundserverlistview.getItemAtPosition(position);
                ArrayList list = new ArrayList();
                list.add((byte[]) serverListItemOnClick.get("mac_address1"));
                list.add((byte[]) serverListItemOnClick.get("mac_address2"));
                list.add((byte[]) serverListItemOnClick.get("mac_address3"));
                list.add((byte[]) serverListItemOnClick.get("mac_address4"));
                Server server = new Server((String)serverListItemOnClick.get("name"),(String)serverListItemOnClick.get("hostip"),serverList.get(position).getIsConfigured(),
                        serverList.get(position).getSystemPort(),serverList.get(position).getSystemPortSSL(),serverList.get(position).getMacList());
                
                    if(serverList!=null){
                        if(serverList.get(position).getIsConfigured()==1)
                        {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(ServerSearch.this, ServerSetting.class);
                                
                                Bundle bundle = new Bundle();       
                                bundle.putSerializable("server",server);
                        
                                intent.putExtras(bundle);
                                
                                intent.setAction("addserverfromserversearch");
                                
                                // ServerSetting answers through onActivityResult with
                                // REQUESTCODE_ADDSERVERFROMSERVERSEARCH, and a RESULT_OK there
                                // closes this screen.
                                startActivityForResult(intent, REQUESTCODE_ADDSERVERFROMSERVERSEARCH);
                        }
                        else
                        {
                            webURLString = "http://"+serverList.get(position).getHost()+":"+serverList.get(position).getPort();
                            Uri uri = Uri.parse(webURLString);  
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                            startActivity(intent);
                            
                            finish();
                        }
                    }                
            }                        
        }
    };
    public Handler clickServerItemHandler = new Handler(){
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int position = msg.arg1;
            if(position<foundserverlistview.getCount())
            {
                // Keeps the tapped row's map in serverListItemOnClick, which the confirm dialog
                // reads for its title and host.
                serverListItemOnClick = (HashMap<String,Object>) foundserverlistview.getItemAtPosition(position);
                ArrayList list = new ArrayList();
                list.add((byte[]) serverListItemOnClick.get("mac_address1"));
                list.add((byte[]) serverListItemOnClick.get("mac_address2"));
                list.add((byte[]) serverListItemOnClick.get("mac_address3"));
                list.add((byte[]) serverListItemOnClick.get("mac_address4"));
                Server server = new Server((String)serverListItemOnClick.get("name"),(String)serverListItemOnClick.get("hostip"),serverList.get(position).getIsConfigured(),
                        serverList.get(position).getSystemPort(),serverList.get(position).getSystemPortSSL(),serverList.get(position).getMacList());
                
                    if(serverList !=null){
    
                        if(serverList.get(position).getIsConfigured() == 1)
                        {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(ServerSearch.this, ServerSetting.class);
                            
                            Bundle bundle = new Bundle();                            
                            bundle.putSerializable("server",server);
                            intent.putExtras(bundle);
                            
                            intent.setAction("addserverfromserversearch");
                            
                            startActivityForResult(intent, REQUESTCODE_ADDSERVERFROMSERVERSEARCH);
                            
                        }
                        else
                        {
                            webURLString = "http://"+serverList.get(position).getHost()+":"+serverList.get(position).getPort();
                                
                            Uri uri = Uri.parse(webURLString);  
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                            startActivity(intent);
                            finish();
                        }
                        
                    }
            }
            
        }
    };
    
    /**
     * Opens ServerSetting with the manual-add action and no server extras; its result is handled
     * by the manual branch of onActivityResult.
     */
    class btn_server_add_manually_listener implements android.view.View.OnClickListener{
        public void onClick(View arg0) {
            Intent intent = new Intent();
            intent.setClass(ServerSearch.this, ServerSetting.class);
            intent.setAction("addservermanually");
            startActivityForResult(intent, REQUESTCODE_ADDSERVERADDSERVERMANUALLY);
        }       
    }

    /**
     * Only DIALOG_CONFIRM_GOTOCONFIGURE builds a dialog, and any other id returns null. The dialog
     * reads serverListItemOnClick and webURLString, so it must only be shown after a row has set
     * them.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        AlertDialog ad = null;
        switch(id)
        {
        case DIALOG_CONFIRM_GOTOCONFIGURE:
            adb.setTitle((String) serverListItemOnClick.get("name"));
            adb.setMessage(this.getResources().getString(R.string.str_serversearch_dialog_configure_message, serverListItemOnClick.get("hostip")));
            // The dialog cannot be dismissed with back, so one of the two buttons must be chosen.
            adb.setCancelable(false);
            adb.setPositiveButton(R.string.str_serversearch_positivebtn_dialog_confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(webURLString);  
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                    startActivity(intent);
                    // As with a direct row tap, the screen closes after the browser is launched.
                    finish();
                }
            
            });
            adb.setNegativeButton(R.string.str_serversearch_negativebtn_dialog_confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            
            });
            ad = adb.create();
            
            break;
        }
        return ad;
    }
    
    /**
     * A RESULT_OK from either ServerSetting launch forwards ServerSetting's extras to this
     * screen's caller and closes it. A canceled manual add may restart the search.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        DebugLog.log("requestCode = "+requestCode+"\n"+"resultCode = "+resultCode);
        if(requestCode == REQUESTCODE_ADDSERVERFROMSERVERSEARCH){
            if(resultCode==RESULT_OK)
            {
                // Reuses the intent that started this activity as the result carrier, copying
                // ServerSetting's returned extras into it.
                Intent resultIntent = getIntent();
                Bundle data = intent.getExtras();
                DebugLog.log("onActivityResult server search bundle = "+data);
                resultIntent.putExtras(data);
                setResult(RESULT_OK, resultIntent);
                this.finish();
            }
            

        }
        if(requestCode == REQUESTCODE_ADDSERVERADDSERVERMANUALLY)
        {
            if(resultCode==RESULT_OK)
            {
                Intent resultIntent = getIntent();
                Bundle data = intent.getExtras();
                DebugLog.log("onActivityResult server search bundle = "+data);
                resultIntent.putExtras(data);
                setResult(RESULT_OK, resultIntent);
                this.finish();
                
            }
            else if(resultCode==RESULT_CANCELED)
            {
                // search again when nothing has been listed yet
                if(foundserverlistview!=null)
                {
                    // INVISIBLE means a refresh hid the list and no result has made it visible
                    // again, because only updateServerListView sets it visible.
                    if(foundserverlistview.getCount()==0 || foundserverlistview.getVisibility() == View.INVISIBLE)
                    {   
                        titlebar.getRightBtn().performClick();
                        // Set after the click so the onResume that follows keeps the progress view
                        // of the restarted search visible.
                        isOnCreateExecutedBeforeonResume = true;
                    }
                }
            }

        }
    }
    
    /**
     * When idle, the back key acts like the title back button, which cancels and finishes. During
     * a search, back first hides the progress view and then does the same. Other keys pressed
     * during a search are consumed without being passed on.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(mProgressLayout.getVisibility()==View.GONE)
        {
            switch(keyCode){
                case KeyEvent.KEYCODE_BACK:
                    titlebar.getLeftBtn().performClick();
                    return true;
                default:
                    return super.onKeyUp(keyCode, event);
            }
        }
        else {
            switch(keyCode){
                case KeyEvent.KEYCODE_BACK:
                    mProgressLayout.setVisibility(View.GONE);
                    titlebar.getLeftBtn().performClick();
                    return true;
            }
        }
        
        return true;
    }
}
