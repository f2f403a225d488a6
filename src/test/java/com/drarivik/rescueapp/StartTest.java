/*
 * Checks where the login screen leads at launch. With no stored token, it shows the phone form and
 * two clickable agreement links, and each link opens a web-page screen that loads its configured
 * URL. With a stored token, it goes straight on to the main screen, or to the rescue screen when
 * the service is waiting for the user to join an invitation.
 */
package com.drarivik.rescueapp;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;

import com.drarivik.rescueapp.activity.LoginActivity;
import com.drarivik.rescueapp.activity.MainActivity;
import com.drarivik.rescueapp.activity.RescueActivity;
import com.drarivik.rescueapp.activity.UserAgreeActivity;
import com.drarivik.rescueapp.app.App;
import com.drarivik.rescueapp.net.Net;
import com.drarivik.rescueapp.service.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the agreement pages. */
public class StartTest extends AppTestBase {

    @Test
    public void withoutTokenLoginShowsTheFormAndTheTwoAgreementLinks() {
        // The application has already started the upload service before any activity is built.
        assertEquals(UploadService.class.getName(), shadowOf(App.getApp()).getNextStartedService().getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.findViewById(R.id.et_phone).isShown());
        Spanned tip = (Spanned) ((android.widget.TextView) login.findViewById(R.id.tv_tip)).getText();
        ClickableSpan[] links = tip.getSpans(0, tip.length(), ClickableSpan.class);
        assertEquals("用户协议", tip.subSequence(tip.getSpanStart(links[0]), tip.getSpanEnd(links[0])).toString());
        assertEquals("隐私政策", tip.subSequence(tip.getSpanStart(links[1]), tip.getSpanEnd(links[1])).toString());

        // The links appear in the tip text in the same order as these two URLs.
        String[] pages = {Net.userAgree, Net.userPrivate};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(login.findViewById(R.id.tv_tip));
            Intent page = shadowOf(login).getNextStartedActivity();
            UserAgreeActivity agree = Robolectric.buildActivity(UserAgreeActivity.class, page).setup().get();
            WebView web = agree.findViewById(R.id.web_view);
            assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
            assertTrue(pages[i].startsWith("http://127.0.0.1"));
        }
    }

    @Test
    public void withStoredTokenLoginGoesOnToTheMainScreen() throws Exception {
        loggedIn("13900000001", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void withStoredTokenAndAWaitingInvitationLoginOpensTheRescue() throws Exception {
        startService();
        loggedIn("13900000002", 2);
        // The waiting-to-join state is set before the login screen is created; the rescue screen
        // is then started on the application rather than on the login activity.
        UploadService.updateRescueState(UploadService.RESCUE_STATE_WAIT_JOIN);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(RescueActivity.class.getName(), shadowOf(App.getApp()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
