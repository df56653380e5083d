package com.lanmetro.common.library.sdcard;

import android.content.Context;

import java.io.File;

/** A file of the app's storage; the context is kept for the code that opens it. */
public class QCL_File extends File {
    private final transient Context context;

    public QCL_File(Context context, String path) {
        super(path);
        this.context = context;
    }

    public QCL_File(Context context, String parent, String child) {
        super(parent, child);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
