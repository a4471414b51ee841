/*
 * Turns stored diagnostic results and questionnaire answers into a flat list of EvaluationItem
 * rows, each with an id, a title, a state string and, for most rows, a result text. buildItems is
 * the entry point: it fetches a session, a settings adapter, a test configuration parser and a
 * result provider once, then walks a fixed sequence of blocks. Most blocks are gated by the
 * parser's enabled check for one test key and append an item when that check passes. The question
 * helpers (toEvaluationItem, extractNotes, toStateName, normalizeState) serve both the label
 * lookup at the start of buildItems and the optional question rows appended at its end. States are
 * plain literals such as PASSED, FAILED, INDETERMINATE and STATE_NOT_RUN, so every comparison is
 * by string value.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import toggle.FeatureToggle;
import app.healthcheck.QuestionStorage;
import com.fenvilix.common.services.HuaweiServicesCheck;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResult;
import com.fenvilix.healthchecker.session.evaluation.tests.TestUtils;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.state.config.TestConfigParser;
import com.fenvilix.healthchecker.stats.TestResultProvider;
import com.fenvilix.healthchecker.upload.dto.Question;
import com.fenvilix.healthchecker.upload.dto.UsageSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields, so each method works only from its arguments and from the session and storage
 * objects it fetches by context, and a new instance can be made per call.
 */
public class EvaluationItemBuilder {

    /**
     * Builds an EvaluationItem from a Question.  Title and
     * summary will be derived from the Question's label and notes.
     * The state will be indeterminate if the question had not been
     * answered.
     *
     * @param question Question to be converted
     */
    public final EvaluationItem toEvaluationItem( final Question question )
    {
        final EvaluationItem item = new EvaluationItem();
        // The question id becomes the row id, so question rows sit in the same list as the fixed
        // test ids such as DEVICE_TOUCH built in buildItems.
        item.id = question.getQuestionId();
        item.title = question.getLabel();
        // Only the body after the first '|' is kept; a note with no separator yields an empty
        // summary rather than the whole note.
        item.summary = extractNotes( question.getNotes() );
        item.hasChevron = true;
        // Marks the row as coming from a question; the test rows built in buildItems never set
        // this flag.
        item.isCondition = true;

        // Default for an unanswered question; it is overwritten only when a selected answer
        // exists.
        item.state = "INDETERMINATE";

        if( question.getSelectedAnswer() != null )
        {
            // A positive answer maps to PASSED and a negative one to FAILED through toStateName,
            // so an answered question never ends up with any other state.
            item.state = toStateName( question.getSelectedAnswer().isPositiveAnswer() );
        }

        return item;
    }

    /**
     * Scans a string containing the 'Notes' field for additional
     * information.  Notes fields may be composed of a header
     * section and a body section, separated by a '|' character.
     * Return the body section if present, or an empty string
     * otherwise.
     *
     * @param notes Source notes string
     */
    public String extractNotes( final String notes )
    {
        // Covers both null and the empty string, so callers may pass getNotes() without checking
        // it first.
        if( TextUtils.isEmpty( notes ) )
        {
            return "";
        }

        // Finds the first '|' only, so a note such as 'a|b|c' keeps 'b|c' as its body, and '|x'
        // keeps 'x' because a separator at index 0 still passes the check below.
        final int separator = notes.indexOf( "|" );
        // Requires at least one character after the separator: for 'Head|' the separator sits at 4
        // and the length minus one is also 4, so the test fails and an empty string comes back.
        if( separator > -1 && separator < notes.length()-1 )
        {
            // Trims the body, so 'Head|  Body ' becomes 'Body', and a body made only of spaces
            // becomes an empty string.
            return notes.substring( separator+1 ).trim();
        }
        return "";
    }

    /**
     * Converts Boolean values reported by 'Answers' into appropriate
     * state name strings.
     *
     * @param positiveAnswer The underlying positive answer...
     */
    public final String toStateName( final boolean positiveAnswer )
    {
        // String.valueOf gives 'true' or 'false', upper-cased to TRUE or FALSE, which
        // normalizeState maps to PASSED or FAILED; its INDETERMINATE branch is never reached from
        // this method.
        return normalizeState( String.valueOf( positiveAnswer ).toUpperCase() );
    }

