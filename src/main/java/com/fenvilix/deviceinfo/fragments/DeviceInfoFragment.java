/*
 * Builds the device information screen: a tabbed ViewPager of gauge pages (battery, CPU below
 * Android 8.0, disk, RAM) plus status cards for SIM, SD card, root and up to two IMEI numbers,
 * each IMEI also drawn as a CODE_128 barcode. onCreateView inflates the layout, and setupPagers
 * wires the tabs, the Next button and the ordered list of PagerData pages; nothing is measured at
 * that point. Each call to selected() installs a fresh DeviceInfoPagerAdapter, whose
 * instantiateItem inflates each page and calls its doLayout, and then refreshStatus re-reads every
 * status card. The status methods use requireView(), so selected() must run only after
 * onCreateView has returned its view.
 */
package com.fenvilix.deviceinfo.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.deviceinfo.pagers.BatteryInformation;
import com.fenvilix.deviceinfo.pagers.CPUInformation;
import com.fenvilix.deviceinfo.pagers.DiskInformation;
import com.fenvilix.deviceinfo.pagers.PagerData;
import com.fenvilix.deviceinfo.pagers.RamInformation;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.EncodeHintType;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Fragment showing the device details:
 * 1. Sim status
 * 2. Sd card status
 * 3. IMEI detail
 * 4. StorageInfo
 */

public class DeviceInfoFragment extends PlayerBaseFragment {

    /**
     * Pages in tab order, built once in setupPagers and shared with every adapter created in
     * selected(); the list order decides the tab positions.
     */
    private List<PagerData> pagerList;
    private ViewPager viewPager;
    /**
     * Kept so setupPagers can look up views while still inside onCreateView, before the fragment's
     * view exists; the later status methods use requireView() instead.
     */
    private View rootView;

    /**
     * Container of both IMEI cards; updateImei1 and updateImei2 both change its visibility, so
     * whichever runs last decides it.
     */
    private LinearLayout imeiLayout;

    /**
     * On Create View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_device_info,  container, false);

        viewPager = rootView.findViewById(R.id.pager);

        // Must follow the pager lookup, since setupPagers binds the TabLayout to viewPager.
        setupPagers();

        return rootView;
    }

    @Override
    public void selected() {
        super.selected();
        viewPager.setOffscreenPageLimit(0);
        // A new adapter makes the pager instantiate its pages again and call doLayout on each, so
        // every selection shows freshly measured values rather than those from onCreateView.
        viewPager.setAdapter(new DeviceInfoPagerAdapter(getContext(), pagerList));
        // Runs after the adapter is set, so the pages and the status cards are refreshed on the
        // same selection.
        refreshStatus();
    }

    private void setupPagers() {
        TabLayout tabLayout = rootView.findViewById(R.id.tablayout);
        // Linked before any adapter exists; the tabs follow the adapter later set in selected(),
        // and their titles are empty because getPageTitle returns an empty string.
        tabLayout.setupWithViewPager(viewPager);
        imeiLayout = rootView.findViewById(R.id.imei_layout);
        Button nextButton = rootView.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this::onNextClicked);
        TextView statusTextView = rootView.findViewById(R.id.statusTextView);
        // The format string receives two arguments in order: the marketing name from the settings,
        // then the OS string.
        statusTextView.setText(String.format(getString(R.string.common__battery_running), Hub.getSettings(context).getMarketingName(), DeviceUtils.getOs()));

        pagerList = new LinkedList<>();

        // Battery uses its own layout, while the other pages share device_info_pager_layout; every
        // page names the same progress bar id for its gauge.
        pagerList.add(new BatteryInformation(context, getString(R.string.common__battery_temperature), R.layout.device_info_battery_layout, R.id.progressbar));

        // The CPU page exists only below API 26, so on newer releases the disk page moves from the
        // third tab to the second.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            pagerList.add(new CPUInformation(getContext(), getString(R.string.common__cpu), R.layout.device_info_pager_layout, R.id.progressbar));
        }
        pagerList.add(new DiskInformation(getContext(), getString(R.string.common__disk), R.layout.device_info_pager_layout, R.id.progressbar));
        pagerList.add(new RamInformation(getContext(), getString(R.string.common__ram), R.layout.device_info_pager_layout, R.id.progressbar));
    }

    private void onNextClicked(View view) {
        // Advances to the next step through the hosting player's navigator.
        getPlayer().nav().goNext();
    }

    /**
     * This method sets the border background of a device property's LinearLayout
     *
     * @param linearLayout is the layout whose background needs to be changed
     * @param simPresent   whether the border should be shown.
     */
    private void getDrawable(LinearLayout linearLayout, boolean simPresent) {
        if (simPresent) {
            linearLayout.setBackgroundResource(R.drawable.simborder);
        } else {
            // Resource id 0 clears the background, which removes the border.
            linearLayout.setBackgroundResource(0);
        }
    }

