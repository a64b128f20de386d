/*
 * Collects sign-up or setup details for a responder on one Android screen and passes them to a
 * registration or setup call. The constructor splits the shared setup info into country,
 * organisation and occupation lists. onCreate wires the pickers so that choosing a country
 * rebuilds the organisation list. Choosing an organisation relabels the certificate fields,
 * decides whether the certificate section and its toggle show, and inserts that organisation's
 * code of conduct into the terms. A certificate image goes through a permission check, the system
 * gallery and a crop step; submitForm then validates the form and calls one of four back-end
 * paths. Results return through the static setupPerformed methods, which reach the live page
 * through the static context reference.
 */
package com.drarerel.responder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.drarerel.responder.controller.Register;
import com.drarerel.responder.controller.RegisterWithNoCertificate;
import com.drarerel.responder.controller.Setup;
import com.drarerel.responder.controller.SetupWithNoCertificate;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.TextViewHelper;
import com.drarerel.responder.model.LoginMessage;
import com.drarerel.responder.model.OrgSummary;
import com.drarerel.responder.model.Role;
import com.google.common.base.Strings;
import com.lany.picker.DatePicker;
import com.lany.picker.NumberPicker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The page's views and parsed lists are instance state. Only the context reference and the
 * progress bar are static, so the static result callbacks can reach the page without an instance.
 */
public class SetupPage extends FragmentActivity {

    private TextView firstNameLable, lastNameLabel, emailLable, passwordLable, regBodyLable, regNoLable, occupationLable, workIDLable, expirayLable, approvalLable;
    private EditText firstName, lastName, email, password, mobileNumber, regBody, regNo;
    private Button chooseID, accept;
    /**
     * Path of the cropped certificate image. It stays null until a crop succeeds and is reset to
     * null when the crop returns no URI, and submitForm treats null as no certificate chosen.
     */
    private String imageLocation = null;
    private NumberPicker countryPicker, orgnisationPicker, occupationPicker;
    private ToggleButton approval;
    private DatePicker expiry;
    /**
     * organisationCountry and organisationName are parallel arrays with the same indexes.
     * currentOrganisations holds the names the organisation picker shows for the chosen country,
     * so a picker value indexes it directly.
     */
    private String[] countries, organisationCountry, organisationName, occupations, currentOrganisations;

    private TextViewHelper terms;

    /**
     * Static so that setupPerformed can hide it. onDestroy nulls it, and the show and hide helpers
     * check for null before using it.
     */
    private static LinearLayout progressBar;

    private final ResponderState state = ResponderState.getResponderState();

    /**
     * Set in onCreate and cleared in onDestroy. Static callbacks read it to show messages on this
     * page or to finish it.
     */
    public final static AtomicReference<Context> context = new AtomicReference<Context>();

    public SetupPage(){
        // Runs before onCreate, so the setup info in the shared state must already be loaded when
        // the activity is created.
        occupations = state.getSetupInfo().getOccupations().split(",");

        String[] organisations = state.getSetupInfo().getOrganisations().split(",");
        organisationCountry = new String[organisations.length];
        organisationName = new String[organisations.length];
        for (int i = 0; i < organisations.length; i++) {
            // Each entry is "country|name", for example "France|Alpha Public" gives country
            // "France" and name "Alpha Public". Every entry needs a '|' for orgVal[1] to exist.
            String[] orgVal = organisations[i].split("\\|");
            organisationCountry[i] = orgVal[0];
            organisationName[i] = orgVal[1];
        }

        countries = state.getSetupInfo().getCountries().split(",");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setuppage);

        // Publishes this page for the static callbacks and for the permission and crop helpers
        // that take context.get().
        context.set(this);

        firstNameLable = (TextView) findViewById(R.id.firstNameLable);
        firstName = (EditText) findViewById(R.id.firstName);

        lastNameLabel = (TextView) findViewById(R.id.lastNameLabel);
        lastName = (EditText) findViewById(R.id.lastName);

        emailLable = (TextView) findViewById(R.id.emailLable);
        email = (EditText) findViewById(R.id.email);

        passwordLable = (TextView) findViewById(R.id.passwordLable);
        password = (EditText) findViewById(R.id.password);

