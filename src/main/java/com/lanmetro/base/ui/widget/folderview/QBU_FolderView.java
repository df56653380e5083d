/*
 * Subclass of the uiv2 QBU_FolderView that adds nothing but three constructors. Each passes its
 * arguments unchanged to the matching parent constructor, so the view can be used under this
 * package name, including from XML layouts through the two- and three-argument forms.
 */
package com.lanmetro.base.ui.widget.folderview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The folder / file list of the first-generation screens; see the uiv2 QBU_FolderView. */
public class QBU_FolderView extends com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_FolderView {
    public QBU_FolderView(@NonNull Context context) {
        super(context);
    }

    public QBU_FolderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QBU_FolderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
