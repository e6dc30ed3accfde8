/*
 * Drives a check-in screen that either prepares a new check-in for a drink or shows a saved one,
 * depending on whether the arguments hold "drink" or "checkin". In the first mode the user can
 * attach a photo, pick a location returned through an activity result with request code 3, and
 * tick one checkbox per linked social provider. The photo, location and checkbox states survive
 * recreation through onSaveInstanceState and onActivityCreated. Location display goes through
 * updateLocationView, which also re-enables or disables provider checkboxes because some providers
 * require a location. Static helpers clear the photo or location, chain provider linking and
 * handle a check-in result.
 */
package com.tallevex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.tallevex.R;
import com.tallevex.actions.AppHelper;
import com.tallevex.actions.FinishOnClickListener;
import com.tallevex.api.CheckInResult;
import com.tallevex.api.UserService;
import com.tallevex.api.domain.CheckInView;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.location.PlacesSearchResult;
import com.tallevex.api.social.SocialProvider;
import com.tallevex.dialogs.BadgesAwardedDialog;
import com.tallevex.dialogs.SocialLinkDialog;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;
import com.tallevex.util.CollectionUtils;
import com.tallevex.util.DrinkFormatter;

import java.text.DateFormat;
import java.util.List;

public final class CheckInFragment extends AttachPhotoFragment
{
    private ImageView contextIcon;
    EditText commentsInput;
    private TextView commentsText;
    private CheckBox favoriteCheckBox;
    private RelativeLayout locationPanel;
    private TextView locationAddressText;
    private TextView locationNameText;
    private ImageView typeIcon;
    private TextView ingredientsText;
    LinearLayout socialProvidersPanel;
    private TextView nameText;
    private LinearLayout drinkPanel;
    private ViewSwitcher viewSwitcher;
    private RelativeLayout whenPanel;
    private TextView whenText;
    private Button checkInButton;
    private Button addLocationButton;
    private ImageView removeLocationIcon;

    UserService userService;
    ImageView photoView;
    /**
     * null means no photo is attached; written by setPhoto and clearPhoto and saved under "photo".
     */
    Bitmap photo;
    /**
     * null means no location is chosen; replaced by onActivityResult, cleared by clearLocation and
     * saved under "location".
     */
    PlacesSearchResult location;
    /**
     * Taken from the drink or the check-in in onActivityCreated and read by OpenDrinkListener when
     * the drink panel is tapped.
     */
    long drinkId;

    static void handleCheckInResult(CheckInFragment fragment, CheckInResult result)
    {
        // On success with badges, the badges dialog is shown and closing it is left to its
        // listener. Without badges, a short toast is shown and the activity
        // finishes.
        if (result.isSuccess())
        {
            if (!CollectionUtils.isEmpty(result.getBadges()))
            {
                BadgesAwardedDialog dialog = new BadgesAwardedDialog();
                dialog.setBadges(result.getBadges());
                dialog.setDismissListener(new ActivityFinishCallback(fragment));
                // The "badges_awarded" tag is the one onActivityCreated looks up to reattach the
                // dismiss listener after recreation, so the two strings must stay equal.
                dialog.show(fragment.getFragmentManager(), "badges_awarded");
            }
            else
            {
                Toast.makeText(fragment.getActivity(), "Got it!", Toast.LENGTH_SHORT).show();
                fragment.getActivity().finish();
            }
        }
        else if ((result.getFriends() != null) && (!result.getFriends().isEmpty()))
        {
            // A failed result with a non-empty friends list asks a yes/no question whose answers
            // go to the relink and unlink listeners. A failed result with a null or empty friends
            // list does nothing here and leaves the screen open.
            AppHelper.showYesNo(fragment.getActivity(), R.string.check_in_social_failure, new RelinkProvidersClickListener(fragment, result),
                    new UnlinkProvidersClickListener(fragment, result));
        }
    }

    // Asks to link each remaining provider in turn, then refreshes the checkboxes.
    static void linkNextProvider(CheckInFragment fragment, List providerKeys)
    {
        if (providerKeys.size() > 0)
        {
            // remove(0) shrinks the caller's list in place, and the same list goes to
            // SocialLinkCallback. With keys [a, b] the first call shows a dialog for a and leaves
            // [b]. The next onLinked shows b and leaves []. The one after that falls through to
            // updateSocialProviders.
            String providerKey = (String)providerKeys.remove(0);
            SocialLinkDialog dialog = new SocialLinkDialog();
            dialog.setProvider(SocialProvider.forKey(providerKey));
            dialog.setListener(new SocialLinkCallback(fragment, providerKeys));
            dialog.show(fragment.getFragmentManager(), "social_link");
            return;
        }
        fragment.updateSocialProviders();
    }

    static Bitmap clearPhoto(CheckInFragment fragment)
    {
        // Only the field is cleared and no view changes here, so the photo view has to be
        // refreshed separately, for example with updatePhotoView.
        fragment.photo = null;
        return null;
    }

