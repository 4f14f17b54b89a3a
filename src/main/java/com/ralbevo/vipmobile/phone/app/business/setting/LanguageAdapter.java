package com.ralbevo.vipmobile.phone.app.business.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tutormobile.utils.sharedpreference.SettingUtils;
import com.ralbevo.vipmobile.phone.R;

import java.util.Arrays;

/**
 * The languages the app can switch to; the stored one (or "follow the system") starts checked.
 * A tap checks the row and reports its code, as TutorMobileUtils.updateLanguage takes it.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private static final String[] COUNTRIES = {"SYSTEM", "zh", "ja"};
    private static final String[] NAMES = {"跟随系统", "简体中文", "日本語"};

    private int selected;
    private OnRecyclerViewItemClickListener onItemClickListener;
    private onCountryListener countryListener;

    public LanguageAdapter(Context context) {
        selected = Math.max(0, Arrays.asList(COUNTRIES).indexOf(SettingUtils.getData(context, "SETTING_LANGUAGE", "")));
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnCountryListener(onCountryListener listener) {
        countryListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(NAMES[position]);
        holder.check.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                selected = pos;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos);
                }
                if (countryListener != null) {
                    countryListener.onTouch(COUNTRIES[pos], pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return COUNTRIES.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View check;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_language);
            check = itemView.findViewById(R.id.iv_language_selected);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    public interface onCountryListener {
        void onTouch(String country, int position);
    }
}
