/*
 * Lets the user send an invite through any chosen app. When the view is created it builds a
 * plain-text ACTION_SEND intent holding a localized message followed by a link, and wraps it in an
 * IntentPickerSheetView that lists the apps able to receive it. The invite button shows that sheet
 * inside the layout's BottomSheetLayout. Choosing an app closes the sheet and launches that app
 * with the same intent bound to the chosen component.
 */
package com.elvedex.jobzellapp.ui.screens.home_screen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.utils.DarkerOnTouchListener;

public class InviteFriendsFragment extends ParentFragment {

    private View rootView;


    // Life Cycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invite_friends, container, false);

        String longText = getString(R.string.invite_friends_intent_msg) + "\n\nhttps://www.careers.example";
        // Declared final because both the picker callback and the button's click listener capture
        // it; nothing is shown at creation, only on click.
        final BottomSheetLayout bottomSheetLayout = (BottomSheetLayout) rootView.findViewById(R.id.bottom_sheet);
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, longText);
        shareIntent.setType("text/plain");
        final IntentPickerSheetView intentPickerSheet = new IntentPickerSheetView(activity, shareIntent, getString(R.string.invite_friends_dotted), new IntentPickerSheetView.OnIntentPickedListener() {
            @Override
            public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
                bottomSheetLayout.dismissSheet();
                // getConcreteIntent points the shared intent at the picked activity, so the
                // message extra and the text/plain type travel with it.
                startActivity(activityInfo.getConcreteIntent(shareIntent));
            }
        });


        intentPickerSheet.setFilter(new IntentPickerSheetView.Filter() {
            @Override
            public boolean include(IntentPickerSheetView.ActivityInfo info) {
                // Hides every candidate whose package name starts with "com.android", so only
                // other apps appear in the sheet.
                return !info.componentName.getPackageName().startsWith("com.android");
            }
        });
        Button shareButton = (Button) rootView.findViewById(R.id.btn_invite);
        shareButton.setOnTouchListener(new DarkerOnTouchListener(shareButton));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetLayout.showWithSheetView(intentPickerSheet);
            }
        });

        return rootView;
    }





    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Invite Friends Screen");
    }
}
