/*
 * expandGroupWithAnimation and collapseGroupWithAnimation store a GroupAnimation for the group in
 * the adapter. While one exists, getChildrenCount reports a single child, and getChildView returns
 * a ChildrenView whose layout height a HeightAnimation moves between 0 and the children's summed
 * height. When the animation ends, a posted task drops the record, finishes a pending collapse on
 * the list and refreshes, so the real children show again. setAdapter links the adapter back to
 * the list, which that collapse step needs.
 */
package com.elvedex.jobzellapp.ui.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView whose groups can slide open and closed. It works with an
 * AnimatedExpandableListAdapter: while a group animates, the adapter shows a single row that holds
 * the group's children and grows or shrinks to their full height.
 */
public class SlideExpandableListView extends ExpandableListView {

    /**
     * Length of each slide in milliseconds.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Null when the adapter is not an AnimatedExpandableListAdapter; then the animated methods
     * fall back to a plain expand or collapse.
     */
    private AnimatedExpandableListAdapter adapter;

    public SlideExpandableListView(Context context) {
        super(context);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
            // The adapter needs this link to collapse the group once the closing slide ends.
            this.adapter.listView = this;
        } else {
            this.adapter = null;
        }
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        // The record is added before expandGroup, so the first layout after expanding already gets
        // the single row starting at height 0. An already expanded group is only passed to
        // expandGroup.
        if (adapter != null && !isGroupExpanded(groupPos))
            adapter.startAnimation(groupPos, true);
        return expandGroup(groupPos);
    }

    /**
     * The group stays expanded until its children have slid closed.
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        if (adapter == null || !isGroupExpanded(groupPos))
            return collapseGroup(groupPos);
        // The group stays expanded. The refresh makes the list request the single animating row,
        // which starts at full height. The method returns true before the collapse has happened.
        adapter.startAnimation(groupPos, false);
        adapter.notifyDataSetChanged();
        return true;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Two view types keep the list from recycling a ChildrenView into getRealChildView, or a
         * real row into the animating slot.
         */
        private static final int CHILD_TYPE_REAL = 0, CHILD_TYPE_ANIMATING = 1;

        /**
         * Keyed by group position. Starting again on the same group replaces the record, so a new
         * row and animation are built.
         */
        private final SparseArray<GroupAnimation> animations = new SparseArray<>();
        private SlideExpandableListView listView;

        /**
         * Subclasses supply their rows and counts through these two methods, because getChildView
         * and getChildrenCount are final here.
         */
        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        void startAnimation(int groupPosition, boolean expanding) {
            GroupAnimation animation = new GroupAnimation();
            animation.expanding = expanding;
            animations.put(groupPosition, animation);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            // Example: a group with 5 children reports 1 while it animates.
            return animations.get(groupPosition) != null ? 1 : getRealChildrenCount(groupPosition);
        }

        @Override
        public int getChildTypeCount() {
            return 2;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return animations.get(groupPosition) != null ? CHILD_TYPE_ANIMATING : CHILD_TYPE_REAL;
        }

        @Override
        public final View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final GroupAnimation animation = animations.get(groupPosition);
            // Without a record the real row is returned, recycling included.
            if (animation == null)
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // The list may ask again while the animation runs; it keeps the same row.
            if (animation.view != null)
                return animation.view;

            final ChildrenView view = new ChildrenView(parent.getContext());
            // Fixed to the list's width with unbounded height, so each child measures at its
            // natural height.
            int widthSpec = MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            int count = getRealChildrenCount(groupPosition);
            for (int i = 0; i < count; i++) {
                // convertView is null, so every real child here is a new view and not a recycled
                // one.
                View child = getRealChildView(groupPosition, i, i == count - 1, null, parent);
                child.measure(widthSpec, heightSpec);
                totalHeight += child.getMeasuredHeight();
                view.children.add(child);
            }
            // Example: children of 48, 48 and 96 px total 192, so expanding runs from 0 to 192 and
            // collapsing from 192 to 0.
            int from = animation.expanding ? 0 : totalHeight;
            int to = animation.expanding ? totalHeight : 0;
            // The starting height goes into the layout params, which HeightAnimation then changes
            // on each frame.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, from));

            HeightAnimation heightAnimation = new HeightAnimation(view, from, to);
            heightAnimation.setDuration(ANIMATION_DURATION);
            heightAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    // Posted, because the list must not change while it is drawing.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Removing the record brings back the real child count. A collapse is
                            // completed only now, and the refresh redraws the group with its real
                            // rows or none.
                            animations.remove(groupPosition);
                            if (!animation.expanding && listView != null)
                                listView.collapseGroup(groupPosition);
                            notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
            view.startAnimation(heightAnimation);
            // Caching the row lets repeated getChildView calls return it instead of starting a
            // second animation.
            animation.view = view;
            return view;
        }
    }

    private static class GroupAnimation {
        boolean expanding;
        View view;
    }

    /**
     * Draws the group's children stacked, clipped to its own animated height.
     */
    private static class ChildrenView extends View {
        /**
         * The children have no parent; this view lays them out and draws them itself.
         */
        final List<View> children = new ArrayList<>();

        ChildrenView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            // Clipping to the current animated height hides whatever part of the children lies
            // below it.
            canvas.clipRect(0, 0, getWidth(), getHeight());
            int top = 0;
            for (View child : children) {
                // Each child is laid out at its measured height because no parent does it, then
                // shifted down by the heights above it.
                child.layout(0, 0, getWidth(), child.getMeasuredHeight());
                canvas.save();
                canvas.translate(0, top);
                child.draw(canvas);
                canvas.restore();
                top += child.getMeasuredHeight();
            }
            canvas.restore();
        }
    }

    private static class HeightAnimation extends Animation {
        private final View view;
        private final int from, to;

        HeightAnimation(View view, int from, int to) {
            this.view = view;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // interpolatedTime runs from 0 to 1. Example: from 192 to 0 at 0.25 gives 192 +
            // (int)(-48) = 144.
            view.getLayoutParams().height = from + (int) ((to - from) * interpolatedTime);
            // Each frame asks for a new layout so the list row takes the new height.
            view.requestLayout();
        }
    }
}
