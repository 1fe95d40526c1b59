/*
 * Toggles an upgrade-info text between one line and full height when its arrow is clicked, keeping
 * the flag in the text view's tag and swapping the arrow drawable to match.
 */
package com.bridetra.platform.single.ui.recommend;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.single.util.ResUtils;

class ArrowClickListener implements OnClickListener
{   
    final DownloadListAdapter adapter;
    private final TextView textView;
    
    ArrowClickListener( DownloadListAdapter adapter, TextView textView)
    {
    	this.adapter = adapter;
        this.textView = textView;
    }
    
    @Override
    public void onClick(View v)
    {
        ImageView imageView = (ImageView) v; 
        // A tag of true means the text is on one line now. A null or false tag, as on the first
        // click, switches it to a single line and shows the open arrow.
        if(textView.getTag() != null && (Boolean) textView.getTag())
        {
            imageView.setImageResource(ResUtils.getDrawableId(adapter.context, "bg_upgrade_arrow_close"));
            textView.setSingleLine(false);
            textView.setTag(false);
            
        }
        else
        {
            imageView.setImageResource(ResUtils.getDrawableId(adapter.context, "bg_upgrade_arrow_open"));
            textView.setSingleLine(true);
            textView.setTag(true);
        }
    }
}
