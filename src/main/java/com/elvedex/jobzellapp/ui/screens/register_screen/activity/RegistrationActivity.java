/*
 * Runs a multi-step sign-up flow that collects user data into one RegistrationForm across fragment
 * steps and then sends it to the server. onCreate builds or restores the form, prefills it from a
 * Facebook or Twitter result passed in the intent, and shows the first step, or the second when
 * the caller asks for it. The Next button is forwarded to whichever step fragment is showing;
 * nextFragment either advances or, at the last step, posts the registration. A success reply
 * triggers a login request, and currentRequest tells the shared response and error handlers which
 * of the two requests a reply belongs to.
 */
package com.elvedex.jobzellapp.ui.screens.register_screen.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.Credentials;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.AccountType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.Gender;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.RegistrationForm;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.requests.LoginRequest;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.TwitterResult;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.CountriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result.Concentration;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result.Degree;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result.Education;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result.FacebookResult;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result.Work;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result.Year;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.IndustriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.registration_step2.RegisterStep2;
import com.elvedex.jobzellapp.app_helper.listeners.OnNextButtonClickListener;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.follow_screen.FollowActivity;
import com.elvedex.jobzellapp.ui.screens.login_screen.activity.LoginActivity;
import com.elvedex.jobzellapp.ui.screens.register_screen.fragments.RegistrationAccountInfoFragment;
import com.elvedex.jobzellapp.ui.screens.register_screen.fragments.RegistrationMainInfoFragment;
import com.elvedex.jobzellapp.ui.screens.register_screen.fragments.RegistrationProfessionalFragment;
import com.elvedex.jobzellapp.ui.screens.register_screen.fragments.RegistrationStudentFragment;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.DateUtil;

import java.io.IOException;

/**
 * Registration base activity
 */
public class RegistrationActivity extends ParentActivity {


    /**
     * Intent extra keys read in onCreate; when the goto_step2 flag is true, the flow opens at step
     * two and takes its access token from the access_token extra.
     */
    public final static String KEY_GOTO_STEP2 = "goto_step2";
    public final static String KEY_FACEBOOK_RESULT = "facebook_result";
    public final static String KEY_TWITTER_RESULT = "twitter_result";
    public final static String KEY_ACCESS_TOKEN = "access_token";
    /**
     * Lookup lists shared with the step fragments through these public fields, taken from saved
     * state or from the SharedPreference cache, and emptied in onBackPressed when the activity
     * finishes.
     */
    public CountriesList countriesList;
    public IndustriesList industriesList;
    /**
     * Number of steps; nextFragment compares the back stack size plus any skipped step against it
     * to decide when to submit instead of advancing.
     */
    private final int FRAGMENT_COUNT = 3;
    /**
     * Step indices used by switchTo; REGISTRATION_STEP_TWO (1) also serves as the count of skipped
     * steps when the flow starts at step two.
     */
    private final int REGISTRATION_STEP_ONE = 0;
    private final int REGISTRATION_STEP_TWO = 1;
    private final int REGISTRATION_STEP_THREE = 2;
    private final int FRAGMENT_ACCOUNT_FOLLOW = 3;
    private final int FRAGMENT_ACCOUNT_FOLLOW_COMPAINS = 4;
    /**
     * Which request is in flight, REQ_REGISTER or REQ_LOGIN; it is set just before each send,
     * picks the branch in onResponse and onErrorResponse, and is kept across recreation.
     */
    private int currentRequest;
    public static final int REQ_REGISTER = 1;
    public static final int REQ_LOGIN = 2;
    /**
     * Single form shared with the fragments through getRegistrationForm and setRegistrationForm;
     * it is serialized into the saved state so entered data survives recreation.
     */
    private RegistrationForm registrationForm;
    private RegistrationMainInfoFragment createAccountFragment;
    /**
     * Index of the step being shown, raised in nextFragment and lowered in onBackPressed.
     */
    private int fragmentIndex;
    private RegistrationStudentFragment registrationStudentFragment;
    private RegistrationAccountInfoFragment registrationEmployeeAccFragment;
    private RegistrationProfessionalFragment registrationProfessionalFragment;
    private FragmentTransaction fragmentTransaction;
    private Button nextBtn;
    /**
     * The fragment of the current step, which receives Next clicks; it is re-bound in switchTo, in
     * onBackPressed and, after recreation, in onCreate.
     */
    private OnNextButtonClickListener onNextButtonClickListener;
    /**
     * True when the flow skipped step one, which shifts every back stack count check by one.
     */
    private boolean gotoStep2;
    private FacebookResult facebookResult;
    private TwitterResult twitterResult;
    public static final int MAX_TITLES_LENGTH = 120;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // Reads back every value stored in onSaveInstanceState; the bundle keys here must match
        // the ones written there.
        if (savedInstanceState != null) {
            registrationForm = (RegistrationForm) savedInstanceState.getSerializable("registrationForm");
            fragmentIndex = savedInstanceState.getInt("fragmentIndex");
            countriesList = (CountriesList) savedInstanceState.getSerializable("countriesList");
            industriesList = (IndustriesList) savedInstanceState.getSerializable("industriesList");
            facebookResult = (FacebookResult) savedInstanceState.getSerializable("facebookResult");
            twitterResult = (TwitterResult) savedInstanceState.getSerializable("twitterResult");
            gotoStep2 = savedInstanceState.getBoolean("gotoStep2");
            currentRequest = savedInstanceState.getInt("currentRequest");
        }else {
            gotoStep2 = getIntent().getBooleanExtra(KEY_GOTO_STEP2, false);
        }

