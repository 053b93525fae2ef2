/*
 * Shows one user message in full: its title, its text, an optional main image and icon, and an
 * action button. newInstance flattens a UserMessage into the arguments bundle, and onCreateView
 * rebuilds the message from there, so the screen can be recreated from its arguments alone. For a
 * promotion, or for any message with no link, the button closes the screen; for other messages it
 * opens the link as a store listing.
 */
package com.cymenex.app.kamvasna.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.model.UserMessage;
import com.squareup.picasso.Picasso;

public class MessageContentFragment extends BaseFragment {

    /**
     * Rebuilt from the arguments in onCreateView, then read by the button listener and by openApp.
     */
    private UserMessage mUserMessage;

    public static MessageContentFragment newInstance(UserMessage model) {
        MessageContentFragment messageFragment = new MessageContentFragment();
        Bundle b = new Bundle();
        // The string id must parse as an int or Integer.valueOf throws; onCreateView turns it back
        // into a string, so an id of "007" comes back as "7".
        b.putInt(Constants.MESSAGE_ID, Integer.valueOf(model.getId()));
        b.putInt(Constants.MESSAGE_CATEGORY_TYPE, model.getCatType());
        b.putString(Constants.MESSAGE_LINK, model.getLink());
        b.putString(Constants.MESSAGE_CONTENT, model.getMessage());
        b.putString(Constants.MESSAGE_IMAGE_URL_MAIN, model.getImageUrlMain());
        b.putLong(Constants.MESSAGE_TIMESTAMP, model.getTimeStamp());
        b.putString(Constants.MESSAGE_TITLE, model.getTitle());
        b.putString(Constants.MESSAGE_IMAGE_URL_ICON, model.getImageUrlIcon());
        messageFragment.setArguments(b);
        return messageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_message_content, container, false);


        final Bundle bundle = getArguments();

        // The argument order must match the UserMessage constructor: id, category, title, message,
        // link, main image, timestamp, icon.
        mUserMessage = new UserMessage(bundle.getInt(Constants.MESSAGE_ID) + "", bundle.getInt(Constants.MESSAGE_CATEGORY_TYPE), bundle.getString(Constants.MESSAGE_TITLE), bundle.getString(Constants.MESSAGE_CONTENT), bundle.getString(Constants.MESSAGE_LINK), bundle.getString(Constants.MESSAGE_IMAGE_URL_MAIN), bundle.getLong(Constants.MESSAGE_TIMESTAMP), bundle.getString(Constants.MESSAGE_IMAGE_URL_ICON));

        TextView title = (TextView) view.findViewById(R.id.text_view_notification_title);
        title.setText(mUserMessage.getTitle());


        ImageView mainImage = (ImageView) view.findViewById(R.id.image_view_notification_main);
        // Images load only for non-empty URLs, and fit() scales each one to its ImageView's
        // measured size.
        if (!TextUtils.isEmpty(mUserMessage.getImageUrlMain())) {
            Picasso.with(getContext()).load(mUserMessage.getImageUrlMain()).fit().into(mainImage);

        }

        ImageView iconImage = (ImageView) view.findViewById(R.id.image_view_notification_icon);
        if (!TextUtils.isEmpty(mUserMessage.getImageUrlIcon())) {
            Picasso.with(getContext()).load(mUserMessage.getImageUrlIcon()).fit().into(iconImage);
        }


        TextView message = (TextView) view.findViewById(R.id.text_view_notification_message);
        message.setText(mUserMessage.getMessage());

        Button buttonInstall = (Button) view.findViewById(R.id.button_notification_install);

        // The event is logged each time this view is created, not when the button is pressed.
        if (mUserMessage.getCatType() == UserMessage.CATEGORY_TYPE_PROMOTION) {
            buttonInstall.setText(R.string.got_it);
            logEvent(Constants.EVENT_NOTIFICATION_UPDATE);
        } else {
            buttonInstall.setText(R.string.lets_go);
            logEvent(Constants.EVENT_NOTIFICATION_INSTALL);
        }

        buttonInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time: a promotion or a null link pops this screen off the
                // back stack instead of launching anything.
                if (mUserMessage.getCatType() == UserMessage.CATEGORY_TYPE_PROMOTION || mUserMessage.getLink() == null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    openApp();
                }

            }
        });


        return view;
    }


    /**
     * The message link is used as the package id in a store details URI.
     */
    private void openApp() {
        Intent intent = new
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mUserMessage.getLink()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: the store's web page, as the drawer's Rate does.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mUserMessage.getLink())));
        }
    }
}