    private void updateSimStatus() {

        LinearLayout simCardLinearLayout = requireView().findViewById(R.id.simCardLayout);
        TextView simCardStatusText = requireView().findViewById(R.id.simCardStatus);
        ImageView simPresentImage = requireView().findViewById(R.id.simCardImage);
        // Queried once, so the text, the image and the border all reflect the same answer.
        boolean simPresent = isSimPresent();
        if (simPresent) {
            simCardStatusText.setText(getString(R.string.common__sim_present));
            simPresentImage.setVisibility(View.VISIBLE);
        } else {
            simCardStatusText.setText(getString(R.string.common__sim_not_present));
            simPresentImage.setVisibility(View.GONE);
        }

        // Setting border around the linear layout
        getDrawable(simCardLinearLayout, simPresent);
    }

    /**
     * Below method will check the Sdcard present status.
     */
    private void updateSdCardStatus() {
        TextView sdCardStatus = requireView().findViewById(R.id.sdCardStatus);
        ImageView sdCardImage = (ImageView) requireView().findViewById(R.id.sd_card_image);
        LinearLayout sdCardLinearLayout = requireView().findViewById(R.id.sdCardLayout);
        // Two conditions are combined: the primary external storage must be mounted, and the app
        // must see at least two external files directories.
        boolean mntSdcardValue = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        boolean sdcard = ContextCompat.getExternalFilesDirs(context, null).length >= 2; // 0: system memory, 1: sdcard

        // Example: a mounted state with only one directory gives the "not inserted" text, while an
        // unmounted state gives "not available" whatever the directory count.
        if (!mntSdcardValue || !sdcard) {
            String sdcard_not_inserted = mntSdcardValue
                    ? getString(R.string.common__sd_card_not_inserted)
                    : getString(R.string.common__not_available);
            sdCardStatus.setText(sdcard_not_inserted);
            sdCardImage.setVisibility(View.GONE);
            sdCardLinearLayout.setBackgroundResource(0);
        } else {

            sdCardStatus.setText(getString(R.string.common__sdcard_present));
            sdCardImage.setVisibility(View.VISIBLE);
            sdCardLinearLayout.setVisibility(View.VISIBLE);
            sdCardLinearLayout.setBackgroundResource(R.drawable.simborder);
        }
    }

    private boolean isSimPresent() {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the card reports no SIM instead of failing.
        if (telMgr == null) return false;
        return telMgr.hasIccCard();
    }

    private void refreshStatus() {

        // Each update looks up its own views and queries its own source; only the two IMEI updates
        // share state, through imeiLayout.
        updateSimStatus();

        updateSdCardStatus();

        updateRootedStatus();

        updateImei1();

        updateImei2();
    }

