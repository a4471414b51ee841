package lv.bite.manabite.features.dashboard;

import static lv.bite.manabite.features.dashboard.DashboardTest.click;
import static lv.bite.manabite.features.dashboard.DashboardTest.editTexts;
import static lv.bite.manabite.features.dashboard.DashboardTest.findText;
import static lv.bite.manabite.features.dashboard.DashboardTest.openDashboard;
import static lv.bite.manabite.features.dashboard.DashboardTest.started;
import static lv.bite.manabite.features.dashboard.DashboardTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import app.binding.BaseIdentificationBinding;
import app.binding.BillingAccountSelectBinding;
import app.binding.DefaultSearchListBinding;
import backend.BackendServer;
import lt.bite.manobite.R;
import com.google.gson.JsonElement;
import lv.bite.manabite.features.addbillingaccountormsisdn.AddBillingAccountOrMsisdnActivity;
import lv.bite.manabite.features.addbillingaccountormsisdn.msisdn.code.CodeValidationActivity;
import lv.bite.manabite.features.billingaccountselect.BillingAccountSelectActivity;
import lv.bite.manabite.features.zensanex.ZensaNexActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The dashboard header's account and number pickers from the program's start (DashboardTest's
 * route): adding an account by contract number and password, then choosing it; adding a number
 * with the SMS code the stand-in sends.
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
     * number and password; back on the dashboard the picker lists it, a search finds it, and
     * choosing it shows it.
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
        inputs.get(1).setText("CONTRACT_PASSWORD_2");
        ((BaseIdentificationBinding) add.getViewDataBinding()).continueButton.performClick();
        waitFor(() -> findText(add, "Sąskaitos pridėti nepavyko"));
        inputs.get(1).setText("CONTRACT_PASSWORD_1");
        ((BaseIdentificationBinding) add.getViewDataBinding()).continueButton.performClick();

        Activity again = started(DashboardActivity.class);
        assertTrue(again.getIntent().getBooleanExtra(DashboardActivity.EXTRA_BILLING_ACCOUNT_ADDED, false));
        waitFor(() -> findText(again, "Sąskaita pridėta"));
        click(waitFor(() -> findText(again, "100200400")));
        BillingAccountSelectActivity picker2 = started(BillingAccountSelectActivity.class);
        waitFor(() -> findText(picker2, "Family"));
        ((BillingAccountSelectBinding) picker2.getViewDataBinding()).searchView.<EditText>findViewById(R.id.l_default_search_et_text).setText("200500");
        waitFor(() -> findText(picker2, "100200400") == null ? Boolean.TRUE : null);
        click(findText(picker2, "Family"));
        waitFor(() -> picker2.isFinishing() ? Boolean.TRUE : null);
        waitFor(() -> findText(again, "37060000003"));
    }

    /**
     * The header's number opens the number picker: searching narrows the list, and choosing a
     * number closes the picker and shows that number on the dashboard.
     */
    @Test
    public void aNumberIsSearchedAndChosenFromTheHeader() throws Exception {
        Activity dashboard = openDashboard("tester.one@mail.example", "PASSWORD_PLACEHOLDER_1");
        click(waitFor(() -> findText(dashboard, "37060000001")));
        ZensaNexActivity picker = started(ZensaNexActivity.class);
        waitFor(() -> findText(picker, "Tablet"));
        EditText search = ((DefaultSearchListBinding) picker.getViewDataBinding()).searchView.findViewById(R.id.l_default_search_et_text);
        search.setText("0002");
        waitFor(() -> findText(picker, "My phone") == null ? Boolean.TRUE : null);
        click(findText(picker, "Tablet"));
        waitFor(() -> picker.isFinishing() ? Boolean.TRUE : null);
        waitFor(() -> findText(dashboard, "37060000002"));
    }

    /**
     * The header's number opens the number picker, whose "+" adds a number with the SMS code the
     * stand-in sends; the dashboard then says so, and the account picker offers the number.
     */
    @Test
    public void aNumberIsAddedWithItsSmsCode() throws Exception {
        Activity dashboard = openDashboard("tester.two@mail.example", "PASSWORD_PLACEHOLDER_2");
        click(waitFor(() -> findText(dashboard, "37120000001")));
        ZensaNexActivity picker = started(ZensaNexActivity.class);
        waitFor(() -> findText(picker, "20000001"));
        ((DefaultSearchListBinding) picker.getViewDataBinding()).logoImage.performClick();

        AddBillingAccountOrMsisdnActivity add = started(AddBillingAccountOrMsisdnActivity.class);
        EditText number = waitFor(() -> editTexts(add).size() == 1 ? editTexts(add) : null).get(0);
        View next = ((BaseIdentificationBinding) add.getViewDataBinding()).continueButton;
        // continue follows the number typed: a number too short disables it, a valid one enables it
        number.setText("6000000");
        waitFor(() -> next.isEnabled() ? null : Boolean.TRUE);
        number.setText("60000002");
        waitFor(() -> next.isEnabled() ? Boolean.TRUE : null);
        next.performClick();

        CodeValidationActivity code = started(CodeValidationActivity.class);
        String sent = waitFor(() -> {
            synchronized (backend.state()) {
                JsonElement value = backend.state().object("billing").getAsJsonObject("smsCodes").get("37060000002");
                return value == null ? null : value.getAsString();
            }
        });
        EditText field = waitFor(() -> editTexts(code).isEmpty() ? null : editTexts(code)).get(0);
        // a wrong code marks the code field; the stand-in sees it once (no renewal and repeat)
        field.setText(sent.equals("0000") ? "1111" : "0000");
        waitFor(() -> findText(code, "Patikrinkite kodą ir įveskite jį dar kartą"));
        waitFor(() -> findText(code, "Neteisingas kodas"));
        assertEquals(1, backend.requests().stream().filter(request -> request.contains("attach-msisdn-password ->")).count());
        field.setText(sent);

        Activity again = started(DashboardActivity.class);
        assertTrue(again.getIntent().getBooleanExtra(DashboardActivity.EXTRA_MSISDN_ADDED, false));
        waitFor(() -> findText(again, "Numeris pridėtas"));
        click(waitFor(() -> findText(again, "100200400")));
        Activity accounts = started(BillingAccountSelectActivity.class);
        click(waitFor(() -> findText(accounts, "37060000002"))); // a number's own account is named by it
        waitFor(() -> findText(again, "37060000002"));
    }
}