        gotoStep2 = getIntent().getBooleanExtra(KEY_GOTO_STEP2, false);
        // Clicks on the Next button arrive at this activity's onClick, which passes them to the
        // current step.
        nextBtn = (Button) findViewById(R.id.register_activity_next_btn);
        nextBtn.setOnClickListener(this);
        // A blank form is created only when nothing was restored, so entered data is not lost on
        // recreation.
        if (registrationForm == null)
            registrationForm = new RegistrationForm();


        if (countriesList == null)
            countriesList = (CountriesList) SharedPreference.loadData(this, "countries_list", CountriesList.class);
        if (industriesList == null)
            industriesList = (IndustriesList) SharedPreference.loadData(this, "industries_list", IndustriesList.class);

        // The action bar shows a back icon; pressing it goes through onOptionsItemSelected to
        // onBackPressed.
        handleCustomActionBar(true, getString(R.string.title_register_create_account), R.drawable.ic_back, -1, Color.BLACK, new ColorDrawable(Color.WHITE));


        // Intent extras are read only when no result was restored from saved state.
        if (facebookResult == null) {
            facebookResult = (FacebookResult) getIntent().getSerializableExtra(KEY_FACEBOOK_RESULT);
        }
        if (twitterResult == null) {
            twitterResult = (TwitterResult) getIntent().getSerializableExtra(KEY_TWITTER_RESULT);
        }
        // Facebook data takes precedence: when both results are present, the Twitter branch is not
        // reached. Each field is copied only when Facebook supplied it, so missing values leave
        // the form's defaults in place.
        if (facebookResult != null) {
            registrationForm.setProviderName("facebook");
            registrationForm.setProviderUniqueUserId(facebookResult.getId());
            registrationForm.setProviderAccessToken(facebookResult.getAccessToken());
            Log.e("Facebook User Id", "" + facebookResult.getId());
            String currentDateapi;
            if (facebookResult.getFirstName() != null)
                registrationForm.setFirstName(facebookResult.getFirstName());
            if (facebookResult.getLastName() != null)
                registrationForm.setLastName(facebookResult.getLastName());
            if (facebookResult.getEmail() != null)
                registrationForm.setEmail(facebookResult.getEmail());
            if (facebookResult.getGender() != null) {
                // The gender text is matched without regard to case against the English values;
                // any other text leaves the form's gender unchanged.
                if (facebookResult.getGender().equalsIgnoreCase(Gender.MALE.getValueEn()))
                    registrationForm.setGender(Gender.MALE);
                else if (facebookResult.getGender().equalsIgnoreCase(Gender.FEMALE.getValueEn()))
                    registrationForm.setGender(Gender.FEMALE);
            }
            if (facebookResult.getBirthday() != null) {
                // The birthday string is reformatted through DateUtil.formatDate with the two
                // patterns dd-MM-yyyy and d/M/yyyy before it is stored.
                currentDateapi = DateUtil.formatDate(facebookResult.getBirthday(), "dd-MM-yyyy", "d/M/yyyy");
                registrationForm.setBirthDate(currentDateapi);
            }
            // Only the first work entry (index 0) fills the professional company, job title and
            // start date.
            if (facebookResult.getWork() != null && facebookResult.getWork().size() != 0) {
                Work work = facebookResult.getWork().get(0);
                if (work.getEmployer() != null)
                    registrationForm.setProfessionalCompanyName(work.getEmployer().getName());
                if (work.getPosition() != null)
                    registrationForm.setProfessionalJobTitle(work.getPosition().getName());
                if (work.getStartDate() != null) {
                    currentDateapi = DateUtil.formatDate(work.getStartDate(), "yyyy-MM-dd", "M-yyyy");
                    registrationForm.setProfessionalStartDate(currentDateapi);
                }
            }
            if (facebookResult.getEducation() != null && facebookResult.getEducation().size() != 0) {
                // The last education entry is used; with three entries, size() - 1 selects index
                // 2.
                Education education = facebookResult.getEducation().get(facebookResult.getEducation().size() - 1);
                if (education.getSchool() != null)
                    registrationForm.setSchoolOrUniversity(education.getSchool().getName());
                Year year = education.getYear();
                if (year != null)
                    registrationForm.setGraduationDate(year.getName());
                Degree degree = education.getDegree();
                if (degree != null)
                    registrationForm.setStudentGrade(degree.getName());

                // Only the first concentration becomes the field of study; an empty list leaves
                // the field unset.
                if (education.getConcentration() != null && education.getConcentration().size() != 0) {
                    Concentration concentration = education.getConcentration().get(0);
                    registrationForm.setStudentFieldStudy(concentration.getName());
                }

            }
        } else if (twitterResult != null) {
            registrationForm.setProviderName("twitter");
            // The numeric Twitter user id is stored as text, because the form keeps provider ids
            // as strings.
            registrationForm.setProviderUniqueUserId(String.valueOf(twitterResult.getUserId()));
            registrationForm.setProviderAccessToken(twitterResult.getAccessToken());
            registrationForm.setUserName(twitterResult.getUsername());
        }

