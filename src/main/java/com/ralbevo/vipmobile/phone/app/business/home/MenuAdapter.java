/*
 * Binds home menu items to RecyclerView cells that show a picture and a title, each cell sized to
 * a quarter of the display width. Taps on a cell's clickable area reach the listener set by
 * setOnItemClickListener as the item's position.
 */
package com.ralbevo.vipmobile.phone.app.business.home;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.HomeData;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * The field holds the list passed in, so getItemCount follows that list's current size.
     */
    private final List<HomeData.DataItem> menu;
    private final Context context;
    private OnItemClickListenter listener;

    public MenuAdapter(List<HomeData.DataItem> dataList, Context context) {
        this.menu = dataList;
        this.context = context;
    }


    @Override
    public MenuViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepager_item, parent, false);
        WindowManager wm = (WindowManager) parent.getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // Integer division: a 1080-pixel display gives 270-pixel cells, and 1081 also gives 270,
        // so four cells span one screen width.
        int width = wm.getDefaultDisplay().getWidth() / 4;

        // These params replace the ones from inflation, fixing the width and matching the parent's
        // height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        MenuViewHolder menuViewHolder = new MenuViewHolder(view);
        return menuViewHolder;
    }
    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {
        HomeData.DataItem dataItem = menu.get(position);
        Log.d("tag2", "菜单文件：" + dataItem.getPicUri());
        holder.img_src.setImageURI(Uri.parse(dataItem.getPicUri()));
        holder.tv_title.setText(dataItem.getTitle1());
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks; with none set, taps do nothing. The position passed is the one captured when
        // this holder was bound.
        holder.ll_menu_clicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return menu.size();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final SimpleDraweeView img_src;
        private final LinearLayout ll_menu_clicle;

        public MenuViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_menu_title);
            img_src = (SimpleDraweeView) itemView.findViewById(R.id.img_menu);
            ll_menu_clicle = (LinearLayout) itemView.findViewById(R.id.ll_menu_clicle);
        }
    }

    public interface OnItemClickListenter {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListenter listener) {
        this.listener = listener;
    }
}