        occupationLable = (TextView) findViewById(R.id.occupationLable);
        expirayLable = (TextView) findViewById(R.id.ExpirayLable);
        workIDLable = (TextView) findViewById(R.id.workIDLable);

        regNoLable = (TextView) findViewById(R.id.regNoLable);
        regBodyLable = (TextView) findViewById(R.id.regBodyLable);
        approvalLable = (TextView) findViewById(R.id.approvalLable);
        approval = (ToggleButton) findViewById(R.id.approval);
        // Turning the toggle on or off shows or hides the certificate fields and moves the terms
        // to sit under whichever view is now last.
        approval.setOnCheckedChangeListener((toggleButton, b) -> {
            becomeApprovedComponents(b);
        });

        mobileNumber = (EditText) findViewById(R.id.mobileNumber);

        regBody = (EditText) findViewById(R.id.regBody);
        regNo = (EditText) findViewById(R.id.regNo);

        progressBar = (LinearLayout) findViewById(R.id.setupProgressBar);
        // Hides the bar as soon as the static reference points at this page's view, so a new page
        // never starts with the bar showing.
        hideProgressBar();

        countryPicker = (NumberPicker) findViewById(R.id.countryPicker);
        countryPicker.setMinValue(0);
        // The picker range is 0 to length-1, so a picker value is always a valid index into
        // countries.
        countryPicker.setMaxValue(countries.length - 1);
        countryPicker.setWrapSelectorWheel(false);
        countryPicker.setDisplayedValues(countries);
        // Each country change rebuilds the organisation list, which in turn resets the approval
        // layout for that country's default organisation.
        countryPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            setOrganisations(newVal);
        });
        countryPicker.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.redWebsite)));

        orgnisationPicker = (NumberPicker) findViewById(R.id.organisationPicker);
        orgnisationPicker.setWrapSelectorWheel(false);
        orgnisationPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // setOrganisations keeps currentOrganisations and this picker's range the same size,
            // so newVal indexes the array.
            setApprovalLayout(currentOrganisations[newVal]);
        });
        orgnisationPicker.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.redWebsite)));

        occupationPicker = (NumberPicker) findViewById(R.id.occupationPicker);
        occupationPicker.setMinValue(0);
        occupationPicker.setMaxValue(occupations.length - 1);
        occupationPicker.setWrapSelectorWheel(false);
        occupationPicker.setDisplayedValues(occupations);
        // Starts the occupation wheel at index 17, so the occupations list must hold at least 18
        // entries.
        occupationPicker.setValue(17);
        occupationPicker.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.redWebsite)));

        expiry = (DatePicker) findViewById(R.id.expiryPicker);
        expiry.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.redWebsite)));

        terms = (TextViewHelper) findViewById(R.id.terms);
        terms.setMovementMethod(new ScrollingMovementMethod());
        setStandardTerms();

        chooseID = (Button) findViewById(R.id.pick);
        chooseID.setOnClickListener(view -> {
            // On Android 13 and later the gallery needs READ_MEDIA_IMAGES. Below Android 6 no
            // runtime grant exists. Other versions need READ_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(context.get(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    String[] perms = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                    requestPermissions(perms, 0);
                } else {
                    // When the permission is already held, this calls the result handler directly
                    // with a granted result, so the gallery launch code exists in one place.
                    onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context.get(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            } else {
                String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(perms, 0);
            }
        });

        accept = (Button) findViewById(R.id.accept);
        accept.setOnClickListener(view -> {
            submitForm();
        });

        // Name, email and password are only collected when the user has no role yet, which is the
        // new-registration case.
        personalComponents(state.getRole().equals(Role.none));
        // Unchecking fires the toggle listener, and the two calls after it hide both the toggle
        // and the certificate fields until an organisation's summary decides otherwise.
        approval.setChecked(false);
        approvalComponent(false);
        becomeApprovedComponents(false);
        // Starts with the first country, which fills the organisation picker before its value is
        // read below.
        setOrganisations(0);
        // This runs after setOrganisations, so the selected organisation's summary decides the
        // initial labels, approval state and terms.
        setApprovalLayout(currentOrganisations[orgnisationPicker.getValue()]);
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Loads the drawable into the loading view with Glide. Any exception from this step or
            // the next is ignored, so the page still starts.
            ImageView load = (ImageView) findViewById(R.id.loadingRunningMan);
            Glide.with(this)
                    .load(R.drawable.smallrunninggoodsam)
                    .into(load);
        } catch(Exception e){}

        try {
            FirebaseIntentService.stopSound();
        } catch(Exception e){}
    }

    private void setStandardTerms(){
        // With no organisation chosen, the code-of-conduct heading line, together with the newline
        // before it, is removed from the shared terms text.
        if(terms != null) terms.setText(state.getSetupInfo().getTerms().replace("\n- Code of Conduct for the selected organisation:\n", ""));
    }

    private void submitForm(){
        // The personal fields are only checked for a new registration. Checks run in order and
        // stop at the first failure with a centred toast.
        if(state.getRole().equals(Role.none)) {
            if(firstName.getText() == null || firstName.getText().toString().length() == 0){
                Toast toast = Toast.makeText(context.get(), getString(R.string.enterFirstName), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                return;
            }

            if(lastName.getText() == null || lastName.getText().toString().length() == 0){
                Toast toast = Toast.makeText(context.get(), getString(R.string.enterLastName), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                return;
            }

            if(email.getText() == null || email.getText().toString().length() == 0){
                Toast toast = Toast.makeText(context.get(), getString(R.string.enterEmail), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                return;
            }

            if(password.getText() == null || password.getText().toString().length() == 0){
                Toast toast = Toast.makeText(context.get(), getString(R.string.enterPassword), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                return;
            }

            // For example, "abcdefg1" passes every rule, "ABCDEFG1" fails the lowercase-letter
            // rule, and "abcdefgh" fails the digit rule.
            if(password.getText().toString().length() < 8){
                Toast toast = Toast.makeText(context.get(), getString(R.string.passwordNotLongEnough), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                return;
            }

            if(!password.getText().toString().matches(".*[a-z].*")){
                Toast toast = Toast.makeText(context.get(), getString(R.string.passwordNoCharachter), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                return;
            }

            if(!password.getText().toString().matches(".*\\d+.*")){
                Toast toast = Toast.makeText(context.get(), getString(R.string.passwordNoNumber), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                return;
            }
        }

        // Both registration and setup need a mobile number, so this check runs for every role.
        if(mobileNumber.getText() == null || mobileNumber.getText().toString().length() == 0){
            Toast toast = Toast.makeText(context.get(), getString(R.string.enterMobileNumber), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            return;
        }

        // The certificate path needs a registration body, a number and a cropped image. When the
        // toggle is off, none of these are read.
        if(approval.isChecked()) {
            if (regBody.getText() == null || regBody.getText().toString().length() == 0) {
                Toast toast = Toast.makeText(context.get(), getString(R.string.chooseRegistrationBody), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            if (regNo.getText() == null || regNo.getText().toString().length() == 0) {
                Toast toast = Toast.makeText(context.get(), getString(R.string.chooseRegistrationNumber), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            if (imageLocation == null) {
                Toast toast = Toast.makeText(context.get(), getString(R.string.chooseCertificate), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        }

        // The bar stays visible until one of the setupPerformed callbacks hides it.
        showProgressBar();

        if(state.getRole().equals(Role.none)){
            if(approval.isChecked()) {
                // Occupation and registration body are sent as one comma-joined value, for example
                // "Nurse" and "NMC" become "Nurse,NMC".
                Register.registerIfPossible(context.get(), firstName.getText().toString(), lastName.getText().toString(), email.getText().toString(), password.getText().toString(), mobileNumber.getText().toString(),
                        countries[countryPicker.getValue()], imageLocation,
                        getExpiry(), occupations[occupationPicker.getValue()] + "," + regBody.getText().toString(),
                        regNo.getText().toString(), getOrganisationId());
                return;
            }
            else{
                RegisterWithNoCertificate.registerIfPossible(context.get(), firstName.getText().toString(), lastName.getText().toString(), email.getText().toString(), password.getText().toString(), mobileNumber.getText().toString(),
                        countries[countryPicker.getValue()], getOrganisationId());
                return;
            }
        }

        // Users who already have a role only send the setup fields. The certificate choice again
        // selects which call is made.
        if(approval.isChecked()) {
            Setup.setupIfPossible(mobileNumber.getText().toString(),
                    countries[countryPicker.getValue()], imageLocation,
                    getExpiry(), occupations[occupationPicker.getValue()] + "," + regBody.getText().toString(), regNo.getText().toString(),
                    getOrganisationId());
        }
        else{
            SetupWithNoCertificate.setupIfPossible(mobileNumber.getText().toString(),
                    countries[countryPicker.getValue()], getOrganisationId());
        }
    }

    private void approvalComponent(boolean visible){
        if(visible) {
            approvalLable.setVisibility(View.VISIBLE);
            approval.setVisibility(View.VISIBLE);
        }
        else{
            approvalLable.setVisibility(View.GONE);
            approval.setVisibility(View.GONE);
        }
    }

    private void becomeApprovedComponents(boolean visible){

        if(visible) {
            regBodyLable.setVisibility(View.VISIBLE);
            regBody.setVisibility(View.VISIBLE);
            regNoLable.setVisibility(View.VISIBLE);
            regNo.setVisibility(View.VISIBLE);
            occupationLable.setVisibility(View.VISIBLE);
            occupationPicker.setVisibility(View.VISIBLE);
            workIDLable.setVisibility(View.VISIBLE);
            chooseID.setVisibility(View.VISIBLE);
            expirayLable.setVisibility(View.VISIBLE);
            expiry.setVisibility(View.VISIBLE);


            // addRule replaces the earlier BELOW anchor. The terms then sit under the expiry
            // picker while the certificate fields show and under the toggle while they are gone.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)terms.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.expiryPicker);
            terms.setLayoutParams(layoutParams);

        }
        else{
            regBodyLable.setVisibility(View.GONE);
            regBody.setVisibility(View.GONE);
            regNoLable.setVisibility(View.GONE);
            regNo.setVisibility(View.GONE);
            occupationLable.setVisibility(View.GONE);
            occupationPicker.setVisibility(View.GONE);
            workIDLable.setVisibility(View.GONE);
            chooseID.setVisibility(View.GONE);
            expirayLable.setVisibility(View.GONE);
            expiry.setVisibility(View.GONE);


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)terms.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.approval);
            terms.setLayoutParams(layoutParams);
        }
    }

    /**
     * Toggles the name, email and password labels and fields together. GONE also frees their
     * layout space.
     */
    private void personalComponents(boolean visible){
        if(visible) {
            firstNameLable.setVisibility(View.VISIBLE);
            firstName.setVisibility(View.VISIBLE);
            lastNameLabel.setVisibility(View.VISIBLE);
            lastName.setVisibility(View.VISIBLE);
            emailLable.setVisibility(View.VISIBLE);
            email.setVisibility(View.VISIBLE);
            passwordLable.setVisibility(View.VISIBLE);
            password.setVisibility(View.VISIBLE);
        }
        else{
            firstNameLable.setVisibility(View.GONE);
            firstName.setVisibility(View.GONE);
            lastNameLabel.setVisibility(View.GONE);
            lastName.setVisibility(View.GONE);
            emailLable.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
            passwordLable.setVisibility(View.GONE);
            password.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the first grant result is checked, since every request here asks for a single
        // permission.
        boolean canUseExternalStorage = false;

        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            canUseExternalStorage = true;

        // Request code 0 is the one used by the picker button. The gallery is opened with code 1,
        // which onActivityResult accepts along with 0.
        if(requestCode == 0 && canUseExternalStorage) {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The crop result is handled first and always returns here. Only gallery results fall
        // through to start a crop.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                Uri resultUri = result.getUri();
                if(resultUri == null){
                    Toast.makeText(context.get(), getString(R.string.couldntAccessImage), Toast.LENGTH_LONG).show();
                    imageLocation = null;
                    chooseID.setText(getString(R.string.select));
                    return;
                }
                // Converts the cropped URI to a file path and marks the button as selected.
                // submitForm uses a non-null path as proof that a certificate was chosen.
                imageLocation = DrarerelUtils.GetPathFromUri(resultUri, context.get());
                chooseID.setText(getString(R.string.selected));

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(context.get(), getString(R.string.couldntAccessImage), Toast.LENGTH_LONG).show();
            }
            return;
        }

        Uri imageUri = null;

        // Any other request code or a cancelled pick leaves imageUri null, which shows the access
        // toast.
        if ((requestCode == 0 || requestCode == 1) && resultCode == RESULT_OK) {
            imageUri = data.getData();
        }

        if(imageUri == null){
            Toast.makeText(context.get(), getString(R.string.couldntAccessImage), Toast.LENGTH_LONG).show();
            return;
        }

        // Opens the cropper at a 1:1 frame with a requested 500 by 500 output. The ratio is not
        // fixed, so the user can resize the frame. The crop shape is a rectangle on Android 9 and
        // later and an oval below.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.OFF)
                .setAspectRatio(1,1)
                .setCropShape(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? CropImageView.CropShape.RECTANGLE : CropImageView.CropShape.OVAL)
                .setActivityTitle(getString(R.string.selectAndCrop))
                .setRequestedSize(500, 500)
                .setAutoZoomEnabled(false)
                .setFixAspectRatio(false)
                .start(this);

        return;
    }

    /**
     * Result of a setup call for a user who already has a role. Either way the progress bar is
     * hidden first.
     */
    public static void setupPerformed(final LoginMessage loginMessage){
        hideProgressBar();

        // A responder role means setup succeeded. The stored username and password are reset to
        // "notFound", this page is closed, and the server message is shown on the entry page
        // instead.
        if(Role.responder.toString().equals(loginMessage.getRole())) {
            DrarerelUtils.setUsername("notFound");
            DrarerelUtils.setPassword("notFound");

            Activity page = (Activity)context.get();
            if(page != null) page.finish();
            DrarerelUtils.messageUser(EntryPage.context.get(), loginMessage.getMessage());
        }
        else{
            // Any other role keeps the user on this page and shows the server message here.
            DrarerelUtils.messageUser(context.get(), loginMessage.getMessage());
        }
    }

    public static void setupPerformed(final String success) {
        hideProgressBar();
        // Result of a registration call, as parts split on '_'. The call counts as failed when the
        // first part contains "error" in any case. For example, "Error_\"Email taken\"" shows
        // Email taken, so an error string must contain a '_' for res[1] to exist.
        String[] res = success.split("_");
        if (!res[0].toLowerCase().contains("error")) {
            DrarerelUtils.setUsername("notFound");
            DrarerelUtils.setPassword("notFound");

            Activity page = (Activity)context.get();
            if(page != null) page.finish();
            // On success this page is gone, so the verification notice is shown through the entry
            // page's context.
            DrarerelUtils.messageUser(EntryPage.context.get(), EntryPage.context.get().getString(R.string.waitForApprovalWithEmailVerification));
        } else {
            DrarerelUtils.messageUser(context.get(), res[1].replace("\"", ""));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        // Leaving the page resets the stored credentials to the same "notFound" values that a
        // successful result sets.
        DrarerelUtils.setPassword("notFound");
        DrarerelUtils.setUsername("notFound");
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both static references means callbacks that arrive after destruction find null
        // and do not touch this page's views.
        context.set(null);
        progressBar = null;
    }

    public static void showProgressBar(){
        if(progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public static void hideProgressBar(){
        // INVISIBLE, unlike GONE, keeps the bar's layout space, so the form does not shift when it
        // appears.
        if(progressBar != null)
            progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the organisation list for countries[selected], puts DrareRel in it, selects a
     * default, and applies that default's approval layout.
     */
    public void setOrganisations(int selected){
        String selectedCountry = countries[selected];
        LinkedList<String> organisations = new LinkedList<>();

        for(int i = 0; i < organisationCountry.length; i++)
            if(organisationCountry[i].equals(selectedCountry))
                organisations.add(organisationName[i]);

        // Sorting happens before DrareRel is added, so DrareRel is always first when it was absent.
        // For example, ["Zeta", "Alpha Public"] becomes ["DrareRel", "Alpha Public", "Zeta"], and
        // the picker starts at index 1.
        Collections.sort(organisations);

        if(!organisations.contains("DrareRel"))
            organisations.addFirst("DrareRel");

        // startingPoint ends at the last name containing "Public", matched case-sensitively, or
        // stays 0. For example, ["DrareRel", "East Public", "West Public"] starts at index 2.
        int counter = 0;
        int startingPoint = 0;
        for(String s : organisations){
            if(s.contains("Public"))
                startingPoint = counter;

            counter++;
        }

        currentOrganisations = organisations.toArray(new String[0]);

        // Lowering the range to one entry before the new names are assigned means the old,
        // possibly larger, range never exceeds a shorter list of displayed values.
        orgnisationPicker.setMinValue(0);
        orgnisationPicker.setMaxValue(0);
        orgnisationPicker.setDisplayedValues(currentOrganisations);
        orgnisationPicker.setMaxValue(currentOrganisations.length - 1);
        orgnisationPicker.setValue(startingPoint);
        // Setting the value in code does not go through the picker's change listener here, so the
        // layout is applied directly.
        setApprovalLayout(currentOrganisations[startingPoint]);
    }

    /**
     * Applies every summary whose name equals name. If two summaries share a name, the last one's
     * settings remain. A name with no summary leaves the layout unchanged.
     */
    public void setApprovalLayout(String name){
        for(OrgSummary summary : state.getSetupInfo().getOrgSummary()){
            if (!summary.getName().equals(name)){
                continue;
            }

            // handle RLSS (organisation ID 93)
            if (summary.ID == 93){
                workIDLable.setText("Certificate:");
                regBodyLable.setText("RLSS Society No:");
                regNoLable.setText("RLSS Certificate No:");
            }
            else if(summary.getName().toLowerCase().contains("public")){
                workIDLable.setText(getString(R.string.formalID));
                regBodyLable.setText(getString(R.string.regBody));
                regNoLable.setText(getString(R.string.regNum));
            }
            else{
                workIDLable.setText(getString(R.string.workID));
                regBodyLable.setText(getString(R.string.regBody));
                regNoLable.setText(getString(R.string.regNum));
            }

            // When both kinds are allowed, the user chooses with the toggle, starting unchecked.
            // Certificate-only forces the certificate fields on and hides the toggle. Anything
            // else hides both.
            if(summary.isAllowRespondersWithCertificate() && summary.isAllowRespondersWithNoCertificate()){
                approval.setChecked(false);
                approvalComponent(true);
                becomeApprovedComponents(false);
            }
            else if(summary.isAllowRespondersWithCertificate()){
                approval.setChecked(true);
                becomeApprovedComponents(true);
                approvalComponent(false);
            }
            else{
                approval.setChecked(false);
                becomeApprovedComponents(false);
                approvalComponent(false);
            }

            // Inserts the code of conduct after its heading in the shared terms text. Without one,
            // the heading is removed instead.
            if(!Strings.isNullOrEmpty(summary.getCodeOfConduct())){
                String newTerms = state.getSetupInfo().getTerms().replace("- Code of Conduct for the selected organisation:\n",
                        "- Code of Conduct for the selected organisation:\n" + summary.getCodeOfConduct());

                terms.setText(newTerms);
            }
            else{
                setStandardTerms();
            }
        }
    }

    /**
     * Looks up the ID of the selected organisation by its exact name. A name added without a
     * matching summary, such as an inserted DrareRel, yields 0.
     */
    public int getOrganisationId(){
        String displayName = currentOrganisations[orgnisationPicker.getValue()];

        for(OrgSummary summary : state.getSetupInfo().getOrgSummary())
            if(summary.getName().equals(displayName))
                return summary.ID;

        return 0;
    }

    public String getExpiry(){
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // java.util.Date counts years from 1900 and months from 0, so a year of 2027 is passed as
        // 127. The month value goes in unchanged, and the output is formatted as yyyy-MM-dd.
        Date chosenDate = new Date(expiry.getYear() - 1900, expiry.getMonth(), expiry.getDayOfMonth());
        return format1.format(chosenDate);
    }
}