    /**
     * Below method will check the IMEI number present status
     */
    private void updateImei1() {

        TextView imeiTextView_1 = requireView().findViewById(R.id.imei1CardStatus);
        Button imei1Button = requireView().findViewById(R.id.imei1button);
        ImageView imei1ImageView = requireView().findViewById(R.id.imei1image);

        // Null, empty and the literal text "null" are all treated as no IMEI.
        String imei1 = DeviceUtils.getDeviceIMEI(context);

        // Shown before the check and hidden only when IMEI 1 is absent; updateImei2 runs next and
        // sets it visible again, so after refreshStatus the layout is visible.
        imeiLayout.setVisibility(View.VISIBLE);
        if (imei1 != null && !TextUtils.isEmpty(imei1) && !imei1.equalsIgnoreCase("null")) {


            imeiTextView_1.setText(imei1);
            imei1Button.setVisibility(View.VISIBLE);
            imei1ImageView.setVisibility(View.VISIBLE);

            // The hint stores the IMEI, so onImei1Clicked can read it back from the clicked button
            // without querying the device again.
            imei1Button.setHint(imei1);
            imei1Button.setOnClickListener(this::onImei1Clicked);

            // Small barcode sized by the qrcode_width and qrcode_height resources; if encoding
            // fails the result is null and the image view keeps whatever it already showed.
            Bitmap imei_1_barcodeBitmap = generateBarcode(imei1, getResources().getInteger(R.integer.qrcode_width), getResources().getInteger(R.integer.qrcode_height));
            if (imei_1_barcodeBitmap != null) {

                imei1ImageView.setImageBitmap(imei_1_barcodeBitmap);
            }
        } else {
            imeiLayout.setVisibility(View.GONE);

            imeiTextView_1.setText(getString(R.string.common__not_available));
            imei1Button.setVisibility(View.GONE);
            imei1ImageView.setVisibility(View.GONE);
        }

    }

    private void updateImei2() {

        TextView imeiTextView_2 = requireView().findViewById(R.id.imei2CardStatus);
        Button imei2Button = requireView().findViewById(R.id.imei2button);
        ImageView imei2ImageView = requireView().findViewById(R.id.imei2image);

        String imei2 = DeviceUtils.getDeviceIMEI2(context);
        imeiLayout.setVisibility(View.VISIBLE);
        // Same absence rules as IMEI 1, with the branches in the opposite order.
        if (imei2 == null || TextUtils.isEmpty(imei2) || imei2.equalsIgnoreCase("null")) {

            imeiTextView_2.setText(getString(R.string.common__not_available));
            imei2Button.setVisibility(View.GONE);
            imei2ImageView.setVisibility(View.GONE);
        } else {

            imeiTextView_2.setText(imei2);
            imei2Button.setVisibility(View.VISIBLE);
            imei2ImageView.setVisibility(View.VISIBLE);

            imei2Button.setHint(imei2);
            imei2Button.setOnClickListener(this::onImei2Clicked);

            // Same sizing and null handling as the IMEI 1 barcode.
            Bitmap imei_2_barcodeBitmap = generateBarcode(imei2, getResources().getInteger(R.integer.qrcode_width), getResources().getInteger(R.integer.qrcode_height));
            if (imei_2_barcodeBitmap != null) {

                imei2ImageView.setImageBitmap(imei_2_barcodeBitmap);
            }
        }

    }

    /**
     * This method will get called when the Imei button is clicked
     * The hint set on the Button will be used as the text shown in the dialog
     *
     * @param view is the Button object on which to get clicked
     */
    private void onImei1Clicked(View view) {
        Button imei1button = (Button) view;
        // The hint holds the IMEI stored by updateImei1; the button is only visible and listening
        // when an IMEI was found.
        showBarcodeDialog(getString(R.string.common__ime1_title), imei1button.getHint().toString());

    }

    /**
     * This method will get called when the Imei button is clicked
     * The hint set on the Button will be used as the text shown in the dialog
     *
     * @param view is the Button object on which to get clicked
     */
    private void onImei2Clicked(View view) {
        Button imei2button = (Button) view;
        // Reads the IMEI that updateImei2 stored in the hint.
        showBarcodeDialog(getString(R.string.common__ime2_title), imei2button.getHint().toString());

    }

