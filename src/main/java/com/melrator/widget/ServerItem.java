/*
 * A RelativeLayout row that shows a server name in a child TextView, which it looks up on first
 * use and caches. It also carries an edit-mode flag and an integer id, which callers set and read
 * back; neither changes what is drawn.
 */
package com.melrator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

public class ServerItem extends RelativeLayout {

    /**
     * -1 marks an item whose id has not been set yet.
     */
    private static final int SERVERITEM_ID_NOSET = -1;

    private static final boolean DEFAULT_EDITMODE = false;
    private TextView textview_servername;
    private boolean editmode = DEFAULT_EDITMODE;
    private int serveritem_id = SERVERITEM_ID_NOSET;

    public ServerItem(Context context, AttributeSet attrs){
        super(context, attrs);

    }

    public ServerItem(Context context) {
        super(context);
    }

    public ServerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run after the child views exist, such as after inflation, or findViewById returns null
     * and setText below throws.
     */
    public void findAllView(){
        textview_servername = (TextView)findViewById(R.id.textview_servername);
    }

    /**
     * The lookup runs only while the cached reference is null; later calls reuse it.
     */
    public void setServerItemTitle(String text_title){
        if(textview_servername == null){
            findAllView();
        }
        textview_servername.setText(text_title);
    }

    /**
     * The int is taken as a string resource id, not as text.
     */
    public void setServerItemTitle(int res_text_title){
        if(textview_servername == null){
            findAllView();
        }
        textview_servername.setText(res_text_title);
    }

    /**
     * Only stored; nothing here reads it besides the getter.
     */
    public void setEditMode(boolean editmode_enabled){
        editmode = editmode_enabled;
    }

    public boolean getEditMode(){
        return editmode;
    }

    public void setServerItem_Id(int serveritem_id){
        this.serveritem_id = serveritem_id;
    }

    public int getServerItem_Id(){
        return serveritem_id;
    }

}
