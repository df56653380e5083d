/*
 * Builds a checkable RelativeLayout that stacks a full-size background image under a centred
 * group, which holds an icon with up to two lines of bold text below it. Each click flips the
 * checked state. The two-argument constructor reads attributes into fields before createview
 * builds the children, so createview must run last. The other constructors read no attributes, so
 * their text size stays 0 and their text, colour and drawables stay null. Drawables and text
 * colour are resolved for the current state when the views are built. updateCheckedState resolves
 * them again whenever setChecked changes the flag, and only then is the listener told.
 */
package com.melrator.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class CompoundToggleButton
        extends RelativeLayout
        implements Checkable {
    private String text;
    /**
     * Raw pixel size taken from the attribute.
     */
    private int textsize;
    private ColorStateList textcolor;
    protected final static int DEFAULT_TEXTSIZE = 15;
    protected final static boolean DEFAULT_ISCHECKED = false;
    /**
     * Kept so every state change can pick its current layer again. If it is not a
     * StateListDrawable, the whole drawable is shown unchanged.
     */
    private Drawable background_drawable;
    private boolean ischecked;
    private Drawable icon_drawable;
    private ItemCheckedStateChangedListener listener;
    private ImageView background;
    private ImageView icon_imageview;
    private TextView textview;
    /**
     * Icon edge in dp. It starts at 28, and createview raises it to 42 when the screen diagonal
     * exceeds 4.7 inches.
     */
    private int tempSize = 28;

    /**
     * Reads no attributes; the child views are built with their defaults.
     */
    public CompoundToggleButton(Context context) {
        super(context);
        createview(context);
    }

    public CompoundToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 to 4 fill the background, text, size, colour and initial checked flag.
        // getDimensionPixelSize returns the fallback 15 unscaled when the size is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextToggleButton);
        background_drawable = a.getDrawable(0);
        text = a.getString(4);
        textsize = a.getDimensionPixelSize(3, DEFAULT_TEXTSIZE);
        textcolor = a.getColorStateList(2);
        ischecked = a.getBoolean(1, DEFAULT_ISCHECKED);

        a.recycle();

        // The icon comes from a second styleable set, which is read and recycled on its own before
        // the views are built.
        TypedArray a2 = context.obtainStyledAttributes(attrs, R.styleable.CompoundToggleButton);
        icon_drawable = a2.getDrawable(0);

        a2.recycle();
        createview(context);
    }

    public CompoundToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createview(context);
    }

    /**
     * The background is added first so it draws beneath the inner group. The icon gets its id
     * before the text's BELOW rule refers to it.
     */
    private void createview(Context context) {
        background = new ImageView(context);
        RelativeLayout.LayoutParams background_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        background_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        try {
            if (background_drawable != null) {
                // For a StateListDrawable, setState selects the matching child and getCurrent
                // returns it, so the ImageView receives only that one child and not the list. That
                // is why each state change must repeat the selection.
                if (ischecked == true) {
                    ((StateListDrawable) background_drawable).setState(new int[]{android.R.attr.state_checked});
                    background.setBackgroundDrawable(((StateListDrawable) background_drawable).getCurrent());
                } else {
                    ((StateListDrawable) background_drawable).setState(ViewGroup.EMPTY_STATE_SET);
                    background.setBackgroundDrawable(((StateListDrawable) background_drawable).getCurrent());
                }

            }
        } catch (ClassCastException e) {
            //Drawable does'n support StateChange
            background.setBackgroundDrawable(background_drawable);
        }
        addView(background, background_params);

        RelativeLayout inside_relativelayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams inside_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inside_params.addRule(RelativeLayout.CENTER_IN_PARENT);

        icon_imageview = new ImageView(context);
        DisplayMetrics dm = new DisplayMetrics();
        dm.setTo(context.getResources().getDisplayMetrics());
        double x = Math.pow(dm.widthPixels, 2);
        double y = Math.pow(dm.heightPixels, 2);
        // The diagonal in inches comes from the pixel size divided by density times 160. For
        // example, 1080x1920 at density 3 gives sqrt(1166400+3686400) = 2202.9 px, and 2202.9 /
        // 480 = 4.59, so the icon stays 28 dp, which is 84 px.
        double screenInches = Math.sqrt(x + y) / (dm.density * 160);
        if (screenInches > 4.7) {
            tempSize = 42;
        }
        DebugLog.log("text size = "+tempSize);
        // Both sides are tempSize dp converted to pixels and truncated to int, so the icon is
        // always square.
        RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams((int) (tempSize * dm.density), (int) (tempSize * dm.density));
        icon_imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon_imageview.setId(R.id.imageview_compoundtogglebutton);
        try {
            if (icon_drawable != null) {
                if (ischecked == true) {
                    ((StateListDrawable) icon_drawable).setState(new int[]{android.R.attr.state_checked});
                    icon_imageview.setImageDrawable(((StateListDrawable) icon_drawable).getCurrent());
                } else {
                    ((StateListDrawable) icon_drawable).setState(ViewGroup.EMPTY_STATE_SET);
                    icon_imageview.setImageDrawable(((StateListDrawable) icon_drawable).getCurrent());
                }

            }
        } catch (ClassCastException e) {
            //Drawable does'n support StateChange
            icon_imageview.setImageDrawable(icon_drawable);
        }

        textview = new TextView(context);
        RelativeLayout.LayoutParams textparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The BELOW rule resolves against the icon, which is its sibling in the inner layout.
        textparams.addRule(RelativeLayout.BELOW, icon_imageview.getId());
        textview.setGravity(Gravity.CENTER_HORIZONTAL);
        if (text != null)
            textview.setText(text);

        // The size is applied as pixels, so a missing attribute gives 15 px, not 15 sp.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
        if (textcolor != null)
            textview.setTextColor(textcolor);
        textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textview.setMaxLines(2);

        if (screenInches > 4.7) {
            inside_params.setMargins(0, 0, 0, 0);
            // Top gap between icon and text, in pixels: 3 on screens larger than 4.7 inches, 5
            // otherwise. The inner group gets zero margins either way.
            textparams.setMargins(0, 3, 0, 0);
        } else {
            inside_params.setMargins(0, 0, 0, 0);
            textparams.setMargins(0, 5, 0, 0);
        }

        // Replaces the ColorStateList set above with one colour picked for the current checked
        // state, falling back to its default colour. From here on the text no longer follows view
        // state by itself, so updateCheckedState must pick the colour again.
        if (textcolor != null) {
            if (ischecked == true) {
                int selectcolor = textcolor.getColorForState(new int[]{android.R.attr.state_checked}, textcolor.getDefaultColor());
                textview.setTextColor(selectcolor);
            } else {
                int selectcolor = textcolor.getColorForState(ViewGroup.EMPTY_STATE_SET, textcolor.getDefaultColor());
                textview.setTextColor(selectcolor);
            }
        }
        // This check runs after the text is set, so a null or an empty attribute both leave the
        // icon centred both ways. Any text centres the icon only horizontally, with the text
        // beneath it.
        if (textview.getText().toString().equals(""))
            icon_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        else
            icon_params.addRule(RelativeLayout.CENTER_HORIZONTAL);


        inside_relativelayout.addView(icon_imageview, icon_params);
        inside_relativelayout.addView(textview, textparams);
        addView(inside_relativelayout, inside_params);
        // Every click goes through toggle, so a tap always flips the state and reaches the
        // listener.
        setOnClickListener(new ToggleOnClickListener());


    }

    /**
     * Repeats the selection createview made for the background, the icon and the text colour,
     * using the current ischecked. Unset drawables or colour are skipped.
     */
    private void updateCheckedState() {
        try {
            if (background_drawable != null) {
                if (ischecked == true) {
                    ((StateListDrawable) background_drawable).setState(new int[]{android.R.attr.state_checked});
                    background.setBackgroundDrawable(((StateListDrawable) background_drawable).getCurrent());
                } else {
                    ((StateListDrawable) background_drawable).setState(ViewGroup.EMPTY_STATE_SET);
                    background.setBackgroundDrawable(((StateListDrawable) background_drawable).getCurrent());
                }

            }
        } catch (ClassCastException e) {
            //Drawable does'n support StateChange
            background.setBackgroundDrawable(background_drawable);
        }

        try {
            if (icon_drawable != null) {
                if (ischecked == true) {
                    ((StateListDrawable) icon_drawable).setState(new int[]{android.R.attr.state_checked});
                    icon_imageview.setImageDrawable(((StateListDrawable) icon_drawable).getCurrent());
                } else {
                    ((StateListDrawable) icon_drawable).setState(ViewGroup.EMPTY_STATE_SET);
                    icon_imageview.setImageDrawable(((StateListDrawable) icon_drawable).getCurrent());
                }

            }
        } catch (ClassCastException e) {
            //Drawable does'n support StateChange
            icon_imageview.setImageDrawable(icon_drawable);
        }

        if (textcolor != null) {
            if (ischecked == true) {
                int selectcolor = textcolor.getColorForState(new int[]{android.R.attr.state_checked}, textcolor.getDefaultColor());
                textview.setTextColor(selectcolor);
            } else {
                int selectcolor = textcolor.getColorForState(ViewGroup.EMPTY_STATE_SET, textcolor.getDefaultColor());
                textview.setTextColor(selectcolor);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return ischecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change updates the views and notifies, so setting the same value twice gives
        // one callback. The listener may be null and is called after the views are updated.
        if (ischecked != checked) {
            ischecked = checked;
            updateCheckedState();
            if (listener != null)
                listener.notifyChanged(CompoundToggleButton.this, ischecked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!ischecked);
    }

    public void setItemCheckedStateChangedListener(ItemCheckedStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Only VISIBLE, INVISIBLE and GONE are applied as given; any other value hides the text with
     * GONE.
     */
    public void setTextVisibility(int visibility) {
        if (textview != null) {
            if (visibility == VISIBLE || visibility == INVISIBLE || visibility == GONE)
                textview.setVisibility(visibility);
            else
                textview.setVisibility(GONE);
        }
    }

    private class ToggleOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            toggle();
        }

    }

    /**
     * Receives the button and its new state after each change made through setChecked, including
     * clicks.
     */
    public interface ItemCheckedStateChangedListener {
        public void notifyChanged(CompoundToggleButton view, boolean checked);
    }
}
