/*
 * Draws a vertical stacked bar of disk usage by category from five proportional ImageViews. A
 * caller passes six category sizes to setvalue, which derives a pixels-per-unit scale against a
 * fixed 420-pixel column. initCapacity turns each size into a pixel height and calls
 * remove_AllView, which strips the old images and has findview rebuild them. findview stacks the
 * images bottom-up with RelativeLayout ABOVE rules, starting with others at the parent bottom, and
 * sizes each from its slot in capacity_arr. The sixth slot, free space, gets no image, so it only
 * shows as the empty height left above the stack.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendavel.qmanager.R;

public class DiskCapacityView extends RelativeLayout{
	
	private RelativeLayout rl;
	
	private Context context;
	private ImageView others_pic,upload_pic,fw_pic,multimedia_pic,user_pic;
	private LayoutParams others_rule,upload_rule,fw_rule,multimedia_rule,user_rule;

	/**
	 * Pixel heights in the order others, upload, fw, multimedia, user, free. After initCapacity
	 * this is the caller's own array, overwritten in place.
	 */
	private double[] capacity_arr=new double[6];
	/**
	 * total_space holds the scale from setvalue, in pixels per unit of capacity, not a size.
	 */
	private double others_value=0,upload_value=0,fw_value=0,multimedia_value=0,user_value=0,free_space_value=0,total_space=0;
	
	public DiskCapacityView(Context context) {
		this(context, null);
	}
	
	public DiskCapacityView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DiskCapacityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.d("1","1");
		this.context = context;
	}
	
	/**
	 * Builds and adds the five images from the current capacity_arr. Each ABOVE rule points at the
	 * id set on the image before it, so the others image must be added first and the ids must stay
	 * as set here. Heights are cast to int, which drops any fraction. Each call adds five new
	 * children, which is why remove_AllView takes the previous five out before calling it.
	 */
	public void findview(){		    
	    rl = (RelativeLayout)findViewById(R.id.disk_linear);
	    
	    others_pic = new ImageView(this.context);
	    others_pic.setId(R.id.img_resourcemonitor_disk_other);
	    others_pic.setImageResource(R.drawable.img_resourcemonitor_diskcapacityview_other);
	    others_pic.setScaleType(ImageView.ScaleType.FIT_XY);
	    // Bottom of the stack, anchored to the parent bottom. FILL_PARENT width with FIT_XY
	    // stretches the drawable to the computed height.
	    others_pic.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)capacity_arr[0]));
	    others_rule = new LayoutParams(others_pic.getLayoutParams());
	    others_rule.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    others_rule.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	    
	    addView(others_pic,others_rule);
	    
	    
	    upload_pic = new ImageView(this.context);
	    upload_pic.setId(R.id.img_resourcemonitor_disk_upload);
	    upload_pic.setImageResource(R.drawable.img_resourcemonitor_diskcapacityview_upload);
	    upload_pic.setScaleType(ImageView.ScaleType.FIT_XY);
	    upload_pic.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)capacity_arr[1]));
	    upload_rule = new LayoutParams(upload_pic.getLayoutParams());
	    upload_rule.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    upload_rule.addRule(RelativeLayout.ABOVE,R.id.img_resourcemonitor_disk_other);
	    addView(upload_pic,upload_rule);
	    
	    
	    fw_pic = new ImageView(this.context);
	    fw_pic.setId(R.id.img_resourcemonitor_disk_fw);
	    fw_pic.setImageResource(R.drawable.img_resourcemonitor_diskcapacityview_fw);
	    fw_pic.setScaleType(ImageView.ScaleType.FIT_XY);
	    fw_pic.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)capacity_arr[2]));
	    fw_rule = new LayoutParams(fw_pic.getLayoutParams());
	    fw_rule.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    fw_rule.addRule(RelativeLayout.ABOVE,R.id.img_resourcemonitor_disk_upload);
	    addView(fw_pic,fw_rule);
	    
	    
	    multimedia_pic = new ImageView(this.context);
	    multimedia_pic.setId(R.id.img_resourcemonitor_disk_multimedia);
	    multimedia_pic.setImageResource(R.drawable.img_resourcemonitor_diskcapacityview_multimedia);
	    multimedia_pic.setScaleType(ImageView.ScaleType.FIT_XY);
	    multimedia_pic.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)capacity_arr[3]));
	    multimedia_rule = new LayoutParams(multimedia_pic.getLayoutParams());
	    multimedia_rule.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    multimedia_rule.addRule(RelativeLayout.ABOVE,R.id.img_resourcemonitor_disk_fw);
	    addView(multimedia_pic,multimedia_rule);
	    
	    
	    user_pic = new ImageView(this.context);
	    user_pic.setId(R.id.img_resourcemonitor_disk_user);
	    user_pic.setImageResource(R.drawable.img_resourcemonitor_diskcapacityview_user);
	    user_pic.setScaleType(ImageView.ScaleType.FIT_XY);
	    user_pic.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)capacity_arr[4]));
	    user_rule = new LayoutParams(user_pic.getLayoutParams());
	    user_rule.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    user_rule.addRule(RelativeLayout.ABOVE,R.id.img_resourcemonitor_disk_multimedia);
	    addView(user_pic,user_rule);
	}
	public void setvalue(double[] capacity){
		others_value=capacity[0];
		upload_value=capacity[1];
		fw_value=capacity[2];
		multimedia_value=capacity[3];
		user_value=capacity[4];
		free_space_value=capacity[5];
		
		// Example: sizes 10, 20, 30, 40, 50 and 60 sum to 210, so the scale is 420 / 210 = 2.0
		// pixels per unit. The heights become 20, 40, 60, 80, 100 and 120, the last being the free
		// gap.
		int total_height=420;
		this.total_space = total_height/(others_value + upload_value + fw_value + multimedia_value + user_value +free_space_value);
		initCapacity(capacity);
	}
	
	/**
	 * Must run after setvalue has set the per-category fields and total_space, because it reads
	 * those fields rather than the array's entries. It then overwrites all six slots with pixel
	 * heights.
	 */
	public void initCapacity(double[] capacity){
		this.capacity_arr = capacity;
		this.capacity_arr[0] = others_value*total_space;
		this.capacity_arr[1] = upload_value*total_space;
		this.capacity_arr[2] = fw_value*total_space;
		this.capacity_arr[3] = multimedia_value*total_space;
		this.capacity_arr[4] = user_value*total_space;
		this.capacity_arr[5] = free_space_value*total_space;
		remove_AllView();
	}
	
	
	
	/**
	 * Looks each image up by id and removes it before findview rebuilds, so the view holds one set
	 * of five images after each update.
	 */
	private void remove_AllView(){
		Log.d("5","5");
		others_pic = (ImageView)findViewById(R.id.img_resourcemonitor_disk_other);
		removeView(others_pic);
		upload_pic = (ImageView)findViewById(R.id.img_resourcemonitor_disk_upload);
		removeView(upload_pic);
		fw_pic = (ImageView)findViewById(R.id.img_resourcemonitor_disk_fw);
		removeView(fw_pic);
		multimedia_pic = (ImageView)findViewById(R.id.img_resourcemonitor_disk_multimedia);
		removeView(multimedia_pic);
		user_pic = (ImageView)findViewById(R.id.img_resourcemonitor_disk_user);
		removeView(user_pic);
	    findview();

	}
}