    static PlacesSearchResult clearLocation(CheckInFragment fragment)
    {
        // Only the field is cleared; updateLocationView has to follow to hide the panel and
        // disable providers that require a location.
        fragment.location = null;
        return null;
    }

    final void updateLocationView()
    {
        if (this.location != null)
        {
            this.locationPanel.setVisibility(View.VISIBLE);
            this.locationNameText.setText(this.location.getName());
            this.locationAddressText.setText(this.location.getAddress());
            this.addLocationButton.setVisibility(View.GONE);
        }
        else
        {
            this.locationPanel.setVisibility(View.GONE);
            this.addLocationButton.setVisibility(View.VISIBLE);
        }
        // Runs last so that provider checkboxes which require a location follow the new location
        // state.
        updateSocialProviders();
    }

    final void updateSocialProviders()
    {
        int i = 0;
        while (true)
        {
            // Every child of the panel must be a CheckBox, or the cast fails. Only enablement
            // changes, so a box disabled after the location is removed keeps its checked state.
            if (i >= this.socialProvidersPanel.getChildCount())
                return;
            CheckBox checkBox = (CheckBox)this.socialProvidersPanel.getChildAt(i);
            SocialProvider provider = (SocialProvider)checkBox.getTag();
            // A child without a provider tag is always disabled. A provider that requires a
            // location is enabled only while location is non-null, and any other tagged provider
            // is always enabled.
            if ((provider == null) || ((provider.isLocationRequired()) && (this.location == null)))
                checkBox.setEnabled(false);
            else
                checkBox.setEnabled(true);
            i++;
        }
    }

    @Override
    protected final void initViews()
    {
        // The superclass setup runs first; the fields below stay null until this method has run.
        super.initViews();
        this.addLocationButton = ((Button)findView(R.id.btnAddLocation));
        this.checkInButton = ((Button)findView(R.id.btnCheckIn));
        this.typeIcon = ((ImageView)findView(R.id.imgType));
        this.favoriteCheckBox = ((CheckBox)findView(R.id.imgFavorite));
        this.nameText = ((TextView)findView(R.id.txtName));
        this.ingredientsText = ((TextView)findView(R.id.lblIngredients));
        this.contextIcon = ((ImageView)findView(R.id.abContext));
        this.locationPanel = ((RelativeLayout)findView(R.id.pnlLocation));
        this.locationNameText = ((TextView)findView(R.id.lblLocationName));
        this.locationAddressText = ((TextView)findView(R.id.lblLocationAddress));
        this.commentsInput = ((EditText)findView(R.id.txtComments));
        this.commentsText = ((TextView)findView(R.id.lblComments));
        this.drinkPanel = ((LinearLayout)findView(R.id.incDrink));
        this.whenPanel = ((RelativeLayout)findView(R.id.pnlWhen));
        this.whenText = ((TextView)findView(R.id.lblWhen));
        this.viewSwitcher = ((ViewSwitcher)findView(R.id.viewSwitcher));
        this.socialProvidersPanel = ((LinearLayout)findView(R.id.pnlSocialProviders));
        this.photoView = ((ImageView)findView(R.id.imgPhoto));
        this.removeLocationIcon = ((ImageView)findView(R.id.imgRemoveLocation));
    }

    // Shows the attach button again once the photo has been cleared.
    final void updatePhotoView()
    {
        if (this.photo == null)
            showAttachButton();
    }

    @Override
    public final void setPhoto(Bitmap bitmap)
    {
        // Hides the attach button, shows the bitmap and keeps it in photo so onSaveInstanceState
        // can store it. onActivityCreated calls this again with the restored bitmap.
        this.attachButton.setVisibility(View.GONE);
        this.photoView.setVisibility(View.VISIBLE);
        this.photoView.setImageBitmap(bitmap);
        this.photo = bitmap;
    }

