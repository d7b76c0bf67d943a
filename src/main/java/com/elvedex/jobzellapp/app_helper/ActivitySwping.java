package com.elvedex.jobzellapp.app_helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvedex.jobzellapp.R;

/**
 * Starts screens with the app's slide transition. The current screen stays in the back stack.
 */
public class ActivitySwping {

    public static void goTOAnotherActivity(Activity from, Class<?> target) {
        from.startActivity(new Intent(from, target));
        from.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    /**
     * The context must be an Activity, which receives the result in onActivityResult.
     */
    public static void startActivityForResultWithBundle(Context from, Class<?> target, Bundle extras, int requestCode) {
        Activity activity = (Activity) from;
        Intent intent = new Intent(activity, target);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }
}
