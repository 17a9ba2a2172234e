/*
 * Tests the operation screen, where five menu images share one touch area. A tap is mapped to a
 * menu through bitmap pixels. It sends the user's password followed by that menu's code by SMS to
 * the host number, then swaps in the pressed image. insideOf finds a point inside each menu image
 * from its sampled non-zero pixels, and tapBitmapPixel converts bitmap coordinates to screen
 * coordinates with the scale computed in open. MENUS, VIEWS and PRESSED are parallel arrays
 * indexed by menu number.
 */
package com.selbenix.g18.kr8218;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selbenix.w18.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperaActivityTest {
	private static final int[] MENUS = { R.drawable.menu_0_g18, R.drawable.menu_1_g18, R.drawable.menu_2_g18,
			R.drawable.menu_3_g18, R.drawable.menu_4_g18 };
	private static final int[] VIEWS = { R.id.home_menu0, R.id.home_menu1, R.id.home_menu2, R.id.home_menu3,
			R.id.home_menu4 };
	private static final int[] PRESSED = { R.drawable.menu_0_press_g18, R.drawable.menu_1_press_g18,
			R.drawable.menu_2_press_g18, R.drawable.menu_3_press_g18, R.drawable.menu_4_press_g18 };
	private OperaActivity opera;
	private float scale;

	@Before
	public void open() {
		// The screen reads the password and host number from user_message, so they are written
		// before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_message", 0).edit()
				.putString("name", "opera_user").putString("password", "1234").putString("hostnum", "13800000003")
				.commit();
		opera = Robolectric.buildActivity(OperaActivity.class).setup().get();
		// Screen width over the first menu bitmap's width. Example: a 720-pixel screen and a
		// 360-pixel bitmap give 2.
		scale = (float) opera.getResources().getDisplayMetrics().widthPixels
				/ BitmapFactory.decodeResource(opera.getResources(), MENUS[0]).getWidth();
	}

	/** Taps the touch area where the given bitmap pixel lies (the screen maps x back with +30). */
	private void tapBitmapPixel(int x, int y) {
		View rel = opera.findViewById(R.id.rel);
		// Subtracting 30 undoes the screen's +30, and the 0.5 aims at the pixel centre. Bitmap
		// pixel (130, 40) at scale 2 is tapped at (201, 81).
		rel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (x - 30 + 0.5f) * scale,
				(y + 0.5f) * scale, 0));
		rel.performClick();
	}

	private int imageOf(int menu) {
		// Reads which drawable resource the ImageView currently shows, through the shadow of its
		// drawable.
		return shadowOf(((ImageView) opera.findViewById(VIEWS[menu])).getDrawable()).getCreatedFromResId();
	}

	/** The middle opaque pixel of a menu image. */
	private int[] insideOf(int menu) {
		Bitmap bitmap = BitmapFactory.decodeResource(opera.getResources(), MENUS[menu]);
		// Averages every fourth pixel with a non-zero value, starting at x 30 so the -30 shift
		// never gives a negative screen x. An image with no such pixel would make count 0 and
		// throw ArithmeticException.
		int count = 0, sumX = 0, sumY = 0;
		for (int y = 0; y < bitmap.getHeight(); y += 4) {
			for (int x = 30; x < bitmap.getWidth(); x += 4) {
				if (bitmap.getPixel(x, y) != 0) {
					count++;
					sumX += x;
					sumY += y;
				}
			}
		}
		return new int[] { sumX / count, sumY / count };
	}

	@Test
	public void eachMenuAreaSendsItsCommandAndShowsItsPressedImage() {
		// codes[i] is the suffix that menu i sends after the password, and it does not follow the
		// menu numbers.
		String[] codes = { "2#", "1#", "0#", "4#", "3#" };
		for (int menu = 0; menu < 5; menu++) {
			int[] point = insideOf(menu);
			tapBitmapPixel(point[0], point[1]);
			ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
			assertEquals("1234" + codes[menu], sms.getText());
			assertEquals("13800000003", sms.getDestinationAddress());
			assertEquals(PRESSED[menu], imageOf(menu));
			// Each new tap must put the previously pressed menu back to its normal image.
			if (menu > 0) {
				assertEquals(MENUS[menu - 1], imageOf(menu - 1));
			}
		}
	}

	@Test
	public void aTapOutsideAllFiveSendsNothing() {
		ShadowSmsManager.TextSmsParams before = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Bitmap pixel (30, 0) maps to the top-left screen corner, which the test expects to lie
		// outside every image. The last sent message must stay the very same object.
		tapBitmapPixel(30, 0);
		assertSame(before, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void monitorOpensTheDownloadPageWhenTheViewerIsAbsent() {
		// Robolectric's package manager has no viewer installed, so the click must start an http
		// view intent.
		opera.findViewById(R.id.home_monitor).performClick();
		Intent next = shadowOf(opera).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http", next.getData().getScheme());
	}
}
