/*
 * Shows a list of image URLs as image cells. Each string goes through StringsUtil.formatUrl before
 * PicassoUtil loads it, with the default company drawable passed along. The adapter works directly
 * on the given list, so getItemCount follows that list's size.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class HorizontalRecyclerAdapter extends RecyclerView.Adapter<HorizontalRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<String> images;

    public HorizontalRecyclerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Formatting happens on every bind, so the list itself keeps the strings as given.
        String image = StringsUtil.formatUrl(images.get(position));
        PicassoUtil.loadImage(context, holder.imageImage, image, R.integer.dimen_horizontal_images_list_logo
                , R.drawable.img_def_company, "horizontal_recycler");
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_horizontal_recycler_image, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView imageImage;

        public ViewHolder(View v) {
            super(v);
            this.rootView = v;
            imageImage = (ImageView) v.findViewById(R.id.iv_image);
        }
    }
}
