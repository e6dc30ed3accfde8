package com.tallevex.fragments;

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
import java.util.Collection;
import java.util.List;

/**
 * Creates a check-in for a "drink" argument, or shows an existing one for a "checkin" argument. It
 * keeps the photo, location and provider choices across recreation.
 */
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
    Bitmap photo;
    PlacesSearchResult location;
    long drinkId;

    static void handleCheckInResult(CheckInFragment paramCheckInFragment, CheckInResult paramCheckInResult)
    {
        // On success with badges, the badges dialog is shown and closing it is left to its
        // listener. Without badges, a short toast (0 is LENGTH_SHORT) is shown and the activity
        // finishes.
        if (paramCheckInResult.isSuccess())
        {
            if (!CollectionUtils.isEmpty((Collection)paramCheckInResult.getBadges()))
            {
                BadgesAwardedDialog localBadgesAwardedDialog = new BadgesAwardedDialog();
                localBadgesAwardedDialog.setBadges(paramCheckInResult.getBadges());
                localBadgesAwardedDialog.setDismissListener(new ActivityFinishCallback(paramCheckInFragment));
                localBadgesAwardedDialog.show(paramCheckInFragment.getFragmentManager(), "badges_awarded");
            }
            else
            {
                Toast.makeText(paramCheckInFragment.getActivity(), "Got it!", 0).show();
                paramCheckInFragment.getActivity().finish();
            }
        }
        else if ((paramCheckInResult.getFriends() != null) && (!paramCheckInResult.getFriends().isEmpty()))
        {
            AppHelper.getInstance();
            AppHelper.showYesNo(paramCheckInFragment.getActivity(), R.string.check_in_social_failure, new RelinkProvidersClickListener(paramCheckInFragment, paramCheckInResult),
                    new UnlinkProvidersClickListener(paramCheckInFragment, paramCheckInResult));
        }
    }

    // Asks to link each remaining provider in turn, then refreshes the checkboxes.
    static void linkNextProvider(CheckInFragment paramCheckInFragment, List paramList)
    {
        // The list is consumed from the front and the same list goes to the callback. Each
        // successful link therefore moves to the next provider. For example, ["a","b"] becomes
        // ["b"], then [], and then the checkboxes are refreshed.
        if (paramList.size() > 0)
        {
            String str = (String)paramList.remove(0);
            SocialLinkDialog localSocialLinkDialog = new SocialLinkDialog();
            localSocialLinkDialog.setProvider(SocialProvider.forKey(str));
            localSocialLinkDialog.setListener(new SocialLinkCallback(paramCheckInFragment, paramList));
            localSocialLinkDialog.show(paramCheckInFragment.getFragmentManager(), "social_link");
            return;
        }
        paramCheckInFragment.updateSocialProviders();
    }

    /**
     * Returns null so a listener can clear the field and use the result in one expression.
     */
    static Bitmap clearPhoto(CheckInFragment paramCheckInFragment)
    {
        paramCheckInFragment.photo = null;
        return null;
    }

    static PlacesSearchResult clearLocation(CheckInFragment paramCheckInFragment)
    {
        paramCheckInFragment.location = null;
        return null;
    }

    /**
     * Swaps the location panel and the add button, then updates the providers, because some of
     * them depend on a location.
     */
    final void updateLocationView()
    {
        if (this.location != null)
        {
            this.locationPanel.setVisibility(0);
            this.locationNameText.setText(this.location.getName());
            this.locationAddressText.setText(this.location.getAddress());
            this.addLocationButton.setVisibility(8);
        }
        else
        {
            this.locationPanel.setVisibility(8);
            this.addLocationButton.setVisibility(0);
        }
        updateSocialProviders();
    }

    final void updateSocialProviders()
    {
        int i = 0;
        while (true)
        {
            if (i >= this.socialProvidersPanel.getChildCount())
                return;
            CheckBox localCheckBox = (CheckBox)this.socialProvidersPanel.getChildAt(i);
            SocialProvider localSocialProvider = (SocialProvider)localCheckBox.getTag();
            // A checkbox without a provider tag, or whose provider needs a location that is not
            // set, is disabled.
            if ((localSocialProvider == null) || ((localSocialProvider.isLocationRequired()) && (this.location == null)))
                localCheckBox.setEnabled(false);
            else
                localCheckBox.setEnabled(true);
            i++;
        }
    }

    @Override
    protected final void initViews()
    {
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
    public final void setPhoto(Bitmap paramBitmap)
    {
        // Hides the attach button and shows the chosen photo. The bitmap is kept for saving state.
        this.attachButton.setVisibility(8);
        this.photoView.setVisibility(0);
        this.photoView.setImageBitmap(paramBitmap);
        this.photo = paramBitmap;
    }

    @Override
    protected final void onContentReady()
    {
        this.userService = ServiceFactory.createUserService(getActivity());
    }

    @Override
    public final void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        Bundle localBundle = getArguments();
        // The "drink" argument takes precedence over "checkin". With neither key, only the
        // favourite checkbox and context icon are hidden below.
        if (localBundle.containsKey("drink"))
        {
            this.viewSwitcher.setDisplayedChild(0);
            Drink localDrink = (Drink)localBundle.getParcelable("drink");
            // A missing drink shows a message whose button finishes the activity.
            if (localDrink == null)
            {
                AppHelper.getInstance();
                AppHelper.showMessage(getActivity(), "Cannot find drink", FinishOnClickListener.of(getActivity()));
            }
            else
            {
                this.drinkId = localDrink.getId();
                this.nameText.setText(localDrink.getName());
                this.ingredientsText.setText(DrinkFormatter.ingredientList(localDrink));
                this.typeIcon.setImageResource(DrinkFormatter.iconFor(localDrink.getType()));
                this.addLocationButton.setOnClickListener(new AddLocationClickListener(this));
                this.photoView.setOnClickListener(new RemovePhotoClickListener(this));
                this.removeLocationIcon.setOnClickListener(new RemoveLocationClickListener(this));
                // The saved photo and location are restored before the provider checkboxes are
                // built. That way updateSocialProviders sees the restored location.
                if (paramBundle != null)
                {
                    this.photo = ((Bitmap)paramBundle.getParcelable("photo"));
                    if (this.photo != null)
                        setPhoto(this.photo);
                    this.location = ((PlacesSearchResult)paramBundle.getParcelable("location"));
                    if (this.location != null)
                        updateLocationView();
                    // A badges dialog restored with the screen still finishes the activity when
                    // it is closed.
                    BadgesAwardedDialog localBadgesAwardedDialog = (BadgesAwardedDialog)getFragmentManager().findFragmentByTag("badges_awarded");
                    if (localBadgesAwardedDialog != null)
                        localBadgesAwardedDialog.setDismissListener(new ActivityFinishCallback(this));
                }
                this.checkInButton.setOnClickListener(new CheckInClickListener(this));
                this.drinkPanel.setOnClickListener(new DrinkClickListener(this, localDrink));
                for (SocialProvider localSocialProvider : (List<SocialProvider>)AppPreferences.getLinkedProviders())
                {
                    CheckBox localCheckBox = new CheckBox(getActivity());
                    localCheckBox.setText(localSocialProvider.getName());
                    localCheckBox.setTag(localSocialProvider);
                    // Checked states are matched by provider name, the same text written in
                    // onSaveInstanceState.
                    if ((paramBundle != null) && (paramBundle.containsKey("provider_" + localSocialProvider.getName())))
                        localCheckBox.setChecked(paramBundle.getBoolean("provider_" + localSocialProvider.getName()));
                    this.socialProvidersPanel.addView(localCheckBox);
                }
                updateSocialProviders();
            }
        }
        else if (localBundle.containsKey("checkin"))
        {
            // Child 1 is the read-only view of an existing check-in. Its location, check-in and
            // add buttons are hidden or left unset.
            this.viewSwitcher.setDisplayedChild(1);
            CheckInView localCheckInView = (CheckInView)localBundle.getSerializable("checkin");
            if (localCheckInView == null)
            {
                AppHelper.getInstance();
                AppHelper.showMessage(getActivity(), "Cannot find check-in", FinishOnClickListener.of(getActivity()));
            }
            else
            {
                this.drinkId = localCheckInView.getDrinkId();
                this.nameText.setText(localCheckInView.getDrinkName());
                this.typeIcon.setImageResource(DrinkFormatter.iconFor(localCheckInView.getDrinkType()));
                this.addLocationButton.setVisibility(8);
                this.checkInButton.setText(R.string.update_check_in);
                if (localCheckInView.getLocationId() != null)
                {
                    this.locationPanel.setVisibility(0);
                    this.locationNameText.setText(localCheckInView.getLocationName());
                    this.locationAddressText.setText(localCheckInView.getAddress());
                }
                this.checkInButton.setVisibility(8);
                this.drinkPanel.setOnClickListener(new OpenDrinkListener(this));
                this.whenPanel.setVisibility(0);
                // Uses the FULL date style (0) and the LONG time style (1).
                this.whenText.setText(DateFormat.getDateTimeInstance(0, 1).format(localCheckInView.getCreatedAt()));
                this.commentsText.setText(localCheckInView.getComment());
            }
        }
        this.favoriteCheckBox.setVisibility(8);
        this.contextIcon.setVisibility(8);
    }

    @Override
    public final void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // -1 is RESULT_OK. Only request code 3 is handled, and it supplies the "Location" extra.
        if (paramInt2 == -1)
        {
            switch (paramInt1)
            {
            case 3:
                this.location = ((PlacesSearchResult)paramIntent.getParcelableExtra("Location"));
                updateLocationView();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        return paramLayoutInflater.inflate(R.layout.fragment_check_in, null);
    }

    @Override
    public final void onSaveInstanceState(Bundle paramBundle)
    {
        super.onSaveInstanceState(paramBundle);
        if (this.photo != null)
            paramBundle.putParcelable("photo", this.photo);
        if (this.location != null)
            paramBundle.putParcelable("location", this.location);
        for (int i = 0; ; i++)
        {
            if (i >= this.socialProvidersPanel.getChildCount())
                return;
            CheckBox localCheckBox = (CheckBox)this.socialProvidersPanel.getChildAt(i);
            // The key uses the checkbox text, which is the provider name set when the box was
            // built.
            paramBundle.putBoolean("provider_" + localCheckBox.getText(), localCheckBox.isChecked());
        }
    }
}