    private void showBarcodeDialog(String title, String data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(title);

        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View layoutView = getLayoutInflater().inflate(R.layout.device_info_barcode_dialog, null);

        ImageView barcodeImage = layoutView.findViewById(R.id.barcode_image);
        // Larger barcode sized by the dialog-specific resources, encoding the same text that is
        // shown below it.
        barcodeImage.setImageBitmap(generateBarcode(data, getResources().getInteger(R.integer.qrcode_width_dialog), getResources().getInteger(R.integer.qrcode_height_dialog)));

        TextView imeiText = layoutView.findViewById(R.id.imei_text);
        imeiText.setText(data);

        builder.setView(layoutView);
        // The OK button only dismisses; the dialog returns no result.
        builder.setPositiveButton(getString(R.string.common__ok), DeviceInfoFragment::dismissDialog);

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Applied after show(), because an AlertDialog creates its buttons only when it is shown.
        FirebaseColor.applyColorToAlertButtons(alertDialog);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * This would give a CODE_128 barcode for the given text (the device IMEI) as a bitmap image
     * to display in the screen with the Imei numbers we have got
     *
     * @param data is the text to encode in the barcode
     * @return is the Bitmap image of the barcode, or null if encoding failed
     */
    @SuppressLint("LogNotTimber")
    private Bitmap generateBarcode(String data, int width, int height) {

        Bitmap bitMap = null;

        // These hints are passed to the writer; a margin of 0 removes the blank border around the
        // bars.
        Map<EncodeHintType, Object> hintMap = new HashMap<>();
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        hintMap.put(EncodeHintType.MARGIN, 0);

        try {
            MultiFormatWriter codeWriter;
            codeWriter = new MultiFormatWriter();
            // The writer scales the bars into a matrix of the requested width and height, which
            // the renderer then turns into a bitmap.
            BitMatrix byteMatrix = codeWriter.encode(data, BarcodeFormat.CODE_128, width, height, hintMap);

            BarcodeEncoder barcodeBitmapRenderer = new BarcodeEncoder();
            bitMap = barcodeBitmapRenderer.createBitmap(byteMatrix);

        } catch (Exception e) {
            // Any encoding or rendering failure is logged and leaves bitMap null, which is what
            // the method returns.
            Log.e("generateQRCOde", e.toString());
        }

        return bitMap;
    }

    /**
     * Below method will check the rooted status passed in the fragment arguments
     */
    private void updateRootedStatus() {
        assert getArguments() != null;
        // A missing or empty arguments bundle, or a missing key, all count as not rooted; only an
        // explicit true shows "yes".
        boolean isDeviceRooted = !getArguments().isEmpty() && getArguments().containsKey("IS_DEVICE_ROOTED") && getArguments().getBoolean("IS_DEVICE_ROOTED");

        TextView rootStatus = requireView().findViewById(R.id.rootedCardStatus);
        ImageView rootPresentImage = requireView().findViewById(R.id.rootedCardImage);
        LinearLayout rootedCardLinearLayout = requireView().findViewById(R.id.rootedCardLayout);
        if (isDeviceRooted) {
            rootStatus.setText(context.getResources().getString(R.string.common__yes));
            rootPresentImage.setVisibility(View.VISIBLE);

            rootedCardLinearLayout.setBackgroundResource(R.drawable.simborder);
        } else {
            rootStatus.setText(context.getResources().getString(R.string.common__no));
            rootPresentImage.setVisibility(View.GONE);
            rootedCardLinearLayout.setBackgroundResource(0);
        }

    }

    private static class DeviceInfoPagerAdapter extends PagerAdapter {

        private final List<PagerData> pagers;
        private final Context context;

        public DeviceInfoPagerAdapter(Context context, List<PagerData> pagers) {
            super();
            this.context = context;
            this.pagers = pagers;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the key object, so an
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added when the pager drops a page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pagers.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PagerData pagerData = pagers.get(position);

            // Inflated without attaching so it can be added explicitly below, after doLayout has
            // filled it.
            ViewGroup pagerLayout = (ViewGroup) LayoutInflater.from(context).inflate(pagerData.getPagelayoutID(), container, false);
            // Each instantiation re-runs doLayout, so one PagerData may be laid out several times,
            // and its arcProgressBar field then points at the latest page view.
            pagerData.doLayout(pagerLayout);
            container.addView(pagerLayout);

            return pagerLayout;
        }

    }

}
