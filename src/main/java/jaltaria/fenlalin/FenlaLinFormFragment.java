package jaltaria.fenlalin;

import com.fenvilix.healthchecker.fenlalin.webservices.dto.UsdkTestSelectionAdapterDTO;

import java.util.ArrayList;

/**
 * The fault form of a fault check whose tests run through the vendor diagnostics SDK (USDK
 * enabled): the same form, fault codes, description, purchase date and test selection.
 */
public class FenlaLinFormFragment extends FenlaLinFragment {
    /** The test selection, in the order FenlaLinFormRecyclerAdapter lists it. */
    public static ArrayList<UsdkTestSelectionAdapterDTO> allTests = new ArrayList<>();
}
