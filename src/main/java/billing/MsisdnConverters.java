package billing;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn;

import java.util.ArrayList;
import java.util.List;

/**
 * Column converters of the BillingAccounts database: the account list and the permission list are
 * kept as JSON text, the enums under their names. A null value gives null both ways.
 */
public final class MsisdnConverters {

    private final Gson gson = new Gson();

    public String fromItems(List<BillingAccounts.BillingAccount> items) {
        return items == null ? null : gson.toJson(items);
    }

    public ArrayList<BillingAccounts.BillingAccount> toItems(String value) {
        return value == null ? null
                : gson.fromJson(value, new TypeToken<ArrayList<BillingAccounts.BillingAccount>>() { }.getType());
    }

    public String fromPermissions(ArrayList<Msisdn.Permission> permissions) {
        return permissions == null ? null : gson.toJson(permissions);
    }

    public ArrayList<Msisdn.Permission> toPermissions(String value) {
        return value == null ? null
                : gson.fromJson(value, new TypeToken<ArrayList<Msisdn.Permission>>() { }.getType());
    }

    public String fromCardType(Msisdn.CardType cardType) {
        return cardType == null ? null : cardType.name();
    }

    public Msisdn.CardType toCardType(String value) {
        return value == null ? null : Msisdn.CardType.fromValue(value);
    }

    public String fromMsisdnType(Msisdn.MsisdnType msisdnType) {
        return msisdnType == null ? null : msisdnType.name();
    }

    public Msisdn.MsisdnType toMsisdnType(String value) {
        return value == null ? null : Msisdn.MsisdnType.fromValue(value);
    }
}