        // On first creation, entering at step two takes the access token from the intent and
        // skips the first step; on recreation the restored step index is kept.
        if (savedInstanceState == null && gotoStep2) {
            // The access token comes from the intent only on first creation; after recreation it
            // comes back inside the restored form.
            String access_token = getIntent().getStringExtra(KEY_ACCESS_TOKEN);
            registrationForm.setAccessToken(access_token);
            fragmentIndex = REGISTRATION_STEP_TWO;
        } else if (savedInstanceState == null)
            fragmentIndex = REGISTRATION_STEP_ONE;
        // After recreation the fragment manager restores the fragments and back stack itself, so
        // only the listener is re-bound to the fragment in the container; calling switchTo here
        // would push another back stack entry.
        if (savedInstanceState == null)
            switchTo(fragmentIndex);
        else
            onNextButtonClickListener = (OnNextButtonClickListener) getSupportFragmentManager().findFragmentById(R.id.register_activity_fragment_container);
    }

    /**
     * Reassigns the form from the same bundle key that onCreate already read, so the field holds
     * the saved instance.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);


        registrationForm = (RegistrationForm) savedInstanceState.getSerializable("registrationForm");


    }

    /**
     * A fresh transaction is needed for each switch because a committed transaction cannot be
     * reused; animations are set before the replace so that it uses them.
     */
    private FragmentTransaction getFragmentTransactionInstance() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim);
        return fragmentTransaction;
    }

    /**
     * Shows the registration step fragment for the given index and adds it to the back stack.
     */
    public void switchTo(final int index) {

        // Each step fragment is created once per activity instance and reused when the user
        // returns to that step.
        fragmentTransaction = getFragmentTransactionInstance();

        if (index == REGISTRATION_STEP_ONE) {
            if (createAccountFragment == null)
                createAccountFragment = new RegistrationMainInfoFragment();
            onNextButtonClickListener = createAccountFragment;
            fragmentTransaction.replace(R.id.register_activity_fragment_container, createAccountFragment);

            getSupportActionBar().setTitle(R.string.title_register_create_account);
            nextBtn.setText(R.string.title_next);
        } else if (index == REGISTRATION_STEP_TWO) {
            if (registrationEmployeeAccFragment == null)
                registrationEmployeeAccFragment = new RegistrationAccountInfoFragment();
            onNextButtonClickListener = registrationEmployeeAccFragment;
            fragmentTransaction.replace(R.id.register_activity_fragment_container, registrationEmployeeAccFragment);

            getSupportActionBar().setTitle(R.string.title_register_create_account);
            nextBtn.setText(R.string.title_next);
        } else if (fragmentIndex == REGISTRATION_STEP_THREE) {

            if (getRegistrationForm().getAccountType() == AccountType.PROFESSIONAL) {
                if (registrationProfessionalFragment == null)
                    registrationProfessionalFragment = new RegistrationProfessionalFragment();
                onNextButtonClickListener = registrationProfessionalFragment;
                fragmentTransaction.replace(R.id.register_activity_fragment_container, registrationProfessionalFragment);
            } else if (getRegistrationForm().getAccountType() == AccountType.STUDENT || getRegistrationForm().getAccountType() == AccountType.FRESH_GRADUATE) {
                if (registrationStudentFragment == null)
                    registrationStudentFragment = new RegistrationStudentFragment();
                onNextButtonClickListener = registrationStudentFragment;
                fragmentTransaction.replace(R.id.register_activity_fragment_container, registrationStudentFragment);
            }

            getSupportActionBar().setTitle(R.string.title_register_create_account);
            // The button reads Finish on step three because the next click there submits the form.
            nextBtn.setText(R.string.title_finish);
        }
        // Every switch pushes one back stack entry, and both nextFragment and onBackPressed rely
        // on that count to know which step is showing.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    @Override
    public void noInternetConnection() {

    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }


    /**
     * Fragments read and fill this same object, so every step writes into one form that is sent at
     * the end.
     */
    public RegistrationForm getRegistrationForm() {

        return this.registrationForm;
    }

    public void setRegistrationForm(final RegistrationForm registrationForm) {
        this.registrationForm = registrationForm;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The action bar's home arrow behaves like the back key, stepping back one registration
        // step before it leaves.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning true without inflating anything keeps the options menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }


    @Override
    public void onClick(View view) {

        // Clicks are ignored until a step fragment has been bound as the listener.
        if (view.getId() == R.id.register_activity_next_btn && onNextButtonClickListener != null) {
            onNextButtonClickListener.onNextClick();
        }
    }

    /**
     * Advances to the next step or, at the last step, submits the form; the decision uses the back
     * stack size rather than fragmentIndex.
     */
    public void nextFragment() {
        // Each switchTo adds one back stack entry. Starting from step one, the entries are 1, 2
        // and 3 after steps one, two and three; a registration resumed at step two has one entry
        // fewer. So a Next click at step three (count plus skipped steps >= FRAGMENT_COUNT)
        // submits instead of advancing.
        if (getSupportFragmentManager().getBackStackEntryCount() + (gotoStep2 ? REGISTRATION_STEP_TWO : REGISTRATION_STEP_ONE) >= FRAGMENT_COUNT)
            sendRegistrationStep2ToServer();
        else {
            // The index is raised before switching so that switchTo shows the following step.
            fragmentIndex++;
            switchTo(fragmentIndex);
        }
    }

    /**
     * Steps back through the registration fragments, keeping fragmentIndex and the Next listener
     * in line with the step being returned to, and finishes the activity from the first shown
     * step.
     */
    @Override
    public void onBackPressed() {
        try {
            // The back stack holds one entry per shown step, with one entry fewer when resumed at
            // step two, so counting the skipped step, more than two means step three is showing
            // and a pop returns to step two. At two or fewer the whole activity finishes instead.
            if (getSupportFragmentManager().getBackStackEntryCount() + (gotoStep2 ? REGISTRATION_STEP_TWO : REGISTRATION_STEP_ONE) > 2) {
                fragmentIndex--;
                // Assumes the fragment manager's fragment list is ordered like the step indices,
                // less any skipped step, so that entry is the step being returned to. If that
                // lookup or cast throws, the catch below finishes the activity.
                onNextButtonClickListener = (OnNextButtonClickListener) getSupportFragmentManager().getFragments().get(fragmentIndex - (gotoStep2 ? REGISTRATION_STEP_TWO : REGISTRATION_STEP_ONE));
                getSupportFragmentManager().popBackStack();
                // Only step three shows Finish, so any step reached by going back shows Next.
                nextBtn.setText(R.string.title_next);
            } else {

                // The shared lookup lists are emptied and released before the activity finishes.
                if (countriesList != null) {
                    countriesList.getCountries().clear();
                    countriesList = null;
                }
                if(industriesList != null) {
                    industriesList.getIndustries().clear();
                    industriesList = null;
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Posts the registration data gathered in the form. With no connection it shows a toast and
     * returns, leaving the user on the last step. The parameters go into the param map of the
     * ConnectionHandler instance, and String.valueOf writes the text null for any form field that
     * is unset.
     */
    private void sendRegistrationStep2ToServer() {
        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(RegistrationActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), registrationForm.getAccessToken());
        connectionHandler.getParams().put(getResources().getString(R.string.apis_mobile), String.valueOf(registrationForm.getPhoneNumber()));
        connectionHandler.getParams().put(getResources().getString(R.string.apis_country), String.valueOf(registrationForm.getCountry()));
        connectionHandler.getParams().put(getResources().getString(R.string.apis_city), String.valueOf(registrationForm.getCity()));

        connectionHandler.getParams().put(getResources().getString(R.string.apis_birth_date), String.valueOf(registrationForm.getBirthDate()));
        connectionHandler.getParams().put(getResources().getString(R.string.apis_gender), String.valueOf(registrationForm.getGender().getCode()));
        connectionHandler.getParams().put(getResources().getString(R.string.apis_nationality), String.valueOf(registrationForm.getNationality()));
        connectionHandler.getParams().put(getResources().getString(R.string.apis_job_industries_id), String.valueOf(registrationForm.getJob_industry_id()));
        connectionHandler.getParams().put(getResources().getString(R.string.apis_account_type), registrationForm.getAccountType().getValueEn());

        // The account type decides which extra fields are sent: professionals add three job
        // fields, while students and fresh graduates add five study fields.
        if (registrationForm.getAccountType() == AccountType.PROFESSIONAL) {
            connectionHandler.getParams().put(getResources().getString(R.string.apis_prof_job_title), String.valueOf(registrationForm.getProfessionalJobTitle()));
            connectionHandler.getParams().put(getResources().getString(R.string.apis_prof_company_name), String.valueOf(registrationForm.getProfessionalCompanyName()));
            connectionHandler.getParams().put(getResources().getString(R.string.apis_prof_start_date), String.valueOf(registrationForm.getProfessionalStartDate()));
        } else if (registrationForm.getAccountType() == AccountType.STUDENT || registrationForm.getAccountType() == AccountType.FRESH_GRADUATE) {
            connectionHandler.getParams().put(getResources().getString(R.string.apis_stud_school), String.valueOf(registrationForm.getSchoolOrUniversity()));
            connectionHandler.getParams().put(getResources().getString(R.string.apis_stud_grad_date), String.valueOf(registrationForm.getGraduationDate()));
            connectionHandler.getParams().put(getResources().getString(R.string.apis_stud_degree), String.valueOf(registrationForm.getStudentDegree()));
            connectionHandler.getParams().put(getResources().getString(R.string.apis_stud_grade), String.valueOf(registrationForm.getStudentGrade()));
            connectionHandler.getParams().put(getResources().getString(R.string.apis_stud_field), String.valueOf(registrationForm.getStudentFieldStudy()));
        }

        // The loading dialog cannot be cancelled by the user; the response and error handlers
        // dismiss it.
        loaderProgressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.message_loading), true, false);
        Dialogs.customizeTextView(this, loaderProgressDialog);


        // Set before sending so that the reply is handled as the registration result, not as a
        // login.
        currentRequest = REQ_REGISTER;
        // 1 = POST
        connectionHandler.connectWithServer(1, UrlProvider.getRegisterStep2URL(), connectionHandler.getHeaders(), connectionHandler.getParams(), RegisterStep2.class, RegistrationActivity.this, RegistrationActivity.this, RegistrationActivity.this);

    }

    /**
     * Logs the failure message to Crashlytics, then handles it by request type. A failed
     * registration closes the loading dialog and shows a connection error. A failed login comes
     * after a successful registration, so it shows the registered message instead.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        String msg = "Error in registeration step 2";
        Crashlytics.log(msg + "\n\n Exception: " + error.getMessage());

        if (currentRequest == REQ_REGISTER) {
            loaderProgressDialog.dismiss();
            Dialogs.alertDialog(this, getString(R.string.connection_error), null, getString(R.string.close));
        } else {
            // When the flow started at step two, the activity just finishes; otherwise the login
            // screen opens first.
            Dialogs.alertDialog(RegistrationActivity.this, getString(R.string.you_have_registered_successfully_please_goto_inbox), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (gotoStep2)
                        finish();
                    else {
                        Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }, false);
        }

        error.printStackTrace();
    }

    /**
     * Handles both replies. A registration with code 200 goes straight on to login() while the
     * loading dialog stays up. Any other code collects the first message of each field error in a
     * fixed order, country, job industry, city, birth date, gender, nationality, account type,
     * mobile, joined by newlines. Example: with country error A and city error B, msg becomes A,
     * then A plus a newline, then A, newline, B; when city is the first error present, msg starts
     * as empty text and becomes just B.
     */
    @Override
    public void onResponse(Object response) {
        String msg = null;
        try {
            if (currentRequest == REQ_REGISTER) {
                RegisterStep2 registerStep2 = (RegisterStep2) response;
                if (registerStep2.getCode() == 200)
                    login();
                else {

                    loaderProgressDialog.dismiss();
                    if (registerStep2.getErrors() != null) {

                        if (registerStep2.getErrors().getCountry() != null) {
                            msg = registerStep2.getErrors().getCountry().get(0);
                        }
                        if (registerStep2.getErrors().getJobIndustriesId() != null) {
                            msg = msg == null ? "" : msg + "\n";
                            msg += registerStep2.getErrors().getJobIndustriesId().get(0);
                        }
                        if (registerStep2.getErrors().getCity() != null) {
                            msg = msg == null ? "" : msg + "\n";
                            msg += registerStep2.getErrors().getCity().get(0);
                        }
                        if (registerStep2.getErrors().getBirthDate() != null) {
                            msg = msg == null ? "" : msg + "\n";
                            msg += registerStep2.getErrors().getBirthDate().get(0);
                        }
                        if (registerStep2.getErrors().getGender() != null) {
                            msg = msg == null ? "" : msg + "\n";
                            msg += registerStep2.getErrors().getGender().get(0);
                        }
                        if (registerStep2.getErrors().getNationality() != null) {
                            msg = msg == null ? "" : msg + "\n";
                            msg += registerStep2.getErrors().getNationality().get(0);
                        }
                        if (registerStep2.getErrors().getAccountType() != null) {
                            msg = msg == null ? "" : msg + "\n";
                            msg += registerStep2.getErrors().getAccountType().get(0);
                        }
                        if (registerStep2.getErrors().getMobile() != null) {
                            msg = msg == null ? "" : msg + "\n";
                            msg += registerStep2.getErrors().getMobile().get(0);
                        }
                    }
                    // Shows a generic retry message when the server returned no field errors.
                    Dialogs.alertDialog(
                            this,
                            msg == null ? getString(R.string.unexpected_error_try_again) : msg,
                            null,
                            getString(R.string.close));
                }
            } else {
                loaderProgressDialog.dismiss();
                Login login = (Login) response;
                // A successful login is stored as the current user's info and saved before the
                // dialog is shown.
                if (login.getCode() == 200) {

                    getElvedexApplicationClass().getCurrentUserInfo().setLoginResponse(login);
                    getElvedexApplicationClass().saveUserInfo();
                    Dialogs.alertDialog(RegistrationActivity.this, getString(R.string.you_have_registered_successfully_please_goto_inbox), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(RegistrationActivity.this, FollowActivity.class);
                                // These flags clear the task, so back from the follow screen does
                                // not return to registration or login.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                        }
                    }, false);
                } else {
                    // A login that fails after registration still shows the success toast, because
                    // the account exists; the user then logs in by hand.
                    Toast.makeText(this, R.string.message_registration_sucess, Toast.LENGTH_LONG).show();
                    if (gotoStep2)
                        finish();
                    else {
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            loaderProgressDialog.dismiss();
            if (currentRequest == REQ_REGISTER)
                Dialogs.alertDialog(
                        this,
                        getString(R.string.unexpected_error_try_again),
                        null,
                        getString(R.string.close));
            else {
                Dialogs.alertDialog(RegistrationActivity.this, getString(R.string.you_have_registered_successfully_please_goto_inbox), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (gotoStep2)
                            finish();
                        else {
                            Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, false);
            }
            e.printStackTrace();
        }
    }

    /**
     * Fetches a device token off the main thread, because InstanceID.getToken does blocking
     * network work, and then sends a login request from the main thread in onPostExecute. The
     * token is null when the fetch throws an IOException.
     */
    private void login() {

        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String token = null;
                try {
                    InstanceID instanceID = InstanceID.getInstance(RegistrationActivity.this);
                    String received_token = instanceID.getToken(Credentials.getGoogleProjectNumber(), "GCM");
                    // The received token is also cached under device_token in SharedPreference.
                    if (received_token != null)
                        SharedPreference.saveData(RegistrationActivity.this, "device_token", received_token);
                    token = instanceID.getToken(Credentials.getGoogleProjectNumber(), "GCM");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return token;
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    // The login details come from the LoginRequest stored under login_request in
                    // SharedPreference.
                    LoginRequest loginRequest = (LoginRequest) SharedPreference.loadData(RegistrationActivity.this, "login_request", LoginRequest.class);

                    connectionHandler = ConnectionHandler.getInstance(RegistrationActivity.this);
                    connectionHandler.getParams().put(getString(R.string.apis_client_id), Credentials.getClientId());
                    connectionHandler.getParams().put(getString(R.string.apis_client_secret), Credentials.getClientSecret());
                    connectionHandler.getParams().put(getString(R.string.apis_grant_type), loginRequest.getGrantType());
                    connectionHandler.getParams().put(getString(R.string.apis_os), "android");
                    connectionHandler.getParams().put(getString(R.string.apis_lang), getCurrentUserInfo().getLanguageType().getLang_code());
                    // The device token parameter is sent only when a token was obtained.
                    if (s != null)
                        connectionHandler.getParams().put(getString(R.string.apis_device_token), s);
                    // The password grant sends user name and password; any other grant type sends
                    // the provider name, unique id and provider access token instead.
                    if (loginRequest.getGrantType().equals("password")) {
                        connectionHandler.getParams().put(getResources().getString(R.string.api_userName), loginRequest.getUserName());
                        connectionHandler.getParams().put(getResources().getString(R.string.api_password), loginRequest.getPassword());
                    } else {
                        connectionHandler.getParams().put(getResources().getString(R.string.api_provider), loginRequest.getProvider());
                        connectionHandler.getParams().put(getResources().getString(R.string.api_uniqueid), loginRequest.getUniqueId());
                        connectionHandler.getParams().put(getString(R.string.apis_provider_accesstoken), loginRequest.getProviderAccessToken());
                    }
                    // Set before sending so that onResponse treats the reply as a Login.
                    currentRequest = REQ_LOGIN;
                    connectionHandler.connectWithServer(1, UrlProvider.getLoginURL(), connectionHandler.getHeaders(), connectionHandler.getParams(), Login.class, RegistrationActivity.this, null, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }.execute();

    }



    /**
     * Saves every value onCreate reads back, under the same keys, so the step, form, lists, social
     * results and request type survive recreation.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("registrationForm", registrationForm);
        outState.putInt("fragmentIndex", fragmentIndex);
        outState.putSerializable("countriesList", countriesList);
        outState.putSerializable("industriesList", industriesList);
        outState.putSerializable("facebookResult", facebookResult);
        outState.putSerializable("twitterResult", twitterResult);
        outState.putBoolean("gotoStep2", gotoStep2);
        outState.putInt("currentRequest", currentRequest);
    }
}
