/*
 * Drives the picker classes of the g15, g18 and w2 packages under Robolectric. Each test builds a
 * picker, shows it, sets wheel positions in the latest dialog, presses OK and checks the string
 * handed to the listener. The fields chosen and canceled carry listener results back to the test.
 * Every helper works on ShadowDialog's latest dialog, so it always acts on the picker shown last.
 */
package com.selbenix.g15.datapick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.selbenix.g18.g15.datapick.DateWheelView;
import com.selbenix.w18.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The pickers as the g18 dialogs (date, list, number) and the w2 timers (hours-minutes) use them:
 * the wheels are turned, OK is pressed and the listener gets the formatted choice.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickTest {
	/**
	 * A bare activity built once per test instance serves as the context for every picker.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Written by whichever listener fires. It stays null when OK triggers no onDateSet, because
	 * JUnit creates a fresh instance for each test.
	 */
	private String chosen;
	private String canceled;

	/**
	 * Records both outcomes for the g15 pickers, unlike the g18 listener below, which ignores a
	 * cancel.
	 */
	private final DateTimePick.OnDateSetListener g15Listener = new DateTimePick.OnDateSetListener() {
		public void onDataCanceled(String time) {
			canceled = time;
		}

		public void onDateSet(String time) {
			chosen = time;
		}
	};

	private final com.selbenix.g18.g15.datapick.DateTimePick.OnDateSetListener g18Listener =
			new com.selbenix.g18.g15.datapick.DateTimePick.OnDateSetListener() {
		public void onDateSet(String time) {
			chosen = time;
		}

		public void onDataCanceled(String time) {
		}
	};

	/**
	 * Sets the wheel position directly, without scrolling. As the tests use it, item counts from
	 * zero: day 28 is the 29th and list entry 1 is the second.
	 */
	private void turn(int wheel, int item) {
		((DateWheelView) ShadowDialog.getLatestDialog().findViewById(wheel)).setCurrentChooseItem(item);
	}

	/**
	 * Returns whatever onDateSet stored during the click, so the listener must be set before show
	 * for a non-null result.
	 */
	private String pressOk() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnok).performClick();
		return chosen;
	}

	/** The width the picker gives its content in the dialog, against the screen width less 20. */
	private void assertDialogWidthFitsTheScreen() {
		// The first child of the content frame is the picker's own layout. Example: a
		// 480-pixel-wide screen expects a layout width of 460.
		View content = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels - 20, content.getLayoutParams().width);
	}

	@Test
	public void dateStyleReturnsTheChosenDayOfTheShownMonth() {
		DateTimePick pick = new DateTimePick(activity, "", DateTimePick.STYLE_YEAR_MONTH_DAY);
		pick.setOnDateSetListener(g15Listener);
		// Showing 2024-02-10 puts February of a leap year on the day wheel, so index 28 yields the
		// 29th.
		pick.show("2024-02-10");
		turn(R.id.day, 28);
		assertEquals("2024-02-29", pressOk());
	}

	@Test
	public void numberStyleReturnsTheNumberInItsRange() {
		DateTimePick pick = new DateTimePick(activity, "", DateTimePick.STYLE_NUMBER);
		// With the range 0 to 99, index 42 maps to the number 42.
		pick.setStartNum(0);
		pick.setEndNum(99);
		pick.setOnDateSetListener(g15Listener);
		pick.show("");
		turn(R.id.number, 42);
		assertEquals("42", pressOk());
	}

	@Test
	public void listStyleReturnsTheChosenEntry() {
		DateTimePick pick = new DateTimePick(activity, "", DateTimePick.STYLE_OTHER);
		pick.setOtherList(Arrays.asList("Normal", "Delay", "Smart"));
		pick.setOnDateSetListener(g15Listener);
		pick.show("");
		turn(R.id.otherone, 1);
		assertEquals("Delay", pressOk());
	}

	@Test
	public void hoursMinutesStyleOfTheTimersReturnsHourAndMinute() {
		com.selbenix.w2.datapick.DateTimePick pick = new com.selbenix.w2.datapick.DateTimePick(activity, "",
				com.selbenix.w2.datapick.DateTimePick.STYLE_HOURS_MINUTE);
		pick.setOnDateSetListener(new com.selbenix.w2.datapick.DateTimePick.OnDateSetListener() {
			public void onDateSet(String time) {
				chosen = time;
			}

			public void onDataCanceled(String time) {
			}
		});
		pick.show("");
		// Hour index 7 and minute index 30 come back zero-padded with a colon as 07:30.
		turn(R.id.hour, 7);
		turn(R.id.minute, 30);
		assertEquals("07:30", pressOk());
	}

	@Test
	public void eachPickersDialogIsTheScreenWidthLessTheMargin() {
		// Each show replaces the latest dialog, so each assertion that follows checks the picker
		// just shown.
		new DateTimePick(activity, "", DateTimePick.STYLE_NUMBER).show("");
		assertDialogWidthFitsTheScreen();
		new com.selbenix.g18.g15.datapick.DateTimePick(activity, "",
				com.selbenix.g18.g15.datapick.DateTimePick.STYLE_NUMBER).show("");
		assertDialogWidthFitsTheScreen();
		new com.selbenix.w2.datapick.DateTimePick(activity, "",
				com.selbenix.w2.datapick.DateTimePick.STYLE_HOURS_MINUTE).show("");
		assertDialogWidthFitsTheScreen();
	}

	@Test
	public void dateTimeStyleKeepsTheMinutesOfTheStartTime() {
		DateTimePick pick = new DateTimePick(activity, "", DateTimePick.STYLE_YEAR_MONTH_DAY_HOURS_MINUTE);
		pick.setOnDateSetListener(g15Listener);
		// No wheel is turned, so OK must echo the start time unchanged, minute 37 included.
		pick.show("2024-03-05 14:37");
		assertEquals("2024-03-05 14:37", pressOk());
	}

	@Test
	public void aSecondPickerOfAnotherStyleLeavesTheFirstOneItsStyleInG15AndG18() {
		DateTimePick pick = new DateTimePick(activity, "", DateTimePick.STYLE_YEAR_MONTH_DAY);
		pick.setOnDateSetListener(g15Listener);
		// This picker is constructed but never shown. If the style lived in shared state, this
		// HOURS_MINUTE picker would change what the first picker returns.
		new DateTimePick(activity, "", DateTimePick.STYLE_HOURS_MINUTE);
		pick.show("2024-02-10");
		assertEquals("2024-02-10", pressOk());

		com.selbenix.g18.g15.datapick.DateTimePick g18 = new com.selbenix.g18.g15.datapick.DateTimePick(activity, "",
				com.selbenix.g18.g15.datapick.DateTimePick.STYLE_YEAR_MONTH_DAY);
		g18.setOnDateSetListener(g18Listener);
		// The same check for the g18 class: building a second picker must not alter the first
		// one's date result.
		new com.selbenix.g18.g15.datapick.DateTimePick(activity, "",
				com.selbenix.g18.g15.datapick.DateTimePick.STYLE_HOURS_MINUTE);
		g18.show("2024-02-10");
		assertEquals("2024-02-10", pressOk());
	}

	@Test
	public void backKeyAfterAnEarlierSubmitReportsTheCancel() {
		DateTimePick pick = new DateTimePick(activity, "", DateTimePick.STYLE_NUMBER);
		pick.setOnDateSetListener(g15Listener);
		pick.show("");
		// The first OK submits the value and dismisses the dialog. Idling lets the dismissal
		// finish before the same picker is shown again with 3.
		pressOk();
		shadowOf(Looper.getMainLooper()).idle();
		pick.show("3");
		// Back on the re-shown dialog must report a cancel carrying the shown value 3, even though
		// this picker already submitted once.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", canceled);
	}

	@Test
	public void g18DateTimeStyleHidesTheSecondsWheel() {
		new com.selbenix.g18.g15.datapick.DateTimePick(activity, "",
				com.selbenix.g18.g15.datapick.DateTimePick.STYLE_YEAR_MONTH_DAY_HOURS_MINUTE).show("");
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.seconds).getVisibility());
	}
}