    /**
     * Builds the list in a fixed order: touch, glass, the LCD checks, buttons, battery hold,
     * pixel, audio, cameras and flashes, Bluetooth, SIM, battery charge, health and drain, pin
     * lock, account, sensors, networks, then the optional question rows. Each block appends at
     * most one item, so list order follows code order and a disabled test leaves no row. The
     * Context must serve the session, settings adapter, storage, permission check and string
     * resources.
     */
    public ArrayList<EvaluationItem> buildItems( final Context context )
    {
        ArrayList<EvaluationItem> evaluationItems = new ArrayList<>();
        // Reused by every block; each block assigns a new EvaluationItem before filling it, so an
        // item already in the list is never changed by a later block.
        EvaluationItem item;

        // The device lock state is refreshed only when the PHONE permission is held; without it no
        // refresh happens here. It runs before any result below is read.
        if( PermissionHelper.hasPermission( context, UserPermission.PHONE ) )
        {
            DiagnosticsSession.get( context ).refreshDeviceLockState();
        }

        // One adapter serves the glass gate, the two battery-hold cutoffs and the pin-check gate
        // below.
        DiagnosticsSettingsAdapter diagnosticsSettingsAdapter = new DiagnosticsSettingsAdapter( context );

        // Read once up front and used only by the battery-charge-hold block, which calls methods
        // on it, so a null summary would fail only when that test is enabled.
        UsageSummary usageResults = DiagnosticsSession.get( context ).getUsageResults();

        TestConfigParser parser = new TestConfigParser();

        // Supplies the TestResult for most rows; the button row instead asks TestUtils and the
        // battery-hold row reads usageResults.
        TestResultProvider testResultProvider = new TestResultProvider( context );

        // Questions are read here to collect title overrides, and read again at the end when the
        // feature toggle is on.
        List<Question> questions = QuestionStorage.getInstance(context).getQuestions();
        // Maps a fixed row id to the note body of the question whose metrics match it; the button
        // and battery-hold rows read their entries below as title overrides.
        HashMap<String, String> ozQuestionLabels = new HashMap<String, String>();

        for( Question question: questions )
        {
            // Questions without metrics are skipped, which also keeps the contains calls below
            // from running on null.
            if( question.getMetrics() == null) continue;
            // The else-if chain means a question whose metrics match several keys counts only for
            // the first one tested, in the order POWERBUTTON, TOUCH, SCREENCRACKED,
            // BATTERYHOLDSCHARGE.
            if( question.getMetrics().contains( "POWERBUTTON" ) )
            {
                // put replaces any earlier value, so when two questions match the same metric the
                // later one in the list wins, even if its note body is empty, which then sends the
                // row back to its default title.
                ozQuestionLabels.put( "DEVICE_BUTTON_ALL", extractNotes( question.getNotes() ) );
            }
            else if( question.getMetrics().contains( "TOUCH" ) )
            {
                ozQuestionLabels.put( "DEVICE_TOUCH", extractNotes( question.getNotes() ) );
            }
            else if( question.getMetrics().contains( "SCREENCRACKED" ) )
            {
                ozQuestionLabels.put( "DEVICE_GLASS", extractNotes( question.getNotes() ) );
            }
            else if( question.getMetrics().contains( "BATTERYHOLDSCHARGE" ) )
            {
                ozQuestionLabels.put( "DEVICE_POWERS_UP", extractNotes( question.getNotes() ) );
            }
        }

        // The touch row appears only when the display-touch test is enabled; its state comes
        // straight from the provider without any normalizing.
        if (parser.isTestEnabled(context, "display-touch"))
        {
            item = new EvaluationItem();
            item.id = "DEVICE_TOUCH";
            item.title = context.getString(R.string.health_checker__touch_screen_question);

            // The state string is used as it comes; a null state would throw NullPointerException
            // in the switch below, since a String switch calls hashCode on it.
            item.state = testResultProvider.getTouchTestResult().getState();
            // Only the exact strings PASSED and FAILED get specific texts; INDETERMINATE,
            // STATE_NOT_RUN or any other value falls to the unknown text.
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            // Every gated test row sets a chevron; only the pin-lock and account rows further down
            // turn it off.
            item.hasChevron = true;
            // Adding comes last, after every field is filled, so no partly built item is ever in
            // the list.
            evaluationItems.add(item);
        }

        // The glass row is shown when either the crack test is enabled or the buddy setting is on,
        // so it can appear even with display-crack disabled.
        if (parser.isTestEnabled(context, "display-crack") || diagnosticsSettingsAdapter.isBuddyEnabled())
        {
            item = new EvaluationItem();
            item.id = "DEVICE_GLASS";
            item.title = context.getString(R.string.health_checker__screen_not_cracked_chipped);

            // Reads the screen result, and the texts below use the crack wording rather than the
            // generic working or failed wording.
            item.state = testResultProvider.getScreenTestResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__no_cracks);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__cracked);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // The six LCD blocks starting here share one shape: a provider result, a fixed DISPLAY_ id
        // and title, the generic PASSED and FAILED texts, and a chevron.
        if (parser.isTestEnabled(context, "display-purple-ink-stain"))
        {
            final TestResult result = testResultProvider.getLcdPurpleInkStainResult();
            item = new EvaluationItem();
            item.id = "DISPLAY_LCD_PURPLE_INK_STAIN";
            item.title = context.getString(R.string.health_checker__lcd_purple_ink_stains);

            item.state = result.getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // Ghost images: a failed state shows the generic failed text, not a display-specific one.
        if (parser.isTestEnabled(context, "display-ghost-images"))
        {
            final TestResult result = testResultProvider.getLcdGhostImagesResult();
            item = new EvaluationItem();
            item.id = "DISPLAY_LCD_GHOST_IMAGES";
            item.title = context.getString(R.string.health_checker__lcd_ghost_images);

            item.state = result.getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // Vertical lines: a state such as STATE_NOT_RUN shows the unknown text, since there is no
        // separate not-run text.
        if (parser.isTestEnabled(context, "display-coloured-vertical-lines"))
        {
            final TestResult result = testResultProvider.getLcdVerticalLinesResult();
            item = new EvaluationItem();
            item.id = "DISPLAY_LCD_VERTICAL_LINES";
            item.title = context.getString(R.string.health_checker__lcd_coloured_vertical_lines);

            item.state = result.getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // Black ink spots: the provider result is held in a local only so its state can be read
        // once.
        if (parser.isTestEnabled(context, "display-black-ink-spots"))
        {
            final TestResult result = testResultProvider.getLcdBlackInkSpotResult();
            item = new EvaluationItem();
            item.id = "DISPLAY_LCD_BLACK_INK_SPOTS";
            item.title = context.getString(R.string.health_checker__lcd_black_inkspots);

            item.state = result.getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // The star and pink blocks close the LCD group; none of the LCD rows consults
        // ozQuestionLabels, so question notes cannot override their titles.
        if (parser.isTestEnabled(context, "display-lcd-star"))
        {
            final TestResult result = testResultProvider.getLcdStarResult();
            item = new EvaluationItem();
            item.id = "DISPLAY_LCD_STAR";
            item.title = context.getString(R.string.health_checker__lcd_star);
            item.state = result.getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }

            item.hasChevron = true;
            evaluationItems.add(item);
        }

        if (parser.isTestEnabled(context, "display-lcd-pink"))
        {
            final TestResult result = testResultProvider.getLcdPinkTestResult();
            item = new EvaluationItem();
            item.id = "DISPLAY_LCD_PINK";
            item.title = context.getString(R.string.health_checker__lcd_pink);
            item.state = result.getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // One combined row stands for all four button tests: it appears if any one of volume down,
        // home, power or volume up is enabled.
        if (parser.isTestEnabled(context, "button-volume-down") || parser.isTestEnabled(context, "button-home") ||
                parser.isTestEnabled(context, "button-power") || parser.isTestEnabled(context, "button-volume-up"))
        {
            item = new EvaluationItem();
            item.id = "DEVICE_BUTTON_ALL";
            // A non-empty note body from a POWERBUTTON question replaces the default title; the
            // lookup by item.id reads the same DEVICE_BUTTON_ALL key tested here, so both must
            // keep the same string.
            item.title = !TextUtils.isEmpty( ozQuestionLabels.get( "DEVICE_BUTTON_ALL" ) )
                    ? ozQuestionLabels.get( item.id )
                    : context.getString( R.string.health_checker__functioning_keys_question );

            item.hasChevron = true;
            // The state comes from a new TestUtils rather than the result provider; the switch
            // below needs it to be non-null.
            item.state = new TestUtils().getButtonState( context );

            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            evaluationItems.add(item);
        }

        // The battery-hold row is computed whenever this test is enabled, but is added only when
        // both cutoff settings are on.
        if (parser.isTestEnabled(context, "battery-charge-hold"))
        {
            item = new EvaluationItem();
            item.id = "DEVICE_POWERS_UP";
            // A non-empty note body from a BATTERYHOLDSCHARGE question overrides the default
            // title, the same way as for the button row.
            item.title = !TextUtils.isEmpty( ozQuestionLabels.get( "DEVICE_POWERS_UP") )
                    ? ozQuestionLabels.get( item.id )
                    : context.getString( R.string.health_checker__powers_and_holds_charge_question );

            // No text is assigned to this row, unlike most others.
            item.hasChevron = true;

            // Both fields are nullable Booleans, checked for null before unboxing. Either a true
            // override or a true measured value gives PASSED, so the override can raise the result
            // but never lower it.
            if ((usageResults.getBatteryHoldingCharge_Override() != null && usageResults.getBatteryHoldingCharge_Override()) ||
                    (usageResults.getBatteryHoldingCharge() != null && usageResults.getBatteryHoldingCharge()))
            {
                item.state = "PASSED";
            }
            else
            {
                // Here neither value is true. A missing measurement gives INDETERMINATE and a
                // false one gives FAILED, whatever the override says; for example override false
                // with measurement null yields INDETERMINATE, while override null with measurement
                // false yields FAILED.
                item.state = usageResults.getBatteryHoldingCharge() == null ?
                        "INDETERMINATE" : "FAILED";
            }

           // Both cutoff settings must be enabled for the row to be added; otherwise the state
           // worked out above is dropped and no battery-hold row appears, even though the test is
           // enabled.
           if (diagnosticsSettingsAdapter.getBatteryPercentageCutoffEnabled() && diagnosticsSettingsAdapter.getBatteryUptimeCutoffEnabled()) {
                evaluationItems.add(item);
            }
        }

        if (parser.isTestEnabled(context, "display-pixel"))
        {
            final TestResult result = testResultProvider.getPixelsResult();
            item = new EvaluationItem();
            item.id = "DEVICE_PIXEL";
            item.title = context.getString(R.string.health_checker__display_functions_properly);

            item.state = result.getState();
            // Only PASSED gets the working text; FAILED and every other state share the unknown
            // text in this block.
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // The speaker, earpiece and headphone rows use AUDIO_ ids and each reads its own provider
        // result with the generic text mapping.
        if (parser.isTestEnabled(context, "audio-speaker"))
        {
            item = new EvaluationItem();
            item.id = "AUDIO_SPEAKER";
            item.title = context.getString(R.string.health_checker__loudspeaker_functions);

            item.state = testResultProvider.getAudioSpeakerTestResult().getState();

            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // The microphone row sits among the audio rows but its id, MICROPHONE, has no AUDIO_
        // prefix.
        if (parser.isTestEnabled(context, "audio-microphone"))
        {
            item = new EvaluationItem();
            item.id = "MICROPHONE";
            item.title = context.getString(R.string.health_checker__microphone_functions);

            item.state = testResultProvider.getMicrophoneTestResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        if (parser.isTestEnabled(context, "audio-earpiece"))
        {
            item = new EvaluationItem();
            item.id = "AUDIO_EARPIECE";
            item.title = context.getString(R.string.health_checker__earpiece_functions);

            item.state = testResultProvider.getAudioEarpieceTestResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        if (parser.isTestEnabled(context, "audio-headphone"))
        {
            item = new EvaluationItem();
            item.id = "AUDIO_HEADPHONE";
            item.title = context.getString(R.string.health_checker__headphone_functions);

            item.state = testResultProvider.getAudioHeadphoneTestResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // Camera rows read separate front and back results; neither depends on the other's gate.
        if (parser.isTestEnabled(context, "camera-front"))
        {
            item = new EvaluationItem();
            item.id = "CAMERA_FRONT";
            item.title = context.getString(R.string.health_checker__front_camera_functions);

            item.state = testResultProvider.getCameraFrontTestResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        if (parser.isTestEnabled(context, "camera-back"))
        {
            item = new EvaluationItem();
            item.id = "CAMERA_BACK";
            item.title = context.getString(R.string.health_checker__rear_camera_functions);

            item.state = testResultProvider.getCameraBackTestResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // Rear flash is gated apart from camera-back, so a flash row can appear without its camera
        // row and the reverse.
        if (parser.isTestEnabled(context, "camera-back-flash"))
        {
            item = new EvaluationItem();
            item.id = "CAMERA_BACK_FLASH";
            item.title = context.getString(R.string.health_checker__rear_flash_functions);

            item.state = testResultProvider.getCameraBackFlashTestResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // Front flash follows rear flash; the position in the list comes from this code order, not
        // from the configuration.
        if (parser.isTestEnabled(context, "camera-front-flash"))
        {
            item = new EvaluationItem();
            item.id = "CAMERA_FRONT_FLASH";
            item.title = context.getString(R.string.health_checker__front_flash_functions);

            item.state = testResultProvider.getCameraFrontFlashTestResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // Bluetooth and SIM are detection results and use the same generic text mapping as the
        // hardware tests.
        if (parser.isTestEnabled(context, "detect-bluetooth"))
        {
            item = new EvaluationItem();
            item.id = "DETECT_BLUETOOTH";
            item.title = context.getString(R.string.health_checker__bluetooth_functions);

            item.state = testResultProvider.getBluetoothResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        if (parser.isTestEnabled(context, "detect-sim"))
        {
            item = new EvaluationItem();
            item.id = "DETECT_SIM";
            item.title = context.getString(R.string.health_checker__sim_functions);

            // The SIM state is read from getSimDetected, whose TestResult is handled like any
            // other provider result.
            item.state = testResultProvider.getSimDetected().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // The charging row copies the provider state and sets no text, so there is no switch and
        // any state string passes through.
        if (parser.isTestEnabled(context, "battery-charge"))
        {
            item = new EvaluationItem();
            item.id = "DEVICE_BATTERY_CHARGING";
            item.title = context.getString(R.string.health_checker__device_charge_functions);
            item.state = testResultProvider.getBatteryChargingResult().getState();
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        if (parser.isTestEnabled(context, "battery-health"))
        {
            item = new EvaluationItem();
            item.id = "DEVICE_BATTERY_HEALTH";
            item.title = context.getString(R.string.health_checker__battery_status_result);

            TestResult batteryHealth = testResultProvider.getBatteryHealthResult();
            TestResult batteryTemp = testResultProvider.getBatteryTempResult();

            // STATE_NOT_RUN is kept only when both sub-results were not run; if only one of them
            // ran, the row is judged on both. Each getState result is compared with equals, so a
            // null state throws here.
            if ((batteryHealth.getState().equals("STATE_NOT_RUN")) &&
                    (batteryTemp.getState().equals("STATE_NOT_RUN"))) {

                item.state = "STATE_NOT_RUN";
            } else {
                // PASSED needs both sub-results to be PASSED and anything else becomes FAILED; for
                // example health PASSED with temperature STATE_NOT_RUN yields FAILED. This row is
                // therefore never INDETERMINATE.
                item.state = (batteryHealth.getState().equals("PASSED") &&
                        batteryTemp.getState().equals("PASSED")) ?
                        "PASSED" :
                        "FAILED";
            }

            item.hasChevron = true;
            evaluationItems.add(item);
        }

        if (parser.isTestEnabled(context, "battery-drain"))
        {
            // The drain row passes the provider state through unchanged and, like the charging
            // row, has no text.
            item = new EvaluationItem();
            item.id = "DEVICE_BATTERY_DRAIN";
            item.title = context.getString(R.string.health_checker__battery_drain_result_title);
            TestResult batteryDrain = testResultProvider.getBatteryDrainResult();
            item.state = batteryDrain.getState();
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // The pin-lock row is always built and its result always fetched, but it is added only
        // when the pin check setting is enabled; it has no chevron and no text.
        item = new EvaluationItem();
        item.id = "PIN_LOCK";
        item.title = context.getString(R.string.health_checker__passcode_disabled);

        item.state = testResultProvider.getLockScreenDisabledResult().getState();
        item.hasChevron = false;
        if (diagnosticsSettingsAdapter.isPinCheckEnabled()) {
            evaluationItems.add(item);
        }

        // The account row has no test gate and is added on every call.
        item = new EvaluationItem();
        item.id = "DEVICE_ACCOUNT";
        item.title = context.getString(R.string.health_checker__google);
        // The default account title is swapped for the alternate one when the device check returns
        // true; only the title changes, and the same signed-out result is read either way.
        if (HuaweiServicesCheck.isHuaweiPhone(context))
        {
            item.title = context.getString(R.string.health_checker__huawei);
        }
        TestResult googleSignedOut = testResultProvider.getGoogleSignedOutResult();
        item.state = googleSignedOut.getState();

        // Besides PASSED and FAILED this switch handles STATE_PERMISSION_NEEDED, whose text is a
        // fixed English literal rather than a string resource, so it is not translated.
        switch (item.state)
        {
            case "PASSED":
                item.text = context.getString(R.string.health_checker__signed_out);
                break;
            case "FAILED":
                item.text = context.getString(R.string.health_checker__not_signed_out);
                break;
            case "STATE_PERMISSION_NEEDED":
                item.text = "Permission needed";
                break;
            default:
                item.text = context.getString(R.string.health_checker__unknown);
                break;
        }
        // Like the pin-lock row, the account row has no chevron.
        item.hasChevron = false;
         evaluationItems.add(item);

        // Sensor rows for magnetometer, accelerometer and gyroscope use the generic mapping; their
        // ids carry no prefix.
        if (parser.isTestEnabled(context, "sensor-magnetometer"))
        {
            item = new EvaluationItem();
            item.id = "MAGNETOMETER";
            item.title = context.getString(R.string.health_checker__magnetometer_functions);

            item.state = testResultProvider.getMagnetometerResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        if (parser.isTestEnabled(context, "sensor-accelerometer"))
        {
            item = new EvaluationItem();
            item.id = "ACCELEROMETER";
            item.title = context.getString(R.string.health_checker__accelerometer_functions);

            item.state = testResultProvider.getAccelerometerResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        if (parser.isTestEnabled(context, "sensor-gyroscope"))
        {
            item = new EvaluationItem();
            item.id = "GYROSCOPE";
            item.title = context.getString(R.string.health_checker__gyroscope_functions);

            item.state = testResultProvider.getGyroscopeResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // Network rows for Wi-Fi and cellular data are the last gated test rows before the
        // optional question rows.
        if (parser.isTestEnabled(context, "network-wifi"))
        {
            item = new EvaluationItem();
            item.id = "DEVICE_WIFI";
            item.title = context.getString(R.string.health_checker__wifi_functions);

            item.state = testResultProvider.getWifiResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        if (parser.isTestEnabled(context, "network-cellular"))
        {
            item = new EvaluationItem();
            item.id = "DEVICE_CELL_DATA";
            item.title = context.getString(R.string.health_checker__cellular_data_functions);

            item.state = testResultProvider.getCellDataResult().getState();
            switch (item.state)
            {
                case "PASSED":
                    item.text = context.getString(R.string.health_checker__working_ok);
                    break;
                case "FAILED":
                    item.text = context.getString(R.string.health_checker__test_result_fail);
                    break;
                default:
                    item.text = context.getString(R.string.health_checker__unknown);
                    break;
            }
            item.hasChevron = true;
            evaluationItems.add(item);
        }

        // When the toggle is on, every stored question is appended as its own row after all test
        // rows, including questions already used above only for their notes.
        if( new FeatureToggle( context ).isEnabled() )
        {
            for( final Question question : QuestionStorage.getInstance( context ).getQuestions() )
            {
                // Each question row gets isCondition set and a state of PASSED, FAILED or
                // INDETERMINATE from toEvaluationItem.
                evaluationItems.add( toEvaluationItem( question ) );
            }
        }

        // The list is created new on each call, so a caller may change it without affecting later
        // builds.
        return evaluationItems;
    }

    /**
     * Accepts upper-case tokens only: 'pass' or 'true' in lower case fall to INDETERMINATE, and a
     * null argument throws NullPointerException in the String switch.
     */
    public final String normalizeState( final String positiveAnswer )
    {
        // For example WORKING and TRUE both give PASSED, NOT_WORKING gives FAILED, and a token not
        // listed, such as SKIPPED, gives INDETERMINATE.
        switch( positiveAnswer )
        {
            case "PASS":
            case "WORKING":
            case "TRUE":
                return "PASSED";
            case "FAIL":
            case "NOT_WORKING":
            case "FALSE":
                return "FAILED";
            default:
                return "INDETERMINATE";
        }
  }
}
