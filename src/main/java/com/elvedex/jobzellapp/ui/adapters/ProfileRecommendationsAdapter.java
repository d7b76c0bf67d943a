/*
 * Binds recommendation entries to list rows that show the recommender's name, job title and quoted
 * text, reusing row views through a holder kept in each view's tag. The constructor loads two
 * asset typefaces and the card margin once. For each row, getView resets everything a recycled row
 * may have changed before filling it from the entry at that position. Truncation changes of the
 * text go to an optional listener set through setTextEllipsizeStateChangeListener, and taps on the
 * name area or photo open the recommender's profile screen.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Recommendation;
import com.elvedex.jobzellapp.ui.custom_view.EllipsisTextView;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class ProfileRecommendationsAdapter extends ArrayAdapter<Recommendation> {
    /**
     * Must be an Activity, because getView casts it to inflate rows; it also starts the profile
     * screen.
     */
    private Context context;
    private int layoutResourceId;
    private List<Recommendation> recommendations;
    private Typeface boldTypeface;
    private Typeface normalTypeface;
    private int cardViewMargin;
    private TextEllipsizeStateChangeListener textEllipsizeStateChangeListener;

    /**
     * The same list is handed to ArrayAdapter and kept here, so getView reads the entries the base
     * class counts.
     */
    public ProfileRecommendationsAdapter(Context context, List<Recommendation> objects, int layoutResourceId) {
        super(context, layoutResourceId, objects);

        this.context = context;
        this.recommendations = objects;
        this.layoutResourceId = layoutResourceId;

        boldTypeface = Typeface.createFromAsset(context.getAssets(), "nk_font_bold.ttf");
        normalTypeface = Typeface.createFromAsset(context.getAssets(), "nk_font_regular.ttf");
        cardViewMargin = (int) context.getResources().getDimension(R.dimen.profile_card_view_margin);
    }

    @Override
    public View getView(int position, View cView, ViewGroup parent) {
        View v = cView;
        ViewHolder viewHolder;

        if (v == null) {
            // The child lookups run only for newly inflated views; a recycled view returns its
            // holder from the tag, so findViewById is not repeated per row.
            v = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.cardView = (CardView) v.findViewById(R.id.card_view);
            viewHolder.ivUserImage = (ImageView) v.findViewById(R.id.iv_user_image);
            viewHolder.layoutName = v.findViewById(R.id.layout_name);
            viewHolder.tvName = (TextView) v.findViewById(R.id.tv_name);
            viewHolder.tvJobTitle = (TextView) v.findViewById(R.id.tv_job_title);
            viewHolder.tvRecommendation = (EllipsisTextView) v.findViewById(R.id.tv_recommendation);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // only the first card gets a top margin
        if (viewHolder.cardView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.cardView.getLayoutParams();
            params.topMargin = position == 0 ? cardViewMargin : 0;
            viewHolder.cardView.setLayoutParams(params);
        }
        final Recommendation recommendation = recommendations.get(position);

        // A recycled row may still carry a hidden view, a bold title or a larger title size from
        // its last entry. Each one is reset to its default here before this entry decides
        // otherwise.
        viewHolder.ivUserImage.setVisibility(View.GONE);
        viewHolder.tvName.setVisibility(View.VISIBLE);
        viewHolder.tvJobTitle.setVisibility(View.VISIBLE);
        viewHolder.tvJobTitle.setTypeface(normalTypeface);
        viewHolder.tvJobTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp14));

        viewHolder.tvRecommendation.setVisibility(View.VISIBLE);

        // First and last names are joined with one space only when both exist: "Ann" and "Lee"
        // give "Ann Lee", a last name alone gives "Lee", and null or empty parts are skipped.
        String name = "";
        if (!StringsUtil.isNullOrEmpty(recommendation.getFirstName())) {
            name = recommendation.getFirstName();
        }
        if (!StringsUtil.isNullOrEmpty(recommendation.getLastName())) {
            if (!name.isEmpty()) {
                name = name + " ";
            }
            name = name + recommendation.getLastName();
        }
        if (!name.isEmpty()) {
            viewHolder.tvName.setText(name);
        } else {
            // With no name, the job title takes the name's place at the 16sp size in the bold
            // typeface; the reset above undoes this for the next entry bound to the view.
            viewHolder.tvName.setVisibility(View.GONE);
            viewHolder.tvJobTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp16));
            viewHolder.tvJobTitle.setTypeface(boldTypeface);
        }

        if (!StringsUtil.isNullOrEmpty(recommendation.getJobTitle())) {
            viewHolder.tvJobTitle.setText(recommendation.getJobTitle());
        } else {
            viewHolder.tvJobTitle.setVisibility(View.GONE);
        }
        if (!StringsUtil.isNullOrEmpty(recommendation.getRecommendationText())) {

            // The text is wrapped in quote marks padded by a space on each side, so Great team
            // becomes a quote, a space, Great team, a space and a quote.
            viewHolder.tvRecommendation.setText("\" " + recommendation.getRecommendationText() + " \"");

            final ViewHolder holderFinal = viewHolder;

            // On each truncation change, the state goes to the adapter's listener if one is set.
            // Rows that have a card view also get a tap handler on the text that raises the line
            // limit to Integer.MAX_VALUE, showing the full text.
            viewHolder.tvRecommendation.addEllipsesListener(new EllipsisTextView.EllipsisListener() {
                @Override
                public void ellipsisStateChanged(boolean ellipsized) {

                    if (textEllipsizeStateChangeListener != null) {
                        textEllipsizeStateChangeListener.onStateChanged(ellipsized);
                    }

                    if (holderFinal.cardView != null) {

                        holderFinal.tvRecommendation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holderFinal.tvRecommendation.setMaxLines(Integer.MAX_VALUE);
                            }
                        });
                    }
                }
            });

            // The line limit from resources applies only in layouts that have a card view, which
            // are the same rows whose text a tap can expand.
            if (viewHolder.cardView != null) {
                viewHolder.tvRecommendation.setMaxLines(context.getResources().getInteger(R.integer.profile_max_recommendation_lines_large));
            }
        } else {
            viewHolder.tvRecommendation.setVisibility(View.GONE);
        }

        // loading the item image
        PicassoUtil.loadImage(context, viewHolder.ivUserImage, recommendation.getPhoto(), R.integer.dimen_recommendation_logo, R.drawable.img_def_user, "recommendations");

        // Both taps open SeekerProfileActivity with the entry's member id under the extra key
        // "id"; the listener is rebuilt on each bind, so a recycled row opens its current entry.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gotoProfileIntent = new Intent(context, SeekerProfileActivity.class);
                gotoProfileIntent.putExtra("id", recommendation.getMemberId());
                context.startActivity(gotoProfileIntent);
            }
        };
        // setting the click listener
        viewHolder.layoutName.setOnClickListener(listener);
        viewHolder.ivUserImage.setOnClickListener(listener);
        return v;
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops forwarding because the
     * callback checks for it.
     */
    public void setTextEllipsizeStateChangeListener(TextEllipsizeStateChangeListener textEllipsizeStateChangeListener) {
        this.textEllipsizeStateChangeListener = textEllipsizeStateChangeListener;
    }

    /**
     * Cached child views of one row, stored as the row's tag; cardView is null when the layout has
     * no card_view, and every use checks for that.
     */
    static class ViewHolder {
        CardView cardView;
        ImageView ivUserImage;
        View layoutName;
        TextView tvName;
        TextView tvJobTitle;
        EllipsisTextView tvRecommendation;
    }

    /**
     * Receives the new truncation state each time the recommendation text in any row changes
     * between cut off and shown in full.
     */
    public interface TextEllipsizeStateChangeListener {
        void onStateChanged(boolean ellipsized);
    }
}
