/*
 * Lists hiring companies with a follow button on each row, taking rows from the company list
 * inside a HiringCompanies object. Each Company carries its own checked flag, which binding turns
 * into the button's background, text colour and follow or following label. Tapping the button
 * flips that flag in place and restyles the button at once without rebinding. It then reports the
 * row position through OnItemCheckedListener as checked or unchecked.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.hiring_companies.Company;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.hiring_companies.HiringCompanies;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;

public class CompaniesAdapter extends RecyclerView.Adapter<CompaniesAdapter.ViewHolder> {
    private Context context;
    private HiringCompanies hiringCompanies;
    private OnItemCheckedListener onItemCheckedListener;

    /**
     * Only one of the two methods is called per tap: onItemChecked when the company becomes
     * followed and onItemUnChecked when it stops being followed.
     */
    public interface OnItemCheckedListener {
        public void onItemChecked(int position);
        public void onItemUnChecked(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageImage;
        public TextView textTitle;
        public TextView textIndustry;
        public Button buttonFollow;

        public ViewHolder(View itemView) {
            super(itemView);

            imageImage = (ImageView) itemView.findViewById(R.id.iv_image);
            textTitle = (TextView) itemView.findViewById(R.id.tv_title);
            textIndustry = (TextView) itemView.findViewById(R.id.tv_sub_title);
            buttonFollow = (Button) itemView.findViewById(R.id.btn_action);

            // Sets a default company image when the holder is created; the bound logo is loaded
            // over it later.
            imageImage.setImageResource(R.drawable.img_def_company);
        }
    }

    public CompaniesAdapter(Context context, HiringCompanies hiringCompanies) {
        this.context = context;
        this.hiringCompanies = hiringCompanies;
    }

    @Override
    public CompaniesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Elements of the companies list are cast to Company, so any other element type fails
        // here.
        final Company company = (Company) hiringCompanies.getCompanies().get(position);

        holder.textTitle.setText(company.getName());
        holder.textIndustry.setText(company.getIndustry());
        holder.buttonFollow.setBackgroundResource(company.isChecked() ? R.drawable.rounded_corners_gray_button2 :
                R.drawable.rounded_corners_stroked_blue_button);
        holder.buttonFollow.setTextColor(context.getResources().getColor(company.isChecked() ? android.R.color.black : R.color.elvedex_blue));
        holder.buttonFollow.setText(company.isChecked() ? R.string.following : R.string.follow);

        PicassoUtil.loadImage(context, holder.imageImage, company.getLogo(), R.integer.dimen_lists_small_logo, R.drawable.img_def_company, "companies");

        // The button style is taken from the model flag on every bind, so a recycled holder shows
        // this row's state and not the previous row's.
        boolean isChecked = company.isChecked();

        holder.buttonFollow.setBackgroundResource(isChecked ? R.drawable.rounded_corners_gray_button2 :
                R.drawable.rounded_corners_stroked_blue_button);
        holder.buttonFollow.setTextColor(context.getResources().getColor(isChecked ? android.R.color.black : R.color.elvedex_blue));
        holder.buttonFollow.setText(!isChecked ? R.string.follow : R.string.following);

        holder.buttonFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old value is read before flipping. For example, a followed company (true)
                // becomes false, its button turns to the blue-stroked follow style, and
                // onItemUnChecked is reported.
                boolean isChecked = company.isChecked();

                company.setChecked(!isChecked);

                // The styling uses the old value inverted, so it matches the new flag just set
                // above.
                holder.buttonFollow.setBackgroundResource(isChecked ? R.drawable.rounded_corners_stroked_blue_button :
                        R.drawable.rounded_corners_gray_button2);
                holder.buttonFollow.setTextColor(context.getResources().getColor(isChecked ? R.color.elvedex_blue : android.R.color.black));
                holder.buttonFollow.setText(isChecked ? R.string.follow : R.string.following);

                // The model flag and the button change even when no listener is set.
                if (onItemCheckedListener != null) {
                    if (isChecked) {
                        onItemCheckedListener.onItemUnChecked(position);
                    } else {
                        onItemCheckedListener.onItemChecked(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is read from the HiringCompanies object on each call, so it follows its
        // current company list.
        return hiringCompanies.getCompanies().size();
    }

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.onItemCheckedListener = onItemCheckedListener;
    }
}
