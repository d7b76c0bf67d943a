/*
 * Shows a preview of at most five similar jobs and lets the user open one job or the full list.
 * updateUI copies the first entries into a new list for the adapter and wires item and apply
 * callbacks that record selectedItemPosition. Item clicks start an activity with request code 29,
 * and the see-more button starts one with code 52. onActivityResult uses those codes: 29 writes
 * the returned applied flag onto the job at selectedItemPosition, and 52 rebuilds the preview from
 * the response returned by the list screen.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.similar_jobs_response.SimilarJob;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.similar_jobs_response.SimilarJobsResponse;
import com.elvedex.jobzellapp.ui.adapters.SimilarJobsAdapter;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.SimilarJobsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.util.others.ListsUtil;

import java.util.ArrayList;
import java.util.List;

public class JobSimilarJobsComponent extends ProfileParentComponent
{
    /**
     * Cap on the rows shown inline; a larger response shows the see-more layout instead of extra
     * rows.
     */
    private static final int MAX_ITEMS = 5;
    private ListView listView;
    private View layoutSeeMore;
    private Button btnSeeMore;
    /**
     * The full response is kept so that see-more can pass it on and a code 29 result can update
     * it.
     */
    private SimilarJobsResponse similarJobsResponse;
    private SimilarJobsAdapter adapter;
    /**
     * Preview index of the last clicked or applied item, read by onActivityResult for code 29.
     * Preview index i refers to the same job as response index i, which is what makes it usable
     * against the full response.
     */
    private int selectedItemPosition;

    public JobSimilarJobsComponent(Context context)
    {
        super(context);
        init(context);
    }

    public JobSimilarJobsComponent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public JobSimilarJobsComponent(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_job_similar_jobs, this);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        layoutSeeMore = rootView.findViewById(R.id.layout_see_more);

        btnSeeMore = (Button) rootView.findViewById(R.id.btn_see_more);
        btnSeeMore.setOnClickListener(this);
    }

    public int getSelectedItemPosition()
    {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int selectedItemPosition)
    {
        this.selectedItemPosition = selectedItemPosition;
    }

    public void updateUI(SimilarJobsResponse similarJobsResponse)
    {
        // A null response or null data list leaves the current preview and the stored response
        // untouched.
        if (similarJobsResponse == null || similarJobsResponse.getData() == null)
            return;

        this.similarJobsResponse = similarJobsResponse;
        final List<SimilarJob> data = similarJobsResponse.getData();
        List<SimilarJob> list = new ArrayList<>();

        if (data != null)
        {
            // Takes the smaller of the list size and the cap: 3 jobs give 3 rows, while 8 jobs
            // give 5 rows and show see-more.
            int maxItems = data.size() < MAX_ITEMS ? data.size() : MAX_ITEMS;

            for (int i = 0; i < maxItems; i++)
            {
                list.add(data.get(i));
            }
        }

        // When the list is empty, no adapter is set and the see-more visibility is left as it was.
        if (list.size() > 0)
        {
            adapter = new SimilarJobsAdapter(context, list, R.layout.item_elvedex_data);
            listView.setAdapter(adapter);

            adapter.setOnItemClickListener(new SimilarJobsAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClicked(View view, int id)
                {
                    Intent intent = new Intent(context, JobDetailsActivity.class);
                    // id is the preview position. Indexing the full list with it works because the
                    // preview holds the list's first entries in the same order.
                    intent.putExtra("id", data.get(id).getId());
                    // A result comes back only when the context is an Activity. Otherwise
                    // startActivity is used, and no code 29 result arrives for this click.
                    if (context instanceof Activity)
                    {
                        ((Activity) context).startActivityForResult(intent, 29);
                    } else
                    {
                        context.startActivity(intent);
                    }

                    selectedItemPosition = id;
                }
            });

            adapter.setOnApplyClickListener(new SimilarJobsAdapter.OnApplyClickListener()
            {
                @Override
                public void onApplyClicked(int id)
                {
                    selectedItemPosition = id;
                }
            });

            if (data.size() > MAX_ITEMS)
            {
                layoutSeeMore.setVisibility(View.VISIBLE);
            } else
            {
                layoutSeeMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        if (id == R.id.btn_see_more)
        {
            Intent intent = new Intent(context, SimilarJobsActivity.class);
            // Passes the whole response rather than the preview, so the list screen gets every
            // job. The code 52 branch below reads the reply back with a Serializable cast.
            intent.putExtra("data_response", similarJobsResponse);

            if (context instanceof Activity)
            {
                ((Activity) context).startActivityForResult(intent, 52);
            } else
            {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results that are not RESULT_OK are ignored. Any exception during handling, such as a
        // null result intent or an out-of-range position, is printed and swallowed.
        if (resultCode == Activity.RESULT_OK)
        {
            try
            {
                switch (requestCode)
                {
                    case 29: // Result from job details or job apply activity
                    // The preview list holds the same job objects as the response, so setting the
                    // flag on the response is enough before notifyDataSetChanged.
                    {
                        boolean isApplied = data.getBooleanExtra("applied", false);
                        similarJobsResponse.getData().get(selectedItemPosition).setIsApplied(isApplied);
                        adapter.notifyDataSetChanged();
                    }
                    break;

                    case 52: // Result from similar jobs activity
                    {
                        // This local variable shadows the field. updateUI then replaces the field,
                        // the adapter and the listeners. An empty returned list is skipped, so the
                        // old preview stays.
                        SimilarJobsResponse similarJobsResponse = (SimilarJobsResponse) data.getSerializableExtra("data_response");
                        if (similarJobsResponse != null && !ListsUtil.isNullOrEmpty(similarJobsResponse.getData()))
                        {
                            updateUI(similarJobsResponse);
                        }
                    }
                    break;
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
