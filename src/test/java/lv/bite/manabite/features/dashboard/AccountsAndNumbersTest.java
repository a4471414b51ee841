package lv.bite.manabite.features.dashboard;

import static lv.bite.manabite.features.dashboard.DashboardTest.editTexts;
import static lv.bite.manabite.features.dashboard.DashboardTest.findText;
import static lv.bite.manabite.features.dashboard.DashboardTest.openDashboard;
import static lv.bite.manabite.features.dashboard.DashboardTest.started;
import static lv.bite.manabite.features.dashboard.DashboardTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import app.binding.BaseIdentificationBinding;
import app.binding.BillingAccountSelectBinding;
import backend.BackendServer;
import lv.bite.manabite.features.addbillingaccountormsisdn.AddBillingAccountOrMsisdnActivity;
import lv.bite.manabite.features.billingaccountselect.BillingAccountSelectActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The dashboard header's account picker from the program's start (DashboardTest's route): adding
 * an account by contract number and password, then choosing it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // fonts keep their style (the add screens' bold texts)
public class AccountsAndNumbersTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0).setSystemProperties();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * The header's account opens the account picker, whose "+" adds an account by its contract
     * number and password; back on the dashboard the picker lists it and choosing it shows it.
     */
    @Test
    public void anAccountIsAddedAndChosenFromTheHeader() throws Exception {
        Activity dashboard = openDashboard("tester.two@mail.example", "PASSWORD_PLACEHOLDER_2");
        click(waitFor(() -> findText(dashboard, "100200400")));
        BillingAccountSelectActivity picker = started(BillingAccountSelectActivity.class);
        waitFor(() -> findText(picker, "100200400"));
        ((BillingAccountSelectBinding) picker.getViewDataBinding()).addImage.performClick();

        AddBillingAccountOrMsisdnActivity add = started(AddBillingAccountOrMsisdnActivity.class);
        List<EditText> inputs = waitFor(() -> editTexts(add).size() == 2 ? editTexts(add) : null);
        inputs.get(0).setText("100200500");
        inputs.get(1).setText("CONTRACT_PASSWORD_1");
        ((BaseIdentificationBinding) add.getViewDataBinding()).continueButton.performClick();

        Activity again = started(DashboardActivity.class);
        assertTrue(again.getIntent().getBooleanExtra(DashboardActivity.EXTRA_BILLING_ACCOUNT_ADDED, false));
        waitFor(() -> findText(again, "Sąskaita pridėta"));
        click(waitFor(() -> findText(again, "100200400")));
        Activity picker2 = started(BillingAccountSelectActivity.class);
        click(waitFor(() -> findText(picker2, "Family")));
        waitFor(() -> picker2.isFinishing() ? Boolean.TRUE : null);
        waitFor(() -> findText(again, "37060000003"));
    }

    /** Clicks the nearest view around the text that takes clicks (a row, a header line). */
    private static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
