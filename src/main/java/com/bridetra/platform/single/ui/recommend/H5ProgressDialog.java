/*
 * A title-less dialog showing the "dk_h5_progress" layout centered vertically on a transparent
 * window background. Both constructors store the context before running the same setup, because
 * initView inflates with it.
 */
package com.bridetra.platform.single.ui.recommend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.bridetra.platform.single.util.ResUtils;

public class H5ProgressDialog extends Dialog{
	public static final int STYLE_DEFAULT = 0;
	public static final int STYLE_FULLSCREEN = 1;
    private Context context;

    public H5ProgressDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public H5ProgressDialog(Context context,int style) {
        super(context,style);
        this.context = context;
        initView();
    }

    /**
     * requestWindowFeature must run before setContentView; Android throws if a window feature is
     * requested after content has been added.
     */
    public void initView() {
        View contentView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId(context, "dk_h5_progress"), null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        // The transparent background removes the default dialog frame, leaving only the inflated
        // layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
    }
}
