/*
 * Shows a list of strings as a drop-down popup anchored below a given view, sized from two
 * dimension resources. Choosing a row first closes the popup, then passes the position and row
 * view to the caller's listener, which may be null.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.popup;

import android.content.Context;
import android.view.View;

import com.ralbevo.vipmobile.phone.R;

import java.util.List;

public class RecyclePopupManager {


    public static void show(View view,List<String>stringList,RecyclePopupWindow.onItemClickListener onItemClickListener){


       final Context context=view.getContext();
       // The context comes from the anchor view, so the popup uses the same theme and resources as
       // the screen it opens on.
       final RecyclePopupWindow recyclePopupWindow=RecyclePopupWindow.create(context, context.getResources().getDimensionPixelSize(R.dimen.register_detail_year_width),context.getResources().getDimensionPixelSize(R.dimen.register_detail_year_height));

        recyclePopupWindow.init(stringList, new RecyclePopupWindow.onItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Dismissing comes before forwarding, so the popup closes even when the caller
                // passed no listener.
                recyclePopupWindow.dismiss();
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(position,view);
                }


            }
        });

        recyclePopupWindow.showAsDropDown(view);

    }


}
