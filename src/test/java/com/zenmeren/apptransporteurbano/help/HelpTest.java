/*
 * Robolectric tests of the help offered on the first launches of the main menu. They cover the
 * dialog that leads to HelpActivity, its pages built from the synced help rows, the enlarged image
 * of a page, and how many launches still show the dialog. Each test starts its own server and
 * sync, and @After stops the server.
 */
package com.zenmeren.apptransporteurbano.help;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.menu.MainMenuActivity;
import com.zenmeren.apptransporteurbano.model.Help;
import com.zenmeren.genericviewflow.ViewFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Help: the dialog of the first launches, the help pages from the synced help table, an enlarged page. */
@RunWith(AppTestRunner.class)
public class HelpTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theFirstLaunchDialogOpensTheHelpWhichPagesThroughTheSyncedHelpItems() {
        AppTestSupport.startServerAndSync();
        // Building the main menu right after the first sync shows the help dialog, and its accept
        // button starts HelpActivity.
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        HelpDialog dialog = (HelpDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.help_dialog_aceptar).performClick();

        Intent next = AppTestSupport.nextStartedActivity(5_000);
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        ViewFlow pages = help.findViewById(R.id.help_activity_viewflow);
        // The page count must equal the number of help rows on the server, so it follows whatever
        // that table holds.
        assertEquals(StandInServer.data().rows("help").size(), pages.getPageCount());
        // Page i must hold the help row whose order is i + 1, so orders start at 1 with no gaps:
        // the row with order 3 belongs on page 2.
        for (int page = 0; page < pages.getPageCount(); page++) {
            pages.snapToPage(page);
            // the pages follow the help table's page order
            assertEquals(page + 1, ((Help) pages.getSelectedItem()).getOrderPage().intValue());
        }

        View image = pages.getSelectedView().findViewById(R.id.item_promo_viewflow_image);
        image.performClick();
        // The condition never holds, so the call only idles for the given time, which lets the
        // dialog fragment's transaction run before the tag lookup.
        AppTestSupport.idleUntil(() -> false, 200);
        assertNotNull(help.getSupportFragmentManager().findFragmentByTag("IMAGE_DETAIL_DIALOG"));
    }

    @Test
    public void theHelpDialogIsNoLongerOfferedFromTheFourthLaunch() {
        AppTestSupport.startServerAndSync();
        for (int launch = 1; launch <= 4; launch++) {
            // All four menus are built in one test, so any launch count the app stores carries
            // over from one to the next.
            Robolectric.buildActivity(MainMenuActivity.class).setup();
        }
        int helpDialogs = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof HelpDialog) {
                helpDialogs++;
            }
        }
        // getShownDialogs keeps every dialog shown during the test, so counting HelpDialog
        // instances gives the number of launches that offered help: 3 out of 4.
        assertEquals(3, helpDialogs);
    }
}