    @Override
    protected final void onContentReady()
    {
        this.userService = ServiceFactory.createUserService(getActivity());
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // getArguments must be non-null. The "drink" key selects the new check-in form on switcher
        // child 0 and the "checkin" key selects the read-only view on child 1. With neither key,
        // only the two icons at the end are hidden.
        Bundle arguments = getArguments();
        if (arguments.containsKey("drink"))
        {
            this.viewSwitcher.setDisplayedChild(0);
            Drink drink = (Drink)arguments.getParcelable("drink");
            if (drink == null)
            {
                // A "drink" key holding null shows a message instead of the form, and none of the
                // form's listeners are attached.
                AppHelper.showMessage(getActivity(), "Cannot find drink", FinishOnClickListener.of(getActivity()));
            }
            else
            {
                this.drinkId = drink.getId();
                this.nameText.setText(drink.getName());
                this.ingredientsText.setText(DrinkFormatter.ingredientList(drink));
                this.typeIcon.setImageResource(DrinkFormatter.iconFor(drink.getType()));
                this.addLocationButton.setOnClickListener(new AddLocationClickListener(this));
                this.photoView.setOnClickListener(new RemovePhotoClickListener(this));
                this.removeLocationIcon.setOnClickListener(new RemoveLocationClickListener(this));
                // Restores the photo and location written by onSaveInstanceState. A key that was
                // not written reads back as null and leaves that part empty.
                if (savedInstanceState != null)
                {
                    this.photo = ((Bitmap)savedInstanceState.getParcelable("photo"));
                    if (this.photo != null)
                        setPhoto(this.photo);
                    this.location = ((PlacesSearchResult)savedInstanceState.getParcelable("location"));
                    if (this.location != null)
                        updateLocationView();
                    // A badges dialog restored with the screen still finishes the activity when
                    // it is closed.
                    BadgesAwardedDialog badgesDialog = (BadgesAwardedDialog)getFragmentManager().findFragmentByTag("badges_awarded");
                    if (badgesDialog != null)
                        badgesDialog.setDismissListener(new ActivityFinishCallback(this));
                }
                this.checkInButton.setOnClickListener(new CheckInClickListener(this));
                this.drinkPanel.setOnClickListener(new DrinkClickListener(this, drink));
                // One checkbox is added per linked provider and tagged with it for
                // updateSocialProviders. Its text is the provider name, so a provider named N is
                // restored from "provider_N", the same key onSaveInstanceState builds from the
                // checkbox text. A box with no saved key stays unchecked.
                for (SocialProvider provider : (List<SocialProvider>)AppPreferences.getLinkedProviders())
                {
                    CheckBox checkBox = new CheckBox(getActivity());
                    checkBox.setText(provider.getName());
                    checkBox.setTag(provider);
                    if ((savedInstanceState != null) && (savedInstanceState.containsKey("provider_" + provider.getName())))
                        checkBox.setChecked(savedInstanceState.getBoolean("provider_" + provider.getName()));
                    this.socialProvidersPanel.addView(checkBox);
                }
                // Enablement for the new checkboxes is set by this call. The call made through
                // updateLocationView above runs before they are added.
                updateSocialProviders();
            }
        }
        else if (arguments.containsKey("checkin"))
        {
            this.viewSwitcher.setDisplayedChild(1);
            CheckInView checkIn = (CheckInView)arguments.getSerializable("checkin");
            if (checkIn == null)
            {
                AppHelper.showMessage(getActivity(), "Cannot find check-in", FinishOnClickListener.of(getActivity()));
            }
            else
            {
                // Read-only mode: the drink comes from the check-in, the location input and the
                // check-in button are hidden, and tapping the drink panel opens the drink by
                // drinkId.
                this.drinkId = checkIn.getDrinkId();
                this.nameText.setText(checkIn.getDrinkName());
                this.typeIcon.setImageResource(DrinkFormatter.iconFor(checkIn.getDrinkType()));
                this.addLocationButton.setVisibility(View.GONE);
                this.checkInButton.setText(R.string.update_check_in);
                // The location panel is shown only when the check-in has a location id; otherwise
                // it keeps the visibility the layout gave it.
                if (checkIn.getLocationId() != null)
                {
                    this.locationPanel.setVisibility(View.VISIBLE);
                    this.locationNameText.setText(checkIn.getLocationName());
                    this.locationAddressText.setText(checkIn.getAddress());
                }
                this.checkInButton.setVisibility(View.GONE);
                this.drinkPanel.setOnClickListener(new OpenDrinkListener(this));
                this.whenPanel.setVisibility(View.VISIBLE);
                // The creation time is formatted in the default locale, with a full date style and
                // a long time style.
                this.whenText.setText(DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG).format(checkIn.getCreatedAt()));
                this.commentsText.setText(checkIn.getComment());
            }
        }
        // These two icons are hidden in every mode, including when the arguments held neither key.
        this.favoriteCheckBox.setVisibility(View.GONE);
        this.contextIcon.setVisibility(View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is handled, and it supplies the "Location" extra.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case 3:
                // data must be non-null here. The chosen place replaces any earlier location, and
                // updateLocationView refreshes the panel and the provider checkboxes. A result
                // other than RESULT_OK leaves the current location as it was.
                this.location = ((PlacesSearchResult)data.getParcelableExtra("Location"));
                updateLocationView();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating with a null parent means the inflater does not apply the root element's
        // layout_ attributes.
        return inflater.inflate(R.layout.fragment_check_in, null);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Photo and location are written only when set, so onActivityCreated reads null for them
        // otherwise. Each checkbox is saved under "provider_" plus its text, which is the provider
        // name set in onActivityCreated.
        if (this.photo != null)
            outState.putParcelable("photo", this.photo);
        if (this.location != null)
            outState.putParcelable("location", this.location);
        for (int i = 0; ; i++)
        {
            if (i >= this.socialProvidersPanel.getChildCount())
                return;
            CheckBox checkBox = (CheckBox)this.socialProvidersPanel.getChildAt(i);
            outState.putBoolean("provider_" + checkBox.getText(), checkBox.isChecked());
        }
    }
}
