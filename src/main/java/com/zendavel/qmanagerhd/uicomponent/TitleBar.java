package com.zendavel.qmanagerhd.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zendavel.qmanager.R;

/**
 * The screens' title bar: a left and a right button around a title, shown as text or as an image.
 * Declared empty in a layout, it fills itself from component_title_bar.
 */
public class TitleBar extends RelativeLayout {

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() == 0) {
			// the layout's own root is a filled TitleBar: move its children here
			ViewGroup filled = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.component_title_bar, this, false);
			while (filled.getChildCount() > 0) {
				View child = filled.getChildAt(0);
				filled.removeViewAt(0);
				addView(child);
			}
		}
	}

	public Button getLeftBtn() {
		return (Button) findViewById(R.id.LeftImgBtn);
	}

	public Button getRightBtn() {
		return (Button) findViewById(R.id.RightImgBtn);
	}

	public void setLeftBtnVisibility(int visibility) {
		getLeftBtn().setVisibility(visibility);
	}

	public void setRightBtnVisibility(int visibility) {
		getRightBtn().setVisibility(visibility);
	}

	public void setLeftBtnOnClickListener(View.OnClickListener listener) {
		getLeftBtn().setOnClickListener(listener);
	}

	public void setRightBtnOnClickListener(View.OnClickListener listener) {
		getRightBtn().setOnClickListener(listener);
	}

	/** Shows the drawable as the left button, in place of any text. */
	public void setLeftBtnImg(Context context, int drawableId) {
		getLeftBtn().setText(null);
		getLeftBtn().setBackground(ContextCompat.getDrawable(context, drawableId));
	}

	/** Shows the drawable as the right button, in place of any text. */
	public void setRightBtnImg(Context context, int drawableId) {
		getRightBtn().setText(null);
		getRightBtn().setBackground(ContextCompat.getDrawable(context, drawableId));
	}

	public void setRightBtnText(Context context, int stringId) {
		getRightBtn().setText(context.getString(stringId));
	}

	/** Shows the title as text, in place of a title image. */
	public void setTitle(int stringId) {
		TextView title = (TextView) findViewById(R.id.textview_title);
		title.setText(stringId);
		title.setVisibility(View.VISIBLE);
		findViewById(R.id.imageview_title).setVisibility(View.GONE);
	}

	/** Shows the title as an image, in place of the text. */
	public void setTitleIMG(int drawableId) {
		ImageView image = (ImageView) findViewById(R.id.imageview_title);
		image.setImageResource(drawableId);
		image.setVisibility(View.VISIBLE);
		findViewById(R.id.textview_title).setVisibility(View.GONE);
	}
}
